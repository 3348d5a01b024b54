// Stand-in for the LeanCloud storage service: the cloud objects and files the app's LeanCloud
// calls reach are kept in a local folder (setting leancloud.stub.dir, else the app's files dir).
package cn.leancloud;

import android.app.ActivityThread;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalCloud {
    static final Gson GSON = new Gson();

    private LocalCloud() {
    }

    public static File rootDir() {
        String path = System.getProperty("leancloud.stub.dir");
        File dir;
        if (path != null && !path.isEmpty()) {
            dir = new File(path);
        } else {
            Application app = ActivityThread.currentApplication();
            dir = app != null ? new File(app.getFilesDir(), "leancloud")
                    : new File(System.getProperty("java.io.tmpdir"), "leancloud");
        }
        dir.mkdirs();
        return dir;
    }

    static File classDir(String className) {
        File dir = new File(new File(rootDir(), "objects"), className);
        dir.mkdirs();
        return dir;
    }

    static String read(File file) {
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static void append(File file, String line) {
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                    java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        } catch (IOException ignored) {
        }
    }

    /** Stored record of one object: its fields plus objectId, createdAt and updatedAt. */
    static Map<String, Object> load(String className, String objectId) {
        String json = read(new File(classDir(className), objectId + ".json"));
        if (json == null) return null;
        // Gson turns every JSON number in an untyped map into a Double, so a saved integer field
        // comes back as, say, 3.0 rather than 3; fromRecord reads createdAt and updatedAt through
        // Number, so those still become dates.
        return GSON.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
    }

    static List<Map<String, Object>> loadAll(String className) {
        List<Map<String, Object>> list = new ArrayList<>();
        File[] files = classDir(className).listFiles();
        if (files == null) return list;
        for (File f : files) {
            String name = f.getName();
            if (name.endsWith(".json")) {
                Map<String, Object> record = load(className, name.substring(0, name.length() - 5));
                if (record != null) list.add(record);
            }
        }
        return list;
    }

    static void store(String className, String objectId, Map<String, Object> record) throws IOException {
        write(new File(classDir(className), objectId + ".json"), GSON.toJson(record));
    }

    static boolean remove(String className, String objectId) {
        return new File(classDir(className), objectId + ".json").delete();
    }
}
