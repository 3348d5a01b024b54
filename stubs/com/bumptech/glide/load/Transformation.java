// Stand-in for Glide's Transformation: a change applied to a decoded resource, with the key that
// names it in the cache.
package com.bumptech.glide.load;

import java.security.MessageDigest;

public interface Transformation<T> {
    void updateDiskCacheKey(MessageDigest messageDigest);
}
