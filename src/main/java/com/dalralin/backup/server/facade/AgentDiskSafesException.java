/*
 * Agent exception that gathers disk safe failures in an ordered list of entries, each pairing a
 * DiskSafePointer with its DiskSafeException. The constructors only pass message keys, parameters
 * and causes on to AgentException. None of them takes the list.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AgentDiskSafesException extends AgentException {
	private static final long serialVersionUID = 1L;
	/**
	 * Every constructor keeps this empty list. Entries arrive only through setDiskSafeExceptions
	 * or by adding to the list the getter returns, and the list keeps their order and allows
	 * duplicates.
	 */
	protected List<Map.Entry<DiskSafePointer, DiskSafeException>> diskSafeExceptions = new ArrayList<Map.Entry<DiskSafePointer,DiskSafeException>>();
	
	public AgentDiskSafesException(){
		super();
	}

	public AgentDiskSafesException(String msgKey) {
		super(msgKey);
	}

	public AgentDiskSafesException(String msgKey, Serializable... params) {
		super(msgKey, params);
	}

	public AgentDiskSafesException(Throwable cause, String msgKey) {
		super(cause, msgKey);
	}

	public AgentDiskSafesException(Throwable cause, String msgKey, Serializable... params) {
		super(cause, msgKey, params);
	}

	public AgentDiskSafesException(Throwable cause) {
		super(cause);
	}

	public List<Map.Entry<DiskSafePointer, DiskSafeException>> getDiskSafeExceptions() {
		return diskSafeExceptions;
	}

	public void setDiskSafeExceptions(List<Map.Entry<DiskSafePointer, DiskSafeException>> diskSafeExceptions) {
		this.diskSafeExceptions = diskSafeExceptions;
	}
}
