// Stand-in for ExoPlayer 2.18's TrackSelector.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
