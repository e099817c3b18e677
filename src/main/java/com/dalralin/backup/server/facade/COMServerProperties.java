/*
 * Holds a mutable set of listener settings for an HTTP endpoint and an SSL endpoint: whether each
 * is on, its port, the interface to bind to and a connection cap, plus a keystore path for SSL.
 * Every accessor reads or writes one field directly, with no checks or defaults, so setters may be
 * called in any order and nothing is validated.
 */
package com.dalralin.backup.server.facade;

public class COMServerProperties {
	protected boolean httpEnabled;
	/**
	 * Boxed Integer, so it stays null until set; unboxing it into an int while unset throws
	 * NullPointerException.
	 */
	protected Integer httpPort;
	protected String httpBindToInterface;
	protected Integer httpMaxConnections;
	protected boolean sslEnabled;
	protected Integer sslPort;
	protected String sslBindToInterface;
	protected Integer sslMaxConnections;
	protected String sslKeystorePath;

	public boolean isHttpEnabled() {
		return this.httpEnabled;
	}

	/**
	 * A second getter for the same flag that just returns isHttpEnabled(), so both names always
	 * agree.
	 */
	public boolean getHttpEnabled() {
		return isHttpEnabled();
	}
	
	public void setHttpEnabled(boolean httpEnabled) {
		this.httpEnabled = httpEnabled;
	}

	public Integer getHttpPort() {
		return this.httpPort;
	}

	public void setHttpPort(Integer httpPort) {
		this.httpPort = httpPort;
	}

	public String getHttpBindToInterface() {
		return this.httpBindToInterface;
	}

	public void setHttpBindToInterface(String httpBindToInterface) {
		this.httpBindToInterface = httpBindToInterface;
	}

	public Integer getHttpMaxConnections() {
		return this.httpMaxConnections;
	}

	public void setHttpMaxConnections(Integer httpMaxConnections) {
		this.httpMaxConnections = httpMaxConnections;
	}

	public boolean isSslEnabled() {
		return this.sslEnabled;
	}

	public boolean getSslEnabled() {
		return isSslEnabled();
	}
	
	public void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}

	public Integer getSslPort() {
		return this.sslPort;
	}

	public void setSslPort(Integer sslPort) {
		this.sslPort = sslPort;
	}

	public String getSslBindToInterface() {
		return this.sslBindToInterface;
	}

	public void setSslBindToInterface(String sslBindToInterface) {
		this.sslBindToInterface = sslBindToInterface;
	}

	public Integer getSslMaxConnections() {
		return this.sslMaxConnections;
	}

	public void setSslMaxConnections(Integer sslMaxConnections) {
		this.sslMaxConnections = sslMaxConnections;
	}

	public String getSslKeystorePath() {
		return this.sslKeystorePath;
	}

	public void setSslKeystorePath(String sslKeystorePath) {
		this.sslKeystorePath = sslKeystorePath;
	}
}
