package com.mm.android.mobilecommon.exception;

public class BusinessException extends Exception {
    public int errorCode;
    public String errorDescription;
    public String expandCode;
}
