/*
 * Write-only request body built through the two-argument constructor; Jackson writes the VM id and
 * the options map from the private fields.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * Body of PUT /vbox/modifygeneric: the VM and the VBoxManage modifyvm options to set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericVmModify {

	@JsonProperty("VmID")
	private String vmId;

	@JsonProperty("Options")
	private Map<String, String> options;

	public GenericVmModify() {
	}

	/**
	 * Keeps the map it is given, not a copy, so later changes to that map before sending are
	 * included.
	 */
	public GenericVmModify(String vmId, Map<String, String> options) {
		this.vmId = vmId;
		this.options = options;
	}
}
