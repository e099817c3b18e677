/*
 * Exception type for the om package; each constructor forwards its message or message key,
 * argument values and cause unchanged to LocalizedException.
 */
package com.dalralin.backup.server.om;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class PersistenceException extends LocalizedException {
    static final long serialVersionUID = 1L;

    public PersistenceException() {
        super();
    }
    public PersistenceException(String msg) {
        super(msg);
    }
    /**
     * Takes a message key plus zero or more Serializable argument values, all passed to the
     * superclass as given.
     */
    public PersistenceException(String msgKey, Serializable... varargs) {
        super(msgKey, varargs);
    }
    public PersistenceException(Throwable t, String msgKey) {
        super(t, msgKey);
    }
    public PersistenceException(Throwable t, String msgKey, Serializable... varargs) {
        super(t, msgKey, varargs);
    }
    public PersistenceException(Throwable t){
    	super(t);
    }
}
