// Stand-in for ExoPlayer 2.18's Tracks: the stand-in player decodes nothing, so it reports none.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Collections;
import java.util.List;

public final class Tracks {
    public static final Tracks EMPTY = new Tracks(Collections.emptyList());

    private final List<Group> groups;

    public Tracks(List<Group> groups) {
        this.groups = groups;
    }

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * Any group of that type counts; ExoPlayer's version also needs a track in the group that the
     * device can play.
     */
    public boolean isTypeSupported(int trackType) {
        for (Group group : groups) {
            if (group.getType() == trackType) return true;
        }
        return false;
    }

    public static final class Group {
        public final int length;
        private final TrackGroup mediaTrackGroup;
        private final int type;
        private final boolean selected;

        public Group(TrackGroup mediaTrackGroup, int type, boolean selected) {
            this.mediaTrackGroup = mediaTrackGroup;
            this.length = mediaTrackGroup.length;
            this.type = type;
            this.selected = selected;
        }

        public int getType() {
            return type;
        }

        public boolean isSelected() {
            return selected;
        }

        public TrackGroup getMediaTrackGroup() {
            return mediaTrackGroup;
        }

        public Format getTrackFormat(int trackIndex) {
            return mediaTrackGroup.getFormat(trackIndex);
        }
    }
}
