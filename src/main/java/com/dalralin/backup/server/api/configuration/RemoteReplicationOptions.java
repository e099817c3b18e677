/*
 * Plain holder for the replication listener settings, with one getter and setter per field and no
 * checks of its own. Every field is a reference type and starts null.
 */
package com.dalralin.backup.server.api.configuration;

/**
 * How this server takes replications from other servers: whether its replication listener runs,
 * on which host address and port, where replicated disk safes go by default, and the address other
 * servers reach it by. A field left null is left as it is by setRemoteReplicationOptions.
 */
public class RemoteReplicationOptions {

	/**
	 * Boxed rather than boolean, so a new instance holds null here and not false.
	 */
	private Boolean listenerEnabled;

	private String listenerHost;

	/**
	 * Not range-checked; any Integer is stored as given, and null is also allowed.
	 */
	private Integer listenerPort;

	private String defaultReplicationPath;

	/**
	 * Separate from listenerHost, so the address the listener binds to and the address handed to
	 * other servers can differ.
	 */
	private String externalHostAddress;

	public RemoteReplicationOptions() {
	}

	public Boolean getListenerEnabled() {
		return listenerEnabled;
	}

	public void setListenerEnabled(Boolean listenerEnabled) {
		this.listenerEnabled = listenerEnabled;
	}

	public String getListenerHost() {
		return listenerHost;
	}

	public void setListenerHost(String listenerHost) {
		this.listenerHost = listenerHost;
	}

	public Integer getListenerPort() {
		return listenerPort;
	}

	public void setListenerPort(Integer listenerPort) {
		this.listenerPort = listenerPort;
	}

	public String getDefaultReplicationPath() {
		return defaultReplicationPath;
	}

	public void setDefaultReplicationPath(String defaultReplicationPath) {
		this.defaultReplicationPath = defaultReplicationPath;
	}

	public String getExternalHostAddress() {
		return externalHostAddress;
	}

	public void setExternalHostAddress(String externalHostAddress) {
		this.externalHostAddress = externalHostAddress;
	}
}
