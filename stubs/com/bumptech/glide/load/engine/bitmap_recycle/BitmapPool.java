// Stand-in for Glide's BitmapPool: here it only makes a new bitmap of the asked size.
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(int width, int height, Bitmap.Config config);
}
