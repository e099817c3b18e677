/*
 * Puts the rejected text into the message and keeps the parse failure as the cause.
 */
package com.dalralin.backup.server.om.uuid;

/**
 * Thrown when text does not hold a UUID. Unchecked, as the IllegalArgumentException of
 * java.util.UUID it stands for: facades parse keys without declaring it.
 */
public class UUIDFormatException extends IllegalArgumentException {
	private static final long serialVersionUID = 1L;

	public UUIDFormatException(String value, Throwable cause) {
		super("Invalid UUID: " + value, cause);
	}
}
