// Stand-in for the Alipay security SDK's log collection RPC service interface.
package com.alipay.tscenter.biz.rpc.deviceFp;

public interface BugTrackMessageService {
    /** Sends the encoded log text; the reply is JSON with a boolean "success". */
    String logCollect(String text);
}
