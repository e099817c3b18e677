/*
 * A serializable holder whose enabled flag is fixed at construction, while every other property is
 * set afterwards through setters. The getters hand out the stored objects themselves, so whoever
 * holds this object can change its lists and dates in place. Nothing here checks that the times,
 * state and tokens agree with one another.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.task.DataProtectionPolicyTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What the Control server is told of one policy: whether it is enabled, when it ran last and runs
 * next, the result of its last run and the error and warning tokens of that run. Filled by
 * PolicyFacade.getDCCPolicyStats; what it cannot find stays unset (no times, state UNKNOWN, no
 * tokens).
 */
public class DCCPolicyStats implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The only value required up front; it has no setter.
	 */
	protected final boolean enabled;
	protected Date lastExecutionTime;
	protected Date nextExecutionTime;
	protected DataProtectionPolicyTask.DataProtectionPolicyState state = DataProtectionPolicyTask.DataProtectionPolicyState.UNKNOWN;
	/**
	 * Both lists start empty, so a caller can add to getErrors() or getWarnings() at once.
	 * setErrors replaces the list, and passing null leaves getErrors returning null.
	 */
	protected List<String> errors = new ArrayList<String>();
	protected List<String> warnings = new ArrayList<String>();

	public DCCPolicyStats(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean getEnabled() {
		return enabled;
	}
	public Date getLastExecutionTime() {
		return lastExecutionTime;
	}
	public void setLastExecutionTime(Date lastExecutionTime) {
		this.lastExecutionTime = lastExecutionTime;
	}
	public Date getNextExecutionTime() {
		return nextExecutionTime;
	}
	public void setNextExecutionTime(Date nextExecutionTime) {
		this.nextExecutionTime = nextExecutionTime;
	}
	public DataProtectionPolicyTask.DataProtectionPolicyState getState() {
		return state;
	}
	public void setState(DataProtectionPolicyTask.DataProtectionPolicyState state) {
		this.state = state;
	}
	public List<String> getErrors() {
		return errors;
	}
	public void setErrors(List<String> errors) {
		this.errors = errors;
	}
	public List<String> getWarnings() {
		return warnings;
	}
	public void setWarnings(List<String> warnings) {
		this.warnings = warnings;
	}
}
