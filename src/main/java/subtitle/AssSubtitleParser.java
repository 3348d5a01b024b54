/*
 * Turns ASS subtitle text into a SubtitleFile. parseStream reads the whole stream with the
 * configured encoding, and parseText feeds each line to parseLine. Style lines fill styles and a
 * Format line fills formatIndices, and Dialogue lines are read through those indices, so the
 * Format line must come before the dialogues it describes. Each dialogue's text is styled by
 * applyStyle and split into plain and HTML forms. All lines are then sorted by start time, and
 * overlapping ones are merged or dropped.
 */
package subtitle;

import app.util.TimeUtils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import subtitle.util.TimeParser;
import subtitle.util.StyledTextSplitter;

import subtitle.model.SubtitleFile;
import subtitle.model.SubtitleLine;

public class AssSubtitleParser {
    public String encoding = "UTF-8";
    /**
     * Maps a column name to its zero-based position; a later Format line overwrites the names it
     * repeats and keeps the others.
     */
    public HashMap<String, Integer> formatIndices = new HashMap<>();
    public Map<String, AssStyle> styles = new HashMap();

    public class AssStyle {
        public String name;
        public String fontName;
        public String fontSize;
        public String primaryColour;
        public String italic;
        public String bold;
        public String underline;
        public String strikeOut;

         public void setBold(String bold) {
            this.bold = bold;
        }

         public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

         public void setItalic(String italic) {
            this.italic = italic;
        }

         public void setName(String name) {
            this.name = name;
        }

         public void setPrimaryColour(String primaryColour) {
            this.primaryColour = primaryColour;
        }

         public void setStrikeOut(String strikeOut) {
            this.strikeOut = strikeOut;
        }

         public void setUnderline(String underline) {
            this.underline = underline;
        }

         public String getName() {
            return this.name;
        }

         public void setFontName(String fontName) {
            this.fontName = fontName;
        }

         /**
          * Builds an override block from the non-empty fields. Name Arial, size 20, colour
          * &H00FFFFFF and bold -1 give {\fnArial\fs20\1c&H00FFFFFF&\b1}. Flags go through
          * Math.abs, so -1 becomes 1, and a non-integer flag throws NumberFormatException. With
          * every field empty the result is {}.
          */
         public String toOverrideTags() {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            if (!TextUtils.isEmpty(this.fontName)) {
                builder.append("\\fn" + this.fontName);
            }
            if (!TextUtils.isEmpty(this.fontSize)) {
                builder.append("\\fs" + this.fontSize);
            }
            if (!TextUtils.isEmpty(this.primaryColour)) {
                // Every &H is stripped before one &H...& wrapper is added, so a colour with or
                // without the prefix comes out the same.
                builder.append("\\1c&H" + this.primaryColour.replaceAll("&H", "") + "&");
            }
            if (!TextUtils.isEmpty(this.bold)) {
                builder.append("\\b" + Math.abs(Integer.parseInt(this.bold)));
            }
            if (!TextUtils.isEmpty(this.italic)) {
                builder.append("\\i" + Math.abs(Integer.parseInt(this.italic)));
            }
            if (!TextUtils.isEmpty(this.underline)) {
                builder.append("\\u" + Math.abs(Integer.parseInt(this.underline)));
            }
            if (!TextUtils.isEmpty(this.strikeOut)) {
                builder.append("\\s" + Math.abs(Integer.parseInt(this.strikeOut)));
            }
            builder.append("}");
            return builder.toString();
        }
    }

    public AssSubtitleParser(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Reads the style from a fixed position and ignores formatIndices. For Dialogue:
     * 0,0:00:01.00,0:00:03.00,Default,... the match splits into the layer, two times, then Default
     * at index 3. A line of any other shape yields null.
     */
    public final String getStyleName(String dialogue) {
        Matcher matcher = Pattern.compile("Dialogue\\S\\s+\\d+,\\d+:\\d+:\\d+.\\d+,\\d+:\\d+:\\d+.\\d+,\\S+,").matcher(dialogue);
        if (matcher.find()) {
            return matcher.group().split(",")[3];
        }
        return null;
    }

    public String getFormat() {
        return "ass";
    }

    /**
     * True only for trimmed text that starts with { and opens with {= or {\an, ends with {\p0}, or
     * has \pos together with one of the listed tags; parseLine drops such dialogues.
     */
    public final boolean hasPositionTag(String dialogue) {
        String trim = dialogue.trim();
        return trim.startsWith("{") && (trim.startsWith("{=") || trim.startsWith("{\\an") || trim.endsWith("{\\p0}") || (trim.contains("\\pos") && (trim.contains("\\a5") || trim.contains("\\a6") || trim.contains("\\a7") || trim.contains("\\a8") || trim.contains("\\a9") || trim.contains("\\a10") || trim.contains("\\a11") || trim.contains("\\clip(") || trim.contains("\\move("))));
    }

    /**
     * Columns are taken by fixed position after the Style prefix: 0 name, 1 font, 2 size, 3
     * colour, 7 to 10 bold, italic, underline, strike-out. Fewer than eleven fields throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void parseStyle(String line) {
        String[] split = line.replaceAll("Style\\S\\s+", "").split(",");
        AssStyle style = new AssStyle();
        style.setName(split[0]);
        style.setFontName(split[1]);
        style.setFontSize(split[2]);
        style.setPrimaryColour(split[3]);
        style.setBold(split[7]);
        style.setItalic(split[8]);
        style.setUnderline(split[9]);
        style.setStrikeOut(split[10]);
        this.styles.put(style.getName(), style);
    }

    /**
     * A null stream gives null. readLine strips line ends, and each line is rejoined with \n, so
     * parseText sees uniform breaks.
     */
    public SubtitleFile parseStream(InputStream input) throws IOException {
        if (input != null) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, this.encoding));
            StringBuilder stringBuilder = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                stringBuilder.append(line + "\n");
            }
            input.close();
            reader.close();
            return parseText(stringBuilder.toString());
        }
        return null;
    }

    public final void parseLine(String line, List<SubtitleLine> subtitleLines) {
        String[] split;
        int i = 0;
        if (line.startsWith("Style")) {
            parseStyle(line);
        } else if (line.startsWith("Format")) {
            // Only a Format line naming Start, End and Text is used, so a style-section Format
            // line leaves these indices alone. Format: Layer, Start, End, ... , Text with ten
            // columns maps Start to 1, End to 2 and Text to 9.
            if (line.contains("Start") && line.contains("End") && line.contains("Text") && (split = line.replaceAll(" ", "").replaceAll("Format:", "").split(",")) != null && split.length > 0) {
                int length = split.length;
                int i3 = 0;
                while (i < length) {
                    this.formatIndices.put(split[i], Integer.valueOf(i3));
                    i3++;
                    i++;
                }
            }
        } else if (line.startsWith("Dialogue")) {
            SubtitleLine subtitleLine = new SubtitleLine();
            String[] fields = line.replaceAll("Dialogue:", "").split(",");
            Integer startIndex = this.formatIndices.get("Start");
            // A missing column, an out-of-range index or a value without a colon skips parsing, so
            // the check below sees the start SubtitleLine already holds.
            if (startIndex != null && startIndex.intValue() >= 0 && startIndex.intValue() < fields.length) {
                String startValue = fields[startIndex.intValue()];
                if (startValue != null && startValue.contains(":")) {
                    subtitleLine.setStartTime(TimeParser.parseTime(startValue));
                }
            }
            if (subtitleLine.getStartTime() < 1) {
                return;
            }
            Integer endIndex = this.formatIndices.get("End");
            if (endIndex != null && endIndex.intValue() >= 0 && endIndex.intValue() < fields.length) {
                String endValue = fields[endIndex.intValue()];
                if (endValue != null && endValue.contains(":")) {
                    subtitleLine.setEndTime(TimeParser.parseTime(endValue));
                }
            }
            if (subtitleLine.getEndTime() < 1) {
                return;
            }
            Integer textIndex = this.formatIndices.get("Text");
            if (textIndex != null && textIndex.intValue() >= 0 && textIndex.intValue() < fields.length) {
                StringBuilder builder = new StringBuilder();
                // Text is the last column and can itself contain commas, so every field from its
                // index on is rejoined: Hello and " world" give Hello, world.
                for (int i3 = textIndex.intValue(); i3 < fields.length; i3++) {
                    builder.append(builder.length() > 0 ? "," + fields[i3] : fields[i3]);
                }
                String text = builder.toString();
                if (text != null && !hasPositionTag(text)) {
                    // Splits only on the literal \N hard break; a lowercase \n stays in the text.
                    String[] textLines = text.split("\\\\[N]");
                    String html = "";
                    String plainText = "";
                    while (true) {
                        int index = i;
                        if (index >= textLines.length) {
                            break;
                        }
                        // Each segment is styled using the style named in the whole dialogue line.
                        // parts[0] feeds the plain text and parts[1] feeds the HTML, joined by a
                        // newline and <br>.
                        String[] parts = StyledTextSplitter.split(applyStyle(line, textLines[index]));
                        plainText = plainText + parts[0];
                        html = html + parts[1];
                        if (index != textLines.length - 1) {
                            plainText = plainText + "\n";
                            html = html + "<br>";
                        }
                        i = index + 1;
                    }
                    subtitleLine.setText(plainText);
                    subtitleLine.setHtml(html);
                    subtitleLines.add(subtitleLine);
                }
            }
        }
    }

    public SubtitleFile parseText(String texts) {
        SubtitleFile subtitleFile = new SubtitleFile();
        subtitleFile.setCharset(Charset.forName(this.encoding));
        subtitleFile.setFormat(getFormat());
        List<SubtitleLine> arrayList = new ArrayList();
        for (String str : texts.split("\n")) {
            parseLine(str, arrayList);
        }
        if (arrayList.size() > 0) {
            Collections.sort(arrayList, Comparator.comparingInt(SubtitleLine::getStartTime));
            LinkedList<SubtitleLine> linedSubtitles = new LinkedList();
            SubtitleLine lastLine = null;
            for (SubtitleLine subtitleItem : arrayList) {
                // A line overlapping the previous kept one is either merged into it or dropped
                if (lastLine != null && subtitleItem.getStartTime() < lastLine.getEndTime()) {
                    long overlapDuration = TimeUtils.INSTANCE.overlapDuration(lastLine.getStartTime(), lastLine.getEndTime(), subtitleItem.getStartTime(), subtitleItem.getEndTime());
                    // Merges when the starts are equal, or when they differ by under 1500, the
                    // item's duration is positive and the overlap TimeUtils reports exceeds 60% of
                    // it. For example, a 2000-long item with a reported overlap of 2000 is over
                    // 1200, so it merges.
                    if (subtitleItem.getStartTime() == lastLine.getStartTime() || (Math.abs(subtitleItem.getStartTime() - lastLine.getStartTime()) < 1500 && subtitleItem.getDuration() > 0 && ((float) overlapDuration) > ((float) subtitleItem.getDuration()) * 0.6f)) {
                        // An item weighing over 0.3 and more than the kept line goes above it, and
                        // otherwise below. The kept line's times stay unchanged, and lastLine does
                        // not move, so overlapping lines that fail the test are simply dropped.
                        if (subtitleItem.getWeight() > 0.3d && subtitleItem.getWeight() > lastLine.getWeight()) {
                            lastLine.setText(subtitleItem.getText() + "\n" + lastLine.getText());
                            lastLine.setHtml(subtitleItem.getHtml() + "<br>" + lastLine.getHtml());
                        } else {
                            lastLine.setText(lastLine.getText() + "\n" + subtitleItem.getText());
                            lastLine.setHtml(lastLine.getHtml() + "<br>" + subtitleItem.getHtml());
                        }
                    }
                    continue;
                }
                linedSubtitles.add(subtitleItem);
                lastLine = subtitleItem;
            }
            // If no dialogue was parsed, setLines is never called.
            subtitleFile.setLines(linedSubtitles);
        }
        return subtitleFile;
    }

    /**
     * Prepends the dialogue style's tags to plain runs of text and leaves runs that follow an
     * existing brace block as they are. If the style is unknown, the text is returned unchanged.
     */
    public final String applyStyle(String currentLine, String lineText) {
        String styleName = getStyleName(currentLine);
        if (!TextUtils.isEmpty(styleName)) {
            AssStyle style = this.styles.get(styleName);
            if (style != null) {
                String replaceAll = lineText.replaceAll("\\{\\r\\}", style.toOverrideTags());
                // The pattern matches a brace block plus the text up to the next {. With limit -1,
                // split gives one more piece than matches: the text before the first block, empty
                // pieces between blocks, then the remainder.
                String[] split = replaceAll.split("\\{[^\\{]+\\}[^\\{]*", -1);
                StringBuilder stringBuilder = new StringBuilder();
                Matcher matcher = Pattern.compile("\\{[^\\{]+\\}[^\\{]*").matcher(replaceAll);
                int i = 0;
                while (matcher.find()) {
                    // Only the leading piece gets tags inside the loop. Hi {\i1}there becomes the
                    // style tags, then Hi {\i1}there, while {\b1}Bold has an empty leading piece
                    // and gains nothing.
                    if (i == 0 && split.length > 0 && !TextUtils.isEmpty(split[0])) {
                        stringBuilder.append(style.toOverrideTags() + split[0]);
                    }
                    String group = matcher.group();
                    int next = i + 1;
                    if (next >= split.length) {
                        break;
                    }
                    stringBuilder.append(group);
                    i = next;
                }
                // i is still 0 here only when nothing matched, so plain Hello becomes the style
                // tags followed by Hello.
                if (i == 0 && split.length > 0 && !TextUtils.isEmpty(split[0])) {
                    stringBuilder.append((style.toOverrideTags() + split[0]));
                }
                // Leftover pieces, such as text from a { with no closing brace, also get the style
                // tags.
                for (int i2 = i + 1; i2 < split.length; i2++) {
                    if (!TextUtils.isEmpty(split[i2])) {
                        stringBuilder.append((style.toOverrideTags() + split[i2]));
                    }
                }
                return stringBuilder.toString();
            }
        }
        return lineText;
    }

}
