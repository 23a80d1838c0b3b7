/*
 * Checks a new password against its repeat and, separately, scores how strong a password is.
 * checkPassword applies its gates in a fixed order and returns one of the result constants, using
 * isComplex as one of those gates. getPasswordStrength counts character classes and adds the bonus
 * from diversityBonus.
 */
package com.mm.android.common.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PasswordStrength {

    public static final int ERROR_EMPTY = 59999;
    public static final int RESULT_MATCH = 60000;
    public static final int RESULT_MISMATCH = 60001;
    public static final int RESULT_WEAK = 60002;
    public static final int RESULT_BAD_LENGTH = 60003;
    public static final int RESULT_UNKNOWN = 60004;

    private static final int LEVEL_LOW = 2;
    private static final int LEVEL_MEDIUM = 3;
    private static final int LEVEL_HIGH = 5;

    /**
     * Counts how many of the four class counts are non-zero (0 to 4) and maps that to a bonus: 2
     * classes give 2, 3 give 3, all 4 give 5, and fewer give 0.
     */
    private static int diversityBonus(int digitCount, int uppserCount, int lowerCount, int symbolCount) {
        int diversity = 0;
        if (digitCount > 0) {
            ++diversity;
        }

        if (uppserCount > 0) {
            ++diversity;
        }

        if (lowerCount > 0) {
            ++diversity;
        }

        if (symbolCount > 0) {
            ++diversity;
        }

        switch (diversity) {
            case 0:
            case 1:
            default:
                return 0;
            case 2:
                return LEVEL_LOW;
            case 3:
                return LEVEL_MEDIUM;
            case 4:
                return LEVEL_HIGH;
        }
    }

    /**
     * The first failing gate wins, so a 6-char pwd reports RESULT_BAD_LENGTH even if the repeat
     * differs. Only pwd is checked for length and complexity; repeatPwd meets only the final
     * equality. The length must be 8 to 32 chars inclusive.
     */
    public static int checkPassword(String pwd, String repeatPwd) {
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repeatPwd)) {
            return ERROR_EMPTY;
        }
        if (pwd.length() < 8 || pwd.length() > 32) {
            return RESULT_BAD_LENGTH;
        }
        if (!isComplex(pwd)) {
            return RESULT_WEAK;
        }
        if (!pwd.equals(repeatPwd)) {
            return RESULT_MISMATCH;
        }
        return RESULT_MATCH;
    }

    /**
     * True only when pwd is not wholly one class: "abcdefgh" gives false and "abcd1234" gives
     * true. Each starred pattern must cover the whole string, so "" matches all four and gives
     * false. A char outside the four sets, such as a space, makes every pattern fail and gives
     * true.
     */
    public static boolean isComplex(String pwd) {
        boolean flag = false;
        String regexNum = "[0-9]*";
        String regexLC = "[a-z]*";
        String regexUC = "[A-Z]*";
        String regexSC = "[\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*";
        boolean num = Pattern.compile(regexNum).matcher(pwd).matches();
        boolean lc = Pattern.compile(regexLC).matcher(pwd).matches();
        boolean uc = Pattern.compile(regexUC).matcher(pwd).matches();
        boolean sc = Pattern.compile(regexSC).matcher(pwd).matches();
        if (!num && !lc && !uc && !sc) {
            flag = true;
        }
        return flag;
    }

    /**
     * Length scores 5, 10 or 25 (up to 4, 5 to 7, or 8 or more chars). Letters score 10, plus 10
     * when both cases appear. Digits score 10 or 20, symbols 10 or 25, then the diversity bonus is
     * added. "Abcdef12!" scores 25+20+20+10+5 = 80; the maximum is 95.
     */
    public static int getPasswordStrength(String password) {
        int uppercaseCharacterCount = 0;
        int lowercaseCharacterCount = 0;
        int numericCharacterCount = 0;
        // Anything that is not a digit or a cased letter, CJK ideographs included, is counted as a
        // symbol by the subtraction below.
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                numericCharacterCount++;
            } else if (Character.isLowerCase(password.charAt(i))) {
                lowercaseCharacterCount++;
            } else if (Character.isUpperCase(password.charAt(i))) {
                uppercaseCharacterCount++;
            }
        }
        int characterCount = password.length();
        int symbolCount = characterCount - lowercaseCharacterCount
                - uppercaseCharacterCount - numericCharacterCount;
        int t = 0;
        int rawScore = 0;
        if (characterCount <= 4) {
            rawScore += 5;
        } else if (characterCount <= 7) {
            rawScore += 10;
        } else if (characterCount >= 8) {
            rawScore += 25;
        }
        if (lowercaseCharacterCount != 0 || uppercaseCharacterCount != 0) {
            rawScore += 10;
            if (lowercaseCharacterCount > 0 && uppercaseCharacterCount > 0) {
                rawScore += 10;
            }
        }
        if (numericCharacterCount == 1) {
            rawScore += 10;
        } else if (numericCharacterCount > 1) {
            rawScore += 20;
        }
        if (symbolCount == 1) {
            rawScore += 10;
        } else if (symbolCount > 1) {
            rawScore += 25;
        }
        t = diversityBonus(numericCharacterCount, uppercaseCharacterCount,
                lowercaseCharacterCount, symbolCount);
        rawScore += t;
        return rawScore;
    }
}
