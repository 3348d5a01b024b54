/*
 * Base for containers that collect CueSpan schedules in insertion order beside a free-form
 * property map; getSchedules returns the live list, so edits made through it change the container.
 */
package timeline;

import cue.CueSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EventContainer {

    public List<CueSpan>       schedules  = new ArrayList<>();

    public Map<Object, Object> properties = new HashMap<>();

    public void addSchedule(CueSpan s) {
        schedules.add(s);
    }

    public List<CueSpan> getSchedules() {
        return schedules;
    }
}
