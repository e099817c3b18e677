/*
 * Base for workers that restore selected components of a recovery point to an agent over an agent
 * channel; subclasses name the writer through getWriterName. setUp fills the component count and
 * XML block count, and it must run before the start request, which sends both. Each send wrapper
 * writes or delegates one step, then blocks for one reply that must be REQUEST_OK, keeping it in
 * responseMsg. The random session key ties the start and finish requests together, and the success
 * flag gathers failures from component sending and file restore.
 */
package com.dalralin.backup.server.worker.component;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentRestoreFilesWorker;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ComponentRestoreWorker extends BasicAgentWorker
{
	protected RecoveryPoint _recoveryPoint;
	protected Long _numberofComponents;
	protected Long _vssXMLBlockIDCount;
	protected List<AgentSendVSSComponentsWorker.RestoreWrapper> _selectedDatabase;
	protected DiskSafeMetaData _dsmd = null;
	protected String _vssSnapshotID;
	/**
	 * Created once per worker, so every start and finish request from this instance carries the
	 * same restore ID.
	 */
	protected final UUID _restoreSessionKey = UUID.randomUUID();
	protected CommonProto.SystemVersionInfo.OsFlags _osFlags;
	protected FileRestoreSpec _fileRestoreSpec;
	/**
	 * Starts true; restoreFiles clears it on any component failure, and sendComponents overwrites
	 * it with the component worker's result, so whichever runs later decides the final value.
	 */
	protected boolean success = true;
	/**
	 * Holds the latest agent reply; each send wrapper replaces it.
	 */
	protected MasterProto.MasterMessage responseMsg = null;
	

	public ComponentRestoreWorker(AgentChannel channel,
			DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint, List<AgentSendVSSComponentsWorker.RestoreWrapper> selectedServers, String vssSnapShotID, CommonProto.SystemVersionInfo.OsFlags osFlags, FileRestoreSpec fileRestoreSpec) {
		// Delegates with a null task execution context.
		this(null, channel, dsmd,recoveryPoint,selectedServers,vssSnapShotID,osFlags, fileRestoreSpec);
		
	}

	public ComponentRestoreWorker(TaskExecutionContext ctx, AgentChannel channel, DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint, List<AgentSendVSSComponentsWorker.RestoreWrapper> selectedServers, String vssSnapShotID, CommonProto.SystemVersionInfo.OsFlags osFlags, FileRestoreSpec fileRestoreSpec) {
		super(ctx, channel);
		_recoveryPoint = recoveryPoint;
		_dsmd = dsmd;
		_vssSnapshotID = vssSnapShotID;
		_selectedDatabase = selectedServers;
		_osFlags = osFlags;
		_fileRestoreSpec = fileRestoreSpec;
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
	public void acceptMessage(MasterProto.MasterMessage msg) throws AgentWorkerException, InterruptedException {
		
	}

	public abstract String getWriterName();
	
	/**
	 * Reuses the shared _fileRestoreSpec, overwriting its base path, tokens and target on every
	 * call, so calls must not overlap. A null or empty alternate location falls back to basePath,
	 * which restores the file into its original directory.
	 */
	private void restoreDatabaseFiles(String basePath, List<String> childTokens, String alternateLocation) throws AgentWorkerException, InterruptedException {

		checkInterrupt();
		saveTaskExecutionContext();
		
		_fileRestoreSpec.setBasePath(basePath);
		_fileRestoreSpec.setChildTokens(childTokens);
		if(alternateLocation!=null && !alternateLocation.isEmpty()){
			_fileRestoreSpec.setAlternateLocation(alternateLocation);
		}else{
			 _fileRestoreSpec.setAlternateLocation(basePath);
		}


		// Logs only the first token; restoreFiles always passes a list with exactly one.
		info("Messages.Main.restoring-files-for", (Serializable) _fileRestoreSpec.getChildTokens().get(0));

		FileRestoreStats stats = null;
		// Stats are keyed by the context ID and stored under "fileRestoreStats" before the context
		// is saved, so the entry exists while files transfer.
		stats = new FileRestoreStats(ctx.getId());
		try {
			stats.setRecoveryPointCreatedOnTimeStamp(_recoveryPoint.getCreatedOnTimestamp());
			
			stats.startedEstimate();
			setContextData("fileRestoreStats", stats);
			saveTaskExecutionContext();
			
			stats.finishedEstimate();
			checkInterrupt();
		
			// Only an exact Windows flag selects a Windows restore; any other value, null
			// included, gives false.
			boolean doWindowsRestore = _osFlags == CommonProto.SystemVersionInfo.OsFlags.Windows;

			_fileRestoreSpec.setWindows(doWindowsRestore);

			AgentRestoreFilesWorker w = new AgentRestoreFilesWorker(ctx, _fileRestoreSpec, stats, this.getChannel(), doWindowsRestore,_recoveryPoint);
			
			checkInterrupt();
			w.run();
			
			stats.finishedTransfer();
			// Each call asks for a single file, so any restored count other than one is treated as
			// failure.
			if(w.getTotalFilesRestored().intValue()!=1){
				throw new AgentWorkerException("Labels.UI.file-restore-files-failed");
			}
		} finally {
			// Runs even when the transfer throws, so the stored stats always get their end timing.
			if (stats != null) {
				stats.endTiming();
				setContextData("fileRestoreStats", stats);
			}
		}
		
	}

	/**
	 * Each entry maps a full source path to an alternate location. Components whose state is
	 * already false are skipped. A failure stops the rest of that component's files, marks the
	 * component and the worker failed, raises an alert, then moves on to the next component. An
	 * interrupt seen inside the try is handled like any other failure; only the check at the top
	 * of the outer loop propagates it.
	 */
	protected void restoreFiles(List<AgentSendVSSComponentsWorker.RestoreWrapper> restoreWrapperList) throws InterruptedException{
			info("Messages.Main.restoring-needed-files-for-components");
			
			for(AgentSendVSSComponentsWorker.RestoreWrapper r:restoreWrapperList){
				checkInterrupt();
				if(r.getState()){
					try {
						
						for (Map.Entry<String, String> items : r.getFileMap().entrySet()) {
							checkInterrupt();
							// split the key into its directory and file name at the last backslash
							String restoreBasePath = items.getKey().substring(0,items.getKey().lastIndexOf('\\'));
							// Example: key "C:\Data\db.mdf" gives base "C:\Data" and token
							// "db.mdf". A key with no backslash makes substring(0, -1) throw, and
							// the catch below counts that as a component failure.
							String restoreToken = items.getKey().substring(items.getKey().lastIndexOf('\\') + 1, items.getKey().length());
							List<String> childTokens = new ArrayList<String>();
							childTokens.add(restoreToken);
							
							restoreDatabaseFiles(restoreBasePath, childTokens,items.getValue() );
						}
						
					}catch(Exception e){
						this.setSuccess(false);
						r.setState(false); // mark the component as failed
						alertErrorWithException(e, "Alerts.Main.could-not-perform-restore",
								"Errors.Main.failed-to-restore-files-for-component", r.getID().getName());
					}
				}
			
			}
	}
	
	/**
	 * Writes without waiting; the wrapper reads the reply. The request sends this worker's one
	 * writer name along with the component count and XML block count.
	 */
	private void sendComponentStartRestoreRequest() throws IOException, InterruptedException {

		setVerboseRunningStatus("Messages.Main.sending-restore-request");
		RestoreProto.ComponentStartRestoreRequest.Builder builder = RestoreProto.ComponentStartRestoreRequest.newBuilder();
		builder.setComponentCount(_numberofComponents);
		builder.setRestoreID(_restoreSessionKey.toString());
		builder.setSnapshotId(_vssSnapshotID);
		builder.setXmlFileBlockCount(_vssXMLBlockIDCount);
		builder.addWriterNames(this.getWriterName());

		MasterProto.MasterMessage.Builder msg = MasterProto.MasterMessage.newBuilder();
		msg.setComponentStartRestoreRequest(builder);

		this.getChannel().write(msg.build());

	}
	
	/**
	 * Needs only the session key and snapshot ID to tell the agent which restore to close.
	 */
	private void sendComponentFinishRestoreRequest() throws IOException, InterruptedException {

		setVerboseRunningStatus("Labels.UI.sending-finish-restore-request");
		RestoreProto.ComponentFinishRestoreRequest.Builder builder = RestoreProto.ComponentFinishRestoreRequest.newBuilder();
		builder.setRestoreID(_restoreSessionKey.toString());
		builder.setSnapshotId(_vssSnapshotID);

		MasterProto.MasterMessage.Builder msg = MasterProto.MasterMessage.newBuilder();
		msg.setComponentFinishRestoreRequest(builder);

		this.getChannel().write(msg.build());
	}
	
	/**
	 * IO errors and interrupts are wrapped with the same message key. A reply other than
	 * REQUEST_OK is rejected by exceptionIfNotExpectedCommandResponse.
	 */
	protected void sendComponentStartRestoreRequestWrapper() throws AgentWorkerException{
		try {
			sendComponentStartRestoreRequest();
			checkInterrupt();

			setVerboseRunningStatus("Messages.Main.waiting-for-agent-to-accept-request");
			responseMsg = _channel.read();
			checkInterrupt();
			this.exceptionIfNotExpectedCommandResponse(responseMsg, CommonProto.CommandResponse.eResponse.REQUEST_OK);
		}catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-to-send-restore-request");
		} catch (InterruptedException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-to-send-restore-request");
		} 
		
	}
	
	/**
	 * AgentSendVSSFileWorker sends the XML document for this snapshot and recovery point on the
	 * same channel; this method then waits for the agent to acknowledge it.
	 */
	protected void sendVSSXMLFile() throws AgentWorkerException{
		try {
			AgentSendVSSFileWorker w = new AgentSendVSSFileWorker(ctx, this._channel, this._dsmd, _recoveryPoint, _vssSnapshotID);
			w.run();
			checkInterrupt();

			setVerboseRunningStatus("Messages.Main.waiting-for-agent-to-accept-request");
			responseMsg = _channel.read();
			checkInterrupt();
			this.exceptionIfNotExpectedCommandResponse(responseMsg, CommonProto.CommandResponse.eResponse.REQUEST_OK);
		}catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-to-restore-vss-doc");
		} catch (InterruptedException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-to-restore-vss-doc");
		} 
		
	}
	
	protected void sendComponentFinishRestoreRequestWrapper() throws AgentWorkerException{
		try {
			sendComponentFinishRestoreRequest();
			checkInterrupt();
			
			setVerboseRunningStatus("Messages.Main.waiting-for-agent-to-accept-request");
			responseMsg = _channel.read();
			checkInterrupt();
			this.exceptionIfNotExpectedCommandResponse(responseMsg, CommonProto.CommandResponse.eResponse.REQUEST_OK);
		}catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-to-finish-restore-request");
		} catch (InterruptedException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-to-finish-restore-request");
		} 
		
	}

	
	/**
	 * The component worker's result is copied into success before the reply is read, so it is kept
	 * even if the acknowledgement fails.
	 */
	protected void sendComponents( AgentSendVSSComponentsWorker w ) throws AgentWorkerException{
		try {
			w.run();
			this.setSuccess(w.getSuccess());
			checkInterrupt();

			setVerboseRunningStatus("Messages.Main.waiting-for-agent-to-accept-request");
			responseMsg = _channel.read();
			checkInterrupt();
			this.exceptionIfNotExpectedCommandResponse(responseMsg, CommonProto.CommandResponse.eResponse.REQUEST_OK);
		}catch (IOException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-to-restore-vss-components");
		} catch (InterruptedException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-to-restore-vss-components");
		} 
		
		
	}
	
	protected void setUp(){
		// The component count is the number of selected entries, so an empty selection sends zero.
		_numberofComponents = (long) _selectedDatabase.size();
		// The block count comes from the disk safe metadata for this snapshot and recovery point.
		_vssXMLBlockIDCount = this._dsmd.getVSSXMLBlockCount(this._vssSnapshotID, _recoveryPoint);
	}

	public boolean getSuccess(){
		return this.success;
	}
	
	public void setSuccess(boolean s){
		this.success = s;
	}
	
}
