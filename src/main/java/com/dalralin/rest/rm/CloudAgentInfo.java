/*
 * Read-only view of one entry of the cloud statistics: Jackson fills the annotated fields through
 * the no-arg constructor, and callers read them through the getters.
 */
package com.dalralin.rest.rm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cloud usage of a protected server, in bytes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudAgentInfo {

	@JsonProperty("serverID")
	private String serverID;

	/**
	 * Boxed and null when the reply omits the key, so unboxing it to long without a check throws
	 * NullPointerException.
	 */
	@JsonProperty("sizeOfDeltas")
	private Long sizeOfDeltas;

	@JsonProperty("protectedSize")
	private Long protectedSize;

	public CloudAgentInfo() {
	}

	public String getServerID() {
		return serverID;
	}

	public Long getSizeOfDeltas() {
		return sizeOfDeltas;
	}

	public Long getProtectedSize() {
		return protectedSize;
	}
}
