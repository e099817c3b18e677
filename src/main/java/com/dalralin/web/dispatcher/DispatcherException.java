/*
 * Localized checked exception for dispatcher failures; each constructor forwards a message key,
 * optional Serializable arguments and/or a cause unchanged to LocalizedException.
 */
package com.dalralin.web.dispatcher;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class DispatcherException extends LocalizedException {
    private static final long serialVersionUID = 1L;

    public DispatcherException() {
    }

    public DispatcherException(String message) {
        super(message);
    }

    public DispatcherException(String message, Serializable... args) {
        super(message, args);
    }

    public DispatcherException(Throwable cause, String message) {
        super(cause, message);
    }

    public DispatcherException(Throwable cause, String message,
            Serializable... args) {
        super(cause, message, args);
    }

    public DispatcherException(Throwable cause) {
        super(cause);
    }
}
