// Stand-in for okdownload's EndCause (com.liulishuo.okdownload:okdownload): how a task ended.
package com.liulishuo.okdownload.core.cause;

public enum EndCause {
    COMPLETED, ERROR, CANCELED, SAME_TASK_BUSY
}
