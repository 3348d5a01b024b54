/*
 * Picks a charset name for a whole stream: every byte is read, CharsetScorer.detect gives an index
 * into CharsetTable.CHARSET_NAMES, and an IOException while reading leaves the platform default
 * name.
 */
package app.subtitle3;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

public class CharsetDetector {
    public static String detectCharset(InputStream inputStream) {
        CharsetScorer charsetScorer = new CharsetScorer();
        String defaultName = Charset.defaultCharset().name();
        String charsetName = defaultName;
        try {
            charsetName = CharsetTable.CHARSET_NAMES[charsetScorer.detect(IOUtils.toByteArray(inputStream))];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return charsetName;
    }
}
