/*
 * Exposes a timed span: its contained cues plus start and end durations.
 */
package cue;

import java.util.List;

import app.model.Duration;

public interface CueSpan {

    List<Container> getCues();

    Duration getEndTime();

    Duration getStartTime();

}
