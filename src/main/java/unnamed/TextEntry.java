/*
 * Pairs a text string with an array of integer offsets.
 */
package unnamed;

public final class TextEntry {

    public String text;
    public int[] offsets;

    public TextEntry(String text, int[] offsets, int index) {
        this.text = text;
        this.offsets = offsets;
    }
}
