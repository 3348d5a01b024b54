/*
 * Runs the system create-document flow. createDocument launches the picker and remembers the
 * CreateFileInfo under a key built from the activity class name and request code. The activity's
 * result callback then calls hasPendingRequest and saveResult. saveResult removes the entry,
 * writes the content into a temp file, and copies it into the document the user picked.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.DocumentsContract
import app.util2.booleanOrFalse
import java.io.FileInputStream
import java.io.OutputStream

object DocumentSaver {
    /**
     * Computed on first access of this object, so ContextHolder must already be initialized.
     */
    var tempDir: String = FileUtils2.ensureFolder(DeviceInfo.cachePath + "/temp")
    val pendingRequests = HashMap<String, CreateFileInfo>()

    fun createDocument(activity: Activity, createInfo: CreateFileInfo) {
        val intent = (Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
            .setType(createInfo.mimeType)
            .putExtra(Intent.EXTRA_TITLE, createInfo.fileName)
            .putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse("content://com.android.externalstorage.documents/document/primary:Documents")))
        // The request code comes from IdGenerator. The entry is stored only if launching the
        // picker did not throw, so a failed launch leaves nothing pending.
        val cookie = IdGenerator.next();
        try {
            activity.startActivityForResult(intent, cookie)
            // The key joins the class name and code, for example "MainActivity" + 5 gives
            // "MainActivity5". Two instances of the same activity class therefore share keys.
            pendingRequests[activity.javaClass.name + cookie] = createInfo
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openOutputStream(activity: Activity, resultData: Intent?): OutputStream? {
        if (resultData != null && resultData.data != null) {
            try {
                return activity.contentResolver.openOutputStream(resultData.data!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Copies the prepared temp file into the document the user picked.
     * Returns the request's info only when the copy succeeded.
     */
    fun saveResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): CreateFileInfo? {
        // The entry is removed even when the user cancels, so each request is handled at most
        // once.
        val info = pendingRequests.remove(activity.javaClass.name + requestCode)
        if (info != null && resultCode == Activity.RESULT_OK) {
            var output: OutputStream? = null
            try {
                output = openOutputStream(activity, data)
                if (output != null) {
                    try {
                        // writeFile does nothing if the file was already written, so a repeated
                        // save reuses the temp file.
                        info.writeFile()
                        val file = info.file
                        if (file?.exists().booleanOrFalse()) {
                            val fis = FileInputStream(file!!)
                            try {
                                NetUtils.copyStream(fis, output)
                                return info
                            } catch (e: Exception) {
                                e.printStackTrace()
                            } finally {
                                fis.close()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } finally {
                // The output stream is closed on every path, including after the early return of
                // info.
                output?.close()
            }
        }
        return null
    }

    fun hasPendingRequest(activity: Activity, requestCode: Int): Boolean {
        return pendingRequests.containsKey(activity.javaClass.name + requestCode)
    }
}
