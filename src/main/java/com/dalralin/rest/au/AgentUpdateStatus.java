/*
 * Has no properties, so with ignoreUnknown Jackson reads any response into an empty object.
 */
package com.dalralin.rest.au;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Progress of an agent update (GET /update/{agent}?line=n).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AgentUpdateStatus {

	public AgentUpdateStatus() {
	}
}
