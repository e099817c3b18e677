/*
 * Reply that Jackson reads through the no-arg constructor into two fields, which the getters
 * expose; all other keys are dropped.
 */
package com.dalralin.rest.rm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.UUID;

/**
 * A protected server as the recovery manager knows it (GET /r1rm/server/{id}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerStats {

	/**
	 * A value that is not a UUID in standard text form makes reading fail.
	 */
	@JsonProperty("globalUUID")
	private UUID globalUUID;

	@JsonProperty("ssbmID")
	private String ssbmID;

	public ServerStats() {
	}

	public UUID getGlobalUUID() {
		return globalUUID;
	}

	public String getSsbmID() {
		return ssbmID;
	}
}
