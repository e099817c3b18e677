/*
 * Request body built through setters and written by Jackson under capitalised keys. FilePath and
 * MountPoint use the same keys as FileMetaData, so the values of a listed ISO file fit these
 * fields as they are.
 */
package com.dalralin.rest.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * Body of POST /system/USB/ISO/attachToVMSync: the ISO file to attach and the VM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MountRequestData {

	@JsonProperty("FilePath")
	private String filePath;

	@JsonProperty("MountPoint")
	private String mountPoint;

	@JsonProperty("VmID")
	private UUID vmId;

	public MountRequestData() {
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setMountPoint(String mountPoint) {
		this.mountPoint = mountPoint;
	}

	public void setVmId(UUID vmId) {
		this.vmId = vmId;
	}
}
