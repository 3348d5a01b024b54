// Stand-in for ExoPlayer 2.18's Renderer (the stand-in renders nothing).
package com.google.android.exoplayer2;

public interface Renderer {
}
