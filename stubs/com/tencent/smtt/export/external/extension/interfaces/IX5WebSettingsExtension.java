// Stand-in for the Tencent X5 settings extension (TBS SDK): only an X5 core has one, so the
// stand-in web view never returns it.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebSettingsExtension {
    void setContentCacheEnable(boolean enable);

    void setPageCacheCapacity(int capacity);
}
