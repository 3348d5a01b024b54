// Stand-in for ExoPlayer 2.18's AudioRendererEventListener.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {
}
