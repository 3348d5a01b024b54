// Stand-in for ExoPlayer 2.18's AudioSink (nothing is played out).
package com.google.android.exoplayer2.audio;

public interface AudioSink {
    AudioSink NONE = new AudioSink() {};
}
