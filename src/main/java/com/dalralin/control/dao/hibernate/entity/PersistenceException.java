/*
 * Persistence-layer failure built on LocalizedException, carrying a message or message key,
 * optional Serializable arguments and an optional cause, each of which a constructor passes
 * straight to the parent.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class PersistenceException extends LocalizedException {
	static final long serialVersionUID = 1L;

	public PersistenceException() {

	}

	public PersistenceException(String msg) {
		super(msg);
	}

	public PersistenceException(String msgKey, Serializable... varargs) {
		// the whole argument array is passed on as a single message argument
		super(msgKey, (Serializable) varargs);
	}

	public PersistenceException(Throwable t, String msgKey) {
		super(t, msgKey);
	}

	/**
	 * Packs the arguments the same way as the key-only varargs constructor, with the cause added.
	 */
	public PersistenceException(Throwable t, String msgKey, Serializable... varargs) {
		super(t, msgKey, (Serializable) varargs);
	}

	public PersistenceException(Throwable t) {
		super(t);
	}
}
