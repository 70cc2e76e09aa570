/*
 * Draws one menu entry at a time: an optional icon centred in a fixed-width column, then the
 * entry's pre-split text rows in a monospaced font, with a two-layer rounded highlight behind the
 * selected entry. The other methods return fixed layout values and the bold font.
 */
package unnamed;

import com.obvidor.Main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuList extends MenuList2 {
	private static final Font PLAIN_FONT = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private static final Font BOLD_FONT = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	private static final int ROW_HEIGHT = PLAIN_FONT.getHeight();
    private boolean centerText = true;

    private int highlightWidth;
	
	public MenuList(String title, String[] iconPaths, String[] labels, Main main, int inputMode) {
		super(title, iconPaths, labels, main, inputMode);

        // The highlight starts at x = 1, so this width ends one pixel short of the content's right
        // edge.
        highlightWidth = contentWidth -2;
	}

	public final void drawItem(Graphics g, Image icon, char[][] content,
			int iconWidth, int y, boolean selected) {
		int iconX = 0;
		int iconY = 0;
        int itemHeight = ROW_HEIGHT * content.length;

		int boxHeight;
		int textX;
		int anchor;
		int offsetY; // margen vertical en el recuadro

		int textY;

		if (icon == null) {
			// Text rows plus 6 pixels of frame; two 15-pixel rows give a 36-pixel box.
			boxHeight = itemHeight + 4 + 2;
			if (centerText) {
				textX = contentWidth / 2;
				anchor = Graphics.TOP | Graphics.HCENTER;
			} else {
				textX = 3;
				anchor = Graphics.TOP | Graphics.LEFT;
			}
			textY = y + 1 + 2;
			offsetY = 1;
		} else {
			// Centres the icon in the iconWidth-wide column, plus the 3-pixel frame inset.
			iconX = (iconWidth - icon.getWidth()) / 2 + 1 + 2;
			textX = 3 + iconWidth + 3;
			anchor = Graphics.TOP | Graphics.LEFT;
			int imageHeight = icon.getHeight();

			// When the icon is taller than the text, the box follows the icon and the text moves
			// down; icon 40, text 30, padding 8 gives offsetY (8 + 40 - 30) / 2 = 9.
			if (imageHeight > itemHeight) {
				boxHeight = imageHeight + 4 + 2;
				iconY = y + 1 + 2 + 1;
				textY = y;
				offsetY = (getItemPadding() + imageHeight - itemHeight) / 2;
			} else {
				boxHeight = itemHeight + 4 + 2;
				iconY = y + (getItemPadding() + itemHeight - imageHeight) / 2;
				textY = y + 1 + 2;
				offsetY = 1;
			}
		}
		textY += offsetY;
		
		if (selected) {
			g.setColor(highlightBorderColor);
			g.fillRoundRect(1, y + 1, highlightWidth, boxHeight,
					10, 10);
			
			// The fill is inset 2 pixels inside the border colour, so the border shows as a
			// 2-pixel rim.
			g.setColor(highlightFillColor);
			g.fillRoundRect(3, y + 1 + 2, highlightWidth - 4,
					boxHeight - 4, 10, 10);

			g.setFont(BOLD_FONT);
			g.setColor(selectedTextColor);
		} else {
			g.setFont(PLAIN_FONT);
			g.setColor(textColor);
		}

		if (icon != null) {
			g.drawImage(icon, iconX, iconY, Graphics.TOP | Graphics.LEFT);
		}
		// Rows are spaced by the plain font's height even when the bold font draws them.
		for (int i = 0; i < content.length; i++) {
			g.drawChars(content[i], 0, content[i].length, textX, textY, anchor);
			textY += ROW_HEIGHT;
		}
	}

	public final int getItemMargin() {
		return 13;
	}

	public final Font getSelectedFont() {
		return BOLD_FONT;
	}

	public final int getMaxLines() {
		return 2;
	}

	public final int getLineSpacing() {
		return BOLD_FONT.getHeight();
	}
	
	public final int getItemPadding() {
		return 8;
	}

	public final void dispose() {
		super.dispose();
	}

}
