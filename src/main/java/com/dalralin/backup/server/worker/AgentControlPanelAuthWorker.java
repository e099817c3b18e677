/*
 * Sends a control panel login check to an agent over its channel and keeps the answer. The
 * constructors store the panel instance, the credentials and an optional session ID, start time
 * and directory. run() maps the instance type onto the protocol enum, adds any Virtuozzo container
 * ID, builds a CPAuthRequest wrapped in a MasterMessage, writes it, then reads one reply. Only
 * after run() returns do isAuthSuccessful, getUid and getGid carry the agent's answer; before that
 * they hold false, -1 and -1.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.net.ControlPanelProto.CPAuthRequest;
import com.dalralin.backup.server.net.ControlPanelProto.CPAuthResponse;
import com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg;
import com.dalralin.backup.server.net.ControlPanelProto.CPInstanceMsg.CPType;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;

public class AgentControlPanelAuthWorker extends BasicAgentWorker {
	/**
	 * run() reads the type, the container ID and, for CUSTOM, the auth script from this panel
	 * instance, so it must be set through a constructor or setCpInstance before run().
	 */
	private ControlPanelInstance cpInstance;

	protected String username;
	protected String password;
	
	/**
	 * These session values are optional, and each is sent only when it is not null, because
	 * protobuf builder setters reject null.
	 */
	protected String cpanelSessionID;
	protected String cpanelSessionStartTime;
	protected String cpanelSessionDir;
	
	/**
	 * run() writes these from the agent's response; the -1 defaults show that no reply has been
	 * read yet.
	 */
	protected boolean authSuccessful = false;
	protected int uid = -1;
	protected int gid = -1;
	
	
	/**
	 * Leaves cpInstance and the credentials null, so a subclass using this constructor must set
	 * them before run().
	 */
	protected AgentControlPanelAuthWorker(AgentChannel mChannel) {
		super(mChannel);
	}

	protected AgentControlPanelAuthWorker(TaskExecutionContext ctx,
			AgentChannel channel) {
		super(ctx, channel);
	}
	
	public AgentControlPanelAuthWorker(AgentChannel mChannel,
			ControlPanelInstance cpInstance, String username, String password) {
		this(null, mChannel, cpInstance, username, password);
	}
	public AgentControlPanelAuthWorker(TaskExecutionContext ctx,
			AgentChannel mChannel, ControlPanelInstance cpInstance,
			String username, String password) {
		this(ctx, mChannel);
		
		this.cpInstance = cpInstance;
		this.username = username;
		this.password = password;
	}
	
	/**
	 * Works like the eight-argument form with a null context; pass null for any session value that
	 * should be left out of the request.
	 */
	public AgentControlPanelAuthWorker(AgentChannel mChannel,
			ControlPanelInstance cpInstance, String username, String password,
			String cpanelSessionID, String cpanelSessionStartTime,
			String cpanelSessionDir) {
		this(null, mChannel, cpInstance, username, password, cpanelSessionID, cpanelSessionStartTime, cpanelSessionDir);
	}
	
	public AgentControlPanelAuthWorker(TaskExecutionContext ctx,
			AgentChannel mChannel, ControlPanelInstance cpInstance,
			String username, String password, String cpanelSessionID,
			String cpanelSessionStartTime, String cpanelSessionDir) {
		this(ctx, mChannel);
		
		this.cpInstance = cpInstance;
		this.username = username;
		this.password = password;
		this.cpanelSessionID = cpanelSessionID;
		this.cpanelSessionStartTime = cpanelSessionStartTime;
		this.cpanelSessionDir = cpanelSessionDir;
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

		CPInstanceMsg.Builder instanceMsgBuilder = CPInstanceMsg.newBuilder();
		
		// Maps the stored panel type one-to-one onto the protocol's CPType; a type with no case
		// here throws IllegalArgumentException before anything is sent.
		switch(cpInstance.getType()){
			case CPANEL:
				instanceMsgBuilder.setType(CPType.Cpanel);
				break;
			case PLESK:
				instanceMsgBuilder.setType(CPType.Plesk);
				break;
			case VIRTUOZZO:
				instanceMsgBuilder.setType(CPType.Virtuozzo);
				break;
			case PARALLELSPRO:
				instanceMsgBuilder.setType(CPType.ParallelsPro);
				break;
			case INTERWORX:
				instanceMsgBuilder.setType(CPType.Interworx);
				break;
			case DIRECTADMIN:
				instanceMsgBuilder.setType(CPType.DirectAdmin);
				break;
			case PARALLELS_H_SPHERE:
				instanceMsgBuilder.setType(CPType.ParallelsHSphere);
				break;
			case LINUX:
				instanceMsgBuilder.setType(CPType.Linux);
				break;
			case CUSTOM:
				instanceMsgBuilder.setType(CPType.Custom);
				break;
			default:
				throw new IllegalArgumentException("Unknown Control Panel Type");
		}
		
		//Pass the Virtuozzo container ID along when one is set
		if(!GlobalUtil.isNullOrEmpty(cpInstance.getVirtuozzoContainerID())){
			// The raw ID is sent as text, and the numeric field is filled only when
			// GlobalUtil.isPositiveNumber accepts it; for example, "101" is sent both as that
			// string and as the int 101, while a rejected value travels only as text.
			instanceMsgBuilder.setLatestVirtuozzoContainerId(cpInstance.getVirtuozzoContainerID());
			if(GlobalUtil.isPositiveNumber(cpInstance.getVirtuozzoContainerID())){
				instanceMsgBuilder.setVirtuozzoContainerId(Integer.parseInt(cpInstance.getVirtuozzoContainerID()));
			}
		}
		
		CPAuthRequest.Builder authReqBuilder = CPAuthRequest.newBuilder();
		authReqBuilder.setCpInstance(instanceMsgBuilder);
		// Username and password are set without a null check, so both must be non-null or the
		// protobuf builder throws.
		authReqBuilder.setUsername(username);
		authReqBuilder.setPassword(password);
		if(cpanelSessionID != null){
			authReqBuilder.setCpanelSession(cpanelSessionID);
		}
		if(cpanelSessionStartTime != null){
			authReqBuilder.setCpanelSessionStartTime(cpanelSessionStartTime);
		}
		if(cpanelSessionDir != null){
			authReqBuilder.setCpanelSessionDir(cpanelSessionDir);
		}
		// Only CUSTOM panels carry their auth script name in the request.
		if(ControlPanelInstanceType.CUSTOM.equals(cpInstance.getType())){
			authReqBuilder.setScriptName(cpInstance.getAuthScript());
		}
		
		
		MasterMessage.Builder masterMsgBuilder = MasterMessage.newBuilder();
		masterMsgBuilder.setCpAuthRequest(authReqBuilder);
		try{
			// Each write is followed by exactly one read, which is taken as the answer to this
			// request.
			_channel.write(masterMsgBuilder.build());
			MasterMessage msg = _channel.read();
			if(!msg.hasCpAuthResponse()){
				handleUnExpectedCommandResponse(msg);
			}
			CPAuthResponse resp = msg.getCpAuthResponse();
			// Copies the result and the uid and gid the agent reports, replacing the false and -1
			// defaults.
			this.authSuccessful = resp.getSuccessful();
			this.uid = resp.getUid();
			this.gid = resp.getGid();
		}catch(IOException e){
			// I/O failures on the channel are rethrown as a WorkerException that carries a message
			// key rather than raw text.
			throw new WorkerException(e, "Messages.Main.io-exception-while-authenticating-control-panel-user");
		}

	}

	public ControlPanelInstance getCpInstance() {
		return cpInstance;
	}

	public void setCpInstance(ControlPanelInstance cpInstance) {
		this.cpInstance = cpInstance;
	}

	public boolean isAuthSuccessful() {
		return authSuccessful;
	}

	public int getUid() {
		return uid;
	}

	public int getGid() {
		return gid;
	}
	

}
