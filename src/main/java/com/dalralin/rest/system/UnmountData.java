/*
 * Request body built through setters and written by Jackson under capitalised keys that name the
 * VM, the controller, the device and port, and the path.
 */
package com.dalralin.rest.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * Body of POST /system/USB/ISO/detachFromVM: where the ISO is attached on the VM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnmountData {

	@JsonProperty("VboxID")
	private UUID vboxid;

	@JsonProperty("CtlName")
	private String ctlName;

	/**
	 * Primitive, as is port, so an unset device or port goes out as 0, the same value as an
	 * explicit 0.
	 */
	@JsonProperty("Device")
	private int device;

	@JsonProperty("Port")
	private int port;

	@JsonProperty("Path")
	private String path;

	public UnmountData() {
	}

	public void setVboxid(UUID vboxid) {
		this.vboxid = vboxid;
	}

	public void setCtlName(String ctlName) {
		this.ctlName = ctlName;
	}

	public void setDevice(int device) {
		this.device = device;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
