/*
 * Shows wrapped text that scrolls one line per key press. The constructor wraps to contentWidth -
 * 12, works out how many whole lines fit on a page and whether one partly visible extra line is
 * drawn, and turns on the progress display only when the lines are taller than the page.
 * paintContent draws from firstLine, and scroll stops once the last line is on the page.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

final public class TextViewer extends Screen {
	private char[][] lines;
	private int lineCount;
	private int linesPerPage;
	private int firstLine;
	private int lineHeight;
	private int drawnLines;

	public TextViewer(String title, String text) {
		super(false);
		setTitle(title);

		int width = contentWidth - 8;

		char[] chars = text.toCharArray();

		int padding = 4;

		lines = TextWrapper.wrap(chars, font, width - padding, 100);
		lineCount = lines.length;
		lineHeight = font.getHeight();

		linesPerPage = contentHeight / lineHeight;

		int linesHeight;
		// When the page is not a whole number of lines, one extra partial line is drawn and the
		// scroll height gains the leftover pixels; for example, contentHeight 100 and lineHeight
		// 14 give 7 lines per page, 8 drawn lines, and lineCount*14 + 2.
		if (linesPerPage * lineHeight < contentHeight) {
			drawnLines = linesPerPage + 1;
			linesHeight = lineCount * lineHeight + contentHeight - linesPerPage * lineHeight;

		} else {
			drawnLines = linesPerPage;
			linesHeight = lineCount * lineHeight;
		}

		// Text shorter than a page is never scrolled, and drawnLines drops to the real line count.
		if (linesPerPage > lineCount) {
			linesPerPage = lineCount;
			drawnLines = linesPerPage;

		} else if (linesHeight > contentHeight) {
			showProgress(width, titleHeight, contentHeight, 0, linesHeight);

		}

		firstLine = 0;
	}

	public final void paintContent(Graphics g) {
		int padding = 2;

		int currentY = titleHeight;
		// The partial extra line can fall past the end of the text, so lastLine is clamped.
		int lastLine = firstLine + drawnLines - 1;
		if (lastLine > lineCount - 1) {
			lastLine = lineCount - 1;
		}

		g.setFont(font);
		g.setColor(textColor);

		for (int i = firstLine; i <= lastLine; i++) {
			g.drawChars(lines[i], 0, lines[i].length, g.getClipX() + padding, g.getClipY() + currentY,
			            Graphics.LEFT | Graphics.TOP);
			currentY += lineHeight;
		}

	}

	public final void handleKey(int keyCode) {
		scroll(keyCode);
	}

	private void scroll(int keyCode) {
		switch (canvas.getGameAction(keyCode)) {
			case Canvas.UP:
				if (!hasProgress || firstLine <= 0) {
					return;
				}

				--firstLine;
				break;
			case Canvas.DOWN:
				// DOWN stops when the last line already falls inside the linesPerPage lines that
				// start at firstLine.
				int lastVisible = firstLine + linesPerPage - 1;
				if (!hasProgress || lastVisible >= lineCount - 1) {
					return;
				}

				++firstLine;
				break;
			case Canvas.FIRE:
				commandListener.commandAction(List.SELECT_COMMAND, canvas);
				return;
			default:
				return;
		}

		setProgressValue(firstLine * lineHeight);
		canvas.repaint();
	}

	public final void dispose() {
		for (int i = 0; i < lines.length; i++) {
			lines[i] = null;
		}

		lines = null;
		Screen.clearIcon();
		super.dispose();
	}
}
