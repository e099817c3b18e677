/*
 * Forwards all six constructor forms to LocalizedException unchanged, taking the message,
 * Serializable message variables and cause. It adds no fields, so only its type distinguishes it
 * from the other localized exceptions.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Localized exception for agent operations.
 */
public class AgentException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public AgentException() {
		super();
	}

	public AgentException(String message) {
		super(message);
	}

	public AgentException(String message, Serializable... msgVars) {
		super(message, msgVars);
	}

	public AgentException(Throwable cause, String message) {
		super(cause, message);
	}

	public AgentException(Throwable cause, String message, Serializable... msgVars) {
		super(cause, message, msgVars);
	}

	public AgentException(Throwable cause) {
		super(cause);
	}

}
