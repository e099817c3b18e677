/*
 * Pulls the database metadata of one recovery point from the replication peer over the agent
 * channel and stores it in the disk safe metadata. run sends a single GetMetadataDatabasesRequest,
 * then reads messages until checkForCommandResponse reports the end. Each
 * GetMetadataDatabasesResponse is split into a MySQL instance list and a SQL Server instance list,
 * and each list goes to its own receive method. Both methods share dsmd and the recovery point
 * given to the constructor. Each parent is stored before its children, so databases, tables and
 * their parts can point at an already stored parent.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.net.MapKeyValueProto.MapKeyValuePair;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesRequest;
import com.dalralin.backup.server.net.ReplicationProto.GetMetadataDatabasesResponse;
import com.dalralin.backup.server.net.ReplicationProto.MetadataMySQLDatabase;
import com.dalralin.backup.server.net.ReplicationProto.MetadataMySQLDatabaseInstance;
import com.dalralin.backup.server.net.ReplicationProto.MetadataMySQLDatabaseTable;
import com.dalralin.backup.server.net.ReplicationProto.MetadataMySQLDatabaseTableConstraint;
import com.dalralin.backup.server.net.ReplicationProto.MetadataMySQLDatabaseTableIndex;
import com.dalralin.backup.server.net.ReplicationProto.MetadataMySQLDatabaseTableTrigger;
import com.dalralin.backup.server.net.ReplicationProto.MetadataMySQLDatabaseView;
import com.dalralin.backup.server.net.ReplicationProto.MetadataMySQLStoredProcedure;
import com.dalralin.backup.server.net.ReplicationProto.MetadataSQLServerDatabase;
import com.dalralin.backup.server.net.ReplicationProto.MetadataSQLServerDatabaseInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;
import lombok.SneakyThrows;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class RemoteReplicationReceiveDatabasesWorker extends BaseRemoteReplicationWorker {

	/**
	 * The recovery point being filled. The SQL Server path links instances to it directly, while
	 * the MySQL path only uses its id to find a device membership.
	 */
	protected RecoveryPoint recoveryPoint;
	
	public RemoteReplicationReceiveDatabasesWorker(TaskExecutionContext taskExecutionContext, AgentChannel channel, DiskSafeMetaData dsmd, RecoveryPoint recoveryPoint) {
		// The base class keeps this id as recoveryPointId, which receiveMySQLInstances uses for
		// its membership lookups.
		super(taskExecutionContext, channel, dsmd, recoveryPoint.getId());
		this.recoveryPoint = recoveryPoint;
	}
	
	@Override
	@SneakyThrows
	public void run() throws AgentWorkerException, InterruptedException {
		checkInterrupt();
		setRunningStatusAndLogInfo("Messages.requesting-any-database-metadata-from-server");
		MasterMessage.Builder masterMessage = MasterMessage.newBuilder();
		// The request carries no fields, so the default instance is sent as is.
		masterMessage.setGetMetadataDatabasesRequest(	GetMetadataDatabasesRequest.getDefaultInstance());
		
		try {
			_channel.write(masterMessage.build());
		} catch(IOException e) {
			throw new AgentWorkerException(e,"Errors.Main.io-error-while-sending-data");
		}
		
		// The peer may send several responses, and each is handled as it arrives. The loop ends
		// only when checkForCommandResponse returns true or an exception escapes.
		while(true) {
			checkInterrupt();
			MasterMessage m;
			try {
				m = _channel.readSingleMessage();
			} catch(IOException e) {
				throw new AgentWorkerException(e);
			}
			
			// This is tested before the type check, so the closing command response is not taken
			// for an unrecognized message.
			if(checkForCommandResponse(m)) {
				return;
			}
			
			if(!m.hasGetMetadataDatabasesResponse()) {
				unrecognizedMessageException();
			}
			GetMetadataDatabasesResponse resp = m.getGetMetadataDatabasesResponse();
			
			// Either list may be empty in a given response, and the count checks skip the call
			// when it is.
			if(resp.getMysqlInstancesCount() > 0) {
			    receiveMySQLInstances( resp.getMysqlInstancesList() );
			}
			
			if(resp.getSqlServerInstancesCount() > 0) {
				receiveSQLServerInstances( resp.getSqlServerInstancesList() );
			}
			
			
			
		}
	}

	
	/**
	 * Turns each MySQL instance into an entity tied to its device's RecoveryPointMembership and
	 * merges it. It then persists each database and, under that database, its stored procedures,
	 * then its tables with their triggers, constraints and indexes, then its views. checkInterrupt
	 * runs before each instance, procedure, table, trigger, constraint, index and view, so a
	 * cancel is noticed within one item.
	 */
	@SneakyThrows
	protected void receiveMySQLInstances( List<MetadataMySQLDatabaseInstance> dbInsts ) throws AgentWorkerException, InterruptedException {
		for(MetadataMySQLDatabaseInstance inst : dbInsts) {
		    checkInterrupt();
			// The membership is found by the recovery point id together with the instance's device
			// id, so each instance is attached to that device's membership rather than to the
			// recovery point itself.
			RecoveryPointMembership recoveryPointMembership = dsmd.getRecoveryPointMembership(recoveryPointId, inst.getDeviceId());
			MySQLDatabaseInstance persistInstance = new MySQLDatabaseInstance();
			persistInstance.setAlternateDataDir(inst.getAlternateDataDir());
			persistInstance.setAlternateInstallDir(inst.getAlternateInstallDir());
			persistInstance.setDatabaseVersion(inst.getDatabaseVersion());
			persistInstance.setHostname(inst.getHostname());
			persistInstance.setName(inst.getName());
			persistInstance.setPassword(inst.getPassword());
			persistInstance.setPortNumber(inst.getPortNumber());
			persistInstance.setRecoveryPointMembership(recoveryPointMembership);
			persistInstance.setUsername(inst.getUsername());
			try {
				// fall back to the numeric container id when no non-empty latest id is present
				if(inst.hasLatestVirtuozzoContainerId() && !GlobalUtil.isNullOrEmpty(inst.getLatestVirtuozzoContainerId()) ) {
					persistInstance.setVirtuozzoContainerID(inst.getLatestVirtuozzoContainerId());
				} else if(inst.hasVirtuozzoContainerId()) {
					// For example, if the latest id is absent or empty and the numeric id is 101,
					// the stored value is the string "101". If neither field is set, the container
					// ID is left unset.
					persistInstance.setVirtuozzoContainerID( String.valueOf(inst.getVirtuozzoContainerId()) );
				}
			} catch(Exception e) {
				throw e;
			}
			
			// Pairs are copied in list order, so if a key repeats, the last value wins.
			for(MapKeyValuePair kv : inst.getConfigurationList()) {
				persistInstance.getConfiguration().put(kv.getMapKey(), kv.getMapValue());
			}
			
			// The instance is merged before any database is created, because each MySQLDatabase
			// below references persistInstance.
			dsmd.mergeDatabaseInstance(persistInstance);
			
			for(MetadataMySQLDatabase db : inst.getDatabasesList()) {
				MySQLDatabase d = new MySQLDatabase();
				d.setDatabaseInstance( persistInstance );
				d.setName(db.getName());
				// The database is persisted first because its procedures, tables and views all
				// point back to d.
				dsmd.persistObject(d);

				for(MetadataMySQLStoredProcedure proc : db.getStoredProceduresList()) {
				    checkInterrupt();
					MySQLDatabaseStoredProcedure sp = new MySQLDatabaseStoredProcedure();
					sp.setDatabase(d);
					sp.setName(proc.getName());
					sp.setProcedure(proc.getProcedure());
					dsmd.persistObject(sp);
				}
				
				for(MetadataMySQLDatabaseTable tbl : db.getTablesList()) {
				    checkInterrupt();
				    MySQLDatabaseTable tbl2 = new MySQLDatabaseTable();
				    tbl2.setDatabase(d);
				    tbl2.setEngine(tbl.getEngine());
				    tbl2.setName(tbl.getName());
				    tbl2.setSchema(tbl.getSchema());

				    // A fresh map is set first, so the puts below have a map to fill, and a table
				    // with no stats still gets an empty map.
				    tbl2.setStats(new HashMap<String,String>());
				    for(MapKeyValuePair stat : tbl.getStatsList()) {
				    	tbl2.getStats().put( stat.getMapKey(), stat.getMapValue() );
				    }
				    
				    try {
				    	// Tables use a dedicated save call rather than persistObject. A failure
				    	// here is wrapped as an AgentWorkerException, which propagates out of run
				    	// and ends the receive.
				    	dsmd.saveMySQLDatabaseTable(tbl2);
				    } catch(Exception e) {
				    	throw new AgentWorkerException(e);
				    }

				    // Triggers, constraints and indexes are stored only after tbl2 has been saved,
				    // since each one sets tbl2 as its table.
				    for(MetadataMySQLDatabaseTableTrigger trigger : tbl.getTriggersList()) {
				        checkInterrupt();
					    MySQLDatabaseTableTrigger trigger2 = new MySQLDatabaseTableTrigger();
					    trigger2.setEvent(trigger.getEvent());
					    trigger2.setName(trigger.getName());
					    trigger2.setSchema(trigger.getSchema());
					    trigger2.setTable(tbl2);
					    trigger2.setTiming(trigger.getTiming());
					    dsmd.persistObject(trigger2);
				    }
				    
				    for(MetadataMySQLDatabaseTableConstraint constraint : tbl.getConstraintsList()) {
				        checkInterrupt();
				    	MySQLDatabaseTableConstraint constraint2  = new MySQLDatabaseTableConstraint();
				    	constraint2.setName(constraint.getName());
				    	constraint2.setSchema( constraint.getSchema());
				    	constraint2.setTable(tbl2);
				    	dsmd.persistObject(constraint2);
				    }

				    for(MetadataMySQLDatabaseTableIndex index : tbl.getIndexesList()) {
				        checkInterrupt();
				    	MySQLDatabaseTableIndex index2 = new MySQLDatabaseTableIndex();
				    	index2.setColumnName(index.getColumnName());
				    	index2.setIndexType(index.getIndexType());
				    	index2.setName(index.getName());
				    	index2.setTable(tbl2);
				    	index2.setUnique(index.getUnique());
				    	dsmd.persistObject(index2);
				    }
				}
				
				for(MetadataMySQLDatabaseView view : db.getViewsList()) {
				    checkInterrupt();
					MySQLDatabaseView view2 = new MySQLDatabaseView();
					view2.setDatabase(d);
					view2.setName(view.getName());
					view2.setSchema(view.getSchema());
					dsmd.persistObject(view2);
				}
				
			}
		}
	}
	
	/**
	 * Follows the same pattern for SQL Server. Instances link straight to the recovery point
	 * instead of to a device membership, and each database becomes one flat entity carrying its
	 * writer and snapshot fields. Nothing below the database level is stored.
	 */
	protected void receiveSQLServerInstances( List<MetadataSQLServerDatabaseInstance> dbInsts ) throws AgentWorkerException, InterruptedException {
		for(MetadataSQLServerDatabaseInstance inst : dbInsts) {
		    checkInterrupt();
			SQLServerDatabaseInstance persistInstance = new SQLServerDatabaseInstance();
			persistInstance.setCaption(inst.getCaption());
			persistInstance.setDatabaseVersion(inst.getDatabaseVersion());
			persistInstance.setInstanceID(inst.getInstanceId());
			persistInstance.setName(inst.getName());
			persistInstance.setRecoveryPoint(recoveryPoint);
			// The snapshot ids are added to the list the entity already holds rather than
			// replacing it. Backup paths are handled the same way below.
			persistInstance.getVSSSnapShotIDs().addAll(inst.getVssSnapshotIdsList());
			for(MapKeyValuePair kv : inst.getConfigurationList()) {
				persistInstance.getConfiguration().put(kv.getMapKey(), kv.getMapValue());
			}
			
			// The instance is merged before its databases are built, because each one sets
			// persistInstance as its instance.
			dsmd.mergeDatabaseInstance(persistInstance);
			
			for(MetadataSQLServerDatabase db : inst.getDatabasesList()) {
				checkInterrupt();
				SQLServerDatabase d = new SQLServerDatabase();
				d.getBackupPathList().addAll(db.getBackupPathListList());
				d.setCaption(db.getCaption());
				d.setComponentID(db.getComponentId());
				d.setDatabaseInstance(persistInstance);
				d.setFullPath(db.getFullPath());
				d.setIsSelectable(db.getSelectable());
				d.setIsTopLevel(db.getTopLevel());
				d.setLogicalPath(db.getLogicalPath());
				d.setName(db.getName());
				d.setType(db.getType());
				d.setVSSSnapshotIDs(db.getVssSnapshotId());
				d.setWriterId(db.getWriterId());
				d.setWriterName(db.getWriterName());
				dsmd.persistObject(d);
			}
		}
	}
	
	
}
