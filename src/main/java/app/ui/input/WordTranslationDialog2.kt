/*
 * Looks up a word's translation and shows it in a bottom-anchored dialog with phonetics,
 * explanations, exam tags, a button that adds or removes the word in the new-word list, and an
 * optional "more" link. The launcher calls YoudaoTranslator with source "auto" and target
 * "zh-CHS". On success it creates the dialog, stores the result in the translation property and
 * shows it on the top activity; on failure it runs the caller's fallback. bindTranslation fills
 * the views only once both translation and binding are set, so it is called from the property
 * setter and again from onViewCreated. The translation is saved in and restored from instance
 * state.
 */
package app.ui.input

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.binding.PopTranslationBinding
import app.settings.AppFlags
import app.subtitle3.YoudaoTranslator
import app.util.ActivityStack
import app.util.DrawableUtils
import app.util.EventBusUtils
import app.util.dpToPx
import com.jallarix.common.R
import com.jallarix.common.model.BaseTranslation
import com.jallarix.common.model.EventPauseVideoBecauseCover
import com.jallarix.common.model.HttpResult
import com.jallarix.common.model.NewWord
import com.jallarix.common.ui.activity.webview.WebviewActivity
import offline.words.NewWordManager
import org.jetbrains.anko.textColorResource

class WordTranslationDialog2 : DialogFragment() {


    companion object Launcher {

        /**
         * Nothing happens when there is no top activity, and then the fallback runnable is not run
         * either.
         */
        fun translateAndShow(word: String, runnable: Runnable?) {
            ActivityStack.getTopActivity()?.let { activity ->

                YoudaoTranslator.translate(word,"auto","zh-CHS", object:
                    HttpResult<BaseTranslation>
                {
                    override fun onSuccess(result: BaseTranslation) {

                        val fragmentManager = (activity as AppCompatActivity).getSupportFragmentManager()
                        // showNow commits a fragment transaction, and the fragment manager rejects
                        // commits once state is saved, so a late callback is dropped.
                        if (activity.isFinishing || activity.isDestroyed || fragmentManager.isStateSaved) {
                            return
                        }
                        val dialog = WordTranslationDialog2()
                        // At this point binding is still null, so the setter's bind does nothing;
                        // the views are filled in onViewCreated, which runs inside showNow.
                        dialog.translation = result
                        dialog.showNow(fragmentManager, null)

                        // The pause-video event is posted only after the dialog is actually shown.
                        EventBusUtils.post2(EventPauseVideoBecauseCover())
                    }

                    override fun onFail(s: String?, exception: java.lang.Exception?) {
                        runnable?.run()
                    }
                })
            }
        }
    }

    /**
     * Assigning rebinds at once when the view exists; before onCreateView the value is only
     * stored.
     */
    var translation: BaseTranslation? = null
        set(value) {
            field = value
            bindTranslation()
        }

    var binding: PopTranslationBinding? = null

    private fun createTagView() : TextView {
        val textView = TextView(context)
        textView.setBackgroundResource(R.color.app_dark)
        textView.setPadding(dpToPx(3F),dpToPx(1F),dpToPx(3F),dpToPx(1F))
        textView.textColorResource = R.color.app_yellow

        // The size is given in pixels converted from 10dp, so the tag text scales with screen
        // density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,dpToPx(10F).toFloat())
        return textView
    }

    /**
     * An added word shows the remove icon tinted yellow-red, and a word not in the list shows the
     * add icon tinted light blue.
     */
    private fun updateAddButton(added:Boolean) {
        binding?.let { wordDialogBinding ->
            if(added) {
                wordDialogBinding.btnAddNewWord.setImageResource(R.mipmap.ic_remove_newword)
                DrawableUtils.tintImageDrawable(wordDialogBinding.btnAddNewWord, R.color.yellow_red)
            } else {
                wordDialogBinding.btnAddNewWord.setImageResource(R.mipmap.ic_add_newword)
                DrawableUtils.tintImageDrawable(wordDialogBinding.btnAddNewWord, R.color.app_light_blue)
            }
        }
    }


    private fun bindTranslation() {
        translation?.let { _translation ->
            binding?.let { _binding ->

                _binding.tvKey.text = _translation.word?.toLowerCase()

                if(_translation.phoneticInfo.isNullOrBlank()) {
                    _binding.tvPhonetic.visibility = View.GONE
                } else {
                    _binding.tvPhonetic.visibility = View.VISIBLE
                    _binding.tvPhonetic.text = _translation.phoneticInfo
                }
                _binding.tvExplains.text = _translation.getJoinExplains("\n")

                // The more link stays hidden when there is no URL or when AppFlags.testMode is on.
                if(_translation.moreUrl.isNullOrBlank() || AppFlags.testMode) {
                    _binding.tvMore.visibility = View.GONE
                } else {
                    _binding.tvMore.visibility = View.VISIBLE
                }

                val currWord = _translation.word
                if(currWord.isNullOrBlank()) {
                    _binding.btnAddNewWord.visibility = View.GONE
                } else {
                    _binding.btnAddNewWord.visibility = View.VISIBLE

                    // The initial icon comes from whether NewWordManager already holds the word.
                    updateAddButton(NewWordManager.findWord(currWord) != null)

                    _binding.btnAddNewWord.setOnClickListener {

                        // The list is checked again on each click, so the toggle acts on the
                        // list's current state. The lookup uses the word as given, not the
                        // lowercased text shown in tvKey.
                        val newWordExist = NewWordManager.findWord(currWord)
                        if(newWordExist != null) {
                            NewWordManager.deleteWordByText(currWord, false)
                            updateAddButton(false)
                        } else {

                            // For the stored entry, explanations are joined with a full-width
                            // semicolon into one line, unlike the newline-joined display text.
                            val joinExplains = translation!!.getJoinExplains("；")

                            NewWordManager.addWord(
                                NewWord("en", currWord, joinExplains)
                            )
                            updateAddButton(true)
                        }
                    }
                }

                // The old tags are cleared first so a second bind does not append duplicates.
                _binding.lyExamTypes.removeAllViews()
                _translation.exam_type?.forEach {
                    val textView = createTagView()
                    textView.text = it
                    _binding.lyExamTypes.addView(textView)
                }
            }
        }
    }

    /**
     * Shows this dialog on the top activity's fragment manager and does nothing when there is no
     * top activity.
     */
    fun showIn(tag:String?= null) {

        ActivityStack.getTopActivity()?.let { activity ->

            this.showNow((activity as AppCompatActivity).getSupportFragmentManager(), tag)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        val _binding = PopTranslationBinding.inflate(inflater, container, false)
        binding = _binding

        return _binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated after a rotation gets back the translation it showed.
        savedInstanceState?.let { translation = it.getSerializable("translation") as BaseTranslation? }
        // Set before the dialog is made, so the dialog takes this theme.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key matches the one read back in onCreate.
        outState.putSerializable("translation", translation)
    }

    override fun onStart() {
        super.onStart()

        // The dialog window exists by onStart. Its background is cleared, and it is pinned to the
        // bottom at full width so the layout's own card is what shows.
        dialog?.window?.let { window ->

            window.setBackgroundDrawable(null)

            val wml = window.attributes
            wml.gravity = Gravity.BOTTOM
            wml.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = wml
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This bind covers the case where translation was set before the view existed.
        bindTranslation()

        val _binding = binding!!
        // A tap on the root area around the card closes the dialog.
        _binding.fyRoot.setOnClickListener{
            dismiss()
        }

        if(_binding.root.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏模式
            _binding.cvRoot.layoutParams.width = dpToPx(500F)

            _binding.svExplains.setMaxHeightDp(160)
        } else {
            // In portrait the card is 320dp wide and the explanations scroll after 300dp; in
            // landscape the card is 500dp wide with a 160dp limit.
            _binding.cvRoot.layoutParams.width = dpToPx(320F)

            _binding.svExplains.setMaxHeightDp(300)
        }

        _binding.lyExamTypes.setSpacing(dpToPx(2F),dpToPx(4F))



        _binding.btnClose.setOnClickListener {
            dismiss()
        }

        // The page opens only when moreUrl is non-null, and the dialog is then dismissed.
        // Otherwise the tap does nothing.
        _binding.tvMore.setOnClickListener { moreView ->
            translation?.let {translation ->
                translation.moreUrl?.let {url ->
                    WebviewActivity.start(moreView.context, url)
                    dismiss()
                }
            }
        }
    }

}
