/*
 * Holds one volume read from JSON, mapping the capitalized keys ID, Label, Status and DeviceSize
 * onto plain fields and ignoring any other keys in the reply.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A volume of a file export.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Volume implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("ID")
	private String id;

	@JsonProperty("Label")
	private String label;

	@JsonProperty("Status")
	private String status;

	/**
	 * Boxed Long, so a reply without DeviceSize leaves it null rather than zero.
	 */
	@JsonProperty("DeviceSize")
	private Long deviceSize;

	/**
	 * Jackson builds the object through this constructor, then fills the fields.
	 */
	public Volume() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getDeviceSize() {
		return deviceSize;
	}

	public void setDeviceSize(Long deviceSize) {
		this.deviceSize = deviceSize;
	}
}
