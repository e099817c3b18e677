/*
 * Signals metadata failures as a localized exception that carries a message key, optional
 * serializable arguments and an optional cause, with each constructor passing its inputs unchanged
 * to LocalizedException.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class MetaDataException extends LocalizedException {
    private static final long serialVersionUID = 1L;

    public MetaDataException(String msgKey) {
        super(msgKey);
    }

    public MetaDataException(Throwable ex, String msgKey) {
        super(ex, msgKey);
    }

    /**
     * Typing the arguments as Serializable keeps them serializable along with the exception.
     */
    public MetaDataException(String msgKey, Serializable... varargs) {
        super(msgKey, varargs);
    }

    public MetaDataException(Throwable ex, String msgKey, Serializable... varargs) {
        super(ex, msgKey, varargs);
    }

    public MetaDataException(Throwable t) {
        super(t);
    }
}
