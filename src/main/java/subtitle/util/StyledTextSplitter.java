/*
 * Turns ASS dialogue text into plain text and HTML in one pass. BLOCK finds each {...} override
 * block, the text between blocks goes to both outputs (escaped for HTML), and TAG reads the tags
 * inside each block. A stack of open element names keeps the HTML nested, and whatever is still
 * open at the end is closed in reverse order.
 */
package subtitle.util;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits ASS text with override blocks ("{\b1}Hi") into plain text and HTML.
 */
public class StyledTextSplitter {
    private static final Pattern BLOCK = Pattern.compile("\\{([^}]*)\\}");
    /**
     * Groups 1 and 2 are a style letter and its number; group 3 is the hex of a \c or \1c colour,
     * which ASS writes as blue, green, red.
     */
    private static final Pattern TAG = Pattern.compile("\\\\(b|i|u|s)(\\d+)|\\\\1?c&H([0-9A-Fa-f]+)&?");

    /**
     * Returns {plain, html}. Plain drops every override block; HTML turns bold, italic,
     * underline, strike-out and primary colour tags into elements. "\n" and "\h" become spaces.
     */
    public static String[] split(String text) {
        String source = text.replace("\\n", " ").replace("\\h", " ");
        StringBuilder plain = new StringBuilder();
        StringBuilder html = new StringBuilder();
        Deque<String> open = new ArrayDeque<>();
        Matcher block = BLOCK.matcher(source);
        int last = 0;
        while (block.find()) {
            String run = source.substring(last, block.start());
            plain.append(run);
            html.append(escape(run));
            Matcher tag = TAG.matcher(block.group(1));
            while (tag.find()) {
                if (tag.group(1) != null) {
                    String name = tag.group(1);
                    // Any number but "0" turns the style on, so \b700 counts as bold; an on tag
                    // for an element that is already open adds nothing.
                    boolean on = !"0".equals(tag.group(2));
                    if (on && !open.contains(name)) {
                        html.append("<").append(name).append(">");
                        open.push(name);
                    } else if (!on && open.contains(name)) {
                        closeTo(name, open, html);
                    }
                } else {
                    String bgr = tag.group(3);
                    // Keeps the last six hex digits, dropping any alpha, or pads shorter ones with
                    // leading zeros: "FF" becomes "0000FF".
                    bgr = bgr.length() > 6 ? bgr.substring(bgr.length() - 6) : String.format("%6s", bgr).replace(' ', '0');
                    if (open.contains("font")) {
                        closeTo("font", open, html);
                    }
                    // Swaps the byte pairs into RGB order: "0000FF" gives color="#FF0000".
                    html.append("<font color=\"#").append(bgr, 4, 6).append(bgr, 2, 4).append(bgr, 0, 2).append("\">");
                    open.push("font");
                }
            }
            last = block.end();
        }
        String rest = source.substring(last);
        plain.append(rest);
        html.append(escape(rest));
        while (!open.isEmpty()) {
            html.append("</").append(open.pop()).append(">");
        }
        return new String[]{plain.toString(), html.toString()};
    }

    /**
     * Pops and closes elements until name itself is closed, so anything opened after it is closed
     * too and is not reopened.
     */
    private static void closeTo(String name, Deque<String> open, StringBuilder html) {
        while (!open.isEmpty()) {
            String top = open.pop();
            html.append("</").append(top).append(">");
            if (top.equals(name)) {
                break;
            }
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
