/*
 * Holds one disk's figures for the server report as data that only goes out as JSON: callers fill
 * it through the setters, and Jackson reads the annotated private fields directly, since the class
 * has no getters. Unknown keys are skipped when an instance is read back. Instances are added to
 * the disk list of SBMInformation.
 */
package com.dalralin.rest.reporting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * A disk of this server: its space in bytes and how many protected servers it holds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SBMDiskInformation {

	@JsonProperty("deviceName")
	private String deviceName;

	/**
	 * Primitive, so a disk whose setter is never called reports 0 here rather than null;
	 * freeDiskSpace and the server count behave the same.
	 */
	@JsonProperty("totalDiskSpace")
	private long totalDiskSpace;

	@JsonProperty("freeDiskSpace")
	private long freeDiskSpace;

	@JsonProperty("mountInfo")
	private String mountInfo;

	@JsonProperty("lastCheckDate")
	private Date lastCheckDate;

	@JsonProperty("totalNumberOfProtectedServers")
	private int totalNumberOfProtectedServers;

	public SBMDiskInformation() {
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setTotalDiskSpace(long totalDiskSpace) {
		this.totalDiskSpace = totalDiskSpace;
	}

	public void setFreeDiskSpace(long freeDiskSpace) {
		this.freeDiskSpace = freeDiskSpace;
	}

	public void setMountInfo(String mountInfo) {
		this.mountInfo = mountInfo;
	}

	public void setLastCheckDate(Date lastCheckDate) {
		this.lastCheckDate = lastCheckDate;
	}

	public void setTotalNumberOfProtectedServers(int totalNumberOfProtectedServers) {
		this.totalNumberOfProtectedServers = totalNumberOfProtectedServers;
	}
}
