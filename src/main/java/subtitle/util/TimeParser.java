/*
 * Converts subtitle time stamps to milliseconds, reading the parts from the right: seconds and
 * fraction, then minutes, then hours.
 */
package subtitle.util;

/**
 * Subtitle time stamps to milliseconds.
 */
public class TimeParser {
    /**
     * Reads [h:]m:s with an optional fraction after "." or ",": "0:00:01.50" gives 1500,
     * "01:02:03,004" gives 3723004. Anything unreadable gives 0.
     */
    public static int parseTime(String value) {
        try {
            String[] parts = value.trim().split(":");
            String[] secs = parts[parts.length - 1].split("[.,]");
            long millis = 0;
            if (secs.length > 1 && !secs[1].isEmpty()) {
                // Pads or cuts the fraction to three digits: ".5" gives 500 ms and ".1234" gives
                // 123 ms.
                String fraction = (secs[1] + "00").substring(0, 3);
                millis = Integer.parseInt(fraction);
            }
            long seconds = Integer.parseInt(secs[0].trim());
            if (parts.length > 1) {
                seconds += Integer.parseInt(parts[parts.length - 2].trim()) * 60L;
            }
            if (parts.length > 2) {
                seconds += Integer.parseInt(parts[parts.length - 3].trim()) * 3600L;
            }
            return (int) (seconds * 1000 + millis);
        } catch (Exception e) {
            // Also reached on null input, empty parts or non-digits.
            return 0;
        }
    }
}
