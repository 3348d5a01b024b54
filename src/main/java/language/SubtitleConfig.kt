package language

import app.storage.LanguageConfig
import app.storage.StoragePaths

/**
 * 字幕的目录和语言设置
 */
object SubtitleConfig {
    /**存放字幕文件的目录*/
    fun subtitleDir(): String = StoragePaths.subtitlesDir

    /**默认（翻译）语言*/
    fun defaultLanguage(): String = LanguageConfig.defaultLanguage
}
