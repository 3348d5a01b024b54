package image.crop;

import android.graphics.Bitmap;
import android.net.Uri;

/** Options of a crop operation. */
public class CropOptions {
    /** Parameters of the crop. */
    public CropParams cropParams;

    /** Max width of the image */
    public int maxWidth;
    /** Max height of the image */
    public int maxHeight;

    /** File format of the cropped image */
    public Bitmap.CompressFormat format;
    /** Compression quality of the cropped image */
    public int quality;

    /** Uri of the source image */
    public Uri sourceUri;
    /** Uri of the destination */
    public Uri destinationUri;

    /** Full path of the source image */
    public String sourcePath;
    /** Full path of the destination */
    public String destinationPath;

    /**
     * Stores values as given, with no range or null checks. The source and destination Uris are
     * not set here and stay null until their setters are called. The parameter named cropRect
     * becomes cropParams.
     */
    public CropOptions(int maxWidth, int maxHeight,
                       Bitmap.CompressFormat format, int quality,
                       String sourcePath, String destinationPath,
                       CropParams cropRect) {

        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.format = format;
        this.quality = quality;
        this.sourcePath = sourcePath;
        this.destinationPath = destinationPath;
        this.cropParams = cropRect;
    }

    /** Getters/Setters **/
    public int getMaxHeight() {
        return maxHeight;
    }

    public Bitmap.CompressFormat getFormat() {
        return format;
    }

    public int getQuality() {
        return quality;
    }

    public Uri getDestinationUri() {
        return destinationUri;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public CropParams getCropParams() {
        return cropParams;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    /**
     * Only the Uri fields have setters. Every other field is set once in the constructor or
     * written directly, since all fields are public.
     */
    public void setDestinationUri(Uri destinationUri) {
        this.destinationUri = destinationUri;
    }

    public void setSourceUri(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

}
