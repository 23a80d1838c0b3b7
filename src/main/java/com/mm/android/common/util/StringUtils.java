/*
 * Stateless string helpers for parsing, concatenation, fixed-size byte and char encoding,
 * regex-based removal and checks for Chinese text, emoji and character classes, and email format.
 * Each method works only on its arguments and compiles any pattern it needs on every call.
 */
package com.mm.android.common.util;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtils {

    public StringUtils() {

    }

    /**
     * Any unparseable input, including null, "" and values beyond int range, yields -1, which
     * cannot be told apart from a parsed "-1".
     */
    public static Integer parseIntOrDefault(String str) {
        Integer intParsed;
        try {
            intParsed = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            intParsed = -1;
        }
        return intParsed;
    }

    public static String concat(String ... strs) {
        StringBuilder sb = new StringBuilder();
        for (String str : strs) {
            sb.append(str);
        }
        return sb.toString();
    }

    /**
     * Returns an allocation-sized array with the encoded bytes first and zeros after them; "abc"
     * in UTF-8 with allocation 8 gives three bytes and then five zeros. An unknown encoding gives
     * null. Encoded bytes longer than allocation make arraycopy throw IndexOutOfBoundsException,
     * which is not caught here.
     */
    public static byte[] getBytesPadded(String wifiIn, String encoding, final int allocation) {
        byte[] retByteArray = null;
        try {
            retByteArray = new byte[allocation];
            byte[] allocatedArray = wifiIn.getBytes(encoding);
            System.arraycopy(allocatedArray, 0, retByteArray, 0, allocatedArray.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return retByteArray;
    }

    /**
     * The result is always 32 chars: one per encoded byte, with U+0000 after them. More than 32
     * bytes throws ArrayIndexOutOfBoundsException. The byte cast sign-extends, so a byte 0xC3
     * becomes U+FFC3.
     */
    public static char[] encodeToChars(String wiFiName, String encoding) {
        char[] retCharArray = null;
        try {
            byte[] wifiName = wiFiName.getBytes(encoding);

            retCharArray = new char[32];
            for (int i = 0; i < (wifiName.length); i++)
                retCharArray[i] = (char) wifiName[i];
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        return retCharArray;
    }

    /**
     * 去除所有中文字符
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String removeChinese(String str) throws PatternSyntaxException {
        // The range covers CJK ideographs only; Chinese punctuation such as U+3002 is kept.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

    /**
     * 去除用户输入的指定正则表达式的字符
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String removeByRegex(String str, String regex) throws PatternSyntaxException {
        // Every match is deleted, so "a1b2" with the regex \d gives "ab".
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }

    // 仅由单一类别字符（数字、小写字母、大写字母或特殊符号）组成时返回 false
    public static boolean hasMixedCharClasses(String str) {
        String regexNum = "[0-9]*";
        String regexLC = "[a-z]*";
        String regexUC = "[A-Z]*";
        String regexSC = "[\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*";
        boolean isNumberWord = Pattern.compile(regexNum).matcher(str).matches();
        boolean isLowercaseWord = Pattern.compile(regexLC).matcher(str).matches();;
        boolean isUppercaseWord = Pattern.compile(regexUC).matcher(str).matches();;
        boolean isSpecialWord = Pattern.compile(regexSC).matcher(str).matches();;
        return !isNumberWord && !isLowercaseWord && !isUppercaseWord && !isSpecialWord;
    }

    public static boolean containsChinesePunctuation(String str) throws PatternSyntaxException {
        String regex = "[\u4e00-\u9fa5\u3002\uff1b\uff0c\uff1a\u201c\u201d\uff08\uff09\u3001\uff1f\u300a\u300b]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        // find() returns true as soon as any one ideograph or listed full-width punctuation mark
        // appears anywhere in str.
        return matcher.find();
    }

    public static boolean isValidEmail(String UserName) {
        // matches() must cover the whole input. The local part needs at least two chars and must
        // start and end alphanumeric. The domain needs one or more labels each followed by a dot,
        // then a letters-only ending of at least two.
        String pattern = "^[a-z0-9A-Z][\\w\\._]*[a-z0-9A-Z]+@([a-z0-9A-Z-_]+\\.)+[A-Za-z]{2,}";
        return Pattern.compile(pattern).matcher(UserName).matches();
    }

    /**
     * On the first char outside the allowed ASCII set, String.replace removes every copy of it
     * literally and the method recurses on the shorter string. Recursion depth therefore equals
     * the number of distinct unsupported chars: "a b€" drops the space, then the euro sign, giving
     * "ab".
     */
    public static String stripUnsupportedChars(String str) {
        for (int i = 0; i < str.length(); i++) {
            String s = str.substring(i, i + 1);
            if (!s.matches("^[a-zA-Z0-9\\~\\`\\!\\@\\#\\$\\%\\^\\*\\(\\)\\-\\_\\+\\=\\{\\[\\}\\]\\|\\\\\\<\\>\\,\\.\\/\\?]+")) {
                str = str.replace(s, "");
                str = stripUnsupportedChars(str);
                break;
            }
        }
        return str;
    }

    public static String removeEmoji(String str) throws PatternSyntaxException {
        String regex = "[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}" +
                "\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}" +
                "\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.replaceAll("");
    }
}
