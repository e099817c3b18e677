/*
 * Restores MD arrays by sending each array description to the agent as its own MDRestoreRequest.
 * run opens the channel if needed. For each array, in list order, it writes the request and waits
 * for REQUEST_OK and then REQUEST_FINISHED before moving on, and it checks for interruption
 * between arrays. An empty list sends nothing.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.RaidProto;

import java.io.IOException;
import java.util.List;

public class AgentRestoreMDConfigWorker extends BasicAgentWorker {
	/**
	 * The list is kept as passed, not copied, so changes the caller makes before run affect what
	 * is sent.
	 */
	private List<RaidProto.MDArrayInfo> allMDArrays;

	public AgentRestoreMDConfigWorker(AgentChannel ch, List<RaidProto.MDArrayInfo> allMDArrays) {
		super(ch);
		this.allMDArrays = allMDArrays;
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {

	}

	@Override
	public boolean requiresAuthentication() {
		return false;
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		return null;
	}

	@Override
	public void acceptMessage(MasterProto.MasterMessage message)
			throws AgentWorkerException, InterruptedException {
	}

	private void sendArrayInfo(RaidProto.MDArrayInfo arrayInfo) throws AgentWorkerException, InterruptedException {
		try {
			RaidProto.MDRestoreRequest.Builder mdrr = RaidProto.MDRestoreRequest.newBuilder();
			mdrr.setArrayInfo(arrayInfo);
			MasterProto.MasterMessage.Builder mmb = MasterProto.MasterMessage.newBuilder();
			mmb.setMdRestoreRequest(mdrr);
			getChannel().write(mmb.build());
			exceptionIfNotExpectedCommandResponse(getChannel().read(), CommonProto.CommandResponse.eResponse.REQUEST_OK);
			exceptionIfNotExpectedCommandResponse(getChannel().read(), CommonProto.CommandResponse.eResponse.REQUEST_FINISHED);
		} catch (IOException ioe) {
			// The IOException's localized message is passed as the message argument of the token.
			throw new AgentWorkerException(
					ioe, "Messages.Main.io-error-encountered-while-sending-md-restore-request", ioe.getLocalizedMessage());
		}
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		_channel.openIfClosed();
		for (RaidProto.MDArrayInfo arrayInfo : this.allMDArrays) {
			sendArrayInfo(arrayInfo);
			// The interrupt check runs only after an array has been fully acknowledged, so an
			// interrupt stops the loop before the next array, not in the middle of one.
			checkInterrupt();
		}
	}

}
