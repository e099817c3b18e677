/*
 * Top-level reply whose servers key Jackson reads into a list of CloudAgentInfo.
 */
package com.dalralin.rest.rm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud usage of this server's protected servers (GET /r1rm/sbm/{id}/cloudStats).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudAgentsInfoWrapper {

	/**
	 * Starts as an empty list, so a reply without a servers key leaves it empty rather than null.
	 */
	@JsonProperty("servers")
	private List<CloudAgentInfo> servers = new ArrayList<CloudAgentInfo>();

	public CloudAgentsInfoWrapper() {
	}

	public List<CloudAgentInfo> getServers() {
		return servers;
	}
}
