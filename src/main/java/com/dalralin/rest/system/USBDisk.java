/*
 * Reply read by Jackson; its partition list is the only field kept.
 */
package com.dalralin.rest.system;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A USB disk attached to the appliance, with its partitions (GET /system/USB/disk).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class USBDisk {

	/**
	 * Not initialised, so getPartitions returns null when the reply has no Partitions key.
	 */
	@JsonProperty("Partitions")
	private List<Partition> partitions;

	public USBDisk() {
	}

	public List<Partition> getPartitions() {
		return partitions;
	}
}
