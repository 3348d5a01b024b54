/*
 * Declares callbacks that report the ids of items just checked or unchecked, each with a boolean
 * flag.
 */
package app.callback;

import java.util.List;

/**
 * 列表回调
 */
public interface ListCallback {

    void onItemsChecked(List<String> checkedIds, boolean ignoreSwitch);

    void onItemsUnchecked(List<String> uncheckedIds, boolean ignoreSwitch);


}
