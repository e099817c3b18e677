/*
 * Has no properties; ignoreUnknown lets Jackson read any body into it and drop every field.
 */
package com.dalralin.rest.au;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of POST /update/{agent}: how the agent update service is to update an agent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateOptions {

	public UpdateOptions() {
	}
}
