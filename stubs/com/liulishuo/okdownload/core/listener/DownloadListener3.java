// Stand-in for okdownload's DownloadListener3 (com.liulishuo.okdownload:okdownload): DownloadListener folded into
// started / connected / progress / completed / canceled / error / warn.
package com.liulishuo.okdownload.core.listener;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

public abstract class DownloadListener3 implements DownloadListener {

    @Override
    public final void taskStart(DownloadTask task) {
        started(task);
    }

    @Override
    public void connectTrialStart(DownloadTask task, Map<String, List<String>> requestHeaderFields) {
    }

    @Override
    public void connectTrialEnd(DownloadTask task, int responseCode, Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public final void connectEnd(DownloadTask task, long currentOffset, long totalLength) {
        connected(task, 1, currentOffset, totalLength);
    }

    @Override
    public final void fetchProgress(DownloadTask task, long currentOffset, long totalLength) {
        progress(task, currentOffset, totalLength);
    }

    @Override
    public final void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        switch (cause) {
            case COMPLETED:
                completed(task);
                break;
            case CANCELED:
                canceled(task);
                break;
            case ERROR:
                error(task, realCause);
                break;
            default:
                warn(task);
                break;
        }
    }

    protected abstract void started(DownloadTask task);

    protected abstract void completed(DownloadTask task);

    protected abstract void canceled(DownloadTask task);

    protected abstract void error(DownloadTask task, Exception e);

    protected abstract void warn(DownloadTask task);

    public abstract void retry(DownloadTask task, ResumeFailedCause cause);

    public abstract void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength);

    public abstract void progress(DownloadTask task, long currentOffset, long totalLength);
}
