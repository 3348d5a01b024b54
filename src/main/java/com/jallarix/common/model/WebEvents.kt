package com.jallarix.common.model

/**打开应用内目录（folder 为空时打开下载目录），files 为要选中的文件*/
class EventGotoAppFolder(val folder: String?, val files: ArrayList<String>)

/**网页下载的字幕已保存/解压到 folder，files 为下载得到的文件或目录*/
class EventSubTitleDownloaded(val folder: String, val files: ArrayList<String>)

/**网络可用状态变化*/
class EventNetworkUseableChanged(val currentNetworkUseable: Boolean)
