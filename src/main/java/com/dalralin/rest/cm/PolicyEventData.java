/*
 * Carries one policy change from this side to the cloud manager as a JSON body. A caller fills it
 * through the setters and adds schedules to the list the getter returns. Jackson then writes the
 * private fields under their @JsonProperty names, since the class has no other getters. Keys the
 * other side sends that are not declared here are dropped on reading, because unknown properties
 * are ignored.
 */
package com.dalralin.rest.cm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Body of PUT /r1cm/event/policy/{server}: a policy was created, changed or deleted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PolicyEventData {

	/**
	 * Typed by the enum nested in CMClient, so only that enum's constants can be sent as the event
	 * type.
	 */
	@JsonProperty("eventType")
	private CMClient.ActionEventType eventType;

	@JsonProperty("policyID")
	private UUID policyID;

	@JsonProperty("policyName")
	private String policyName;

	@JsonProperty("eventCreationDate")
	private Date eventCreationDate;

	@JsonProperty("lastEditedOn")
	private Date lastEditedOn;

	/**
	 * Primitive, so an event built without calling the setter still carries false rather than
	 * null.
	 */
	@JsonProperty("vmVerificationEnabled")
	private boolean vmVerificationEnabled;

	@JsonProperty("disksafeDescription")
	private String disksafeDescription;

	@JsonProperty("disksafeID")
	private UUID disksafeID;

	@JsonProperty("protectedServerID")
	private UUID protectedServerID;

	/**
	 * Boxed, unlike vmVerificationEnabled, so it stays null until set; replicateToCloud and
	 * ltaEnabled behave the same way.
	 */
	@JsonProperty("enabled")
	private Boolean enabled;

	@JsonProperty("serverHostname")
	private String serverHostname;

	@JsonProperty("serverDescription")
	private String serverDescription;

	@JsonProperty("replicateToCloud")
	private Boolean replicateToCloud;

	@JsonProperty("ltaEnabled")
	private Boolean ltaEnabled;

	/**
	 * Starts as an empty list, not null, so schedules can be added straight away without a null
	 * check.
	 */
	@JsonProperty("scheduleDataList")
	private List<ScheduleData> scheduleDataList = new ArrayList<ScheduleData>();

	public PolicyEventData() {
	}

	public void setEventType(CMClient.ActionEventType eventType) {
		this.eventType = eventType;
	}

	public void setPolicyID(UUID policyID) {
		this.policyID = policyID;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public void setEventCreationDate(Date eventCreationDate) {
		this.eventCreationDate = eventCreationDate;
	}

	public void setLastEditedOn(Date lastEditedOn) {
		this.lastEditedOn = lastEditedOn;
	}

	public void setVmVerificationEnabled(boolean vmVerificationEnabled) {
		this.vmVerificationEnabled = vmVerificationEnabled;
	}

	public void setDisksafeDescription(String disksafeDescription) {
		this.disksafeDescription = disksafeDescription;
	}

	public void setDisksafeID(UUID disksafeID) {
		this.disksafeID = disksafeID;
	}

	public void setProtectedServerID(UUID protectedServerID) {
		this.protectedServerID = protectedServerID;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setServerHostname(String serverHostname) {
		this.serverHostname = serverHostname;
	}

	public void setServerDescription(String serverDescription) {
		this.serverDescription = serverDescription;
	}

	public void setReplicateToCloud(Boolean replicateToCloud) {
		this.replicateToCloud = replicateToCloud;
	}

	public void setLtaEnabled(Boolean ltaEnabled) {
		this.ltaEnabled = ltaEnabled;
	}

	/**
	 * Returns the live list held by the event, not a copy, so adding to it changes what is sent.
	 */
	public List<ScheduleData> getScheduleDataList() {
		return scheduleDataList;
	}
}
