package com.dalralin.control.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Localized failure raised by agent operations, such as those in AgentFacade.
 */
public class AgentException extends LocalizedException {

	/**
	 * Leaves the message unset.
	 */
	public AgentException() {
		
	}
	
	public AgentException(String msg) {
		super(msg);
	}

	/**
	 * Generates an AgentException using a message key (from Messages[_LOCALE].properties)
	 * @param msgKey
	 * @param varargs
	 */
	public AgentException(String msgKey, Serializable... varargs) {
		super(msgKey, varargs);
	}

	public AgentException(Throwable t, String msgKey) {
		super(t, msgKey);
	}

	/**
	 * Generates an AgentException using a message key (from Messages[_LOCALE].properties).
	 * Also logs the message associated with Throwable
	 * 
	 * @param t
	 * @param msgKey
	 * @param varargs
	 */
	public AgentException(Throwable t, String msgKey, Serializable... varargs) {
		super(t, msgKey, varargs);
	}

	/**
	 * Generates an AgentException using the Throwable message
	 * @param t
	 */
	public AgentException(Throwable t) {
		super(t);
	}

	/**
	 * Keep this fixed while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;

}
