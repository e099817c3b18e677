/*
 * Lists MySQL databases for a cPanel account through an agent. Every constructor only forwards to
 * AgentControlPanelDatabaseLister. run sends one CPanelListMysqlDatabasesRequest carrying the
 * username and an optional Virtuozzo container id, then reads a single reply. It copies the
 * reply's database names, success flag and error string into the inherited fields.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.ControlPanelProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;

public class AgentCPanelDatabaseLister extends AgentControlPanelDatabaseLister {
	protected AgentCPanelDatabaseLister(TaskExecutionContext taskData,
			AgentChannel channel) {
		super(taskData, channel);
	}

	protected AgentCPanelDatabaseLister(AgentChannel channel) {
		super(channel);
	}

	public AgentCPanelDatabaseLister(AgentChannel theChannel,
			String theCPanelUsername, String theVirtuozzoContainerId) {
		super(theChannel, theCPanelUsername, theVirtuozzoContainerId);

	}

	public AgentCPanelDatabaseLister(AgentChannel theChannel,
			String theCPanelUsername) {
		super(theChannel, theCPanelUsername);

	}

	public AgentCPanelDatabaseLister(AgentChannel theChannel,
			ControlPanelInstance theCpanelInstance,
			String theCPanelUsername, String theVirtuozzoContainerId) {

		super(theChannel, theCpanelInstance, theCPanelUsername,
				theVirtuozzoContainerId);
	}

	public AgentCPanelDatabaseLister(AgentChannel theChannel,
			ControlPanelInstance theCpanelInstance, String theCPanelUsername) {
		super(theChannel, theCpanelInstance, theCPanelUsername);
	}

	public AgentCPanelDatabaseLister(TaskExecutionContext taskData,
			AgentChannel theChannel, String theCPanelUsername,
			String theVirtuozzoContainerId) {
		super(taskData, theChannel, theCPanelUsername,
				theVirtuozzoContainerId);
	}

	public AgentCPanelDatabaseLister(TaskExecutionContext taskData,
			AgentChannel theChannel, String theCPanelUsername) {
		super(taskData, theChannel, theCPanelUsername);
	}

	@Override
	public void run() throws WorkerException, InterruptedException {

		MasterProto.MasterMessage.Builder b = MasterProto.MasterMessage.newBuilder();

		ControlPanelProto.CPanelListMysqlDatabasesRequest.Builder requestBuilder = ControlPanelProto.CPanelListMysqlDatabasesRequest
				.newBuilder();

	 	// The username is sent as stored, with no check for null or empty.
	 	requestBuilder.setCpanelUsername(this.username);
		
		
		// The container id is attached only when it is non-null and non-empty, so an empty string
		// is sent the same way as no container.
		if (this.vitruozzoContainerId != null) {
			if (!this.vitruozzoContainerId.isEmpty()) {
				requestBuilder.setVirtuozzoContainerId(this.vitruozzoContainerId);
			}
		} 

		b.setCpanelMysqlListdbRequest(requestBuilder);
		try {
			MasterProto.MasterMessage reqMessage = b.build();
	 	 
			_channel.write(reqMessage);

			MasterProto.MasterMessage mmsg = _channel.read();
			
			// A reply without the list response is passed to handleUnExpectedCommandResponse. If
			// that call returns, the protobuf getter below yields the default message, and
			// databaseList becomes empty.
			if (!mmsg.hasCpanelMysqlListdbResponse()) {
				handleUnExpectedCommandResponse(mmsg);
			}
			
			ControlPanelProto.CPanelListMysqlDatabasesResponse response = mmsg
					.getCpanelMysqlListdbResponse();
	 
			this.databaseList = response.getDatabaseNamesList();

			// The success flag and error message are optional in the reply. When absent, the
			// fields keep the values they held before this run.
			if (response.hasSuccessFlag()) {
				this.successFlag = response.getSuccessFlag();
			}

			if (response.hasErrorString()) {
				this.errorMessage = response.getErrorString();
			}

		} catch (IOException e) {
			// An IOException from either the write or the read is rethrown as a WorkerException,
			// and none of the result fields are updated.
			throw new WorkerException(e,
					"Messages.Main.io-exception-while-cpanel-database-list");

		}
	}
}
