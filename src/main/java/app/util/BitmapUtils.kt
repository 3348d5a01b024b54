/*
 * Converts between Drawable and Bitmap, rescales bitmaps, saves them to files, and checks whether
 * an image is close to a single colour. Each method is independent and stateless. The scaling
 * methods return a new bitmap and leave the input unchanged, except when the size already matches.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.math.max

object BitmapUtils {

    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }
        // A drawable without an intrinsic size, such as a plain colour, reports -1, so each side
        // is raised to at least 1 pixel.
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /** 可接受任何 Drawable。
     * - 若是 BitmapDrawable：直接取 bitmap
     * - 否则：走 drawableToBitmap 渲染
     */
    fun toBitmap(d: Drawable?): Bitmap? {
        if (d == null) return null
        // A BitmapDrawable hands back its own bitmap and is not re-rendered.
        return if (d is BitmapDrawable) d.bitmap else drawableToBitmap(d)
    }

    /**
     * 判断图片是否为低对比度（纯色或接近纯色）
     *
     * 通过采样图片像素，计算亮度最大值与最小值之差来判断对比度。
     * 纯白、纯黑或单色图片的亮度差会很小。
     *
     * @return true表示是低对比度图片（应该被过滤）
     */
    fun isLowContrast(bitmap: Bitmap): Boolean {
        try {
            val sampleSize = 50 // 采样网格大小
            val width = bitmap.width
            val height = bitmap.height

            // 计算采样步长
            val stepX = maxOf(width / sampleSize, 2)
            val stepY = maxOf(height / sampleSize, 2)

            var minBrightness = 255.0
            var maxBrightness = 0.0

            // 采样计算亮度的最小值和最大值
            for (x in 0 until width step stepX) {
                for (y in 0 until height step stepY) {
                    val pixel = bitmap.getPixel(x, y)

                    // 计算亮度（YUV公式）
                    val brightness = Color.red(pixel) * 0.299 +
                                   Color.green(pixel) * 0.587 +
                                   Color.blue(pixel) * 0.114

                    // The first sample at (0,0) seeds both extremes, so the 255.0 and 0.0 starting
                    // values never affect the result.
                    if (x == 0 && y == 0) {
                        minBrightness = brightness
                        maxBrightness = brightness
                    } else {
                        if (brightness > maxBrightness) maxBrightness = brightness
                        if (brightness < minBrightness) minBrightness = brightness
                    }
                }
            }

            // 如果最大亮度和最小亮度差距很小，说明是低对比度图片
            val contrastRange = maxBrightness - minBrightness
            // Brightness runs from 0 to 255; for example, samples ranging only from 200 to 240
            // give a range of 40, which counts as low contrast.
            return contrastRange < 50.0 // 对比度范围小于50认为是纯色图片

        } catch (e: Exception) {
            e.printStackTrace()
            return false // 出错时不过滤
        }
    }


    /**
     * 以最大边为准，在保持长宽比的前提下，缩放图片
     */
    fun scaleToMax(bitmap: Bitmap?, maxSize: Int): Bitmap? {
        if (bitmap == null) {
            return null
        }
        val maxBound = max(bitmap.width, bitmap.height)
        // Images are scaled down as well as up; for example, 800x400 with maxSize 200 gives a
        // scale of 0.25 and a 200x100 result.
        if (maxBound == maxSize) {
            return bitmap
        }
        val scale = maxSize.toFloat() / maxBound
        val w = (bitmap.width * scale).toInt()
        val h = (bitmap.height * scale).toInt()
        // If the source config is null, ARGB_8888 is used.
        val scaledBitmap = Bitmap.createBitmap(w, h, bitmap.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(scaledBitmap)
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val paint = Paint()
        paint.isAntiAlias = true
        val rSrc = Rect(0, 0, bitmap.width, bitmap.height)
        val rDst = Rect(0, 0, scaledBitmap.width, scaledBitmap.height)
        canvas.drawBitmap(bitmap, rSrc, rDst, paint)
        return scaledBitmap
    }

    /**
     * 保存图片
     *
     * @param bm 所要保存的图片
     * @param savePath 保存路径
     */
    fun saveBitmap(
        bm: Bitmap, savePath: String, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        quality: Int = 100
    ): Boolean {
        val file = File(savePath)
        val parent = file.parentFile
        val dirPath = parent.absolutePath
        // The parent directory is passed to FileUtils2.ensureFolder before the file is opened.
        FileUtils2.ensureFolder(dirPath)
        var output: FileOutputStream? = null
        try {
            output = FileOutputStream(savePath)
            // The result is whatever compress reports; a missing path yields false, and the stream
            // is closed in every case.
            return bm.compress(format, quality, output)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            output?.close()
        }
        return false
    }

    fun scaleTo(bitmap: Bitmap?, w: Int, h: Int): Bitmap? {
        if (bitmap == null) {
            return null
        }
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        // Each axis scales independently, so the aspect ratio is not kept; for example, 100x50
        // scaled to 200x200 uses factors 2 and 4.
        val scaleWidth = w.toFloat() / width
        val scaleHeight = h.toFloat() / height
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    fun toDrawable(context: Context, b: Bitmap?): Drawable? {
        if (b == null) {
            return null
        }
        return BitmapDrawable(context.resources, b)
    }
}
