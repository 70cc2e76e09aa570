/*
 * Shows a scrollable page made of an optional centred image followed by alternating coloured
 * bands: even sections in bold text, odd sections in plain text. The constructor wraps every text
 * once with TextWrapper and adds up totalHeight from the same gaps and line heights that
 * paintContent draws with, so the two must change together. Scrolling moves the drawing origin by
 * scrollY, which stays between contentHeight - totalHeight and 0, and is only allowed when the
 * content is taller than contentHeight. The colours are static, so the setters apply to every
 * instance.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

final public class InfoScreen extends Screen {
	private static final Font boldFont;
	private static final Font plainFont;
	private static final int plainLineHeight;
	private static final int boldLineHeight;
	private static int backgroundColor;
	private char[][][] oddLines;
	private char[][][] evenLines;
	private int scrollY = 0;
	private static int evenBackground;
	private static int oddBackground;
	private static int evenTextColor;
	private static int oddTextColor;
	private String[] oddTexts;
	private int drawY = 0;
	private int textX = 0;
	private int textWidth;
	private int wrapWidth;
	private Image image;
	private int imageHeight;
	private int totalHeight = 0;

	public InfoScreen(String title, String[] evenTexts, String[] oddTexts, String imagePath) {
		super(false);
		setTitle(title);
		this.oddTexts = oddTexts;

		image = null;
		imageHeight = 0;

		if (imagePath != null) {
			try {
				image = Image.createImage(imagePath);
				imageHeight = image.getHeight();
				// A failed image load is ignored, and the layout then uses only the 3-pixel top gap
				// that paintContent adds below the image.
				totalHeight += imageHeight + 3;
			} catch (Exception ignored) {
			}
		}

		if (image == null) {
			totalHeight = 3;
		}

		// Text is indented by padding on both sides, so wrapWidth is contentWidth - 28; for
		// example, contentWidth 176 gives textWidth 168 and wrapWidth 148.
		textWidth = contentWidth - 8;

		short padding;
		int width;
		if (backgroundColor == -1) {
			width = textWidth;
			padding = 10;
		} else {
			width = textWidth;
			padding = 10;
		}

		textX = padding;
		wrapWidth = width - padding - padding;
		evenLines = new char[evenTexts.length][][];

		int i;
		for (i = 0; i < evenTexts.length; ++i) {
			// Even texts are wrapped in the bold font and capped at 4 lines.
			evenLines[i] = TextWrapper.wrap(evenTexts[i].toCharArray(), boldFont, wrapWidth, 4);
		}

		for (i = 0; i < evenLines.length; ++i) {
			// Each even band is its lines plus 4 pixels above and 4 below, the same steps
			// paintContent takes.
			totalHeight += evenLines[i].length * boldFont.getHeight() + 8;
		}

		oddLines = new char[oddTexts.length][][];

		for (i = 0; i < oddTexts.length; ++i) {
			// Odd texts use the plain font, with the same width for the first and later lines, and
			// up to 100 lines.
			oddLines[i] = TextWrapper.wrap(oddTexts[i].toCharArray(), plainFont, wrapWidth, wrapWidth, 100);
		}

		totalHeight += oddLines.length * 8;

		for (i = 0; i < oddLines.length; ++i) {
			// The first odd line is counted at the bold line height because paintContent advances
			// by boldLineHeight after drawing it.
			totalHeight += boldLineHeight + (oddLines[i].length - 1) * plainLineHeight;
		}

		// Scrolling and the progress display are used only when the laid-out height exceeds the
		// visible area.
		hasProgress = totalHeight > contentHeight;
		if (hasProgress) {
			showProgress(textWidth, titleHeight, contentHeight, 0, totalHeight);
		}

	}

	public final void paintContent(Graphics g) {
		// scrollY is zero or negative, so translating by it shifts the whole page up by the
		// scrolled distance.
		g.translate(0, scrollY);
		g.setColor(backgroundColor);
		g.fillRect(g.getClipX(), g.getClipY() + titleHeight, contentWidth, contentHeight);
		drawY = titleHeight;
		if (image != null) {
			g.drawImage(image, contentWidth / 2, drawY, Graphics.HCENTER | Graphics.TOP);
			drawY += imageHeight;
		}

		drawY += 3;
		// The loop alternates even and odd bands, so evenTexts must have as many entries as
		// oddTexts or exactly one more.
		int evenIndex = 0;
		int oddIndex = 0;

		// sections alternate, starting with an even one
		for (int i = 0; i < evenLines.length + oddTexts.length; ++i) {
			int sectionHeight;
			if (i % 2 == 0) {
				g.setColor(evenBackground);
				sectionHeight = 8 + boldFont.getHeight() * evenLines[evenIndex].length;
				g.fillRect(0, drawY, contentWidth, sectionHeight);
				g.setFont(boldFont);
				g.setColor(evenTextColor);
				drawY += 4;

				for (int j = 0; j < evenLines[evenIndex].length; ++j) {
					g.drawChars(evenLines[evenIndex][j], 0, evenLines[evenIndex][j].length, textX, drawY,
					            Graphics.LEFT | Graphics.TOP);
					drawY += boldFont.getHeight();
				}

				drawY += 4;
				++evenIndex;
			} else {
				g.setColor(oddBackground);
				sectionHeight = 8 + oddLines[oddIndex].length * plainLineHeight;
				g.fillRect(0, drawY, contentWidth, sectionHeight);
				g.setFont(plainFont);
				g.setColor(oddTextColor);
				g.drawChars(oddLines[oddIndex][0], 0, oddLines[oddIndex][0].length, textX, drawY + 4,
				            Graphics.LEFT | Graphics.TOP);
				// The first odd line moves drawY by the bold line height, not the plain one, to
				// match the constructor's total.
				drawY += 4 + boldLineHeight;
				if (oddLines[oddIndex].length > 1) {
					for (int j = 1; j < oddLines[oddIndex].length; ++j) {
						g.drawChars(oddLines[oddIndex][j], 0, oddLines[oddIndex][j].length, textX, drawY,
						            Graphics.LEFT | Graphics.TOP);
						drawY += plainLineHeight;
					}
				}

				drawY += 4;
				++oddIndex;
			}
		}

	}

	public final void handleKey(int keyCode) {
		scroll(keyCode);
	}

	private void scroll(int keyCode) {
		switch (canvas.getGameAction(keyCode)) {
			case Canvas.UP:
				if (!hasProgress) {
					return;
				}

				// UP moves the page down one plain line, clamped at 0 (the top).
				scrollY += plainLineHeight;
				if (scrollY > 0) {
					scrollY = 0;
				}
				break;
			case Canvas.DOWN:
				if (!hasProgress) {
					return;
				}

				scrollY -= plainLineHeight;
				// The lowest allowed offset puts the page end at the bottom edge; for example,
				// contentHeight 200 and totalHeight 350 give a limit of -150.
				if (scrollY < contentHeight - totalHeight) {
					scrollY = contentHeight - totalHeight;
				}
				break;
			case Canvas.FIRE:
				// FIRE is passed on as the list select command to the registered listener instead
				// of scrolling.
				commandListener.commandAction(List.SELECT_COMMAND, canvas);
				return;
			default:
				return;
		}

		// The progress value is the number of pixels scrolled, which is -scrollY.
		setProgressValue(-scrollY);
		canvas.repaint();
	}

	public static void setBackgroundColor(int backgroundColor) {
		InfoScreen.backgroundColor = backgroundColor;
	}

	public static void setSectionColors(int evenBackground, int oddBackground, int evenTextColor, int oddTextColor) {
		InfoScreen.evenBackground = evenBackground;
		InfoScreen.oddBackground = oddBackground;
		InfoScreen.evenTextColor = evenTextColor;
		InfoScreen.oddTextColor = oddTextColor;
	}

	static {
		boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		plainLineHeight = plainFont.getHeight();
		boldLineHeight = boldFont.getHeight();
	}

	/**
	 * Only the odd-section lines and the image are released here; the base class then runs its own
	 * dispose.
	 */
	public final void dispose() {

		for (int i = 0; i < oddLines.length; i++) {
			oddLines[i] = null;
		}
		oddLines = null;

		image = null;
		super.dispose();
	}
}
