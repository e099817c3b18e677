/*
 * Contract for a worker moved forward by agent messages. The caller sends with fire(), then keeps
 * feeding messages to acceptMessage while the state is PROCESSING. Either call can fail with
 * AgentWorkerException or stop on interruption.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.net.MasterProto.MasterMessage;

/**
 * A worker driven by the messages of an agent channel: fire() sends the request, acceptMessage
 * handles each message read back, until getWorkerState() is SUCCESS or ERROR.
 */
public interface IAgentWorker {

	/**
	 * INACTIVE before fire(), PROCESSING while messages are expected, then SUCCESS or ERROR.
	 */
	public enum WorkerState {
		INACTIVE, PROCESSING, SUCCESS, ERROR
	}

	public void fire() throws AgentWorkerException, InterruptedException;

	public void acceptMessage(MasterMessage msg) throws AgentWorkerException,
			InterruptedException;

	public WorkerState getWorkerState();

	public boolean requiresAuthentication();

}
