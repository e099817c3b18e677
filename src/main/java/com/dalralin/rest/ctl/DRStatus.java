/*
 * Read-only result type. Jackson fills the private fields from CTL's response, and callers only
 * read the status and the log list, whose entries are DrLogEntry values.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * State of a VM that CTL runs for disaster recovery or verification (GET /dr/vm/{name}/status),
 * with the log lines from the line asked for on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DRStatus {

	@JsonProperty("Status")
	private String status;

	/**
	 * Initialised empty, so when the response has no Log key the getter returns an empty list
	 * instead of null.
	 */
	@JsonProperty("Log")
	private List<DrLogEntry> log = new ArrayList<DrLogEntry>();

	public DRStatus() {
	}

	public String getStatus() {
		return status;
	}

	public List<DrLogEntry> getLog() {
		return log;
	}

	/**
	 * One log line: its date (ISO 8601), type (ERROR, WARN, INFO) and message.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class DrLogEntry {

		/**
		 * Left as the raw string; it is not parsed into a date here.
		 */
		@JsonProperty("Date")
		private String date;

		@JsonProperty("Type")
		private String type;

		@JsonProperty("Message")
		private String message;

		public DrLogEntry() {
		}

		public String getDate() {
			return date;
		}

		public String getType() {
			return type;
		}

		public String getMessage() {
			return message;
		}
	}
}
