package com.valvotix.jni

import android.content.Context
import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * String encryption keyed by the API key setting (AES-GCM, Base64, behind the PREFIX mark).
 * decryptString opens only what encryptString made; any other text (such as the constants the code
 * carries) is not looked at and gives "".
 * (The original was a native library.)
 */
object GsNative {
    private const val PREFIX = "gsn1:"

    private fun key(context: Context?): SecretKeySpec {
        val digest = MessageDigest.getInstance("SHA-256").digest(GsCryption.getApiKey(context).toByteArray())
        return SecretKeySpec(digest, "AES")
    }

    @JvmStatic
    fun encryptString(context: Context?, text: String?): String {
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key(context), GCMParameterSpec(128, iv))
        return PREFIX + Base64.encodeToString(iv + cipher.doFinal((text ?: "").toByteArray()), Base64.NO_WRAP)
    }

    @JvmStatic
    fun decryptString(context: Context?, text: String?): String {
        if (text == null || !text.startsWith(PREFIX)) return ""
        return try {
            val bytes = Base64.decode(text.substring(PREFIX.length), Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, key(context), GCMParameterSpec(128, bytes, 0, 12))
            String(cipher.doFinal(bytes, 12, bytes.size - 12))
        } catch (e: Exception) {
            ""
        }
    }
}
