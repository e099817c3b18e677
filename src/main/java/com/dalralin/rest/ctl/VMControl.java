/*
 * Write-only body holding one command string, set through the constructor and written by Jackson
 * under the key Command.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of PUT /vbox/{id}/control: the command to run on the VM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VMControl {

	@JsonProperty("Command")
	private String command;

	public VMControl() {
	}

	public VMControl(String command) {
		this.command = command;
	}
}
