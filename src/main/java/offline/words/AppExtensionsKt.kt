/*
 * Extension helpers for the words screens: the dialog functions show a framework or AppCompat
 * AlertDialog and then resize its window through one private sizing routine. The LeanCloud
 * functions attach an ACL with public read access. The rest provide a shared OkHttp client,
 * RecyclerView scrolling, pretty JSON and a text export handed to FileUtils2.shareFileAsText. The
 * dialog helpers chain: builder variants create and show, show variants call show() and then size,
 * and each returns its receiver.
 */
package offline.words

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.storage.StoragePaths
import app.util.ActivityStack
import app.util.FileUtils2
import app.util.ScreenUtils
import app.util.StringUtils2
import cn.leancloud.LCACL
import cn.leancloud.LCFile
import cn.leancloud.LCUser
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import okhttp3.OkHttpClient

/**
 * Built once and returned by getHttpClient, so all callers share one connection pool and
 * dispatcher.
 */
private val httpClient: OkHttpClient = OkHttpClient.Builder().build()

internal fun android.app.AlertDialog.sizeFrameworkDialog(): android.app.AlertDialog {
  window?.applyDialogWindowSize()
  return this
}

/**
 * Returns the builder, not the dialog, so the caller has no handle on the dialog created and shown
 * here.
 */
internal fun android.app.AlertDialog.Builder.showFrameworkBuilderDialog(): android.app.AlertDialog.Builder {
  create().showFrameworkDialog()
  return this
}

internal fun android.app.AlertDialog.showFrameworkDialog(): android.app.AlertDialog {
  // Shown first and sized after, so the width is set on the window of a dialog that is already
  // displayed.
  show()
  sizeFrameworkDialog()
  return this
}

internal fun AlertDialog.sizeDialogWindow(): AlertDialog {
  window?.applyDialogWindowSize()
  return this
}

internal fun AlertDialog.Builder.showBuilderDialog(): AlertDialog.Builder {
  create().showAndSizeDialog()
  return this
}

internal fun AlertDialog.showAndSizeDialog(): AlertDialog {
  show()
  sizeDialogWindow()
  return this
}

/**
 * MaterialAlertDialogBuilder.show() returns the AppCompat AlertDialog it created, so it can be
 * sized directly.
 */
internal fun MaterialAlertDialogBuilder.showMaterialDialog(): AlertDialog {
  return show().sizeDialogWindow()
}

private fun Window.applyDialogWindowSize() {
  val layoutParams = attributes
  try {
    // Worked example: sizes 2400 and 1080 give 1440; sizes 1080 and 2400 give 1026.
    val sizes = ScreenUtils.getScreenSize()
    // 60% of the first dimension when it is the larger one, otherwise 95%
    layoutParams.width = if(sizes[0] > sizes[1]) {
      (sizes[0] * 0.6).toInt()
    }else{
      (sizes[0] * 0.95).toInt()
    }
  } catch (e: Exception) {
    e.printStackTrace()
    // Any failure reading the screen size falls back to full width.
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
  }
  layoutParams.gravity = Gravity.CENTER
  // Writing the attributes back is what makes the window apply the new width and gravity.
  attributes = layoutParams
}

internal fun LCUser.makeUserPublic(): LCUser {
  val acl = LCACL()
  acl.setPublicReadAccess(true)
  // A user with no objectId yet gets public read only, with no write grant.
  objectId?.let { acl.setWriteAccess(it, true) }
  setACL(acl)
  return this
}

internal fun LCFile.makeFilePublic(): LCFile {
  val acl = LCACL()
  acl.setPublicReadAccess(true)
  // With no logged-in user, the ACL grants read to everyone and write to no named user.
  LCUser.getCurrentUser()?.let { acl.setWriteAccess(it, true) }
  setACL(acl)
  return this
}

fun getHttpClient(): OkHttpClient = httpClient

fun RecyclerView.scrollRecyclerToPosition(position: Int) {
  val layoutManager = layoutManager
  // GridLayoutManager extends LinearLayoutManager, so grids scroll too; any other layout manager
  // leaves the list where it is.
  if (layoutManager != null && layoutManager is LinearLayoutManager) {
    // Offset 0 aligns the target item with the start edge instead of just bringing it into view.
    layoutManager.scrollToPositionWithOffset(position, 0)
  }
}

fun Any?.toPrettyJson(): String {
  if (this == null) {
    // Null gives an empty string, not the JSON literal null.
    return ""
  }
  val gson: Gson = GsonBuilder().setPrettyPrinting().create()
  return gson.toJson(this)
}

fun exportWordsAndShare(words: Collection<String>, fileName: String) {
  if (words.isEmpty()) {
    return
  }
  val txtFile = File(StoragePaths.tempDir, "$fileName.txt")
  // Deleted first because the words are appended, which would otherwise add to an earlier export.
  if (txtFile.exists()) {
    txtFile.delete()
  }
  FileUtils2.appendToFile(txtFile, StringUtils2.joinWithSeparator(words, "\n"))
  // Throws if no activity is on the stack.
  FileUtils2.shareFileAsText(ActivityStack.getTopActivity()!!, txtFile, null)
}
