package com.jallarix.common.ui.activity.webview

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.Duration

/** Pages and files served on loopback for the web tests: path to (content type, body). */
class LoopbackPages(private val pages: Map<String, Pair<String, ByteArray>>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val page = pages[ex.requestURI.path]
            if (page == null) {
                ex.sendResponseHeaders(404, -1)
            } else {
                ex.responseHeaders.add("Content-Type", page.first)
                ex.sendResponseHeaders(200, page.second.size.toLong())
                ex.responseBody.use { it.write(page.second) }
            }
            ex.close()
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)
}

/** Runs the main looper (and its clock) until the condition holds; downloads run on other threads. */
fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}
