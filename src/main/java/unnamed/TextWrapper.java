/*
 * Breaks a char array into lines no wider than given pixel widths, chunk by chunk: a space is its
 * own one-char chunk, '\n' ends a line, and a word wider than a whole line is cut where the line
 * fills up. Lines are built in a 100-char buffer and then copied out. When maxLines lines are used
 * up, the remaining text is dropped and the last line ends in dots. The result is trimmed to the
 * lines produced, and an empty line is a single space. truncateText shortens a single string with
 * an ellipsis instead.
 */
package unnamed;

import javax.microedition.lcdui.Font;

final public class TextWrapper {
	private static int maxLines = 100;

	public static char[][] wrap(char[] text, Font font, int maxWidth, int maxLines) {

		return wrap(text, font, maxWidth, maxWidth, maxLines);
	}

	public static char[][] wrap(char[] text, Font font, int firstLineMaxWidth, int lineMaxWidth, int maxLines) {
		// maxLines is a static field that each call overwrites.
		TextWrapper.maxLines = maxLines;
		int totalLength = text.length;
		int currentWidth = 0;
		int lineIndex = 0;
		int lineLength = 0;
		int index = 0;
		char[] currentLine = new char[100];
		// result is sized for the cap and trimmed at the end.
		char[][] result = new char[TextWrapper.maxLines][];

		while (index < totalLength && lineIndex < TextWrapper.maxLines) {

			int allowedWidth = lineIndex == 0 ? firstLineMaxWidth : lineMaxWidth;

			int chunkLength;
			// A newline flushes the current line, or a single space if the line is empty, and
			// skips the '\n'; two newlines in a row therefore give a blank line.
			if ((chunkLength = measureChunk(text, index, null, 0)) == -1) {
				if (lineLength == 0) {
					result[lineIndex] = new char[1];
					result[lineIndex][0] = ' ';
				} else {
					result[lineIndex] = new char[lineLength];

					for (int i = 0; i < lineLength; i++) {
						result[lineIndex][i] = currentLine[i];
					}
				}

				currentLine = new char[100];
				lineLength = 0;
				currentWidth = 0;
				++lineIndex;
				++index;
			} else {
				int charsWidth = font.charsWidth(text, index, chunkLength);
				// A chunk fits only if both the pixel width and the buffer room (under 100 chars)
				// allow it.
				if (currentWidth + charsWidth <= allowedWidth && lineLength + chunkLength < 100) {

					for (int k = 0; k < chunkLength; k++) {
						currentLine[lineLength + k] = text[index + k];
					}
					lineLength += chunkLength;
					currentWidth += charsWidth;
					index += chunkLength;
				} else {
					int len, i;
					if (charsWidth > allowedWidth) {
						// the word is wider than a line: break it where the line is full
						int numCharsFit = measureChunk(text, index, font, allowedWidth - currentWidth);

						for (i = 0; i < numCharsFit; i++) {
							currentLine[lineLength + i] = text[index + i];
						}
						len = lineLength + numCharsFit;
						result[lineIndex] = new char[len];

						for (i = 0; i < len; i++) {
							result[lineIndex][i] = currentLine[i];
						}

						++lineIndex;
						currentLine = new char[100];
						lineLength = 0;
						currentWidth = 0;
						index += numCharsFit;
					} else {

						// The word fits on a line by itself, so the current line is flushed and
						// the word starts the next one.
						result[lineIndex] = new char[lineLength];

						for (i = 0; i < lineLength; i++) {
							result[lineIndex][i] = currentLine[i];
						}
						++lineIndex;
						currentLine = new char[100];
						for (i = 0; i < chunkLength; i++) {
							currentLine[i] = text[index + i];
						}
						lineLength = chunkLength;
						currentWidth = charsWidth;
						index += chunkLength;
					}
				}
			}
		}

		// The pending line is added only if a line slot is left; otherwise its text is lost.
		if (lineIndex < TextWrapper.maxLines) {
			if (lineLength == 0) {

				result[lineIndex] = new char[1];
				result[lineIndex][0] = ' ';
			} else {

				result[lineIndex] = new char[lineLength];

				for (int i = 0; i < lineLength; i++) {
					result[lineIndex][i] = currentLine[i];
				}
			}

			++lineIndex;
		} else {

			// out of lines: end the last one with an ellipsis
			if (result[lineIndex - 1].length > 3) {

				result[lineIndex - 1][result[lineIndex - 1].length - 1] = '.';
				result[lineIndex - 1][result[lineIndex - 1].length - 2] = '.';
				result[lineIndex - 1][result[lineIndex - 1].length - 3] = '.';
			}

		}

		// Trimming drops the unused slots, so the array length is the real line count.
		if (lineIndex < result.length) {
			char[][] trimmed = new char[lineIndex][];

			for (int i = 0; i < lineIndex; i++) {
				trimmed[i] = result[i];
			}

			return trimmed;
		} else {
			return result;
		}
	}

	// Without a font: length of the next word (1 for a space, -1 for a line break).
	// With a font: number of characters from startIndex that fit in maxWidth.
	private static int measureChunk(char[] text, int startIndex, Font font, int maxWidth) {
		int length = text.length;

		// Spaces come back as one-char chunks and are measured like words, so a line may start or
		// end with a space.
		if (text[startIndex] == ' ') {
			return 1;
		} else if (text[startIndex] == '\n') {
			return -1;
		} else if (font == null) {

			// A word ends at the next space or newline, or at the end of the text.
			for (int i = startIndex; i < length; i++) {
				if (text[i] == ' '
						|| text[i] == '\n') {

					return i - startIndex;
				}
			}

			return length - startIndex;
		} else {

			int currentWidth = 0;

			int index;
			for (index = startIndex; currentWidth <= maxWidth; ++index) {
				currentWidth += font.charWidth(text[index]);
			}

			// The loop runs one char past the width, hence the -1; for example, a width of 20 with
			// 7-pixel chars reaches 21 after 3 chars and returns 2.
			return index - startIndex - 1;
		}
	}

	public static String truncateText(String text, Font font, int maxWidth, String ellipsis) {
		int width;
		if ((width = font.stringWidth(text)) > maxWidth) {
			// The ellipsis width is added up front, so chars are removed until the text and the
			// ellipsis fit together; for example, text 120, ellipsis 12, limit 100 and 8-pixel
			// chars go 132, 124, 116, 108, 100, which removes 4 chars.
			width += font.stringWidth(ellipsis);

			char[] chars = text.toCharArray();
			int length = chars.length;

			// Each pass drops the last char and takes off its width; it stops when no char is left.
			for (; width > maxWidth && length > 0; width -= font.charWidth(chars[length])) {
				--length;
			}

			return new StringBuffer().append(new String(chars, 0, length)).append(ellipsis).toString();
		} else {
			return text;
		}
	}
}
