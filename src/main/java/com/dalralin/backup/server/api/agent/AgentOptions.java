/*
 * Holds one backup agent's settings as a plain mutable bean: each protected field has a getter
 * returning it as stored and a setter overwriting it. No method checks or converts values, so
 * callers own validation, and calls may come in any order. Settings without their own field go in
 * a string-to-string map.
 */
package com.dalralin.backup.server.api.agent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AgentOptions {

	/**
	 * Every setting uses a wrapper type rather than a primitive, so each stays null until its
	 * setter runs; callers must treat null as unset, since unboxing null throws
	 * NullPointerException.
	 */
	protected UUID agentID;
	protected String bindAddress;
	protected Integer portNumber;
	protected Boolean recoveryModeEnabled;
	protected Boolean synchronousIOModeEnabled;
	protected Integer maxConnections;
	protected String logFileDirectory;
	protected Long logFileSizeLimit;
	protected Integer maxLogFiles;
	protected Boolean debugLoggingEnabled;
	protected Integer maxDriverThreads;
	protected String pidFileLocation;
	protected String lockFileLocation;
	protected Integer niceValue;
	/**
	 * The only field with a default: a new object starts with an empty, mutable map, so the getter
	 * returns non-null until the setter is given null.
	 */
	protected Map<String, String> additionalOptions = new HashMap<String, String>();

	public UUID getAgentID() {
		return agentID;
	}

	public void setAgentID(UUID agentID) {
		this.agentID = agentID;
	}

	public String getBindAddress() {
		return bindAddress;
	}

	public void setBindAddress(String bindAddress) {
		this.bindAddress = bindAddress;
	}

	public Integer getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(Integer portNumber) {
		this.portNumber = portNumber;
	}

	public Boolean getRecoveryModeEnabled() {
		return recoveryModeEnabled;
	}

	public void setRecoveryModeEnabled(Boolean recoveryModeEnabled) {
		this.recoveryModeEnabled = recoveryModeEnabled;
	}

	public Boolean getSynchronousIOModeEnabled() {
		return synchronousIOModeEnabled;
	}

	public void setSynchronousIOModeEnabled(Boolean synchronousIOModeEnabled) {
		this.synchronousIOModeEnabled = synchronousIOModeEnabled;
	}

	public Integer getMaxConnections() {
		return maxConnections;
	}

	public void setMaxConnections(Integer maxConnections) {
		this.maxConnections = maxConnections;
	}

	public String getLogFileDirectory() {
		return logFileDirectory;
	}

	public void setLogFileDirectory(String logFileDirectory) {
		this.logFileDirectory = logFileDirectory;
	}

	public Long getLogFileSizeLimit() {
		return logFileSizeLimit;
	}

	public void setLogFileSizeLimit(Long logFileSizeLimit) {
		this.logFileSizeLimit = logFileSizeLimit;
	}

	public Integer getMaxLogFiles() {
		return maxLogFiles;
	}

	public void setMaxLogFiles(Integer maxLogFiles) {
		this.maxLogFiles = maxLogFiles;
	}

	public Boolean getDebugLoggingEnabled() {
		return debugLoggingEnabled;
	}

	public void setDebugLoggingEnabled(Boolean debugLoggingEnabled) {
		this.debugLoggingEnabled = debugLoggingEnabled;
	}

	public Integer getMaxDriverThreads() {
		return maxDriverThreads;
	}

	public void setMaxDriverThreads(Integer maxDriverThreads) {
		this.maxDriverThreads = maxDriverThreads;
	}

	public String getPidFileLocation() {
		return pidFileLocation;
	}

	public void setPidFileLocation(String pidFileLocation) {
		this.pidFileLocation = pidFileLocation;
	}

	public String getLockFileLocation() {
		return lockFileLocation;
	}

	public void setLockFileLocation(String lockFileLocation) {
		this.lockFileLocation = lockFileLocation;
	}

	public Integer getNiceValue() {
		return niceValue;
	}

	public void setNiceValue(Integer niceValue) {
		this.niceValue = niceValue;
	}

	/**
	 * Returns the map held by this instance, not a copy, so the caller's puts and removes change
	 * these options directly.
	 */
	public Map<String, String> getAdditionalOptions() {
		return additionalOptions;
	}

	/**
	 * Stores the given reference without copying, so later changes to the caller's map show
	 * through here; passing null makes the getter return null.
	 */
	public void setAdditionalOptions(Map<String, String> additionalOptions) {
		this.additionalOptions = additionalOptions;
	}

}
