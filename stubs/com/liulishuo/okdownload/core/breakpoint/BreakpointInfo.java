// Stand-in for okdownload's BreakpointInfo (com.liulishuo.okdownload:okdownload): total length and bytes written of one task.
package com.liulishuo.okdownload.core.breakpoint;

public class BreakpointInfo {
    final int id;
    volatile long totalLength;
    volatile long totalOffset;

    public BreakpointInfo(int id, long totalLength, long totalOffset) {
        this.id = id;
        this.totalLength = totalLength;
        this.totalOffset = totalOffset;
    }

    public int getId() { return id; }

    public long getTotalLength() { return totalLength; }

    public long getTotalOffset() { return totalOffset; }

    public void setTotalLength(long totalLength) { this.totalLength = totalLength; }

    public void setTotalOffset(long totalOffset) { this.totalOffset = totalOffset; }
}
