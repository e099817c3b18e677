/*
 * Agent exception that reports several disk safe failures at once, each a map entry pairing a disk
 * safe UUID with its Exception. The constructors match the AgentException forms and add the set of
 * failures. Every constructor except the no-argument one replaces the default empty set with the
 * caller's set, storing the reference as given, so a null argument leaves the getter returning
 * null.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AgentDeleteOffsiteDiskSafesException extends AgentException {
	private static final long serialVersionUID = 1L;
	/**
	 * Empty HashSet by default, so only the no-argument constructor is certain to give a non-null
	 * set.
	 */
	protected Set<Map.Entry<UUID, Exception>> exceptions = new HashSet<Map.Entry<UUID, Exception>>();

	public AgentDeleteOffsiteDiskSafesException(){
		super();
	}
	
	public AgentDeleteOffsiteDiskSafesException(Set<Map.Entry<UUID, Exception>> exceptions, String msgKey) {
		super(msgKey);
		this.exceptions = exceptions;
	}

	public AgentDeleteOffsiteDiskSafesException(
			Set<Map.Entry<UUID, Exception>> exceptions, String msgKey, Serializable... params) {
		super(msgKey, params);
		this.exceptions = exceptions;
	}

	public AgentDeleteOffsiteDiskSafesException(Throwable cause,
			Set<Map.Entry<UUID, Exception>> exceptions, String msgKey) {
		super(cause,msgKey);
		this.exceptions = exceptions;
	}

	public AgentDeleteOffsiteDiskSafesException(Throwable cause,
			Set<Map.Entry<UUID, Exception>> exceptions, String msgKey, Serializable... params) {
		super(cause,msgKey, params);
		this.exceptions = exceptions;
	}

	public AgentDeleteOffsiteDiskSafesException(Throwable cause,
			Set<Map.Entry<UUID, Exception>> exceptions) {
		super(cause);
		this.exceptions = exceptions;
	}
	
	/**
	 * Returns the stored set itself, so a caller's changes to it also change what this exception
	 * reports.
	 */
	public Set<Map.Entry<UUID, Exception>> getDiskSafeExceptions() {
		return exceptions;
	}
	
	public void setDiskSafeExceptions(Set<Map.Entry<UUID, Exception>> exceptions) {
		this.exceptions = exceptions;
	}
}
