/*
 * Holds one subtitle frame as an ObjectBox entity: a time span in milliseconds plus subtitle lines
 * in one or more languages. The lines live in two forms, a parsed `lines` list and the stored JSON
 * `linesStr`. Each property's setter refreshes the other, and `lines` is parsed lazily from
 * `linesStr` on first read. `getShowLines` orders lines with `LanguageConfig.currentLanguage`
 * first and `defaultLanguage` second, or splits an untagged first line by an English-letter
 * heuristic. Text search, subtitle presence, the playability checks and the list filter all build
 * on it, and the time checks use the stored times shifted by an offset.
 */
package com.jallarix.common.model

import app.storage.LanguageConfig
import app.subtitle3.JsonHelper
import app.util.StringUtils
import app.util.StringUtils2
import app.util.TimeUtils
import app.util2.numberOrZero
import app.util2.orElse
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Index
import io.objectbox.annotation.Transient

/**
 * 字幕帧：一段时间区间内的各语言字幕行
 */
@Entity
open class SubTitleFrame() {

    companion object {
        /**
         * 字幕地址之间的分隔符
         */
        const val SubTitleUrlSeparator = ";;"

        /**
         * Returns a new list and leaves the input untouched. Frames without shown subtitles are
         * dropped only when they number fewer than a third of the list, using integer division.
         * With 10 frames the limit is 3, so 2 empty frames are dropped but 3 are kept. With 1 or 2
         * frames the limit is 0, so empty frames are never dropped. Frames shorter than 100 ms are
         * dropped in every case.
         */
        fun filterNoSubtitleDatas(originalList: List<SubTitleFrame>): List<SubTitleFrame> {
            val validList = ArrayList<SubTitleFrame>(originalList.size)
            if (originalList.isNotEmpty()) {
                //没字幕的帧少于1/3时，才过滤掉没字幕的帧
                val isFilterNoSubtitle = originalList.count { !it.isHaveSubTitle() } < originalList.size / 3
                originalList.forEach {
                    if (isFilterNoSubtitle && !it.isHaveSubTitle()) {
                        return@forEach
                    }
                    if (it.endTime - it.startTime < 100) {//过滤掉时间小于100毫秒的。
                        return@forEach
                    }
                    validList.add(it)
                }
            }
            // Renumbers the kept frames 0..n-1, so `position` matches the index in the returned
            // list and not in the input.
            validList.forEachIndexed { index, subTitleFrameBase -> subTitleFrameBase.position = index }
            return validList
        }
    }

    /**
     * An id of 0 marks a frame ObjectBox has not stored yet, and `put` assigns a real id.
     */
    @Id
    var id: Long = 0

    //开始时间，单位是毫秒
    var startTime = 0

    //结束时间，单位是毫秒
    var endTime = 0

    /**
     * Not persisted; `linesStr` is the stored column, and this list is rebuilt from it.
     */
    @Transient
    var lines: MutableList<SubTitleFrameLine>? = null
        get() {
            //为空时从linesStr解析
            if (field == null) {
                // A null or blank `linesStr` returns null without caching anything, so the next
                // read checks again.
                if (linesStr.isNullOrBlank()) {
                    return field
                }
                val list = JsonHelper.parseList(linesStr, SubTitleFrameLine::class.java)
                //复制到新的可变列表
                val mutablelist = ArrayList<SubTitleFrameLine>(list?.size.numberOrZero())
                list?.forEach {
                    mutablelist.add(it)
                }
                field = mutablelist
            }
            return field
        }
        set(value) {
            // Assigning null when the list is already null does nothing, so `linesStr` is not
            // touched.
            if (field == null && value == null) return
            //行数相同且每行文字都相同时，不做更新
            if (!(field != null && value != null && field!!.size == value.size && field!!.indices.all { field!![it].text == value[it].text })) {
                field = value
                // An empty list stores null JSON rather than an empty array.
                linesStr = value.takeIf { !it.isNullOrEmpty() }?.let { JsonHelper.toJson(it) }
            }
        }


    /**
     * The stored JSON of the lines; setting it to a new value reparses `lines`.
     */
    var linesStr: String? = null
        set(value) {
            if (field != value) {
                field = value
                // At this point the field already holds the new value. If the lines setter writes
                // back the same JSON, the inner `field != value` check stops at once. A null or
                // empty value clears `lines` to null.
                lines = value.takeIf { !it.isNullOrEmpty() }?.let {
                    val list = JsonHelper.parseList(it, SubTitleFrameLine::class.java)
                    val mutableList = ArrayList<SubTitleFrameLine>(list?.size.numberOrZero())
                    list?.forEach { subTitle ->
                        mutableList.add(subTitle)
                    }
                    mutableList
                }
            }
        }


    //原字幕是否有进行对齐操作
    @Transient
    var isAlign = false

    @SubTitleSource
    var source = 0//字幕来源

    /**是否是收藏*/
    var isCollected = false

    //播放状态
    @PlayStatus
    var playStatus = 0

    //笔记
    var note: String? = null

    //srtx对象id，带索引
    @Index
    var srtxObjectId: String = ""

    //在列表中的位置
    @Transient
    var position = 0

    /**
     * Sets `lines` through its setter, so a non-empty list also fills `linesStr`.
     */
    constructor(
        startTime: Int,
        endTime: Int,
        lines: MutableList<SubTitleFrameLine>?,
        @SubTitleSource source: Int
    ) : this() {
        this.startTime = startTime
        this.endTime = endTime
        this.lines = lines
        this.source = source
    }


    /**
     * Prints the JSON form of the lines rather than the parsed list.
     */
    override fun toString(): String {
        return "SubTitleFrameBase(startTime=$startTime, endTime=$endTime, linesStr=${linesStr}, source=$source, isCollected=$isCollected)"
    }

    /**获取帧时长*/
    fun getDuration() = endTime - startTime

    /**按播放速度换算的时长*/
    fun getDuration(speed: Float?) = (getDuration() / speed.orElse(1f)).toInt()


    /**获取结束时间*/
    fun getEndTime(timeOffsetMs: Int) = endTime + timeOffsetMs

    /**获取开始时间*/
    fun getStartTime(timeOffsetMs: Int) = startTime + timeOffsetMs


    //英文字母按一半的权重计算在整行中的占比
    private fun isEnglishLine(englishLetterCount: Int, lettersCount: Int): Boolean {
        // Letters count at half weight against all other characters. For 10 characters with 8
        // letters, 4 / (2 + 4) ≈ 0.67, and with more than 3 letters that passes. For 3 letters out
        // of 3, 1.5 / 1.5 = 1 > 0.8, which passes. An empty string gives 0/0 = NaN, so every
        // comparison is false.
        val rate = englishLetterCount / 2F / (lettersCount - englishLetterCount + englishLetterCount / 2F)
        return englishLetterCount > 3 && rate >= 0.50F || rate > 0.8F
    }

    /**
     * Punctuation is removed first, so the length counts only the remaining characters.
     */
    private fun isEnglishLine(word: String): Boolean {
        val temp = StringUtils.removePunctuation(word)
        return isEnglishLine(StringUtils2.countLetters(temp), temp.length)
    }


    /**添加字幕行*/
    fun addLine(line: SubTitleFrameLine, isAllowReplace: Boolean) {
        //如果还没有字幕行，就新建列表再添加
        if (lines.isNullOrEmpty()) {
            // An existing empty list is reused; only null is replaced, with a new capacity-2 list.
            if (lines == null) {
                lines = ArrayList(2)
            }
            lines?.add(line)
        } else {
            // Languages are compared with null treated as empty, so two untagged lines count as
            // the same language; the last match wins.
            val existsLine = lines?.lastOrNull {
                (it.language.orEmpty() == line.language.orEmpty())
            }
            //如果已存在同语言的行，允许时把文字追加进去
            if (existsLine != null) {
                if (isAllowReplace) {
                    existsLine.addLine(line.text)
                } else {
                    // Returning here skips the JSON rewrite, since nothing was changed.
                    return
                }
            } else {
                lines?.add(line)
            }
        }
        // The list was changed in place, so the copy parsed from this JSON has matching text.
        // The lines setter then keeps the existing list and line objects.
        linesStr = JsonHelper.toJson(lines)


    }

    /**只有一行字幕时，改变它的语言*/
    fun changeLanguage(language: String) {
        // Acts only when the frame has exactly one line; with zero or several lines nothing
        // happens.
        lines?.let { lineList ->
            if (lineList.size == 1) {
                lineList.forEach {
                    it.language = language
                    it.refreshWords()
                }
                // Writes the JSON directly, because the `lines` setter ignores changes that keep
                // every text the same.
                linesStr = JsonHelper.toJson(lines)
            }
        }
    }

    /**比较时间和帧的区间
     * return 0 表示匹配
     * return 负数 表示时间在区间之前。请查找之前的。
     * return 正数 表示时间在区间之后或正好在结束边界。请查找之后的。
     * */
    fun compareTime(time: Int, timeOffsetMs: Int, expandeRangeTimeMs: Int): Int {
        //按扩展范围拉伸区间
        val st = startTime + timeOffsetMs - expandeRangeTimeMs
        // Both ends are shifted by the offset and widened by the expansion. With start 1000, end
        // 2000, offset 500 and expansion 100, the span is 1400..2600. Time 1300 returns -100, 2000
        // returns 0, 2600 returns 1 and 2700 returns 100.
        val et = endTime + timeOffsetMs + expandeRangeTimeMs
        return if (time < st) {
            time - st
        } else if (time > et) {
            time - et
        } else if (time == et) {
            //时间点正好在结束边界，当做下一帧
            1
        } else {
            0
        }
    }

    /**是否包含某个字符串*/
    fun containsKey(key: String): Boolean {
        // Searches only the shown lines joined with "\n", so a key containing "\n" can match
        // across two lines.
        return getMovieAndTranslateText().contains(key)
    }

    /**
     * Current-language lines go to the front and default-language lines to the back. A line whose
     * language equals both is added twice. Unlike `getShowLines`, it adds no empty placeholder and
     * does no splitting; with no match it returns the first stored line.
     */
    fun getMovieAndTransLines(): List<SubTitleFrameLine> {
        val tempList = ArrayList<SubTitleFrameLine>(2)
        lines?.forEach { subLine ->
            if (LanguageConfig.currentLanguage == subLine.language) {
                tempList.add(0, subLine)
            }
            if (LanguageConfig.defaultLanguage == subLine.language) {
                tempList.add(subLine)
            }
        }
        if (tempList.isEmpty()) {
            //如果没有匹配的语言，就取第一行
            lines?.takeIf { it.isNotEmpty() }?.run {
                tempList.add(first())
            }
        }
        return tempList
    }

    fun getMovieAndTranslateText(): String {
        val lines = getShowLines()
        val content = StringBuilder()
        lines.forEach { value ->
            content.append(
                if (content.isEmpty()) {
                    value.text
                } else {
                    "\n${value.text}"
                }
            )
        }
        return content.toString()
    }

    /**
     * 把指定语言的字幕行文字更新为去掉首尾空白的[text]
     * */
    fun updateLine(text: String, language: String?) {
        // Edits the matching line objects in place; a null `language` matches only lines whose
        // language is null.
        lines?.forEach { line ->
            if (line.language == language) {
                line.text = text.trim()
                line.refreshWords()
            }
        }
    }

    /**用另一个帧的时间、字幕行、播放状态、收藏、笔记和对齐状态覆盖当前帧*/
    fun update(other: SubTitleFrame) {
        startTime = other.startTime
        endTime = other.endTime
        // Copies the JSON, so this frame reparses its own line objects instead of sharing the
        // other frame's. `id`, `source`, `srtxObjectId` and `position` are left unchanged.
        linesStr = other.linesStr
        playStatus = other.playStatus
        isCollected = other.isCollected
        note = other.note
        isAlign = other.isAlign
    }

    /**按当前语言在前、默认语言在后返回要显示的字幕行*/
    fun getShowLines(): List<SubTitleFrameLine> {
        val list = ArrayList<SubTitleFrameLine>(2)
        lines?.forEach { subLine ->
            if (LanguageConfig.currentLanguage == subLine.language) {
                list.add(0, subLine)
            }
            if (LanguageConfig.defaultLanguage == subLine.language) {
                list.add(subLine)
            }
        }
        // When only a default-language line matched, an empty current-language line is put in
        // front. Index 0 is then always the current-language slot.
        if (list.size == 1 && list[0].language == LanguageConfig.defaultLanguage) {
            list.add(0, SubTitleFrameLine("", LanguageConfig.currentLanguage))
        }
        if (list.isEmpty()) {
            //没有匹配的语言时，若第一行没有设置语言，就按换行拆分成两行
            lines?.takeIf { it.isNotEmpty() }?.run {
                val temp = this[0]
                // Splitting is tried only when nothing matched and the first line carries no
                // language; a tagged but unmatched first line yields an empty result.
                if (temp.language.isNullOrBlank()) {
                    // Both "\n\n" and "\n" become one separator, so "a\nb\n\nc\nd" splits into [a,
                    // b, c, d]. A literal "<br>" in the text also splits.
                    val textList = this[0].text.trim().replace("\n\n", "<br>")
                        .replace("\n", "<br>").split("<br>")
                    list.apply {

                        // Collects the indexes of the first run of English pieces and stops at the
                        // first non-English piece after it. [zh, en, en] gives {1, 2}, and [en,
                        // zh, en] gives {0}.
                        fun getEnglishLineIndexList(): LinkedHashSet<Int> {
                            //找出连续的英文行的下标，英文行不连续时返回空集合
                            val englishLineSet = LinkedHashSet<Int>()
                            var secondIndex = -1
                            for (index in textList.indices) {
                                if (isEnglishLine(textList[index])) {
                                    if (secondIndex == -1 || index - secondIndex == 1) {
                                        englishLineSet.add(index)
                                        secondIndex = index
                                    } else {//英文行不连续，退出识别
                                        englishLineSet.clear()
                                        break
                                    }
                                } else if (secondIndex >= 0) { //英文行之后遇到非英文行，直接退出
                                    break
                                }
                            }
                            return englishLineSet
                        }

                        if (textList.size > 1) {
                            // An even count is split in half, so 4 pieces give "p0\np1" and
                            // "p2\np3".
                            if (textList.size % 2 == 0) {//偶数行：前一半和后一半各为一行
                                val halfCount = textList.size / 2
                                val firstBuilder = StringBuilder()
                                val lastBuilder = StringBuilder()
                                for (index in textList.indices) {
                                    if (index < halfCount) {
                                        firstBuilder.append(if (firstBuilder.isEmpty()) textList[index] else "\n${textList[index]}")
                                    } else {
                                        lastBuilder.append(if (lastBuilder.isEmpty()) textList[index] else "\n${textList[index]}")
                                    }
                                }
                                val firstLine = firstBuilder.toString()
                                val lastLine = lastBuilder.toString()
                                //当前语言为英文时，按英文占比决定两行的顺序
                                val language = LanguageConfig.currentLanguage
                                // With English as the current language, the halves are swapped
                                // only when the second half is English and the first is not, so
                                // English comes first.
                                if (language == "en") {
                                    //去标点后再判断英文
                                    val fisrtTempLine = StringUtils.removePunctuation(firstLine)
                                    val lastTempLine = StringUtils.removePunctuation(lastLine)
                                    var firstIsEnglish = isEnglishLine(
                                        StringUtils2.countLetters(fisrtTempLine), fisrtTempLine.length
                                    )
                                    var lastIsEnglish = isEnglishLine(
                                        StringUtils2.countLetters(lastTempLine), lastTempLine.length
                                    )
                                    //如果只有后一行是英文，就把它放到前面
                                    if (!firstIsEnglish && lastIsEnglish) {
                                        add(SubTitleFrameLine(lastLine, null))
                                        add(SubTitleFrameLine(firstLine, null))
                                    } else {
                                        add(SubTitleFrameLine(firstLine, null))
                                        add(SubTitleFrameLine(lastLine, null))
                                    }
                                } else {
                                    //其他语言按原顺序添加
                                    add(SubTitleFrameLine(firstLine, null))
                                    add(SubTitleFrameLine(lastLine, null))
                                }
                            } else {//奇数行：当前语言为英文时，把连续的英文行和其余行分开
                                val language = LanguageConfig.currentLanguage
                                if (language == "en") {
                                    val engLineIndexList = getEnglishLineIndexList()
                                    // For an odd count, the split happens only when the English
                                    // run touches the first or last piece. [en, en, zh] gives
                                    // "p0\np1" followed by "p2".
                                    if (engLineIndexList.isNotEmpty() && (engLineIndexList.first() == 0 || engLineIndexList.last() == textList.size - 1)) {
                                        //英文行在开头或结尾：分成英文行和其他行
                                        val engBuilder = StringBuilder()
                                        val notEngBuilder = StringBuilder()
                                        textList.forEachIndexed { valueIndex, value ->
                                            if (engLineIndexList.contains(valueIndex)) {
                                                engBuilder.append(if (engBuilder.isEmpty()) value else "\n${value}")
                                            } else {
                                                notEngBuilder.append(if (notEngBuilder.isEmpty()) value else "\n${value}")
                                            }
                                        }
                                        add(SubTitleFrameLine(engBuilder.toString(), null))
                                        add(SubTitleFrameLine(notEngBuilder.toString(), null))
                                    } else {
                                        // When no split applies, the original untagged line object
                                        // is returned whole.
                                        add(this@run[0])
                                    }
                                } else {
                                    add(this@run[0])
                                }
                            }
                        } else {
                            // A single piece means there is nothing to split, so the original line
                            // is used.
                            add(this@run[0])
                        }
                    }
                }
            }
        }
        return list
    }

    /**至少返回两行。如果不够，用空字符补齐*/
    fun getShowTwoLineText(): List<String> {
        // Pads to at least two entries, but returns more than two when `getShowLines` does.
        val temp = ArrayList<String>(2)
        getShowLines().forEach {
            temp.add(it.text)
        }
        while (temp.size < 2) {
            temp.add("")
        }
        return temp
    }

    /**
     * Overlap of the given span with this frame's stored times, computed in `Long` by
     * `TimeUtils.overlapDuration` and cast back to `Int`. No offset is applied.
     */
    fun getTimeIntersection(startTime: Int, endTime: Int): Int {
        return TimeUtils.overlapDuration(
            startTime.toLong(), endTime.toLong(), this.startTime.toLong(), this.endTime.toLong()
        ).toInt()
    }

    /**
     * 该帧是否允许播放
     * */
    fun isCanPlay(isOnlyPlayCollected: Boolean, isSkipSpace: Boolean): Boolean {
        //废弃的字幕帧
        if (playStatus == -1) {
            return false
        }
        //只播放收藏的，但当前字幕帧没有收藏
        if (isOnlyPlayCollected && !isCollected) {
            return false
        }
        // Space skipping removes frames with zero or negative duration and frames whose first two
        // shown lines both start with "[".
        if (isSkipSpace) {
            //时长不大于0的帧跳过
            if (getDuration() <= 0) return false
            //显示的前两行都以“[”开头就跳过
            val lines = getShowLines()
            // The empty placeholder line from `getShowLines` never starts with "[", so a frame
            // with only a default-language line is not skipped here.
            if (lines.size > 1 && lines[0].text.startsWith("[") && lines[1].text.startsWith("[")) {
                return false
            }
        }
        return true
    }

    /**
     * Same as `isCanPlay` with collected-only mode and space skipping both turned on.
     */
    fun isCanPlayCollected(): Boolean {
        return isCanPlay(true, true)
    }

    /**
     * 是否允许加入混合列表
     */
    fun isCanAddToList(isOnlyPlayCollected: Boolean): Boolean {
        //只播放收藏的时候，废弃的和没有收藏的帧都不加入
        if (isOnlyPlayCollected) {
            // Without collected-only mode every frame is accepted, including those with
            // `playStatus` -1, which `isCanPlay` would reject.
            if (playStatus == -1) {
                return false
            }
            if (!isCollected) {
                return false
            }
        }
        return true
    }

    fun isHaveNoteOrCollected(): Boolean {
        return isCollected || !note.isNullOrBlank()
    }

    /**是否有字幕*/
    fun isHaveSubTitle(): Boolean {
        // Relies on `getShowLines`, so a frame whose lines are all in other, tagged languages
        // counts as having no subtitle.
        return getShowLines().isNotEmpty()
    }

    fun isMatchTime(time: Int, timeOffsetMs: Int, expandeRangeTimeMs: Int): Boolean {
        // The end boundary is excluded, because `compareTime` returns 1 there.
        return compareTime(time, timeOffsetMs, expandeRangeTimeMs) == 0
    }

}
