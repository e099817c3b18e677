/*
 * Read-only progress report that Jackson fills from CTL and callers read through getters. It is
 * Serializable with a fixed version id.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Progress of an image export (GET /dr/vdisk/export/agent/{agent}/rpid/{rp}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecoveryPointToImageStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("Action")
	private String action;

	@JsonProperty("State")
	private String state;

	@JsonProperty("Error")
	private String error;

	/**
	 * Both byte counts are boxed and may be null. A progress ratio, such as 512 transferred of
	 * 2048 total giving 25%, needs both values non-null and a nonzero total.
	 */
	@JsonProperty("TotalBytes")
	private Long totalBytes;

	@JsonProperty("TransferedBytes")
	private Long transferedBytes;

	public RecoveryPointToImageStatus() {
	}

	public String getAction() {
		return action;
	}

	public String getState() {
		return state;
	}

	public String getError() {
		return error;
	}

	public Long getTotalBytes() {
		return totalBytes;
	}

	public Long getTransferedBytes() {
		return transferedBytes;
	}
}
