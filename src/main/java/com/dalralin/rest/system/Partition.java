/*
 * Read by Jackson from the Partitions list of a USBDisk; only Label and Size are kept, and other
 * keys are dropped.
 */
package com.dalralin.rest.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A partition of a USB disk: its label and its size in bytes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Partition {

	@JsonProperty("Label")
	private String label;

	/**
	 * Null when the reply omits it.
	 */
	@JsonProperty("Size")
	private Long size;

	public Partition() {
	}

	public String getLabel() {
		return label;
	}

	public Long getSize() {
		return size;
	}
}
