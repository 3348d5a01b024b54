/*
 * Computes MD5 hex digests of strings and of Java-serialized objects. hashObject serializes with
 * ObjectOutputStream, then md5 digests the bytes and converts them with toHexString. Null input, a
 * serialization IOException and a digest failure each yield null instead of throwing.
 */
package app.util

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream
import java.io.Serializable
import java.security.MessageDigest

/**
 * MD5计算者
 */
object Md5Utils {

    /**
     * 计算对象的MD5值
     */
    fun hashObject(`object`: Serializable?): String? {
        return `object`?.let { md5(serialize(it)) }
    }

    fun md5String(value: String?): String? {
        // toByteArray encodes as UTF-8, so equal strings always give equal 32-character lowercase
        // hex digests.
        return value?.toByteArray()?.let { md5(it) }
    }

    /**
     * 序列化
     */
    fun serialize(obj: Serializable?): ByteArray? {
        var byteArray: ByteArray? = null
        if (obj != null) {
            val arrayOutputStream = ByteArrayOutputStream()
            arrayOutputStream.use { array ->
                var objectOutputStream: ObjectOutputStream? = null
                try {
                    objectOutputStream = ObjectOutputStream(array)
                    objectOutputStream.writeObject(obj)
                    objectOutputStream.flush()
                    // The bytes are copied after flush so that data the object stream has buffered
                    // is included.
                    byteArray = array.toByteArray()
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    objectOutputStream?.close()
                }
            }
        }

        return byteArray
    }

    /**
     * 计算Md5值
     */
    fun md5(bytes: ByteArray?): String? {
        if (bytes == null) {
            return null
        }
        return try {
            // Any digest error returns null, so callers cannot tell a failure apart from null
            // input.
            MessageDigest.getInstance("MD5").digest(bytes).toHexString()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

}
