/*
 * Describes one device of a protected server for the device list in
 * ProtectedServerBackupInformation. It is filled only through setters and written out from its
 * annotated private fields.
 */
package com.dalralin.rest.cm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A device of a protected server as a backup left it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtectedServerDeviceInfo {

	/**
	 * Stored as given; no path format is checked here.
	 */
	@JsonProperty("lastDevicePath")
	private String lastDevicePath;

	@JsonProperty("deviceLabel")
	private String deviceLabel;

	@JsonProperty("contentType")
	private String contentType;

	@JsonProperty("deviceState")
	private String deviceState;

	/**
	 * Boxed, so a device whose mount state was never set keeps null instead of defaulting to
	 * false.
	 */
	@JsonProperty("mounted")
	private Boolean mounted;

	/**
	 * Like contentType and deviceState, a free string with no fixed set of values enforced here.
	 */
	@JsonProperty("backupType")
	private String backupType;

	public ProtectedServerDeviceInfo() {
	}

	public void setLastDevicePath(String lastDevicePath) {
		this.lastDevicePath = lastDevicePath;
	}

	public void setDeviceLabel(String deviceLabel) {
		this.deviceLabel = deviceLabel;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setDeviceState(String deviceState) {
		this.deviceState = deviceState;
	}

	public void setMounted(Boolean mounted) {
		this.mounted = mounted;
	}

	public void setBackupType(String backupType) {
		this.backupType = backupType;
	}
}
