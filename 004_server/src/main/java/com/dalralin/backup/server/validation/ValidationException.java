/*
 * Exception type for validation failures, extending LocalizedException; each constructor passes
 * its message key, optional Serializable message arguments and optional cause straight to the
 * matching superclass constructor, adding no state of its own.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class ValidationException extends LocalizedException {

    public ValidationException() {
        super();
    }

    public ValidationException(String msgKey) {
        super(msgKey);
    }

    public ValidationException(String msgKey, Serializable... varargs) {
        super(msgKey, varargs);
    }

    public ValidationException(Throwable t, String msgKey) {
        super(t, msgKey);
    }

    /**
     * Combines a cause with a message key and arguments, for wrapping a lower-level error.
     */
    public ValidationException(Throwable t, String msgKey, Serializable... varargs) {
        super(t, msgKey, varargs);
    }

    public ValidationException(Throwable t) {
        super(t);
    }

}
