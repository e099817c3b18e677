/*
 * Read-only log line of a file export, filled by Jackson from CTL and read through getters.
 */
package com.dalralin.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A log line of a file export (GET /export/agent/{agent}/recoverypoint/{rp}/log).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetFileExportLogs {

	/**
	 * Kept as the raw string CTL sends; no parsing into a date happens here.
	 */
	@JsonProperty("Timestamp")
	private String timestamp;

	@JsonProperty("Source")
	private String source;

	/**
	 * A free string; no set of levels is enforced here.
	 */
	@JsonProperty("Level")
	private String level;

	@JsonProperty("Message")
	private String message;

	public GetFileExportLogs() {
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSource() {
		return source;
	}

	public String getLevel() {
		return level;
	}

	public String getMessage() {
		return message;
	}
}
