/*
 * Resolves a Uri or a path string to a display name or an input stream. resolveDisplayName tries
 * DocumentFile, then provider-specific document IDs, content queries through queryFileName, or the
 * file path. When none of these gives a name, it falls back to the last path component of the
 * decoded Uri string. parseUri turns a string into a Uri, and openInputStream2/openInputStream3
 * open it through the ContentResolver or NetUtils and wrap the result so it can be marked and
 * reset.
 */
package app.util

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import java.io.File
import java.io.InputStream
import java.net.URLDecoder

object UriUtils2 {
    fun queryFileName(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        // DATA is the second choice, read only when DISPLAY_NAME is null or blank.
        val uriProjection = arrayOf(OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA)

        var query: Cursor? = null
        return try {
            query = context.contentResolver.query(
                uri,
                uriProjection,
                selection,
                selectionArgs,
                null
            )

            if (query != null && query.moveToFirst()) {
                val column = uriProjection[0]
                // getColumnIndexOrThrow throws if the cursor lacks the column, and the catch below
                // then returns null.
                val displayName = query.getString(query.getColumnIndexOrThrow(column))
                if (displayName != null && !displayName.isBlank()) {
                    return displayName
                }

                val column22 = uriProjection[1]
                val temp = query.getString(query.getColumnIndexOrThrow(column22))
                if (temp != null && !temp.isBlank()) {
                    val fileName = File(temp).name
                    // A path name without a dot is rejected, so a DATA value like /storage/x/file
                    // yields null rather than file.
                    if (fileName.contains(".")) {
                        return fileName
                    }
                }
            }
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // The cursor is closed on every path, including the early returns inside try.
            query?.close()
        }
    }

    fun resolveDisplayName(uri: Uri): String {
        val context = ContextHolder.getContext()
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val doc = DocumentFile.fromSingleUri(context, uri)
            if (doc != null) {
                val displayName = doc.name
                if (displayName != null && !displayName.isBlank()) {
                    return displayName
                }
            }

            val docId = DocumentsContract.getDocumentId(uri)
            if ("com.android.externalstorage.documents" == uri.authority) {
                // External storage IDs have the form volume:path, and only the primary volume is
                // handled; the part after the first colon is returned, so primary:Download/a.txt
                // gives Download/a.txt.
                val split = docId.split(":").toTypedArray()
                if ("primary".equals(split[0], ignoreCase = true)) {
                    return split[1]
                }
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                // The document id is parsed as a numeric row id and appended to the public
                // downloads URI.
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    docId.toLong()
                )
                val displayName = queryFileName(context, contentUri, null, null)
                if (displayName != null && !displayName.isBlank()) {
                    return displayName
                }
            } else if ("com.android.providers.media.documents" == uri.authority) {
                // Media IDs have the form type:id, so image:42 queries the images table for _id
                // 42.
                val split = docId.split(":").toTypedArray()

                val contentUri = when (split[0]) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }

                val selectionArgs = arrayOf(split[1])
                if (contentUri != null) {
                    val displayName = queryFileName(
                        context,
                        contentUri,
                        "_id=?",
                        selectionArgs
                    )
                    if (displayName != null && !displayName.isBlank()) {
                        return displayName
                    }
                }
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // For this authority the name comes from the last path segment, without a query.
            val displayName: String? = if ("com.google.android.apps.photos.content" == uri.authority) {
                uri.lastPathSegment
            } else {
                queryFileName(context, uri, null, null)
            }

            if (displayName != null && !displayName.isBlank()) {
                return displayName
            }
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // For file URIs the full path is returned, not just the file name.
            val displayName = uri.path
            if (displayName != null && !displayName.isBlank()) {
                return displayName
            }
        }

        val originalUri = URLDecoder.decode(uri.toString())
        return File(originalUri).name
    }

    fun parseUri(uriStr : String?): Uri? {
        if (uriStr == null || TextUtils.isEmpty(uriStr)) return null
        if (uriStr.contains("://")) {
            return Uri.parse(uriStr)
        } else if (uriStr.startsWith("/mnt/content/")) {
            return Uri.parse(uriStr.replace("/mnt/content/", "content://"))
        } else if (File(uriStr).exists()) {
            return Uri.fromFile(File(uriStr))
        }
        return null
    }

    fun openInputStream3(uri : Uri?): InputStream? {
        if (uri == null) return null
        val scheme = uri.scheme
        // Only the schemes listed below are opened; any other or empty scheme gives null, and
        // exceptions are printed and also give null.
        if (!TextUtils.isEmpty(scheme)) {
            try {
                when (scheme) {
                    "file", "content", "android.resource" -> {
                        // Both branches go through toMarkableStream, so the returned stream is
                        // already marked at its start.
                        return NetUtils.toMarkableStream(ContextHolder.getContext().contentResolver.openInputStream(uri))
                    }
                    "http", "https" -> {
                        return NetUtils.toMarkableStream(NetUtils.openStream(uri.toString()))
                    }
                }
            } catch (e : Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun openInputStream2(uriStr: String?): InputStream? {
        if (uriStr == null) return null
        parseUri(uriStr)?.apply {
            return openInputStream3(this)
        }
        return null
    }
}
