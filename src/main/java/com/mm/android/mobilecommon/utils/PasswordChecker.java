/*
 * Validates new passwords against length, character-mix and history rules, and scores their
 * strength. validatePassword and validateConfirm run the same ordered checks and return the first
 * failing RESULT_ code, reporting RESULT_IN_HISTORY when PasswordVerifier.verify returns true.
 * scorePassword is separate: it adds a bonus from strengthLevel based on how many character
 * classes appear.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordChecker {
    public final static int RESULT_EMPTY = 59999;
    public final static int RESULT_OK = 60000;
    public final static int RESULT_MISMATCH = 60001;
    public final static int RESULT_WEAK = 60002;
    public final static int RESULT_LENGTH_INVALID = 60003;
    public final static int RESULT_REUSED = 60004;
    public final static int RESULT_IN_HISTORY = 60005;
    private final static int LEVEL_LOW = 2;
    private final static int LEVEL_MEDIUM = 3;
    private final static int LEVEL_HIGH = 5;

    /**
     * Counts how many of the four classes are present and maps 2, 3 and 4 to LEVEL_LOW,
     * LEVEL_MEDIUM and LEVEL_HIGH; zero or one class adds nothing.
     */
    private static int strengthLevel(int upperCase, int lowerCase, int number,
            int symbol) {
        int upperCaseReward = 0, lowerCaseReward = 0, numberReward = 0, symbolReward = 0;

        if (upperCase > 0) {
            upperCaseReward = 1;
        }
        if (lowerCase > 0) {
            lowerCaseReward = 1;
        }
        if (number > 0) {
            numberReward = 1;
        }
        if (symbol > 0) {
            symbolReward = 1;
        }

        int distinctCount = upperCaseReward + lowerCaseReward + numberReward + symbolReward;
        switch (distinctCount) {
            case 2:
                return LEVEL_LOW;
            case 3:
                return LEVEL_MEDIUM;
            case 4:
                return LEVEL_HIGH;
            default:
                return 0;
        }
    }

    /**
     * Check if password valid.
     * 
     * @param context
     * @param password
     * @return result code for validation
     */
    public static int validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            return RESULT_EMPTY;
        } else if (password.length() < 8 || password.length() > 32) {
            return RESULT_LENGTH_INVALID;
        } else if (!isComplex(password)) {
            return RESULT_WEAK;
        } else if (PasswordVerifier.verify(null, password, context)) {
            return RESULT_IN_HISTORY;
        }
        return RESULT_OK;
    }

    /**
     * Check if password/confirm match.
     * 
     * @param password
     * @param confirm
     * @param context
     * @return result code for validation
     */
    public static int validateConfirm(String password, String confirm,
            Context context) {
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirm)) {
            return RESULT_EMPTY;
        } else if (password.length() < 8 || password.length() > 32) {
            return RESULT_LENGTH_INVALID;
        } else if (!isComplex(password)) {
            return RESULT_WEAK;
        } else if (!password.equals(confirm)) {
            return RESULT_MISMATCH;
        } else if (PasswordVerifier.verify(null, password, context)) {
            return RESULT_IN_HISTORY;
        }
        return RESULT_OK;
    }

    /**
     * Rejects a password made up entirely of one class: digits, lowercase ASCII, uppercase ASCII
     * or the listed symbols. "abc123" passes because no single pattern matches the whole string.
     * Characters outside all four sets, such as spaces, also make a string pass. An empty string
     * fails, since every pattern matches it.
     */
    public static boolean isComplex(String newPassword) {
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(newPassword);
        if (m.matches()) {
            return false;
        }
        p = Pattern.compile("[a-z]*");
        m = p.matcher(newPassword);
        if (m.matches()) {
            return false;
        }
        p = Pattern.compile("[A-Z]*");
        m = p.matcher(newPassword);
        if (m.matches()) {
            return false;
        }
        p = Pattern.compile("[\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*");
        m = p.matcher(newPassword);
        if (m.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Get score for password, the bigger the stronger.
     * 
     * @param pwd
     * @return password score
     */
    public static int scorePassword(String pwd) {
        int score = 0;
        int upperCase = 0;
        int lowerCase = 0;
        int number = 0;
        int symbol = 0;
        // A null pwd throws NullPointerException here.
        for (int i = 0; i < pwd.length(); i++) {
            if (Character.isDigit(pwd.charAt(i))) {
                number++;
            } else if (Character.isLowerCase(pwd.charAt(i))) {
                lowerCase++;
            } else if (Character.isUpperCase(pwd.charAt(i))) {
                upperCase++;
            }
        }

        // Symbols are whatever is left after digits and cased letters, so spaces and uncased
        // characters count too.
        symbol = pwd.length() - lowerCase - upperCase - number;

        // Number of Characters Reward
        if (pwd.length() <= 4) {
            score += 5;
        } else if (pwd.length() <= 7) {
            score += 10;
        } else if (pwd.length() >= 8) {
            score += 25;
        }

        // Letter Reward
        if (upperCase != 0 || lowerCase != 0) {
            score += 10;

            // Extra Reward for mixed cases
            if (upperCase > 0 && lowerCase > 0) {
                score += 10;
            }
        }

        // Number Reward
        if (number == 1) {
            score += 10;
        } else if (number > 1) {
            score += 20;
        }

        // Symbol reward
        if (symbol == 1) {
            score += 10;
        } else if (symbol > 1) {
            score += 25;
        }

        // For "Abc12345!": length 9 gives 25, letters in both cases 20, five digits 20 and one
        // symbol 10, totalling 75. Adding LEVEL_HIGH 5 for four classes returns 80.
        int levelScore = score
                + strengthLevel(upperCase, lowerCase, number, symbol);
        return levelScore;
    }
}
