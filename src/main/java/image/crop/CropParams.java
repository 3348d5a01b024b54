/*
 * A crop mode plus an aspect ratio held as two ints, compared and hashed by all three fields.
 */
package image.crop;

public class CropParams {

    public int ratioX;
    public int ratioY;
    public int mode;

    public CropParams(int mode, int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        this.mode = mode;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // CropParams.
        if (o == null || getClass() != o.getClass()) return false;

        CropParams that = (CropParams) o;

        if (ratioX != that.ratioX) return false;
        if (ratioY != that.ratioY) return false;
        return mode == that.mode;
    }

    @Override
    public int hashCode() {
        // Mode 1 with ratio 16:9 gives 1, then 31 * 1 + 16 = 47, then 31 * 47 + 9 = 1466.
        int result = mode;
        result = 31 * result + ratioX;
        result = 31 * result + ratioY;
        return result;
    }
}
