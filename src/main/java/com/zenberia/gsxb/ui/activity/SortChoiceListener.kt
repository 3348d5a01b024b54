/*
 * Applies a pick from the sort dialog. A choice that differs from the stored index is saved, the
 * episode list is reversed in place, and the adapter is redrawn; the dialog closes either way.
 */
package com.zenberia.gsxb.ui.activity

import android.content.DialogInterface
import collection.ListUtils

internal class SortChoiceListener(
    private val activity: MediaDetailsActivity,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // 处理排序逻辑
        if (MediaDetailsActivity.getPageIndex(activity) != which) {
            // This runs only when the choice differs, because reversing again for the same choice
            // would flip the list back to its old order.
            MediaDetailsActivity.setPageIndex(activity, which)
            // 更新排序后的列表
            ListUtils.reverse(
                MediaDetailsActivity.getEpisodes(activity)
            )

            MediaDetailsActivity.getEpisodeAdapter(
                activity
            ).notifyDataSetChanged()
        }
        dialog.dismiss()
    }
}
