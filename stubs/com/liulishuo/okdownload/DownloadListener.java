// Stand-in for okdownload's DownloadListener (com.liulishuo.okdownload:okdownload): the callbacks of one task, on the main thread.
package com.liulishuo.okdownload;

import com.liulishuo.okdownload.core.cause.EndCause;

import java.util.List;
import java.util.Map;

public interface DownloadListener {
    void taskStart(DownloadTask task);

    void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields);

    void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields);

    /** The connection is open; currentOffset is where writing goes on. */
    void connectEnd(DownloadTask task, long currentOffset, long totalLength);

    void fetchProgress(DownloadTask task, long currentOffset, long totalLength);

    void taskEnd(DownloadTask task, EndCause cause, Exception realCause);
}
