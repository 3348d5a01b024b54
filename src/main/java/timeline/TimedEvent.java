package timeline;

import app.util.StringUtils2;
import app.model.Duration;
import cue.CueSpan;
import cue.Container;

import java.util.ArrayList;
import java.util.List;

/**
 * TimedEvent is a container of a series of cues.
 */
public abstract class TimedEvent implements CueSpan {

    /**
     * Both flags default to false.
     */
    public boolean          hidden    = false;
    public boolean          locked    = false;
    /**
     * The custom tag of a timed event.
     * */
    public String           tag;
    /**
     * The name of a timed event.
     * */
    public String           name;
    /**
     * The cues(captions) of a timed event.
     * */
    public List<Container>  events    = new ArrayList<>();

    /**
     * The start time of a timed event.
     * */
    public   Duration startTime;
    /**
     * The end time of a timed event.
     * */
    public   Duration endTime;

    /**
     * Return the cues(captions) of a timed event.
     * */
    @Override
    public List<Container> getCues() {
        // Returns the live list, so changes made by callers affect this event.
        return events;
    }

    /**
     * Add a new cue(caption).
     * */
    public void addEvent(Container e) {
        // Appends in call order. Timing, duplicates and null are not checked.
        events.add(e);
    }

    /**
     * A helper function to join all cues/captions to export.
     * */
    public String joinEvents() {
        // One entry per cue in list order, joined with newlines. This same text is what toString
        // returns.
        String[] str = new String[events.size()];
        int i = 0;
        for (Container e : events) {
            str[i++] = e.toString();
        }
        return StringUtils2.join("\n", str);
    }

    @Override
    public String toString() {
        return joinEvents();
    }

    /**
     * Set the end time of a timed event.
     * */
    public void setEndTime(Duration endTime) {
        this.endTime = endTime;
    }

    /**
     * Set the start time of a timed event.
     * */
    public void setStartTime(Duration startTime) {
        this.startTime = startTime;
    }

    /**
     * Set the name of a timed event.
     * */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the end time of a timed event.
     * */
    @Override
    public Duration getEndTime() {
        return endTime;
    }

    /**
     * Get the start time of a timed event.
     * */
    @Override
    public Duration getStartTime() {
        return startTime;
    }
}
