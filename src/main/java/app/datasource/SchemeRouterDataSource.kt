/*
 * Routes each ExoPlayer open to a delegate DataSource chosen from the URI scheme. Local files,
 * http(s) URLs, content URIs and data URIs go to decrypting sources when PlayerHelper.getMediaType
 * reports a positive type. Plain http(s) goes to a DefaultHttpDataSource, and anything still
 * without a delegate falls back to DefaultDataSource. Transfer listeners and default request
 * properties are stored on the router so they can be applied to whichever delegate open creates.
 * read and getUri forward to the current delegate and close releases it, so open must come first;
 * the nested Factory builds one configured router per call.
 */
package app.datasource

import android.content.Context
import android.net.Uri
import app.encrypt.EncryptedContentDataSource
import app.encrypt.EncryptedDataUrlSource
import app.encrypt.EncryptedFileDataSource
import app.encrypt.EncryptedHttpDataSource
import app.player.PlayerHelper
import app.util2.numberOrZero
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.util.Util

class SchemeRouterDataSource(
    val context: Context,
) : DataSource {
    /**
     * Kept here because listeners may be added before open creates a delegate; open attaches every
     * stored listener to the new delegate.
     */
    private val transferListeners = ArrayList<TransferListener>(4)
    private var defaultRequestProperties: Map<String, String>? = null
    /**
     * Set by open and cleared only by close; it is null before the first open and after close, and
     * the fallback in open applies only while it is null.
     */
    private var delegate: DataSource? = null

    /**
     * Returns this for chaining; the map supplies the User-Agent and the headers sent by both http
     * delegates.
     */
    fun withDefaultRequestProperties(defaultRequestProperties: Map<String, String>?): SchemeRouterDataSource {
        this.defaultRequestProperties = defaultRequestProperties
        return this
    }

    override fun addTransferListener(transferListener: TransferListener) {
        transferListeners.add(transferListener)
        delegate?.addTransferListener(transferListener)
    }

    override fun close() {
        delegate?.close()
        delegate = null
    }

    override fun getUri(): Uri? {
        return delegate?.uri
    }

    override fun open(dataSpec: DataSpec): Long {
        val scheme = dataSpec.uri.scheme
        // Files under /android_asset/ and files whose media type is not positive leave delegate
        // unset, so they reach the DefaultDataSource fallback below.
        if (Util.isLocalFileUri(dataSpec.uri)) {
            if (dataSpec.uri.path?.startsWith("/android_asset/") == true) {
                // 如果是应用 asset 文件，就由系统处理
            } else {
                val mt = PlayerHelper.getMediaType(dataSpec.uri.path ?: "")
                if (mt > 0) { // 判断文件被加密过，进行解密
                    delegate = EncryptedFileDataSource(mt)
                }
            }
        } else if ("http" == scheme || "https" == scheme) {
            val mt = PlayerHelper.getMediaType(dataSpec.uri.toString())
            // A User-Agent entry in the request properties wins, otherwise a default agent string
            // is built; for example, properties {User-Agent: X} give ua = X.
            val ua = if (defaultRequestProperties?.containsKey("User-Agent") == true)
                defaultRequestProperties?.get("User-Agent") ?: ""
            else Util.getUserAgent(context, "exampleplayer")
            // 创建 http 数据源
            delegate = if (mt > 0) {
                val df = HttpDataSource.RequestProperties()
                defaultRequestProperties?.let {
                    df.clearAndSet(it)
                }
                EncryptedHttpDataSource(
                    mt,
                    ua, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                    DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                    true, df
                )
            } else {
                val df = DefaultHttpDataSource.Factory()
                // When the properties carry User-Agent, setDefaultRequestProperties below already
                // sends it, so the factory's agent is set only otherwise.
                if (defaultRequestProperties?.containsKey("User-Agent") != true) {
                    df.setUserAgent(ua)
                }
                df.setConnectTimeoutMs(DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS)
                    .setReadTimeoutMs(DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS)
                    .setAllowCrossProtocolRedirects(true)
                defaultRequestProperties?.let {
                    df.setDefaultRequestProperties(it)
                }
                df.createDataSource()
            }
        } else if ("content" == scheme) { // content provider
            val mt = PlayerHelper.getMediaType(dataSpec.uri.toString())
            if (mt > 0) { // 判断文件被加密过，进行解密
                delegate = EncryptedContentDataSource(context, mt)
            }
        } else if ("rtmp" == scheme) {

        } else if ("udp" == scheme) {

        } else if ("data" == scheme) {
            val mt = PlayerHelper.getMediaType(dataSpec.uri.toString())
            if (mt > 0) { // 判断文件被加密过，进行解密
                delegate = EncryptedDataUrlSource(mt)
            }
        } else if ("rawresource" == scheme) {
            // 系统处理
        } else if ("android.resource" == scheme) {
            // 系统处理
        } else if ("asset" == scheme) {
            // 系统处理
        }
        // Any scheme that picked no delegate, including rtmp, udp, rawresource, android.resource
        // and asset, is served by DefaultDataSource with cross-protocol redirects allowed.
        if (delegate == null) {
            delegate = DefaultDataSource(context, true)
        }
        // Listeners are attached before the delegate's open so they receive its transfer start.
        transferListeners.forEach { transferListener ->
            delegate?.addTransferListener(transferListener)
        }
        return delegate!!.open(dataSpec)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // Forwards to the delegate; with no delegate the null result goes through numberOrZero
        // instead of failing on a null.
        return delegate?.read(buffer, offset, length).numberOrZero().toInt()
    }

    class Factory(val context: Context) : DataSource.Factory {
        private var defaultRequestProperties: Map<String, String>? = null
        private var transferListener: TransferListener? = null

        fun withDefaultRequestProperties(defaultRequestProperties: Map<String, String>?): Factory {
            this.defaultRequestProperties = defaultRequestProperties
            return this
        }

        fun withTransferListener(transferListener: TransferListener?): Factory {
            this.transferListener = transferListener
            return this
        }

        /**
         * Each call yields a fresh router carrying the factory's listener and request properties;
         * a null listener is simply not added.
         */
        override fun createDataSource(): DataSource {
            val dataSource = SchemeRouterDataSource(context)
            if (transferListener != null) dataSource.addTransferListener(transferListener!!)
            dataSource.withDefaultRequestProperties(defaultRequestProperties)
            return dataSource
        }
    }
}
