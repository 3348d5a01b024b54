package com.jallarix.common.model

/**
 * A word in the cloud copy of the new-word book: its text, when it was added, and its state
 * (0 for a live word).
 */
class CloudNewWord(val word: String, val addTimeLong: Long, val state: Int)

/**
 * The cloud file's content: the list of words.
 */
class CloudNewWordFile(val words: List<CloudNewWord>?)
