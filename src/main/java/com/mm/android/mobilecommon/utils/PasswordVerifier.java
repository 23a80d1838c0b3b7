package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks and clean-up of what users type as password, name, e-mail or phone number, and the
 * masked forms of an e-mail address or phone number shown on screen.
 */
public class PasswordVerifier {
    /** Characters a password may hold: letters, digits and these symbols. */
    private static final String PASSWORD_INVALID = "[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]";

    /**
     * True when the password is too simple to accept: the same as the account, one character
     * repeated, or a run of consecutive characters such as "12345678" or "abcdefgh".
     */
    public static boolean verify(String account, String password, Context context) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        if (!TextUtils.isEmpty(account) && account.equalsIgnoreCase(password)) {
            return true;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            char prev = password.charAt(i - 1);
            char cur = password.charAt(i);
            same &= cur == prev;
            up &= cur == prev + 1;
            down &= cur == prev - 1;
        }
        return password.length() > 1 && (same || up || down);
    }

    public static boolean isPasswordTooSimple(String account, String password, Context context) {
        return verify(account, password, context);
    }

    /** 8 to 32 characters, not all of one kind (digits, lower case, upper case, symbols). */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 8 && password.length() <= 32
                && PasswordChecker.isComplex(password);
    }

    /** The text without the characters a password may not hold. */
    public static String filterInvalidChars(String text) {
        return text == null ? "" : text.replaceAll(PASSWORD_INVALID, "");
    }

    /** The text without emoji and control characters (for names). */
    public static String filterInput(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || Character.isISOControl(c)
                    || Character.getType(c) == Character.OTHER_SYMBOL) {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public static String stripInvalidChars(String text) {
        return filterInput(text);
    }

    /** Length counting a character outside ASCII as two. */
    public static int getByteLength(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    public static int measureLength(String text) {
        return getByteLength(text);
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isValidEmail(String text) {
        return isEmail(text);
    }

    /** "abcdef@mail.com" shown as "ab****@mail.com". */
    public static String maskEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        int keep = Math.min(2, name.length());
        StringBuilder sb = new StringBuilder(name.substring(0, keep));
        for (int i = keep; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.append(email.substring(at)).toString();
    }

    /** "13812345678" shown as "138****5678"; short numbers keep only the last two digits. */
    public static String maskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        int len = phone.length();
        if (len >= 7) {
            StringBuilder sb = new StringBuilder(phone.substring(0, 3));
            for (int i = 3; i < len - 4; i++) {
                sb.append('*');
            }
            return sb.append(phone.substring(len - 4)).toString();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len - 2; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(Math.max(0, len - 2))).toString();
    }

    public static String formatEmail(String email) {
        return maskEmail(email);
    }

    public static String formatEmailAccount(String email) {
        return maskEmail(email);
    }

    public static String formatPhone(String phone) {
        return maskPhone(phone);
    }

    public static String formatPhoneNumber(String phone) {
        return maskPhone(phone);
    }

    public static String formatPhoneAccount(String phone) {
        return maskPhone(phone);
    }
}
