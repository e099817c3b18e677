/*
 * Names one disk safe and the volume that holds it, for the disk safe list of SBMQuotaData.
 * Callers set it through setters; Jackson writes the annotated fields and fills them again through
 * the no-arg constructor when reading, skipping unknown keys.
 */
package com.dalralin.rest.reporting;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * A disk safe of the quota report, with its volume.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SBMDisksafeData {

	@JsonProperty("disksafeId")
	private UUID disksafeId;

	@JsonProperty("disksafeName")
	private String disksafeName;

	@JsonProperty("volumeId")
	private UUID volumeId;

	@JsonProperty("volumeName")
	private String volumeName;

	public SBMDisksafeData() {
	}

	public void setDisksafeId(UUID disksafeId) {
		this.disksafeId = disksafeId;
	}

	public void setDisksafeName(String disksafeName) {
		this.disksafeName = disksafeName;
	}

	public void setVolumeId(UUID volumeId) {
		this.volumeId = volumeId;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}
}
