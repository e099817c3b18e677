/*
 * Holds a user name and password to send to CTL. With no getters, Jackson writes the two private
 * fields under the capitalised keys UserName and UserPassword.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A user CTL keeps for the cloud (POST of saveUserData).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudUserData {

	@JsonProperty("UserName")
	private String userName;

	@JsonProperty("UserPassword")
	private String userPassword;

	public CloudUserData() {
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
}
