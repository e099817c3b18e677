/*
 * Write-only body pairing a VM id with a map of arguments, set together through the constructor
 * and written by Jackson under VmID and Arguments.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Body of the storage requests: the VM and the VBoxManage arguments of the request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VmIdArgumentMap {

	@JsonProperty("VmID")
	private String vmId;

	@JsonProperty("Arguments")
	private Map<String, String> arguments;

	public VmIdArgumentMap() {
	}

	/**
	 * Keeps the map it is given, not a copy.
	 */
	public VmIdArgumentMap(String vmId, Map<String, String> arguments) {
		this.vmId = vmId;
		this.arguments = arguments;
	}
}
