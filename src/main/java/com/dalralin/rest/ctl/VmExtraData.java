/*
 * Write-only key and value pair, set through the constructor and written by Jackson under Key and
 * Value.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of PUT /vbox/{id}/setdata: one extra data key of a VM and its value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VmExtraData {

	@JsonProperty("Key")
	private String key;

	@JsonProperty("Value")
	private String value;

	public VmExtraData() {
	}

	public VmExtraData(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
