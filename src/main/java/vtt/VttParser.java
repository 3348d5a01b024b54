package vtt;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.model.Duration;
import app.model.ItemList;
import app.model.TextItem;
import timeline.TimedEvent;

/**
 * Line-based state machine for VTT, SRT and srtx. A timing line opens a cue, the lines after it
 * become its text (srtx [MARK:] and [NOTE:] lines set its flags), and a blank line closes it.
 */
public class VttParser {

    public enum ParseState {
        NONE,
        CUE_TIMECODE,
        CUE_TEXT;

        public static ParseState[] all() {
            return new ParseState[]{NONE, CUE_TIMECODE, CUE_TEXT};
        }
    }

    public String charset;

    public VttParser(String charset) {
        this.charset = charset;
    }

    public SourcedSubtitle parse(InputStream inputStream) throws IOException {
        return parseInternal(inputStream, true);
    }

    public SourcedSubtitle parseInternal(InputStream inputStream, boolean strictly) throws IOException {
        SourcedSubtitle subtitle = new SourcedSubtitle();
        TimedEvent cue = null;
        // An unknown charset name makes InputStreamReader throw UnsupportedEncodingException,
        // which is an IOException.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, charset));
        ParseState currentState = ParseState.NONE;
        String line;
        int indexCue = 1;
        while ((line = bufferedReader.readLine()) != null) {
            line = line.trim();

            // This check runs before the state checks, so any line starting with "webvtt" in any
            // case is dropped, even inside a cue.
            if (line.toLowerCase().startsWith("webvtt")) {
                continue;
            }

            // Only a timing line ("-->") opens a cue. Other lines outside a cue (SRT counters, VTT
            // cue ids and notes) are skipped; an srtx "origin:" header marks the file as source 1.
            if (currentState == ParseState.NONE) {
                if (!line.contains("-->")) {
                    if (line.startsWith("origin:")) {
                        subtitle.setSource(1);
                    }
                    continue;
                }
                cue = new VttCue();
                // Cue names are 1-based and count every cue opened.
                cue.setName(""+indexCue);
                indexCue++;

                Duration starts;
                Duration ends;
                if (!line.contains("-->")) {
                    starts = new Duration(0, 0, 0, 0);
                    ends = new Duration(0, 0, 0, 0);
                } else {
                    String[] splits = line.split("-->");
                    if (splits.length > 1) {
                        starts = parseTimestamp(splits[0].trim());
                        // VTT cue settings may follow the end time.
                        ends = parseTimestamp(splits[1].trim().split("\\s+")[0]);
                    } else {
                        starts = new Duration(0, 0, 0, 0);
                        ends = new Duration(0, 0, 0, 0);
                    }
                }

                cue.setStartTime(starts);
                cue.setEndTime(ends);
                currentState = ParseState.CUE_TIMECODE;

            } else if (line.startsWith("[MARK:]") && cue != null) {
                // srtx: the frame is collected
                cue.locked = "1".equals(line.substring(7).trim());
            } else if (line.startsWith("[NOTE:]") && cue != null) {
                // srtx: the frame's note
                cue.tag = line.substring(7);
            } else if (!line.isEmpty() && (currentState == ParseState.CUE_TIMECODE || currentState == ParseState.CUE_TEXT)) {
                ItemList list = new ItemList();
                list.add(new TextItem(line));
                
                cue.addEvent(list);
                currentState = ParseState.CUE_TEXT;

            } else if (line.isEmpty()) {
                subtitle.addSchedule(cue);
                cue = null;
                currentState = ParseState.NONE;

            } else {
                Log.e("SubtitleParsingException", String.format("Unexpected line: %s", line));
            }
        }

        // This adds the last cue when the file does not end with a blank line.
        if (cue != null) {
            subtitle.addSchedule(cue);
        }
        
        return subtitle;
    }

    /**
     * Expects [h:]m:s with the fraction after "." (VTT) or "," (SRT): "01:02:03.250" and
     * "01:02:03,250" give 1h 2m 3s 250 ms, "01:02.500" gives 1m 2s 500 ms. The fraction is read
     * as a decimal fraction, so ".5" gives 500 ms.
     */
    public final Duration parseTimestamp(String input) {
        try {
            String[] parts2 = input.split("[.,]");

            // milliseconds part after the dot or comma
            int milliseconds;
            if (parts2.length > 1)
                milliseconds = Integer.parseInt((parts2[1].trim() + "00").substring(0, 3));
            else
                milliseconds = 0;

            String[] parts3 = parts2[0].split(":");
            int hour = 0;
            int min = 0;
            int sec = 0;
            if (parts3.length >= 3) {
                hour = Integer.parseInt(parts3[0].trim());
                min = Integer.parseInt(parts3[1].trim());
                sec = Integer.parseInt(parts3[2].trim());
            } else if (parts3.length == 2) {
                min = Integer.parseInt(parts3[0].trim());
                sec = Integer.parseInt(parts3[1].trim());
            }

            return new Duration(hour, min, sec, milliseconds);

        } catch (Exception e) {
            // Any parse failure is printed and returns a zero duration instead of throwing.
            e.printStackTrace();
            return new Duration(0, 0, 0, 0);
        }
    }

}
