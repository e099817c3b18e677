/*
 * A LocalizedException subtype whose constructors each pass their message, cause and Serializable
 * arguments unchanged to the matching superclass constructor, adding no state or behaviour of its
 * own.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class PolicyException extends LocalizedException {

	/**
	 * A fixed value, so Java serialization does not compute its own ID from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	public PolicyException() {
		super();

	}

	public PolicyException(String msg) {
		super(msg);

	}

	public PolicyException(String msg, Serializable... arguments) {
		super(msg, arguments);

	}

	public PolicyException(Throwable t, String msg) {
		super(t, msg);

	}

	public PolicyException(Throwable t, String msg, Serializable... arguments) {
		super(t, msg, arguments);
	}

	public PolicyException(Throwable t) {
		super(t);
	}

}
