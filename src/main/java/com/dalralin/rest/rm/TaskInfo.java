/*
 * Read-only reply that Jackson fills and callers read through the getters.
 */
package com.dalralin.rest.rm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A task the cloud's recovery manager runs (GET /r1rm/task/{id}/info): its state (PENDING, RUNNING,
 * SUCCESS, FAILURE, CANCELLED), status text and result (JSON text).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskInfo {

	/**
	 * Kept as a plain string, not an enum, so a state outside the listed ones still reads without
	 * error and must be compared as text.
	 */
	@JsonProperty("state")
	private String state;

	@JsonProperty("status")
	private String status;

	@JsonProperty("result")
	private String result;

	public TaskInfo() {
	}

	public String getState() {
		return state;
	}

	public String getStatus() {
		return status;
	}

	public String getResult() {
		return result;
	}
}
