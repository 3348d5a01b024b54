/*
 * Event classes that carry subtitle file and frame changes, each holding just the uri, index or
 * frames affected.
 */
package com.jallarix.common.model

/**字幕文件的帧已保存（uris 为字幕索引 id）*/
class EventSubtitleFileModified(val uris: String, val frames: List<SubTitleFrame>?)

/**字幕文件改名*/
class EventSubtitleFileRenamed(val oldUri: String, val newUri: String)

/**一帧已更新*/
class EventSubTitleFrameUpdated(val frame: SubTitleFrame)

class EventSubTitleFrameIndexCreated(val uri: String)

class EventSubTitleFrameIndexDeleted(val uri: String)

class EventSubTitleFrameIndexUpdated(val index: SubTitleFrameIndex)
