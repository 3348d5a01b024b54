// Stand-in for okdownload's ResumeFailedCause (com.liulishuo.okdownload:okdownload): why a breakpoint could not be resumed.
package com.liulishuo.okdownload.core.cause;

public enum ResumeFailedCause {
    INFO_DIRTY, FILE_NOT_EXIST, OUTPUT_STREAM_NOT_SUPPORT, RESPONSE_ETAG_CHANGED,
    RESPONSE_PRECONDITION_FAILED, RESPONSE_CREATED_RANGE_NOT_FROM_0, RESPONSE_RESET_RANGE_NOT_FROM_0
}
