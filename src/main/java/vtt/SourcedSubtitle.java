/*
 * An event container carrying an integer source code, annotated SubTitleSource and defaulting to
 * 0.
 */
package vtt;

import com.jallarix.common.model.SubTitleSource;

import timeline.EventContainer;

public class SourcedSubtitle extends EventContainer {

    /**
     * VttParser sets this to 1 when it reads an "origin:" header line.
     */
    @SubTitleSource public int source = 0;

    public SourcedSubtitle() {
        super();
    }

    public int getSource() { return this.source; }
    public void setSource(int source) { this.source = source; }
    
}
