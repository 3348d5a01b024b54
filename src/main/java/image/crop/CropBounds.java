package image.crop;

import android.graphics.RectF;

/**
 * Keeps the RectF references it is given, not copies. Changes made to those rectangles by the
 * caller show through here.
 */
public class CropBounds {
    /**
     * The RectF positions to be cropped.
     */
    public RectF cropRect;

    /**
     * The bounds of the crop image in displaying
     */
    public RectF displayRect;

    /**
     * The min scale of display image
     **/
    public float minScale;
    /**
     * The max scale of display image
     **/
    public float maxScale;


    public CropBounds(RectF cropRect, RectF displayRect, float minScale,float maxScale) {
        this.cropRect = cropRect;
        this.displayRect = displayRect;
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public RectF getDisplayRect() {
        return displayRect;
    }

    public float getMinScale() {
        return minScale;
    }
}
