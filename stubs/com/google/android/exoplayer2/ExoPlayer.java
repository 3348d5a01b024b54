// Stand-in for ExoPlayer 2.18's ExoPlayer and its Builder; the player it builds decodes nothing.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public interface ExoPlayer extends Player {

    TrackSelector getTrackSelector();

    final class Builder {
        private final Context context;
        private final RenderersFactory renderersFactory;
        private TrackSelector trackSelector;
        private MediaSource.Factory mediaSourceFactory;

        public Builder(Context context) {
            this(context, new DefaultRenderersFactory(context));
        }

        public Builder(Context context, RenderersFactory renderersFactory) {
            this.context = context;
            this.renderersFactory = renderersFactory;
        }

        public Builder setTrackSelector(TrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public Builder setMediaSourceFactory(MediaSource.Factory mediaSourceFactory) {
            this.mediaSourceFactory = mediaSourceFactory;
            return this;
        }

        /**
         * Can run more than once, and setters still work afterwards; ExoPlayer's Builder throws
         * IllegalStateException on a second build.
         */
        public ExoPlayer build() {
            TrackSelector selector = trackSelector != null ? trackSelector : new DefaultTrackSelector(context);
            MediaSource.Factory factory = mediaSourceFactory != null ? mediaSourceFactory : new DefaultMediaSourceFactory(context);
            return new ExoPlayerImpl(context, renderersFactory, selector, factory);
        }
    }
}
