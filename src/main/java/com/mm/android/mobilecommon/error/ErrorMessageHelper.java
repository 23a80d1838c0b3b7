package com.mm.android.mobilecommon.error;

/**
 * The error texts under the package name some screens import; see helper.ErrorMessageHelper.
 */
public class ErrorMessageHelper extends com.mm.android.mobilecommon.helper.ErrorMessageHelper {
}
