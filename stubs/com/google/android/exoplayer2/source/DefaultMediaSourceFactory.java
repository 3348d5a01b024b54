// Stand-in for ExoPlayer 2.18's DefaultMediaSourceFactory: keeps the DataSource.Factory.
package com.google.android.exoplayer2.source;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

/**
 * Only hands out its data source factory, which the player opens itself; ExoPlayer's factory
 * builds media sources from it.
 */
public final class DefaultMediaSourceFactory implements MediaSource.Factory {
    private final DataSource.Factory dataSourceFactory;

    public DefaultMediaSourceFactory(Context context) {
        this(() -> new DefaultDataSource(context, false));
    }

    public DefaultMediaSourceFactory(DataSource.Factory dataSourceFactory) {
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }
}
