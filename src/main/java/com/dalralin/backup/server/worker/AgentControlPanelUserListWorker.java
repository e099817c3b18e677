/*
 * Fetches the user entries (CPUserDirs) of a control panel instance from an agent. run() turns the
 * stored instance into a CPInstanceMsg, wraps it in a CPUserListRequest inside a MasterMessage,
 * writes it to the channel and reads one reply. It then appends the reply's entries to userList.
 * The instance must be set before run(), and getUserList has meaningful content only after run()
 * returns.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg;
import com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.CPType;
import com.dalralin.backup.server.net.ControlPanelProto.CPUserDirs;
import com.dalralin.backup.server.net.ControlPanelProto.CPUserListRequest;
import com.dalralin.backup.server.net.ControlPanelProto.CPUserListResponse;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AgentControlPanelUserListWorker extends BasicAgentWorker {

	/**
	 * Only the three-argument constructor or setCpInstance sets this field, and run() reads it
	 * without a null check.
	 */
	private ControlPanelInstance cpInstance;
	
	/**
	 * The list starts empty, not null, and each run() appends without clearing, so running the
	 * same worker twice leaves the entries of both replies.
	 */
	protected List<CPUserDirs> userList = new ArrayList<CPUserDirs>();
	
	
	protected AgentControlPanelUserListWorker(AgentChannel mChannel) {
		super(mChannel);
	}

	protected AgentControlPanelUserListWorker(TaskExecutionContext ctx,
			AgentChannel channel) {
		super(ctx, channel);
	}
	
	public AgentControlPanelUserListWorker(TaskExecutionContext ctx,
			AgentChannel mChannel, ControlPanelInstance cpInstance) {
		this(ctx, mChannel);
		
		this.cpInstance = cpInstance;
		
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {

	}

	@Override
	public boolean requiresAuthentication() {
		return true;
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	@Override
	public void acceptMessage(MasterMessage msg)
			throws AgentWorkerException, InterruptedException {

	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		
		MasterMessage.Builder builder = MasterMessage.newBuilder();
		
		CPUserListRequest.Builder userListBuilder = CPUserListRequest.newBuilder();
		
		CPInstanceMsg.Builder instanceMsg = CPInstanceMsg.newBuilder();
		// Uses the same one-to-one mapping onto CPType as the auth worker, but an unmapped type
		// throws Error instead of IllegalArgumentException, and nothing is sent.
		switch(cpInstance.getType()){
			case CPANEL:
				instanceMsg.setType(CPType.Cpanel);
				break;
			case PLESK:
				instanceMsg.setType(CPType.Plesk);
				break;
			case VIRTUOZZO:
				instanceMsg.setType(CPType.Virtuozzo);
				break;
			case PARALLELSPRO:
				instanceMsg.setType(CPType.ParallelsPro);
				break;
			case INTERWORX:
				instanceMsg.setType(CPType.Interworx);
				break;
			case DIRECTADMIN:
				instanceMsg.setType(CPType.DirectAdmin);
				break;	
			case PARALLELS_H_SPHERE:
				instanceMsg.setType(CPType.ParallelsHSphere);
				break;
			case LINUX:
				instanceMsg.setType(CPType.Linux);
				break;
			case CUSTOM:
				instanceMsg.setType(CPType.Custom);
				break;
			default:
				throw new Error("Unknown control panel instance type");
		}
		
		//Pass the Virtuozzo container ID along when one is set
		if(!GlobalUtil.isNullOrEmpty(cpInstance.getVirtuozzoContainerID())){
			// The text field is set whenever the ID is non-empty, and the numeric field only when
			// GlobalUtil.isPositiveNumber accepts it; for example, "101" is also sent as the int
			// 101.
			instanceMsg.setLatestVirtuozzoContainerId(cpInstance.getVirtuozzoContainerID());
			if(GlobalUtil.isPositiveNumber(cpInstance.getVirtuozzoContainerID())){
				instanceMsg.setVirtuozzoContainerId(Integer.parseInt(cpInstance.getVirtuozzoContainerID()));
			}
		}
		
		userListBuilder.setCpInstance(instanceMsg);
		
		builder.setCpUserListRequest(userListBuilder);
		// msg holds the request until the write and then the agent's reply.
		MasterMessage msg = builder.build();
		try{
			_channel.write(msg);
			msg = _channel.read();
			if(!msg.hasCpUserListResponse()){
				handleUnExpectedCommandResponse(msg);
			}
			CPUserListResponse resp = msg.getCpUserListResponse();
			// Entries are appended in the order the response lists them.
			userList.addAll(resp.getUserDirsList());
			
		}catch(IOException e){
			// I/O failures on the channel become a WorkerException carrying a message key.
			throw new WorkerException(e, "Messages.Main.io-exception-while-control-panel-user-list");
		}

	}

	public ControlPanelInstance getCpInstance() {
		return cpInstance;
	}

	public void setCpInstance(ControlPanelInstance cpInstance) {
		this.cpInstance = cpInstance;
	}

	/**
	 * Returns the worker's own list rather than a copy, so callers see, and can change, its
	 * entries.
	 */
	public List<CPUserDirs> getUserList() {
		return userList;
	}
	
	
}
