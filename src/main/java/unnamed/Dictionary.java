package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Bilingual index: each language has a sorted table of index entries, one per data file, and each
 * entry holds that file's last word and the number of its last record.
 */
final public class Dictionary {
	public int[] counts;

	private static int language = 0;
	public static final String[] languageCodes = {"eus", "esp"};

	public IndexEntry[][] entries;

	public byte[] buffer = new byte[8192];

	/**
	 * Lower-bound binary search: returns the first position whose text is not less than the given
	 * text, or counts[lang] if there is none.
	 */
	private int findIndexByWord(int lang, String text) {

		int i = 0;
		int j = counts[lang];

		while (i < j) {
			int mid = (i + j) >> 1;

			if (text.compareTo(entries[lang][mid].text) > 0) {
				i = mid + 1;
			} else {
				j = mid;
			}
		}

		return j;
	}

	/**
	 * Lower-bound search on offset: returns the first entry whose offset is at least the given
	 * one. Entries must be sorted by offset.
	 */
	private int findIndexByOffset(int lang, int offset) {
		int i = 0;
		int j = counts[lang];

		while (i < j) {
			int mid = (i + j) >> 1;

			if (offset > entries[lang][mid].offset) {
				i = mid + 1;
			} else {
				j = mid;
			}
		}

		return j;
	}

	public Dictionary() throws IOException {
		entries = new IndexEntry[languageCodes.length][];
		counts = new int[languageCodes.length];

		loadIndex(0, "/txt/eus.idx");
		loadIndex(1, "/txt/esp.idx");
	}

	/**
	 * Big-endian 32-bit read. The first byte keeps its sign, so it sets the sign of the result,
	 * and the other bytes are masked to 0..255.
	 */
	private static int readInt(byte[] data, int offset) {

		return (data[offset]     << 24) |
		       (data[offset + 1] & 0xFF) << 16 |
		       (data[offset + 2] & 0xFF) <<  8 |
		       (data[offset + 3] & 0xFF);
	}

	/**
	 * Each byte becomes the char of the same value 0..255, so this decodes Latin-1 and not UTF-8.
	 */
	private static String readString(byte[] data, int offset, int length) {
		char[] chars = new char[length];

		for (int i = 0; i < length; i++) {
			chars[i] = (char) (data[offset + i] & 0xFF);
		}

		return new String(chars);
	}

	/**
	 * Reads data file index + 1 of a language into buffer and returns its length. A stream may
	 * return fewer bytes than asked for, so it is read until it ends, at most 8192 bytes: each data
	 * file must fit in the buffer.
	 */
	private int readDataFile(int lang, int index) throws IOException {
		InputStream is = getClass().getResourceAsStream("/txt/" + languageCodes[lang] + '.' + (index + 1));
		int bytesRead = 0;
		int n;
		while ((n = is.read(buffer, bytesRead, buffer.length - bytesRead)) > 0) {
			bytesRead += n;
		}
		is.close();
		return bytesRead;
	}

	private static String bytesToString(byte[] data, int offset) {

		return readString(data, 0, data.length);
	}

	/**
	 * Index record: a one-byte length, that many text bytes, then a four-byte offset. The loop
	 * ends only on EOFException, so a truncated last record is dropped.
	 */
	private void loadIndex(int lang, String path) throws IOException {
		DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
		Vector vEntries = new Vector();

		try {
			while (true) {
				// readByte is signed, so a length above 127 is negative and throws
				// NegativeArraySizeException.
				int length = in.readByte();
				byte[] bytes = new byte[length];

				in.readFully(bytes);

				IndexEntry entry = new IndexEntry();
				entry.text = bytesToString(bytes, lang);
				entry.offset = in.readInt();

				vEntries.addElement(entry);
			}
		} catch (EOFException end) {
			// the index is read up to the end of the stream
			in.close();
			int size = vEntries.size();
			entries[lang] = new IndexEntry[size];

			for (int k = 0; k < size; ++k) {
				entries[lang][k] = (IndexEntry) vEntries.elementAt(k);
			}

			counts[lang] = size;
		}
	}

	public final String formatResult(TextEntry result) {
		try {
			// translations are read from the other language's files
			int lang = language == 0 ? 1 : 0;
			StringBuffer sb = new StringBuffer();

			// Each offset picks one data file. It is then reduced to the number of records to skip
			// from the word just before that file's first word.
			for (int i = 0; i < result.offsets.length; i++) {
				int offset = result.offsets[i];
				int index = findIndexByOffset(lang, offset);
				readDataFile(lang, index);
				String prevWord = null;
				if (index > 0) {
					// The word before the file's first record comes from the previous index entry.
					// A word whose prefix code is 32 or less needs it, and it is null in file 1.
					offset -= (entries[lang][index - 1].offset + 1);
					prevWord = entries[lang][index - 1].text;
				}

				int pos = 0;

				int len;
				int match;
				do {
					len = buffer[pos++] & 0xFF;
					match = buffer[pos] & 0xFF;
					String word = readString(buffer, pos, len);
					// Each record is a length byte, the text, and a four-byte offset. Here the
					// offset is skipped.
					pos += len + 4;
					// a first character of 32 or less is the length of the prefix shared with the previous word
					if (len > 0 && match <= 32) {
						word = prevWord.substring(0, match) + word.substring(1);
					}

					prevWord = word;
				} while (--offset >= 0);

				// A single translation is returned bare, and several are numbered one per line.
				if (result.offsets.length == 1) {
					return prevWord;
				}

				sb.append(Integer.toString(i + 1));
				sb.append(". ");
				sb.append(prevWord);
				sb.append('\n');
			}

			return sb.toString();
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns up to 32 distinct words that start with the prefix, each with all of its offsets.
	 * Scanning starts at the file found by binary search and may read into later files.
	 */
	private Vector searchPrefix(String word) {
		int lang = language;

		System.out.println("prefix: " + word + ", lang = " + lang);

		Vector words = new Vector();

		try {
			TextEntry entry = null;

			for (int index = findIndexByWord(lang, word); index < counts[lang]; ++index) {

				int bytesRead = readDataFile(lang, index);
				String prevWord = index > 0 ? entries[lang][index - 1].text : null;

				int pos = 0;
				int valid = 0;

				int len;
				while (pos < bytesRead) {
					len = buffer[pos++] & 0xFF;
					int match = buffer[pos] & 0xFF;
					String curWord = readString(buffer, pos, len);
					pos += len;
					int offset = readInt(buffer, pos);
					pos += 4;
					if (len > 0 && match <= 32) {
						curWord = prevWord.substring(0, match) + curWord.substring(1);
					}

					// Words below the prefix are skipped. After the first match, the first word
					// that does not match ends the search, because the words are sorted.
					if (curWord.compareTo(word) >= 0) {
						if (curWord.startsWith(word)) {
							valid = 1;
						} else if (valid != 0) {
							return words;
						}

						// repeated words collect all their offsets in one entry
						if (curWord.equals(prevWord)) {
							int[] offsets = new int[entry.offsets.length + 1];
							System.arraycopy(entry.offsets, 0, offsets, 0, entry.offsets.length);
							offsets[offsets.length - 1] = offset;
							entry.offsets = offsets;
						} else {
							// The limit of 32 is checked before a new word is added, so repeats of
							// the 32nd word still add their offsets to it.
							if (words.size() == 32) {
								return words;
							}

							entry = new TextEntry(curWord, new int[]{offset}, lang);
							words.addElement(entry);
						}
					}

					prevWord = curWord;
				}
			}

			return words;
		} catch (IOException ex) {
			ex.printStackTrace();
			return words;
		}
	}

	public final Vector search(String word) {

		return searchPrefix(word);
	}

	public static void setLanguage(int lang) {
		language = lang;
	}
}
