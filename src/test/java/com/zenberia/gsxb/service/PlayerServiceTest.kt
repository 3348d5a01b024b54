package com.zenberia.gsxb.service

import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import app.subtitle.SubTitlePlayer
import com.jallarix.common.model.SubTitleFrame
import com.jallarix.common.model.SubTitleFrameLine
import com.jallarix.kankan.model.IVideoView
import com.zenberia.gsxb.R
import com.zenberia.gsxb.model.MediaPlayInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    @Test
    fun boundServiceShowsTheCurrentLineInItsForegroundNotification() {
        val line = SubTitleFrame(0, 2000, mutableListOf(SubTitleFrameLine("Hello there", "en"), SubTitleFrameLine("你好", "zh")), 0)
        val presenter = SubTitlePlayer()
        presenter.setSubLines(arrayListOf(line))
        presenter.playFrame(line, internal = true)
        // A dynamic proxy stands in for IVideoView. Primitive long and boolean returns get 0L and
        // false, because a null returned for a primitive return type would throw.
        val video = Proxy.newProxyInstance(IVideoView::class.java.classLoader, arrayOf(IVideoView::class.java)) { _, m, _ ->
            when (m.returnType) { java.lang.Long.TYPE -> 0L; java.lang.Boolean.TYPE -> false; else -> null }
        } as IVideoView
        val info = MediaPlayInfo().apply { name = "Episode 1" }

        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        val binder = service.onBind(Intent()) as PlayerService.PlayerBinder
        binder.showNotification(presenter, video, info)

        val app = RuntimeEnvironment.getApplication()
        // RemoteViews are inflated into real views so their text can be read back.
        val big = shadowOf(service).lastForegroundNotification.bigContentView.apply(app, FrameLayout(app))
        assertEquals("Hello there", big.findViewById<TextView>(R.id.into_title_1)!!.text.toString())
        assertEquals("你好", big.findViewById<TextView>(R.id.into_title_2)!!.text.toString())
    }
}
