/*
 * Localized exception for web errors. Each constructor passes its message, optional serializable
 * arguments and cause unchanged to LocalizedException.
 */
package com.dalralin.web;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class WebException extends LocalizedException {
	private static final long serialVersionUID = 1L;

	public WebException(String message, Serializable... args) {
		super(message, args);
	}

	public WebException(Throwable cause, String message) {
		super(cause, message);
	}

	public WebException(Throwable cause, String message, Serializable... args) {
		super(cause, message, args);
	}
	
	public WebException(Throwable cause) {
		super(cause);
	}

	public WebException(String message) {
		super(message);
	}

}
