/*
 * Stateless string, byte, number and date helpers. They format storage sizes, filter characters
 * and emoji, convert between byte buffers and strings, and parse or format dates with a
 * caller-given pattern, plus fixed error-code constants.
 */
package com.mm.android.olddevicemodule.share.helper;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FormatUtils {

    /**
     * The error codes run consecutively from 60000 (ERROR_CODE_1) to 60005 (ERROR_CODE_6).
     */
    public static final int ERROR_CODE_BASE = 59999;
    public static final int ERROR_CODE_1 = ERROR_CODE_BASE + 1;
    public static final int ERROR_CODE_2 = ERROR_CODE_BASE + 2;
    public static final int ERROR_CODE_3 = ERROR_CODE_BASE + 3;
    public static final int ERROR_CODE_4 = ERROR_CODE_BASE + 4;
    public static final int ERROR_CODE_5 = ERROR_CODE_BASE + 5;
    public static final int ERROR_CODE_6 = ERROR_CODE_BASE + 6;
    public static final int BYTES_PER_KB = 1024;

    /**
     * Divides by 1024³ in float and keeps two decimals: 1073741824 bytes gives "1.00", 1610612736
     * gives "1.50".
     */
    public static String formatGigabytes(long storage) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(storage / ((BYTES_PER_KB) * BYTES_PER_KB * BYTES_PER_KB * 1.0f));
    }

    /**
     * Scans character by character. At the first one outside the allowed set it removes every
     * occurrence of it and restarts on the shorter string. For example, "a b&c" loses the space
     * and then the ampersand, giving "abc". Null input throws.
     */
    public static String removeInvalidChars(String input) {
        for (int i = 0; i < input.length(); i++) {
            String sub = input.substring(i, i + 1);
            if (!sub.matches("^[a-zA-Z0-9\\~\\`\\!\\@\\#\\$\\%\\^\\*\\(\\)\\-\\_\\+\\=\\{\\[\\}\\]\\|\\\\\\<\\>\\,\\.\\/\\?]+")) {
                return removeInvalidChars(input.replace(sub, ""));
            }
        }
        return input;
    }

    public static String formatDate(Date date, String formatRule) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatRule);
        return simpleDateFormat.format(date);
    }

    /**
     * Decodes as UTF-8 and cuts at the first NUL character, so a fixed-size buffer "abc\0\0" gives
     * "abc"; without a NUL the full decoded text is kept.
     */
    public static String bytesToString(byte[] bytes) {
        String result = null;
        try {
            result = new String(bytes, "utf-8");
            int index = result.indexOf(0);
            if (index != -1) {
                result = result.substring(0, index);
            }
        } catch (UnsupportedEncodingException e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    public static String concat(String... args) {
        StringBuilder builder = new StringBuilder();
        for (String s : args) {
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * Copies the encoded bytes to the start of dist and leaves the rest of dist as it was. dist
     * must be at least as long as the encoding, or arraycopy throws. Null or empty source leaves
     * dist untouched.
     */
    public static void copyBytes(String source, String charsetName, byte[] dist) {
        if (source == null || source.isEmpty()) {
            return;
        }
        try {
            System.arraycopy(source.getBytes(charsetName), 0, dist, 0, source.getBytes(charsetName).length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns 32 chars: longer encodings are cut at 32 and shorter ones end with '\0'
     * padding. Each byte is cast straight to char, so a negative byte becomes a char above 0xFF00.
     * Returns null if the charset is unknown.
     */
    public static char[] toCharArray(String source, String charsetName) {
        char[] result = null;
        try {
            byte[] byteValue = source.getBytes(charsetName);
            result = new char[32];
            for (int i = 0; i < byteValue.length && i < result.length; i++) {
                result[i] = (char) byteValue[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Strips every code point inside the listed Unicode blocks; everything else, including text
     * between emoji, is kept.
     */
    public static String removeEmoji(String str) throws PatternSyntaxException {
        String patternString = "[\\x{1F300}-\\x{1F5FF}\\x{1F600}-\\x{1F64F}\\x{1F900}-\\x{1F9FF}\\x{1F680}-\\x{1F6FF}\\x{2600}-\\x{26FF}\\x{2700}-\\x{27BF}]";
        Pattern p = Pattern.compile(patternString);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * On a ParseException it prints the error and returns the result of parsing the fixed 1970
     * string, so callers get that date instead of null for a string that does not match
     * formatRule.
     */
    public static Date parseDate(String dateString, String formatRule) {
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatRule);
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            date = parseDate("1970-01-01 00:00:00", "yyyy-MM-dd hh:mm:ss");
        }
        return date;
    }
}
