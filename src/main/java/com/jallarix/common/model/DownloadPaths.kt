/*
 * Turns subtitle and media addresses into local file paths. A local path passes through unchanged.
 * An http or https address is downloaded once into dir, under a name made of the address's md5, an
 * optional "_language" part and the suffix from the first dot of its last path segment. Because
 * the name depends only on these parts, an existing file is reused, and getDownloadMd5FileName
 * gives the same name without downloading.
 */
package com.jallarix.common.model

import android.net.Uri
import app.subtitle3.FileDownloader
import app.util.Md5Utils
import java.io.File

private fun isHttp(url: String) = url.startsWith("http://", true) || url.startsWith("https://", true)

/**文件名中第一个“.”起的后缀，如 a.en.srt 得 .en.srt*/
private fun suffixOf(url: String): String {
    val name = Uri.parse(url).lastPathSegment ?: return ""
    val dot = name.indexOf('.')
    return if (dot >= 0) name.substring(dot) else ""
}

/**
 * 网络地址下载到 dir 下以地址 md5 命名的文件并返回其路径（已下载过直接返回），下载失败返回 ""；
 * 本地地址原样返回
 */
fun getDownloadMd5PathIfIsHttp(url: String, dir: String): String {
    if (!isHttp(url)) return url
    val file = File(dir, Md5Utils.md5String(url) + suffixOf(url))
    return if (file.exists() || FileDownloader.downloadFile(url, file)) file.absolutePath else ""
}

/**
 * 字幕的网络地址下载到 dir 下（文件名带语言和原后缀，解析器按后缀选择）并返回路径，本地地址原样返回
 */
fun getSubtitleDownloadPathIfIsHttp(uri: String, language: String?, dir: String): String {
    if (!isHttp(uri)) return uri
    // A null or blank language adds nothing, so the name matches the one
    // getDownloadMd5PathIfIsHttp builds.
    val lan = if (language.isNullOrBlank()) "" else "_$language"
    val file = File(dir, Md5Utils.md5String(uri) + lan + suffixOf(uri))
    return if (file.exists() || FileDownloader.downloadFile(uri, file)) file.absolutePath else ""
}

/**
 * 网络地址对应的下载文件名：地址的 md5，再接语言（有则 "_语言"）和后缀（未给出时取地址的后缀），
 * 与 getDownloadMd5PathIfIsHttp 的命名一致
 */
fun getDownloadMd5FileName(url: String, language: String?, suffix: String?): String {
    val lan = if (language.isNullOrBlank()) "" else "_$language"
    return Md5Utils.md5String(url) + lan + (suffix ?: suffixOf(url))
}
