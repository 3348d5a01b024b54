// Stand-in for ExoPlayer 2.18's Format: the id and language the app reads.
package com.google.android.exoplayer2;

public final class Format {
    public final String id;
    public final String language;

    public Format(String id, String language) {
        this.id = id;
        this.language = language;
    }
}
