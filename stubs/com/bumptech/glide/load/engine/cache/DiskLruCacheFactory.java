// Stand-in for Glide's DiskLruCacheFactory: the folder and size of a disk cache (the stand-in
// keeps no disk cache, so they are only held).
package com.bumptech.glide.load.engine.cache;

public class DiskLruCacheFactory implements DiskCache.Factory {
    private final String diskCacheFolder;
    private final long diskCacheSize;

    public DiskLruCacheFactory(String diskCacheFolder, long diskCacheSize) {
        this.diskCacheFolder = diskCacheFolder;
        this.diskCacheSize = diskCacheSize;
    }
}
