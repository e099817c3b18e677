/*
 * Exception whose text is a message key plus Serializable parameters, passed to
 * LocalizedException, optionally with a cause.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Checked exception for errors raised by the BlockStore implementation.
 *
 */
public class BlockStoreException extends LocalizedException {

	static final long serialVersionUID = 1L;
	
	public BlockStoreException() {
		super();
	}
	
	public BlockStoreException(Throwable cause, String text, Serializable ... params) {		
		super(cause, text, params);
	}
	
	public BlockStoreException(String text, Serializable ... params) {
		super(text, params);
	}
	
	public BlockStoreException(Throwable cause) {
		super(cause);
	}

	/**
	 * Java picks this fixed-arity overload over the varargs one when given a cause and a key with
	 * no parameters.
	 */
	public BlockStoreException(Throwable cause, String text) {
		super(cause, text);
	}

	/**
	 * Likewise chosen over the varargs form for a bare message key.
	 */
	public BlockStoreException(String text) {
		super(text);
	}
	
}
