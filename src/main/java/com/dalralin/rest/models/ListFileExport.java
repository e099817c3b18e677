/*
 * Describes one file share that CTL reports; Jackson fills it from the response, and it is
 * Serializable. Most fields have getters and setters, so a caller can read or adjust an entry.
 * Salt, share user, share password and mounted are only read, and their values come from the
 * incoming data. The volumes are Volume objects from the ctl package, held in a list that
 * setVolumes replaces whole.
 */
package com.dalralin.rest.models;

import com.dalralin.rest.ctl.Volume;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A file share CTL exports from a recovery point (GET /export/agent).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListFileExport implements Serializable {

	/**
	 * Fixed version id for Java serialization, so saved instances stay compatible while the fields
	 * do.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("MachineName")
	private String machineName;

	@JsonProperty("AgentID")
	private String agentId;

	/**
	 * Primitive longs, so a response missing either key reads 0.
	 */
	@JsonProperty("RecoveryPoint")
	private long recoveryPoint;

	@JsonProperty("RecoveryPointTimeStamp")
	private long recoveryPointTimeStamp;

	@JsonProperty("DiskSafePath")
	private String diskSafePath;

	@JsonProperty("Salt")
	private String salt;

	@JsonProperty("AllowedHosts")
	private String[] allowedHosts;

	@JsonProperty("ShareName")
	private String shareName;

	/**
	 * Read-only, along with sharePassword: no setter exists, so only JSON reading or Java
	 * deserialization fills them.
	 */
	@JsonProperty("ShareUser")
	private String shareUser;

	@JsonProperty("SharePassword")
	private String sharePassword;

	/**
	 * Primitive, so a response without Mounted reads as false.
	 */
	@JsonProperty("Mounted")
	private boolean mounted;

	/**
	 * Not initialised, so getVolumes returns null when the response has no Volumes key.
	 */
	@JsonProperty("Volumes")
	private List<Volume> volumes;

	public ListFileExport() {
	}

	public String getMachineName() {
		return machineName;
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

	public long getRecoveryPointTimeStamp() {
		return recoveryPointTimeStamp;
	}

	public void setRecoveryPointTimeStamp(long recoveryPointTimeStamp) {
		this.recoveryPointTimeStamp = recoveryPointTimeStamp;
	}

	public String getDiskSafePath() {
		return diskSafePath;
	}

	public void setDiskSafePath(String diskSafePath) {
		this.diskSafePath = diskSafePath;
	}

	public String getSalt() {
		return salt;
	}

	/**
	 * Returns the stored array itself, so changes to its elements change this entry.
	 */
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

	public String getShareUser() {
		return shareUser;
	}

	public String getSharePassword() {
		return sharePassword;
	}

	public boolean isMounted() {
		return mounted;
	}

	public List<Volume> getVolumes() {
		return volumes;
	}

	public void setVolumes(List<Volume> volumes) {
		this.volumes = volumes;
	}
}
