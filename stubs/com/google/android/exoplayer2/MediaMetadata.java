// Stand-in for ExoPlayer 2.18's MediaMetadata (passed to a listener the app leaves empty).
package com.google.android.exoplayer2;

public final class MediaMetadata {
    public static final MediaMetadata EMPTY = new MediaMetadata();
}
