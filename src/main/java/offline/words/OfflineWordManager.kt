/*
 * Holds the bundled offline English dictionary. loadWordDatabase fills an in-memory headword set
 * and two caches, either from OfflineEngWordDao rows or, when the table is empty or the marker
 * file is missing, by decoding a packaged asset into a zip, unzipping it and parsing its JSON file
 * line by line into the database. findKnownWord then answers membership through word forms.
 * getExplains and getExamTypes check the set, read the caches and query the DAO when an entry is
 * absent. Until loadWordDatabase has run, every lookup returns null.
 */
package offline.words

import app.subtitle.index.OfflineEngWordDao
import app.subtitle3.SubtitleWordIndexer
import app.subtitle3.YtencCache
import app.util.AppLogger
import app.util.AssetReader
import app.util.FileUtils2
import app.util.StringCallback
import app.util.ZipUtils
import com.jallarix.common.model.OfflineEngWord
import java.io.File
import java.util.LinkedList
import java.util.WeakHashMap
import org.json.JSONArray

object OfflineWordManager {
  private val wordSet: HashSet<String> = HashSet(22767)
  /**
   * WeakHashMap entries can vanish once their key string is no longer strongly referenced, so a
   * null here does not mean the word has no data; the getters then re-query the DAO.
   */
  private val explainsCache: MutableMap<String, String?> = WeakHashMap(22767)
  private val examTypeCache: MutableMap<String, List<String>?> = WeakHashMap(22767)

  // Loads the words from the database; otherwise decrypts and unpacks the bundled word list into it
  fun loadWordDatabase() {
    val dir = FileUtils2.getPrivateDirectoryPath("Jallarix")
    val zipFile = "$dir/offline_words_20231101.zip"
    val flagFile = "$dir/offline_words_20231101.txt"
    val zipOutDir = "$dir/offline_words_20231101"
    val db = OfflineEngWordDao.getAll()
    AppLogger.logError("OfflineEngWordsManager  db.size = ${db.size}  flagFile.exists() = ${File(flagFile).exists()}")
    // The marker is written only after a successful insert, so an interrupted import is redone on
    // the next call.
    if (db.isEmpty() || !File(flagFile).exists()) {
      val ytencFileName = "offline_words_20231101" + ".eczip"
      val decodeZipFilePath: String? = YtencCache.fetchFromStream(AssetReader.open(ytencFileName), zipFile)
      // A null or blank path, or a missing file, ends the import with nothing loaded.
      if (decodeZipFilePath != null) {
        AppLogger.logError("OfflineEngWordsManager  解密文件  $ytencFileName  -->  $decodeZipFilePath")
        if (!decodeZipFilePath.isBlank() && File(decodeZipFilePath).exists()) {
          val files = ZipUtils.unzipFile(decodeZipFilePath, null, zipOutDir)
          var deJsonPath: String? = null
          // Files in subfolders are ignored; if several top-level .json files exist, the last one
          // in the returned order wins.
          files?.forEach { file ->
            if (file.isFile && file.name.endsWith(".json") && file.parentFile.absolutePath == zipOutDir) {
              deJsonPath = file.absolutePath
            }
          }
          AppLogger.logError("OfflineEngWordsManager  解压zip文件  $decodeZipFilePath  -->  $zipOutDir ， deJsonPath = $deJsonPath")
          deJsonPath?.let {
            val wordList: LinkedList<OfflineEngWord> = LinkedList<OfflineEngWord>()
            FileUtils2.readFileLines(it, WordLineCollector(wordList))
            // An empty parse leaves the table and the marker untouched.
            if (wordList.isNotEmpty()) {
              // Cleared before inserting so a rerun leaves no rows from an earlier import.
              OfflineEngWordDao.deleteAll()
              OfflineEngWordDao.insertAll(wordList)
              if (!File(flagFile).exists()) {
                FileUtils2.createFile(File(flagFile))
                AppLogger.logError("OfflineEngWordsManager  创建flag文件  ${File(flagFile).exists()}")
              }
              // 删除无用的文件
              FileUtils2.deleteFileByPath(zipFile)
              FileUtils2.deleteDirectory(File(zipOutDir))

              for (wordItem in wordList) {
                val key = wordItem.word
                wordSet.add(key)
                explainsCache[key] = wordItem.explains
                examTypeCache[key] = wordItem.examTypeList
              }
            }
          }
        }
      }
    } else {
      // Keys are added as stored, without lowercasing, while getExplains and getExamTypes
      // lowercase their argument before checking the set.
      for (wordItem in db) {
        val key = wordItem.word
        wordSet.add(key)
        explainsCache[key] = wordItem.explains
        examTypeCache[key] = wordItem.examTypeList
      }
    }
  }

  fun findKnownWord(word: String): String? {
    // Forms are compared as returned, without lowercasing; the first form in the set is returned,
    // so the caller learns which headword matched.
    for (wordForm in SubtitleWordIndexer.getWordForms(word)) {
      if (wordSet.contains(wordForm)) {
        return wordForm
      }
    }
    return null
  }

  fun getExplains(word: String): String? {
    val wordKey = word.toLowerCase()
    if (wordSet.contains(wordKey)) {
      var value = explainsCache[wordKey]
      // On a miss the row is fetched; blank explains are not cached, so they are fetched again
      // next time, and exam types are cached as a side effect.
      if (value == null) {
        val wordItem: OfflineEngWord? = OfflineEngWordDao.query(wordKey)
        if (wordItem != null) {
          if (!wordItem.explains.isNullOrBlank()) {
            explainsCache[wordKey] = wordItem.explains
          }
          value = wordItem.explains

          if (wordItem.examTypeList != null) {
            examTypeCache[wordKey] = wordItem.examTypeList
          }
        }
      }
      if (!value.isNullOrBlank()) {
        try {
          val builder = StringBuilder()
          // Read as a JSON array with elements joined by newlines: ["n. fruit","v. eat"] gives "n.
          // fruit\nv. eat", and "[]" gives an empty string.
          val jsonArray = JSONArray(value)
          for (i in 0 until jsonArray.length()) {
            if (builder.isNotEmpty()) {
              builder.append("\n")
            }
            builder.append(jsonArray[i])
          }
          return builder.toString()
        } catch (err: Exception) {
          err.printStackTrace()
          // Text that is not a JSON array is returned as stored.
          return value
        }
      }
    }
    return null
  }

  fun getExamTypes(word: String): List<String>? {
    val wordKey = word.toLowerCase()
    if (wordSet.contains(wordKey)) {
      var value = examTypeCache[wordKey]
      if (value == null) {
        val wordItem: OfflineEngWord? = OfflineEngWordDao.query(wordKey)
        if (wordItem != null) {
          // Fills the explains cache too, so a later getExplains for the same word skips the
          // query.
          if (!wordItem.explains.isNullOrBlank()) {
            explainsCache.put(wordKey, wordItem.explains)
          }
          if (wordItem.examTypeList != null) {
            value = wordItem.examTypeList
            examTypeCache[wordKey] = value
          }
        }
      }
      // Null when the row has no list, even though the word is in the set.
      if (value != null) {
        return value
      }
    }
    return null
  }

  private class WordLineCollector(private val list: LinkedList<OfflineEngWord>) : StringCallback {
    override fun onValue(line: String) {
      try {
        // A line whose parse throws is logged and skipped, so one bad line does not stop the
        // import.
        list.add(OfflineEngWord(line))
      } catch (err: Exception) {
        err.printStackTrace()
      }
    }
  }
}
