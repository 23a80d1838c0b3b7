package com.mm.android.mobilecommon.helper;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * The text to show for a failed call.
 */
public class ErrorMessageHelper {
    /** The app's message for the exception's error code. */
    public static String getErrorMessage(BusinessException e, Context context) {
        if (e == null) {
            return "";
        }
        return ErrorCodes.getErrorMessage(e.errorCode, context);
    }

    /** The server's description of the error when it sent one, else the app's message. */
    public static String getErrorDescription(BusinessException e, Context context) {
        if (e != null && !TextUtils.isEmpty(e.errorDescription)) {
            return e.errorDescription;
        }
        return getErrorMessage(e, context);
    }
}
