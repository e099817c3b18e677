/*
 * Write-only body carrying one path, set through the constructor and written by Jackson under the
 * key Path.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of PUT /vbox/import: the OVF file to import.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VMImport {

	@JsonProperty("Path")
	private String path;

	public VMImport() {
	}

	public VMImport(String path) {
		this.path = path;
	}
}
