/*
 * Event the caller fills through setters, one per disk safe copied. Jackson writes it from the
 * annotated fields; with no getters, the values leave the object only as JSON.
 */
package com.dalralin.rest.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.UUID;

/**
 * Event published to the cloud for each disk safe a seed drive export copies: the protected
 * server (id), the seed drive and its pod, the disk safe size in bytes and where the copy stands.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SeedDriveAgentEvent {

	/**
	 * Nested enums are implicitly static. By default Jackson writes the constant's name, so the
	 * state key holds ADDING, ADDED or ERROR.
	 */
	public static enum SeedDriveAgentState {
		ADDING, ADDED, ERROR;
	}

	@JsonProperty("id")
	private UUID id;

	@JsonProperty("seedDriveID")
	private String seedDriveID;

	@JsonProperty("seedpodID")
	private String seedpodID;

	/**
	 * The caller chooses this time; the event never records its own.
	 */
	@JsonProperty("dateTime")
	private Date dateTime;

	/**
	 * Boxed, so null when unset rather than 0.
	 */
	@JsonProperty("size")
	private Long size;

	@JsonProperty("state")
	private SeedDriveAgentState state;

	@JsonProperty("status")
	private String status;

	public void setId(UUID id) {
		this.id = id;
	}

	public void setSeedDriveID(String seedDriveID) {
		this.seedDriveID = seedDriveID;
	}

	public void setSeedpodID(String seedpodID) {
		this.seedpodID = seedpodID;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public void setState(SeedDriveAgentState state) {
		this.state = state;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
