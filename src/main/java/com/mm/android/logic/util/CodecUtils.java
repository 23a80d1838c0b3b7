/*
 * Static helpers with no shared state: masking accounts, checking passwords and emails, and
 * removing unwanted characters from strings. It also converts between index lists and arrays of
 * 32-bit masks, copies encoded strings into fixed-size buffers, and gzips data. checkPasswordRule
 * relies on hasMixedCharClasses, removeChineseChars relies on removeRegexMatches, and maskAccount
 * relies on isValidEmail. The byte-array gzip methods wrap the stream versions around in-memory
 * streams.
 */
package com.mm.android.logic.util;

import android.content.Context;

import com.mm.android.common.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CodecUtils {

    /**
     * Result codes from checkPasswordRule, which returns only the first four; the reserved codes
     * and the lower bound are not produced in this class.
     */
    public static final int RESULT_STRONG = 60000;
    public static final int RESULT_MISMATCH = 60001;
    public static final int RESULT_INVALID_CHARS = 60002;
    public static final int RESULT_WEAK = 60003;
    public static final int RESULT_RESERVED_1 = 60004;
    public static final int RESULT_RESERVED_2 = 60005;
    public static final int RESULT_UNKNOWN_BOUND = 59999;
    /**
     * Chunk size for the gzip copy loops.
     */
    public static final int BUFFER_SIZE = 1024;


    public static String maskAccount(String account) {
        String answer = "";
        if (account.length() >= 3) {
            String strSub;
            if (isValidEmail(account)) {
                int atSign = account.indexOf("@");
                strSub = account.substring(atSign + 1, account.lastIndexOf("."));
                answer = (atSign < 4) ? account.substring(0, 1) : account.substring(0, 3);
                answer += "**@" + strSub + "**";
            } else {
                // Non-email input keeps three characters and stars the rest: "13812345678" gives
                // "138" followed by eight stars; input shorter than three characters is returned
                // as it is.
                answer = account.substring(0, 3);
                for (int i = 0; i < account.length() - 3; i++) {
                    answer += "*";
                }
            }
        } else {
            answer = account;
        }
        return answer;
    }

    public static String concat(String... msg) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : msg) {
            stringBuilder.append(str);
        }
        return stringBuilder.toString();
    }

    /**
     * 正则，验证邮箱地址
     *
     * @return 正确的邮箱 true
     */
    public static boolean isValidEmail(String str) {
        // The whole text must match. The local part needs at least two characters.
        return StringUtils.isValidEmail(str);
    }

    /**
     * Checks that both entries are equal, that the password mixes character classes,
     * and that it has at least 8 characters not all of one class.
     */
    public static int checkPasswordRule(String str, String confirmPassword) {
        // After the loop, smallLetter holds the characters that are neither digits nor letters of
        // either case, e.g. "ab#1" gives 2 lower, 1 digit and smallLetter 1.
        int numLetter = 0;
        int countLetter = 0;
        int smallLetter = 0;
        int countSmall = 0;
        int length = str.length();
        
        for (int i = 0; i < length; i++) {
            if (Character.isDigit(str.charAt(i))) {
                numLetter++;
            } else if (Character.isLowerCase(str.charAt(i))) {
                countSmall++;
            } else if (Character.isUpperCase(str.charAt(i))) {
                countLetter++;
            }
            if (length > 0) {
                smallLetter = length - countLetter - countSmall - numLetter;
            }
        }
        
        // Checks run in order and the first failure wins, so a mismatched pair reports
        // RESULT_MISMATCH even when the password is also weak.
        if (!str.equals(confirmPassword)) {
            return RESULT_MISMATCH;
        }
        if (!hasMixedCharClasses(str)) {
            return RESULT_INVALID_CHARS;
        }
        // Eight spaces pass hasMixedCharClasses, since a space is in none of its sets, but
        // smallLetter equals the length, so the result is RESULT_WEAK; "abc12345" yields
        // RESULT_STRONG.
        if (!(str.length() >= 8 && (length != countSmall &&
                length != countLetter &&
                length != numLetter &&
                length != smallLetter))) {
            return RESULT_WEAK;
        }

        return RESULT_STRONG;
    }

    /**
     * Returns false if the value consists only of digits, only lowercase letters,
     * only uppercase letters or only symbols.
     */
    public static boolean hasMixedCharClasses(String value) {
        // Each pattern ends in *, so it also matches the empty string, which makes an empty value
        // return false.
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(value);
        if (m.matches()) {
            return false;
        }
        p = Pattern.compile("[a-z]*");
        m = p.matcher(value);
        if (m.matches()) {
            return false;
        }
        p = Pattern.compile("[A-Z]*");
        m = p.matcher(value);
        if (m.matches()) {
            return false;
        }
        // Characters outside all four sets, such as a space, match none of the patterns, so a
        // value made only of them returns true.
        p = Pattern.compile("[\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*");
        m = p.matcher(value);
        if (m.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Removes all matches of the given regex.
     */
    public static String removeRegexMatches(String src, String rgex) throws PatternSyntaxException {
        // Compiles the pattern on every call and throws PatternSyntaxException for an invalid
        // regex.
        Pattern p = Pattern.compile(rgex);
        Matcher m = p.matcher(src);
        return m.replaceAll("");
    }

    /**
     * 去除中文字符
     */
    public static String removeChineseChars(String str) throws PatternSyntaxException {
        // The range covers the CJK Unified Ideographs block, so letters, digits and punctuation
        // stay.
        return removeRegexMatches(str, "[\u4e00-\u9fa5]");
    }

    /**
     * 是否包含中文和标点符号条件
     *
     * @return true 包含
     */
    public static boolean containsChineseOrPunct(String str) throws PatternSyntaxException {

        Pattern pattern1 = Pattern.compile("[\u4e00-\u9fa5\u3002\uff1b\uff0c\uff1a\u201c\u201d\uff08\uff09\u3001\uff1f\u300a\u300b]");
        Matcher m1 = pattern1.matcher(str);
        // find succeeds on a single matching character anywhere, so the string does not need to
        // match as a whole.
        return m1.find();
    }

    /**
     * Checks whether the password is free of special characters.
     *
     * @return true if no special character is contained
     */
    public static boolean hasNoSpecialChars(String str) {
        String regEx = "[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return !m.find();
    }

    /**
     * Removes every character outside the allowed set from the password.
     */
    public static String stripInvalidChars(String str) {
        // At the first disallowed character, every copy of it is removed and the scan restarts
        // from the start by recursion, so "a b c" becomes "abc" in one extra call.
        for (int i = 0; i < str.length(); i++) {
            String charstr = str.substring(i, i + 1);
            String regex = "^[a-zA-Z0-9\\~\\`\\!\\@\\#\\$\\%\\^\\*\\(\\)\\-\\_\\+\\=\\{\\[\\}\\]\\|\\\\\\<\\>\\,\\.\\/\\?]+";

            if (!charstr.matches(regex)) {
                str = str.replace(charstr, "");
                return stripInvalidChars(str);
            }
        }
        return str;
    }

    /**
     * dest is cleared, then bit index%32 of word index/32 is set: index 33 gives dest[1] = 2. dest
     * must have more than maxIndex/32 entries, and the same array is returned.
     */
    public static int[] indicesToBitmask(int[] indices, int[] dest) {
        for (int i = 0; i < dest.length; i++) {
            dest[i] = 0;
        }
        for (int i = 0; i < indices.length; i++) {
            int index = indices[i] / 32;
            dest[index] = dest[index] | (1 << (indices[i] % 32));

        }
        return dest;
    }

    /**
     * Reads exactly 16 words (512 bits), so bitmask needs at least 16 entries; indices come out
     * ascending, so dest[1] = 2 gives [33].
     */
    public static int[] bitmaskToIndices(int[] bitmask) {
        int resultCount = 0;
        int temp[] = new int[512];
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 32; j++) {
                if ((bitmask[i] & (1 << j)) != 0) {
                    temp[resultCount] = i * 32 + j;
                    resultCount++;
                }
            }
        }

        int[] result = new int[resultCount];
        System.arraycopy(temp, 0, result, 0, resultCount);
        return result;
    }

    public static char[] stringToChars(String str, String cod) {
        // Always 32 chars: each encoded byte is widened to 0 to 255, unused slots stay 0, and
        // bytes past 32 are dropped; "AB" gives 65, 66 and then zeros.
        char[] result = new char[32];
        byte[] buf = null;
        try {
            buf = str.getBytes(cod);
            for (int i = 0; i < buf.length && i < result.length; i++) {
                result[i] = (char) (buf[i] & 0xFF);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            buf = null;
            result = null;
        }
        return result;
    }

    /**
     * The encoded string must fit in length bytes, or the copy throws
     * ArrayIndexOutOfBoundsException; the bytes after it stay 0, and an unknown charset returns
     * null.
     */
    public static byte[] stringToBytes(String str, String cod, int length) {
        byte[] result = new byte[length];
        byte[] buf = null;
        try {
            buf = str.getBytes(cod);
            for (int i = 0; i < buf.length; i++) {
                result[i] = buf[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            buf = null;
            result = null;
        }
        return result;
    }

    /**
     * Bits are written most significant first: 5 gives [0,0,0,0,0,1,0,1] and (byte) 0x80 gives
     * [1,0,0,0,0,0,0,0]; only the low bit is read after each shift.
     */
    public static byte[] byteToBits(byte b) {
        byte[] result = new byte[8];
        for (int j = 7; j >= 0; j--) {
            result[j] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return result;
    }

    public static String appendColon(String sn) {
        // For "" both sides equal -1, so an empty string comes back without a colon; "AB" becomes
        // "AB:" and "AB:" is left as it is.
        if (sn.lastIndexOf(":") != sn.length() - 1) {
            sn += ":";
        }
        return sn;
    }

    public static String stripTrailingColon(String sn) {
        // Removes one colon only: "AB::" becomes "AB:".
        if (sn.endsWith(":")) {
            sn = sn.substring(0, sn.length() - 1);
        }
        return sn;
    }

    public static void copyStringBytes(String data, String charset, byte[] dest) {
        if (data == null || data.isEmpty()) {
            return;
        }
        try {
            // dest must hold the whole encoding, or arraycopy throws; the bytes after it are left
            // as they were, and an unknown charset leaves dest untouched.
            System.arraycopy(data.getBytes(charset), 0, dest, 0, data.getBytes(charset).length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static String decodeUtf8(byte[] bytes) {
        String result = "";
        try {
            result = new String(bytes, "utf-8");
            // Cuts at the first NUL, so a zero-padded buffer holding "AB", a NUL and "C" decodes
            // to "AB".
            int tmpO = result.indexOf(0);
            if (tmpO != -1) {
                result = result.substring(0, tmpO);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Integer parseIntOrDefault(String str) {
        Integer defaultValue = Integer.valueOf(0);
        int value;
        try {
            // Any text that does not parse, such as null or "1.5", gives -1; "12" gives 12.
            value = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            value = -1;
        }
        return value;
    }

    public static final String getEmptyString(Context context, String str) {
        return "";
    }

    /**
     * Converts a
     * stream to a stream using GZIP compression.
     *
     * @param src  The data to be compressed.
     * @param dest Where to write compressed output.
     */
    public static void gzipStream(final InputStream src, final OutputStream dest) throws Exception {
        // finish writes the gzip trailer without closing dest, so the caller still owns and closes
        // both streams.
        final GZIPOutputStream gz = new GZIPOutputStream(dest);
        byte[] buf = new byte[BUFFER_SIZE];

        int count;
        while ((count = src.read(buf, 0, BUFFER_SIZE)) != -1) {
            gz.write(buf, 0, count);
        }

        gz.finish();
    }

    /**
     * Converts a
     * stream to one using GUNZIP decompression.
     *
     * @param src  The data to be decompressed.
     * @param dest Where to write decompressed output.
     */
    public static void gunzipStream(final InputStream src, final OutputStream dest) throws Exception {
        final GZIPInputStream gz = new GZIPInputStream(src);
        final byte[] buf = new byte[BUFFER_SIZE];
        int count;
        while ((count = gz.read(buf, 0, BUFFER_SIZE)) != -1) {
            dest.write(buf, 0, count);
        }
        // Closing the gzip stream also closes src; dest stays open for the caller.
        gz.close();
    }

    /**
     * Compresses an array of bytes using GZIP compression.
     *
     * @param data The data to be compressed.
     * @return A compressed array of bytes.
     */
    public static byte[] gzipBytes(byte[] data) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        gzipStream(bais, baos);

        // The bytes are read after gzipStream has called finish, so the result includes the gzip
        // trailer.
        byte[] result = baos.toByteArray();
        baos.flush();
        baos.close();
        bais.close();

        return result;
    }

    /**
     * Decompresses an array of bytes using GUNZIP decompression.
     *
     * @param data The data to be decompressed.
     * @return A decompressed array of bytes.
     */
    public static byte[] gunzipBytes(byte[] data) throws Exception {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        gunzipStream(bais, baos);

        byte[] result = baos.toByteArray();
        baos.flush();
        baos.close();
        bais.close();

        return result;
    }

}
