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
     * The varargs array becomes the single element of a new array, so the superclass receives one
     * argument that is itself an array.
     */
    public PersistenceException(String msgKey, Serializable... varargs) {
        super(msgKey, new Serializable[] { varargs });
    }
    public PersistenceException(Throwable t, String msgKey) {
        super(t, msgKey);
    }
    /**
     * As with the message-key constructor, the varargs reach the superclass nested inside a
     * one-element array.
     */
    public PersistenceException(Throwable t, String msgKey, Serializable... varargs) {
        super(t, msgKey, new Serializable[] { varargs });
    }
    public PersistenceException(Throwable t){
    	super(t);
    }
}
