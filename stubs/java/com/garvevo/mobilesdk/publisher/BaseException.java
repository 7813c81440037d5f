// Stand-in for the Garvevo ad network (not rebuilt): base of the SDK's checked exceptions, carrying an ErrorCause.
package com.garvevo.mobilesdk.publisher;

public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ErrorCause errorCause;

    public BaseException(ErrorCause errorCause) {
        this.errorCause = errorCause;
    }

    public BaseException(ErrorCause errorCause, String message) {
        super(message);
        this.errorCause = errorCause;
    }

    public BaseException(ErrorCause errorCause, Throwable cause) {
        super(cause);
        this.errorCause = errorCause;
    }

    public BaseException(ErrorCause errorCause, String message, Throwable cause) {
        super(message, cause);
        this.errorCause = errorCause;
    }
}
