/*
 * Carries one drive from the recovery-ready list. Jackson fills the annotated fields through the
 * no-arg constructor, and the getters and setters let callers read and change them. Each field's
 * annotation also sets the name of its matching getter and setter, so the capitalised keys are
 * used in both directions.
 */
package com.dalralin.rest.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A drive holding disk safes CTL can mount for recovery (GET /system/recoveryReadyDrives).
 * requestedMount is kept here only: it tells whether this server asked for the mount.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecoveryReadyDrive {

	@JsonProperty("Path")
	private String path;

	@JsonProperty("Serial")
	private String serial;

	@JsonProperty("Label")
	private String label;

	/**
	 * Boxed, so null when the reply has no Size.
	 */
	@JsonProperty("Size")
	private Long size;

	@JsonProperty("Password")
	private String password;

	@JsonProperty("MountPoint")
	private String mountPoint;

	/**
	 * Has no JSON annotation on the field; it stays false until setRequestedMount is called.
	 */
	private boolean requestedMount;

	public RecoveryReadyDrive() {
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

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMountPoint() {
		return mountPoint;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public boolean getRequestedMount() {
		return requestedMount;
	}

	public void setRequestedMount(boolean requestedMount) {
		this.requestedMount = requestedMount;
	}
}
