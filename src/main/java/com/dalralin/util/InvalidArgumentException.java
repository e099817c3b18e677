/*
 * A localized exception whose message names the value that was not recognized; it adds nothing to
 * its base class.
 */
package com.dalralin.util;

/**
 * Thrown when an argument (a flag, a mode, a key type) has a value the method does not know.
 */
public class InvalidArgumentException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public InvalidArgumentException(String message) {
		super(message);
	}

}
