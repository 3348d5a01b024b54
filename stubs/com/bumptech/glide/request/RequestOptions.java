// Stand-in for Glide's RequestOptions: placeholder and error resources and the bitmap
// transformations (centerCrop, circleCrop, custom BitmapTransformations), applied in order.
package com.bumptech.glide.request;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;
import java.util.List;

public class RequestOptions {
    private static final Object CENTER_CROP = new Object();
    private static final Object CIRCLE_CROP = new Object();

    private int placeholderId;
    private int errorId;
    private final List<Object> transformations = new ArrayList<>();

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        RequestOptions options = new RequestOptions();
        options.transformations.add(transformation);
        return options;
    }

    public RequestOptions apply(RequestOptions other) {
        if (other.placeholderId != 0) placeholderId = other.placeholderId;
        if (other.errorId != 0) errorId = other.errorId;
        transformations.addAll(other.transformations);
        return this;
    }

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestOptions centerCrop() {
        // Each call appends, and every listed step runs in turn; in Glide a later transformation
        // replaces the earlier Bitmap one.
        transformations.add(CENTER_CROP);
        return this;
    }

    public RequestOptions circleCrop() {
        transformations.add(CIRCLE_CROP);
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    /** Applies the transformations to a decoded bitmap for a target of the given size. */
    public Bitmap transform(Bitmap bitmap, int outWidth, int outHeight) {
        BitmapPool pool = (width, height, config) -> Bitmap.createBitmap(width, height,
                config != null ? config : Bitmap.Config.ARGB_8888);
        Bitmap result = bitmap;
        for (Object t : transformations) {
            if (t == CENTER_CROP) {
                result = centerCrop(result, outWidth, outHeight);
            } else if (t == CIRCLE_CROP) {
                int size = Math.min(outWidth, outHeight);
                result = circle(centerCrop(result, size, size));
            } else if (t instanceof BitmapTransformation) {
                result = ((BitmapTransformation) t).transform(pool, result, outWidth, outHeight);
            }
        }
        return result;
    }

    private static Bitmap centerCrop(Bitmap source, int width, int height) {
        if (source.getWidth() == width && source.getHeight() == height) {
            return source;
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private static Bitmap circle(Bitmap square) {
        int size = square.getWidth();
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
