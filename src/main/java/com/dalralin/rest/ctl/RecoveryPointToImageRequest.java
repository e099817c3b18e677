/*
 * Request body that a caller builds through setters; Jackson writes it from the annotated private
 * fields, and the class has no getters. It is also Serializable, so it can go through Java
 * serialization as well as JSON.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Body of POST /dr/vdisk/export/agent/{agent}/rpid/{rp}: how to write a recovery point as an image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecoveryPointToImageRequest implements Serializable {

	/**
	 * Fixed at 1, so Java serialization treats saved instances as compatible with this class as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	@JsonProperty("Passphrase")
	private String passphrase;

	@JsonProperty("MachineName")
	private String machineName;

	@JsonProperty("OSType")
	private String oSType;

	/**
	 * Kept as the list reference given, not copied.
	 */
	@JsonProperty("DiskParts")
	private List<String> diskParts;

	@JsonProperty("Destination")
	private String destination;

	/**
	 * Free string; the set of accepted disk types is not checked here.
	 */
	@JsonProperty("VDiskType")
	private String vDiskType;

	/**
	 * Primitive, so a request that never calls setCompressed sends false.
	 */
	@JsonProperty("Compressed")
	private boolean compressed;

	public RecoveryPointToImageRequest() {
	}

	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public void setOSType(String oSType) {
		this.oSType = oSType;
	}

	public void setDiskParts(List<String> diskParts) {
		this.diskParts = diskParts;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setVDiskType(String vDiskType) {
		this.vDiskType = vDiskType;
	}

	public void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}
}
