// Stand-in for ExoPlayer 2.18's RenderersFactory.
package com.google.android.exoplayer2;

import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public interface RenderersFactory {
    /**
     * Takes only the audio listener; ExoPlayer's version also passes video, text and metadata
     * outputs.
     */
    Renderer[] createRenderers(Handler eventHandler, AudioRendererEventListener audioRendererEventListener);
}
