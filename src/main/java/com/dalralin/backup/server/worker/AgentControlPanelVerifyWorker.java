/*
 * Asks an agent, over its channel, whether a configured control panel is present on the host. The
 * caller builds the worker with a ControlPanelInstance and then calls run(). run() checks the
 * instance, turns its type into the wire enum, sends one CPVerifyRequest wrapped in a
 * MasterMessage and blocks to read the reply on the same channel. The result is kept in verified
 * and read afterwards with isVerified(). The whole exchange runs inside run(), not through fire or
 * acceptMessage.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.net.ControlPanelProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;

public class AgentControlPanelVerifyWorker
	extends BasicAgentWorker
{
	protected AgentControlPanelVerifyWorker( AgentChannel channel ){
		super(channel);
	}
	protected AgentControlPanelVerifyWorker( TaskExecutionContext context, AgentChannel channel ){
		super(context, channel);
	}
	/**
	 * Only the public constructors set cpInstance. The protected ones leave it null, and run()
	 * rejects a null instance unless setCpInstance is called first.
	 */
	public AgentControlPanelVerifyWorker( AgentChannel channel, ControlPanelInstance cpInstance ){
		this(channel);
		this.cpInstance = cpInstance;
	}
	public AgentControlPanelVerifyWorker( TaskExecutionContext context, AgentChannel channel, ControlPanelInstance cpInstance ){
		this(context, channel);
		this.cpInstance = cpInstance;
	}
	private ControlPanelInstance cpInstance;
	/**
	 * Stays false until run() stores the agent's detected flag, and stays false if run() throws.
	 */
	private boolean verified;
	@Override
	public void fire()
		throws AgentWorkerException, InterruptedException
	{
		
	}
	@Override
	public boolean requiresAuthentication()
	{
		return true;
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState()
	{
		return null;
	}

	@Override
	public void acceptMessage( MasterProto.MasterMessage message )
		throws AgentWorkerException, InterruptedException
	{
		
	}

	@Override
	public void run()
		throws WorkerException, InterruptedException
	{
		
		// Both checks run before any builder work, so a bad instance fails without writing
		// anything to the channel.
		if( cpInstance == null )
			throw new WorkerException("Messages.UI.invalid-control-panel-instance");
		if( cpInstance.getType() == null )
			throw new WorkerException("Messages.UI.invalid-control-panel-instance-type");
		
		
		MasterProto.MasterMessage.Builder masterBuilder = MasterProto.MasterMessage.newBuilder();
		ControlPanelProto.CPVerifyRequest.Builder requestBuilder = ControlPanelProto.CPVerifyRequest.newBuilder();
		ControlPanelProto.CPInstanceMsg.Builder instanceBuilder = ControlPanelProto.CPInstanceMsg.newBuilder();
		// Each ControlPanelInstance type maps to exactly one CPType. A type not listed falls to
		// default and throws an Error rather than a WorkerException, so it is not caught by the
		// IOException handler below.
		switch( cpInstance.getType() ){
			case CPANEL:
				instanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.Cpanel);
				break;
			case PLESK:
				instanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.Plesk);
				break;
			case VIRTUOZZO:
				instanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.Virtuozzo);
				break;
			case PARALLELSPRO:
				instanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.ParallelsPro);
				break;
			case INTERWORX:
				instanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.Interworx);
				break;
			case DIRECTADMIN:
				instanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.DirectAdmin);
				break;
			case PARALLELS_H_SPHERE:
				instanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.ParallelsHSphere);
				break;
			case LINUX:
				instanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.Linux);
				break;
			case CUSTOM:
				instanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.Custom);
				// Only the CUSTOM type carries scripts. Each script is sent only when it is
				// non-null and non-empty, so an empty string leaves the request field unset
				// instead of sending a blank script.
				if( cpInstance.getAuthScript() != null )
					if( !cpInstance.getAuthScript().isEmpty() )
						requestBuilder.setAuthScript(cpInstance.getAuthScript());
				if( cpInstance.getListUsersScript() != null )
					if( !cpInstance.getListUsersScript().isEmpty() )
						requestBuilder.setListUsersScript(cpInstance.getListUsersScript());
				
				break;
			default:
				throw new Error("Unknown control panel instance type");
		}
		
		// When present, the container ID is always sent as text. The numeric field is also set
		// only when that text is a positive number; for example, "101" sets both fields, with 101
		// as the int.
		if( !GlobalUtil.isNullOrEmpty( cpInstance.getVirtuozzoContainerID() ) ){
			instanceBuilder.setLatestVirtuozzoContainerId(cpInstance.getVirtuozzoContainerID());
			if( GlobalUtil.isPositiveNumber( cpInstance.getVirtuozzoContainerID() ) )
				instanceBuilder.setVirtuozzoContainerId( Integer.parseInt( cpInstance.getVirtuozzoContainerID() ) );
		}
		// The request nests the instance message, and the master message wraps the request.
		// Passing a builder to a protobuf setter builds it at that point, so later builder changes
		// would not reach the sent message.
		requestBuilder.setCpInstance(instanceBuilder);
		masterBuilder.setCpVerifyRequest(requestBuilder);
		try{
			MasterProto.MasterMessage outgoing = masterBuilder.build();
			_channel.write(outgoing);
			// This read is synchronous on the same channel, so the next message received is taken
			// as the reply to this request.
			MasterProto.MasterMessage response = _channel.read();
			if( !response.hasCpVerifyResponse() )
				handleUnExpectedCommandResponse(response);
			
			// If handleUnExpectedCommandResponse returns instead of throwing, getCpVerifyResponse
			// yields protobuf's default message, and verified becomes false.
			verified = response.getCpVerifyResponse().getDetected();
		}catch( IOException e ){
			throw new WorkerException( e, "Messages.Main.io-exception-while-verifying-control-panel" );
		}
	}


	public ControlPanelInstance getCpInstance()
	{
		return cpInstance;
	}
	


	public void setCpInstance( ControlPanelInstance cpInstance )
	{
		this.cpInstance = cpInstance;
	}
	public boolean isVerified() {
		return verified;
	}
	

}
