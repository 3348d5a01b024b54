package subtitle.model;

/**
 * One subtitle line: start and end in milliseconds, plain text and its HTML form.
 */
public class SubtitleLine {
    private int startTime;
    private int endTime;
    private String text;
    private String html;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getDuration() {
        return endTime - startTime;
    }

    /**
     * Share of Latin letters among the non-blank characters of the text, 0 to 1: an English line
     * weighs more than a Chinese one, so merged lines put English on top.
     */
    public double getWeight() {
        if (text == null) {
            return 0;
        }
        int letters = 0;
        int total = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            total++;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letters++;
            }
        }
        return total == 0 ? 0 : (double) letters / total;
    }
}
