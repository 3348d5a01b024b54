// Stand-in for Glide's DiskCache: only the Factory type that GlideBuilder takes.
package com.bumptech.glide.load.engine.cache;

public interface DiskCache {
    interface Factory {
    }
}
