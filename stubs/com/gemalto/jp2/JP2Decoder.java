// Stand-in for JP2ForAndroid's JP2Decoder (com.gemalto.jp2, an AAR around the native OpenJPEG):
// decodes JPEG 2000 through javax.imageio, which reads it with the JPEG 2000 plugin of
// jai-imageio (com.github.jai-imageio:jai-imageio-jpeg2000 on Maven Central) when that is on the
// class path; without a reader, readHeader and decode give null.
package com.gemalto.jp2;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class JP2Decoder {
    private final byte[] data;
    private int skipResolutions;

    public JP2Decoder(InputStream input) {
        byte[] bytes;
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException e) {
            bytes = new byte[0];
        }
        data = bytes;
    }

    /** Each skipped resolution halves the decoded width and height. */
    public JP2Decoder setSkipResolutions(int skipResolutions) {
        this.skipResolutions = Math.max(0, skipResolutions);
        return this;
    }

    public Header readHeader() {
        try (ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            ImageReader reader = readerFor(stream);
            if (reader == null) {
                return null;
            }
            try {
                Header header = new Header();
                header.width = reader.getWidth(0);
                header.height = reader.getHeight(0);
                header.hasAlpha = reader.getRawImageType(0) != null
                        && reader.getRawImageType(0).getColorModel().hasAlpha();
                return header;
            } finally {
                reader.dispose();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap decode() {
        try (ImageInputStream stream = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            ImageReader reader = readerFor(stream);
            if (reader == null) {
                return null;
            }
            try {
                ImageReadParam param = reader.getDefaultReadParam();
                int step = 1 << skipResolutions;
                // Keeps every step-th pixel of a full decode; the library instead has OpenJPEG
                // discard the top resolution levels, so the result is not filtered the same way.
                param.setSourceSubsampling(step, step, 0, 0);
                BufferedImage image = reader.read(0, param);
                int width = image.getWidth();
                int height = image.getHeight();
                int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
                return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
            } finally {
                reader.dispose();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static ImageReader readerFor(ImageInputStream stream) {
        if (stream == null) {
            return null;
        }
        Iterator<ImageReader> readers = ImageIO.getImageReaders(stream);
        if (!readers.hasNext()) {
            return null;
        }
        ImageReader reader = readers.next();
        reader.setInput(stream);
        return reader;
    }

    public static class Header {
        public int width;
        public int height;
        public boolean hasAlpha;
    }
}
