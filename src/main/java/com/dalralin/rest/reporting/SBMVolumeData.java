/*
 * Carries one volume's id, name, description and path for the volume list of SBMQuotaData. It is
 * filled through setters and written by Jackson from the annotated private fields; SBMDisksafeData
 * uses the same volumeId and volumeName keys.
 */
package com.dalralin.rest.reporting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * A volume of the quota report.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SBMVolumeData {

	@JsonProperty("volumeId")
	private UUID volumeId;

	@JsonProperty("volumeName")
	private String volumeName;

	@JsonProperty("volumeDescription")
	private String volumeDescription;

	@JsonProperty("volumePath")
	private String volumePath;

	public SBMVolumeData() {
	}

	public void setVolumeId(UUID volumeId) {
		this.volumeId = volumeId;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public void setVolumeDescription(String volumeDescription) {
		this.volumeDescription = volumeDescription;
	}

	public void setVolumePath(String volumePath) {
		this.volumePath = volumePath;
	}
}
