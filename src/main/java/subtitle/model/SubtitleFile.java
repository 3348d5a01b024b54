package subtitle.model;

import java.nio.charset.Charset;
import java.util.List;

/**
 * A parsed subtitle file: its charset, format name ("ass") and lines in time order.
 */
public class SubtitleFile {
    private Charset charset;
    private String format;
    private List<SubtitleLine> lines;

    public void setCharset(Charset charset) {
        this.charset = charset;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setLines(List<SubtitleLine> lines) {
        this.lines = lines;
    }

    public List<SubtitleLine> getLines() {
        return lines;
    }
}
