/*
 * Groups a protected server's id and hostname with one entry per device, and is nested in a task
 * history event. Callers set the two scalars and append ProtectedServerDeviceInfo items to the
 * list from the getter.
 */
package com.dalralin.rest.cm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The protected server a task ran for, with the state of each of its devices.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtectedServerBackupInformation {

	@JsonProperty("serverId")
	private UUID serverId;

	@JsonProperty("hostname")
	private String hostname;

	/**
	 * Created empty so devices can be appended without a null check.
	 */
	@JsonProperty("protectedServerDeviceInfoList")
	private List<ProtectedServerDeviceInfo> protectedServerDeviceInfoList = new ArrayList<ProtectedServerDeviceInfo>();

	public ProtectedServerBackupInformation() {
	}

	public void setServerId(UUID serverId) {
		this.serverId = serverId;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	/**
	 * Hands out the list itself, not a copy; entries added to it are what the JSON carries.
	 */
	public List<ProtectedServerDeviceInfo> getProtectedServerDeviceInfoList() {
		return protectedServerDeviceInfoList;
	}
}
