// Stand-in for okdownload's DownloadTask (com.liulishuo.okdownload:okdownload): one URL saved into one file.
// Tasks for the same URL and file share an id, so a new task object can cancel a running one.
package com.liulishuo.okdownload;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DownloadTask {
    private final int id;
    private final String url;
    private final File parentFile;
    private final String filename;
    private final int minIntervalMillisCallbackProcess;
    private final boolean passIfAlreadyCompleted;
    private final Map<String, List<String>> headerMapFields;

    DownloadTask(Builder builder) {
        this.url = builder.url;
        this.parentFile = builder.parentFile;
        this.filename = builder.filename;
        this.minIntervalMillisCallbackProcess = builder.minIntervalMillisCallbackProcess;
        this.passIfAlreadyCompleted = builder.passIfAlreadyCompleted;
        this.headerMapFields = builder.headerMapFields;
        // Two different URL and file pairs can hash to the same id; okdownload gets distinct ids
        // from its breakpoint store.
        this.id = (url + "|" + getFile().getAbsolutePath()).hashCode();
        OkDownload.with().breakpointStore().bindFile(id, getFile());
    }

    public int getId() { return id; }

    public String getUrl() { return url; }

    public File getParentFile() { return parentFile; }

    public String getFilename() { return filename; }

    public File getFile() {
        // Without a filename, the URL's last part, query string included, names the file at once;
        // okdownload takes the name from the response and has no file until then.
        return filename == null ? new File(parentFile, new File(url).getName()) : new File(parentFile, filename);
    }

    public int getMinIntervalMillisCallbackProcess() { return minIntervalMillisCallbackProcess; }

    public boolean isPassIfAlreadyCompleted() { return passIfAlreadyCompleted; }

    public Map<String, List<String>> getHeaderMapFields() { return headerMapFields; }

    /** Starts the task on the download threads; callbacks arrive on the main thread. */
    public void enqueue(DownloadListener listener) {
        OkDownload.with().enqueue(this, listener);
    }

    /** Stops the running or queued task with this id; its listener gets canceled. */
    public void cancel() {
        OkDownload.with().cancel(id);
    }

    public static class Builder {
        final String url;
        final File parentFile;
        String filename;
        int minIntervalMillisCallbackProcess = 3000;
        boolean passIfAlreadyCompleted = true;
        final Map<String, List<String>> headerMapFields = new LinkedHashMap<>();

        public Builder(String url, File parentFile) {
            this.url = url;
            this.parentFile = parentFile;
        }

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder setMinIntervalMillisCallbackProcess(int millis) {
            this.minIntervalMillisCallbackProcess = millis;
            return this;
        }

        public Builder setPassIfAlreadyCompleted(boolean passIfAlreadyCompleted) {
            this.passIfAlreadyCompleted = passIfAlreadyCompleted;
            return this;
        }

        public Builder addHeader(String key, String value) {
            List<String> values = headerMapFields.get(key);
            if (values == null) {
                values = new ArrayList<>();
                headerMapFields.put(key, values);
            }
            values.add(value);
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
