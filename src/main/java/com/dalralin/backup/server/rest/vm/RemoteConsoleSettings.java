/*
 * Bean holding the console access details for the REST service. The second constructor reads
 * hostname, port and password from a GetSecureConsoleResponse once, so later changes to the
 * response do not reach these fields.
 */
package com.dalralin.backup.server.rest.vm;

import com.dalralin.rest.ctl.GetSecureConsoleResponse;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Where a client reaches the secure console of a virtual machine, as CTL handed it out.
 */
@XmlRootElement
public class RemoteConsoleSettings {

	private String hostname;

	private Integer port;

	private String password;

	public RemoteConsoleSettings() {
	}

	/**
	 * A null response throws NullPointerException here.
	 */
	public RemoteConsoleSettings(GetSecureConsoleResponse response) {
		this.hostname = response.getHostname();
		this.port = response.getPort();
		this.password = response.getPassword();
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
