package app.subtitle3

import app.storage.StoragePaths
import com.jallarix.common.model.getSubtitleDownloadPathIfIsHttp
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException
import java.io.InputStream

/*
 * Fetchers of the encrypted subtitle formats (.kkv, .plk, .ytenc) and of the packed word-list asset.
 * Only the missing native library com.valvotix.jni could decrypt them; nothing here decodes: the stub
 * server serves these files plain, so a fetch brings the file into the cache and hands back its path
 * as it is.
 */

/**.kkv 字幕：网络地址下载到缓存，返回本地路径（失败为 null）*/
class KkvCache {
    fun fetchToCache(uri: String): String? = fetchPlain(uri)

    companion object {
        @JvmStatic
        val instance = KkvCache()
    }
}

/**.ytenc 字幕：同 KkvCache*/
class YtencCache {
    fun fetchToCache(uri: String): String? = fetchPlain(uri)

    companion object {
        @JvmStatic
        val instance = YtencCache()

        /**把资源流（如打包的离线词库）存为 destZip 并返回其路径，流为空或写入失败时为 null；同样不解密*/
        @JvmStatic
        fun fetchFromStream(input: InputStream?, destZip: String): String? {
            if (input == null) return null
            return try {
                input.use { FileUtils.copyInputStreamToFile(it, File(destZip)) }
                destZip
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }
}

/**.plk 字幕：同 KkvCache*/
class PlkDownloader {
    fun downloadFile(uri: String): String? = fetchPlain(uri)

    companion object {
        @JvmStatic
        val instance = PlkDownloader()
    }
}

private fun fetchPlain(uri: String): String? =
    getSubtitleDownloadPathIfIsHttp(uri, null, StoragePaths.tempDir).ifBlank { null }
