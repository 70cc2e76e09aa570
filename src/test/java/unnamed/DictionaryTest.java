/*
 * Tests Dictionary's search and result formatting without the emulator: a prefix run that crosses
 * into the next data file, a repeated word merged into one numbered entry, the 32-word cap, and
 * loading through one-byte reads. setLanguage is static, so each test sets it before searching: 0
 * for the Basque words, 1 for the Spanish ones.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

import org.junit.Test;

public class DictionaryTest {

    /**
     * Joins each TextEntry's text with single spaces and trims the trailing one, so an empty
     * Vector gives an empty string.
     */
    private static String texts(Vector entries) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < entries.size(); i++) {
            sb.append(((TextEntry) entries.elementAt(i)).text).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void prefixRunsIntoTheNextDataFile() throws Exception {
        Dictionary d = new Dictionary();
        Dictionary.setLanguage(0);
        // "egun" ends eus.1; "egunkari" opens eus.2 with the prefix it shares with "egun"
        assertEquals("egun egunkari eguzki", texts(d.search("egu")));
        Dictionary.setLanguage(1);
        assertEquals("cama camino", texts(d.search("cam")));
    }

    @Test
    public void repeatedWordIsOneEntryWithItsTranslationsNumbered() throws Exception {
        Dictionary d = new Dictionary();
        Dictionary.setLanguage(0);
        Vector found = d.search("etxe");
        assertEquals("etxe", texts(found));
        assertEquals("1. casa\n2. hogar\n", d.formatResult((TextEntry) found.elementAt(0)));
        // a single translation is shown bare
        Dictionary.setLanguage(1);
        found = d.search("mañ");
        assertEquals("mañana", texts(found));
        assertEquals("bihar", d.formatResult((TextEntry) found.elementAt(0)));
    }

    @Test
    public void atMost32Words() throws Exception {
        Dictionary d = new Dictionary();
        Dictionary.setLanguage(0);
        // no word starts with "aa": the words that follow it are offered, 32 of them
        Vector found = d.search("aa");
        assertEquals(32, found.size());
        assertEquals("abesti", ((TextEntry) found.elementAt(0)).text);
    }

    @Test
    public void wordFilesThatComeInShortReads() throws Exception {
        // a resource stream may return fewer bytes than asked for: here one byte a read
        ClassLoader loader = new URLClassLoader(new URL[] {Dictionary.class.getProtectionDomain().getCodeSource().getLocation()}, null) {
            public InputStream getResourceAsStream(String name) {
                return new FilterInputStream(super.getResourceAsStream(name)) {
                    public int read(byte[] b, int off, int len) throws IOException {
                        // Capping len at 1 makes each read return at most one byte, so the words
                        // load correctly only if the reader loops until it has the bytes it needs.
                        return super.read(b, off, Math.min(len, 1));
                    }
                };
            }
        };
        // With a null parent, the loader defines Dictionary afresh from its code source, so
        // resources read through that class's loader pass through the override; this class and its
        // TextEntry differ from the ones imported here, hence the reflection.
        Class c = loader.loadClass("unnamed.Dictionary");
        Object d = c.newInstance();
        c.getMethod("setLanguage", new Class[] {int.class}).invoke(null, new Object[] {new Integer(0)});
        Vector found = (Vector) c.getMethod("search", new Class[] {String.class}).invoke(d, new Object[] {"egu"});
        assertEquals(3, found.size());
        Object egunkari = found.elementAt(1);
        assertEquals("egunkari", egunkari.getClass().getField("text").get(egunkari));
        // formatResult is looked up with the entry's own class, since the TextEntry seen by this
        // test's loader would not match the one in this copy.
        assertEquals("periódico", c.getMethod("formatResult", new Class[] {egunkari.getClass()}).invoke(d, new Object[] {egunkari}));
    }
}
