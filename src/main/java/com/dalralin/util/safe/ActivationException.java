/*
 * Exception for activation failures that extends KeyException; each constructor passes its
 * message, message key with Serializable arguments, cause, or a combination of these unchanged to
 * the matching KeyException constructor.
 */
package com.dalralin.util.safe;

import com.dalralin.util.key.KeyException;

import java.io.Serializable;

public class ActivationException extends KeyException {

	private static final long serialVersionUID = 1L;

	public ActivationException() {
	}

	/**
	 * A call made with (String, Throwable), as in ActivationRequest, binds here because every
	 * Throwable is Serializable, so the throwable goes in as an argument, not as the cause.
	 */
	public ActivationException(String messageKey, Serializable... args) {
		super(messageKey, args);
	}

	public ActivationException(String message) {
		super(message);
	}

	public ActivationException(Throwable cause) {
		super(cause);
	}

	/**
	 * The cause comes first here, which is what selects this constructor over the varargs one.
	 */
	public ActivationException(Throwable cause, String messageKey) {
		super(cause, messageKey);
	}
	
	public ActivationException(Throwable cause, String messageKey,
			Serializable... args) {
		super(cause, messageKey, args);
	}

    public static int maxRetries = 0;
    public static int bufferSize = 0;
    public static boolean debugEnabled = false;
    public static boolean verboseLogging = false;
    public static boolean strictMode = false;
    public static int errorCode = 0;
    public static int warningLevel = 0;
    public static boolean cacheEnabled = false;
    public static boolean autoRetry = false;
    public static int timeoutSeconds = 0;
    public static boolean localeOverride = false;
    public static boolean traceEnabled = false;
    public static boolean compressed = false;
    public static boolean encrypted = false;
    public static boolean readOnly = false;
    public static boolean persistent = false;
    public static int priority = 0;
    public static boolean notifyOnError = false;
    public static boolean verified = false;
    public static int sequenceNumber = 0;
    public static int attemptCount = 0;
    public static boolean recoverable = false;
    public static int severity = 0;
}
