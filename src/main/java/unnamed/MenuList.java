package unnamed;

import com.obvidor.Main;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuList extends MenuList2 {
	private static final Font PLAIN_FONT2 = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private static final Font BOLD_FONT2 = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/**
	 * Each line of an item takes one plain-font height.
	 */
	private static final int ROW_HEIGHT = PLAIN_FONT2.getHeight();
    private boolean centerText = true;

    private int contentWidth2;
	
	public MenuList(String title, String[] entriesFirst, String[] entriesLast, Main boton, int tag) {
		super(title, entriesFirst, entriesLast, boton, tag);

        // Leaves 1 pixel on each side of the selection highlight.
        contentWidth2 = contentWidth -2;
	}

	public final void drawItem(Graphics g, Image icon, char[][] content,
			int x, int y, boolean selected) {
		int xx = 0;
		int yy = 0;
        int itemHeight = ROW_HEIGHT * content.length;

		int boxHeight;
		int textX;
		int anchor;
		int offsetY; // margen vertical en el recuadro

		int textY;

		if (icon == null) {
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
			// Centres the icon in the x-wide column, plus the 3-pixel frame inset.
			xx = (x - icon.getWidth()) / 2 + 1 + 2;
			textX = 3 + x + 3;
			anchor = Graphics.TOP | Graphics.LEFT;
			int imageHeight = icon.getHeight();

			// When the icon is taller than the text, the box grows to fit the icon and the text is
			// centred against it. Otherwise the icon is centred against the text.
			if (imageHeight > itemHeight) {
				boxHeight = imageHeight + 4 + 2;
				yy = y + 1 + 2 + 1;
				textY = y;
				offsetY = (getItemPadding() + imageHeight - itemHeight) / 2;
			} else {
				boxHeight = itemHeight + 4 + 2;
				yy = y + (getItemPadding() + itemHeight - imageHeight) / 2;
				textY = y + 1 + 2;
				offsetY = 1;
			}
		}
		textY += offsetY;
		
		if (selected) {
			g.setColor(itemGap);
			// Outer rounded rectangle, then a second one 2 pixels inside it, to form a frame.
			g.fillRoundRect(1, y + 1, contentWidth2, boxHeight,
					10, 10);
			
			g.setColor(bottomGap);
			g.fillRoundRect(3, y + 1 + 2, contentWidth2 - 4,
					boxHeight - 4, 10, 10);

			g.setFont(BOLD_FONT2);
			g.setColor(topGap);
		} else {
			g.setFont(PLAIN_FONT2);
			g.setColor(textColor);
		}

		if (icon != null) {
			// 0x14 is TOP|LEFT.
			g.drawImage(icon, xx, yy, 0x14);
		}
		for (int i = 0; i < content.length; i++) {
			g.drawChars(content[i], 0, content[i].length, textX, textY, anchor);
			textY += ROW_HEIGHT;
		}
	}

	public final int layout() {
		return 13;
	}

	public final Font layoutIcon() {
		return BOLD_FONT2;
	}

	public final int getMaxLines() {
		return 2;
	}

	public final int getLineSpacing() {
		return BOLD_FONT2.getHeight();
	}
	
	public final int getItemPadding() {
		return 8;
	}

	public final void dispose() {
		super.dispose();
	}

}
