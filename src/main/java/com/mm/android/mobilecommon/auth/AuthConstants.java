/*
 * String constants naming three actions: logging in, and requesting a verification code by phone
 * or by email.
 */
package com.mm.android.mobilecommon.auth;

public class AuthConstants {
    public static final String LOGIN = "Login";
    public static final String GET_VALID_CODE_TO_PHONE = "GetValidCodeToPhone";
    public static final String GET_VALID_CODE_TO_EMAIL = "GetValidCodeToEmail";
}
