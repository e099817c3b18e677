/*
 * Asks an agent to list the MySQL databases of one DirectAdmin user, optionally inside a Virtuozzo
 * container, and stores the outcome in fields inherited from AgentControlPanelDatabaseLister.
 * Every constructor only delegates to that base class. run() sends one request and blocks for the
 * reply on the same channel.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.ControlPanelProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;

public class AgentDirectAdminDatabaseLister
	extends AgentControlPanelDatabaseLister
{
	protected AgentDirectAdminDatabaseLister( AgentChannel channel ){
		super(channel);
	}
	protected AgentDirectAdminDatabaseLister( TaskExecutionContext context, AgentChannel channel ){
		super(context, channel);
	}
	public AgentDirectAdminDatabaseLister( AgentChannel channel, String username, String virtuozzoContainerId ){
		super(channel, username, virtuozzoContainerId);
	}
	public AgentDirectAdminDatabaseLister( AgentChannel channel, String username ){
		super(channel, username);
	}
	public AgentDirectAdminDatabaseLister( AgentChannel channel, ControlPanelInstance instance, String username, String virtuozzoContainerId ){
		super(channel, instance, username, virtuozzoContainerId);
	}
	public AgentDirectAdminDatabaseLister( AgentChannel channel, ControlPanelInstance instance, String username ){
		super(channel, instance, username);
	}
	public AgentDirectAdminDatabaseLister( TaskExecutionContext context, AgentChannel channel, String username, String virtuozzoContainerId ){
		super(context, channel, username, virtuozzoContainerId);
	}
	public AgentDirectAdminDatabaseLister( TaskExecutionContext context, AgentChannel channel, String username ){
		super(context, channel, username);
	}
	@Override
	public void run()
		throws WorkerException, InterruptedException
	{
		MasterProto.MasterMessage.Builder masterBuilder = MasterProto.MasterMessage.newBuilder();
		ControlPanelProto.DirectAdminListMysqlDatabasesRequest.Builder reqBuilder = ControlPanelProto.DirectAdminListMysqlDatabasesRequest.newBuilder();
		// username comes from the base class. Generated protobuf setters reject null, so a null
		// username throws NullPointerException here.
		reqBuilder.setDirectadminUsername(username);
		// The container ID is set only when non-null and non-empty, and is sent as text exactly as
		// given.
		if( vitruozzoContainerId != null )
			if( !vitruozzoContainerId.isEmpty() )
				reqBuilder.setVirtuozzoContainerId(vitruozzoContainerId);
		
		masterBuilder.setDirectadminMysqlListdbRequest(reqBuilder);
		try{
			MasterProto.MasterMessage outgoing = masterBuilder.build();
			_channel.write(outgoing);
			MasterProto.MasterMessage response = _channel.read();
			if( !response.hasDirectadminMysqlListdbResponse() )
				handleUnExpectedCommandResponse(response);
			
			ControlPanelProto.DirectAdminListMysqlDatabasesResponse daResponse = response.getDirectadminMysqlListdbResponse();
			// databaseList is replaced by the reply's list, which is empty when the agent sends no
			// names.
			databaseList = daResponse.getDatabaseNamesList();
			// successFlag and errorMessage change only when the reply carries them; otherwise they
			// keep their earlier values.
			if( daResponse.hasSuccessFlag() )
				successFlag = daResponse.getSuccessFlag();
			if( daResponse.hasErrorString() )
				errorMessage = daResponse.getErrorString();
			
		}catch( IOException e ){
			throw new WorkerException( e, "Messages.Main.io-exception-while-direct-admin-database-list" );
		}
	}
}
