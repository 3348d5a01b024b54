/*
 * Builds a word index from subtitle frames. Each matched word is resolved once to a known form
 * through the offline word manager, and that form then collects the frames it appears in, an
 * occurrence count and a place under each of its exam types. The stemming helpers use suffix rules
 * alone to produce lowercase candidate base forms for English inflections and contractions.
 * WordIndex holds the three result maps, and its comparator orders the exam-type keys.
 */
package app.subtitle3

import app.util2.booleanOrFalse
import app.util2.numberOrZero
import com.github.promeg.pinyinhelper.Pinyin
import com.jallarix.common.model.SubTitleFrame
import java.util.LinkedList
import java.util.TreeMap
import offline.words.OfflineWordManager

object SubtitleWordIndexer {
    /**
     * Appends the frame to the word's list, creating a LinkedList on first use, so frames stay in
     * call order.
     */
    fun addFrame(
        word: String,
        subTitleFrame: SubTitleFrame,
        framesByWord: HashMap<String, MutableList<SubTitleFrame>>
    ) {
        var frames = framesByWord[word]
        if (frames == null) {
            frames = LinkedList()
            framesByWord[word] = frames
        }
        frames.add(subTitleFrame)
    }

    fun buildIndex(frames: List<SubTitleFrame>): WordIndex {
        val wordIndex = WordIndex()
        // Caches the resolved form of each surface word, so a non-blank entry lets later
        // occurrences skip the lookup.
        val blacklistMap = HashMap<String?, String?>()

        for (subTitleFrame in frames) {
            for (line in subTitleFrame.getShowLines()) {
                for (matchedWord in line.words.orEmpty()) {
                    val cached = blacklistMap[matchedWord.word]
                    if (!cached.isNullOrBlank()) {
                        addFrame(cached, subTitleFrame, wordIndex.framesByWord)
                        // A count restarts at 1 unless the stored count is positive, in which case
                        // it grows by one. A frame is appended once per occurrence, so a word
                        // repeated within one frame lists that frame twice.
                        wordIndex.wordCounts[cached] = wordIndex.wordCounts[cached].numberOrZero().let { if (it > 0) it + 1 else 1 }
                        continue
                    }

                    val stem = OfflineWordManager.findKnownWord(matchedWord.word)
                    if (stem != null) {
                        blacklistMap[matchedWord.word] = stem
                        // A form with several exam types is added to the set for each type; the
                        // sets ignore duplicates and keep first-insertion order.
                        OfflineWordManager.getExamTypes(stem)?.forEach { type ->
                            wordIndex.stemIndex.getOrPut(type) { LinkedHashSet() }.add(stem)
                        }
                        addFrame(stem, subTitleFrame, wordIndex.framesByWord)
                        wordIndex.wordCounts[stem] = wordIndex.wordCounts[stem].numberOrZero().let { if (it > 0) it + 1 else 1 }
                    }
                    // Only misses get a blank entry, so a cached form is never overwritten.
                    if (!blacklistMap.containsKey(matchedWord.word)) {
                        blacklistMap[matchedWord.word] = ""
                    }
                }
            }
        }

        return wordIndex
    }

    /**
     * Adds candidates for a word ending in suffix; nothing is added when the suffix is absent or
     * makes up the whole word.
     */
    fun addSuffixCandidates(word: String, suffix: String, result: ArrayList<String>) {
        if (!word.endsWith(suffix)) return
        val stripped = word.dropLast(suffix.length)
        if (stripped.isEmpty()) return
        when {
            stripped.length > 2 && stripped.last() == stripped[stripped.length - 2] -> {
                // doubled consonant: stopped -> stopp, stop
                result.add(stripped)
                result.add(stripped.dropLast(1))
            }
            else -> {
                // with -e and plain: planted -> plante, plant
                result.add(stripped + "e")
                result.add(stripped)
                // Handles y-to-i spellings: cried gives crie, cri, then cry.
                if (word.endsWith("i" + suffix) && word.length - (1 + suffix.length) > 0) {
                    result.add(word.dropLast(1 + suffix.length) + "y")
                }
            }
        }
    }

    /**
     * The cases are tried in order and only the first match adds candidates, so n't wins over 't
     * and contractions are never also stripped as plurals. The word itself is not included.
     */
    fun getStems(word: String): MutableList<String> {
        val lowerWord = word.lowercase()
        val result: ArrayList<String> = ArrayList(2)

        when {
            lowerWord.length - 3 > 0 &&
                    (lowerWord.endsWith("'ll") ||
                            lowerWord.endsWith("'re") ||
                            lowerWord.endsWith("'ve")) -> {
                result.add(lowerWord.dropLast(3))
            }

            // can't gives ca and can; the shorter form is the one that covers don't giving do.
            lowerWord.length - 3 > 0 && lowerWord.endsWith("n't") -> {
                result.add(lowerWord.dropLast(3))
                result.add(lowerWord.dropLast(2))
            }

            lowerWord.length - 2 > 0 &&
                    (lowerWord.endsWith("'s") ||
                            lowerWord.endsWith("'t") ||
                            lowerWord.endsWith("'d")) -> {
                result.add(lowerWord.dropLast(2))
            }

            lowerWord.endsWith("s") -> {
                if (lowerWord.length - 1 <= 0) {
                    return result
                }

                result.add(lowerWord.dropLast(1))

                if (!lowerWord.endsWith("es")) {
                    return result
                }

                // cities adds city; knives adds knife and knif after the drop-one candidate knive.
                if (lowerWord.length - 3 > 0 && lowerWord.endsWith("ies")) {
                    result.add(lowerWord.dropLast(3) + "y")
                }
                if (lowerWord.length - 3 > 0 && lowerWord.endsWith("ves")) {
                    result.add(lowerWord.dropLast(3) + "fe")
                    result.add(lowerWord.dropLast(3) + "f")
                }

                // boxes ends with box; es on its own returns only e.
                if (lowerWord.length - 2 <= 0) {
                    return result
                }
                result.add(lowerWord.dropLast(2))
            }

            lowerWord.endsWith("ing") -> {
                if (lowerWord.length - 3 <= 0) {
                    return result
                }

                result.add(lowerWord.dropLast(3))

                val first = lowerWord.dropLast(3)
                if (first.length < 2) {
                    return result
                }

                // running gives runn, then run; making gives mak, then make; dying gives dy, die,
                // dye.
                if (first.last() == first[first.length - 2]) {
                    result.add(first.dropLast(1))
                } else {
                    if (lowerWord.endsWith("ying")) {
                        // dying -> die
                        result.add(lowerWord.dropLast(4) + "ie")
                    }
                    result.add(first + "e")
                }
            }

            // quickly gives quick; ly on its own gives nothing.
            lowerWord.endsWith("ly") -> {
                if (lowerWord.length - 2 <= 0) {
                    return result
                }

                result.add(lowerWord.dropLast(2))
            }

            else -> {
                // These endings exclude one another, so at most one call adds candidates.
                addSuffixCandidates(lowerWord, "ed", result)
                addSuffixCandidates(lowerWord, "er", result)
                addSuffixCandidates(lowerWord, "est", result)
            }
        }

        return result
    }

    fun getWordForms(word: String): MutableList<String> {
        val lowerWord = word.lowercase()
        val result: ArrayList<String> = ArrayList(2)
        // The lowercase original comes first, followed by its stem candidates.
        result.add(lowerWord)
        result.addAll(getStems(lowerWord))
        return result
    }

    /**
     * Holds the results of buildIndex: forms grouped by exam type, frame lists per form and
     * occurrence counts per form.
     */
    class WordIndex {
        val stemIndex: TreeMap<String, LinkedHashSet<String>> = TreeMap<String, LinkedHashSet<String>> { p0, p1 ->
            compareWords(p0, p1)
        }

        val framesByWord: HashMap<String, MutableList<SubTitleFrame>> =
            HashMap<String, MutableList<SubTitleFrame>>()

        val wordCounts: HashMap<String, Int> = HashMap<String, Int>()

        companion object {
            // Keys containing 全部 sort first, those containing 生词 come next, and all others sort by
            // their pinyin joined without separators. Keys with equal pinyin are treated as a
            // single key by the map.
            fun compareWords(word1: String?, word2: String?): Int {
                if (word1 == word2) {
                    return 0
                }

                if (!(word1?.contains("全部")).booleanOrFalse()) {
                    if (!(word1?.contains("生词")).booleanOrFalse()) {
                        if ((word2?.contains("全部")).booleanOrFalse() || (word2?.contains("生词")).booleanOrFalse()) {
                            return 1
                        }
                        val pinyin1 = Pinyin.toPinyin(word1, "")
                        val pinyin2 = Pinyin.toPinyin(word2, "")

                        return pinyin1.compareTo(pinyin2)
                    }
                    if ((word2?.contains("全部")).booleanOrFalse()) {
                        return 1
                    }
                }
                return -1
            }
        }
    }
}
