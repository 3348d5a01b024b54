/*
 * Shows the regular files of one folder, newest first, and lets the user open any of them as text
 * or share it. `start` passes the folder path as an intent extra. `onFirstStart` reads that extra,
 * builds a `File` list and hands it to the base list through `setListDatas`. `createViewHolder`
 * and `FileViewHolder.bind` then draw each row and attach its tap dialog.
 */
package com.zenberia.gsxb.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.AppLauncher
import app.util.DateUtils
import app.util.FileUtils2
import com.zenberia.gsxb.R
import com.jallarix.common.ui.activity.TextFileViewActivity
import com.jallarix.common.ui.activity.base.BaseListActivity
import com.jallarix.common.ui.view.VerticalChoiceButtonView
import org.apache.commons.io.FileUtils
import java.io.File

class FileListShareActivity : BaseListActivity() {
    private val itemLayoutRes = R.layout.item_sync
    companion object {
        /**
         * The "FolderPath" key must match the one read in `onFirstStart`, or the activity closes
         * at once.
         */
        fun start(activity: Activity, folderPath:String) {
            AppLauncher.startActivity(activity, Intent().apply {
                setClass(activity, FileListShareActivity::class.java)
                putExtra("FolderPath", folderPath)
            })
        }
    }
    override fun onFirstStart() {
        super.onFirstStart()
        // A missing extra ends the activity before anything is listed, and a blank path does the
        // same further down.
        val folderPath:String = getParam("FolderPath", null)?:run{
            finish()
            return
        }
        if (folderPath.isNotBlank()) {
            val fileList = mutableListOf<File>()
            // `listFiles` returns null when the path is not a readable directory, so the loop is
            // skipped and the list stays empty.
            File(folderPath).listFiles()?.run {
                for (file in this) {
                    // Only plain files are kept, so subfolders never show up in the list.
                    if (file.isFile) {
                        fileList.add(file)
                    }
                }
            }
            // With 0 or 1 files there is nothing to sort. The comparator swaps its arguments:
            // files modified at 100 and 200 come out as 200, then 100.
            if (fileList.size > 1) {
                // newest first
                fileList.sortWith(Comparator { o1, o2 -> compareValues(o2.lastModified(), o1.lastModified()) })
            }
            val list = mutableListOf<Any>().apply{addAll(fileList)}
            setListDatas(list)
        } else {
            finish()
        }
    }

    override fun initViews() {
    }

    override fun getEmptyHint(): String {
        return "没有可分享的文件"
    }

    /**
     * The search key is ignored and every file is always returned.
     */
    override fun filterDatas(allDatas: List<Any>, searchKey: String): List<Any> {
        return allDatas
    }

    /**
     * Every row uses the same layout, and its resource id also serves as the view type.
     */
    override fun getItemViewType2(position: Int): Int {
        return itemLayoutRes
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseListActivity.ItemViewHolder {
        return FileViewHolder(LayoutInflater.from(parent.context)
            .inflate(itemLayoutRes, parent, false))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle("点击文件分享")
        initToolbar()
    }

    inner class FileViewHolder(private val rootView: View): BaseListActivity.ItemViewHolder(rootView) {
        private val fileNameView:TextView = rootView.findViewById<TextView>(R.id.tvFileName)!!
        private val fileTimeView:TextView = rootView.findViewById<TextView>(R.id.tvFileTime)!!
        private val fileSizeView:TextView = rootView.findViewById<TextView>(R.id.tvFileSize)!!
        override fun bind(item: Any, position: Int) {
            if (item is File) {
                val file = item
                fileNameView.text = file.name
                fileTimeView.text = DateUtils.formatDateTime(file.lastModified())
                fileSizeView.text = FileUtils.byteCountToDisplaySize(file.length())
                // The listener is set again on each bind, so a reused holder acts on the file it
                // currently shows.
                rootView.setOnClickListener(View.OnClickListener{
                    // The file is checked again at tap time because it may have been removed since
                    // the list was built.
                    if (file.isFile) {
                        VerticalChoiceButtonView(this@FileListShareActivity)
                            .setTitle("操作")
                            .addButton("打开浏览", R.color.baseColor){
                                TextFileViewActivity.start(this@FileListShareActivity, file.absolutePath)
                            }
                            .addButton("分享", R.color.baseColor){
                                FileUtils2.shareFileAsText(this@FileListShareActivity.activity, file, null)
                            }
                            .addButton("取消", R.color.baseColorLight){}
                            .createDialog()
                    }
                })
            }
        }
    }
}
