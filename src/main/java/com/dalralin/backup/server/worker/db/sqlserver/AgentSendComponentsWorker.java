/*
 * Sends a restore request for selected SQL Server databases to an agent as VSS components and
 * records each database's outcome in task history and restore statistics. run() builds one
 * component per selected database from the disk safe metadata, with alternate name and file-path
 * options, and sends them in batches of ten, then one end-of-stream message. Without a
 * failed-database list, each batch waits for the agent's reply, and components reported as failed
 * are removed from the backup-path map, alerted and saved as failed. With such a list, outcomes
 * are saved while building and no replies are read.
 */
package com.dalralin.backup.server.worker.db.sqlserver;

import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.VssComponentProto.VssComponent;
import com.dalralin.backup.server.net.VssComponentProto.VssComponentStream;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreStats;
import com.dalralin.backup.server.task.DatabaseRestoreTask.SQLServerRestoreWrapper;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BasicAgentWorker;
import com.dalralin.backup.server.worker.IAgentWorker.WorkerState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentSendComponentsWorker extends BasicAgentWorker {
	private DatabaseInstance _dbInstance;
	private List<SQLServerRestoreWrapper> _selectedDatabase;
	private DiskSafeMetaData _dsmd;
	/**
	 * Replaced by the constructor argument; a null list puts the worker in the mode that reads and
	 * checks the agent's replies.
	 */
	private List<DatabasePK> _failedComponentList = new ArrayList<DatabasePK>();
	/**
	 * Holds the backup file paths of each component sent; entries are removed when the agent
	 * reports that component as failed.
	 */
	private Map<SQLServerRestoreWrapper, Collection<String>> mapOfComponentWithFilePath = new HashMap<SQLServerRestoreWrapper, Collection<String>>();
	/**
	 * Component ID to wrapper lookup for the batch in flight only, so replies are matched against
	 * that batch.
	 */
	private Map<String, SQLServerRestoreWrapper> componentIDWithDbPKMap = new HashMap<String, SQLServerRestoreWrapper>();
	private DatabaseRestoreStats _dbRestoreStats;
	/**
	 * Starts true and turns false once the agent reports any component as unsuccessful.
	 */
	private boolean success = true;

	public AgentSendComponentsWorker(AgentChannel channel,
			DatabaseInstance dbInstance, List<SQLServerRestoreWrapper> list,
			DiskSafeMetaData dsmd, List<DatabasePK> failedComponentList,
			DatabaseRestoreStats dbRestoreStats) {
		this(null, channel, dbInstance, list, dsmd, failedComponentList,
				dbRestoreStats);
	}

	public AgentSendComponentsWorker(TaskExecutionContext taskCTX,
			AgentChannel channel, DatabaseInstance dbInstance,
			List<SQLServerRestoreWrapper> list, DiskSafeMetaData dsmd,
			List<DatabasePK> failedComponentList,
			DatabaseRestoreStats dbRestoreStats) {
		super(taskCTX, channel);
		this._dbInstance = dbInstance;
		this._selectedDatabase = list;
		this._dsmd = dsmd;
		this._failedComponentList = failedComponentList;
		this._dbRestoreStats = dbRestoreStats;
	}

	@Override
	public void fire() throws AgentWorkerException, InterruptedException {

	}

	@Override
	public boolean requiresAuthentication() {
		return false;
	}

	@Override
	public WorkerState getWorkerState() {
		return null;
	}

	@Override
	public void acceptMessage(MasterMessage jobMessage)
			throws AgentWorkerException, InterruptedException {

	}
	

	/**
	 * Rebuilds a wrapper from the agent's component name and this instance; with no alternate name
	 * set, the target name is recorded as that same component name.
	 */
	public void saveToTaskHistoryContext(VssComponent component, Boolean successful) {
		SQLServerRestoreWrapper rw = new SQLServerRestoreWrapper();
		rw.setID(new DatabasePK(component.getComponentName(), _dbInstance));
		saveToTaskHistoryContext(rw, successful);
	}
	public void saveToTaskHistoryContext(SQLServerRestoreWrapper component,
			Boolean successful) {
		// Records source name, target name (the alternate name when set, else the source name) and
		// success flags, bumps the matching restore counter, then persists; a persistence failure
		// raises an alert instead of stopping the restore.
		RestoredDatabase restoredDb = new RestoredDatabase(this.ctx, component
				.getID().getName());
		if (component.getAlternateDatabaseName() != null) {
			restoredDb.setTargetDatabaseName(component.getAlternateDatabaseName());
		} else {
			restoredDb.setTargetDatabaseName(component.getID().getName());
		}
		if (successful) {
			restoredDb.setSuccessful(true);
			restoredDb.setAllChildrenSuccessful(true);
			this._dbRestoreStats.incrementDatabasesRestored();
		} else {
			restoredDb.setSuccessful(false);
			restoredDb.setAllChildrenSuccessful(false);
			this._dbRestoreStats.incrementDatabasesFailed();
		}
		restoredDb.setDisplayAllDetails(false);
		try {
			EntityManagerFacade.persistPOJO(restoredDb);
		} catch (PersistenceException e) {
			assureAlertErrorWithException(
					e,
					"Alerts.Main.errors-encountered-during-database-restore",
					"Messages.Main.failed-to-save-database-restore-status");
		}
	}

	private void sendAndVerifyVSSXMLComponentRestoreRequest(
			VssComponentStream.Builder streamBuilder)
			throws IOException, InterruptedException, AgentWorkerException {
		MasterMessage.Builder inMessageBuilder = MasterMessage.newBuilder();
		// Each batch message is marked as not the end of stream; run() sends the end-of-stream
		// marker separately after the last batch.
		streamBuilder.setIsEndOfStream(false);		
		inMessageBuilder.setVssComponentStream(streamBuilder);
		getChannel().write(inMessageBuilder.build());
		VssComponentStream.newBuilder();
		MasterMessage.newBuilder();

		// With a failed-component list supplied, outcomes were already saved in run(), so no reply
		// is awaited.
		if (_failedComponentList != null) {
			return;
		}

		checkInterrupt();
		MasterMessage response = null;
		// Anything other than a component stream reply goes to unrecognizedMessageException(); an
		// end-of-stream reply ends the wait without changing any result.
		while (true) {
			checkInterrupt();
			response = _channel.read();
			checkInterrupt();

			if (response.hasVssComponentStream()) {
				setRunningStatusAndLogInfo("Messages.Main.sending-vss-components");
				VssComponentStream outComponentStream = response
						.getVssComponentStream();
				if (outComponentStream.getIsEndOfStream()) {
					break;
				} else {
					List<VssComponent> list = response.getVssComponentStream()
							.getComponentList();
					for (VssComponent component : list) {
						checkInterrupt();
						// Any reported failure clears the success flag, but only components whose
						// ID belongs to the current batch are removed, alerted and saved as
						// failed.
						if (!component.getSuccessfull()) {
							this.success = false;
							if (componentIDWithDbPKMap.containsKey(component
									.getComponentID())) {
								mapOfComponentWithFilePath
										.remove(componentIDWithDbPKMap
												.get(component.getComponentID()));
								assureAlertError(
										"Alerts.Main.could-not-restore-database",
										"Errors.Main.sql-server-errors-during-database-restore",
										component.getComponentName());
								saveToTaskHistoryContext(component, false);

							}
						}						
					}
					if(_failedComponentList != null){
						continue;
					}
					else{
						break;
					}							
				}
			} else {
				unrecognizedMessageException();
			}

		}
	}

	@Override
	public void run() throws AgentWorkerException {
		try {

			setVerboseRunningStatus("Messages.Main.sending-vss-component-restore-request");
			MasterMessage.Builder inMessageBuilder = MasterMessage
					.newBuilder();
			VssComponentStream.Builder componentStreamBuilder = VssComponentStream
					.newBuilder();		

			VssComponent.Builder componentBuilder = null;
			SQLServerDatabase sqlDatabase = null;			
			for (SQLServerRestoreWrapper Queryrw : _selectedDatabase) {
				componentBuilder = VssComponent.newBuilder();										
				sqlDatabase = (SQLServerDatabase) _dsmd
						.getDatabase(Queryrw.getID());
				componentBuilder
						.setComponentID(sqlDatabase.getComponentID());
				componentBuilder.setComponentName(sqlDatabase.getName());
				// restore under the alternate database name, if one was given
				if (Queryrw.getAlternateDatabaseName() != null) {
					// Builds a quoted key=value option, e.g. alternate name Sales_Copy gives "New
					// Component Name"="Sales_Copy".
					componentBuilder.addRestoreOptions("\"New Component Name\"="+"\""+Queryrw.getAlternateDatabaseName()+"\"");
				}
					componentBuilder.setFullPath(sqlDatabase.getFullPath());
					componentBuilder
							.setInstanceID(((SQLServerDatabaseInstance) _dbInstance)
									.getInstanceID());
					componentBuilder.setLogicalPath(sqlDatabase.getLogicalPath());

					// map the backed-up .mdf/.ldf files to the alternate file paths
					if (sqlDatabase.getBackupPathList() != null) {
						// Each backed-up file ending in mdf or ldf, compared in lower case, is
						// mapped to the alternate MDF or LDF path when that path is set; e.g.
						// C:\Data\Sales.MDF maps to the alternate MDF path, while a file with any
						// other ending gets no mapping.
						if (Queryrw.getAlternateLDFFilePath() != null || Queryrw.getAlternateMDFFilePath() != null) {
							List<String> tempBackUpList = new ArrayList<String>();
							tempBackUpList.addAll(sqlDatabase.getBackupPathList());
							for (String strFilePathName : tempBackUpList) {	
								MapKeyValuePair.Builder mapkeyVAlueBuilder = MapKeyValuePair.newBuilder();
								if (strFilePathName.toLowerCase().endsWith("mdf")) {
									if (Queryrw.getAlternateMDFFilePath() != null) {
										mapkeyVAlueBuilder.setMapKey(strFilePathName);
										mapkeyVAlueBuilder.setMapValue(Queryrw.getAlternateMDFFilePath());
										componentBuilder.addRestoreFileMapings(mapkeyVAlueBuilder);
									}

								} else if ((strFilePathName.toLowerCase().endsWith("ldf"))){
									if (Queryrw.getAlternateLDFFilePath() != null) {
										mapkeyVAlueBuilder.setMapKey(strFilePathName);
										mapkeyVAlueBuilder.setMapValue(Queryrw.getAlternateLDFFilePath());
										componentBuilder.addRestoreFileMapings(mapkeyVAlueBuilder);
									}
								}
							}
						}
					}
				if (sqlDatabase.getBackupPathList() != null) {
					componentBuilder.addAllBackupPathList(sqlDatabase
							.getBackupPathList());
				}
				componentBuilder.setWriterId(sqlDatabase.getWriterId());
				componentBuilder.setWriterName(sqlDatabase.getWriterName());
				componentBuilder.setType(sqlDatabase.getType());

				// True unless a failed list exists and contains this database's key.
				componentBuilder
				.setSuccessfull(_failedComponentList == null || !_failedComponentList
						.contains(Queryrw.getID()));

				// Both maps are filled before the batch is sent so the reply check can find this
				// batch's components.
				mapOfComponentWithFilePath.put(Queryrw,
						sqlDatabase.getBackupPathList());
				componentIDWithDbPKMap.put(componentBuilder.getComponentID(),
						Queryrw);
				componentStreamBuilder.addComponent(componentBuilder);
				// With a failed list, history is written here from that list rather than from
				// agent replies.
				if (_failedComponentList != null) {
					saveToTaskHistoryContext(Queryrw,
							!_failedComponentList.contains(Queryrw.getID()));
				}
				// components are sent to the agent in batches of 10
				if (componentStreamBuilder.getComponentCount() == 10){
					sendAndVerifyVSSXMLComponentRestoreRequest(componentStreamBuilder);
					// Reset only after the send returns, so the reply check inside the send still
					// sees this batch's IDs.
					componentIDWithDbPKMap = new HashMap<String, SQLServerRestoreWrapper>();
					componentStreamBuilder = VssComponentStream.newBuilder();
				}						
			}
			// Sends the remainder, e.g. 3 of 23 databases after batches of 10 and 10; an empty
			// selection sends no batch, only the end-of-stream message.
			if (componentStreamBuilder.getComponentCount() != 0) {
				sendAndVerifyVSSXMLComponentRestoreRequest(componentStreamBuilder);
			}
			// An empty component stream flagged as end of stream tells the agent no more batches
			// follow; it is written without waiting for a reply.
			VssComponentStream.Builder toServerComponentStream = VssComponentStream.newBuilder();
			toServerComponentStream.setIsEndOfStream(true);
			MasterMessage.Builder componentRequestBuilder = MasterMessage.newBuilder();
			componentRequestBuilder.setVssComponentStream(toServerComponentStream);
			getChannel().write(componentRequestBuilder.build());
		} catch (IOException e) {
			throw new AgentWorkerException(e,
					"Errors.Main.failed-to-restore-vss-components");
		} catch (InterruptedException e) {
			throw new AgentWorkerException(e,
					"Errors.Main.failed-to-restore-vss-components");
		}
	}

	/**
	 * Keyed by the wrapper objects from the selected list, minus the components the agent reported
	 * as failed.
	 */
	public Map<SQLServerRestoreWrapper, Collection<String>> getListOfBackupPath() {
		return mapOfComponentWithFilePath;
	}

	public List<DatabasePK> getFailedComponentList(){	
		return _failedComponentList;
	}	
	public boolean getSuccess(){ 
		return success;
	}

}
