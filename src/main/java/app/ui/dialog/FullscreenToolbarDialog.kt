/*
 * A ToolbarDialog preset to the fullscreen dialog theme style, otherwise unchanged.
 */
package app.ui.dialog

import android.content.Context
import com.solratra.common.R

open class FullscreenToolbarDialog(context: Context): ToolbarDialog(context, R.style.Dialog_Fullscreen)
