/*
 * Reads SQL Server VSS components from an agent over the channel and turns them into
 * database-instance and database metadata. run optionally sends a discovery request and waits for
 * REQUEST_OK, then reads messages until REQUEST_DONE, then in discovery mode waits for one more
 * REQUEST_OK. Discovery mode only fills instanceMap for getDiscoveredInstanceList. Otherwise
 * instances and databases are looked up and persisted in the disk safe metadata for the recovery
 * point. The successful, isMVSRequired and noEligibleDevice flags are set while reading and are
 * meant to be read afterwards through the getters.
 */
package com.dalralin.backup.server.worker.db.sqlserver;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.VssComponentProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentReceiveComponentsWorker extends BasicAgentWorker {

	/**
	 * Starts true. Cleared when a non-discovery component has its data and log files on different
	 * drives, or when a component response other than REQUEST_DONE arrives.
	 */
	private boolean successful = true;
	/**
	 * Set when both of a component's split drives appear in _backupPathList.
	 */
	private boolean isMVSRequired = false;
	/**
	 * Set when at least one of a component's split drives is absent from _backupPathList.
	 */
	private boolean noEligibleDevice = false;

	/**
	 * Holds the instance for the component being handled and is reassigned on every component.
	 */
	SQLServerDatabaseInstance sqlServerDatabaseInstance = null;
	/**
	 * An entry is created the first time a logical path appears, so later components with that
	 * path neither reload nor re-persist the instance.
	 */
	Map<String,SQLServerDatabaseInstance> instanceMap = new HashMap<String,SQLServerDatabaseInstance>();   //Maps instances by logical path
	private RecoveryPoint _recoveryPoint;
	private DiskSafeMetaData _dsmd; 
	/**
	 * When true, a request is sent first and nothing is persisted.
	 */
	private boolean _discover = false;
	/**
	 * Entries match only if they equal the lowercased first three characters of a file path, such
	 * as c:\. A null list skips the drive check.
	 */
	private List<String> _backupPathList;
	//System databases whose components are skipped
	private final List<String> blackListedDBs = Arrays.asList("master", "msdb", "model", "tempdb");

	/**
	 * Delegates with a null execution context.
	 */
	public AgentReceiveComponentsWorker(AgentChannel channel, RecoveryPoint rp, DiskSafeMetaData dsmd, boolean discover, List<String> backupPathList) {
		this(null, channel, rp, dsmd, discover, backupPathList);
	}

	public AgentReceiveComponentsWorker(
			TaskExecutionContext ctx,
			AgentChannel channel, RecoveryPoint rp,
			DiskSafeMetaData dsmd,
			boolean discover,
			List<String> backupPathList) {
		super(ctx, channel);
		_recoveryPoint = rp;
		_dsmd = dsmd;
		_discover = discover;
		_backupPathList = backupPathList;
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
	public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException, InterruptedException {

	}

	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		checkInterrupt();
		try {
			if (_discover)
				sendComponentRequest();
			
			receiveComponents();
			
			if (_discover)
				waitForResponseOK();
			
		} catch (IOException e) {

			// Channel I/O failures from any step are wrapped with this message key.
			throw new AgentWorkerException(e,
					"Error.Main.failed-to-get-all-the-databases");
		}
	}

	
	/**
	 * Restricts discovery to the SqlServerWriter by turning off allWriters, then blocks until the
	 * agent acknowledges the request.
	 */
	private void sendComponentRequest() throws IOException, InterruptedException, AgentWorkerException{
		setVerboseRunningStatus("Labels.UI.sending-finish-restore-request");
		VssComponentProto.VssComponentDisco.Builder vcdb = VssComponentProto.VssComponentDisco.newBuilder();
		vcdb.setAllWriters(false);
		vcdb.addWriterNames("SqlServerWriter");
		MasterProto.MasterMessage.Builder msgb = MasterProto.MasterMessage.newBuilder();
		msgb.setVssComponentDisco(vcdb);
		getChannel().write(msgb.build());

		waitForResponseOK();
	}
	
	/**
	 * Reads exactly one message and checks for interrupts on both sides of the blocking read.
	 */
	private void waitForResponseOK() throws InterruptedException, AgentWorkerException, IOException{

		checkInterrupt();
		MasterProto.MasterMessage msg = null;
		setVerboseRunningStatus("Messages.Main.waiting-for-agent-to-accept-request");
		msg = _channel.read();
		checkInterrupt();
		exceptionIfNotExpectedCommandResponse(msg,CommonProto.CommandResponse.eResponse.REQUEST_OK);
	}
	
	/**
	 * Exact, case-sensitive match, so a name such as MASTER is not skipped.
	 */
	protected Boolean isDBBlackListed (String vssComponentName) {
		return blackListedDBs.contains(vssComponentName);
	}

	public void receiveComponents() throws InterruptedException,
	IOException, AgentWorkerException {
		checkInterrupt();
		MasterProto.MasterMessage msg = null;

		while (true) {
			checkInterrupt();
			msg = _channel.read();
			checkInterrupt();

			// One stream message can carry many components, and several stream messages may arrive
			// before REQUEST_DONE.
			if (msg.hasVssComponentStream()) {
				
				setRunningStatusAndLogInfo("Messages.Main.backup-state-receiving-vss-components");
				for (VssComponentProto.VssComponent comp : msg.getVssComponentStream()
						.getComponentList()) {
					checkInterrupt();
					if (this.isDBBlackListed(comp.getComponentName()))
						continue;

					// Drive checks apply only outside discovery and only to components the agent
					// reports as unsuccessful.
					if (!_discover && !comp.getSuccessfull()) {
						List<String> backupPathList = comp.getBackupPathListList();
						String mdfDrive = "";
						String ldfDrive = "";
						for (String fullPath : backupPathList) {
							// For D:\Data\a.mdf, drive is D:\ (stored lowercased as d:\) and
							// fileName is a.mdf. If several mdf files are listed, the last one
							// wins.
							String drive = fullPath.substring(0, 3);
							String fileName = fullPath.substring(fullPath.lastIndexOf('\\') + 1, fullPath.length());
							// When no mdf or ldf file is found, both drives stay empty and equal,
							// so the component is handled normally below.
							if(fileName.toLowerCase().endsWith("mdf")) {
								mdfDrive = drive.toLowerCase();
							} else if(fileName.toLowerCase().endsWith("ldf")) {
								ldfDrive = drive.toLowerCase();
							}
						}
						
						// MDF and LDF files are on different drives: flag whether both drives are eligible
						if(!ldfDrive.equals(mdfDrive) && _backupPathList != null) {
							// If both are eligible
							if(_backupPathList.contains(ldfDrive) && _backupPathList.contains(mdfDrive)) {
								// Example: mdf on d:\, ldf on e:\. With list [d:\, e:\] this flag
								// is set; with [d:\] noEligibleDevice is set. Either way the
								// component is skipped with no metadata.
								isMVSRequired = true;
							} else if(_backupPathList.contains(ldfDrive) == false || _backupPathList.contains(mdfDrive) == false) {
								//If either is not eligible
								noEligibleDevice = true;
							}
							
							successful = false;
							continue;
						}
					}

					// Gets the Instance from the Map, if it exists, if not,
					// then grab it from DB Metadata
					if (instanceMap.containsKey(comp.getLogicalPath()) == false) {
						if (!_discover){
							// Reuses an instance already stored for this recovery point, recording
							// the component's snapshot id only if it is not yet present.
							sqlServerDatabaseInstance = _dsmd.getDatabaseInstanceByNameAndRecoveryPoint(comp.getLogicalPath(), _recoveryPoint);
							if (sqlServerDatabaseInstance == null){
								sqlServerDatabaseInstance = new SQLServerDatabaseInstance();
							}
								
							if (!sqlServerDatabaseInstance.getVSSSnapShotIDs().contains(comp.getVssSnapshotID())){
								sqlServerDatabaseInstance.getVSSSnapShotIDs().add(comp.getVssSnapshotID());
							}
							
						} else {
							sqlServerDatabaseInstance = new SQLServerDatabaseInstance();
						}
						// Runs on fetched instances too, so any existing configuration is replaced
						// by an empty map.
						sqlServerDatabaseInstance.setName(comp.getLogicalPath());
						sqlServerDatabaseInstance.setInstanceID(comp.getInstanceID());
						sqlServerDatabaseInstance.setRecoveryPoint(_recoveryPoint);
						sqlServerDatabaseInstance.setConfiguration(new HashMap<String, String>());
						instanceMap.put(comp.getLogicalPath(), sqlServerDatabaseInstance);
						if(!_discover){
							// Persisted once per logical path within a run.
							_dsmd.persistObject(sqlServerDatabaseInstance);
						}
					} else {
						sqlServerDatabaseInstance = instanceMap.get(comp
								.getLogicalPath());
					}

					// Discovery never creates databases. Otherwise a database already stored under
					// this instance and component name is not added again.
					if (_discover || _dsmd.getDatabase(sqlServerDatabaseInstance,
							comp.getComponentName()) != null) {
						continue;
					} else {
						// Copies the component's identifiers, paths, snapshot id and writer
						// details into a new persisted database record.
						SQLServerDatabase sqlServerDatabase = new SQLServerDatabase(
								sqlServerDatabaseInstance,
								comp.getComponentName());
						sqlServerDatabase.setComponentID(comp.getComponentID());
						sqlServerDatabase.setBackupPathList(comp.getBackupPathListList());
						sqlServerDatabase.setFullPath(comp.getFullPath());
						sqlServerDatabase.setLogicalPath(comp.getLogicalPath());
						sqlServerDatabase.setVSSSnapshotIDs(comp.getVssSnapshotID());
						sqlServerDatabase.setWriterName(comp.getWriterName());
						sqlServerDatabase.setWriterId(comp.getWriterId());
						sqlServerDatabase.setType(comp.getType());
						_dsmd.persistObject(sqlServerDatabase);
					}
				}

				// We should only receive the component before the finish call
			} else if (msg.hasVssComponentResponse()) {
				// Only REQUEST_DONE ends the loop. Any other response clears successful before
				// unrecognizedMessageException is called.
				if (msg.getVssComponentResponse().getResponse()
						.equals(VssComponentProto.VssComponentResponse.compResponse.REQUEST_DONE))
					break;
				else {
					successful = false;
					unrecognizedMessageException();
				}
			} else {
				// Reached for any message carrying neither a component stream nor a component
				// response.
				unrecognizedMessageException();
			}
		}
	}

	public Boolean getSuccessful() {
		return successful;
	}

	public Boolean getNoEligibleDevice() {
		return noEligibleDevice;
	}

	public Boolean getIsMVSRequired() {
		return isMVSRequired;
	}

	/**
	 * Builds one SQLSERVER spec per entry in instanceMap, carrying only the name. Order follows
	 * HashMap iteration. The list is empty when no component reached instance handling.
	 */
	public List<DatabaseInstanceSpec> getDiscoveredInstanceList() {
		List<DatabaseInstanceSpec> list = new ArrayList<DatabaseInstanceSpec>();

		for (Map.Entry<String, SQLServerDatabaseInstance> entry : instanceMap
				.entrySet()) {
			DatabaseInstanceSpec dbInstSpec = new DatabaseInstanceSpec();
			dbInstSpec.setType(SupportedDatabaseType.SQLSERVER);
			dbInstSpec.setName(entry.getValue().getName());
			list.add(dbInstSpec);
		}

		return list;
	}

}
