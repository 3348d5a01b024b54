/*
 * Displays a text file's contents: start() puts the path into the "FilePath" intent extra and
 * launches this activity, and onCreate reads that extra back. Only when the path is non-blank and
 * names an existing file does it retitle the toolbar with the file name and read the file on a
 * background thread, posting the text to the content view on the UI thread. Otherwise the title
 * stays "开发者模式" and the content stays empty.
 */
package com.jallarix.common.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.binding.TextFileViewBinding
import app.util.AppLauncher
import app.util.FileUtils2
import com.solratra.common.ui.activity.base.BaseActivity
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * 文本文件查看
 * 
 * 简单查看文本文件
 */
class TextFileViewActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity, filePath: String) {
            Intent().also { intent ->
                intent.setClass(activity, TextFileViewActivity::class.java)
                // The key must match the one onCreate passes to getParam, or the activity opens
                // with no file.
                intent.putExtra("FilePath", filePath)
                AppLauncher.startActivity(activity, intent)
            }
        }
    }

    private lateinit var binding : TextFileViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = TextFileViewBinding.inflate(layoutInflater)
        setContentWithToolbar(binding.root)
        setActionBarTitle("开发者模式")
        initToolbar()

        val filePath = getParam("FilePath", null)
        if(!filePath.isNullOrBlank() && File(filePath).exists()) {
            setActionBarTitle(File(filePath).name)

            // The file is read off the main thread, and only the finished string is handed back to
            // the view inside uiThread.
            doAsync {
                val fileText = FileUtils2.readFileToString(filePath)
                uiThread {
                    binding.contentText.setText(fileText)
                }
            }
        }
    }
}
