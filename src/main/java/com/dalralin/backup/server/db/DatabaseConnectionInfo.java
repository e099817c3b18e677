/*
 * Stores the settings for reaching a database server: host, port, credentials, database and
 * instance names, a plain URL, an optional proxy and the database type. The base class only stores
 * and returns values, and each subclass must build the real connection string in getDatabaseURL.
 * Every field starts as null or false until its setter runs.
 */
package com.dalralin.backup.server.db;

import java.io.Serializable;

public abstract class DatabaseConnectionInfo implements Serializable {
	static final long serialVersionUID = 1L;
	private String hostName = null;
	/**
	 * Boxed so that null can mean "not set"; setPort takes an int, so once a port is set it cannot
	 * go back to null.
	 */
	private Integer port = null;
	private String username = null;
	private String password = null;

	/**
	 * Kept apart from getDatabaseURL, which subclasses compute; nothing in this class links the
	 * two.
	 */
	private String url = null;
	private String databaseName = null;

	private String userInstanceName = null;

	/** proxy settings **/
	private boolean useProxy = false;
	private String proxyHost = null;
	private Integer proxyPort = null;

	private boolean useAlternateHost = false;

	/** database type **/
	protected SupportedDatabaseType type;

	public void setURL(String url) {
		this.url = url;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setUseAlternateHost(boolean useAlternateHost) {
		this.useAlternateHost = useAlternateHost;
	}

	public void setPort(int portNum) {
		this.port = portNum;
	}

	public void setUserName(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setDatabaseName(String name) {
		this.databaseName = name;
	}

	public void setUserInstanceName(String instanceName) {
		this.userInstanceName = instanceName;
	}

	public void setDatabaseType(SupportedDatabaseType type) {
		this.type = type;
	}

	public String getURL() {
		return url;
	}

	public String getHostName() {
		return hostName;
	}

	public boolean getUseAlternateHost() {
		return useAlternateHost;
	}

	public Integer getPort() {
		return port;
	}

	public String getUserName() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getUserInstanceName() {
		return userInstanceName;
	}

	public SupportedDatabaseType getDatabaseType() {
		return type;
	}

	/**
	 * Each subclass builds its connection string from the fields above.
	 */
	public abstract String getDatabaseURL();

	public String getProxyHost() {
		return proxyHost;
	}

	public Integer getProxyPort() {
		return proxyPort;
	}

	public boolean getUseProxy() {
		return useProxy;
	}

	/**
	 * Also sets useProxy to true; no setter here turns it back off.
	 */
	public void setProxyInfo(String host, int port) {
		proxyHost = host;
		proxyPort = port;
		useProxy = true;
	}

}
