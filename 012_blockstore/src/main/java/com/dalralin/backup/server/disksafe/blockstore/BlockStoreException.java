/*
 * Checked exception for block store failures. It carries a message key, optional serializable
 * arguments and an optional cause. Each constructor hands its arguments unchanged to the matching
 * LocalizedException constructor.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class BlockStoreException extends LocalizedException {
    static final long serialVersionUID = 1;

    public BlockStoreException() {
	super();
    }
    
    public BlockStoreException(Throwable t, String msgKey, Serializable... varargs) {
	super(t, msgKey, varargs);
    }
    public BlockStoreException(String msgKey, Serializable... varargs) {
	super(msgKey, varargs);
    }    
    public BlockStoreException(Throwable t) {
	super(t);
    }
    public BlockStoreException(Throwable t, String msgKey) {
	super(t, msgKey);
    }
    public BlockStoreException(String msgKey) {
	super(msgKey);
    }
}
