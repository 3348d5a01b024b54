/*
 * Shows selectable text that translates the word under the finger on a short tap, while a longer
 * press lets the base EditText start a selection with a custom menu of translate, search and copy
 * actions. onTouchEvent times each press. A press released within the long-press timeout counts as
 * a tap: the word is found through wordDetector, highlighted and translated, and the framework
 * then gets a cancel. The open ActionMode is kept in actionMode so that dismissSelection and the
 * EventBus subscriber can close it. The view is registered on the bus only while it is attached.
 */
package com.jallarix.common.ui.view

import android.content.Context
import android.text.Selection
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatEditText
import app.settings.AppFlags
import app.subtitle3.TextWordResolver
import app.ui.input.WordTranslationDialog2
import app.util.ClipboardUtils
import app.util.EventBusUtils
import app.util.StringUtils2
import app.util2.booleanOrFalse
import com.jallarix.common.R
import com.jallarix.common.model.EventActivityClicked
import com.jallarix.common.model.EventPauseVideoBecauseCover
import com.jallarix.common.model.MatchedWord
import com.jallarix.common.ui.activity.webview.WebviewActivity
import loadmore.ActionMenuListener
import loadmore.OnLoadMoreListener
import offline.words.NewWordManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectableTextView : AppCompatEditText {
    private var touchDownTime: Long = 0
    /**
     * True from the up event of a press shorter than the long-press timeout until the next down
     * event; onTouchEvent and onSelectionChanged both read it.
     */
    var longPressed: Boolean = false
    /**
     * The menu mode now shown, set in onCreateActionMode and cleared in onDestroyActionMode;
     * dismissSelection falls back to it when no mode is passed.
     */
    private var actionMode: ActionMode? = null
    val wordDetector = TextWordResolver()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setTextIsSelectable(true)     // 允许文字被选中
        setOnKeyListener(null)
        // Key focus is turned off only on API 26 and later, where the int form of setFocusable
        // exists, while touch focus stays on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            setFocusable(View.NOT_FOCUSABLE)
        }
        setFocusableInTouchMode(true)
        setCustomSelectionActionModeCallback(object : ActionMode.Callback {
            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                // Search and word-list actions use the untrimmed selection, where isBlank already
                // rejects whitespace-only text; only translate trims it first, and copy runs even
                // on an empty selection.
                var sel = getSelectedText()
                if (item != null) {
                    if (item.itemId == R.id.action_translate) {     // translate
                        sel = sel.trim().toString()
                        if (!sel.isBlank()) {
                            val listener = translateInterceptor
                            // When the interceptor's onLoadMore returns true no dialog opens; a
                            // missing interceptor or a false result lets the built-in dialog
                            // translate the text.
                            if (!listener?.onLoadMore().booleanOrFalse()) {
                                WordTranslationDialog2.Launcher.translateAndShow(sel, null)
                            }
                        }
                    } else if (item.itemId == R.id.action_word_search) {    // word search
                        if (!sel.isBlank()) {
                            WebviewActivity.searchYoudao(getContext(), sel)
                        }
                    } else if (item.itemId == R.id.action_baidu_search) {   // baidu search
                        if (!sel.isBlank()) {
                            WebviewActivity.searchBaidu(getContext(), sel)
                        }
                    } else if (item.itemId == R.id.action_new_word_add) {   // new word add
                        if (!sel.isBlank()) {
                            NewWordManager.addWordWithLanguage("en", sel)
                        }
                    } else if (item.itemId == R.id.action_new_word_delete) {   // new word delete
                        if (!sel.isBlank()) {
                            NewWordManager.deleteWordByText(sel, false)
                        }
                    } else if (item.itemId == R.id.action_copy) {     // copy
                        ClipboardUtils.copy(sel)
                    }
                }
                // Every item, including cancel and unknown ids, ends by closing the menu and
                // clearing the selection, and returning true marks the click as handled.
                dismissSelection(mode)
                return true
            }

            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                actionMode = mode    // action mode created
                // Opening the menu posts an event asking for video playback to pause.
                EventBusUtils.post2(EventPauseVideoBecauseCover())
                return true
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
                actionMode = null
                clearFocus()
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                var sel = getSelectedText()
                sel = sel.trim().toString()
                // The menu is rebuilt from scratch on every prepare, so only the items added below
                // appear.
                menu?.clear()
                if (menu != null) {
                    // Translate is offered only when tap translation is off, and only if, after
                    // apostrophes are removed, StringUtils2.countLetters reports a count equal to
                    // the length; for don't, the stripped dont has 4 letters in 4 characters.
                    if (!clickTranslateEnabled) {
                        var sub = sel.replace("'", "")    // remove '
                        if (StringUtils2.countLetters(sub) == sub.length) {
                            menu.add(0, R.id.action_translate, 0, "翻译")?.isEnabled = true
                        }
                    }
                    // In test mode the two web search items are left out.
                    if (!AppFlags.testMode) {
                        menu.add(0, R.id.action_word_search, 0, "查词")?.isEnabled = true
                        menu.add(0, R.id.action_baidu_search, 0, "百度")?.isEnabled = true
                    }
                    menu.add(0, R.id.action_copy, 0, "拷贝")?.isEnabled = true
                    menu.add(0, R.id.action_cancel, 0, "取消")?.isEnabled = true
                }
                return true
            }
        });
    }

    /**
     * Returns the text between selectionStart and selectionEnd, or an empty string when there is
     * only a cursor or the end is not after the start.
     */
    private fun getSelectedText(): String {
        var startSelection = selectionStart
        var endSelection = selectionEnd
        var selectedText = ""
        if (endSelection > startSelection) {
            selectedText = text?.subSequence(startSelection, endSelection).toString()
        }
        return selectedText
    }

    /**
     * Marks from..to with a background span for 500 ms. A negative start or an empty range is
     * skipped, and a setSpan failure is only logged. The delayed removal still runs, and removing
     * a span that was never attached does nothing. Each call makes its own span, so overlapping
     * highlights are removed independently.
     */
    fun highlightWord(word: MatchedWord) {
        var span = BackgroundColorSpan(resources.getColor(R.color.app_blue))
        var to = word.to
        var from = word.from
        if (from >= 0 && from < to) {
            try {
                text?.setSpan(
                    span,
                    word.from,
                    word.to,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
        postDelayed({
            try {
                text?.removeSpan(span)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }, 500);
    }

    /**
     * Finishes the given mode, or the stored one when null, then removes the selection from the
     * text and drops focus, so neither the menu nor a selection remains.
     */
    fun dismissSelection(mode: ActionMode?) {
        (mode ?: actionMode)?.finish()
        // 清除文本选中状态
        Selection.removeSelection(getText())
        clearFocus()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }

    /**
     * A click anywhere in the activity closes the menu, but only while a menu is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventActivityClicked) {
        actionMode?.let {
            dismissSelection(null)
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // A range selected while the tap flag is set is cleared at once, so a tap never leaves
        // text selected.
        if (selStart >= 0 && selStart < selEnd && longPressed) {
            dismissSelection(null)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownTime = System.currentTimeMillis()
                longPressed = false
            }

            MotionEvent.ACTION_UP -> {
                // For example, with a 400 ms timeout, a press from 1000 to 1250 ms gives 250,
                // which is not above 400, so it counts as a tap: it fires the click listener and
                // sets the flag. A press held until 1500 ms gives 500 and leaves the flag false.
                longPressed = if (System.currentTimeMillis() - touchDownTime > ViewConfiguration.getLongPressTimeout()) {
                    false
                } else {
                    onVisibilityChanged(this, GONE)
                    callOnClick()
                    true
                }
            }
        }
        if (longPressed) {
            // With tap translation on, the interceptor's onReload runs when no word is found;
            // otherwise the word is highlighted and translated unless onLoadMore intercepts. The
            // selection is dismissed either way, even with tap translation off.
            if (event != null && clickTranslateEnabled) {
                var word = wordDetector.getWordAt(this, event)
                val matched = word.word
                if (matched == null || matched.isBlank()) {
                    val listener = translateInterceptor
                    listener?.onReload()
                } else {
                    highlightWord(word)
                    val listener = translateInterceptor
                    if (!listener?.onLoadMore().booleanOrFalse()) {
                        WordTranslationDialog2.Launcher.translateAndShow(matched, null)
                    }
                }
            }
            dismissSelection(null)
        }
        var result = true
        // After a tap the framework gets a cancel in place of the up, so it cannot start its own
        // selection. Exceptions from the base handler are swallowed, and the result stays true.
        if (!longPressed) {
            try {
                result = super.onTouchEvent(event)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        } else if (event != null) {
            // The cancel is a copy of the event and is recycled after use so the obtained
            // MotionEvent goes back to the pool.
            val cancel = MotionEvent.obtain(event)
            cancel.action = MotionEvent.ACTION_CANCEL
            try {
                super.onTouchEvent(cancel)
            } catch (t: Throwable) {
                t.printStackTrace()
            } finally {
                cancel.recycle()
            }
        }
        return result
    }

    /**
     * Optional hook: onLoadMore returning true suppresses the built-in translation dialog, and
     * onReload runs when a tap finds no word.
     */
    private var translateInterceptor: OnLoadMoreListener? = null
    fun setTranslateInterceptor(listener: OnLoadMoreListener) {
        this.translateInterceptor = listener
    }

    /**
     * Defaults to true; while it is true, taps translate words and the selection menu has no
     * translate item.
     */
    private var clickTranslateEnabled = true
    fun setClickTranslate(enable: Boolean) {
        this.clickTranslateEnabled = enable
    }

    fun setActionMenuListener(listener: ActionMenuListener?) {
    }
}
