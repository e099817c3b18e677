/*
 * Settings come in two parallel groups, HTTP and SSL, each with an enable flag, port, bind
 * interface and connection cap. SSL adds a redirect flag and a keystore path. Every field is set
 * and read only through its plain getter and setter.
 */
package com.dalralin.backup.server.facade;

/**
 * Plain holder for the web UI's HTTP and SSL listener settings (web.properties), with no checks
 * or defaults applied here; ServerFacade reads and writes them.
 */
public class WebServerProperties {
	/**
	 * Boolean flags default to false, so a new instance has both listeners off until a setter
	 * turns them on.
	 */
	protected boolean httpEnabled;
	/**
	 * Port and connection caps are Integer rather than int, so null can stand for a value that was
	 * never set.
	 */
	protected Integer httpPort;
	/**
	 * The interface is kept as text; null or empty values are stored as given and not interpreted
	 * here.
	 */
	protected String httpBindToInterface;
	protected Integer httpMaxConnections;

	protected boolean sslEnabled;
	protected Integer sslPort;
	protected String sslBindToInterface;
	/**
	 * When set (and SSL is on), plain HTTP requests are sent on to the SSL port.
	 */
	protected boolean sslRedirect;
	protected Integer sslMaxConnections;
	/**
	 * The path is stored as given and is not resolved or checked for existence here.
	 */
	protected String sslKeystorePath;

	public boolean isHttpEnabled() {
		return httpEnabled;
	}
	/**
	 * Same as {@link #isHttpEnabled()}, in get-style form.
	 */
	public boolean getHttpEnabled() {
		return isHttpEnabled();
	}
	/**
	 * Setters only assign the field, so conflicting values, such as both listeners on the same
	 * port, are accepted.
	 */
	public void setHttpEnabled(boolean httpEnabled) {
		this.httpEnabled = httpEnabled;
	}
	public Integer getHttpPort() {
		return httpPort;
	}
	public void setHttpPort(Integer httpPort) {
		this.httpPort = httpPort;
	}
	public String getHttpBindToInterface() {
		return httpBindToInterface;
	}
	public void setHttpBindToInterface(String httpBindToInterface) {
		this.httpBindToInterface = httpBindToInterface;
	}
	public Integer getHttpMaxConnections() {
		return httpMaxConnections;
	}
	public void setHttpMaxConnections(Integer httpMaxConnections) {
		this.httpMaxConnections = httpMaxConnections;
	}
	public boolean isSslEnabled() {
		return sslEnabled;
	}
	/**
	 * Same as {@link #isSslEnabled()}, in get-style form.
	 */
	public boolean getSslEnabled() {
		return isSslEnabled();
	}
	public void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}
	public Integer getSslPort() {
		return sslPort;
	}
	public void setSslPort(Integer sslPort) {
		this.sslPort = sslPort;
	}
	public String getSslBindToInterface() {
		return sslBindToInterface;
	}
	public void setSslBindToInterface(String sslBindToInterface) {
		this.sslBindToInterface = sslBindToInterface;
	}
	/**
	 * This flag has only the get-style accessor, unlike the two enable flags, which also have an
	 * is-style form.
	 */
	public boolean getSslRedirect() {
		return sslRedirect;
	}
	public void setSslRedirect(boolean sslRedirect) {
		this.sslRedirect = sslRedirect;
	}
	public Integer getSslMaxConnections() {
		return sslMaxConnections;
	}
	public void setSslMaxConnections(Integer sslMaxConnections) {
		this.sslMaxConnections = sslMaxConnections;
	}
	public String getSslKeystorePath() {
		return sslKeystorePath;
	}
	public void setSslKeystorePath(String sslKeystorePath) {
		this.sslKeystorePath = sslKeystorePath;
	}

}
