/*
 * Read-only view of one exported disk file as CTL reports it, filled by Jackson and read through
 * getters.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A virtual disk file CTL exported from a VM (GET /dr/vm/vdisks).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExportedVirtualDisk {

	@JsonProperty("File")
	private String file;

	/**
	 * Primitive long, so a response without Size reads as 0.
	 */
	@JsonProperty("Size")
	private long size;

	/**
	 * A string, not a UUID, so the VM id is passed on exactly as CTL sends it.
	 */
	@JsonProperty("VmID")
	private String vmId;

	@JsonProperty("VmName")
	private String vmName;

	public ExportedVirtualDisk() {
	}

	public String getFile() {
		return file;
	}

	public long getSize() {
		return size;
	}

	public String getVmId() {
		return vmId;
	}

	public String getVmName() {
		return vmName;
	}
}
