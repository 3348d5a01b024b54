/*
 * Runs an HTTP server on an ephemeral loopback port whose handlers serve a fixed byte array from a
 * start offset taken from the Range header, or answer 500, while logging every request for the
 * tests to check. A latch lets a test freeze a full response partway through the body; release or
 * stop opens it.
 */
package download

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * A media server on the loopback address for the download tests: /media/<name> serves [body] (with
 * Range support), /broken/<name> answers 500. With [holdAfter] set, the first full answer stops after
 * that many bytes until [release].
 */
class LoopbackMediaServer(val body: ByteArray, private val holdAfter: Int = -1) {
    /**
     * Handlers run on pool threads, so the log is synchronized; media entries read as path and
     * range, e.g. "/media/d2.mp4 bytes=100000-".
     */
    val requests: MutableList<String> = Collections.synchronizedList(ArrayList())
    private val hold = CountDownLatch(1)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.createContext("/media/") { ex ->
            val range = ex.requestHeaders.getFirst("Range")
            requests.add("${ex.requestURI.path} ${range ?: ""}".trim())
            // Only the start of "bytes=N-" is read: with a 300000-byte body and N of 100000 the
            // reply is 206, Content-Range bytes 100000-299999/300000, length 200000. A missing
            // header or bytes=0- gives a full 200.
            val from = range?.removePrefix("bytes=")?.substringBefore('-')?.toInt() ?: 0
            if (from > 0) {
                ex.responseHeaders.add("Content-Range", "bytes $from-${body.size - 1}/${body.size}")
                ex.sendResponseHeaders(206, (body.size - from).toLong())
            } else {
                ex.sendResponseHeaders(200, body.size.toLong())
            }
            try {
                ex.responseBody.use { out ->
                    if (from == 0 && holdAfter > 0) {
                        out.write(body, 0, holdAfter)
                        out.flush()
                        // Waits at most 10 seconds; once counted down the latch never blocks
                        // again, so later full answers are not held.
                        hold.await(10, TimeUnit.SECONDS)
                        out.write(body, holdAfter, body.size - holdAfter)
                    } else {
                        out.write(body, from, body.size - from)
                    }
                }
            } catch (e: Exception) {
                // the client went away
            }
        }
        server.createContext("/broken/") { ex ->
            requests.add(ex.requestURI.path)
            // Length -1 sends the 500 with no body.
            ex.sendResponseHeaders(500, -1)
            ex.close()
        }
        server.start()
    }

    fun url(path: String) = "http://${server.address.address.hostAddress}:${server.address.port}$path"

    fun release() = hold.countDown()

    fun stop() {
        // Opening the latch first lets a held handler finish instead of blocking its thread for up
        // to 10 seconds.
        hold.countDown()
        server.stop(0)
    }
}

