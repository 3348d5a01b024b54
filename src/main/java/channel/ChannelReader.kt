package channel

import android.content.Context
import java.util.zip.ZipFile

/**
 * Reads the distribution channel written into the installed package as META-INF/channel.
 */
object ChannelReader {
    @JvmStatic
    fun getChannel(context: Context): String? {
        return try {
            ZipFile(context.packageCodePath).use { zip ->
                val entry = zip.getEntry("META-INF/channel") ?: return null
                zip.getInputStream(entry).bufferedReader().use { it.readText().trim() }
            }
        } catch (e: Exception) {
            null
        }
    }
}
