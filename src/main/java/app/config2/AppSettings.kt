/*
 * Stores the app's user settings and cached state in PreferenceUtils under fixed string keys, with
 * several kinds of access. Some getters read the preference on every call. Others keep a private
 * cached field, loaded either lazily on the first get or once when the object initializes, and
 * their setters update the cache and the stored value together. Many setters then post an
 * EventBusUtils event after writing so listeners can re-read the new value. Structured values such
 * as app configs, subtitle line sets, loop speeds, sale codes, padding and search records are
 * stored as JSON through JsonHelper; in most readers, blank or unparsable JSON falls back to null
 * or a default.
 */
package app.config2

import android.graphics.RectF
import download.GsDownloadManager
import app.settings.AppFlags
import config2.SpeedConfig
import app.subtitle3.JsonHelper
import app.util.DateUtils
import app.util.EventBusUtils
import app.util.PreferenceUtils
import app.util2.booleanOrFalse
import app.util2.numberOrZero
import com.valvotix.logic.AccountManager
import com.zenberia.gsxb.model.AppConfig
import com.zenberia.gsxb.model.EventGsAppConfigChanged
import com.zenberia.gsxb.model.EventSaleCodeChanged
import com.zenberia.gsxb.model.EventSubListLineVisibleFollowChanged
import com.zenberia.gsxb.model.SaleCodeInfo
import com.jallarix.kankan.model.EventShowSubtitleIndex
import com.jallarix.kankan.model.EventSingleLoopRepeatNum
import com.jallarix.kankan.model.EventSubtitleLineVisibleChanged
import com.jallarix.kankan.model.EventSubtitleTextSizeIndex
import config.ApiConfig
import java.util.ArrayList
import java.util.TreeSet

object AppSettings {
    fun isDownloadOnlyWifi(): Boolean {
        return PreferenceUtils.getBoolean2("DownloadOnlyWifi", true)
    }

    fun setShowSubtitleIndex(value: Boolean) {
        PreferenceUtils.putBoolean("ShowSubtitleIndex", value)
        // Posted after the write, so a listener that calls isShowSubtitleIndex already gets the
        // new value.
        EventBusUtils.post2(EventShowSubtitleIndex())
    }

    fun isShowSubtitleIndex(): Boolean {
        return PreferenceUtils.getBoolean2("ShowSubtitleIndex", true)
    }

    // 单句循环次数
    private var singleLoopRepeatNum: Int? = null
    /**
     * Reads the preference only while the cache is null, with a default of 10;
     * setSingleLoopRepeatNum keeps the cache and the stored value in step.
     */
    fun getSingleLoopRepeatNum(): Int {
        if (singleLoopRepeatNum == null) {
            singleLoopRepeatNum = PreferenceUtils.getInt2("SingleLoopRepetNum", 10)
        }
        return singleLoopRepeatNum.numberOrZero().toInt()
    }

    fun setSingleLoopRepeatNum(num: Int) {
        singleLoopRepeatNum = num
        PreferenceUtils.putInt("SingleLoopRepetNum", num)
        EventBusUtils.post2(EventSingleLoopRepeatNum())
    }

    // 剧集单集循环
    fun setEpisodeSingleLoop(visible: Boolean) {
        PreferenceUtils.putBoolean("EpisodeSingleLoop", visible)
    }

    fun isEpisodeSingleLoop(): Boolean {
        return PreferenceUtils.getBoolean2("EpisodeSingleLoop", false)
    }

    private var subtitleMenuTipShown: Boolean? = null
    /**
     * The nullable cache means "not loaded yet"; after the first read, only
     * setSubtitleMenuTipShown changes the value this getter returns.
     */
    fun isSubtitleMenuTipShown(): Boolean {
        if (subtitleMenuTipShown == null) {
            subtitleMenuTipShown = PreferenceUtils.getBoolean2("SubtitleMenuTipShown", false)
        }
        return subtitleMenuTipShown.booleanOrFalse()
    }

    fun setSubtitleMenuTipShown(value: Boolean) {
        subtitleMenuTipShown = value
        PreferenceUtils.putBoolean("SubtitleMenuTipShown", value)
    }

    fun isStps(): Boolean {
        return PreferenceUtils.getBoolean2("STPs", false)
    }

    fun setStps(value: Boolean) {
        PreferenceUtils.putBoolean("STPs", value)
    }

    // 隐私政策是否已同意
    fun setPrivacyPolicyAccepted(value: Boolean) {
        // AppFlags.offlineMode is set to the same value that is stored, so accepting sets it true
        // and declining sets it false.
        AppFlags.offlineMode = value
        PreferenceUtils.putBoolean("KEY_PRIVACY_POLICY", value)
    }

    fun isPrivacyPolicyAccepted(): Boolean {
        return PreferenceUtils.getBoolean2("KEY_PRIVACY_POLICY", false)
    }

    fun setXyAppConfig(value: AppConfig?) {
        // Passing null removes the key, which makes getXyAppConfig return null afterwards.
        if (value == null) {
            PreferenceUtils.removeDefaultKey("KeyXyAppConfig")
        } else {
            PreferenceUtils.putString("KeyXyAppConfig", JsonHelper.toJson(value))
        }
    }

    fun getXyAppConfig(): AppConfig? {
        val json = PreferenceUtils.getString2("KeyXyAppConfig", "")
        // A blank string and a parse exception both give null; the exception is printed and
        // swallowed.
        if (json.isNullOrBlank()) {
            return null
        }
        try {
            return JsonHelper.parseObject(json, AppConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun getGsAppConfig(): AppConfig? {
        val json = PreferenceUtils.getString2("KeyGsAppConfig", "")
        if (json.isNullOrBlank()) {
            return null
        }
        try {
            return JsonHelper.parseObject(json, AppConfig::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun setGsAppConfig(value: AppConfig?) {
        if (value == null) {
            PreferenceUtils.removeDefaultKey("KeyGsAppConfig")
        } else {
            PreferenceUtils.putString("KeyGsAppConfig", JsonHelper.toJson(value))
        }
        // The event is posted in both branches, including when the config is removed.
        EventBusUtils.post2(EventGsAppConfigChanged())
    }

    /**
     * Per-process guard: it starts at 0 each time the object is created and becomes 1 after the
     * first increment.
     */
    private var coldLaunchCount = 0

    fun incrementColdLaunchCount() {
        // Only the first call in a process bumps the stored count: a stored 4 becomes 5, and later
        // calls in the same process do nothing.
        if (coldLaunchCount == 0) {
            ++coldLaunchCount
            PreferenceUtils.putInt(
                "ColdLaunchMainTimes",
                getColdLaunchTimes() + 1
            )
        }
    }

    fun getColdLaunchTimes(): Int {
        return PreferenceUtils.getInt2("ColdLaunchMainTimes", 0)
    }

    fun setLastLaunchAppVersion(value: Int) {
        PreferenceUtils.putInt("LastLaunchAppVersion", value)
    }

    // 测试环境
    fun isTestEnvironment(): Boolean {
        return PreferenceUtils.getBoolean2("KEY_TEST_ENVIRONMENT", false)
    }

    fun setTestEnvironment(value: Boolean) {
        PreferenceUtils.putBoolean("KEY_TEST_ENVIRONMENT", value)
        // Runs after the flag is stored, so the base URL is refreshed with the new environment
        // value in place.
        ApiConfig.refreshBaseUrl()
    }

    // 视频总播放时长
    fun getVideoTotalPlayTime(): Long {
        return PreferenceUtils.getLong2("VideoTotalPlayTime", 0)
    }

    fun setVideoTotalPlayTime(value: Long) {
        PreferenceUtils.putLong("VideoTotalPlayTime", value)
    }

    // 全屏自动隐藏控制栏
    fun isFullscreenAutoHideToolbar(): Boolean {
        return PreferenceUtils.getBoolean2("FullscreenAutoHideToolbar", false)
    }

    fun setFullscreenAutoHideToolbar(value: Boolean) {
        PreferenceUtils.putBoolean("FullscreenAutoHideToolbar", value)
    }

    // 播放控制的按钮是否放在横屏左侧
    fun isVideoCtrlBtnLandLeft(): Boolean {
        return PreferenceUtils.getBoolean2("VideoCtrlBtnLandLeft", true)
    }

    fun setVideoCtrlBtnLandLeft(value: Boolean) {
        PreferenceUtils.putBoolean("VideoCtrlBtnLandLeft", value)
    }

    // 播放页字幕是否显示
    var subtitleVisible: Boolean
        get() = PreferenceUtils.getBoolean2("SubtitleVisible", true)
        set(value) {
            // These properties have no cache, so every get reads the preference again.
            PreferenceUtils.putBoolean("SubtitleVisible", value)
        }

    // 横屏切换引导、提示是否已展示
    var orientationGuideShown: Boolean
        get() = PreferenceUtils.getBoolean2("OrientationGuideShown", false)
        set(value) {
            PreferenceUtils.putBoolean("OrientationGuideShown", value)
        }

    var orientationTipShown: Boolean
        get() = PreferenceUtils.getBoolean2("OrientationTipShown", false)
        set(value) {
            PreferenceUtils.putBoolean("OrientationTipShown", value)
        }

    // 屏幕切换时是否暂停
    fun isTabScreenPause(): Boolean {
        return PreferenceUtils.getBoolean2("TabScreenPause", true)
    }

    fun setTabScreenPause(value: Boolean) {
        PreferenceUtils.putBoolean("TabScreenPause", value)
    }

    // 媒体导出提示是否已展示
    private var mediaExportShown: Boolean? = null
    fun isMediaExportShown(): Boolean {
        // Same lazy cache as the other tip flags; null means the preference has not been read yet.
        if (mediaExportShown == null) {
            mediaExportShown = PreferenceUtils.getBoolean2("MediaExportShown", false)
        }
        return mediaExportShown.booleanOrFalse()
    }

    fun setMediaExportShown(value: Boolean) {
        mediaExportShown = value
        PreferenceUtils.putBoolean("MediaExportShown", value)
    }

    // 字幕表默认大小
    fun getSubtitleTextSizeIndex(): Int {
        // The default text size index is 1 when nothing has been stored.
        return PreferenceUtils.getInt2("SubtitleTextSizeIndex", 1)
    }

    // 字幕表默认大小
    fun setSubtitleTextSizeIndex(index: Int) {
        PreferenceUtils.putInt("SubtitleTextSizeIndex", index)
        EventBusUtils.post2(EventSubtitleTextSizeIndex())
    }

    // 字幕行折叠配置
    private var subtitleLineVisibleConfig: TreeSet<Int>? = null
    /**
     * Loads once: with no stored JSON the set defaults to {0, 1, 2, 3}, and a null parse result
     * leaves it empty. The cached set itself is returned, so a caller's changes to it are not
     * persisted or announced until setSubtitleLineVisibleConfig is called.
     */
    fun getSubtitleLineVisibleConfig(): TreeSet<Int> {
        if (subtitleLineVisibleConfig == null) {
            val json = PreferenceUtils.getString2("SubtitleLineVisibleConfig", null)
            subtitleLineVisibleConfig = TreeSet()
            if (json.isNullOrBlank()) {
                subtitleLineVisibleConfig!!.add(0)
                subtitleLineVisibleConfig!!.add(1)
                subtitleLineVisibleConfig!!.add(2)
                subtitleLineVisibleConfig!!.add(3)
            } else {
                val lines = JsonHelper.parseList(json, Int::class.java)
                subtitleLineVisibleConfig!!.addAll(lines ?: emptyList())
            }
        }
        return subtitleLineVisibleConfig!!
    }

    fun setSubtitleLineVisibleConfig(lineVisibleConfig: TreeSet<Int>) {
        var newConfig = lineVisibleConfig
        // A set with 0 or 1 entries is replaced by the default {0, 1, 2, 3}; for example, {2}
        // becomes {0, 1, 2, 3}. With 2 or more entries, the caller's own instance becomes the
        // cache.
        if (newConfig.size < 2) {
            newConfig = TreeSet()
            newConfig.add(0)
            newConfig.add(1)
            newConfig.add(2)
            newConfig.add(3)
        }
        subtitleLineVisibleConfig = newConfig
        PreferenceUtils.putString(
            "SubtitleLineVisibleConfig", JsonHelper.toJson(
                subtitleLineVisibleConfig
            )
        )
        // Listeners are told only after both the cache and the stored JSON hold the new set.
        EventBusUtils.post2(EventSubtitleLineVisibleChanged())
    }

    // 总使用天数，格式为 "日期;天数"
    private var totalUseDays: String? = null

    // 统计总共使用天数，同一天只计一次
    fun recordUseDay() {
        // Loads the "date;count" string once from preferences; later calls use the field.
        totalUseDays ?: run {
            totalUseDays = PreferenceUtils.getString2("TotalUseDays", "")
        }
        val simpleTime = DateUtils.formatCompactDate(System.currentTimeMillis())
        // A stored value that already starts with today's compact date means today was counted.
        // Otherwise getUseDays still reads the old count before the field is replaced, so
        // "<earlier date>;5" becomes "<today>;6".
        if (!(totalUseDays ?: "").startsWith(simpleTime)) {
            totalUseDays = simpleTime + ";" + (getUseDays() + 1)
            PreferenceUtils.putString("TotalUseDays", totalUseDays)
        }
    }

    /**
     * Returns the part after the first ';' as an integer; a blank value gives 0, and a missing
     * part or non-numeric text is caught and also gives 0.
     */
    fun getUseDays(): Int { // 获取使用天数
        totalUseDays ?: run {
            totalUseDays = PreferenceUtils.getString2("TotalUseDays", "")
        }
        totalUseDays?.takeIf {
            it.isNotBlank()
        }?.let {
            try {
                return Integer.parseInt(it.split(";")[1])
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 0
    }

    // 默认循环速度配置
    private var loopSpeeds: List<Float>? = null
    /**
     * A stored non-empty list wins. An absent, blank or empty result is replaced by a new list
     * copied from SpeedConfig.speedSteps, and this is cached so the preference is not read again.
     */
    fun getLoopSpeeds(): List<Float> {
        if (loopSpeeds == null) {
            val json = PreferenceUtils.getString2("LoopSpeeds", null)
            if (!json.isNullOrBlank()) {
                loopSpeeds = JsonHelper.parseList(json, Float::class.java)
            }
            if (loopSpeeds.isNullOrEmpty()) {
                loopSpeeds = ArrayList<Float>(SpeedConfig.speedSteps.size).apply {
                    addAll(SpeedConfig.speedSteps)
                }
            }
        }
        return loopSpeeds!!
    }
    // 字幕列表当前行是否自动跟随显示
    private var subListLineVisibleFollow: Boolean = PreferenceUtils.getBoolean2("SubListLineVisibleFollow", true)
    /**
     * The field is read from preferences once, when the object is initialized; after that, only
     * the setter changes it.
     */
    fun isSubListLineVisibleFollow(): Boolean {
        return subListLineVisibleFollow
    }
    fun setSubListLineVisibleFollow(visible: Boolean) {
        subListLineVisibleFollow = visible
        PreferenceUtils.putBoolean("SubListLineVisibleFollow", visible)
        // The event is posted after both the field and the preference are updated.
        EventBusUtils.post2(EventSubListLineVisibleFollowChanged())
    }
    // 功能引导是否已展示
    fun setFuncGuided(funcName: String, isShow: Boolean) {
        // Each function name gets its own key with the "FuncGuided" prefix, so guide states are
        // tracked separately.
        PreferenceUtils.putBoolean("FuncGuided${funcName}", isShow)
    }

    fun isFuncGuided(funcName: String): Boolean {
        return PreferenceUtils.getBoolean2("FuncGuided${funcName}", false)
    }

    /**
     * 判断音量+-按钮是否双击切换上下句
     */
    private var soundKeyDoubleClickNextSub: Boolean = PreferenceUtils.getBoolean2("SoundKeyDoubleClickNextSub", false)
    /**
     * Served from the field loaded at object initialization; the setter writes the field first and
     * then stores it.
     */
    fun isSoundKeyDoubleClickNextSub(): Boolean {
        return soundKeyDoubleClickNextSub
    }
    fun setSoundKeyDoubleClickNextSub(soundKeyDoubleClick: Boolean) {
        soundKeyDoubleClickNextSub = soundKeyDoubleClick
        PreferenceUtils.putBoolean("SoundKeyDoubleClickNextSub", soundKeyDoubleClickNextSub)
    }

    /**
     * 是否只允许wifi下载
     */
    fun setDownloadOnlyWifi(visible: Boolean) {
        PreferenceUtils.putBoolean("DownloadOnlyWifi", visible)
        // Download states are refreshed only after the new Wi-Fi rule is stored.
        GsDownloadManager.refreshAllStates()
    }

    /**
     * Loaded once at object initialization; the setter below updates both the field and the
     * preference.
     */
    private var switchUpstagePausePlayback: Boolean = PreferenceUtils.getBoolean2("SwitchUpstagePausePlayback", false)

    fun isSwitchUpstagePausePlayback(): Boolean {
        return switchUpstagePausePlayback
    }

    fun setSwitchUpstagePausePlayback(switchUpstagePausePlayback: Boolean) {
        this.switchUpstagePausePlayback = switchUpstagePausePlayback
        PreferenceUtils.putBoolean("SwitchUpstagePausePlayback", this.switchUpstagePausePlayback)
    }

    fun setSaleCodeInfo(userId: String, saleCodeInfo: SaleCodeInfo?) {
        // A blank userId returns early: nothing is written and no event is posted.
        if (userId.isBlank()) {
            return
        }
        val key = "SaleCode_$userId"
        if (saleCodeInfo == null) {
            PreferenceUtils.removeDefaultKey(key)
        } else {
            PreferenceUtils.putString(key, JsonHelper.toJson(saleCodeInfo))
        }
        // The event carries the userId and the new info, which is null when the entry was removed.
        EventBusUtils.post2(EventSaleCodeChanged(userId, saleCodeInfo))
    }

    fun getSaleCodeInfo(userId: String? = null): SaleCodeInfo? {
        // With no usable userId, the current account's objectId is used; with no account, the id
        // is "" and the method returns null.
        val id = if (userId.isNullOrBlank()) AccountManager.getAccount()?.objectId ?: "" else userId
        if (id.isBlank()) {
            return null
        }
        val json = PreferenceUtils.getString2("SaleCode_$id", null)
        if (json.isNullOrBlank()) {
            return null
        }
        val saleCodeInfo = JsonHelper.parseObject(json, SaleCodeInfo::class.java)
        // The stored info is returned only when its isValid flag is true; a null parse result or
        // an invalid entry gives null.
        if (saleCodeInfo?.isValid.booleanOrFalse()) {
            return saleCodeInfo
        }
        return null
    }

    /**
     * 防遮挡的配置
     */
    fun getShelterPaddingRatio(): RectF {
        // RectF argument order is left, top, right, bottom, so the default is left 0.01, top 0.7,
        // right 0.01, bottom 0.001. A new instance is built on each call.
        val defaultPadding = RectF(0.01f, 0.7f, 0.01f, 0.001f)
        val json = PreferenceUtils.getString2("ShelterPaddingRatio", null)
        if (json.isNullOrBlank()) {
            return defaultPadding
        }
        try {
            return JsonHelper.parseObject(json, RectF::class.java) ?: defaultPadding
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return defaultPadding
    }

    /**
     * 防遮挡的配置
     */
    fun setShelterPaddingRatio(padding: RectF?) {
        if (padding == null) {
            // Removing the key makes getShelterPaddingRatio fall back to the default again.
            PreferenceUtils.removeDefaultKey("ShelterPaddingRatio")
        } else {
            PreferenceUtils.putString("ShelterPaddingRatio", JsonHelper.toJson(padding))
        }
    }

    // 记录用户历史搜索
    private val searchRecords = ArrayList<String>()
    fun addSearchRecord(record: String) {
        // Loads the stored list into the cache first, so the new record is added to the saved
        // history instead of replacing it.
        getSearchRecords()
        // A duplicate record is ignored and keeps its current position. Otherwise the newest
        // record goes first, and once the list has 20 entries, the one at index 19 is dropped, so
        // there are never more than 20.
        if (!searchRecords.contains(record)) {
            if (searchRecords.size > 19) {
                searchRecords.removeAt(19)
            }
            searchRecords.add(0, record)
            PreferenceUtils.putString("KEY_SEARCH_RECORD", JsonHelper.toJson(searchRecords))
        }
    }

    fun clearSearchRecords() {
        searchRecords.clear()
        // An empty JSON list is written, so the next getSearchRecords finds the cache empty,
        // re-reads the stored list and still gets nothing.
        PreferenceUtils.putString("KEY_SEARCH_RECORD", JsonHelper.toJson(searchRecords))
    }

    fun getSearchRecords(): ArrayList<String> {
        // An empty cache triggers a reload from storage. The live list is returned, so changes a
        // caller makes to it are not saved until a method here writes it.
        if (searchRecords.isEmpty()) {
            val content = PreferenceUtils.getString2("KEY_SEARCH_RECORD", "")
            if (!content.isNullOrBlank()) {
                JsonHelper.parseList(content, String::class.java)?.let {
                    searchRecords.addAll(it)
                }
            }
        }
        return searchRecords
    }
}
