// Stand-in for ExoPlayer 2.18's AudioAttributes (passed to a listener the app leaves empty).
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
    public static final AudioAttributes DEFAULT = new AudioAttributes();
}
