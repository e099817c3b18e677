/*
 * Streams database metadata for one recovery point over an agent channel. Every MySQL instance,
 * then every SQL Server instance, is turned into a protobuf builder tree and written as its own
 * MasterMessage, which carries a GetMetadataDatabasesResponse holding exactly one instance. The
 * entity data is read from the disk safe metadata (dsmd) by recoveryPointId, which the base
 * constructor receives from the RecoveryPoint's id. While sending SQL Server instances the worker
 * gathers every VSS snapshot id it meets into a set that callers can read through
 * getVssSnapshotIds. After both kinds are sent, run ends with sendCommandResponseRequestFinished.
 */
package com.dalralin.backup.server.worker.replication;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.worker.AgentChannel;
import com.dalralin.backup.server.worker.AgentWorkerException;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RemoteReplicationSendDatabasesWorker extends BaseRemoteReplicationWorker
{
  /**
   * Filled only by sendSQLServerInstances, from both instance-level and per-database snapshot ids,
   * so it stays empty when the recovery point has no SQL Server instances.
   */
  protected Set<String> vssSnapshotIds = new HashSet();
  protected RecoveryPoint recoveryPoint;

  public RemoteReplicationSendDatabasesWorker(TaskExecutionContext context, AgentChannel channel, DiskSafeMetaData data, RecoveryPoint point)
  {
    // Only the recovery point's id is passed on; the send methods read metadata and write messages
    // through the base class's dsmd and _channel fields.
    super(context, channel, data, point.getId());
  }

  /**
   * Writes all MySQL instance messages, then all SQL Server ones, then the finished marker, so the
   * marker is the last thing this worker puts on the channel; an exception from either send step
   * means the marker is never sent.
   */
  public void run() throws AgentWorkerException, InterruptedException
  {
    checkInterrupt();
    sendMySQLInstances();
    sendSQLServerInstances();
    sendCommandResponseRequestFinished();
  }

  /**
   * Returns the field itself, not a copy, so a caller sees later additions and can change the set.
   */
  public Set<String> getVssSnapshotIds()
  {
    return this.vssSnapshotIds;
  }

  /**
   * Builds one message per MySQL instance rather than one for all, so each write carries a single
   * instance with its whole database tree; with no instances nothing is written and no status is
   * set.
   */
  protected void sendMySQLInstances() throws AgentWorkerException, InterruptedException {
    List mysqlInstances = this.dsmd.getMySQLDatabaseInstances(this.recoveryPointId);
    if (!mysqlInstances.isEmpty()) {
      setRunningStatusAndLogInfo("Messages.sending-metadata-for-mysql-instances-to-server");
      
      for (MySQLDatabaseInstance instance : (List<MySQLDatabaseInstance>) mysqlInstances) {
        checkInterrupt();

        ReplicationProto.MetadataMySQLDatabaseInstance.Builder instanceBuilder = ReplicationProto.MetadataMySQLDatabaseInstance.newBuilder();
        // Protobuf setters reject null, so each optional field is set only when the entity has a
        // value and otherwise keeps the proto default.
        if (instance.getAlternateDataDir() != null) {
          instanceBuilder.setAlternateDataDir(instance.getAlternateDataDir());
        }
        if (instance.getAlternateInstallDir() != null) {
          instanceBuilder.setAlternateInstallDir(instance.getAlternateInstallDir());
        }
        if (instance.getDatabaseVersion() != null) {
          instanceBuilder.setDatabaseVersion(instance.getDatabaseVersion());
        }
        if (instance.getHostname() != null) {
          instanceBuilder.setHostname(instance.getHostname());
        }
        if (instance.getName() != null) {
          instanceBuilder.setName(instance.getName());
        }
        if (instance.getPassword() != null) {
          instanceBuilder.setPassword(instance.getPassword());
        }
        if (instance.getPortNumber() != null) {
          instanceBuilder.setPortNumber(instance.getPortNumber());
        }
        if (instance.getUsername() != null) {
          instanceBuilder.setUsername(instance.getUsername());
        }
        // The raw id always goes into the latest-id string field, and the numeric field is filled
        // only when isPositiveNumber accepts it, e.g. "101" fills both with "101" and 101, while
        // an id that check rejects fills only the string field.
        if (!GlobalUtil.isNullOrEmpty(instance.getVirtuozzoContainerID())) {
          instanceBuilder.setLatestVirtuozzoContainerId(instance.getVirtuozzoContainerID());
          if (GlobalUtil.isPositiveNumber(instance.getVirtuozzoContainerID())) {
            instanceBuilder.setVirtuozzoContainerId(Integer.parseInt(instance.getVirtuozzoContainerID()));
          }
        }
        // Ties the instance to the device it was captured from, using that device's unique id.
        if (instance.getRecoveryPointMembership().getDevice().getUniqueID() != null) {
          instanceBuilder.setDeviceId(instance.getRecoveryPointMembership().getDevice().getUniqueID());
        }

        // Configuration entries are copied as key/value pairs; keys and values are cast to String,
        // so any other type would throw ClassCastException.
        for (Map.Entry entry : instance.getConfiguration().entrySet()) {
          MapKeyValueProto.MapKeyValuePair.Builder configEntryBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
          configEntryBuilder.setMapKey((String)entry.getKey());
          configEntryBuilder.setMapValue((String)entry.getValue());
          instanceBuilder.addConfiguration(configEntryBuilder);
        }

        // Each database, with its stored procedures, tables and views, is nested into the instance
        // builder; nothing is written until the whole instance is assembled.
        for (Database mySqlDB : this.dsmd.getDatabases(instance)) {
          checkInterrupt();
          ReplicationProto.MetadataMySQLDatabase.Builder databaseBuilder = ReplicationProto.MetadataMySQLDatabase.newBuilder();
          if (mySqlDB.getName() != null) {
            databaseBuilder.setName(mySqlDB.getName());
          }

          for (DatabaseStoredProcedure storedProcedure : this.dsmd.getStoredProcedures(mySqlDB)) {
            checkInterrupt();
            ReplicationProto.MetadataMySQLStoredProcedure.Builder storedProcedureBuilder = ReplicationProto.MetadataMySQLStoredProcedure.newBuilder();
            if (storedProcedure.getName() != null) {
              storedProcedureBuilder.setName(storedProcedure.getName());
            }
            if (storedProcedure.getProcedure() != null) {
              storedProcedureBuilder.setProcedure(storedProcedure.getProcedure());
            }
            databaseBuilder.addStoredProcedures(storedProcedureBuilder);
          }
          
          // Tables come back typed as DatabaseTable and are cast to MySQLDatabaseTable to read the
          // storage engine.
          for (DatabaseTable table : this.dsmd.getMySQLDatabaseTables(mySqlDB)) {
            checkInterrupt();
            ReplicationProto.MetadataMySQLDatabaseTable.Builder databaseTableBuilder = ReplicationProto.MetadataMySQLDatabaseTable.newBuilder();
            if (((MySQLDatabaseTable)table).getEngine() != null) {
              databaseTableBuilder.setEngine(((MySQLDatabaseTable)table).getEngine());
            }
            if (table.getName() != null) {
              databaseTableBuilder.setName(table.getName());
            }
            if (table.getSchema() != null) {
              databaseTableBuilder.setSchema(table.getSchema());
            }
            for (Map.Entry entry : table.getStats().entrySet()) {
              MapKeyValueProto.MapKeyValuePair.Builder databaseTableStatBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
              databaseTableStatBuilder.setMapKey((String)entry.getKey());
              databaseTableStatBuilder.setMapValue((String)entry.getValue());
              databaseTableBuilder.addStats(databaseTableStatBuilder);
            }

            // Triggers, constraints and indexes have no checkInterrupt call of their own; the one
            // before each table is the nearest.
            for (DatabaseTableTrigger trigger : this.dsmd.getTriggers(table)) {
              ReplicationProto.MetadataMySQLDatabaseTableTrigger.Builder triggerBuilder = ReplicationProto.MetadataMySQLDatabaseTableTrigger.newBuilder();
              if (trigger.getEvent() != null) {
                triggerBuilder.setEvent(trigger.getEvent());
              }
              if (trigger.getName() != null) {
                triggerBuilder.setName(trigger.getName());
              }
              if (trigger.getSchema() != null) {
                triggerBuilder.setSchema(trigger.getSchema());
              }
              if (trigger.getTiming() != null) {
                triggerBuilder.setTiming(trigger.getTiming());
              }
              databaseTableBuilder.addTriggers(triggerBuilder);
            }

            for (DatabaseTableConstraint constraint : this.dsmd.getConstraints(table)) {
              ReplicationProto.MetadataMySQLDatabaseTableConstraint.Builder constraintBuilder = ReplicationProto.MetadataMySQLDatabaseTableConstraint.newBuilder();
              if (constraint.getName() != null) {
                constraintBuilder.setName(constraint.getName());
              }
              if (constraint.getSchema() != null) {
                constraintBuilder.setSchema(constraint.getSchema());
              }
              databaseTableBuilder.addConstraints(constraintBuilder);
            }

            for (DatabaseTableIndex index : this.dsmd.getIndexes(table)) {
              ReplicationProto.MetadataMySQLDatabaseTableIndex.Builder indexBuilder = ReplicationProto.MetadataMySQLDatabaseTableIndex.newBuilder();

              if (index.getColumnName() != null) {
                indexBuilder.setColumnName(index.getColumnName());
              }
              if (index.getIndexType() != null) {
                indexBuilder.setIndexType(index.getIndexType());
              }
              if (index.getName() != null) {
                indexBuilder.setName(index.getName());
              }
              // getUnique can return null, in which case uniqueness is left unset rather than sent
              // as a value.
              if (index.getUnique() != null) {
                indexBuilder.setUnique(index.getUnique());
              }

              databaseTableBuilder.addIndexes(indexBuilder);
            }

            databaseBuilder.addTables(databaseTableBuilder);
          }

          for (DatabaseView view : this.dsmd.getViews(mySqlDB)) {
            checkInterrupt();
            ReplicationProto.MetadataMySQLDatabaseView.Builder viewBuilder = ReplicationProto.MetadataMySQLDatabaseView.newBuilder();
            if (view.getName() != null) {
              viewBuilder.setName(view.getName());
            }
            if (view.getSchema() != null) {
              viewBuilder.setSchema(view.getSchema());
            }
            databaseBuilder.addViews(viewBuilder);
          }

          instanceBuilder.addDatabases(databaseBuilder);
        }

        // Wraps the single instance in a response and then in a MasterMessage, the envelope that
        // the channel writes.
        ReplicationProto.GetMetadataDatabasesResponse.Builder response = ReplicationProto.GetMetadataDatabasesResponse.newBuilder();
        response.addMysqlInstances(instanceBuilder);

        MasterProto.MasterMessage.Builder masterMessage = MasterProto.MasterMessage.newBuilder();
        masterMessage.setGetMetadataDatabasesResponse(response);

        // A last checkInterrupt call comes after the whole instance has been built and before it
        // is written.
        checkInterrupt();
        try
        {
          this._channel.write(masterMessage.build());
        } catch (IOException e) {
          // An IO failure is rethrown with a message key; instances already written stay sent and
          // later ones are not attempted.
          throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
        }
      }
    }
  }

  /**
   * Same shape as the MySQL path: one message per SQL Server instance, nothing sent when the list
   * is empty; here the only checkInterrupt call sits just before each write, and snapshot ids are
   * gathered into vssSnapshotIds.
   */
  protected void sendSQLServerInstances() throws AgentWorkerException, InterruptedException {
    List sqlServerInstances = this.dsmd.getSQLServerDatabaseInstances(this.recoveryPointId);
    if (!sqlServerInstances.isEmpty()) {
      setRunningStatusAndLogInfo("Messages.sending-metadata-for-sql-server-instances-to-server");
      for (SQLServerDatabaseInstance instance : (List<SQLServerDatabaseInstance>) sqlServerInstances) {
        ReplicationProto.MetadataSQLServerDatabaseInstance.Builder instanceBuilder = ReplicationProto.MetadataSQLServerDatabaseInstance.newBuilder();
        if (instance.getCaption() != null) {
          instanceBuilder.setCaption(instance.getCaption());
        }
        if (instance.getDatabaseVersion() != null) {
          instanceBuilder.setDatabaseVersion(instance.getDatabaseVersion());
        }
        if (instance.getInstanceID() != null) {
          instanceBuilder.setInstanceId(instance.getInstanceID());
        }
        if (instance.getName() != null) {
          instanceBuilder.setName(instance.getName());
        }
        if (instance.getWriterName() != null) {
          instanceBuilder.setWriterName(instance.getWriterName());
        }

        for (Map.Entry entry : instance.getConfiguration().entrySet()) {
          MapKeyValueProto.MapKeyValuePair.Builder configEntryBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
          configEntryBuilder.setMapKey((String)entry.getKey());
          configEntryBuilder.setMapValue((String)entry.getValue());
          instanceBuilder.addConfiguration(configEntryBuilder);
        }

        // Each instance-level snapshot id goes both into the message and into the shared set; the
        // same id seen on several instances is stored once in the HashSet.
        for (String vssSnapshotId : instance.getVSSSnapShotIDs()) {
          instanceBuilder.addVssSnapshotIds(vssSnapshotId);
          this.vssSnapshotIds.add(vssSnapshotId);
        }
        for (Database database : this.dsmd.getDatabases(instance)) {
          // getDatabases returns Database, so each one is cast to SQLServerDatabase here, and any
          // other subtype would throw ClassCastException.
          SQLServerDatabase sqlServerDatabase = (SQLServerDatabase)database;
          ReplicationProto.MetadataSQLServerDatabase.Builder databaseBuilder = ReplicationProto.MetadataSQLServerDatabase.newBuilder();
          if (sqlServerDatabase.getCaption() != null) {
            databaseBuilder.setCaption(sqlServerDatabase.getCaption());
          }
          if (sqlServerDatabase.getComponentID() != null) {
            databaseBuilder.setComponentId(sqlServerDatabase.getComponentID());
          }
          if (sqlServerDatabase.getFullPath() != null) {
            databaseBuilder.setFullPath(sqlServerDatabase.getFullPath());
          }
          if (sqlServerDatabase.getLogicalPath() != null) {
            databaseBuilder.setLogicalPath(sqlServerDatabase.getLogicalPath());
          }
          if (sqlServerDatabase.getName() != null) {
            databaseBuilder.setName(sqlServerDatabase.getName());
          }
          // The Boolean wrappers are unboxed only after the null check, so a null leaves
          // selectable or top-level unset.
          if (sqlServerDatabase.getIsSelectable() != null) {
            databaseBuilder.setSelectable(sqlServerDatabase.getIsSelectable().booleanValue());
          }
          if (sqlServerDatabase.getIstopLevel() != null) {
            databaseBuilder.setTopLevel(sqlServerDatabase.getIstopLevel().booleanValue());
          }
          databaseBuilder.setType(sqlServerDatabase.getType());
          // At database level getVSSSnapshotIDs is a single value, sent as the one vssSnapshotId
          // field, unlike the instance's list of ids.
          if (sqlServerDatabase.getVSSSnapshotIDs() != null) {
            databaseBuilder.setVssSnapshotId(sqlServerDatabase.getVSSSnapshotIDs());
          }
          if (sqlServerDatabase.getWriterId() != null) {
            databaseBuilder.setWriterId(sqlServerDatabase.getWriterId());
          }
          if (sqlServerDatabase.getWriterName() != null) {
            databaseBuilder.setWriterName(sqlServerDatabase.getWriterName());
          }

          for (String backupPath : sqlServerDatabase.getBackupPathList()) {
            databaseBuilder.addBackupPathList(backupPath);
          }
          instanceBuilder.addDatabases(databaseBuilder);
          // Adds the database's snapshot id to the shared set as well, so the set holds
          // instance-level and per-database ids alike.
          this.vssSnapshotIds.add(sqlServerDatabase.getVSSSnapshotIDs());
        }
        ReplicationProto.GetMetadataDatabasesResponse.Builder response = ReplicationProto.GetMetadataDatabasesResponse.newBuilder();
        response.addSqlServerInstances(instanceBuilder);

        MasterProto.MasterMessage.Builder masterMessage = MasterProto.MasterMessage.newBuilder();
        masterMessage.setGetMetadataDatabasesResponse(response);

        checkInterrupt();
        try
        {
          this._channel.write(masterMessage.build());
        } catch (IOException e) {
          // As in the MySQL path, instances already written stay sent and the rest are skipped.
          throw new AgentWorkerException(e, "Errors.Main.io-error-while-sending-data");
        }
      }
    }
  }
}
