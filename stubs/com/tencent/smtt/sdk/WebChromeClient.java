// Stand-in for the Tencent X5 WebChromeClient (TBS SDK): the callbacks the app overrides, each a no-op
// by default; com.tencent.smtt.sdk.WebView calls them from the platform client.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.os.Message;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public static abstract class FileChooserParams {
    }
}
