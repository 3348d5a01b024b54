/*
 * A timed event subtype; VttParser creates one for each timing line.
 */
package vtt;

import timeline.TimedEvent;

public class VttCue extends TimedEvent {
    
    public VttCue() {
        super();
    }

}
