/*
 * Asks a connected agent to snapshot several volumes at once and follows the agent's progress
 * until the snapshot ends. run first sends one combined backup request built from every backup
 * spec, the policy and the option bit mask. It then reads replies on the same channel: a
 * REQUEST_OK acknowledgement, then backup state notifications until FinishedSnapshot arrives.
 * Callers read the outcome through getSuccessful and timeTakenForSnapShot, which use the
 * successful flag and, when a task execution context was given, the device stats timestamps.
 */
package com.dalralin.backup.server.worker;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.net.BackupProto;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BackupOptions;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AgentSendMultiVolumeSnapshotRequestWorker extends BasicAgentWorker {

	List<AgentBackupSpec> _backupSpecList;
	private byte[] _newSessionKey;
	private boolean successful = false;
	/**
	 * Created only when a task execution context is supplied; without one, snapshot start and
	 * finish are not recorded and timeTakenForSnapShot returns null.
	 */
	private DataProtectionPolicyDeviceStats _deviceStats;
	private DataProtectionPolicy _dpp;
	/**
	 * Option bits tested through BackupOptions for Hyper-V, all SQL Server and all Exchange, and
	 * also sent unchanged to the agent as the request's bit mask.
	 */
	private int _backupOptionBitMask;
	
	
	/**
	 * Form without a task execution context, so no device stats are kept for this worker.
	 */
	public AgentSendMultiVolumeSnapshotRequestWorker(AgentChannel channel,
			List<AgentBackupSpec> backupSpecList,DataProtectionPolicy dpp,
			RecoveryPoint rp,DiskSafeMetaData dsmd,int backupOptionBitMask) {
		this(null,channel, backupSpecList,dpp,rp,dsmd,backupOptionBitMask);
	}

	public AgentSendMultiVolumeSnapshotRequestWorker(TaskExecutionContext tec,
			AgentChannel channel, 
			List<AgentBackupSpec> backupSpecList,DataProtectionPolicy dpp,
			RecoveryPoint rp,DiskSafeMetaData dsmd,int backupOptionBitMask) {
			super(tec,channel);
			this._backupSpecList = backupSpecList;
			this._dpp = dpp;			
			this._backupOptionBitMask=backupOptionBitMask;
			if(tec!=null){
				this._deviceStats = new DataProtectionPolicyDeviceStats(tec.getId(), null);
			}
			
	}
	
	@Override
	public void acceptMessage(com.dalralin.backup.server.net.MasterProto.MasterMessage msg)
			throws AgentWorkerException {
		
	}

	@Override
	public void fire() throws AgentWorkerException {
		
	}

	

	@Override
	public WorkerState getWorkerState() {
		return null;
	}

	@Override
	public boolean requiresAuthentication() {
		return true;
	}
	
	/**
	 * Builds and writes the single BackupRequestMulti message and reads nothing back, so
	 * receiveMultiVolumeSnapshotResponse must follow on the same channel.
	 */
	private void sendMultiVolumeSnapshotRequest() throws IOException, InterruptedException{

		this.setVerboseRunningStatus("Messages.Main.sending-multi-volume-snaphot-request");
		// Set when any spec lists a SQL Server database; together with the option bits it decides
		// whether component and XML file responses are requested.
		boolean sqlServerWriterAlreadySelected = false;
		BackupProto.BackupRequestMulti.Builder _backupRequestMulti = BackupProto.BackupRequestMulti.newBuilder();


		BackupProto.BackupRequestDevice.Builder _backupRequestDeviceBuilder = BackupProto.BackupRequestDevice.newBuilder();
		// A set, so a Hyper-V id listed by two specs is sent once; HashSet iteration order, not
		// spec order, decides the order of the ids in the message.
		Set<String> allHyperVIds = new HashSet<String>();

		for(AgentBackupSpec _backupSpec : this._backupSpecList){

			// A fresh builder for each spec keeps fields such as one device's session key from
			// carrying over to the next device.
			_backupRequestDeviceBuilder = BackupProto.BackupRequestDevice.newBuilder();


			_backupRequestDeviceBuilder.setContentId(_backupSpec.getDeviceID());
			_backupRequestDeviceBuilder.setDiskSafeUuid(_backupSpec.getDiskSafeUUID().toString());
			// Without a previous session key the field stays unset on this device entry.
			if(_backupSpec.getLastSessionKey()!=null){
				_backupRequestDeviceBuilder.setSessionKey(ByteString.copyFrom(_backupSpec.getLastSessionKey()));
			}


			// Database entries go on the shared multi request, not on the device entry, so the
			// agent receives one flat list covering all specs.
			List<DatabaseInstance> allDbInstances = _backupSpec.getAllDatabaseInstanceDiscoveries();
			if(allDbInstances!=null && !allDbInstances.isEmpty()){
				BackupProto.DatabaseInfo.Builder dbInfoBuilder = BackupProto.DatabaseInfo.newBuilder();
				for(DatabaseInstance dbi : allDbInstances){
					dbInfoBuilder = BackupProto.DatabaseInfo.newBuilder();
					dbInfoBuilder.addDatabases(dbi.getName());

					// A MySQL entry carries only the connection details that are present; each
					// missing one is left unset rather than sent empty.
					if(SupportedDatabaseType.MYSQL.equals(dbi.getDataBaseType())){
						dbInfoBuilder.setType(BackupProto.DatabaseInfo.DatabaseType.MySQL);
						// The cast relies on every instance reporting MYSQL being a
						// MySQLDatabaseInstance; any other class would end the request with a
						// ClassCastException.
						MySQLDatabaseInstance mysqlDbI = (MySQLDatabaseInstance) dbi;
						if(mysqlDbI.getPortNumber() != null){
							dbInfoBuilder.setPort(mysqlDbI.getPortNumber());
						}
						if(mysqlDbI.getUsername()!=null){
							dbInfoBuilder.setLogin(mysqlDbI.getUsername());
						}
						if(mysqlDbI.getPassword()!=null){
							dbInfoBuilder.setPass(mysqlDbI.getPassword());
						}
						if(mysqlDbI.getHostname()!=null){
							dbInfoBuilder.setHostname(mysqlDbI.getHostname());
						}
					}else if(SupportedDatabaseType.SQLSERVER.equals(dbi.getDataBaseType())){
						// A SQL Server entry gets zero and empty connection fields, and flags that
						// SQL Server is involved in this backup.
						dbInfoBuilder.setType(BackupProto.DatabaseInfo.DatabaseType.SQLServer);
						dbInfoBuilder.setPort(0);
						dbInfoBuilder.setLogin("");
						dbInfoBuilder.setPass("");
						dbInfoBuilder.setHostname("");

						sqlServerWriterAlreadySelected = true;
					}
					// An instance of any other type is still added, carrying only its name and no
					// type.
					_backupRequestMulti.addDbInfo(dbInfoBuilder.build());
				}


			}

			// Hyper-V ids are gathered only when the Hyper-V bit is set in the mask.
			if(BackupOptions.hasBackupHyperV(this._backupOptionBitMask)){
				allHyperVIds.addAll(_backupSpec.getHyperVIDList());
			}



			BackupProto.BackupRequestDevice _backupRequestDevice = _backupRequestDeviceBuilder.build();
			_backupRequestMulti.addBackupRequestDevices(_backupRequestDevice);
		}
		_backupRequestMulti.addAllHyperVIds(new ArrayList<String>(allHyperVIds));

		if(_dpp.getBackingFileLocation()!=null){
			_backupRequestMulti.setBackingFilePath(_dpp.getBackingFileLocation());
		}
		if(_dpp.getSkipAllVSSWriters()!=null){
			_backupRequestMulti.setSkipAllVssWriters(_dpp.getSkipAllVSSWriters());
		}
		_backupRequestMulti.setBackupAllSqlServerInstances(BackupOptions.hasBackupAllSQLServer(this._backupOptionBitMask));
		// Example: a mask with only the Hyper-V bit and no SQL Server databases still requests
		// both component and XML file responses, while a plain volume backup with none of these
		// bits or databases leaves both unset.
		if(sqlServerWriterAlreadySelected || BackupOptions.hasBackupAllSQLServer(this._backupOptionBitMask) || BackupOptions.hasBackupAllExchange(this._backupOptionBitMask) || BackupOptions.hasBackupHyperV(this._backupOptionBitMask)){


			_backupRequestMulti.setRequestComponentResponse(true);
			_backupRequestMulti.setRequestXmlFileResponse(true);
		}
		
		
		_backupRequestMulti.setBackupOptionBitMask(this._backupOptionBitMask);

		

		MasterProto.MasterMessage.Builder _masterMessage = MasterProto.MasterMessage.newBuilder();
		_masterMessage.setBackupRequestMulti(_backupRequestMulti);
		getChannel().write(_masterMessage.build());


	}

	
	/**
	 * Returns normally only after a FinishedSnapshot notification; every other path ends in a
	 * thrown exception or keeps reading.
	 */
	private void receiveMultiVolumeSnapshotResponse() throws AgentWorkerException, InterruptedException, IOException {
		
		
		this.checkInterrupt();

		BackupProto.BackupStateNotification bsn = null;
		MasterProto.MasterMessage _message;
		this.setVerboseRunningStatus("Messages.Main.waiting-for-agent-to-accept-request");
		_message = this._channel.read();
		// expecting a command_response
		this.checkInterrupt();
		// The first reply must be a REQUEST_OK command response; the inherited check deals with
		// anything else.
		this.exceptionIfNotExpectedCommandResponse(_message,CommonProto.CommandResponse.eResponse.REQUEST_OK);
		
		// Notifications with other backup states are ignored and the loop reads again; there is no
		// timeout, so the interrupt checks around each read let the worker stop a long wait.
		while(true){
			
			checkInterrupt();			
			_message = this._channel.read();
			checkInterrupt();	
	
			if(_message.hasBackupStateNotification()){
				bsn = _message.getBackupStateNotification();
				if(bsn.getBackupState()==BackupProto.BackupStateNotification.BackupState.StartingSnapshot){
					if (_deviceStats != null) {
						// Records the start time later used by timeTakenForSnapShot.
						_deviceStats.startedSnapshot();
					}
					this.setRunningStatusAndLogInfo("Messages.Main.backup-state-starting-multi-volume-snapshot");
				}else if(bsn.getBackupState()==BackupProto.BackupStateNotification.BackupState.FinishedSnapshot){
					if (_deviceStats != null) {
						_deviceStats.finishedSnapshot();
					}
					this.setRunningStatusAndLogInfo("Messages.Main.backup-state-finished-multi-volume-snapshot");
					// The only place successful becomes true.
					this.successful=true;
					break;
				}
			}else if(_message.hasCommandResponse()){
				// A command response inside the loop is not progress, so successful is cleared
				// before the inherited handler deals with it.
				this.successful=false;
				handleUnExpectedCommandResponse(_message);
			}else{
				this.successful=false;
				unrecognizedMessageException();
				
			}
				
			
		}

	}

	/**
	 * Sends, then receives, in that order; an IOException from either step is wrapped in one
	 * AgentWorkerException, while interrupts and worker exceptions pass straight through.
	 */
	@Override
	public void run() throws AgentWorkerException, InterruptedException {
		this.checkInterrupt();
		try {
			this.sendMultiVolumeSnapshotRequest();
			this.receiveMultiVolumeSnapshotResponse();
		} catch (IOException e) {
			throw new AgentWorkerException(e,"Messages.Main.unable-to-perform-multi-volume-snapshot");
		}
	}
	
	public byte[] getNewSessionKey(){
		return this._newSessionKey;
	}

	public Boolean getSuccessful() {
		return successful;
	}
	
	/**
	 * Returns finish minus start getTime() values, e.g. 1000 and 4500 give 3500; returns null
	 * without device stats or when either timestamp is missing, such as when no FinishedSnapshot
	 * was seen.
	 */
	public Long timeTakenForSnapShot(){
		if(_deviceStats!=null &&_deviceStats.getFinishedSnapshotTimestamp()!=null && _deviceStats.getStartedSnapshotTimestamp() !=null ){
			return	_deviceStats.getFinishedSnapshotTimestamp().getTime() - _deviceStats.getStartedSnapshotTimestamp().getTime();
		}
		return null;
	}

}
