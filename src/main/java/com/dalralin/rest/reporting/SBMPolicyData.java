/*
 * Reports one policy of one protected server. The caller sets the server and policy identifiers
 * and adds one SBMPolicyTaskData per task through the list getter. Jackson then writes the
 * annotated fields and skips unknown keys on reading.
 */
package com.dalralin.rest.reporting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The policy report of a protected server for the cloud.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SBMPolicyData {

	@JsonProperty("reportCreationDate")
	private Date reportCreationDate;

	@JsonProperty("serverName")
	private String serverName;

	@JsonProperty("serverId")
	private UUID serverId;

	@JsonProperty("policyName")
	private String policyName;

	/**
	 * The JSON key is spelled policyID, unlike serverId above, and consumers must match it
	 * exactly.
	 */
	@JsonProperty("policyID")
	private UUID policyID;

	/**
	 * Empty at first and returned by the getter as this same list, so tasks added to it become
	 * part of the report.
	 */
	@JsonProperty("sbmPolicyTaskDataList")
	private List<SBMPolicyTaskData> sbmPolicyTaskDataList = new ArrayList<SBMPolicyTaskData>();

	public SBMPolicyData() {
	}

	public void setReportCreationDate(Date reportCreationDate) {
		this.reportCreationDate = reportCreationDate;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerId(UUID serverId) {
		this.serverId = serverId;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public void setPolicyID(UUID policyID) {
		this.policyID = policyID;
	}

	public List<SBMPolicyTaskData> getSbmPolicyTaskDataList() {
		return sbmPolicyTaskDataList;
	}
}
