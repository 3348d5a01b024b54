// Stand-in for Glide's GlideBuilder: holds the options an AppGlideModule sets.
package com.bumptech.glide;

import com.bumptech.glide.load.engine.cache.DiskCache;

public class GlideBuilder {
    private DiskCache.Factory diskCacheFactory;

    public GlideBuilder setDiskCache(DiskCache.Factory diskCacheFactory) {
        this.diskCacheFactory = diskCacheFactory;
        return this;
    }
}
