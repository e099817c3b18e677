/*
 * JSON payload for a maintenance status event, sent by CMClient.publishMaintenanceStatusEventData.
 * Each field maps to the JSON key of the same name, and unknown incoming keys are ignored.
 */
package com.dalralin.rest.cm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MaintenanceStatusEventData {

	@JsonProperty("licenseKey")
	protected String licenseKey;
	
	/**
	 * Primitive, so a payload without this key leaves it false. A missing maintenanceModeDateTime
	 * likewise leaves that field at 0.
	 */
	@JsonProperty("maintenanceStatusEnabled")
	protected boolean maintenanceStatusEnabled;
	
	@JsonProperty("maintenanceModeDateTime")
	protected long maintenanceModeDateTime; 

	public long getMaintenanceModeDateTime() {
		return maintenanceModeDateTime;
	}

	public void setMaintenanceModeDateTime(long maintenanceModeDateTime) {
		this.maintenanceModeDateTime = maintenanceModeDateTime;
	}

	public boolean isMaintenanceStatusEnabled() {
		return maintenanceStatusEnabled;
	}

	public void setMaintenanceStatusEnabled(boolean maintenanceStatusEnabled) {
		this.maintenanceStatusEnabled = maintenanceStatusEnabled;
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}
	
}
