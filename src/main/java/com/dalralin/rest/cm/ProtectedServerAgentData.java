/*
 * JSON payload describing a protected server's agent, sent by
 * CMClient.publishProtectedServerAgentEvent. It is a plain bean: each field maps to the JSON key
 * of the same name, and unknown keys are ignored on read. Several fields start with defaults that
 * remain when a payload omits them or a caller never sets them.
 */
package com.dalralin.rest.cm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtectedServerAgentData {

	@JsonProperty("protectedServerID")
	private UUID protectedServerID;

	@JsonProperty("lastKnownAgentVersion")
	private String lastKnownAgentVersion;

	@JsonProperty("lastKnownOsVersion")
	private String lastKnownOsVersion;
	
	@JsonProperty("lastKnownDriverVersion")
	private String lastKnownDriverVersion;
	
	@JsonProperty("ownerName")
	private String ownerName;
	
	/**
	 * Defaults to "UNKNOWN" rather than null, so a record carries a type unless a caller
	 * explicitly sets null.
	 */
	@JsonProperty("agentType")
	private String agentType = "UNKNOWN";
	
	/**
	 * Primitive boolean, so it reads as false whenever the key is absent.
	 */
	@JsonProperty("cloudBackupEnabled")
	private boolean cloudBackupEnabled = false; 

	@JsonProperty("hostname")
	private String hostname;
	
	@JsonProperty("description")
	private String description;

	/**
	 * Defaults to 1167. Being an Integer, it can still be set to null, unlike the primitive
	 * fields.
	 */
	@JsonProperty("portNumber")
	private Integer portNumber = 1167;
	
	/**
	 * One of CREATE, EDIT or DELETE from CMClient.ActionEventType, which Jackson writes as the
	 * constant's name. It is left null unless set.
	 */
	@JsonProperty("eventType")
	private CMClient.ActionEventType eventType;
	
	/**
	 * This is used to keep the cross reference ID to locate agent in
	 * RMM-Server
	 */
	@JsonProperty("rmmAgentId")
	private long rmmAgentId;
	
	@JsonProperty("errorDesc")
	private String errorDesc; 
	
	/**
	 * The getter and setter pass this Date reference through without copying it.
	 */
	@JsonProperty("lastUpdatedTimestamp")
	private Date lastUpdatedTimestamp;
	
	@JsonProperty("junoEndpointId")
	private String junoEndpointId;

	public UUID getProtectedServerID() {
		return protectedServerID;
	}

	public void setProtectedServerID(UUID protectedServerID) {
		this.protectedServerID = protectedServerID;
	}

	public String getLastKnownAgentVersion() {
		return lastKnownAgentVersion;
	}

	public void setLastKnownAgentVersion(String lastKnownAgentVersion) {
		this.lastKnownAgentVersion = lastKnownAgentVersion;
	}

	/**
	 * @return the ownerName
	 */
	public String getOwnerName() {
		return ownerName;
	}

	/**
	 * @param ownerName
	 *            the ownerName to set
	 */
	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	/**
	 * @return the agentType
	 */
	public String getAgentType() {
		return agentType;
	}

	/**
	 * @param agentType
	 *            the agentType to set
	 */
	public void setAgentType(String agentType) {
		this.agentType = agentType;
	}

	/**
	 * @return the cloudBackupEnabled
	 */
	public boolean isCloudBackupEnabled() {
		return cloudBackupEnabled;
	}

	/**
	 * @param cloudBackupEnabled
	 *            the cloudBackupEnabled to set
	 */
	public void setCloudBackupEnabled(boolean cloudBackupEnabled) {
		this.cloudBackupEnabled = cloudBackupEnabled;
	}

	/**
	 * @return the hostname
	 */
	public String getHostname() {
		return hostname;
	}

	/**
	 * @param hostname
	 *            the hostname to set
	 */
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the portNumber
	 */
	public Integer getPortNumber() {
		return portNumber;
	}

	/**
	 * @param portNumber
	 *            the portNumber to set
	 */
	public void setPortNumber(Integer portNumber) {
		this.portNumber = portNumber;
	}

	public CMClient.ActionEventType getEventType() {
		return eventType;
	}

	public void setEventType(CMClient.ActionEventType eventType) {
		this.eventType = eventType;
	}

	/**
	 * Primitive long, so it is 0 until set or until it is read from a payload that carries
	 * rmmAgentId.
	 */
	public long getRmmAgentId() {
		return rmmAgentId;
	}

	public void setRmmAgentId(long rmmAgentId) {
		this.rmmAgentId = rmmAgentId;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}
	
	public String getLastKnownDriverVersion() {
		return lastKnownDriverVersion;
	}

	public void setLastKnownDriverVersion(String lastKnownDriverVersion) {
		this.lastKnownDriverVersion = lastKnownDriverVersion;
	}

	public Date getLastUpdatedTimestamp() {
		return lastUpdatedTimestamp;
	}

	public void setLastUpdatedTimestamp(Date lastUpdatedTimestamp) {
		this.lastUpdatedTimestamp = lastUpdatedTimestamp;
	}

	public String getLastKnownOsVersion() {
		return lastKnownOsVersion;
	}

	public void setLastKnownOsVersion(String lastKnownOsVersion) {
		this.lastKnownOsVersion = lastKnownOsVersion;
	}
	
	public String getJunoEndpointId() {
		return junoEndpointId;
	}

	public void setJunoEndpointId(String junoEndpointId) {
		this.junoEndpointId = junoEndpointId;
	}
	
}
