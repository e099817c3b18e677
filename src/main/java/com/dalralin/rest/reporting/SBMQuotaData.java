/*
 * Assembles the quota report. Callers set the creation date and append SBMVolumeData and
 * SBMDisksafeData entries to the two lists, which the getters return by reference. Jackson writes
 * the annotated fields. The two lists are filled independently; the class links no disk safe to a
 * volume entry.
 */
package com.dalralin.rest.reporting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The quota report for the cloud: the volumes and disk safes of this server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SBMQuotaData {

	@JsonProperty("reportCreationDate")
	private Date reportCreationDate;

	@JsonProperty("sbmVolumeDataList")
	private List<SBMVolumeData> sbmVolumeDataList = new ArrayList<SBMVolumeData>();

	@JsonProperty("sbmDisksafeDataList")
	private List<SBMDisksafeData> sbmDisksafeDataList = new ArrayList<SBMDisksafeData>();

	public SBMQuotaData() {
	}

	public void setReportCreationDate(Date reportCreationDate) {
		this.reportCreationDate = reportCreationDate;
	}

	public List<SBMVolumeData> getSbmVolumeDataList() {
		return sbmVolumeDataList;
	}

	public List<SBMDisksafeData> getSbmDisksafeDataList() {
		return sbmDisksafeDataList;
	}
}
