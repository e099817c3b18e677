/*
 * Carries FTP connection settings as a bean that JAXB and Jackson fill through its getters and
 * setters. Unknown JSON properties are ignored, so stored details with extra fields still load.
 * port and secure are primitives, so details saved without them read back as 0 and false. The
 * username and password are plain strings, stored and returned as given.
 */
package com.dalralin.backup.server.om.pojo.credential_details;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * FTP credentials: the server, whether it is reached over FTPS, and the folder to use. Stored as
 * JSON in the credential's auxData like the Amazon details; the user name and password travel
 * encrypted in the credential's key data, so the API blanks them here before storing.
 */
@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown=true)
public class FTPDetails implements CredentialDetails {

	private String host;
	private int port;
	private boolean secure;
	private String path;
	private String username;
	private String password;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isSecure() {
		return secure;
	}

	public void setSecure(boolean secure) {
		this.secure = secure;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
