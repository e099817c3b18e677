/*
 * Reply entry that Jackson reads into three fields exposed by the getters. The JSON keys start
 * with capitals (FileName, FilePath, MountPoint) while the Java fields do not; the annotations
 * join the two.
 */
package com.dalralin.rest.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An ISO file CTL can attach to a VM (GET /system/USB/ISO).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileMetaData {

	@JsonProperty("FileName")
	private String fileName;

	@JsonProperty("FilePath")
	private String filePath;

	@JsonProperty("MountPoint")
	private String mountPoint;

	public FileMetaData() {
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getMountPoint() {
		return mountPoint;
	}
}
