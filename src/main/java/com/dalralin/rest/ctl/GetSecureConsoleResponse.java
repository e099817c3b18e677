/*
 * Read-only result: Jackson fills hostname, port and password from CTL's answer, and callers read
 * them through getters.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where to reach the secure console of a virtual machine (PUT /vbox/{id}/console).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetSecureConsoleResponse {

	@JsonProperty("Hostname")
	private String hostname;

	/**
	 * Boxed, so getPort returns null when the answer has no Port, and unboxing it without a check
	 * would throw.
	 */
	@JsonProperty("Port")
	private Integer port;

	@JsonProperty("Password")
	private String password;

	public GetSecureConsoleResponse() {
	}

	public String getHostname() {
		return hostname;
	}

	public Integer getPort() {
		return port;
	}

	public String getPassword() {
		return password;
	}
}
