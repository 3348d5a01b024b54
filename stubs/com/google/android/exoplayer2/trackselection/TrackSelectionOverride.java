// Stand-in for ExoPlayer 2.18's TrackSelectionOverride.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;

public final class TrackSelectionOverride {
    public final TrackGroup mediaTrackGroup;
    public final int trackIndex;

    /**
     * The index is not range-checked here; ExoPlayer's throws IndexOutOfBoundsException for an
     * index outside the group.
     */
    public TrackSelectionOverride(TrackGroup mediaTrackGroup, int trackIndex) {
        this.mediaTrackGroup = mediaTrackGroup;
        this.trackIndex = trackIndex;
    }
}
