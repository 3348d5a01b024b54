/*
 * Three-button selector: init wires each inflated button's click to setView with its list index,
 * and setView stores the choice, notifies onCallback, then recolors every button so only the
 * chosen one uses the select colors.
 */
package com.zenberia.gsxb.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.allen.library.SuperButton
import com.zenberia.gsxb.R
import databinding.MediaScreenBinding
import org.jetbrains.anko.Sdk27PropertiesKt
import org.jetbrains.anko.sdk27.coroutines.onClick

class MediaScreenView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private var binding: MediaScreenBinding = MediaScreenBinding.inflate(LayoutInflater.from(context), this)

    val llSelectList = arrayListOf<SuperButton>()
    /**
     * Starts at 0, so an early setView(0) returns at once without firing the callback or
     * recoloring.
     */
    private var currentView = 0

    var onCallback: Function1<Int, Unit>? = null

    init {
        llSelectList.add(binding.first)
        llSelectList.add(binding.second)
        llSelectList.add(binding.third)
        llSelectList.forEachIndexed { index, button ->
            button.onClick {
                setView(index)
            }
        }
    }

    fun setView(i: Int) {
        // Tapping the already selected button does nothing.
        if (currentView == i) return
        this.currentView = i
        onCallback?.invoke(i)

        // Fixed bound: assumes llSelectList holds exactly three buttons.
        for (j in 0..2) {
            val button = llSelectList[j]
            button.setShapeSolidColor(ContextCompat.getColor(context, if (i == j) R.color.text_select else R.color.text_normal))
            Sdk27PropertiesKt.setTextColor(button, ContextCompat.getColor(context, if (i == j) R.color.button_select_focus else R.color.button_normal_focus))
            button.setUseShape()
        }
    }
}
