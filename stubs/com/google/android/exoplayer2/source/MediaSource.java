// Stand-in for ExoPlayer 2.18's MediaSource: its Factory hands the player the data source to open.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSource {
    interface Factory {
        DataSource.Factory getDataSourceFactory();
    }
}
