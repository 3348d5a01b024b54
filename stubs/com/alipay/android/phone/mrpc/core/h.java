// Stand-in for the Alipay mobile RPC client (com.alipay.android.phone.mrpc.core.h): there is no
// Alipay gateway here, so every call of a service proxy fails with an IOException, which the
// callers treat as "no reply".
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.io.IOException;
import java.lang.reflect.Proxy;

public class h extends w {
    private final Context context;

    public h(Context context) {
        this.context = context;
    }

    @Override
    public <T> T a(Class<T> service, aa config) {
        Object proxy = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (p, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    throw new IOException("No RPC gateway for " + service.getName() + "." + method.getName());
                });
        return service.cast(proxy);
    }
}
