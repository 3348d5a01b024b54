// Stand-in for TinyPinyin (com.github.promeg:tinypinyin, not on Maven Central): toPinyin through the
// platform's ICU transliterator (Han-Latin, tones dropped, upper case); other characters are kept.
package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

public class Pinyin {
    private static Transliterator transliterator;

    /** Each Chinese character becomes its upper-case pinyin; separator goes between characters. */
    public static String toPinyin(String str, String separator) {
        if (str == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            char c = str.charAt(i);
            builder.append(isChinese(c) ? toPinyin(c) : String.valueOf(c));
        }
        return builder.toString();
    }

    public static boolean isChinese(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }

    private static synchronized String toPinyin(char c) {
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
            }
            return transliterator.transliterate(String.valueOf(c));
        } catch (Throwable t) {
            return String.valueOf(c);
        }
    }
}
