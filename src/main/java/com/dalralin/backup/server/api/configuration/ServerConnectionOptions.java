/*
 * JAXB root element for listener settings: enabled flag, port, interface address, connection limit
 * and key store path. All are nullable wrappers that stay null until set.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ServerConnectionOptions {

	private Boolean enabled;
	private Integer portNumber;
	private String interfaceAddress;
	private Integer maxConnections;
	private String keyStorePath;

	/**
	 * The property is exposed as isEnabled through getIsEnabled and setIsEnabled, not as enabled,
	 * so isEnabled is the name that bean and JAXB mapping see.
	 */
	public Boolean getIsEnabled() {
		return this.enabled;
	}

	public void setIsEnabled( Boolean enabled ) {
		this.enabled = enabled;
	}

	public Integer getPortNumber() {
		return this.portNumber;
	}

	public void setPortNumber( Integer port ) {
		this.portNumber = port;
	}

	public String getInterfaceAddress() {
		return this.interfaceAddress;
	}

	public void setInterfaceAddress( String interfaceAddress ) {
		this.interfaceAddress = interfaceAddress;
	}

	public Integer getMaxConnections() {
		return this.maxConnections;
	}

	public void setMaxConnections( Integer max ) {
		this.maxConnections = max;
	}

	public String getKeyStorePath() {
		return this.keyStorePath;
	}

	public void setKeyStorePath( String keyStorePath ) {
		this.keyStorePath = keyStorePath;
	}

}
