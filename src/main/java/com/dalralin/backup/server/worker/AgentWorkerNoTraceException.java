package com.dalralin.backup.server.worker;

import java.io.Serializable;

/**
 * Every constructor passes its arguments unchanged to AgentWorkerException.
 */
public class AgentWorkerNoTraceException extends AgentWorkerException {

	private static final long serialVersionUID = 1L;

	public AgentWorkerNoTraceException(String shortMessage,
			Serializable... params) {
		super(shortMessage, params);
	}

	public AgentWorkerNoTraceException(Throwable cause, String shortMessage) {
		super(cause, shortMessage);
	}

	public AgentWorkerNoTraceException(Throwable cause, String shortMessage,
			Serializable... params) {
		super(cause, shortMessage, params);
	}

	public AgentWorkerNoTraceException(Throwable cause) {
		super(cause);
	}

	public AgentWorkerNoTraceException(String shortMessage) {
		super(shortMessage);
	}

}
