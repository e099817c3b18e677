/*
 * A small JSON object with the keys Passphrase and Status, both plain strings; unknown keys are
 * ignored when reading.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class VmMigrationUpdateRequest {
	@JsonProperty("Passphrase")
	private String passphrase;
	/**
	 * Free text; nothing here limits its values.
	 */
	@JsonProperty("Status")
	private String status;
	
	public String getPassphrase() {
		return passphrase;
	}

	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
