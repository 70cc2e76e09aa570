/*
 * Draws one menu entry: an optional icon on the left, up to two lines of text, and a rounded
 * highlight behind the selected entry. The row height is the taller of icon and text plus 6
 * pixels, and the shorter of the two is centred against the taller one using getItemPadding. The
 * getters report fixed layout values to MenuList2: a margin of 13, at most 2 lines, the bold
 * font's height as line spacing, and a padding of 8.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class MenuItem extends MenuList2 {
	private static final Font plainFont;
	private static final Font boldFont;
	private static final int lineHeight;
	private boolean centerText;
	private int highlightWidth;

	public MenuItem(String title, String[] iconPaths, String[] labels) {
		super(title, iconPaths, labels);
		centerText = true;
		highlightWidth = contentWidth - 2;
	}

	public final void drawItem(Graphics g, Image icon, char[][] lines, int iconWidth, int y, boolean isSelected) {
		int iconX = 0;
		int iconY = 0;
		// This is the height of the text block alone, one plain-font lineHeight per wrapped line.
		int contentHeight = lineHeight * lines.length;
		int height;
		int textX;
		int textAnchor;
		int textTop;
		int textOffset;

		if (icon == null) {
			height = contentHeight + 4 + 2;
			if (centerText) {
				// Without an icon, text can be centred on the full content width or placed 3
				// pixels from the left.
				textX = contentWidth / 2;
				textAnchor = Graphics.HCENTER | Graphics.TOP;
			} else {
				textX = 3;
				textAnchor = Graphics.LEFT | Graphics.TOP;
			}
			textTop = y + 1 + 2;
			textOffset = 1;
		} else {
			// The icon is centred in an iconWidth column that starts 3 pixels in; for example,
			// iconWidth 24 and an icon 16 wide give x = 4 + 3 = 7.
			iconX = (iconWidth - icon.getWidth()) / 2 + 1 + 2;

			textX = 3 + iconWidth + 3;
			textAnchor = Graphics.LEFT | Graphics.TOP;

			int iconHeight;
			if ((iconHeight = icon.getHeight()) > contentHeight) {
				// tall icon: the text is centred against the icon
				height = iconHeight + 4 + 2;
				iconY = y + 1 + 2 + 1;
				textTop = y;
				// For example, padding 8, an icon 40 high and two 14-pixel lines (28) give a text
				// offset of (8+40-28)/2 = 10 below y.
				textOffset = (getItemPadding() + iconHeight - contentHeight) / 2;
			} else {
				// tall text: the icon is centred against the text
				height = contentHeight + 4 + 2;
				// For example, text 28 high and an icon 16 high with padding 8 place the icon at y
				// + 10.
				iconY = y + (getItemPadding() + contentHeight - iconHeight) / 2;
				textTop = y + 1 + 2;
				textOffset = 1;
			}
		}

		int y2 = textTop + textOffset;

		if (isSelected) {
			g.setColor(highlightBorderColor);
			// The outer rounded rectangle is the border colour; the inner one is inset 2 pixels on
			// each side, leaving a 2-pixel rim.
			g.fillRoundRect(1, y + 1, highlightWidth, height, 10, 10);
			g.setColor(highlightFillColor);
			g.fillRoundRect(3, y + 1 + 2, highlightWidth - 4, height - 4, 10, 10);
			// Selected text is bold, but lines still advance by the plain font's lineHeight.
			g.setFont(boldFont);
			g.setColor(selectedTextColor);
		} else {
			g.setFont(plainFont);
			g.setColor(textColor);
		}
		if (icon != null)
			g.drawImage(icon, iconX, iconY, Graphics.LEFT | Graphics.TOP);

		for (int i = 0; i < lines.length; i++) {
			g.drawChars(lines[i], 0, lines[i].length, textX, y2, textAnchor);
			y2 += lineHeight;
		}
	}

	public final int getItemMargin() {
		return 13;
	}

	public final Font getSelectedFont() {
		return boldFont;
	}

	public final int getMaxLines() {
		return 2;
	}

	public final int getLineSpacing() {
		return boldFont.getHeight();
	}

	public final int getItemPadding() {
		return 8;
	}

	static {
		plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		lineHeight = plainFont.getHeight();
	}

	public final void dispose() {
		super.dispose();
	}
}
