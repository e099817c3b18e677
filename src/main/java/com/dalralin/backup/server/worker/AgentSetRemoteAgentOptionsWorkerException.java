/*
 * Worker exception that carries a map from each rejected option key to the agent's reason,
 * alongside the usual message key, arguments and cause.
 */
package com.dalralin.backup.server.worker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AgentSetRemoteAgentOptionsWorkerException extends AgentWorkerException {
	
	private static final long serialVersionUID = -4966688481144716907L;
	
	protected Map<String, String> errors = new HashMap<String,String>();

	public AgentSetRemoteAgentOptionsWorkerException(Map<String,String> errors, String msgKey, Serializable... args) {
		super(msgKey, args);
		this.errors.putAll(errors);
	}
	
	public AgentSetRemoteAgentOptionsWorkerException(Throwable t,Map<String,String> errors, String msgKey){
		super(t,msgKey);
		this.errors.putAll(errors);
	}
	
	public AgentSetRemoteAgentOptionsWorkerException(Throwable t, Map<String,String> errors, String msgKey,Serializable... args) {
		super(t,msgKey,args);
		this.errors.putAll(errors);		
	}


	public AgentSetRemoteAgentOptionsWorkerException(Throwable t,Map<String,String> errors) {
		super(t);
		this.errors.putAll(errors);		
	}
	
	/**
	 * Unlike the other constructors, this one keeps the caller's map itself instead of copying it,
	 * so later changes to that map show through getErrors.
	 */
	public AgentSetRemoteAgentOptionsWorkerException(Map<String,String> errors, String msgKey){
		super(msgKey);
		this.errors = errors;
	}

	/**
	 * Returns the held map itself, not a copy.
	 */
	public Map<String, String> getErrors() {
		return errors;
	}

	

}
