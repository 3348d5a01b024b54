/*
 * Keeps the local new-word list in step with a per-account NewWords record in LeanCloud. startSync
 * does its work on a background thread. It finds the newest record for the logged-in account,
 * downloads and parses the JSON file that record points to, and merges those words into the local
 * store. It then exports all local words to a new JSON file, uploads it and points the record at
 * that file. The syncing flag blocks a second run from starting, and the completion callbacks
 * clear it through notifySyncSuccess or notifySyncFailure.
 */
package app.config

import app.storage.StoragePaths
import app.subtitle3.FileDownloader
import app.subtitle3.JsonHelper
import app.util.AppLogger
import app.util.ContextHolder
import app.util.DateUtils
import app.util.EventBusUtils
import app.util.FileUtils2
import app.util.Md5Utils
import cn.leancloud.LCACL
import cn.leancloud.LCFile
import cn.leancloud.LCObject
import cn.leancloud.LCQuery
import cn.leancloud.types.LCNull
import com.valvotix.logic.AccountManager
import com.jallarix.common.model.CloudFile
import com.jallarix.common.model.CloudNewWord
import com.jallarix.common.model.CloudNewWordFile
import com.jallarix.common.model.EventNewWordCloudSyncFailed
import com.jallarix.common.model.EventNewWordCloudSyncSuccess
import com.jallarix.common.model.NewWord
import com.jallarix.common.model.Result
import com.jallarix.common.model.UserNewWords
import com.jallarix.common.util.LogRecorder
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import offline.words.NewWordManager
import offline.words.makeFilePublic
import offline.words.toPrettyJson
import org.jetbrains.anko.doAsync

object NewWordCloudSync {

    /**
     * startSync sets this on the calling thread, while the background block and the SDK callbacks
     * clear it, so it is marked volatile to make each write visible across threads.
     */
    @Volatile
    var syncing = false

    /**
     * The flag is cleared before the event is posted, so a listener that reacts to the event can
     * start a new sync straight away.
     */
    private fun notifySyncFailure() {
        syncing = false
        EventBusUtils.post2(EventNewWordCloudSyncFailed())
        logMessage("同步失败")
    }

    private fun notifySyncSuccess() {
        syncing = false
        EventBusUtils.post2(EventNewWordCloudSyncSuccess())
        logMessage("同步成功")
    }

    /**
     * With an existing record, this updates it by objectId without fetching it first. With null,
     * it builds a new record that only the account's objectId can read or write, and it sets
     * owner_user to the account id that queryUserNewWords filters on. Either way, the record's
     * file id and url are replaced by the new upload's values. With no account, the observer's
     * onError runs, so the caller still ends in its failure path.
     */
    private fun saveWordsRecord(words: UserNewWords?, file: CloudFile, observer: Observer<LCObject>) {
        val account = AccountManager.getAccount()
        if (account == null) {
            observer.onError(RuntimeException("please login first"))
            return
        }
        val record = if (words != null) {
            LCObject.createWithoutData("NewWords", words.objectId)
        } else {
            val record = LCObject("NewWords")
            val acl = LCACL()
            acl.setReadAccess(account.objectId, true)
            acl.setWriteAccess(account.objectId, true)
            record.acl = acl
            record.put("owner_user", account.accoutId)
            record
        }
        record.put("fileId", file.objectId)
        record.put("fileUrl", file.fileUrl)
        record.put("productType", if( ContextHolder.getContext().packageName.contains("com.pollykann")) "Pollykann" else "TingLee" )//记录在哪个APP里执行了同步
        record.saveInBackground().subscribe(observer)
    }

    /**
     * Each message gets the same prefix and goes both to the app error log and to LogRecorder
     * under the "Common" tag.
     */
    private fun logMessage(msg: String) {
        var msg = msg
        msg = "生词同步： $msg"
        AppLogger.logError(msg)
        LogRecorder.writeLog("Common", msg)
    }

    /**
     * Returns the most recently updated NewWords record for the account, matched by the owner_user
     * value saveWordsRecord writes (the account id). Null means no usable record, and the caller
     * then takes the first-upload path.
     */
    private fun queryUserNewWords(): UserNewWords? {
        val account = AccountManager.getAccount()
        if (account == null || account.accoutId.isNullOrBlank()) {
            return null
        }
        val query = LCQuery<LCObject>("NewWords")
        query.whereEqualTo("owner_user", account.accoutId)
        query.orderByDescending("updatedAt")
        // This query runs synchronously, so the method has to be called off the main thread, as
        // startSync does inside doAsync.
        val obj = query.first
        if (obj == null) {
            return null
        }
        val objectId = obj.objectId
        val fileUrl = obj.getString("fileUrl")
        val fileId = obj.getString("fileId")
        val ownerUser = obj.getString("owner_user")
        val productType = obj.getString("productType")
        // A record with no objectId or owner counts as missing, so startSync creates a fresh
        // record instead of updating this one.
        if (objectId.isNullOrBlank() || ownerUser.isNullOrBlank()) {
            return null
        }
        // The file stays null unless both the id and the url are present. startSync then merges an
        // empty cloud list but still rebinds this record.
        var file: CloudFile? = null
        if (!fileId.isNullOrBlank() && !fileUrl.isNullOrBlank()) {
            file = CloudFile(fileId, fileUrl)
        }
        return UserNewWords(objectId, ownerUser, file,productType)
    }

    /**
     * The result has three meanings. An empty list means there is no file to merge. Null means the
     * download failed or the text was blank, and startSync treats that as a sync failure.
     * Otherwise the result holds the parsed words, and it is empty when the JSON has no words
     * array. The temp file is named by the md5 of the url, so the same url always maps to the same
     * local path.
     */
    private fun downloadCloudWords(cloudFile: CloudFile?): List<CloudNewWord>? {
        if (cloudFile == null || cloudFile.fileUrl.isNullOrBlank()) {
            return ArrayList(0)
        }
        val localFile = File(StoragePaths.tempDir, Md5Utils.md5String(cloudFile.fileUrl) + ".json")
        if (FileDownloader.downloadFile(cloudFile.fileUrl ?: "", localFile)) {
            val text = FileUtils2.readFileToString(localFile.absolutePath)
            if (text == null || text.isBlank()) {
                return null
            }
            val list = ArrayList<CloudNewWord>()
            val file = JsonHelper.parseObject(text, CloudNewWordFile::class.java)
            if (file != null && file.words != null) {
                list.addAll(file.words)
            }
            return list
        }
        return null
    }

    /**
     * The call returns silently, with no event, when a sync is already running or no one is logged
     * in.
     */
    fun startSync() {
        if (syncing) {
            return
        }
        if (AccountManager.getAccount() == null) {
            return
        }
        syncing = true
        doAsync {
            try {
                val lastUpload = queryUserNewWords()
                val uploadCallback: Result<CloudFile> = if (lastUpload != null) {
                    logMessage("有上传过数据  ${lastUpload.file?.fileUrl}")
                    // Merging an empty list still runs the pass over local words, so backed-up
                    // words missing from the cloud get removed.
                    val cloudWords = if (lastUpload.file == null) ArrayList(0) else downloadCloudWords(lastUpload.file)
                    if (cloudWords == null) {
                        logMessage("解析云端数据失败")
                        notifySyncFailure()
                        return@doAsync
                    }
                    // The merge has to finish before exportAndUpload, because the export reads the
                    // local store and so uploads the merged result.
                    mergeWithLocal(cloudWords)
                    object : Result<CloudFile> {
                        override fun onResult(result: CloudFile) {
                            logMessage("生词文件上传成功  " + result.fileUrl)
                            saveWordsRecord(lastUpload, result, object : Observer<LCObject> {
                                override fun onSubscribe(d: Disposable) {}
                                override fun onNext(t: LCObject) {
                                    logMessage("生词文件绑定成功  " + t.objectId)
                                    NewWordManager.clearWords()
                                    // Success is reported once the record points at the new file,
                                    // so the old file's deletion below does not affect the
                                    // outcome.
                                    notifySyncSuccess()
                                    // The old file is deleted only after the record is rebound, so
                                    // the record never refers to a deleted file. A failed delete
                                    // is retried once with no callback, and a second failure is
                                    // only logged.
                                    lastUpload.file?.also {
                                        removeCloudFile(it, object : Result<Boolean> {
                                            override fun onError(error: String?, throwable: Throwable?) {
                                                removeCloudFile(it, null)
                                            }
                                            override fun onResult(result: Boolean) {}
                                        })
                                    }
                                }
                                override fun onError(e: Throwable) {
                                    logMessage("生词文件绑定失败")
                                    notifySyncFailure()
                                }
                                override fun onComplete() {}
                            })
                        }
                        override fun onError(error: String?, throwable: Throwable?) {
                            logMessage("生词文件上传失败")
                            notifySyncFailure()
                        }
                    }
                } else {
                    logMessage("没上传过数据")
                    object : Result<CloudFile> {
                        override fun onResult(result: CloudFile) {
                            // lastUpload is null on this branch, so saveWordsRecord creates a new
                            // owned record.
                            saveWordsRecord(lastUpload, result, object : Observer<LCObject> {
                                override fun onSubscribe(d: Disposable) {}
                                override fun onNext(t: LCObject) {
                                    logMessage("生词文件绑定成功  " + t.objectId)
                                    notifySyncSuccess()
                                }
                                override fun onError(e: Throwable) {
                                    logMessage("生词文件绑定失败")
                                    notifySyncFailure()
                                }
                                override fun onComplete() {}
                            })
                        }
                        override fun onError(error: String?, throwable: Throwable?) {
                            logMessage("生词文件上传失败")
                            notifySyncFailure()
                        }
                    }
                }
                // The chosen callback runs later, from the upload's subscription, not inside this
                // try block.
                exportAndUpload(uploadCallback)
            } catch (e: Exception) {
                e.printStackTrace()
                logMessage("上传抛出异常 $e")
                notifySyncFailure()
            }
        }
    }

    /**
     * Deletes the uploaded file by building a _File object from its id. The result callback is
     * optional, and passing null means the outcome is only logged.
     */
    private fun removeCloudFile(file: CloudFile, result: Result<Boolean>?) {
        LCObject.createWithoutData("_File", file.objectId).deleteInBackground().subscribe(object : Observer<LCNull> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: LCNull) {
                logMessage("移除旧生词文件成功")
                result?.onResult(true)
            }
            override fun onError(e: Throwable) {
                logMessage("移除旧生词文件失败")
                result?.onError("remove file failed", e)
            }
            override fun onComplete() {}
        })
    }

    /**
     * Both maps are keyed by the word text, so for a duplicated word the last entry wins. First
     * pass, for each cloud word found locally: cloud added at 100 while the local copy was deleted
     * at 200 means the word is removed for good. Cloud added at 300 after a delete at 200 means
     * the word is restored with time 300. A live local word at time 50 with cloud time 100 takes
     * time 100. Equal times change nothing.
     */
    private fun mergeWithLocal(cloudWords: List<CloudNewWord>) {
        val cloudWordsMap = HashMap<String, CloudNewWord>(cloudWords.size)
        for (w in cloudWords) {
            cloudWordsMap[w.word] = w
        }
        val localWords = NewWordManager.getAllWords(true)
        val localWordsMap = HashMap<String, NewWord>(localWords.size)
        for (w in localWords) {
            localWordsMap[w.word] = w
        }
        logMessage("云端生词数量=" + cloudWords.size + "  本地生词数量=" + localWords.size)
        for (cw in cloudWords) {
            val lw = localWordsMap[cw.word]
            if (lw == null) {
                logMessage("添加生词到本地  $cw  （云端有，本地无）")
                NewWordManager.addWord(NewWord(cw), false)
                continue
            }
            if (lw.isDeleted && cw.addTimeLong < lw.deleteTime) {
                logMessage("从本地移除生词  $lw $cw （本地删除且云端未新添加）")
                NewWordManager.deleteWord(lw, true, false)
            }
            if (!lw.isDeleted && cw.addTimeLong > lw.time) {
                lw.time = cw.addTimeLong
                logMessage("从本地更新生词  $lw $cw  （更新本地时间）")
                NewWordManager.updateWord(lw, false)
            }
            if (lw.isDeleted && cw.addTimeLong > lw.deleteTime) {
                lw.time = cw.addTimeLong
                lw.isDeleted = false
                logMessage("从本地更新生词  $lw $cw  （更新本地时间）")
                NewWordManager.updateWord(lw, false)
            }
        }
        // Second pass, over local words with no cloud entry. A live word already marked backUp is
        // treated as removed elsewhere and deleted, and it is counted in move. A word deleted
        // locally is purged. A live word not yet backed up stays, so it is included in the upload.
        var move = 0
        val it = localWords.iterator()
        while (it.hasNext()) {
            val lw = it.next()
            val cw = cloudWordsMap[lw.word]
            if (cw != null) continue
            if (!lw.isDeleted && lw.backUp) {
                logMessage("从本地移除生词  $lw  （本地有且未删除且已备份，云端无）")
                NewWordManager.deleteWord(lw, true, false)
                move++
            }
            if (lw.isDeleted) {
                logMessage("从本地移除生词  $lw  （云端无，本地也删除了）")
                NewWordManager.deleteWord(lw, true, false)
            }
        }
        // 移除的生词较多时，把未删除的本地生词备份到文件
        if (move >= 3) {
            val name = DateUtils.formatOrDefault(System.currentTimeMillis(), SimpleDateFormat("yy_MM_dd_HH_mm_ss"), "") + ".newword"
            val oldFile = File(StoragePaths.newWordDir, name)
            val words = ArrayList<CloudNewWord>(localWords.size)
            for (w in localWords) {
                if (!w.isDeleted) {
                    // Entries have the same shape as the upload file (word, time, 0), so a backup
                    // can be parsed as a CloudNewWordFile.
                    words.add(CloudNewWord(w.word, w.time, 0))
                }
            }
            val content = CloudNewWordFile(words)
            if (FileUtils2.writeStringToFile(content.toPrettyJson(), oldFile.absolutePath)) {
                logMessage("备份同步前的生词到目录：${oldFile.absolutePath}")
            }
        }
    }

    /**
     * Writes every local word as a CloudNewWord with 0 as its third field. The file name holds the
     * URL-encoded account id, so each account has its own temp path, and any leftover file there
     * is deleted before writing. The file is uploaded as public, and onNext passes its objectId
     * and url on as a CloudFile. If the local write fails, the callback's onError runs and nothing
     * is uploaded.
     */
    private fun exportAndUpload(result: Result<CloudFile>) {
        val account = AccountManager.getAccount()
        if (account == null) {
            result.onError("please login first", null)
            return
        }
        val allWords = NewWordManager.getAllWords(false)
        val cloudWords = ArrayList<CloudNewWord>(allWords.size)
        for (word in allWords) {
            cloudWords.add(CloudNewWord(word.word, word.time, 0))
        }
        val content = CloudNewWordFile(cloudWords).toPrettyJson()
        val fileName = "newwords" + URLEncoder.encode(account.accoutId, "utf-8") + ".json"
        val file = File(StoragePaths.tempDir, fileName)
        if (file.exists()) {
            file.delete()
        }
        if (FileUtils2.writeStringToFile(content, file.absolutePath)) {
            val cloudFile = LCFile.withFile(file.name, file)
            cloudFile.makeFilePublic().saveInBackground().subscribe(object : Observer<LCFile> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: LCFile) {
                    result.onResult(CloudFile(t.objectId, t.url))
                }
                override fun onError(e: Throwable) {
                    result.onError("upload file failed", e)
                }
                override fun onComplete() {}
            })
        } else {
            result.onError("local file create failed", null)
        }
    }
}
