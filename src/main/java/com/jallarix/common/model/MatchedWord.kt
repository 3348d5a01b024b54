package com.jallarix.common.model

/**
 * 文本中的一个单词：[from, to) 是它在原文中的位置，word 是小写的单词
 */
class MatchedWord(var from: Int, var to: Int, var word: String)
