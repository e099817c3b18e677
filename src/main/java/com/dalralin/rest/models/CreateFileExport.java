/*
 * Request body that a caller builds through setters; Jackson writes it from the annotated private
 * fields, and it is also Serializable. Only the agent id, recovery point, allowed hosts and share
 * name can be read back. The key, salt, machine name, timestamp, disk safe path and volume list
 * are set and sent but have no getter.
 */
package com.dalralin.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST and PUT /export/agent/{agent}/recoverypoint/{rp}: what CTL is to export as a file share.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateFileExport implements Serializable {

	/**
	 * Fixed version id for Java serialization, so saved instances stay compatible while the fields
	 * do.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("MachineName")
	private String machineName;

	/**
	 * A string here, while the cm event types hold ids as UUID, so no format check happens on this
	 * value.
	 */
	@JsonProperty("AgentID")
	private String agentId;

	/**
	 * Primitive longs, so both the recovery point and its timestamp read 0 until set.
	 */
	@JsonProperty("RecoveryPoint")
	private long recoveryPoint;

	@JsonProperty("RecoveryPointTimeStamp")
	private long recoveryPointTimeStamp;

	@JsonProperty("DiskSafePath")
	private String diskSafePath;

	@JsonProperty("Key")
	private String key;

	@JsonProperty("Salt")
	private String salt;

	/**
	 * The array is stored and returned as the same object, so changing its elements through the
	 * setter's argument or the getter's result changes what is sent.
	 */
	@JsonProperty("AllowedHosts")
	private String[] allowedHosts;

	@JsonProperty("ShareName")
	private String shareName;

	/**
	 * Kept as the list reference given, and stays null if never set.
	 */
	@JsonProperty("VolumesToMount")
	private List<String> volumesToMount;

	public CreateFileExport() {
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public String getAgentId() {
		return agentId;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public long getRecoveryPoint() {
		return recoveryPoint;
	}

	public void setRecoveryPoint(long recoveryPoint) {
		this.recoveryPoint = recoveryPoint;
	}

	public void setRecoveryPointTimeStamp(long recoveryPointTimeStamp) {
		this.recoveryPointTimeStamp = recoveryPointTimeStamp;
	}

	public void setDiskSafePath(String diskSafePath) {
		this.diskSafePath = diskSafePath;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String[] getAllowedHosts() {
		return allowedHosts;
	}

	public void setAllowedHosts(String[] allowedHosts) {
		this.allowedHosts = allowedHosts;
	}

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public void setVolumesToMount(List<String> volumesToMount) {
		this.volumesToMount = volumesToMount;
	}
}
