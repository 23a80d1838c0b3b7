package com.mm.android.usermodule.helper;

import android.text.TextUtils;

/**
 * Packs and unpacks the verification type that the account screens pass as
 * USER_VERIFICATION_TYPE and as request codes: bit 30 is the account kind (0 = phone,
 * 1073741824 = e-mail) and the low bits are the step (register 0, forget password 1; bind 2 and 3,
 * unbind 4, change 5, verify 6, export 7, cancel account 8, cancel devices 9).
 */
public class AccountChangeHelper {
    public static final int KIND_PHONE = 0;
    public static final int KIND_EMAIL = 1073741824;

    public static int getVerificationType(int kind, int step) {
        return (kind & KIND_EMAIL) | step;
    }

    public static int getChangeType(int kind, int step) {
        return getVerificationType(kind, step);
    }

    public static int buildRequestCode(int kind, int step) {
        return getVerificationType(kind, step);
    }

    public static int makeRequestCode(int kind, int step) {
        return getVerificationType(kind, step);
    }

    public static int buildVerificationType(int kind, int step) {
        return getVerificationType(kind, step);
    }

    /** The step part of a type. */
    public static int getVerificationType(int type) {
        return type & ~KIND_EMAIL;
    }

    public static int getStep(int type) {
        return getVerificationType(type);
    }

    public static int getUsage(int type) {
        return getVerificationType(type);
    }

    public static int getVerifyMode(int type) {
        return getVerificationType(type);
    }

    /** The account kind of a type: 0 for phone, 1073741824 for e-mail. */
    public static int getAccountKind(int type) {
        return type & KIND_EMAIL;
    }

    public static int getAccountType(int type) {
        return getAccountKind(type);
    }

    public static int getCategory(int type) {
        return getAccountKind(type);
    }

    /** The same step for the other account kind. */
    public static int switchCategory(int type) {
        return type ^ KIND_EMAIL;
    }

    public static int adjustEmailType(int type) {
        return type | KIND_EMAIL;
    }

    /**
     * Option of the phone row: 5 change the bound phone; 2 bind a phone to an account that has an
     * e-mail; 3 bind a phone to an account that has neither.
     */
    public static int getPhoneOption(String phone, String email) {
        if (!TextUtils.isEmpty(phone)) {
            return 5;
        }
        return TextUtils.isEmpty(email) ? 3 : 2;
    }

    /**
     * Option of the e-mail row: as the phone row, plus 4 (unbind) when a phone is left to log in
     * with on a cloud account.
     */
    public static int getEmailOption(String email, String phone, boolean isLocalUser) {
        if (!TextUtils.isEmpty(email)) {
            return (!TextUtils.isEmpty(phone) && !isLocalUser) ? 4 : 5;
        }
        return TextUtils.isEmpty(phone) ? 3 : 2;
    }
}
