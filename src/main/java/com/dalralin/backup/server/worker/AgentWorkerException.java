/*
 * A WorkerException subtype whose constructors pass the message key, Serializable parameters and
 * cause unchanged to WorkerException, so agent failures can be caught apart from other worker
 * failures.
 */
package com.dalralin.backup.server.worker;

import java.io.Serializable;

/**
 * Failure of a worker that talks to an agent: a protocol error, an unexpected response or a
 * broken channel.
 */
public class AgentWorkerException extends WorkerException {

	private static final long serialVersionUID = 1L;

	public AgentWorkerException(String shortMessage, Serializable... params) {
		super(shortMessage, params);
	}

	public AgentWorkerException(Throwable cause, String shortMessage) {
		super(cause, shortMessage);
	}

	public AgentWorkerException(Throwable cause, String shortMessage,
			Serializable... params) {
		super(cause, shortMessage, params);
	}

	/**
	 * This form carries no message key.
	 */
	public AgentWorkerException(Throwable cause) {
		super(cause);
	}

	public AgentWorkerException(String shortMessage) {
		super(shortMessage);
	}

}
