/*
 * Request built in one step through the five-argument constructor and written by Jackson from its
 * private fields; only the local path can be read back.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A replication CTL runs: to a remote host (target) or, for a local one, into the destination path.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReplicationRequest {

	@JsonProperty("Target")
	private String target;

	/**
	 * Primitive long carried as given; this class applies no unit conversion.
	 */
	@JsonProperty("SecondsToMin")
	private long secondsToMin;

	@JsonProperty("Source")
	private String source;

	@JsonProperty("Password")
	private String password;

	@JsonProperty("LocalPath")
	private String localPath;

	public ReplicationRequest() {
	}

	/**
	 * Arguments are stored in the order target, secondsToMin, source, password, localPath, so the
	 * compiler cannot catch swapped string arguments.
	 */
	public ReplicationRequest(String target, long secondsToMin, String source, String password, String localPath) {
		this.target = target;
		this.secondsToMin = secondsToMin;
		this.source = source;
		this.password = password;
		this.localPath = localPath;
	}

	/**
	 * The one getter, so callers can check localPath without access to the other values.
	 */
	public String getLocalPath() {
		return localPath;
	}
}
