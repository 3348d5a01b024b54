// Stand-in for the Tencent X5 WebResourceRequest (TBS SDK): the members the app reads.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    Map<String, String> getRequestHeaders();
}
