/*
 * Read-only entry of a VM list, filled by Jackson from CTL's ID and Name keys and read through the
 * two getters.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A virtual machine as CTL lists it (GET /vbox/vms).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VMInfo {

	@JsonProperty("ID")
	private String id;

	@JsonProperty("Name")
	private String name;

	public VMInfo() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
