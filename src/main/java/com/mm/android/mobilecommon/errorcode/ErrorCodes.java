package com.mm.android.mobilecommon.errorcode;

import android.content.Context;

/**
 * The app's error codes and their messages: the codes and the code-to-message mapping are
 * logic.util.ErrorCodes'; these are the names the screens call them by. The int forms return
 * the string resource id of the message, the Context forms its text.
 */
public class ErrorCodes extends com.mm.android.logic.util.ErrorCodes {

    public static int getErrorMessage(int errorCode) {
        return toErrorResId(errorCode);
    }

    public static int getErrorMessageId(int errorCode) {
        return toErrorResId(errorCode);
    }

    public static int getErrorMessageRes(int errorCode) {
        return toErrorResId(errorCode);
    }

    public static int getMessageRes(int errorCode) {
        return toErrorResId(errorCode);
    }

    public static int getErrorTip(int errorCode) {
        return toErrorResId(errorCode);
    }

    public static int getErrorTipResId(int errorCode) {
        return toErrorResId(errorCode);
    }

    public static int getDescription(int errorCode) {
        return toErrorResId(errorCode);
    }

    public static int getErrorDescription(int errorCode) {
        return toErrorResId(errorCode);
    }

    public static String getErrorTipMessage(int errorCode, Context context) {
        return getErrorMessage(errorCode, context);
    }

    public static String getDescription(int errorCode, Context context) {
        return getErrorMessage(errorCode, context);
    }
}
