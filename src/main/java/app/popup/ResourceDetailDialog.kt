/*
 * Shows a full-screen dialog for one GSResourceDetail. It loads coverFileUrl through the loadImage
 * extension, fills in titleZh, titleEn and detail, and dismisses from either of two close views.
 * All binding happens in onCreate, so the detail passed to the constructor is read once when the
 * dialog is created.
 */
package app.popup

import android.app.Activity
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import app.databinding.DialogResourceDetailBinding
import app.player.loadImage
import app.ui.dialog.FullscreenToolbarDialog
import com.zenberia.gsxb.model.GSResourceDetail

class ResourceDetailDialog(activity: Activity, private val detail :GSResourceDetail) : FullscreenToolbarDialog(activity) {

    private lateinit var binding: DialogResourceDetailBinding
    private fun bindViews() {
        binding.layoutClose.setOnClickListener { dismiss() }
        binding.ivClose.setOnClickListener { dismiss() }
        // ScrollingMovementMethod lets a long detail text scroll inside its own view.
        binding.tvDetail.movementMethod = ScrollingMovementMethod.getInstance()
        binding.ivPic.loadImage(detail.coverFileUrl)
        binding.tvTitleZh.text = detail.titleZh
        binding.tvTitleEn.text = detail.titleEn
        binding.tvDetail.text = detail.detail
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogResourceDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindViews()
    }

}
