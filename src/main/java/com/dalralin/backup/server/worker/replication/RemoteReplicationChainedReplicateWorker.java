/*
 * Asks a remote management service, through RMClient, to chain-replicate one recovery point for an
 * agent, then polls that remote task until it ends. Each poll first writes an OK command response
 * on the agent channel if it is open, then reads the task state. SUCCESS ends normally, FAILURE
 * throws, CANCELLED sets the canceled flag and RUNNING updates the status once. Any RestException
 * from the client becomes an AgentWorkerException.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.rest.RestException;
import com.dalralin.rest.rm.RMClient;

import java.io.IOException;

public class RemoteReplicationChainedReplicateWorker extends BaseRemoteReplicationWorker {
	protected RecoveryPoint recoveryPoint;
	protected UUID agentID;
	/**
	 * Set after a failed keepalive write so that repeated failures log only one warning; a later
	 * successful write clears it.
	 */
	protected boolean keepaliveErrorEncountered = false;

	public RemoteReplicationChainedReplicateWorker(
			TaskExecutionContext ctx,
			AgentChannel channel,
			DiskSafeMetaData dsmd,
			RecoveryPoint recoveryPoint,
			UUID agentID
	){
		super(ctx, channel, dsmd, recoveryPoint.getId());
		
		this.recoveryPoint = recoveryPoint;
		this.agentID = agentID;
	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException
	{
		RMClient client = new RMClient(CDPServerFacade.make().getCtlCommunicationURL(), LicenseFacade.make().isCSBMBuild());
		try{
			// The server and agent UUIDs are passed in translated form, together with the recovery
			// point id.
			String taskID = client.ChainReplicate(CDPServerFacade.make().getCDPServerUUIDTranslated(), CDPServerFacade.make().translateUUID(this.agentID), this.recoveryPoint.getId());
			// One special task id makes run return at once without polling, and an empty id throws
			// with NO-TASK-MADE.
			if(taskID.compareTo("00000000-0000-0000-0000-000000000000") == 0) {
				return;
			}
			else if(taskID.length() == 0) {
				throw new AgentWorkerException("Errors.Main.failed-to-send-recovery-point-to-remote-server", "NO-TASK-MADE");
			}
			
			boolean running_status_shown = false;
			while(true)
			{
				checkInterrupt();
				
				// keep the channel alive while polling the remote task
		   	        if(_channel != null && _channel.isOpen()) {
		   	            // The keepalive is an OK command response wrapped in a master message; an
		   	            // IOException on write is logged, not thrown, so polling goes on.
		   	            CommonProto.CommandResponse.Builder response = CommonProto.CommandResponse.newBuilder();
		   	            response.setResponse(CommonProto.CommandResponse.eResponse.REQUEST_OK);
	
		   	            MasterProto.MasterMessage.Builder masterMessage = MasterProto.MasterMessage.newBuilder();
		   	            masterMessage.setCommandResponse(response);
	
		   	            try {
		   	                _channel.write(masterMessage.build());
		   	                keepaliveErrorEncountered = false;
		   	            }
		   	            catch (IOException e) {
		   	                if(keepaliveErrorEncountered == false) {
		   	                    logWarnException(e, "Messages.io-error-encountered-while-sending-keepalive-request");
		   	                    keepaliveErrorEncountered = true;
		   	                }
		   	            }
		   	        }
				// States are matched ignoring case; any state not listed here just waits and polls
				// again.
				String running_status = client.getTaskInfo(taskID).getState();
				if("SUCCESS".compareToIgnoreCase(running_status) == 0) {
					setRunningStatus("Messages.finihsed-sending-recovery-point-to-remote-server");
					break;
				}else if( "FAILURE".compareToIgnoreCase(running_status) == 0) {
					throw new AgentWorkerException("Errors.Main.failed-to-send-recovery-point-to-remote-server", taskID);
				}
				else if( "CANCELLED".compareToIgnoreCase(running_status) == 0) {
					canceled = true;
					break;
				}
				else if( "RUNNING".compareToIgnoreCase(running_status) == 0) {
					if(!running_status_shown){
						setRunningStatus("Messages.sending-recovery-point-to-remote-server");
						running_status_shown = true;
					}
				}
				
				
				// Waits 30 seconds between polls; an interrupt during the sleep throws
				// InterruptedException out of run.
				Thread.sleep(30000);
			}			
		}
		catch(RestException e){
			throw new AgentWorkerException(e, "Errors.Main.failed-to-send-recovery-point-to-remote-server", "REST ERROR");
		}
	}
}
