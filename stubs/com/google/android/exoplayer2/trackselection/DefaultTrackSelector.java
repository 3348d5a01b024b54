// Stand-in for ExoPlayer 2.18's DefaultTrackSelector: nothing is decoded, so no groups are mapped.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

import com.google.android.exoplayer2.source.TrackGroupArray;

public class DefaultTrackSelector extends TrackSelector {
    private MappedTrackInfo currentMappedTrackInfo;

    public DefaultTrackSelector(Context context) {
    }

    public MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    public static final class MappedTrackInfo {
        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return TrackGroupArray.EMPTY;
        }
    }
}
