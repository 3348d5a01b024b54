/*
 * Builds two OkHttp clients, one for each backend base URL, and serves Retrofit services on top of
 * them. Each request goes first through its client's interceptor. When the full URL contains that
 * client's base URL, the interceptor adds a plkSign query parameter computed by RequestSigner and
 * sets the auth, version and client headers; any other URL passes through unchanged. A POST is
 * signed over its UTF-8 body text, and any other method over a query string rebuilt from OkHttp's
 * parsed parameters. The two paths differ only in where the key comes from: GsCryption for GsAPI,
 * and GsNative on each request for XyAPI.
 */
package app.config

import app.subtitle3.RequestSigner
import app.util.AppLogger
import app.util.ContextHolder
import app.util.DeviceInfo
import app.util.MainThreadUtils
import com.valvotix.jni.GsCryption
import com.valvotix.jni.GsNative
import com.valvotix.logic.AccountManager
import config.ApiConfig
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 网络客户端
 *
 * 封装 GsAPI（ApiConfig.baseUrl）和 XyAPI（ApiConfig.xyBaseUrl）两套 Retrofit 实例。
 * 每套实例只拦截各自 host。
 */
object ApiClient {

    /**
     * Both clients are assigned in init before either service can read them. Each service is built
     * on every read from the current base URL, so ApiConfig.refreshBaseUrl takes effect at once.
     * Callbacks run on the main thread, as Retrofit does by itself on Android.
     */
    private val gsClient: OkHttpClient
    private val xyClient: OkHttpClient

    /**
     * gsService pairs gsClient with ApiConfig.baseUrl, which is the same value the GsAPI
     * interceptor tests for, so requests made through it are always signed.
     */
    val gsService: GsxbApi
        get() = Retrofit.Builder()
            .client(gsClient)
            .callbackExecutor { MainThreadUtils.runOnMainThread(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(ApiConfig.baseUrl)
            .build()
            .create(GsxbApi::class.java)

    val xyService: AppConfigApi
        get() = Retrofit.Builder()
            .client(xyClient)
            .callbackExecutor { MainThreadUtils.runOnMainThread(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(ApiConfig.xyBaseUrl)
            .build()
            .create(AppConfigApi::class.java)

    /**
     * Both clients get 30-second connect, read and write timeouts. The signer is added before the
     * logger, so the logger records the final signed URL and headers, with Authorization redacted.
     */
    init {
        // ——— GsAPI client：只拦截 ApiConfig.baseUrl ———
        gsClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain -> gsxbInterceptor(chain) }
            .addInterceptor(HttpLoggingInterceptor { message ->
                if (message.isNotBlank()) {
                    message.substring(0, 1)
                    // Each non-blank log line goes to the error log, and at Level.BODY that
                    // includes full request and response bodies.
                    AppLogger.logError("RetrofitHttpLog  " + message)
                }
            }.setLevel(HttpLoggingInterceptor.Level.BODY).apply { redactHeader("Authorization") })
            .build()

        // ——— XyAPI client：只拦截 ApiConfig.xyBaseUrl ———
        xyClient = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain -> xyInterceptor(chain) }
            .addInterceptor(HttpLoggingInterceptor { message ->
                if (message.isNotBlank()) {
                    message.substring(0, 1)
                    AppLogger.logError("RetrofitHttpLog  " + message)
                }
            }.setLevel(HttpLoggingInterceptor.Level.BODY).apply { redactHeader("Authorization") })
            .build()
    }

    // ═══════════════════════════════════════════════════════════════
    // GsAPI Interceptor — 只处理 ApiConfig.baseUrl
    // ═══════════════════════════════════════════════════════════════
    private fun gsxbInterceptor(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val path = request.url.toUrl().toString()
        // This is a substring test on the whole URL text, so the scheme and any path prefix in the
        // base URL must also match; otherwise the request proceeds untouched.
        if (path.contains(ApiConfig.baseUrl)) {
            val builder = request.url.newBuilder()
            if (request.method == "POST") {
                // A null body writes nothing and leaves an empty string, so that POST gets no
                // plkSign. Any other body is copied whole into memory for signing, and the
                // original body is still the one sent.
                val requestBodyStr = Buffer().also { request.body?.writeTo(it) }.readUtf8()
                if (requestBodyStr.isNotEmpty()) {
                    val signature = RequestSigner.sign(requestBodyStr, GsCryption.getApiKey(ContextHolder.getContext()))
                    builder.addQueryParameter("plkSign", signature)
                }
            } else {
                val url = request.url
                val set = url.queryParameterNames
                // Signing happens only when the query has at least one parameter and the lowercase
                // name plksign has no non-blank value.
                if (!set.isNullOrEmpty() && url.queryParameter("plksign").isNullOrBlank()) {
                    val sb = StringBuilder()
                    // Parameters are joined as key=value with & in the order queryParameterNames
                    // gives. A repeated key contributes only its first decoded value, and a key
                    // with no value yields the text null. For example, ?b=2&a=1&a=3&f becomes
                    // b=2&a=1&f=null.
                    for (key in url.queryParameterNames) {
                        if (sb.isNotEmpty()) sb.append("&")
                        sb.append("$key=${url.queryParameter(key)}")
                    }
                    val signature = RequestSigner.sign(sb.toString(), GsCryption.getApiKey(ContextHolder.getContext()))
                    // plkSign is appended after the existing parameters, so it is not part of the
                    // string it signs.
                    builder.addQueryParameter("plkSign", signature)
                }
            }
            val headerBuilder = request.newBuilder()
            doAddParamsGsxb(headerBuilder)
            // The signed URL and the new headers go onto one rebuilt request, and that request is
            // what chain.proceed sends.
            request = headerBuilder.url(builder.build()).build()
        }
        return chain.proceed(request)
    }

    private fun doAddParamsGsxb(builder: Request.Builder) {
        // header replaces any value already present. With no account, the value is Bearer followed
        // by nothing.
        builder.header("Authorization", "Bearer ${AccountManager.getAccount()?.token ?: ""}")
        builder.header("VersionName", DeviceInfo.versionName)
        builder.header("User-Client", DeviceInfo.getUserAgent("gsxb"))
        val objectId = AccountManager.getAccount()?.objectId ?: ""
        // LCuid is sent only for a non-blank objectId, so requests without an account omit it.
        if (objectId.isNotBlank()) builder.header("LCuid", objectId)
    }

    // ═══════════════════════════════════════════════════════════════
    // XyAPI Interceptor — 只处理 ApiConfig.xyBaseUrl
    // ═══════════════════════════════════════════════════════════════
    private fun xyInterceptor(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val path = request.url.toUrl().toString()
        if (path.contains(ApiConfig.xyBaseUrl)) {
            // The key comes from a native call on every matching request and is not cached.
            val ky = GsNative.decryptString(ContextHolder.getContext(), "qfn4/yPCs+C9uKqDtk3Nk/7PJOFVyu5Dcuib0ZIoNN/zAg==")
            val builder = request.url.newBuilder()
            if (request.method == "POST") {
                val requestBodyStr = Buffer().also { request.body?.writeTo(it) }.readUtf8()
                if (requestBodyStr.isNotEmpty()) {
                    val signature = RequestSigner.sign(requestBodyStr, ky)
                    builder.addQueryParameter("plkSign", signature)
                }
            } else {
                val url = request.url
                val set = url.queryParameterNames
                // This is the same query-string rule as on the GsAPI path; only the key passed to
                // RequestSigner differs.
                if (!set.isNullOrEmpty() && url.queryParameter("plksign").isNullOrBlank()) {
                    val sb = StringBuilder()
                    for (key in url.queryParameterNames) {
                        if (sb.isNotEmpty()) sb.append("&")
                        sb.append("$key=${url.queryParameter(key)}")
                    }
                    val signature = RequestSigner.sign(sb.toString(), ky)
                    builder.addQueryParameter("plkSign", signature)
                }
            }
            val headerBuilder = request.newBuilder()
            doAddParamsXy(headerBuilder)
            request = headerBuilder.url(builder.build()).build()
        }
        return chain.proceed(request)
    }

    private fun doAddParamsXy(builder: Request.Builder) {
        builder.header("Authorization", "Bearer ${AccountManager.getAccount()?.token ?: ""}")
        builder.header("VersionName", DeviceInfo.versionName)
        // The same gsxb argument is used as in the GsAPI headers, so both hosts receive identical
        // User-Client values.
        builder.header("User-Client", DeviceInfo.getUserAgent("gsxb"))
        val objectId = AccountManager.getAccount()?.objectId ?: ""
        if (objectId.isNotBlank()) builder.header("LCuid", objectId)
    }
}
