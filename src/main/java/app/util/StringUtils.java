/*
 * Collects string checks and regex-based edits: emptiness tests, literal and regex replacement,
 * digit, letter and phone-number validation, and punctuation stripping. containsDigit,
 * isDigitsOnly, isEnglishLetters and isPhoneNumber return false for null or empty input before any
 * regex runs.
 */
package app.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * \\ud800\\udc00-\\udbff\\udfff 高低代理区
     * \\ud800-\\udfff        其他（纯十六字符代理区）
     */
    public final static Pattern EMOJI_PATTERN = Pattern.compile("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]");

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence content) {
        return TextUtils.isEmpty(content);
    }

    /**
     * True for null, "" or only white space.
     */
    public static boolean isBlank(CharSequence content) {
        // trim drops only characters up to U+0020, so a string made of other Unicode spaces is not
        // blank.
        return content == null || content.toString().trim().isEmpty();
    }

    /**
     * True when source begins with prefix, comparing case-insensitively when ignoreCase is set.
     */
    public static boolean startsWith(String source, String prefix, boolean ignoreCase) {
        // regionMatches returns false instead of throwing when prefix is longer than source;
        // startsWith("Hello", "he", true) is true.
        return source.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /**
     * Replaces every occurrence of oldValue (literal text) with newValue.
     */
    public static String replace(String source, String oldValue, String newValue, boolean ignoreCase) {
        // Quoting makes both values literal, so replace("a.b", ".", "$", false) gives "a$b";
        // UNICODE_CASE extends case folding beyond ASCII.
        Pattern pattern = Pattern.compile(Pattern.quote(oldValue), ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        return pattern.matcher(source).replaceAll(Matcher.quoteReplacement(newValue));
    }

    /**
     * 判断字符串是否含有数字(0-9)
     */
    public static boolean containsDigit(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            // \d means ASCII 0-9 here, so "abc7" is true while full-width digits do not count.
            return content != null && content.matches(".*\\d.*");
        }
    }

    /**
     * 判断是否是纯数字
     */
    public static boolean isDigitsOnly(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            // The input is non-empty at this point, so at least one digit is required: "0123"
            // passes, while "-1" and "1.5" fail.
            return content != null && content.matches("^[0-9]*$");
        }
    }

    /**
     * 匹配英语字母,可含撇号
     *
     * @return 是否是英文字
     */
    public static boolean isEnglishLetters(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        // The lookaheads reject a leading apostrophe: "don't" and "dogs'" match, but "'tis" and
        // "abc1" do not.
        String regex = "(?!')(?!’)[A-Za-z'’]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(source);
        return matcher.matches();
    }


    /**
     * 验证手机号码：1开头的11位数字
     */
    public static boolean isPhoneNumber(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // "12345678901" matches; ten or twelve digits, or a first digit other than 1, fail.
        String regex = "^[1]\\d{10}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * 过滤所有标点符号 \p{Punct} 表示 属于"标点"字符 /s表示空格回车等空白字符
     */
    public static String removePunctuation(String source) {
        // \p{Punct} covers ASCII punctuation only, so "a, b!" becomes "ab" while full-width marks
        // such as "，" remain.
        String regEx = "[\\p{Punct}\\s]+";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(source);
        return matcher.replaceAll("");

    }

    /**
     * 正则替换
     *
     * @param regEx  如需要替换\p{Punct}，注意就是\\p{Punct}前加反斜杠，\b 当做普通字符
     */
    public static String replaceByRegex(String source, String regEx) {
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(source);
        return matcher.replaceAll("");
    }
}
