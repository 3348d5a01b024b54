/*
 * Shows a fullscreen toolbar dialog for editing one text value. onCreate inflates the layout,
 * fills the field, hint and input type from the constructor values, and adds a save menu to the
 * toolbar. Choosing save passes the current field text to the callback and then dismisses the
 * dialog.
 */
package app.ui.input

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import app.binding.DialogEditBinding
import app.ui.dialog.FullscreenToolbarDialog
import com.jallarix.common.R

/**
 * Dialog with a single text field; the save action hands the entered text to [callback].
 */
class InputDialog(
    context: Context,
    val title: String,
    val defaultText: String,
    val hintText: String,
    val inputType: Int,
    val callback: Callback2,
) : FullscreenToolbarDialog(context) {

    interface Callback2 {
        fun onTextSubmitted(text: String)
    }

    /**
     * Assigned in onCreate; because it is lateinit, reading it before onCreate throws.
     */
    private lateinit var binding: DialogEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogEditBinding.inflate(layoutInflater)
        setContentViewWithToolbar(binding.root)

        setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        setToolbarTitle(title)
        binding.textInput.setText(defaultText)
        binding.textInputLayout.hint = hintText
        binding.textInput.inputType = inputType

        // If toolbar is null, no menu is added and the dialog has no save action.
        toolbar?.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_edit, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.action_save) {
                    // The text is read when save is chosen, so the callback gets the edited value,
                    // and it runs before dismiss.
                    callback.onTextSubmitted(binding.textInput.text.toString())
                    dismiss()
                    return true
                }
                // Returning false leaves any other item for other handlers.
                return false
            }
        })
    }

}
