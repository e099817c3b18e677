/*
 * Request body naming the recovery point and the caller's SBMID. It is filled through setters and
 * written by Jackson from the annotated fields.
 */
package com.dalralin.rest.rm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of POST /r1rm/server/{id}/chainreplicate: the recovery point to replicate on and who asks.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChainRequest {

	/**
	 * Boxed, so a request built without setRecoveryPoint carries null rather than 0.
	 */
	@JsonProperty("recoveryPoint")
	private Long recoveryPoint;

	@JsonProperty("callingSBMID")
	private String callingSBMID;

	public ChainRequest() {
	}

	public void setRecoveryPoint(Long recoveryPoint) {
		this.recoveryPoint = recoveryPoint;
	}

	public void setCallingSBMID(String callingSBMID) {
		this.callingSBMID = callingSBMID;
	}
}
