/*
 * Represents a span of time as separate hour, minute, second and millisecond fields, built either
 * from raw parts or by splitting a millisecond total. toMillis recombines the fields, and
 * compareTo and toString work on that total and the fields.
 */
package app.model;

public class Duration implements Comparable<Duration>{

    public int hours;
    public int minutes;
    public int seconds;
    public int millis;
    public final int MILLIS_PER_HOUR   = 3600000;
    public final int MILLIS_PER_MINUTE = 60000;
    public final int MILLIS_PER_SECOND = 1000;

    /**
     * The parts are stored as given and not normalised, so 90 minutes stays 90 rather than
     * becoming 1 hour 30.
     */
    public Duration(int hours, int minutes, int seconds, int millis) {
        this.setHours(hours);
        this.setMinutes(minutes);
        this.setSeconds(seconds);
        this.setMillis(millis);
    }

    public Duration(long millis) {
        // Each step takes what remains after larger units, so 3723004 ms splits into 1 h, 2 min, 3
        // s, 4 ms; a negative total gives negative fields, for example -1500 becomes 0, 0, -1,
        // -500.
        this.hours = (int)(millis / MILLIS_PER_HOUR);
        this.minutes = (int)((millis - (hours * MILLIS_PER_HOUR)) / MILLIS_PER_MINUTE);
        this.seconds = (int)((millis - ((hours * MILLIS_PER_HOUR) + (minutes * MILLIS_PER_MINUTE))) / MILLIS_PER_SECOND);
        this.millis = (int)(millis - ((hours * MILLIS_PER_HOUR) + (minutes * MILLIS_PER_MINUTE) + (seconds * MILLIS_PER_SECOND)));
    }

    public int getHours() {
        return hours;
    }

    public int getMillis() {
        return millis;
    }

    public int getSeconds() {
        return seconds;
    }

    public int getMinutes() {
        return minutes;
    }

    public long toMillis() {
        return (hours * MILLIS_PER_HOUR) + (minutes * MILLIS_PER_MINUTE) + (seconds * MILLIS_PER_SECOND) + getMillis();
    }

    public boolean isValid() {
        // Only signs are checked, so unnormalised parts such as 75 seconds still count as valid.
        return (hours >= 0 && minutes >= 0 && seconds >= 0 && millis >= 0);
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setMillis(int millis) {
        this.millis = millis;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public int compareTo(Duration other) {
        // Ordering uses the combined total, so 0:90:00.000 compares equal to 1:30:00.000.
        if (this.toMillis() == other.toMillis()) {
            return 0;
        }else if (this.toMillis() > other.toMillis()) {
            return 1;
        }else {
            return -1;
        }
    }

    @Override
    public String toString() {
        // Pads to two digits and milliseconds to three, giving 01:02:03.004.
        return String.format("%02d:%02d:%02d.%03d", hours, minutes, seconds, millis);
    }
}
