/*
 * Exception for REST calls that can carry a response code, plus a helper that finds the innermost
 * cause of any throwable.
 */
package com.dalralin.rest;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class RestException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays -1 for every constructor that takes no response code.
	 */
	protected int responseCode = -1;
	
	public RestException() {
		super();
	}

	public RestException(int responseCode, String message, Serializable... params) {
		super(message, params);
		this.responseCode = responseCode;
	}

	public RestException(int responseCode,Throwable cause, String message) {
		super(cause, message);
		this.responseCode = responseCode;
	}

	public RestException(Throwable cause, String message, Serializable... params) {
		super(cause, message, params);
	}

	public RestException(final Throwable cause) {
		super(cause);
	}

	/**
	 * Follows getCause until it returns null. For example, A caused by B caused by C returns C,
	 * and a throwable with no cause returns itself.
	 */
	public static Throwable getRootException(final Throwable e) {
		Throwable root = e;
		while (null != root.getCause()) {
			root = root.getCause();
		}
		return root;
	}
	
	public int getResposnseCode(){
		return responseCode;
	}

}
