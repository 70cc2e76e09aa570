/*
 * A popup box that is entirely static: position, size, rows, row x positions and scrollbar
 * geometry all live in static fields, so only one box exists at a time. paint draws a bevelled
 * frame, an optional title, an inner panel, a scrollbar when scrollable is set, and then
 * visibleRows rows starting at firstRow. handleKey moves firstRow by one row and recomputes the
 * thumb offset. The geometry fields must hold a consistent layout before either method runs.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final public class ListBox {
	private static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	private static Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private static int boxWidth;
	private static int boxHeight;
	private static int boxX;
	private static int boxY;
	private static String title;
	private static Font titleFont = boldFont;
	private static int titleColor;
	private static int backgroundColor;
	private static int titleHeight;
	private static int titleX;
	private static int titleY;
	private static char[][] rows;
	private static Font rowFont = plainFont;
	private static int textColor;
	private static int panelColor;
	private static int rowCount;
	private static int visibleRows;
	private static int rowHeight;
	private static int[] rowXs;
	private static int rowsStartY;
	private static int firstRow;
	private static boolean scrollable;
	private static int scrollbarX;
	private static int scrollbarY;
	private static int scrollbarHeight;
	private static int scrollRange;
	private static int thumbY;
	private static int thumbHeight;
	private static int scrollLength;

	public static void paint(Graphics g) {
		// Box coordinates are offset by the clip origin, so the box moves with the current clip.
		int x = boxX + g.getClipX();
		int y = boxY + g.getClipY();

		g.setColor(backgroundColor);
		g.fillRect(x + 1, y + 1, boxWidth - 2, boxHeight - 2);
		// A white top and left edge with a black bottom and right edge give the frame a raised
		// look.
		g.setColor(0xFFFFFF);
		g.drawLine(x, y, x + boxWidth - 2, y);
		g.drawLine(x, y + 1, x, y + boxHeight - 2);
		g.setColor(0x000000);
		g.drawLine(x + boxWidth - 1, y, x + boxWidth - 1, y + boxHeight - 1);
		g.drawLine(x, y + boxHeight - 1, x + boxWidth - 2, y + boxHeight - 1);
		if (title != null) {
			g.setFont(titleFont);
			g.setColor(titleColor);
			g.drawString(title, g.getClipX() + titleX, g.getClipY() + titleY, Graphics.LEFT | Graphics.TOP);
		}

		g.setColor(panelColor);
		// The panel is inset 4 pixels from the frame and starts below the title.
		g.fillRect(x + 4, y + 4 + titleHeight, boxWidth - 8, boxHeight - titleHeight - 8);
		if (scrollable) {
			drawScrollbar(g);
		}

		g.setFont(rowFont);
		g.setColor(textColor);
		y = rowsStartY + g.getClipY();

		// rows and rowXs must have at least firstRow + visibleRows entries.
		for (int i = firstRow; i < firstRow + visibleRows; ++i) {
			g.drawChars(rows[i], 0, rows[i].length, rowXs[i] + g.getClipX(), y, Graphics.LEFT | Graphics.TOP);
			y += rowHeight;
		}

	}

	public static void handleKey(int action) {
		int row;
		switch (action) {
			case Canvas.UP:
				if (firstRow <= 0) {
					return;
				}

				row = firstRow - 1;
				break;
			case Canvas.DOWN:
				// DOWN stops once the last row is already within the visible window.
				if (firstRow + visibleRows >= rowCount) {
					return;
				}

				row = firstRow + 1;
				break;
			default:
				return;
		}

		firstRow = row;
		// The multiplication comes before the division to keep integer precision; for example,
		// firstRow 3, rowHeight 12, scrollRange 60 and scrollLength 180 give 3*12*60/180 = 12.
		thumbY = firstRow * rowHeight * scrollRange / scrollLength;
	}

	public static void setColors(int titleColor, int backgroundColor) {
		ListBox.titleColor = titleColor;
		ListBox.backgroundColor = backgroundColor;
	}

	public static void setPanelColors(int textColor, int panelColor) {
		ListBox.textColor = textColor;
		ListBox.panelColor = panelColor;
	}

	private static void drawScrollbar(Graphics g) {
		// The track is 8 pixels wide and the thumb 6 pixels wide, inset by 1 pixel inside it.
		Screen.drawSunkenBox(g, scrollbarX, scrollbarY, 8, scrollbarHeight, false);
		Screen.drawRaisedBox(g, scrollbarX + 1, scrollbarY + thumbY + 1, 6, thumbHeight, false);
	}
}
