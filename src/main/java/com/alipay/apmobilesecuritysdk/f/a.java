/*
 * Stores string values under a name and key in two places, each value encoded with
 * CharsetTable.getKey() on write and decoded with the same key on read. The Context overloads go
 * through ContextStorage, one key per call. The Context-free overloads keep one JSON object per
 * name in a system property, and hold the class lock so that reading and rewriting that object
 * stays consistent between threads. Every method swallows all Throwables, so reads then return
 * null and writes do nothing.
 */
package com.alipay.apmobilesecuritysdk.f;

import codec.CharsetTable;

import util.ReportUtils;

import storage.ContextStorage;
import storage.SystemPropertyHelper;
import storage.WordDialogBinding;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提供配置存储接口，数据加密存储。
 */
public class a {

    /**
     * Returns null for a null context, an empty name or key, a missing or empty stored value, or
     * any failure while reading or decoding.
     */
    public static String a(Context context, String name, String key) {
        String result = null;
        if (!(context == null || ReportUtils.isEmpty(name) || ReportUtils.isEmpty(key))) {
            try {
                String stored = ContextStorage.getString(context, name, key, "");
                if (!ReportUtils.isEmpty(stored)) {
                    result = CharsetTable.decode(CharsetTable.getKey(), stored);
                }
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    public static String a(String name, String key) {
        synchronized (a.class) {
            if (!(ReportUtils.isEmpty(name) || ReportUtils.isEmpty(key))) {
                try {
                    String stored = SystemPropertyHelper.getValue(name);
                    if (ReportUtils.isEmpty(stored)) {
                        return null;
                    }
                    // The property holds a JSON object mapping each key to its encoded value; a
                    // missing key makes getString throw, and the catch turns that into null.
                    String entry = new JSONObject(stored).getString(key);
                    if (!ReportUtils.isEmpty(entry)) {
                        return CharsetTable.decode(CharsetTable.getKey(), entry);
                    }
                    return null;
                } catch (Throwable ignored) {
                }
            }
            return null;
        }
    }

    public static void a(Context context, String name, String key, String value) {
        if (!ReportUtils.isEmpty(name) && !ReportUtils.isEmpty(key) && context != null) {
            try {
                String encoded = CharsetTable.encode(CharsetTable.getKey(), value);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put(key, encoded);
                ContextStorage.putStrings(context, name, hashMap);
            } catch (Throwable ignored) {
            }
        }
    }

    public static void a(String name, String key, String value) {
        String path;
        synchronized (a.class) {
            if (!(ReportUtils.isEmpty(name) || ReportUtils.isEmpty(key))) {
                try {
                    String stored = SystemPropertyHelper.getValue(name);
                    // Starts from an empty object and falls back to it when the stored text is not
                    // valid JSON, so an unparsable property is replaced rather than blocking the
                    // write.
                    JSONObject json = new JSONObject();
                    if (ReportUtils.isNotEmpty(stored)) {
                        try {
                            json = new JSONObject(stored);
                        } catch (Exception ignored) {
                        }
                    }
                    json.put(key, CharsetTable.encode(CharsetTable.getKey(), value));
                    try {
                        // A failure while setting the property is ignored, so the external-storage
                        // step below still runs.
                        System.setProperty(name, json.toString());
                    } catch (Throwable ignored) {
                    }
                    // When WordDialogBinding.isAvailable() holds, a regular file at
                    // .SystemConfig/<name> under the external storage directory is deleted, e.g.
                    // .SystemConfig/foo for name foo; otherwise the method returns here.
                    if (WordDialogBinding.isAvailable()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(".SystemConfig");
                        sb.append(File.separator);
                        sb.append(name);
                        path = sb.toString();
                        try {
                            if (WordDialogBinding.isAvailable()) {
                                File file = new File(Environment.getExternalStorageDirectory(), path);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        return;
                    }
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
