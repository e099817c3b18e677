/*
 * REST client that starts an agent update, polls its status and fetches installer info, all as
 * synchronous requests through the inherited get and post helpers. Request paths are built with
 * String.format from the templates below.
 */
package com.dalralin.rest.au;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dalralin.backup.server.facade.AgentInstallerInfo;
import com.dalralin.rest.RestClient;
import com.dalralin.rest.RestException;

import java.util.List;

public class AUClient extends RestClient {
	
	private static final String AU_NAMESPACE  = "";
	
	private static final String UPDATE_AGENT = "/update/%s";
	private static final String UPDATE_STATUS = "/update/%s?line=%d";
	private static final String INSTALLER_INFO = "/installersinfo";
	
	public AUClient(String hostAddress, boolean isHttps) {
		super(hostAddress, isHttps);
	}

	@Override
	public String getNameSpace() throws RestException {
		return AU_NAMESPACE;
	}

	@Override
	public boolean isAsynchronous() {
		return false;
	}
	
	public void startAgentUpdate(String agentID, UpdateOptions updateOptions) throws RestException{
		String formatedPath = String.format(UPDATE_AGENT, agentID);
		// The response body is read as a plain Object and discarded, so only a thrown
		// RestException signals failure.
		post(formatedPath, updateOptions, new TypeReference<Object>() {
		});
	}
	
	public AgentUpdateStatus getAgentUpdateStatus(String agentID, int line) throws RestException{
		String formatedPath = String.format(UPDATE_STATUS, agentID, line);
		// The line argument is placed unchanged into the query string, and the parsed status is
		// unwrapped from the result with getResultObject.
		return get(formatedPath, new TypeReference<AgentUpdateStatus>() {}).getResultObject();
	}
	
	public List<AgentInstallerInfo> getAgentInstallerInfo() throws RestException{
		return get(INSTALLER_INFO , new TypeReference<List<AgentInstallerInfo>>() {}).getResultObject();
	}

}
