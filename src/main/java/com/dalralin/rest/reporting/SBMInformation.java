/*
 * Gathers one snapshot of this server for the cloud report: build and OS, memory figures,
 * processor count, license state and one SBMDiskInformation per disk. A producer creates it, calls
 * the setters and adds disks through the list getter. Jackson then writes every annotated field,
 * which is the only way these values leave the object, since apart from the disk list the members
 * are setters only. Unknown keys are skipped when a report is read back.
 */
package com.dalralin.rest.reporting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This server's state for the cloud reports: version, memory, license and disks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SBMInformation {

	/**
	 * Set by the producer; the object never stamps its own creation time.
	 */
	@JsonProperty("reportCreationDate")
	private Date reportCreationDate;

	@JsonProperty("serverBuildDate")
	private Date serverBuildDate;

	@JsonProperty("serverVersion")
	private String serverVersion;

	@JsonProperty("osVersion")
	private String osVersion;

	@JsonProperty("osName")
	private String osName;

	@JsonProperty("osArchitecture")
	private String osArchitecture;

	/**
	 * Primitive, so 0 goes out when the producer never sets it; the other long and int figures
	 * behave the same.
	 */
	@JsonProperty("maxConfiguredHeap")
	private long maxConfiguredHeap;

	@JsonProperty("maxFreeHeap")
	private long maxFreeHeap;

	@JsonProperty("freePhysicalMemorySize")
	private long freePhysicalMemorySize;

	@JsonProperty("totalPhysicalMemorySize")
	private long totalPhysicalMemorySize;

	@JsonProperty("availableProcessors")
	private int availableProcessors;

	/**
	 * Boxed, unlike the memory and processor figures above, so a report built without license data
	 * carries null here and in the license fields below instead of 0 or false.
	 */
	@JsonProperty("currentAgentCount")
	private Integer currentAgentCount;

	@JsonProperty("licenseAgentCount")
	private Integer licenseAgentCount;

	@JsonProperty("outOfCompliance")
	private Boolean outOfCompliance;

	@JsonProperty("withinGracePeriod")
	private Boolean withinGracePeriod;

	@JsonProperty("licenseKey")
	private String licenseKey;

	@JsonProperty("valid")
	private Boolean valid;

	@JsonProperty("gracePeriodExpiry")
	private Date gracePeriodExpiry;

	/**
	 * Starts as an empty list that the getter hands out itself, not a copy, so disks added through
	 * getSbmDiskInformationList go straight into the report; no setter replaces it.
	 */
	@JsonProperty("sbmDiskInformationList")
	private List<SBMDiskInformation> sbmDiskInformationList = new ArrayList<SBMDiskInformation>();

	/**
	 * Jackson builds instances through this no-arg constructor when reading.
	 */
	public SBMInformation() {
	}

	public void setReportCreationDate(Date reportCreationDate) {
		this.reportCreationDate = reportCreationDate;
	}

	public void setServerBuildDate(Date serverBuildDate) {
		this.serverBuildDate = serverBuildDate;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public void setOsArchitecture(String osArchitecture) {
		this.osArchitecture = osArchitecture;
	}

	public void setMaxConfiguredHeap(long maxConfiguredHeap) {
		this.maxConfiguredHeap = maxConfiguredHeap;
	}

	public void setMaxFreeHeap(long maxFreeHeap) {
		this.maxFreeHeap = maxFreeHeap;
	}

	public void setFreePhysicalMemorySize(long freePhysicalMemorySize) {
		this.freePhysicalMemorySize = freePhysicalMemorySize;
	}

	public void setTotalPhysicalMemorySize(long totalPhysicalMemorySize) {
		this.totalPhysicalMemorySize = totalPhysicalMemorySize;
	}

	public void setAvailableProcessors(int availableProcessors) {
		this.availableProcessors = availableProcessors;
	}

	public void setCurrentAgentCount(Integer currentAgentCount) {
		this.currentAgentCount = currentAgentCount;
	}

	public void setLicenseAgentCount(Integer licenseAgentCount) {
		this.licenseAgentCount = licenseAgentCount;
	}

	public void setOutOfCompliance(Boolean outOfCompliance) {
		this.outOfCompliance = outOfCompliance;
	}

	public void setWithinGracePeriod(Boolean withinGracePeriod) {
		this.withinGracePeriod = withinGracePeriod;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public void setValid(Boolean valid) {
		this.valid = valid;
	}

	public void setGracePeriodExpiry(Date gracePeriodExpiry) {
		this.gracePeriodExpiry = gracePeriodExpiry;
	}

	public List<SBMDiskInformation> getSbmDiskInformationList() {
		return sbmDiskInformationList;
	}
}
