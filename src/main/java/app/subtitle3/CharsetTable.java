package app.subtitle3;

/**
 * Charset names that CharsetScorer.detect picks from, by index.
 */
public class CharsetTable {
    public static final int UTF_8 = 0;
    public static final int GBK = 1;
    public static final int BIG5 = 2;
    public static final int UTF_16LE = 3;
    public static final int UTF_16BE = 4;
    public static final int ISO_8859_1 = 5;

    public static final String[] CHARSET_NAMES = {"UTF-8", "GBK", "Big5", "UTF-16LE", "UTF-16BE", "ISO-8859-1"};
}
