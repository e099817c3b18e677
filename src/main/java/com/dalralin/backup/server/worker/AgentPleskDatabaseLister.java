/*
 * Asks an agent for the MySQL databases of a Plesk user, optionally inside a given container id,
 * and stores the reply in the inherited fields databaseList, successFlag and errorMessage. The
 * constructors only forward to AgentControlPanelDatabaseLister; run does one request and one reply
 * read.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.ControlPanelProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;

public class AgentPleskDatabaseLister extends AgentControlPanelDatabaseLister {

	protected AgentPleskDatabaseLister(AgentChannel channel) {
		super(channel);
	}

	protected AgentPleskDatabaseLister(TaskExecutionContext context, AgentChannel channel) {
		super(context, channel);
	}

	public AgentPleskDatabaseLister(AgentChannel channel, String pleskUsername,
			String virtuzzoContainerId) {
		super(channel, pleskUsername, virtuzzoContainerId);
	}

	public AgentPleskDatabaseLister(AgentChannel channel, String pleskUsername) {
		super(channel, pleskUsername);
	}

	public AgentPleskDatabaseLister(AgentChannel channel,
			ControlPanelInstance cpInstance, String pleskUsername,
			String virtuzzoContainerId) {
		super(channel, cpInstance, pleskUsername, virtuzzoContainerId);
	}

	public AgentPleskDatabaseLister(AgentChannel channel,
			ControlPanelInstance cpInstance, String pleskUsername) {
		super(channel, cpInstance, pleskUsername);
	}

	public AgentPleskDatabaseLister(TaskExecutionContext context,
			AgentChannel channel, String pleskUsername,
			String virtuzzoContainerId) {
		super(context, channel, pleskUsername, virtuzzoContainerId);
	}

	public AgentPleskDatabaseLister(TaskExecutionContext context,
			AgentChannel channel, String pleskUsername) {
		super(context, channel, pleskUsername);
	}

	@Override
	public void run() 
			throws WorkerException, InterruptedException 
	{
	    MasterProto.MasterMessage.Builder _msg = MasterProto.MasterMessage.newBuilder();
	    ControlPanelProto.PleskListMysqlDatabasesRequest.Builder pleskRequest = ControlPanelProto.PleskListMysqlDatabasesRequest.newBuilder();
		
	    try{
	    	pleskRequest.setPleskUsername(this.username);
	        // The container id is sent only when it is non-null and non-empty, so an empty string
	        // is treated the same as no id.
	        if(this.vitruozzoContainerId != null){
	      		if(!this.vitruozzoContainerId.isEmpty()){
	      			pleskRequest.setVirtuozzoContainerId(this.vitruozzoContainerId);
	      		}
	      	}
	        _msg.setPleskMysqlListdbRequest(pleskRequest);
	    	MasterProto.MasterMessage msg = _msg.build();
			this._channel.write(msg);

			// Exactly one reply is read, and it is expected to be the response to this request.
			msg = this._channel.read();

			// Any other message type is passed to handleUnExpectedCommandResponse.
			if(!msg.hasPleskMysqlListdbResponse()){
				handleUnExpectedCommandResponse(msg);
			}

			ControlPanelProto.PleskListMysqlDatabasesResponse lmdb = msg.getPleskMysqlListdbResponse();
			this.databaseList = lmdb.getDatabaseNamesList();
			// successFlag and errorMessage are overwritten only when the reply carries them;
			// otherwise they keep their earlier values.
			if(lmdb.hasSuccessFlag()){
				this.successFlag = lmdb.getSuccessFlag();
			}
			if(lmdb.hasErrorString()){
				this.errorMessage=lmdb.getErrorString();
			}
	    }catch(IOException e){
	    	// Both the write and the read can throw IOException, which is wrapped as a
	    	// WorkerException.
	    	throw new WorkerException(e,"Messages.Main.io-exception-while-plesk-database-list");
	    }
	}

}
