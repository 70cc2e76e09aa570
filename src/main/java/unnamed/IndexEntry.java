package unnamed;

/**
 * One index record: the last word of a data file and the number of that file's last record.
 */
public final class IndexEntry {

    public String text;
    public int offset;
}
