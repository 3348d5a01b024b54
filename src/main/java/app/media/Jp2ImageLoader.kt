/*
 * Loads JPEG 2000 images over the network, decodes large ones at reduced resolution, and caches
 * the result as PNG named by the URL's MD5 and maxSide. loadBitmap blocks on disk and network;
 * showImage runs it off the main thread and uses the view's tag to drop stale results.
 */
package app.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.util.BitmapUtils
import app.util.Md5Utils
import app.util.NetUtils
import com.gemalto.jp2.JP2Decoder
import config2.StoragePaths
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.uiThread
import java.io.File
import kotlin.math.max

object Jp2ImageLoader {

    /** 在非主线程执行会比较安全 */
    fun loadBitmap(url: String, maxSide: Int): Bitmap? {
        // 缓存文件路径
        val imagePath = cachePath(url, maxSide)
        // A cache hit skips the network entirely.
        if (File(imagePath).exists()) {
            return BitmapFactory.decodeFile(imagePath)
        }

        // 从网络加载/创建缓存
        val inputStream = NetUtils.openStream(url) ?: return null
        val bitmap = try {
            val mJp2Decoder = JP2Decoder(inputStream)
            val userImageHeader: JP2Decoder.Header? = mJp2Decoder.readHeader()
            if (userImageHeader != null) {
                val maxSize = max(userImageHeader.width, userImageHeader.height)
                // maxSide only picks a skip count of 2 or 1; the decoded size is not clamped to
                // maxSide.
                if (maxSize > 0) mJp2Decoder.setSkipResolutions(if (maxSize > maxSide) 2 else 1)
            }
            mJp2Decoder.decode()
        } finally {
            inputStream.close()
        }
        if (bitmap != null) {
            BitmapUtils.saveBitmap(bitmap, imagePath, Bitmap.CompressFormat.PNG, 100)
            return bitmap
        }
        return null
    }

    /** 在主线程执行 */
    fun showImage(url: String, maxSide: Int, imageView: ImageView) {
        imageView.tag = url
        doAsync {
            val bitmap = loadBitmap(url, maxSide)
            uiThread {
                // A view reused for another URL meanwhile keeps its newer image.
                if (url == imageView.tag) {
                    imageView.imageBitmap = bitmap
                }
            }
        }
    }

    /**
     * Including maxSide keeps different sizes of one URL in separate files.
     */
    fun cachePath(url: String, maxSide: Int) = StoragePaths.getImagePath("${Md5Utils.md5String(url)}_$maxSide.png")
}
