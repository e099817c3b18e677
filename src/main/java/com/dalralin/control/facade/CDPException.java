package com.dalralin.control.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Localized failure raised by CDP operations.
 */
public class CDPException extends LocalizedException {

	/**
	 * Leaves the message unset.
	 */
	public CDPException() {
		
	}
	
	public CDPException(String msg) {
		super(msg);
	}

	/**
	 * Generates a CDPException using a message key (from Messages[_LOCALE].properties)
	 * @param msgKey
	 * @param varargs
	 */
	public CDPException(String msgKey, Serializable... varargs) {
		super(msgKey, varargs);
	}

	public CDPException(Throwable t, String msgKey) {
		super(t, msgKey);
	}

	/**
	 * Generates a CDPException using a message key (from Messages[_LOCALE].properties).
	 * Also logs the message associated with Throwable
	 * 
	 * @param t
	 * @param msgKey
	 * @param varargs
	 */
	public CDPException(Throwable t, String msgKey, Serializable... varargs) {
		super(t, msgKey, varargs);
	}

	/**
	 * Generates a CDPException using the Throwable message
	 * @param t
	 */
	public CDPException(Throwable t) {
		super(t);
	}

	/**
	 * Keep this fixed while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;

}
