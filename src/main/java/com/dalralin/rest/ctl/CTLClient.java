/*
 * Wraps the control service's endpoints as typed calls: user data, cloud upload throttling,
 * generic commands, replication, speed tests and disksafe status. Each method builds a relative
 * path from the RestMethods table and hands it to the inherited get, put, post or delete, with an
 * optional body and a Jackson TypeReference for the result. The client reports "/ctl" as its
 * namespace and declares itself synchronous.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.core.type.TypeReference;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestClient;
import com.dalralin.rest.RestException;

import java.util.List;

import org.apache.log4j.Logger;

public class CTLClient extends RestClient {
	protected static final Logger log = Logger.getLogger(CTLClient.class);
	private static final String CTL_NAMESPACE = "/ctl";

	/**
	 * Relative endpoint paths. Entries ending in "/" get an id or host appended by the caller, and
	 * DISKSAFE is a format string with two %s slots.
	 */
	private enum RestMethods {
		SAVE_USER_DATA("/user/saveuserdata"), GET_THROTTLE_UPLOAD(
				"/configuration/getThrottleCloudUpload"), SET_THROTTLE_UPLOAD(
				"/configuration/setThrottleCloudUpload"), RUN_COMMAND(
				"/runGenericCommand"),

		START_REPLICATION("/remoteReplicate"), STOP_REPLICATION(
				"/remoteReplicate/"), GET_REPLICATIONS("/remoteReplicate/"), SPEED_TEST(
				"/speedTest/"), 
				DISKSAFE("/agent/%s/disksafe/%s/status"),;

		String methodName;

		RestMethods(String methodName) {
			this.methodName = methodName;
		}

		public String getMethodName() {
			return methodName;
		}
	}

	public CTLClient(String url, boolean secure) {
		super(url, secure);
	}

	@Override
	public String getNameSpace() throws RestException {
		return CTL_NAMESPACE;
	}

	@Override
	public boolean isAsynchronous() {
		return false;
	}

	public void saveUserData(CloudUserData userData) throws RestException {
		put(RestMethods.SAVE_USER_DATA.getMethodName(), userData,
				new TypeReference<Object>() {
				});
	}

	public Long getThrottleCloudUpload() throws RestException {
		return get(
				RestMethods.GET_THROTTLE_UPLOAD.getMethodName(),
				new TypeReference<Long>() {
				}).getResultObject();
	}

	public void setThrottleCloudUpload(Long limit) throws RestException {
		put(RestMethods.SET_THROTTLE_UPLOAD.getMethodName(), limit,
				new TypeReference<Object>() {
				});
	}

	public String runCommand(String script) throws RestException {
		return put(RestMethods.RUN_COMMAND
				.getMethodName(), script, new TypeReference<String>() {
		}).getResultObject();
	}

	public void startReplication(String remoteHost, String sourceFile,
			long secondsToMin, String password) throws RestException {
		// The fifth argument is left empty here and the password goes in the fourth slot;
		// startLocalReplication does the reverse, emptying the fourth slot and filling the fifth.
		ReplicationRequest rr = new ReplicationRequest(remoteHost,
				secondsToMin, sourceFile, password, "");
		post(RestMethods.START_REPLICATION.getMethodName(), rr,
				new TypeReference<Object>() {
				});
	}

	public void startLocalReplication(String remoteDirectory,
			String sourceFile, long secondsToMin, String destinationFile)
			throws RestException {
		ReplicationRequest rr = new ReplicationRequest(remoteDirectory,
				secondsToMin, sourceFile, "", destinationFile);
		post(RestMethods.START_REPLICATION.getMethodName(), rr,
				new TypeReference<Object>() {
				});
	}

	public void stopReplication(String remoteHost) throws RestException {
		// remoteHost is appended as is, so "srv1" gives "/remoteReplicate/srv1", and no request
		// body is sent.
		delete(RestMethods.STOP_REPLICATION.getMethodName() + remoteHost, null,
				new TypeReference<Object>() {
				});
	}

	public void stopLocalReplication(String id) throws RestException {
		// Differs from stopReplication only by the "?type=local" query; id "7" yields
		// "/remoteReplicate/7?type=local".
		delete(RestMethods.STOP_REPLICATION.getMethodName() + id
				+ "?type=local", null, new TypeReference<Object>() {
		});
	}

	public Long speedTest() throws RestException {
		return post(RestMethods.SPEED_TEST
				.getMethodName(), null, new TypeReference<Long>() {
		}).getResultObject();
	}

	public List<ReplicationRequest> listReplications(String agentID)
			throws RestException {
		return (List) get(
				RestMethods.GET_REPLICATIONS.getMethodName() + agentID,
				new TypeReference<List<ReplicationRequest>>() {
				}).getResultObject();
	}


	public void markDiskSafeForDeletion(UUID agentId, UUID diskSafeId,
			String message, Boolean deleteAgent) throws RestException {
		// The agent id fills the first %s and the disksafe id the second, so ids a1 and d2 give
		// "/agent/a1/disksafe/d2/status". A null id throws NullPointerException on toString, and
		// the status sent is always MARKED_FOR_DELETION.
		put(String.format(RestMethods.DISKSAFE.getMethodName(),
				agentId.toString(), diskSafeId.toString()),
				new DisksafeExtraData(DisksafeExtraData.MARKED_FOR_DELETION,
						message, deleteAgent));
	}
}
