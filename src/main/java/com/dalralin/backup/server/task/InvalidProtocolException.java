/*
 * An agent worker failure that also carries the master protocol message behind it, which getReason
 * returns, alongside the usual text message.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.worker.AgentWorkerException;

public class InvalidProtocolException extends AgentWorkerException {

	private static final long serialVersionUID = 7981739945813744269L;

	private final MasterProto.MasterMessage reason;
	public InvalidProtocolException(MasterProto.MasterMessage m, String msg){
		super(msg);
		this.reason = m;
	}
	
	public MasterProto.MasterMessage getReason(){
		return this.reason;
	}
}
