// Stand-in for okdownload's StatusUtil (com.liulishuo.okdownload:okdownload): the state of a task from its file and breakpoint.
package com.liulishuo.okdownload;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.io.File;

public class StatusUtil {

    /** The file is there and no unfinished breakpoint is left for it. */
    public static boolean isCompleted(DownloadTask task) {
        if (OkDownload.with().isRunning(task.getId())) return false;
        File file = task.getFile();
        if (!file.exists()) return false;
        BreakpointInfo info = OkDownload.with().breakpointStore().get(task.getId());
        return info == null || (info.getTotalLength() > 0 && info.getTotalOffset() == info.getTotalLength());
    }

    public static BreakpointInfo getCurrentInfo(DownloadTask task) {
        return OkDownload.with().breakpointStore().get(task.getId());
    }
}
