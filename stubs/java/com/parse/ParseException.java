// Stand-in for the Parse SDK's error type (sign-in backend, not rebuilt).
package com.parse;

public class ParseException extends Exception {

    /**
     * Only these seven codes, unlike the Parse SDK, which also has CONNECTION_FAILED.
     */
    public static final int OTHER_CAUSE = -1;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int SCRIPT_ERROR = 141;
    public static final int USERNAME_MISSING = 200;
    public static final int PASSWORD_MISSING = 201;
    public static final int USERNAME_TAKEN = 202;
    public static final int INVALID_SESSION_TOKEN = 209;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ParseException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
