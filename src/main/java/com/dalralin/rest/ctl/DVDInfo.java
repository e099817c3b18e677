/*
 * Read-only holder for one ISO entry from CTL; Jackson fills its location and the getter returns
 * it unchanged.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An ISO image CTL offers for a virtual DVD drive (GET /vbox/isos).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DVDInfo {

	@JsonProperty("Location")
	private String location;

	public DVDInfo() {
	}

	public String getLocation() {
		return location;
	}
}
