/*
 * Signals long-term archiving failures. Each constructor hands its arguments unchanged to
 * LocalizedException, which decides how the message and the Serializable parameters become text.
 */
package com.dalralin.backup.server.lta;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class LongTermArchivingException extends LocalizedException {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private, so only code in this package can throw it without a message.
     */
    LongTermArchivingException() {
        super();
    }

    public LongTermArchivingException(String s) {
        super(s);
    }

    public LongTermArchivingException(String s, Serializable... serializable) {
        super(s, serializable);
    }

    public LongTermArchivingException(Throwable throwable) {
        super(throwable);
    }

    public LongTermArchivingException(Throwable throwable, String s) {
        super(throwable, s);
    }

    public LongTermArchivingException(Throwable throwable, String s, Serializable... serializable) {
        super(throwable, s, serializable);
    }

}
