/*
 * Routes a tap on the main download button: a resource that needs a VIP upgrade opens the purchase
 * screen, otherwise the main button action runs unless a login redirect happens.
 */
package com.zenberia.gsxb.ui.activity

import android.view.View
import com.allen.library.SuperButton
import app.util2.booleanOrFalse
import app.util.AppLauncher
import app.player.PlayerHelper

internal class DownloadButtonClickListener(
    private val targetView: View,
    private val activity: MediaDetailsActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val btnDownload: SuperButton = targetView as SuperButton
        if (MediaDetailsActivity.getResourceDetail(activity)?.isNeedUpgradeToVip
                .booleanOrFalse()
        ) {
            AppLauncher.startActivity(
                targetView.context,
                BuyVipActivity::class.java
            )
        } else if (!PlayerHelper.checkLoginRedirect()) {
            // The login check runs only after the VIP check, so a VIP-gated resource reaches the
            // purchase screen whatever the login state.
            MediaDetailsActivity.handleMainButtonClick(activity)
        }
    }
}
