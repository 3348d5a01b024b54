// Stand-in for the Tencent X5 ValueCallback (TBS SDK): the platform callback under X5's name.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
