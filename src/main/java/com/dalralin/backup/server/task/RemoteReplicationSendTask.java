/*
 * Replicates one recovery point from a local disk safe to a remote server, choosing one of two
 * modes in run. In the polling mode (runV2), a CTLClient starts the transfer, and the task checks
 * shared task-instance data every ten seconds for a state change or an interrupt. In the socket
 * mode (runV1), the task opens a channel, sends a replication request and then answers each
 * message the remote sends, handing most of them to a worker that writes the reply on the same
 * channel. Both modes open the disk safe first and return it in a finally block. A recovery point
 * is marked replicated only when no error flag was set.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Ro;
import com.dalralin.backup.server.disksafe.blockstore.Rrb;
import com.dalralin.backup.server.disksafe.blockstore.Rx;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.RemoteReplicationProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.net.BackupProto;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.net.SectorProto;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SecureSocketTaskWorkerChannel;
import com.dalralin.backup.server.worker.SocketTaskWorkerChannel;
import com.dalralin.backup.server.worker.replication.BaseRemoteReplicationWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendBackupWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendControlPanelsWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendDatabasesWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendDevicesWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendEncryptionKeyWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendRecoveryPointAttributesWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendRecoveryPointDevicesWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendRequestWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendRetentionSettingsWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendSavedPolicyAgentVolumeWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendSectorBackupWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendVSSComponentsWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationSendVSSXMLDocsWorker;
import com.dalralin.rest.ctl.CTLClient;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Per-run state is held in fields: runV1 fills them from the task-instance data map, and the
 * handler methods read them while the message loop runs.
 */
public class RemoteReplicationSendTask extends BaseRemoteReplicationTask{
	
	/**
	 * These are public final instance fields rather than static constants, so each task object
	 * carries its own copy of the three values.
	 */
	public final int BYTES_IN_STREAM = 64 * 1024;

	public final int SECTOR_SIZE = 512;

	public final int BLOCKS_PER_WRITE = 512;
	
	/**
	 * Grouping is switched off in the static block below, so a port such as 8443 is logged as
	 * "8443" rather than "8,443" in locales that group digits.
	 */
	protected static final NumberFormat SIMPLE_INTEGER_FORMAT = NumberFormat.getIntegerInstance(Locale.getDefault());
	static{
		SIMPLE_INTEGER_FORMAT.setGroupingUsed(false);
	}
	private static final long serialVersionUID = 1L;
	
	/**
	 * negotiateCTLConnection expects the remote's four-byte status to equal this value; any other
	 * value aborts the link setup.
	 */
	public static final int R1CTL_OK = 20299;
	
	public RemoteReplicationSendTask(TaskExecutionContext ctx) {
		super(ctx);
	}
	
	/**
	 * The keys below name entries in the task-instance data map, which runV1 and runV2 copy and
	 * cast to the field types declared further down.
	 */
	public static final String SOURCE_DISK_SAFE_ID_KEY = "remoteReplicationSourceDiskSafeId";
	
	public static final String TARGET_DISK_SAFE_ID_KEY = "remoteReplicationTargetDiskSafeId";
	
	public static final String TARGET_HOST_KEY = "remoteReplicationTargetHost";

	public static final String TARGET_PORT_KEY = "remoteReplicationTargetPort";
	
	public static final String RECOVERY_POINT_ID_KEY = "remoteReplicationRecoveryPointId";

	public static final String CREATE_SERVER_OBJECT_KEY = "createServerObject";

	public static final String CREATE_POLICY_OBJECT_KEY = "createPolicyObject";

	public static final String RR_STATS_KEY = "remoteReplicationStats";
	
	/**
	 * sourceDiskSafeId, recoveryPointId and the fields after them are set once per run from the
	 * data map. The exceptions are the lastKnown* fields, which are taken from the remote's ready
	 * response.
	 */
	protected UUID sourceDiskSafeId;
	
	protected UUID targetDiskSafeId;
	
	protected String targetHost;
	
	protected Integer targetPort;
	
	protected Long recoveryPointId;
	
	protected Boolean createServerObject;
	
	protected Boolean createPolicyObject;
	
	protected UUID lastKnownSourceDiskSafeId;
	
	/**
	 * Starts at -1 rather than null, so getTotalBlocks always calls getArchivedBlockStoreID, even
	 * when the remote reported no last recovery point.
	 */
	protected Long lastKnownSourceRecoveryPointId = -1L;
	
	protected Date lastKnownSourceRecoveryPointDate = null;
		
	protected RecoveryPoint recoveryPoint;
	
	/**
	 * Shared across requests in one session: the database and VSS-component handlers add ids, and
	 * the VSS XML-docs handler passes the accumulated set to its worker.
	 */
	protected Set<String> vssSnapshotIds = new HashSet<String>();
	
	/**
	 * Worker created for the message currently being handled. The loop resets it to null each
	 * pass, so the cancel check only sees a worker from this pass.
	 */
	protected BaseRemoteReplicationWorker lastWorker = null;
	
	/**
	 * Set when the remote confirms the save, or when the point turns out to be already sent. If it
	 * is still false and no error was flagged, the finally block in runV1 raises an alert.
	 */
	protected boolean recoveryPointCompleted = false;

	/**
	 * Written by runV1 and read by the channel choice and by handleReadyForReplicationResponse.
	 * run() checks the license through a local variable of the same name, not this field.
	 */
	protected boolean bigSkyBuild = false;
	
	/**
	 * Task data and system stats are refreshed from the task-instance store by updateTaskData
	 * during the runV2 poll loop.
	 */
	private CustomTaskData taskData = null;
	
	private CustomTaskStats taskStats = null;
	
	private RemoteReplicationSendTaskStats rrStats;
	
	private SystemTask.SystemTaskStats systemStats;
	
	@Override
	public void run() throws InterruptedException {
		// runV2 is chosen only for big-sky builds whose server properties do not request the old
		// path. If the properties fail to load, the flag stays false, so such builds still take
		// runV2.
		boolean bigSkyBuild = LicenseFacade.make().isBigSkyBuild();
		boolean useOldRemoteReplication = false;
		
		try{
			useOldRemoteReplication = CDPServerFacade.make().getServerProperties().useOldRemoteReplication();
		}catch(Exception e){
		    alertWarnWithException(e, "Messages.UI.could-not-load-server-properties", "Messages.UI.could-not-load-server-properties");
		}
		
		try{
    		if(bigSkyBuild && !useOldRemoteReplication){
    		    runV2();
    		}else{
    		    runV1();	
    		}
		}catch(TaskException e){
		    // A TaskException from either mode is turned into an alert here instead of leaving
		    // run.
		    assureAlertErrorWithException(e, "Messages.remote-replication-failed", "Errors.unknown-task-error");
		}
	}
	
	/**
	 * Runs the transfer through the CTL service: it starts the replication, then polls the shared
	 * TASK_STATE every ten seconds until the state is FINISHED or CANCEL_REQUESTED, or until an
	 * interrupt is signalled.
	 */
	private void runV2() throws InterruptedException, TaskException{
		boolean transferFinished = false;
		try{
			setRunningStatus(ctx, "Labels.UI.running");
			setUp();
			Map<String, Serializable> tmpMap = TaskFacade.make().getTaskInstanceDataMap(diskSafeTaskInstance);
			// The map is copied into an Object-valued HashMap so the stats object can be added
			// before the whole map is published with setContextData.
			Map<String,Object> valuesMap = new HashMap<String, Object>(tmpMap);

			sourceDiskSafeId = (UUID) valuesMap.get(SOURCE_DISK_SAFE_ID_KEY);
			recoveryPointId = (Long) valuesMap.get(RECOVERY_POINT_ID_KEY);

			diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(sourceDiskSafeId);
			if (diskSafePointer.getAgent() != null) {
				ctx.setAgent(diskSafePointer.getAgent());
			}

			// Reuses stats already stored for this execution context, so a resumed run keeps its
			// counters; a new object is made only when none exist.
			this.rrStats = (RemoteReplicationSendTaskStats) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, RR_STATS_KEY);
			if(rrStats == null){
				rrStats = new RemoteReplicationSendTaskStats(ctx);
			}
			valuesMap.put(RR_STATS_KEY, rrStats);
			setContextData(valuesMap);
			
			taskData = (CustomTaskData) TaskFacade.make().getTaskInstanceData(diskSafeTaskInstance, "TASK_DATA");
			if(taskData == null){
				taskData = new CustomTaskData();
			}
			
			CTLClient ctlClient = new CTLClient(CDPServerFacade.make().getCtlCommunicationURL(), LicenseFacade.make().isCSBMBuild());
			
			Agent lastKnownAgent;
			try{
				// Failures in this block report an alert and return. The outer finally still runs,
				// but transferFinished is false, so nothing is marked replicated.
				if (!openDiskSafe()) {
					throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
				}		
				dsmd.verifyBlockStoreArchive();
				RecoveryPoint rp=dsmd.getRecoveryPoint(recoveryPointId);
				
				// The recovery point's creation time is published only when the lookup found one;
				// a null result is not an error at this stage.
				if(rp!=null){
					setContextData("recoveryPointTime", rp.getCreatedOnTimestamp().getTime());
				}
				
				lastKnownAgent = DiskSafeFacade.make().getLastKnownAgent(diskSafePointer);
				// The replication is started under the last known agent's id, and the same id is
				// later used to stop it. TASK_STATE is then set to RUNNING, so the poll loop below
				// starts from a known state.
				ctlClient.startReplication(lastKnownAgent.getId().toString(), diskSafePointer.getFullDiskSafePath(), recoveryPointId, getTaskExecutionContext().getId().toString());
				TaskFacade.make().setTaskInstanceData(diskSafeTaskInstance, "TASK_STATE", BlankDiskSafeTask.TaskStates.RUNNING);
				TaskFacade.make().setTaskInstanceData(diskSafeTaskInstance, "TASK_DATA", taskData);
				
			}catch(Exception e){
				this.assureAlertError("Messages.remote-replication-failed", "Labels.UI.log-activity", e.getLocalizedMessage());
				return;
			}
			// Set when stopReplication throws, so the method returns without setting the stopped
			// status.
			boolean stopFailed = false;
			try{
				while (true) {
					// The ten-second sleep sets the polling rate. Each pass republishes progress
					// through updateTaskData before it checks for an interrupt.
					Thread.sleep(10000l);
					this.updateTaskData();
					if (hasInterruptSignal()) {
						try{
							ctlClient.stopReplication(lastKnownAgent.getId().toString());
						}catch(Exception e){
							this.assureAlertError("Messages.remote-replication-failed", "Labels.UI.log-activity", e.getLocalizedMessage());
							stopFailed = true;
						}
						break;
					}
					// TASK_STATE is written elsewhere. CANCEL_REQUESTED ends the loop without
					// success, FINISHED ends it with transferFinished set, and any other value or
					// null keeps polling.
					BlankDiskSafeTask.TaskStates tmpState = (BlankDiskSafeTask.TaskStates) TaskFacade.make().getTaskInstanceData(diskSafeTaskInstance, "TASK_STATE");
					if(tmpState != null){
						boolean shouldContinue = true;
						switch(tmpState){
							case CANCEL_REQUESTED:
								shouldContinue =false;
								break;
							case FINISHED:
								transferFinished = true;
								shouldContinue =false;
								break;
							default:
								break;
						}
						if(shouldContinue == false){
							break;
						}
					}
				}
			}finally{
				// Saves the latest task data even when the loop exits by exception; if the save
				// fails, the method returns early after an alert.
				try{
					TaskFacade.make().setTaskInstanceData(diskSafeTaskInstance, "TASK_DATA", taskData);
				}catch(Exception e){
					this.assureAlertError("Messages.remote-replication-failed", "Labels.UI.log-activity", e.getLocalizedMessage());
					return;
				}
				
			}
			if(stopFailed){
				return;
			}
		}finally{
		    
		    // Only a run that saw FINISHED with no error flag marks the recovery point as replicated.
		    if(transferFinished && !this.isErrorDuringExecution()){
		        markRecoveryPointAsReplicated();
		    }
		    
			// The disk safe is returned on every exit path, and only after
			// markRecoveryPointAsReplicated has had its chance to use dsmd.
			returnDiskSafe();
		}
		// Reached only on a normal loop exit; early returns leave the running status as it was.
		setRunningStatus(ctx, "Labels.UI.stopped");
	}

	/**
	 * Loads the recovery point again by id, sets its replicated flag and persists it. A
	 * MetaDataException becomes an alert and is not rethrown, so callers in finally blocks keep
	 * going.
	 */
	private void markRecoveryPointAsReplicated(){
        try {
            RecoveryPoint rp = dsmd.getRecoveryPoint(this.recoveryPointId);
            
            rp.setReplicated(true);
            dsmd.persistObject(rp);
        } catch (MetaDataException e) {
            this.assureAlertErrorWithException(e, "Errors.Main.errors-encountered-during-replication", "Messages.could-not-mark-the-recovery-point-as-replicated");
        }
	}
	
	/**
	 * Pulls TASK_DATA, the system task stats and the replication stats from their stores into the
	 * running task data, then fires a history-update event so progress shows during the poll.
	 */
	private void updateTaskData() {
		taskData = (CustomTaskData) TaskFacade.make().getTaskInstanceData(diskSafeTaskInstance, "TASK_DATA");
		taskStats = (CustomTaskStats) TaskFacade.make().getTaskInstanceData(diskSafeTaskInstance, "systemTaskStats");
		rrStats = (RemoteReplicationSendTaskStats) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, RR_STATS_KEY);
		ctx.getRunningTaskData().put("systemTaskStats", taskStats);
		ctx.getRunningTaskData().put(RR_STATS_KEY, rrStats);
		EventFacade.make().fireTaskHistoryUpdateTask(ctx);
	}
	
	/**
	 * Runs the socket protocol: it loads the replication properties, reads its settings from the
	 * data map, opens the disk safe and recovery point, connects, sends the request, then answers
	 * the remote's messages until a command response or a cancelled worker ends the session.
	 */
	private void runV1() throws InterruptedException, TaskException {
		try{
			bigSkyBuild = LicenseFacade.make().isBigSkyBuild();
			
			setRunningStatusAndLogInfo("Messages.starting-remote-replication");
			// Properties are loaded before any disk safe or socket is opened, so a missing
			// properties file aborts with nothing to release.
			setUp();

			RemoteReplicationProperties rrp = null;
			try{
				rrp = CDPServerFacade.make().getRemoteReplicationProperties();
			}catch(IOException e){
				this.assureAlertErrorWithException(e, "Messages.remote-replication-failed", "Messages.UI.could-not-load-remote-replication-properties-file");
				return;
			}
			
			// The map is copied into an Object-valued map so rrStats can be added and published
			// before the individual keys are read.
			Map<String, Serializable> tmpMap = TaskFacade.make().getTaskInstanceDataMap(diskSafeTaskInstance);
			Map<String,Object> valuesMap = new HashMap<String, Object>(tmpMap);

			this.rrStats = (RemoteReplicationSendTaskStats) TaskFacade.make().getUpdatedTaskExecutionContextData(ctx, RR_STATS_KEY);
			if(rrStats == null){
				rrStats = new RemoteReplicationSendTaskStats(ctx);
			}
			valuesMap.put(RR_STATS_KEY, rrStats);
			setContextData(valuesMap);
					
			sourceDiskSafeId = (UUID) valuesMap.get(SOURCE_DISK_SAFE_ID_KEY);
			targetDiskSafeId = (UUID) valuesMap.get(TARGET_DISK_SAFE_ID_KEY);
			recoveryPointId = (Long) valuesMap.get(RECOVERY_POINT_ID_KEY);
			targetHost = (String) valuesMap.get(TARGET_HOST_KEY);
			targetPort = (Integer) valuesMap.get(TARGET_PORT_KEY);
			createServerObject = (Boolean) valuesMap.get(CREATE_SERVER_OBJECT_KEY);
			createPolicyObject = (Boolean) valuesMap.get(CREATE_POLICY_OBJECT_KEY);
			
			diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(sourceDiskSafeId);
			
			// An early return here still passes through the finally block below, which checks
			// recoveryPoint and channel for null before using them.
			if(openDiskSafe() == false){
				return;
			}
			
			dsmd.verifyBlockStoreArchive();
			
            try{
                // The point is opened for reading and stays open for the whole session; the
                // finally block closes it.
                recoveryPoint = dsmd.openRecoveryPointForReading(recoveryPointId);
            }catch(MetaDataException e){
                this.assureAlertErrorWithException(e, "Messages.remote-replication-failed", "Errors.Main.could-not-open-recovery-point");
                return;
            }
			
			if (recoveryPoint == null) {
				this.assureAlertError("Messages.remote-replication-failed", "Errors.Blockstore.invalid-recovery-point-id", recoveryPoint);
				return;
			}

			setRunningStatusAndLogInfo("Messages.trying-to-replicate-to-server-at-host-on-port", targetHost, SIMPLE_INTEGER_FORMAT.format(targetPort));
			
			SocketChannel chan = null;
			try {
				chan = SocketChannel.open();
			} catch (IOException e) {
			    assureAlertErrorWithException(e, "Messages.remote-replication-failed", "Messages.could-not-open-socket-channel");
				return;
			}
			// When an external host address is configured and not blank, the socket is bound to it
			// with port 0, so the operating system picks a free local port and the connection
			// leaves from that address.
			String localHost = rrp.getRemoteReplicationExternalHostAddress();
			if (localHost != null && localHost.trim().isEmpty() == false) {
				if(debug.isDebugEnabled()){
					debug.debug("Binding to host "+ localHost +" on any available port");
				}
				try {
					chan.socket().bind(new InetSocketAddress(localHost, 0));
				} catch (IOException e) {
				    assureAlertErrorWithException(e, "Messages.remote-replication-failed", "Messages.could-not-bind-to-local-address",localHost);
					return;
				}
			}

			if(debug.isDebugEnabled()){
				debug.debug("Attempting to connect to host " + targetHost + " on port " + SIMPLE_INTEGER_FORMAT.format(targetPort));
			}
			
			try {
				chan.connect(new InetSocketAddress(targetHost, targetPort));
			} catch (IOException e) {
			    assureAlertErrorWithException(e, "Messages.remote-replication-failed", "Messages.could-not-connect-to-remote-server-at", targetHost, SIMPLE_INTEGER_FORMAT.format(targetPort));
				return;
			}
			
			// Non-big-sky builds wrap the socket in an SSL channel built from the outbound
			// keystore. Big-sky builds use a plain channel and run the CTL handshake in place of
			// SSL.
			if(this.bigSkyBuild == false){
				channel = new SecureSocketTaskWorkerChannel(this, rrp.getRemoteReplicationOutboundKeystorePath(), rrp.getRemoteReplicationOutboundKeystorePassphrase(), chan, true);
			}else{
				channel = new SocketTaskWorkerChannel(this, chan);
			}

			setRunningStatusAndLogInfo(
				"Messages.replicating-recovery-point-x-from-disk-safe-y-to-disk-safe-z-on-server-at-hostname-port",
				recoveryPointId, sourceDiskSafeId, targetDiskSafeId, targetHost, SIMPLE_INTEGER_FORMAT.format(targetPort));
			
			// The handshake must finish before openIfClosed and the replication request, because
			// the request is the first protocol message the remote reads.
			try {
				if (this.bigSkyBuild == false) {
					((SecureSocketTaskWorkerChannel) channel).initializeSSL();
				} else {
					negotiateCTLConnection();
				}
				channel.openIfClosed();
				sendReplicationRequest();
			} catch (AgentWorkerException e) {
				assureAlertErrorWithException(ctx, e, "Messages.remote-replication-failed", e.getMsgKey(),e.getVarArgs());

				setErrorDuringExecution(true);
				return;
			}

			// Marks the start of the network phase. The stats are republished so observers see
			// STARTED before the first remote message arrives.
			if(this.rrStats != null){
				rrStats.startNetworkRead();
				rrStats.setState(RemoteReplicationSendTaskStats.RemoteReplicationState.STARTED);
			}
			setContextData(RR_STATS_KEY, rrStats);
			
			// The remote drives the session: each pass reads one message and answers it. The loop
			// ends only on a terminal command response or a cancelled worker; errors leave the
			// method by return.
			while (true) {
				lastWorker =  null;
				checkInterrupt();
				if(debug.isDebugEnabled()){
					debug.debug("RemoteReplicationSendTask.run: Trying to read message from channel");
				}
				MasterProto.MasterMessage msg = null;
				
				try {
					msg = channel.readSingleMessage();
				} catch (IOException e) {
					this.assureAlertErrorWithException(e, "Messages.remote-replication-failed",  "Messages.could-not-read-message-from-socket-channel");
					return;
				}
				
				try {
					if (msg.hasDevicesRequest()) {
						sendDeviceList();
					} else if (msg.hasReadyForReplicationResponse()) {
						// After the handshake response is accepted, the blocks to send are counted
						// so progress can be shown against a total.
						handleReadyForReplicationResponse(msg.getReadyForReplicationResponse());
						countTotalBlocksToBeReplicated();
						setContextData(RR_STATS_KEY,rrStats);
					} else if (msg.hasGetMetadataRecoveryPointDevicesRequest()) {
						handleGetMetadataRecoveryPointDevicesRequest(msg.getGetMetadataRecoveryPointDevicesRequest());
					} else if (msg.hasSectorBackupRequest()) {
						handleSectorBackupRequest(msg.getSectorBackupRequest());
					} else if (msg.hasBackupRequest()) {
						handleBackupRequest(msg.getBackupRequest());
					} else if (msg.hasGetMetadataControlPanelsRequest()) {
						handleGetMetadataControlPanelsRequest(msg.getGetMetadataControlPanelsRequest());
					} else if (msg.hasGetMetadataDatabasesRequest()) {
						handleGetMetadataDatabasesRequest(msg.getGetMetadataDatabasesRequest());
					} else if (msg.hasGetMetadataRecoveryPointAttributesRequest()) {
						handleGetMetadataRecoveryPointAttributesRequest(msg.getGetMetadataRecoveryPointAttributesRequest());
					} else if (msg.hasGetMetadataSavedPolicyAgentVolumeRequest()) {
						handleGetMetadataSavedPolicyAgentVolumeRequest(msg.getGetMetadataSavedPolicyAgentVolumeRequest());
					} else if (msg.hasGetMetadataVssComponentsRequest()) {
						handleGetMetadataVSSComponentsRequest(msg.getGetMetadataVssComponentsRequest());
					} else if (msg.hasGetMetadataVssXmlDocsRequest()) {
						handleGetMetadataVSSXMLDocsRequest(msg.getGetMetadataVssXmlDocsRequest());
					} else if (msg.hasGetMetadataEncryptionKeyRequest()) {
						handleGetMetadataEncryptionKeyRequest(msg.getGetMetadataEncryptionKeyRequest());
					} else if (msg.hasRecoveryPointCompletedRequest()) {
						this.logInfo("Messages.remote-server-reports-that-the-recovery-point-was-saved-successfully");
						// The remote's confirmation is what allows the finally block to skip the
						// never-confirmed alert.
						recoveryPointCompleted = true;
					} else if (msg.hasGetRetentionSettingsRequest()) {
						handleGetRetentionSettingsRequest(msg.getGetRetentionSettingsRequest());
					} else if (msg.hasCommandResponse()) {
						// handleCommandResponse returns true for terminal responses; any other
						// response keeps the loop reading.
						if(handleCommandResponse(msg.getCommandResponse())) {
							break;
						}
					} else {
					    // Any message type not listed above is treated as a protocol error, and
					    // the session ends.
					    assureAlertError("Messages.remote-replication-failed", "Errors.Main.protocol-error-unrecognized-message-from-agent");
						return;
					}
				} catch (AgentWorkerException e) {
				    this.assureAlertErrorWithException(this.ctx, e, "Messages.remote-replication-failed", e.getMsgKey(), e.getVarArgs());
					this.setErrorDuringExecution(true);
					return;
				} catch (RecoveryPointAlreadySentException e) {
					// The remote already holds this point. A cancelled REQUEST_FINISHED reply ends
					// the session on its side, and recoveryPointCompleted is set so the finally
					// block raises no never-confirmed alert.
					this.info("Messages.recovery-point-from-disk-safe-has-already-been-sent-to-the-cloud", recoveryPointId, diskSafePointer.getDescription(), diskSafePointer.getId());
					
					CommonProto.CommandResponse.Builder respB = CommonProto.CommandResponse.newBuilder();

					respB.setCanceled(true);
					respB.setResponse(CommonProto.CommandResponse.eResponse.REQUEST_FINISHED);

					MasterProto.MasterMessage.Builder mB = MasterProto.MasterMessage.newBuilder();

					mB.setCommandResponse(respB);

					try {
						channel.write(mB.build());
					} catch (IOException e1) {
					    this.assureAlertWarnWithException(e1, "Messages.could-not-notify-remote-server-that-replication-was-canceled", "Messages.io-error-encountered-while-communicating-with-remote-server");
					}

					recoveryPointCompleted = true;
					return;
				}

				// A worker can report cancellation without throwing. In that case the run is
				// flagged as an error and the task signal is stopped, if there is one.
				if(lastWorker !=  null) {
					if(lastWorker.isCanceled()) {
					    this.assureAlertError(ctx, "Messages.remote-replication-failed", "Errors.Main.command-response-canceled");
						this.setErrorDuringExecution(true);
						if(getTaskSignal() != null){
							getTaskSignal().stop(logger.getMsgString("Errors.Main.task-canceled"));
						}
						break;
					}
				}
			}
			// Reached only after a break; the return paths skip this final stats update.
			if(this.rrStats != null){
				rrStats.finishNetworkRead();
				rrStats.setState(RemoteReplicationSendTaskStats.RemoteReplicationState.FINISHED);
			}
			setContextData(RR_STATS_KEY,rrStats);
			setContextData("systemTaskStats", systemStats);
		}finally{
			// Finally order: alert if no confirmation arrived, close the recovery point, mark it
			// replicated if no error was flagged, return the disk safe while dsmd was still usable
			// for the marking, then close the channel.
			if((isErrorDuringExecution() == false) && (recoveryPointCompleted == false)) {
			    assureAlertError("Messages.remote-replication-failed",  "Messages.remote-server-never-confirmed-that-the-recovery-point-was-saved-successfully");
			}

			if (recoveryPoint != null) {
				recoveryPoint.close();
			}
			
			if(this.isErrorDuringExecution() == false) {
				markRecoveryPointAsReplicated();
			}

			returnDiskSafe();

			if(channel !=  null && channel.isOpen()) {
				try {
					channel.close();
				} catch (IOException e) {
				    logger.warn(e, "Messages.io-error-encountered-while-closing-channel");
				}
			}
		}
	}

	/**
	 * Sends the local agent id, then the target disk safe id as UTF-8 text (or a fixed default
	 * when there is none), and reads a four-byte status that must equal R1CTL_OK.
	 */
	protected void negotiateCTLConnection() throws AgentWorkerException{

		String sourceUuid = this.agent.getId().toString();
		String targetUuid = "00000000-0000-0000-0000-000000000000";
		
		// A target id that is null, or whose text is empty, leaves the fixed default string in
		// place.
		if(targetDiskSafeId !=  null && targetDiskSafeId.toString().length() > 0) {
			targetUuid = targetDiskSafeId.toString();
		}
		
		ByteBuffer sourceBuffer = ByteBuffer.wrap(sourceUuid.getBytes(Charset.forName("UTF-8")));
		ByteBuffer destinationBuffer = ByteBuffer.wrap(targetUuid.getBytes(Charset.forName("UTF-8")));
		// The status buffer is allocated at four bytes for a single int, which getInt reads in the
		// ByteBuffer default big-endian order.
		ByteBuffer status = ByteBuffer.allocate(4);
		
		try {
			channel.write(sourceBuffer);
			channel.write(destinationBuffer);
			channel.fullRead(status);

			int value = status.getInt();
			
			if(value != R1CTL_OK) {
				throw new AgentWorkerException("Messages.tough.link.not.available.at.this.time");
			}

		} catch (IOException e) {
			// IO and interrupt failures are both wrapped as AgentWorkerException, so the caller's
			// single catch covers them and flags the run as failed.
			throw new AgentWorkerException(e, "Messages.io-error-encountered-while-setting-up-tough-link");
		} catch (InterruptedException e) {
			throw new AgentWorkerException(e, "Messages.io-error-encountered-while-setting-up-tough-link");
		}
	}
	
	/**
	 * Returns true when the message loop should stop. A cancel flag, REFUSED_BUSY and
	 * REQUEST_ERROR are failures, REQUEST_FINISHED is a normal end, and any other response value
	 * returns false.
	 */
	protected boolean handleCommandResponse(CommonProto.CommandResponse response) {
		if(response.getCanceled()){
			this.assureAlertError(ctx, "Messages.remote-replication-failed", "Errors.Main.command-response-canceled");
			this.setErrorDuringExecution(true);
			return true;
		}else{
			switch(response.getResponse()){
				case REQUEST_FINISHED:
					return true;
				case REQUEST_ERROR:
                	handleCommandResponseError(response);
                	return true;
				case REFUSED_BUSY:
					this.assureAlertError(ctx, "Messages.remote-replication-failed", "Messages.remote-server-has-too-many-active-remote-replication-tasks");
					this.setErrorDuringExecution(true);
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Runs the request worker directly without setting lastWorker, so its cancellation is not
	 * checked by the loop; failures surface as AgentWorkerException.
	 */
	protected void sendReplicationRequest() throws AgentWorkerException, InterruptedException {
		RemoteReplicationSendRequestWorker wrkr = new RemoteReplicationSendRequestWorker(ctx, channel, dsmd, sourceDiskSafeId, targetDiskSafeId, recoveryPointId, recoveryPoint.getOsType(), recoveryPoint.getCreatedOnTimestamp().getTime(), createServerObject, createPolicyObject);
		wrkr.run();
	}
	
	/**
	 * Checks the remote's handshake answer against local state. It logs the remote's identity,
	 * adopts a new target disk safe id, and rejects the point if the remote is ahead of it or
	 * already holds it.
	 */
	protected void handleReadyForReplicationResponse(
			ReplicationProto.ReadyForReplicationResponse response)
			throws AgentWorkerException, RecoveryPointAlreadySentException {

		UUID originatingAgentUUID = null;

		if (diskSafePointer.getAgent()!=null) {
			originatingAgentUUID = diskSafePointer.getAgent().getId();
		}


		if (response.hasTargetSbmId()) {
			this.info("Messages.sending-data-to-sbm", new UUID(response.getTargetSbmId().getMostSignificantBits(), response.getTargetSbmId().getLeastSignificantBits()));
		}

		if (response.hasTargetSbmVersion()) {
			this.info("Messages.remote-server-is-running-version-build", Integer.valueOf(response.getTargetSbmVersion().getMajor()), Integer.valueOf(response.getTargetSbmVersion().getMinor()), Integer.valueOf(response.getTargetSbmVersion().getMaint()), Integer.valueOf(response.getTargetSbmVersion().getBuild()), response.getTargetSbmVersion().getBuildDateString());

		}

		// A mismatched or missing associated server id is only logged as a warning; replication
		// continues.
		if(response.hasAssociatedServerId()) {

			UUID objectServerId = new UUID(response.getAssociatedServerId().getMostSignificantBits(), response.getAssociatedServerId().getLeastSignificantBits());
			if(objectServerId.equals(originatingAgentUUID) == false) {
				this.logWarn("Messages.the-server-associated-with-the-target-disk-safe-has-a-different-id-than-the-origin", originatingAgentUUID, objectServerId);
			}
		} else if (originatingAgentUUID != null){

			this.logWarn("Messages.the-server-associated-with-the-target-disk-safe-has-a-different-id-than-the-origin", originatingAgentUUID, null);

		}

		// Outside big-sky builds, an id that differs from a known target id aborts the run. When
		// no target id was known, only the disk safe pointer is updated and merged; the
		// targetDiskSafeId field stays null.
		if (response.hasNewDiskSafeId()) {

			UUID newTargeId = new UUID(response.getNewDiskSafeId().getMostSignificantBits(), response.getNewDiskSafeId().getLeastSignificantBits());
			
			if(this.bigSkyBuild == false && targetDiskSafeId != null && newTargeId.equals(targetDiskSafeId) == false){
				throw new AgentWorkerException("Messages.target-disk-safe-id-from-remote-server-does-not-match-ours");
			}
			
			if(targetDiskSafeId == null) {
				diskSafePointer.setTargetDiskSafeId(newTargeId);
				try {
					DiskSafeFacade.make().mergeDiskSafePointer(diskSafePointer);
				} catch (DiskSafeException e) {
					throw new AgentWorkerException(e, "Messages.UI.could-not-save-changes-to-disk-safe");
				}
			}
		}

		if (response.hasLastKnownSourceRecoveryPointID()) {
			this.lastKnownSourceRecoveryPointId = response.getLastKnownSourceRecoveryPointID();
		}

		if (response.hasLastKnownSourceRecoveryPointDate()) {
			this.lastKnownSourceRecoveryPointDate = new Date(response.getLastKnownSourceRecoveryPointDate());
			// Equal dates pass. For example, a remote date of 10:00 against a local creation time
			// of 09:00 gives compareTo > 0, and the run aborts.
			if(this.lastKnownSourceRecoveryPointDate.compareTo(this.recoveryPoint.getCreatedOnTimestamp()) > 0) {
				throw new AgentWorkerException("Messages.remote-server-already-has-a-newer-recovery-point-than-the-one-were-trying-to-send");
			}
		}
		
		if(response.hasLastKnownSourceDiskSafeID()) {
			this.lastKnownSourceDiskSafeId = new UUID(response.getLastKnownSourceDiskSafeID().getMostSignificantBits(), response.getLastKnownSourceDiskSafeID().getLeastSignificantBits());
		}

		// the remote already holds this recovery point from this disk safe
		if (this.lastKnownSourceRecoveryPointId != null && this.lastKnownSourceRecoveryPointId.equals(this.recoveryPointId)
				&& this.lastKnownSourceDiskSafeId != null && this.lastKnownSourceDiskSafeId.equals(diskSafePointer.getId())) {
			// Caught in runV1's loop, which turns it into the cancelled-but-finished reply rather
			// than a failure.
			throw new RecoveryPointAlreadySentException();
		}
	}

	protected void sendDeviceList() throws AgentWorkerException, InterruptedException {
		lastWorker =  new RemoteReplicationSendDevicesWorker(ctx, channel, dsmd, recoveryPointId);
		lastWorker.run();
	}

	/**
	 * Either part of the remote's current key may be absent; each is converted to bytes only when
	 * its getter returns non-null, and otherwise stays null for the worker.
	 */
	protected void handleGetMetadataEncryptionKeyRequest(
			ReplicationProto.GetMetadataEncryptionKeyRequest req)
			throws AgentWorkerException, InterruptedException {

		byte[] encryptionKey = null;
		byte[] encryptionKeyChecksum = null;

		if(req.getCurrentKey() !=  null) {
			encryptionKey = req.getCurrentKey().toByteArray();
		}

		if(req.getCurrentChecksum() !=  null)
		{
			encryptionKeyChecksum =  req.getCurrentChecksum().toByteArray();
		}

		lastWorker =  new  RemoteReplicationSendEncryptionKeyWorker(ctx,channel,dsmd,recoveryPoint, encryptionKey, encryptionKeyChecksum);
		lastWorker.run();

	}

	protected void handleGetMetadataRecoveryPointDevicesRequest(
			ReplicationProto.GetMetadataRecoveryPointDevicesRequest msg)
			throws AgentWorkerException, InterruptedException {

		lastWorker =  new RemoteReplicationSendRecoveryPointDevicesWorker(ctx, channel, dsmd, recoveryPoint);
		lastWorker.run();

	}

	/**
	 * Sector and saved-policy requests pass the recovery point id, while most other handlers pass
	 * the open RecoveryPoint object.
	 */
	protected void handleSectorBackupRequest(SectorProto.SectorBackupRequest msg)
	throws AgentWorkerException, InterruptedException {

		lastWorker =  new RemoteReplicationSendSectorBackupWorker(ctx,channel,dsmd, recoveryPointId, msg);
		lastWorker.run();

	}

	/**
	 * The backup worker receives lastKnownSourceRecoveryPointId and rrStats, so it can use the
	 * same baseline as getTotalBlocks and update the progress counters.
	 */
	protected void handleBackupRequest(BackupProto.BackupRequest msg) throws AgentWorkerException, InterruptedException {
		lastWorker =  new RemoteReplicationSendBackupWorker(ctx,channel,dsmd,recoveryPoint, lastKnownSourceRecoveryPointId, msg,rrStats);
		lastWorker.run();
	}

	protected void handleGetMetadataDatabasesRequest(
			ReplicationProto.GetMetadataDatabasesRequest msg)
			throws AgentWorkerException, InterruptedException {
		RemoteReplicationSendDatabasesWorker wrk = new RemoteReplicationSendDatabasesWorker(ctx,channel,dsmd, recoveryPoint);
		lastWorker =  wrk;
		wrk.run();
		// Snapshot ids collected by this worker are added to vssSnapshotIds for a later VSS
		// XML-docs request.
		vssSnapshotIds.addAll(wrk.getVssSnapshotIds());
	}

	protected void handleGetMetadataVSSComponentsRequest(
			ReplicationProto.GetMetadataVSSComponentsRequest msg)
			throws AgentWorkerException, InterruptedException {
		RemoteReplicationSendVSSComponentsWorker wrk = new RemoteReplicationSendVSSComponentsWorker(ctx,channel,dsmd,recoveryPoint);
		lastWorker =  wrk;
		wrk.run();
		vssSnapshotIds.addAll(wrk.getVssSnapshotIds());
	}

	protected void handleGetMetadataVSSXMLDocsRequest(
			ReplicationProto.GetMetadataVSSXMLDocsRequest msg)
			throws AgentWorkerException, InterruptedException {
		// The worker receives only the ids gathered so far; if this request comes before the
		// database and component requests, the set holds fewer ids.
		lastWorker =  new  RemoteReplicationSendVSSXMLDocsWorker(ctx,channel,dsmd,recoveryPoint, vssSnapshotIds);
		lastWorker.run();
	}

	protected void handleGetMetadataControlPanelsRequest(
			ReplicationProto.GetMetadataControlPanelsRequest msg)
			throws AgentWorkerException, InterruptedException {
		lastWorker =  new RemoteReplicationSendControlPanelsWorker(ctx, channel, dsmd, recoveryPoint);
		lastWorker.run();
	}

	protected void handleGetMetadataRecoveryPointAttributesRequest(
			ReplicationProto.GetMetadataRecoveryPointAttributesRequest msg)
			throws AgentWorkerException, InterruptedException {
		lastWorker =  new RemoteReplicationSendRecoveryPointAttributesWorker(ctx, channel, dsmd, recoveryPoint);
		lastWorker.run();
	}

	protected void handleGetMetadataSavedPolicyAgentVolumeRequest(
			ReplicationProto.GetMetadataSavedPolicyAgentVolumeRequest msg)
			throws AgentWorkerException, InterruptedException {
		lastWorker = new RemoteReplicationSendSavedPolicyAgentVolumeWorker(ctx, channel, dsmd, recoveryPointId);
		lastWorker.run();
	}

	protected void handleGetRetentionSettingsRequest(
			ReplicationProto.GetRetentionSettingsRequest msg)
			throws AgentWorkerException, InterruptedException {
		lastWorker =  new RemoteReplicationSendRetentionSettingsWorker(ctx, channel, dsmd, recoveryPointId, diskSafePointer);
		lastWorker.run();

	}

	// getTotalBlocks adds each device's count to the running total kept in rrStats
	public void countTotalBlocksToBeReplicated() 
			throws AgentWorkerException, InterruptedException {
  	  
		// The starting total is the current stats value. If a block-store error interrupts the
		// loop, the finally block saves the total reached by the last device that finished
		// counting.
		long networkBlocks = this.rrStats.getNetworkTotalBlocks();
		
	  	try{
	  
	  	  String deviceId = "";
	  	  
	  	  DiskSafeSizeStats diskSafeSizeStats = dsmd.getSizeStats();
	  	  
	  	  // The whole disk safe's block count is stored as a separate figure before the per-device
	  	  // count begins.
	  	  rrStats.setDsTotalBlocks(diskSafeSizeStats.getBlocksInDiskSafe());
	  	  setContextData(RR_STATS_KEY,rrStats);
	  	  
		  for (RecoveryPointMembership rpm: dsmd.getRecoveryPointMemberships(recoveryPointId)) {
				// Partition-table devices are skipped and add nothing to the total.
				if (rpm.getDevice().isPartitionTableContentType()) {
					continue;
				}
				
	  	        deviceId = rpm.getDevice().getUniqueID();
	  	        Long bsRPId = rpm.getBlockStoreRPID();
	  	  
	  	        Rx blockStore = recoveryPoint.getRecoveryPointReader(rpm, null).getRecoveryPointReader();
		  	  
	  	        // Each call starts from the total already in rrStats and stores its new sum there.
	  	        // Example: a start of 0, then device A with 40 blocks gives 40, and device B with
	  	        // 60 gives 100.
	  	        networkBlocks = getTotalBlocks(blockStore, deviceId, bsRPId);
		  	
	  	    }
	  	}catch(BlockStoreException e){
	  	    throw new AgentWorkerException(e, "Errors.Blockstore.could-not-open-or-create-block-store");
	  	}catch(MetaDataException e){
		    // A metadata failure is reported but not rethrown; the finally block still writes
		    // whatever total was reached.
		    this.assureAlertErrorWithException(e, "Errors.Main.could-not-read-disksafe-statistics", "Errors.Main.could-not-read-disk-safe-metadata");
		}finally{
	  	  rrStats.setNetworkTotalBlocks(networkBlocks);
	  	  setContextData(RR_STATS_KEY,rrStats);
    	}
    	
	}
	
	// counts the blocks written since the last recovery point known to the remote server
	public long getTotalBlocks(Rx blockStore, String uniqueID, Long blockStoreRPID) 
			throws AgentWorkerException, InterruptedException {

	    Ro iterator = null;
		// The count builds on the running total in rrStats rather than starting at zero.
		long total = this.rrStats.getNetworkTotalBlocks();
		long oldDeviceBlockstoreID = -1;
		
		if(lastKnownSourceRecoveryPointId != null){
			// The archived block store id is looked up for the remote's last known point; it stays
			// -1 only if that id is null.
			oldDeviceBlockstoreID = dsmd.getArchivedBlockStoreID(lastKnownSourceRecoveryPointId, uniqueID);
		}

		try{
			iterator = blockStore.getExtentIterator(blockStoreRPID);
			
			// The loop ends when the iterator reports it is finished or when next returns null.
			while (iterator.isFinished() == false) {
				checkInterrupt();
				
				Rrb ex = iterator.next();
				if (ex == null) {
					break;
				}
				// Each block from ex.Ra up to but not including ex.Ra + ex.Rb is checked. For
				// example, Ra = 100 and Rb = 3 checks blocks 100, 101 and 102.
				for (long curBlock = ex.Ra; curBlock < ex.Ra + ex.Rb; curBlock++) {			
					// Checking for an interrupt on every block lets a cancel stop a long count
					// partway through.
					checkInterrupt();
					
					// A block is counted only when readBlockSinceRp returns non-null for the
					// archived id found above.
					if (blockStore.readBlockSinceRp(curBlock, oldDeviceBlockstoreID) != null) {
						total++;
					}
				}
			}	
			rrStats.setNetworkTotalBlocks(total);
			
		}catch(BlockStoreException e){
			throw new AgentWorkerException(e);
		}
		finally{
			// The iterator is closed on every exit, including a BlockStoreException or an
			// interrupt.
			if (iterator != null) {
				iterator.close();
			}
		}
		
		return total;
	}
	
	@Override
	public boolean scheduleable() {
		return true;
	}
	
	/**
	 * A checked exception with no fields, used only to signal from
	 * handleReadyForReplicationResponse to the runV1 loop that the remote already holds the point.
	 */
	private static class RecoveryPointAlreadySentException extends Exception {

		private static final long serialVersionUID = 1L;
	}
}
