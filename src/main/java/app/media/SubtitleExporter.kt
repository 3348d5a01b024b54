/*
 * Hands files to DocumentSaver for the user to save. This is either an audio file copied from a
 * local path resolved from its URL, or subtitle frames written through
 * app.config2.SubtitleExporter. Each builds a CreateFileInfo with a name and MIME type, plus a
 * Writable whose writeTo fills the chosen output stream, closes it and returns whether writing
 * succeeded.
 */
package app.media

import android.app.Activity
import app.storage.StoragePaths
import toast.ToastHelper
import app.util.CreateFileInfo
import app.util.DocumentSaver
import app.util.MimeTypes
import app.util.NetUtils
import app.util.Writable
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.getDownloadMd5PathIfIsHttp
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream

object SubtitleExporter {
  internal fun saveAudioFile(
      activity: Activity, url: String?, audioFileName: String, callback: ((String) -> Unit)?,
  ) {
    // A null or blank URL does nothing: no document is created and no message is shown.
    if (!url.isNullOrBlank()) {
      val saveInfo = CreateFileInfo(audioFileName, "audio/*").setSaver(
          object : Writable {
            @Throws(IOException::class)
            override fun writeTo(outStream: OutputStream): Boolean {
              var ok = false
              var path: String? = null
              try {
                // A blank resolved path leaves ok false, so the write reports failure.
                path = getDownloadMd5PathIfIsHttp(url, StoragePaths.externalDir)
                if (!path.isNullOrBlank()) {
                  NetUtils.copyStream(FileInputStream(File(path)), outStream)
                  ok = true
                }
              } catch (ex: Exception) {
                ex.printStackTrace()
                ok = false
              } finally {
                outStream.close()
              }

              // Only after a successful copy does the callback run on the activity's UI thread,
              // receiving the local source path.
              if (ok) {
                callback?.let { activity.runOnUiThread { it(path.orEmpty()) } }
              }

              return ok
            }
          },
      )
      // saveEnabled is true only when no callback was given.
      saveInfo.saveEnabled = callback == null
      DocumentSaver.createDocument(activity, saveInfo)
    }
  }

  fun exportSubtitles(
      activity: Activity,
      allFrames: List<SubTitleFrame>,
      subtitleFileName: String,
  ) {
    if (allFrames.isNotEmpty()) {
      DocumentSaver.createDocument(
          activity,
          CreateFileInfo(subtitleFileName, MimeTypes.getMimeType(subtitleFileName)).setSaver(
              object : Writable {
                @Throws(IOException::class)
                override fun writeTo(outStream: OutputStream): Boolean {
                  try {
                    // This is fully qualified because this object has the same simple name,
                    // SubtitleExporter.
                    app.config2.SubtitleExporter.export(allFrames, outStream)
                  } catch (ex: Exception) {
                    ex.printStackTrace()
                    return false
                  } finally {
                    outStream.close()
                  }
                  return true
                }
              },
          ),
      )
    } else {
      // With no frames, no document is created and only a toast is shown.
      ToastHelper.makeText(activity, "读取字幕失败", 1).show()
    }
  }
}
