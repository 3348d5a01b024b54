// Stand-in for the Alipay mobile RPC client's settings (com.alipay.android.phone.mrpc.core.aa):
// only the app key the callers set.
package com.alipay.android.phone.mrpc.core;

public class aa {
    private String appKey;

    /** Sets the app key. */
    public void a(String appKey) {
        this.appKey = appKey;
    }
}
