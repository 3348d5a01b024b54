// Stand-in for okdownload's BreakpointStore (com.liulishuo.okdownload:okdownload): breakpoint infos by task id.
// The real one keeps them in SQLite; here they live in memory and in a small "<file>.bp" text file beside the
// download, so a paused download can go on after a restart.
package com.liulishuo.okdownload.core.breakpoint;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentHashMap;

public class BreakpointStore {
    private final ConcurrentHashMap<Integer, BreakpointInfo> infos = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Integer, File> files = new ConcurrentHashMap<>();

    /** Tells the store which file a task id writes, so its saved breakpoint can be found. */
    public void bindFile(int id, File file) {
        files.put(id, file);
    }

    public BreakpointInfo get(int id) {
        BreakpointInfo info = infos.get(id);
        if (info != null) return info;
        File saved = savedFile(id);
        if (saved == null || !saved.exists()) return null;
        try {
            String[] parts = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).trim().split(" ");
            info = new BreakpointInfo(id, Long.parseLong(parts[0]), Long.parseLong(parts[1]));
            infos.put(id, info);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public void put(BreakpointInfo info) {
        infos.put(info.getId(), info);
        save(info);
    }

    /** Writes the current numbers of the info to its file. */
    public void save(BreakpointInfo info) {
        File saved = savedFile(info.getId());
        if (saved == null) return;
        try {
            Files.write(saved.toPath(), (info.getTotalLength() + " " + info.getTotalOffset()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    /** Writes the numbers of an info still in the store (not removed meanwhile) to its file. */
    public void saveIfKept(int id) {
        BreakpointInfo info = infos.get(id);
        if (info != null) save(info);
    }

    public void remove(int id) {
        infos.remove(id);
        File saved = savedFile(id);
        if (saved != null) saved.delete();
    }

    private File savedFile(int id) {
        File file = files.get(id);
        return file == null ? null : new File(file.getPath() + ".bp");
    }
}
