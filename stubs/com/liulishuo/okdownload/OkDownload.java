// Stand-in for okdownload's OkDownload (com.liulishuo.okdownload:okdownload): runs tasks on a few threads and
// hands the transfer to OkHttp (GET with a Range header to go on from a breakpoint). Callbacks are posted to the
// main thread, as okdownload does by default.
package com.liulishuo.okdownload;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointStore;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkDownload {
    private static volatile OkDownload singleton;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * At most three tasks run at once, each over one connection; okdownload runs five by default
     * and can split a file over several connections.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final BreakpointStore breakpointStore = new BreakpointStore();
    private final Map<Integer, Run> runs = new ConcurrentHashMap<>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static OkDownload with() {
        if (singleton == null) {
            synchronized (OkDownload.class) {
                if (singleton == null) singleton = new OkDownload();
            }
        }
        return singleton;
    }

    public BreakpointStore breakpointStore() {
        return breakpointStore;
    }

    boolean isRunning(int id) {
        return runs.containsKey(id);
    }

    void enqueue(DownloadTask task, DownloadListener listener) {
        Run run = new Run(task, listener);
        if (runs.putIfAbsent(task.getId(), run) != null) {
            post(() -> listener.taskEnd(task, EndCause.SAME_TASK_BUSY, null));
            return;
        }
        executor.execute(run);
    }

    /** As okdownload does, a canceled task leaves the running list at once, so it can be enqueued again. */
    void cancel(int id) {
        Run run = runs.remove(id);
        if (run != null) run.cancel();
    }

    private final Map<String, Object> fileLocks = new ConcurrentHashMap<>();

    private void post(Runnable r) {
        uiHandler.post(r);
    }

    private class Run implements Runnable {
        final DownloadTask task;
        final DownloadListener listener;
        volatile boolean canceled;
        volatile Call call;

        Run(DownloadTask task, DownloadListener listener) {
            this.task = task;
            this.listener = listener;
        }

        void cancel() {
            canceled = true;
            Call c = call;
            if (c != null) c.cancel();
        }

        @Override
        public void run() {
            EndCause cause;
            Exception realCause = null;
            // One run at a time writes a file: a new run waits for a canceled one to stop.
            synchronized (fileLocks.computeIfAbsent(task.getFile().getAbsolutePath(), k -> new Object())) {
                try {
                    cause = canceled ? EndCause.CANCELED : download();
                } catch (Exception e) {
                    cause = canceled ? EndCause.CANCELED : EndCause.ERROR;
                    realCause = e;
                }
            }
            runs.remove(task.getId(), this);
            if (cause == EndCause.COMPLETED) {
                breakpointStore.remove(task.getId());
            } else {
                breakpointStore.saveIfKept(task.getId());
            }
            EndCause endCause = cause;
            Exception endException = realCause;
            post(() -> listener.taskEnd(task, endCause, endException));
        }

        private EndCause download() throws IOException {
            post(() -> listener.taskStart(task));
            File file = task.getFile();
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();

            BreakpointInfo info = breakpointStore.get(task.getId());
            long offset = 0;
            if (info != null && file.exists() && file.length() == info.getTotalOffset()) {
                offset = info.getTotalOffset();
            } else if (file.exists() && !task.isPassIfAlreadyCompleted()) {
                file.delete();
            }
            if (canceled) return EndCause.CANCELED;

            Request.Builder builder = new Request.Builder().url(task.getUrl());
            for (Map.Entry<String, List<String>> entry : task.getHeaderMapFields().entrySet()) {
                for (String value : entry.getValue()) builder.addHeader(entry.getKey(), value);
            }
            if (offset > 0) builder.header("Range", "bytes=" + offset + "-");
            Request request = builder.build();
            Map<String, List<String>> requestHeaders = request.headers().toMultimap();
            post(() -> listener.connectTrialStart(task, requestHeaders));

            call = client.newCall(request);
            if (canceled) return EndCause.CANCELED;
            try (Response response = call.execute()) {
                int code = response.code();
                Map<String, List<String>> responseHeaders = response.headers().toMultimap();
                post(() -> listener.connectTrialEnd(task, code, responseHeaders));
                if (!response.isSuccessful()) {
                    throw new IOException("Response code " + code + " for " + task.getUrl());
                }
                if (code != 206) offset = 0;
                ResponseBody body = response.body();
                long contentLength = body == null ? -1 : body.contentLength();
                long totalLength = contentLength < 0 ? -1 : offset + contentLength;
                if (info == null) {
                    info = new BreakpointInfo(task.getId(), totalLength, offset);
                } else {
                    info.setTotalLength(totalLength);
                    info.setTotalOffset(offset);
                }
                breakpointStore.put(info);
                long connectedOffset = offset;
                post(() -> listener.connectEnd(task, connectedOffset, totalLength));

                long lastCallback = 0;
                try (RandomAccessFile out = new RandomAccessFile(file, "rw"); InputStream in = body.byteStream()) {
                    out.setLength(offset);
                    out.seek(offset);
                    byte[] buffer = new byte[16 * 1024];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (canceled) return EndCause.CANCELED;
                        out.write(buffer, 0, read);
                        offset += read;
                        info.setTotalOffset(offset);
                        long now = System.currentTimeMillis();
                        if (now - lastCallback >= task.getMinIntervalMillisCallbackProcess()) {
                            lastCallback = now;
                            long current = offset;
                            post(() -> listener.fetchProgress(task, current, totalLength));
                        }
                    }
                }
                if (canceled) return EndCause.CANCELED;
                if (totalLength >= 0 && offset != totalLength) {
                    throw new IOException("Got " + offset + " of " + totalLength + " bytes for " + task.getUrl());
                }
                if (totalLength < 0) info.setTotalLength(offset);
                long finalOffset = offset;
                long finalTotal = info.getTotalLength();
                post(() -> listener.fetchProgress(task, finalOffset, finalTotal));
                return EndCause.COMPLETED;
            }
        }
    }
}
