package codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util.ContextHolder;

/**
 * Encrypts the values the config store keeps (AES-GCM, Base64 of IV and cipher text), with a key of
 * the install's own, made on first use and kept in the app's private preferences.
 */
public final class CharsetTable {
    private static String key;

    public static synchronized String getKey() {
        if (key == null) {
            SharedPreferences prefs = ContextHolder.INSTANCE.getContext()
                    .getSharedPreferences("codec_key", Context.MODE_PRIVATE);
            key = prefs.getString("key", null);
            if (key == null) {
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                key = Base64.encodeToString(bytes, Base64.NO_WRAP);
                prefs.edit().putString("key", key).apply();
            }
        }
        return key;
    }

    public static String encode(String key, String value) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decode(String key, String value) throws GeneralSecurityException {
        byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new GCMParameterSpec(128, bytes, 0, 12));
        return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec secretKey(String key) {
        return new SecretKeySpec(Base64.decode(key, Base64.NO_WRAP), "AES");
    }
}
