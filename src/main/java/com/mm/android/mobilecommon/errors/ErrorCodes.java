package com.mm.android.mobilecommon.errors;

/**
 * The app's error codes under the package name some callers import; see
 * errorcode.ErrorCodes.
 */
public class ErrorCodes extends com.mm.android.mobilecommon.errorcode.ErrorCodes {
}
