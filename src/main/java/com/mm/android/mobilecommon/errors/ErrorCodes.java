package com.mm.android.mobilecommon.errors;

public class ErrorCodes {
}
