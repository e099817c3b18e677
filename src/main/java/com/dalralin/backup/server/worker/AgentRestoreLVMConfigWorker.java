/*
 * Sends a stored LVM layout to the agent as one restore request: physical volumes, volume groups
 * and logical volumes together. run opens the channel if needed, checks for interruption and
 * writes the LVMRestoreRequest wrapped in a MasterMessage. It then requires two command responses
 * in order, REQUEST_OK and then REQUEST_FINISHED, before setting the success flag, so any
 * exception leaves the flag false.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.RaidProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AgentRestoreLVMConfigWorker extends BasicAgentWorker {
	/**
	 * This flag is set only as the last step of run, after both responses were accepted.
	 * getSuccessful reports it.
	 */
	private boolean successful = false;
	protected List<RaidProto.LVMPVCreate> pvs;
	protected List<RaidProto.LVMVGCreate> vgs;
	protected List<RaidProto.LVMLVCreate> lvs;
	
	/**
	 * Starts with three empty lists and no task context. The lists are protected, so they can be
	 * filled before run is called.
	 */
	public AgentRestoreLVMConfigWorker(AgentChannel ch) {
		super(ch);
		pvs = new ArrayList<RaidProto.LVMPVCreate>();
		vgs = new ArrayList<RaidProto.LVMVGCreate>();
		lvs = new ArrayList<RaidProto.LVMLVCreate>();
	}

	/**
	 * The given lists are copied into new ArrayLists, so later changes to the caller's lists do
	 * not alter the request.
	 */
	public AgentRestoreLVMConfigWorker(TaskExecutionContext ctx, AgentChannel ch, List<RaidProto.LVMPVCreate> pvs, List<RaidProto.LVMVGCreate> vgs, List<RaidProto.LVMLVCreate> lvs) {
		super(ctx,ch);
		this.pvs = new ArrayList<RaidProto.LVMPVCreate>();
		this.vgs = new ArrayList<RaidProto.LVMVGCreate>();
		this.lvs = new ArrayList<RaidProto.LVMLVCreate>();
		this.pvs.addAll(pvs);
		this.vgs.addAll(vgs);
		this.lvs.addAll(lvs);
	}
	
	@Override
	public void acceptMessage(MasterProto.MasterMessage message)
			throws AgentWorkerException, InterruptedException {

	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {

	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	/**
	 * Unlike the MD restore worker, this worker requires authentication.
	 */
	@Override
	public boolean requiresAuthentication() {
		return true;
	}
	
	public boolean getSuccessful()
	{
		return this.successful;
	}
	
	
	private void sendLVMRestoreRequest() throws AgentWorkerException, InterruptedException {
		try {
			RaidProto.LVMRestoreRequest.Builder lvmrr = RaidProto.LVMRestoreRequest.newBuilder();
			
			lvmrr.addAllPvcreate(this.pvs);
			lvmrr.addAllVgcreate(this.vgs);
			lvmrr.addAllLvcreate(this.lvs);
			
			MasterProto.MasterMessage.Builder mmb = MasterProto.MasterMessage.newBuilder();
			mmb.setLvmRestoreRequest(lvmrr);
			getChannel().write(mmb.build());
			// Each read blocks for the next message from the agent and checks it against the
			// expected response: first acceptance (REQUEST_OK), then completion
			// (REQUEST_FINISHED).
			exceptionIfNotExpectedCommandResponse(getChannel().read(), CommonProto.CommandResponse.eResponse.REQUEST_OK);
			exceptionIfNotExpectedCommandResponse(getChannel().read(), CommonProto.CommandResponse.eResponse.REQUEST_FINISHED);
		} catch (IOException ioe) {
			throw new AgentWorkerException(
					ioe, "Messages.main.error-while-sending-lvm-info");
		}
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		_channel.openIfClosed();
		checkInterrupt();
		sendLVMRestoreRequest();
		checkInterrupt();
		this.successful = true;
	}
	

}
