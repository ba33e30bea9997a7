package org.teleal.cling.model.action;

import org.teleal.cling.model.types.ErrorCode;

/* Stand-in for Cling's UPnP stack (org.teleal.cling, not on Maven Central): the camera's ContentDirectory browse
 * classes with only the members the app calls (Browse posts the SOAP action to the service's control URL and
 * reads the DIDL-Lite that it answers). */
public class ActionException extends Exception {
    private final ErrorCode errorCode;

    public ActionException(ErrorCode errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
