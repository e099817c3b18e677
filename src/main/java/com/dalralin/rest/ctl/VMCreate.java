/*
 * Write-only body carrying a VM name, a base folder and a register flag, set together through the
 * constructor and written by Jackson from the private fields.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of PUT /vbox/register.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VMCreate {

	@JsonProperty("Name")
	private String name;

	@JsonProperty("BaseFolder")
	private String baseFolder;

	/**
	 * Primitive, so an instance made with the no-argument constructor carries false.
	 */
	@JsonProperty("Register")
	private boolean register;

	public VMCreate() {
	}

	public VMCreate(String name, String baseFolder, boolean register) {
		this.name = name;
		this.baseFolder = baseFolder;
		this.register = register;
	}
}
