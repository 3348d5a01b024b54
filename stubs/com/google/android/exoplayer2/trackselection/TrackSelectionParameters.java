// Stand-in for ExoPlayer 2.18's TrackSelectionParameters: kept, not applied (nothing is decoded).
package com.google.android.exoplayer2.trackselection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TrackSelectionParameters {
    public static final TrackSelectionParameters DEFAULT = new Builder().build();

    public final Set<Integer> disabledTrackTypes;
    public final List<TrackSelectionOverride> overrides;
    public final List<String> preferredAudioLanguages;

    private TrackSelectionParameters(Builder builder) {
        // Shares the builder's collections, so later builder calls change these parameters too;
        // ExoPlayer's parameters keep immutable copies.
        disabledTrackTypes = builder.disabledTrackTypes;
        overrides = builder.overrides;
        preferredAudioLanguages = builder.preferredAudioLanguages;
    }

    public Builder buildUpon() {
        Builder builder = new Builder();
        builder.disabledTrackTypes.addAll(disabledTrackTypes);
        builder.overrides.addAll(overrides);
        builder.preferredAudioLanguages.addAll(preferredAudioLanguages);
        return builder;
    }

    public static class Builder {
        private final Set<Integer> disabledTrackTypes = new HashSet<>();
        private final List<TrackSelectionOverride> overrides = new ArrayList<>();
        private final List<String> preferredAudioLanguages = new ArrayList<>();

        public Builder setTrackTypeDisabled(int trackType, boolean disabled) {
            if (disabled) disabledTrackTypes.add(trackType); else disabledTrackTypes.remove(trackType);
            return this;
        }

        public Builder clearOverrides() {
            overrides.clear();
            return this;
        }

        public Builder setOverrideForType(TrackSelectionOverride override) {
            // Appends, so repeated calls pile up; ExoPlayer's version replaces any earlier
            // override of the same track type.
            overrides.add(override);
            return this;
        }

        public Builder setPreferredAudioLanguages(String... languages) {
            preferredAudioLanguages.clear();
            preferredAudioLanguages.addAll(Arrays.asList(languages));
            return this;
        }

        public TrackSelectionParameters build() {
            return new TrackSelectionParameters(this);
        }
    }
}
