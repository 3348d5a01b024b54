/*
 * Keeps an in-memory index of saved words, keyed by lowercase text and filled from NewWordDao on
 * first use of the object. Every add, delete and update goes through the DAO and can post an
 * EventBus event for listeners. Lookups read only the map: findWord and containsWordOrToken expand
 * the query through SubtitleWordIndexer before probing it. addWord touches the map and list only
 * after the DAO returns a positive id, while deletes remove the entry from the index before
 * deleting the row.
 */
package offline.words

import app.subtitle.index.NewWordDao
import app.subtitle3.SubtitleWordIndexer
import app.util.EventBusUtils
import collection.ListUtils
import com.jallarix.common.model.EventNewWordAdded
import com.jallarix.common.model.EventNewWordDeleted
import com.jallarix.common.model.EventNewWordTranslationUpdated
import com.jallarix.common.model.MatchedWord
import com.jallarix.common.model.NewWord
import java.util.LinkedList

object NewWordManager {
  private val wordMap = HashMap<String, NewWord>()
  private val wordList: ArrayList<NewWord>

  /**
   * Loads only non-deleted rows; if two rows lowercase to one key, the map keeps the later one
   * while wordList keeps the first.
   */
  init {
    val collationKeyDuplicates = ArrayList<NewWord>()
    for (word in NewWordDao.getAll(false)) {
      val wordText = word.word.toLowerCase()
      val previous = wordMap.put(wordText, word)
      if (previous == null) {
        collationKeyDuplicates.add(word)
      }
    }
    wordList = collationKeyDuplicates
  }

  fun getAllWords(containsDeleted: Boolean): List<NewWord> {
    // With deleted rows requested, the DAO is read again; otherwise the map values are copied,
    // giving one record per lowercase key.
    val result = if (containsDeleted) {
      NewWordDao.getAll(true)
    } else {
      val values = ArrayList<NewWord>(wordMap.size)
      wordMap.forEach { (_, word) -> values.add(word) }
      values
    }
    ListUtils.sort(result)
    return result
  }


  fun addWord(newWord: NewWord, notify: Boolean = true): Boolean {
    // Mutates the caller's object so the stored text matches the map key; "Word" and "word" become
    // one entry.
    newWord.word = newWord.word.toLowerCase()
    if (!wordMap.containsKey(newWord.word)) {
      val newId = NewWordDao.save(newWord)
      // A non-positive id counts as a failed save: nothing is indexed and false is returned, as
      // for a duplicate.
      if (newId > 0) {
        newWord.id = newId
        wordMap[newWord.word] = newWord
        wordList.add(newWord)
        if (notify) {
          EventBusUtils.post2(EventNewWordAdded(newWord))
        }
        // Runs after the event is posted, so listeners see the word before updateTranslation runs.
        newWord.updateTranslation()
        return true
      }
    }
    return false
  }

  fun addWordWithLanguage(language: String, word: String, notify: Boolean = true): Boolean {
    return addWord(NewWord(language, word), notify)
  }

  fun findWord(word: String): NewWord? {
    // An exact lowercase hit wins; otherwise each stem from getStems is tried in its order and the
    // first indexed one is returned.
    wordMap[word.toLowerCase()]?.let { return it }
    for (token in SubtitleWordIndexer.getStems(word)) {
      wordMap[token.toLowerCase()]?.let { return it }
    }
    return null
  }

  /**
   * Keeps, in input order, only words present in the index in some form; a null list gives an
   * empty list.
   */
  fun filterKnownWords(words: List<MatchedWord>?): List<MatchedWord> {
    val filtered = LinkedList<MatchedWord>()
    if (words == null) {
      return filtered
    }
    for (word in words) {
      val existsWord = word.word.toLowerCase()
      if (containsWordOrToken(existsWord)) {
        filtered.add(word)
      }
    }
    return filtered
  }

  fun containsWordOrToken(word: String): Boolean {
    // Each form from getWordForms is lowercased before the lookup, and the first hit ends the
    // search.
    for (wordToken in SubtitleWordIndexer.getWordForms(word)) {
      if (wordMap.containsKey(wordToken.toLowerCase())) {
        return true
      }
    }
    return false
  }

  fun containsWord(word: String): Boolean {
    return wordMap.containsKey(word.toLowerCase())
  }

  val wordCount: Int
    get() = wordMap.size

  fun deleteWord(word: NewWord, deletePHysical: Boolean, postEvent: Boolean) {
    // An indexed key has its cached instance deleted and announced; otherwise the passed object
    // goes straight to the DAO with no event.
    val existsWord = wordMap.remove(word.word.toLowerCase())
    if (existsWord != null) {
      wordList.remove(existsWord)
      NewWordDao.delete(existsWord, deletePHysical)
      if (postEvent) {
        EventBusUtils.post2(EventNewWordDeleted(existsWord))
      }
    } else {
      NewWordDao.delete(word, deletePHysical)
    }
  }

  fun deleteWordByText(word: String, deletePHysical: Boolean, postEvent: Boolean = true) {
    val existsWord = wordMap.remove(word.toLowerCase())
    if (existsWord != null) {
      wordList.remove(existsWord)
      NewWordDao.delete(existsWord, deletePHysical)
      if (postEvent) {
        EventBusUtils.post2(EventNewWordDeleted(existsWord))
      }
    } else {
      // Not indexed: the DAO deletes by text and no event is posted.
      NewWordDao.delete(word, deletePHysical)
    }
  }

  fun clearWords() {
    NewWordDao.markAllBackedUp()
  }

  fun updateWord(word: NewWord, postEvent: Boolean) {
    // The map and list are not touched, so the cached entry changes only if it is the same object
    // passed in.
    NewWordDao.update(word)
    if (postEvent) {
      EventBusUtils.post2(EventNewWordTranslationUpdated(word))
    }
  }

  fun saveTranslation(word: NewWord, postEvent: Boolean = true) {
    // The !! throws when translation is null, before anything is written.
    NewWordDao.updateTranslation(word.id, word.translation!!)
    if (postEvent) {
      EventBusUtils.post2(EventNewWordTranslationUpdated(word))
    }
  }

}
