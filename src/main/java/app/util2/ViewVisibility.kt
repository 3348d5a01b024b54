package app.util2

import android.view.View

/**
 * View 可见性扩展。
 * @param views 待隐藏的视图列表
 */
fun hideViews(vararg views: View) = views.forEach { it.visibility = View.GONE }
/**
 * Unlike GONE, VISIBLE views take up layout space again.
 */
fun showViews(vararg views: View) = views.forEach { it.visibility = View.VISIBLE }
