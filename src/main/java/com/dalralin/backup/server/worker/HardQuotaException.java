package com.dalralin.backup.server.worker;

import java.io.Serializable;

/**
 * Every constructor passes its arguments unchanged to WorkerException.
 */
public class HardQuotaException extends WorkerException {
	static final long serialVersionUID = 1L;

	/**
	 * The quota alert has been raised already; the exception only stops the task.
	 */
	public HardQuotaException() {
		super();
	}

	public HardQuotaException(String shortMessage, Serializable... params) {
		super(shortMessage, params);
	}

	public HardQuotaException(Throwable tw, String shortMessage) {
		super(tw, shortMessage);
	}

	public HardQuotaException(Throwable tw, String shortMessage,
			Serializable... params) {
		super(tw, shortMessage, params);
	}

	public HardQuotaException(Throwable tw) {
		super(tw);
	}

	public HardQuotaException(String shortMessage) {
		super(shortMessage);
	}

}
