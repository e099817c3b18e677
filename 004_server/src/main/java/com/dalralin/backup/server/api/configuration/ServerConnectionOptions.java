/*
 * Holds one listener's settings as a mutable bean: whether it is enabled, its port, its connection
 * limit and, for SSL, a keystore path. ConfigurationUtil fills it from web server properties and
 * leaves the keystore path null for HTTP.
 */
package com.dalralin.backup.server.api.configuration;

public class ServerConnectionOptions {
	private Boolean enabled;
	private Integer portNumber;
	private Integer maxConnections;
	private String keyStorePath;
	
	public Boolean getIsEnabled() {
		return enabled;
	}
	public void setIsEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
	public Integer getPortNumber() {
		return portNumber;
	}
	public void setPortNumber(Integer portNumber) {
		this.portNumber = portNumber;
	}
	public Integer getMaxConnections() {
		return maxConnections;
	}
	public void setMaxConnections(Integer maxConnections) {
		this.maxConnections = maxConnections;
	}
	public String getKeyStorePath() {
		return keyStorePath;
	}
	public void setKeyStorePath(String keyStorePath) {
		this.keyStorePath = keyStorePath;
	}
	
	
}
