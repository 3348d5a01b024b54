// Stand-in for ExoPlayer 2.18's DefaultRenderersFactory: lists the audio renderers a subclass adds.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import java.util.ArrayList;

/**
 * Only audio renderers are requested, so the array holds whatever buildAudioRenderers adds;
 * ExoPlayer's factory also builds video, text and metadata renderers.
 */
public class DefaultRenderersFactory implements RenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    private final Context context;
    private int extensionRendererMode = EXTENSION_RENDERER_MODE_OFF;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }

    public DefaultRenderersFactory setExtensionRendererMode(int extensionRendererMode) {
        this.extensionRendererMode = extensionRendererMode;
        return this;
    }

    @Override
    public Renderer[] createRenderers(Handler eventHandler, AudioRendererEventListener audioRendererEventListener) {
        ArrayList<Renderer> out = new ArrayList<>();
        buildAudioRenderers(context, extensionRendererMode, MediaCodecSelector.DEFAULT, false,
                AudioSink.NONE, eventHandler, audioRendererEventListener, out);
        return out.toArray(new Renderer[0]);
    }

    /**
     * Adds nothing here, so the array stays empty unless a subclass fills it; ExoPlayer's version
     * adds a MediaCodec audio renderer and, depending on the mode, extension renderers.
     */
    protected void buildAudioRenderers(Context context, int extensionRendererMode,
            MediaCodecSelector mediaCodecSelector, boolean enableDecoderFallback, AudioSink audioSink,
            Handler eventHandler, AudioRendererEventListener eventListener, ArrayList<Renderer> out) {
    }
}
