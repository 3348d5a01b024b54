package media

import android.graphics.Bitmap

/**
 * Box blur of a bitmap: a horizontal then a vertical pass of the given radius. With reuse the
 * bitmap itself is blurred (it must be mutable); otherwise a blurred copy is returned.
 */
object BitmapBlur {

    fun blur(bitmap: Bitmap, radius: Int, reuse: Boolean): Bitmap {
        val out = if (reuse) bitmap else bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val w = out.width
        val h = out.height
        if (radius < 1 || w == 0 || h == 0) return out
        val pixels = IntArray(w * h)
        out.getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(w * h)
        pass(pixels, tmp, w, h, radius, 1, w)
        pass(tmp, pixels, h, w, radius, w, 1)
        out.setPixels(pixels, 0, w, 0, 0, w, h)
        return out
    }

    /**
     * Averages each line of `len` pixels (stepping by `step`); `lines` lines start `lineStep` apart.
     */
    private fun pass(src: IntArray, dst: IntArray, len: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0
                val from = maxOf(0, i - r)
                val to = minOf(len - 1, i + r)
                for (k in from..to) {
                    val c = src[base + k * step]
                    a += c ushr 24; red += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                dst[base + i * step] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
