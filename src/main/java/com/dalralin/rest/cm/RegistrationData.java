/*
 * Holds a server's registration as it travels both ways between this side and the cloud. Jackson
 * fills or sends the annotated fields, getters expose what the cloud returned, and setters supply
 * the parts this side provides.
 */
package com.dalralin.rest.cm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.UUID;

/**
 * A server's registration with the cloud: sent with the registration event and returned by the
 * registration calls of the cloud manager. alreadyRegistered is set here when the cloud answers 304.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistrationData {

	@JsonProperty("globalUUID")
	private UUID globalUUID;

	@JsonProperty("description")
	private String description;

	@JsonProperty("registrationDate")
	private Date registrationDate;

	@JsonProperty("policyType")
	private String policyType;

	/**
	 * Primitive, so a response that omits it reads as false.
	 */
	@JsonProperty("cloudBackupEnabled")
	private boolean cloudBackupEnabled;

	/**
	 * Settable only; no getter exposes it.
	 */
	@JsonProperty("errorDesc")
	private String errorDesc;

	/**
	 * Not annotated, so it is not named for the JSON exchange; it is kept for the caller and
	 * changes only through setAlreadyRegistered.
	 */
	private boolean alreadyRegistered;

	public RegistrationData() {
	}

	public UUID getGlobalUUID() {
		return globalUUID;
	}

	public void setGlobalUUID(UUID globalUUID) {
		this.globalUUID = globalUUID;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Filled from the cloud's response; nothing in this class sets it.
	 */
	public Date getRegistrationDate() {
		return registrationDate;
	}

	public String getPolicyType() {
		return policyType;
	}

	public boolean isCloudBackupEnabled() {
		return cloudBackupEnabled;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public boolean isAlreadyRegistered() {
		return alreadyRegistered;
	}

	public void setAlreadyRegistered(boolean alreadyRegistered) {
		this.alreadyRegistered = alreadyRegistered;
	}
}
