/*
 * Read-only reply: Jackson fills the protected fields through the implicit no-arg constructor, and
 * callers read them through the getters.
 */
package com.dalralin.rest.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * State of a seed drive CTL prepares (GET /system/seed/{id}/status): the seed drive, the seed pod
 * it belongs to and where the drive is mounted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SeedDriveStatus {
	/**
	 * Read by constant name; under Jackson's defaults, a State other than WORKING, READY or ERROR
	 * makes reading fail instead of giving null.
	 */
	@JsonProperty("State")
	protected SeedDriveState state;
	@JsonProperty("SeedDriveID")
	protected String seedDriveID;
	@JsonProperty("SeedpodID")
	protected String seedpodID;
	@JsonProperty("MountPath")
	protected String mountPath;

	public static enum SeedDriveState {
		WORKING, READY, ERROR;
	}

	public SeedDriveState getState() {
		return state;
	}

	public String getSeedDriveID() {
		return seedDriveID;
	}

	public String getSeedpodID() {
		return seedpodID;
	}

	public String getMountPath() {
		return mountPath;
	}

}
