package com.mm.android.mobilecommon.exception;

/**
 * Failure of a platform or device call. errorCode is the app's error code (see
 * errorcode.ErrorCodes), expandCode an extra code the handler passes on as arg2, and
 * errorDescription the text the platform gave, if any.
 */
public class BusinessException extends Exception {
    public int errorCode;
    public int expandCode;
    public String errorDescription;

    public BusinessException() {
        super();
    }

    public BusinessException(int errorCode) {
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }

    /**
     * Wraps a transport or other failure; it gets code 1, the code the handlers give any
     * exception that carries none.
     */
    public BusinessException(Throwable cause) {
        super(cause);
        this.errorCode = 1;
    }

    public BusinessException(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }
}
