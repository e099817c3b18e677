/*
 * Reports Glacier failures as a LocalizedException. Each constructor hands a message key, optional
 * Serializable arguments and an optional cause straight to the superclass; the no-argument form is
 * package-private.
 */
package com.dalralin.backup.server.lta.glacier;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class GlacierException extends LocalizedException {
    private static final long serialVersionUID = 1L;

    GlacierException() {
    }

    public GlacierException(String message) {
        super(message);
    }

    public GlacierException(String message, Serializable... args) {
        super(message, args);
    }

    public GlacierException(Throwable e) {
        super(e);
    }

    public GlacierException(Throwable e, String message) {
        super(e, message);
    }

    public GlacierException(Throwable e, String message, Serializable... args) {
        super(e, message, args);
    }
}
