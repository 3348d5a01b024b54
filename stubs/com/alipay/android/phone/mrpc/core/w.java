// Stand-in for the Alipay mobile RPC client's transport type (com.alipay.android.phone.mrpc.core.w,
// a class of the payment SDK, which is not on Maven Central): makes service proxies.
package com.alipay.android.phone.mrpc.core;

public abstract class w {
    /** Makes a proxy of the RPC service interface with these settings. */
    public abstract <T> T a(Class<T> service, aa config);
}
