/*
 * Holds one entry of the seed-ready drive list. Jackson fills the annotated fields, whose
 * annotations also name the matching getters and setters, and callers may read or change them.
 * hasId separates drives that already carry a seed drive id from those that do not.
 */
package com.dalralin.rest.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A USB drive CTL can turn into a seed drive (GET /system/seedReadyDrives). The id is the one CTL
 * gives the seed drive it creates on it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SeedReadyDrive {

	@JsonProperty("ID")
	private String id;

	@JsonProperty("Path")
	private String path;

	@JsonProperty("Serial")
	private String serial;

	@JsonProperty("Label")
	private String label;

	@JsonProperty("Size")
	private Long size;

	@JsonProperty("LastKnownMountPoint")
	private String lastKnownMountPoint;

	public SeedReadyDrive() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public String getLastKnownMountPoint() {
		return lastKnownMountPoint;
	}

	public void setLastKnownMountPoint(String lastKnownMountPoint) {
		this.lastKnownMountPoint = lastKnownMountPoint;
	}

	/**
	 * Whether CTL gave this drive a seed drive id.
	 */
	public boolean hasId() {
		// Null, empty and blank ids all count as absent. Null gives false before trim runs, and "
		// " trims to empty and gives false, while "x1" gives true.
		return id != null && !id.trim().isEmpty();
	}
}
