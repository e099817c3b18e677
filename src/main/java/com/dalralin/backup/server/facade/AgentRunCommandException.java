/*
 * Exception type that adds three optional details, the standard output, standard error and exit
 * status, to whatever AgentException already carries. Every constructor only delegates to the
 * matching super constructor. So these fields stay null until the thrower fills them through the
 * setters. A catcher must therefore expect any of them to be absent.
 */
package com.dalralin.backup.server.facade;

import java.io.Serializable;

public class AgentRunCommandException extends AgentException {
	private static final long serialVersionUID = 1L;
	private String stdOut;
	private String stdErr;
	/**
	 * Boxed rather than int so that null can mean no status was recorded, as distinct from a real
	 * status of 0.
	 */
	private Integer exitStatus;
	
	public AgentRunCommandException() {
		super();
	}
	
	public AgentRunCommandException(String message) {
		super(message);
	}
	
	public AgentRunCommandException(String formatMsg, Serializable... arguments) {
		super(formatMsg, arguments);
	}
	
	public AgentRunCommandException(Throwable throwable, String formatMsg) {
		super(throwable, formatMsg);
	}
	
	public AgentRunCommandException(Throwable throwable, String formatMsg, Serializable... arguments) {
		super(throwable, formatMsg, arguments);
	}
	
	public AgentRunCommandException(Throwable throwable) {
		super(throwable);
	}
	
	public String getStdOut() {
		return stdOut;
	}
	
	public void setStdOut(String stdOut) {
		this.stdOut = stdOut;
	}
	
	public String getStdErr() {
		return stdErr;
	}
	
	public void setStdErr(String stdErr) {
		this.stdErr = stdErr;
	}
	
	public Integer getExitStatus() {
		return exitStatus;
	}
	
	public void setExitStatus(Integer exitStatus) {
		this.exitStatus = exitStatus;
	}
}
