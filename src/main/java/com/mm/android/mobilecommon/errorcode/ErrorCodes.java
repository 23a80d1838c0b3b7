package com.mm.android.mobilecommon.errorcode;

public class ErrorCodes {
}
