// Stand-in for ExoPlayer's ffmpeg extension FfmpegAudioRenderer (native, not served): decodes nothing.
package com.google.android.exoplayer2.ext.ffmpeg;

import com.google.android.exoplayer2.Renderer;

public final class FfmpegAudioRenderer implements Renderer {
    public FfmpegAudioRenderer() {}
}
