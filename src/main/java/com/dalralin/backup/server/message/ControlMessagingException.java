/*
 * Exception type for control-messaging failures built on LocalizedException. Each constructor
 * passes its arguments unchanged to the matching superclass constructor, including a message with
 * Serializable arguments.
 */
package com.dalralin.backup.server.message;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class ControlMessagingException extends LocalizedException {
    static final long serialVersionUID = 1;

    public ControlMessagingException() {
        super();
    }

    public ControlMessagingException(final String gripe) {
        super(gripe);
    }

    public ControlMessagingException(final String gripe, final Serializable... varargs) {
        super(gripe, varargs);
    }

    public ControlMessagingException(final Throwable throwable) {
        super(throwable);
    }

    public ControlMessagingException(final Throwable throwable, final String message) {
        super(throwable, message);
    }
}
