/*
 * Shows a full-screen dialog with a toolbar and a single text field, prefilled with defaultText
 * and configured with hintText and inputType from the constructor. Tapping the toolbar's confirm
 * menu item hands the current text to InputCallback.onSubmit and then dismisses. Closing the
 * dialog any other way never calls the callback.
 */
package app.popup

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import app.binding.DialogEditBinding
import app.ui.dialog.FullscreenToolbarDialog
import app.util.DrawableUtils2
import com.umeng.umzid.R

class InputDialog(activity: Activity, val title: String, val defaultText: String, val hintText: String, val inputType: Int, val callback: InputCallback) : FullscreenToolbarDialog(activity) {

    interface InputCallback {
        fun onSubmit(text: String)
    }

    private lateinit var binding: DialogEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogEditBinding.inflate(layoutInflater)
        setContentViewWithToolbar(binding.root)

        setToolbarTitle(title)

        // mutate() gives this dialog its own drawable state, so tinting the back icon does not
        // recolour other users of the same mipmap.
        val d = ContextCompat.getDrawable(context, R.mipmap.icon_nav_back)?.mutate()
        toolbar?.navigationIcon = DrawableUtils2.tintWithResource(d, R.color.colorPrimary)

        binding.textInput.setText(defaultText)
        binding.textInputLayout.hint = hintText

        binding.textInput.inputType = inputType

        toolbar?.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_confirm, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when(menuItem.itemId) {
                    R.id.menu_item_confirm -> {
                        // The text is passed as typed, including an empty string, and the callback
                        // runs before dismiss(). Returning true marks the item as handled.
                        callback.onSubmit(binding.textInput.text.toString())
                        dismiss()
                        true
                    }
                    else -> false
                }
            }
        })
    }
}
