/*
 * Exception for failures while writing archives, passing a message key, optional serializable
 * message arguments and an optional cause on to LocalizedException. ZipArchiveOutputStream throws
 * it with keys such as Errors.main.could-not-close-output-stream.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class ArchiveException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so only code in the archive package can create one without a message.
	 */
	ArchiveException() {
		super();
	}

	public ArchiveException(String message) {
		super(message);
	}

	public ArchiveException(String message, Serializable...messageArgs) {
		super(message, messageArgs);
	}

	public ArchiveException(Throwable cause, String message) {
		super(cause, message);
	}

	public ArchiveException(Throwable cause, String message, Serializable...messageArgs) {
		super(cause, message, messageArgs);
	}

	public ArchiveException(Throwable cause) {
		super(cause);
	}
	
	

}
