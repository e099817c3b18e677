/*
 * Stores a disk safe's settings as one JPA entity and serves as the entry point for creating,
 * opening, reading and changing the SQL metadata kept under the disk safe's metadata directory.
 * The static create and open methods build an EntityManagerFactory for that directory and attach a
 * DBContext holding it and its entity manager; most instance methods treat a null context as a
 * closed disk safe. Most writes begin a transaction on the shared entity manager, change this
 * entity or others, then call finishTransaction, which commits or rolls back and checkpoints the
 * database. Merging and cleanup pair these transactions with block store calls under the
 * one-writer lock, which close releases.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BulkDeleteRecoveryPointStats;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.disksafe.blockstore.Rfb;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rib;
import com.dalralin.backup.server.disksafe.blockstore.Rmb;
import com.dalralin.backup.server.disksafe.blockstore.Rob;
import com.dalralin.backup.server.disksafe.blockstore.Rs;
import com.dalralin.backup.server.disksafe.blockstore.Rt;
import com.dalralin.backup.server.disksafe.blockstore.Rub;
import com.dalralin.backup.server.disksafe.blockstore.Rvb;
import com.dalralin.backup.server.disksafe.blockstore.Rzb;
import com.dalralin.backup.server.disksafe.metadata.DBContext;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOImplSQL;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.IBulkMergeRecoveryPointStats;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetaDataManagerImpl;
import com.dalralin.backup.server.disksafe.metadata.VacuumHandle;
import com.dalralin.backup.server.disksafe.metadata.decorator.BaseRecoveryPointDeviceDecorator;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedurePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraintPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndexPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTriggerPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseViewPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.partitiontable.IPartitionTable;
import com.dalralin.util.partitiontable.MapSectorReader;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.Lock;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;
import javax.persistence.EntityTransaction;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Transient;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * The named queries declared here are looked up elsewhere in the class through the string
 * constants further down, so a query renamed here must be renamed in its constant too, or
 * createNamedQuery fails at run time. Parameter names inside the queries must likewise match the
 * *_PARAM constants that callers bind.
 */
@Entity(name = "DiskSafeMetaData")
@NamedQueries({
    // Several query names do not describe their filter exactly, for example the one named for a
    // count returns IDs and the one named for a writer name binds only the recovery point, so
    // callers go by the JPQL text, not by the name.
    @NamedQuery(name = "selectDatabaseInstanceByIDQuery", query = "SELECT x FROM DatabaseInstance AS x WHERE x.id = :databaseInstance ORDER BY x.id.name"),
    @NamedQuery(name="selectDatabasesByInstance", query="SELECT x FROM Database AS x WHERE x.id.databaseInstance = :databaseInstance ORDER BY x.id.name"),
    @NamedQuery(name="selectVSSComponentByInstanceAndWriterName", query="SELECT x FROM VSSComponentData AS x WHERE x.id.componentInstance =:vssComponentInstance AND x.writerName = :writerName"),
    @NamedQuery(name="selectDatabaseIDsByInstanceID", query="SELECT x.id FROM Database AS x WHERE x.id.databaseInstance.id = :databaseInstance ORDER BY x.id.name"),
    @NamedQuery(name="selectDatabaseIDsByInstanceIDAndNameFilter", query="SELECT x.id FROM Database AS x WHERE x.id.databaseInstance.id = :databaseInstance AND x.id.name LIKE CONCAT(TRIM(:databaseNameFilter),'\\_%') ESCAPE '\\' ORDER BY x.id.name"),
    @NamedQuery(name="selectVSSComponentDataIDsByInstanceID", query="SELECT x.id FROM VSSComponentData AS x WHERE x.id.componentInstance.id = :vssComponentInstance ORDER BY x.id.name"),
    @NamedQuery(name="selectDatabaseNamesByInstanceID", query="SELECT x.id.name FROM Database AS x WHERE x.id.databaseInstance.id = :databaseInstance ORDER BY x.id.name"),
    @NamedQuery(name="selectDatabaseByID", query="SELECT x FROM Database AS x WHERE x.id = :id"),
    @NamedQuery(name="selectVSSComponentDataByID", query="SELECT x FROM VSSComponentData AS x WHERE x.id = :id"),
    @NamedQuery(name="selectDatabaseByInstanceAndDatabaseName", query="SELECT x FROM Database AS x WHERE x.id.databaseInstance = :databaseInstance AND x.id.name =:databaseName"),
    @NamedQuery(name="selectTablesByDatabase", query="SELECT x FROM DatabaseTable AS x WHERE x.id.database = :database ORDER BY x.id.name"),
    @NamedQuery(name="selectTableIDsByDatabase", query="SELECT x.id FROM DatabaseTable AS x WHERE x.id.database = :database ORDER BY x.id.name"),
    @NamedQuery(name="selectTableNamesByDatabase", query="SELECT x.id.name FROM DatabaseTable AS x WHERE x.id.database = :database ORDER BY x.id.name"),
    @NamedQuery(name="selectTableByID", query="SELECT x FROM DatabaseTable AS x WHERE x.id = :id"),
    @NamedQuery(name="selectViewsByDatabase", query="SELECT x FROM DatabaseView AS x WHERE x.id.database = :database ORDER BY x.id.name"),
    @NamedQuery(name="selectViewIDsByDatabase", query="SELECT x.id FROM DatabaseView AS x WHERE x.id.database = :database ORDER BY x.id.name"),
    @NamedQuery(name="selectViewByID", query="SELECT x FROM DatabaseView AS x WHERE x.id = :id"),
    @NamedQuery(name="selectStoredProceduresByDatabase", query="SELECT x FROM DatabaseStoredProcedure AS x WHERE x.id.database = :database ORDER BY x.id.name"),
    @NamedQuery(name="selectStoredProcedureIDsByDatabase", query="SELECT x.id FROM DatabaseStoredProcedure AS x WHERE x.id.database = :database ORDER BY x.id.name"),
    @NamedQuery(name="selectStoredProcedureByID", query="SELECT x FROM DatabaseStoredProcedure AS x WHERE x.id = :id"),
    @NamedQuery(name="selectConstraintsByTable", query="SELECT x FROM DatabaseTableConstraint AS x WHERE x.id.table = :table ORDER BY x.id.name"),
    @NamedQuery(name="selectConstraintIDsByTable", query="SELECT x.id FROM DatabaseTableConstraint AS x WHERE x.id.table = :table ORDER BY x.id.name"),
    @NamedQuery(name="selectConstraintByID", query="SELECT x FROM DatabaseTableConstraint AS x WHERE x.id = :id"),
    @NamedQuery(name="selectIndexesByTable", query="SELECT x FROM DatabaseTableIndex AS x WHERE x.id.table = :table ORDER BY x.id.name,x.id.columnName"),
    @NamedQuery(name="selectIndexIDsByTable", query="SELECT x.id FROM DatabaseTableIndex AS x WHERE x.id.table = :table ORDER BY x.id.name,x.id.columnName"),
    @NamedQuery(name="selectIndexByID", query="SELECT x FROM DatabaseTableIndex AS x WHERE x.id = :id"),
    @NamedQuery(name="selectTriggersByTable", query="SELECT x FROM DatabaseTableTrigger AS x WHERE x.id.table = :table ORDER BY x.id.name"),
    @NamedQuery(name="selectTriggerIDsByTable", query="SELECT x.id FROM DatabaseTableTrigger AS x WHERE x.id.table = :table ORDER BY x.id.name"),
    @NamedQuery(name="selectTriggerByID", query="SELECT x FROM DatabaseTableTrigger AS x WHERE x.id = :id"),
    @NamedQuery(name="selectSectorsByRPM", query="SELECT x FROM DiskSector AS x WHERE x.recoveryPointMembership = :recoveryPointMembership"),
    @NamedQuery(name="selectCountOfVSSXMLBlockByRecoveryPointIDAndSnapshotID", query="SELECT x.id FROM VssXMLDoc AS x WHERE x.id.recoveryPoint =:id AND x.id.vssSnapShotID = :vssSnapshotID"),
    @NamedQuery(name="selectSQLServerDatabaseInstanceByRecoveryPoint", query="SELECT x FROM SQLServerDatabaseInstance AS x WHERE x.id.recoveryPoint =:id"),
    @NamedQuery(name="selectVSSInstanceByRecoveryPointAndWriterName", query="SELECT x FROM VSSComponentInstance AS x WHERE x.id.recoveryPoint =:id"),
    @NamedQuery(name="listVSSXMLBlockIDs", query="SELECT x.id FROM VssXMLDoc AS x WHERE x.id.recoveryPoint =:id AND x.id.vssSnapShotID = :vssSnapshotID ORDER BY x.id.blockNumber"),
    @NamedQuery(name="VssXMLDoc",query="SELECT x FROM VssXMLDoc AS x WHERE x.id =:vssXMLDocpk"),
    @NamedQuery(name="selectDatabaseInstanceByDatabaseNameAndRecoveryPoint", query="SELECT x FROM DatabaseInstance AS x WHERE x.name = :databaseInstanceName AND x.id.recoveryPoint =:id"),
    @NamedQuery(name="selectVSSComponentInstanceByDatabaseNameAndRecoveryPoint", query="SELECT x FROM VSSComponentInstance AS x WHERE x.instanceName = :vssComponentInstanceName AND x.id.recoveryPoint =:id"),
    @NamedQuery(name="selectDatabasesBySnapshotIDAndRecoveryPoint", query="SELECT x.id FROM SQLServerDatabase AS x WHERE x.vssSnapshotID = :vssSnapshotID AND x.id.databaseInstance = :databaseInstance"),
    @NamedQuery(name="selectVSSComponentByInstanceAndComponentName", query="SELECT x FROM VSSComponentData AS x WHERE x.id.componentInstance = :vssComponentInstance AND x.id.name =:vssComponentName"),
    @NamedQuery(name="selectSQLServerDatabaseByInstanceAndDatabaseName", query="SELECT x FROM SQLServerDatabase AS x WHERE x.id.databaseInstance = :databaseInstance AND x.id.name =:databaseName"),
    @NamedQuery(name="selectSQLServerDatabaseByRecoveryPointId", query="SELECT x FROM SQLServerDatabaseInstance AS x WHERE x.id.recoveryPoint.id =:id"),
    @NamedQuery(name="selectVSSInstanceByRecoveryPointId", query="SELECT x FROM VSSComponentInstance AS x WHERE x.id.recoveryPoint.id = :id"),
    @NamedQuery(name="selectMySQLDatabaseInstanceByRecoveryPointIDQuery", query="SELECT x FROM MySQLDatabaseInstance AS x WHERE x.id.recoveryPointMembership.recoveryPoint.id = :id")
})
public class DiskSafeMetaDataSQL extends DiskSafeMetaData {

    // Two loggers are kept: the i18n logger takes message keys plus arguments for user-facing
    // warnings and errors, while the log4j logger receives plain strings and is used for the debug
    // tracing of native SQL.
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMetaDataSQL.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DiskSafeMetaDataSQL.class);
    // Stamped into every instance built by the constructor and compared in open, which refuses any
    // stored version greater than this one.
    public static final int CURRENT_VERSION = 6;
    static final long serialVersionUID = 1L;
    // Primary key of the single settings row; the constructor fills it with a random UUID string
    // when the caller passes null.
    @Id
    private final String uuid;
    // Final and set only by the constructor, so rows written by this class carry CURRENT_VERSION;
    // getMySQLDatabaseInstances compares it with 5 to decide whether the older join-table lookup
    // is needed.
    @Column
    private final int version;
    // create allows AES_256 only for dedup disk safes and XTS_AES_256 only for non-dedup ones;
    // NONE means unencrypted and makes the password and key methods throw.
    @Column
    private EncryptionType encType;
    // The disk safe key in encrypted form; getEncryptionKey decrypts it with the object built from
    // the password, and changePassword and recoverEncryptionKey replace it with a fresh encryption
    // under the same IV.
    @Column(columnDefinition = "VARCHAR(32672) FOR BIT DATA")
    private byte[] encryptedKey;
    // Passed unchanged to every decryptKey and encryptKey call, so changing the password
    // re-encrypts the key but keeps this IV.
    @Column(columnDefinition = "VARCHAR(32672) FOR BIT DATA")
    private byte[] encryptionKeyIV;
    // Salt fed to EncryptionKey.build and compared byte for byte in checkEncryptionKey; it must
    // stay paired with backupKeyMD5 for a decrypted key to pass its checksum test.
    @Column(columnDefinition = "VARCHAR(32672) FOR BIT DATA")
    private byte[] encryptionKeyChecksumSalt;
    // Checksum value of the disk safe key, compared with a recovery key's cipher checksum in
    // checkEncryptionKey and given to EncryptionKey.build so the decrypted key can be verified.
    @Column(columnDefinition = "VARCHAR(32672) FOR BIT DATA")
    private byte[] backupKeyMD5;
    // Compression type handed to every new recovery point by newRecoveryPoint; setting it to
    // QUICKLZ through the setters forces compLevel to 1.
    @Column
    private CompressionType compType;
    // Element collection of compression types, started empty in the constructor;
    // getUsedCompressionTypes hands out this set itself, so additions by callers change the
    // entity's collection directly.
    @Column
    @ElementCollection()
    private final Set<CompressionType> usedCompTypes;
    // Stored as 0 when a setter receives a null level.
    @Column
    private int compLevel;
    // Boxed so that rows without a value load as null; isDedup turns null into false, and that
    // answer also selects the instance passed to Ri.getInstance throughout the class.
    @Column
    private Boolean isDedup;
    // Stored and loaded with the entity but not read or written by any method in this class.
    @Column
    private String dedupStorageLocation;
    // Mapped to the column named backupAllFoundDevices; when true, shouldBackupDevice answers true
    // for any device ID and allSelectedDevicesDisabled answers false without a query.
    @Column(name = "backupAllFoundDevices")
    private boolean autoAddDevices;
    // Boxed so older rows can load as null; getBackupPartitionTables turns null into true and
    // writes that default back into the field.
    @Column
    private Boolean backupPartitionTables = true;
    @Column
    private Boolean backupUnmountedDevices = false;
    @Column
    private String lastKnownDiskSafeName;
    // Each of the three embedded UUID fields maps the UUID's two long halves to its own pair of
    // column names; without these overrides the agent, policy and volume IDs would all claim
    // columns named after leastSignificantBits and mostSignificantBits.
    @AttributeOverrides({
        @AttributeOverride(name = "leastSignificantBits", column = @Column(name = "agentIDLeast")),
        @AttributeOverride(name = "mostSignificantBits", column = @Column(name = "agentIDMost"))
    })
    private UUID lastAssociatedAgentID;
    @Column
    private String lastAssociatedAgentDescription;
    @Column
    private String lastAssociatedAgentHostName;
    @Column
    private Integer lastAssociatedAgentHostPort;
    // Policy ID and name are written together only by setLastAssociatedPolicyInfo; neither
    // createSettings overload nor mergeSettings touches them.
    @AttributeOverrides({
        @AttributeOverride(name = "leastSignificantBits", column = @Column(name = "policyIDLeast")),
        @AttributeOverride(name = "mostSignificantBits", column = @Column(name = "policyIDMost"))
    })
    private UUID lastAssociatedPolicyID;
    @Column
    private String lastAssociatedPolicyName;
    // Volume ID and name are written together by setLastAssociatedVolumeInfo and by the
    // createSettings and mergeSettings overloads.
    @AttributeOverrides({
        @AttributeOverride(name = "leastSignificantBits", column = @Column(name = "volumeIDLeast")),
        @AttributeOverride(name = "mostSignificantBits", column = @Column(name = "volumeIDMost"))
    })
    private UUID lastAssociatedVolumeID;
    @Column
    private String lastAssociatedVolumeName;
    // Hash type, salt and checksum below are the three inputs read back by every Rzb.build call
    // together with a password; the constructor starts the type at Rf.NONE.
    @Column
    private Rf passwordHashType;
    // Reused unchanged by changePassword and recoverEncryptionKey, so only the checksum and
    // encrypted key change when the password does.
    @Column
    private byte[] passwordSalt;
    // Compared through isPasswordValid to decide whether a given password is accepted; replaced
    // whenever the encrypted key is re-encrypted under a new password.
    @Column
    private byte[] passwordChecksum;
    // Transient handle to the entity manager, factory and paths; null before create or open attach
    // it and again after close, which is how the instance tells it is closed.
    @Transient
    private transient DBContext dbContext;
    // Supplies and takes back the one-writer lock and is also given to each recovery point opened
    // here, so it must be set before any write or read lock is taken.
    @Transient
    private transient IDiskSafeLockHolder dsLockHolder;
    // Borrowed from dsLockHolder by lockOneWriterLock and handed back by close, or at once if
    // tryLock fails.
    @Transient
    private transient Lock oneWriterLock;
    // Makes lockOneWriterLock idempotent while the lock is held and tells close whether there is
    // anything to unlock and return.
    @Transient
    private transient boolean lockedWithOneWriterLock = false;
    // Built by setupCipher from an EncryptionKey and attached to each recovery point opened for
    // reading; stays null until setupCipher succeeds with a non-null key.
    @Transient
    private transient Rvb blockStoreCipher;
    // Name of the subdirectory of the disk safe directory that holds the metadata database;
    // getMetaDataPath joins it to the disk safe path.
    public static final String METADATA_DIR = "metadata";
    // Appended to the disk safe's directory name to form a sibling directory; for a disk safe at
    // /data/ds1, checkAndCleanUpCompaction deletes /data/ds1_compaction_in_progress.
    public static final String COMPACTION_DIR_SUFFIX = "_compaction_in_progress";
    // Each of these constants must equal the name of a NamedQuery declared on the class; a typo
    // only shows up when the query is created at run time.
    protected static final String SELECT_DATABASE_INSTANCE_BY_ID_QUERY = "selectDatabaseInstanceByIDQuery";
    protected static final String SELECT_DATABASES_BY_INSTANCE_QUERY = "selectDatabasesByInstance";
    protected static final String SELECT_VSS_COMPONENT_BY_INSTANCE_AND_WRITER_NAME_QUERY = "selectVSSComponentByInstanceAndWriterName";
    protected static final String SELECT_DATABASE_IDS_BY_INSTANCE_ID_QUERY = "selectDatabaseIDsByInstanceID";
    protected static final String SELECT_DATABASE_IDS_BY_INSTANCE_ID_AND_NAME_FILTER_QUERY = "selectDatabaseIDsByInstanceIDAndNameFilter";
    protected static final String SELECT_VSS_COMPONENT_DATA_IDS_BY_INSTANCE_ID_QUERY = "selectVSSComponentDataIDsByInstanceID";
    protected static final String SELECT_DATABASE_NAMES_BY_INSTANCE_ID_QUERY = "selectDatabaseNamesByInstanceID";
    protected static final String SELECT_DATABASE_BY_ID_QUERY = "selectDatabaseByID";
    protected static final String SELECT_VSS_COMPONENT_DATA_BY_ID_QUERY = "selectVSSComponentDataByID";
    protected static final String SELECT_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY = "selectDatabaseByInstanceAndDatabaseName";
    protected static final String SELECT_VSSCOMPONENT_BY_INSTANCE_AND_COMPONENT_NAME_QUERY = "selectVSSComponentByInstanceAndComponentName";
    protected static final String SELECT_SQL_SERVER_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY = "selectSQLServerDatabaseByInstanceAndDatabaseName";
    protected static final String SELECT_DATABASE_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY = "selectDatabaseInstanceByDatabaseNameAndRecoveryPoint";
    protected static final String SELECT_VSS_COMPONENT_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY = "selectVSSComponentInstanceByDatabaseNameAndRecoveryPoint";
    protected static final String SELECT_SQL_SERVER_DATABASE_INSTANCE_BY__RECOVERYPOINT_ID_QUERY = "selectSQLServerDatabaseInstanceByRecoveryPoint";
    protected static final String SELECT_VSS_INSTANCE_BY_RECOVERYPOINT_ID_QUERY_AND_WRITER_NAME = "selectVSSInstanceByRecoveryPointAndWriterName";
    protected static final String SELECT_DATABASE_IDS_BY_SNAPSHOT_ID_AND_RECOVERY_POINT_QUERY = "selectDatabasesBySnapshotIDAndRecoveryPoint";
    protected static final String SELECT_COUNT_OF_VSS_XML_BLOCK_ID_BY_RECOVERY_POINT_ID_AND_SNAPSHOT_ID_QUERY = "selectCountOfVSSXMLBlockByRecoveryPointIDAndSnapshotID";
    protected static final String SELECT_MYSQL_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY = "selectMySQLDatabaseInstanceByRecoveryPointIDQuery";
    protected static final String SELECT_VSS_INSTANCE_BY_RECOVERY_POINT_ID_QUERY = "selectVSSInstanceByRecoveryPointId";
    protected static final String SELECT_SQL_SERVER_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY = "selectSQLServerDatabaseByRecoveryPointId";
    protected static final String SELECT_TABLES_BY_DATABASE_QUERY = "selectTablesByDatabase";
    protected static final String SELECT_TABLE_IDS_BY_DATABASE_QUERY = "selectTableIDsByDatabase";
    protected static final String SELECT_TABLE_NAMES_BY_DATABASE_QUERY = "selectTableNamesByDatabase";
    protected static final String SELECT_TABLE_BY_ID_QUERY = "selectTableByID";
    protected static final String SELECT_VIEWS_BY_DATABASE_QUERY = "selectViewsByDatabase";
    protected static final String SELECT_VIEW_IDS_BY_DATABASE_QUERY = "selectViewIDsByDatabase";
    protected static final String SELECT_VIEW_BY_ID_QUERY = "selectViewByID";
    protected static final String SELECT_STORED_PROCEDURES_BY_DATABASE_QUERY = "selectStoredProceduresByDatabase";
    protected static final String SELECT_STORED_PROCEDURE_IDS_BY_DATABASE_QUERY = "selectStoredProcedureIDsByDatabase";
    protected static final String SELECT_STORED_PROCEDURE_BY_ID_QUERY = "selectStoredProcedureByID";
    protected static final String SELECT_CONSTRAINTS_BY_TABLE_QUERY = "selectConstraintsByTable";
    protected static final String SELECT_CONSTRAINT_IDS_BY_TABLE_QUERY = "selectConstraintIDsByTable";
    protected static final String SELECT_CONSTRAINT_BY_ID_QUERY = "selectConstraintByID";
    protected static final String SELECT_INDEXES_BY_TABLE_QUERY = "selectIndexesByTable";
    protected static final String SELECT_INDEX_IDS_BY_TABLE_QUERY = "selectIndexIDsByTable";
    protected static final String SELECT_INDEX_BY_ID_QUERY = "selectIndexByID";
    protected static final String SELECT_TRIGGERS_BY_TABLE_QUERY = "selectTriggersByTable";
    protected static final String SELECT_TRIGGER_IDS_BY_TABLE_QUERY = "selectTriggerIDsByTable";
    protected static final String SELECT_TRIGGER_BY_ID_QUERY = "selectTriggerByID";
    protected static final String SELECT_SECTORS_BY_RPM_QUERY = "selectSectorsByRPM";
    // This constant and DATABASE_INSTANCE_ID_QUERY_PARAM hold the same parameter name; some
    // queries bind the instance entity under it and others bind the instance's ID, depending on
    // whether the JPQL compares x.id.databaseInstance or x.id.databaseInstance.id.
    protected static final String DATABASE_INSTANCE_QUERY_PARAM = "databaseInstance";
    protected static final String VSSCOMPONENT_INSTANCE_QUERY_PARAM = "vssComponentInstance";
    protected static final String DATABASE_INSTANCE_ID_QUERY_PARAM = "databaseInstance";
    protected static final String DATABASE_NAME_FILTER_PARAM = "databaseNameFilter";
    protected static final String DATABASE_QUERY_PARAM = "database";
    protected static final String DATABASE_NAME_QUERY_PARAM = "databaseName";
    protected static final String VSSCOMPONENT_NAME_QUERY_PARAM = "vssComponentName";
    protected static final String ID_QUERY_PARAM = "id";
    protected static final String RECOVERY_POINT_MEMBERSHIP_QUERY_PARAM = "recoveryPointMembership";
    protected static final String TABLE_QUERY_PARAM = "table";
    // Public names shared with other classes: the snapshot and writer parameter names and the two
    // VSS XML query names used by the block list and block lookup methods.
    public static final String VSS_SNAPSHOT_ID = "vssSnapshotID";
    public static final String VSS_WRITER_NAME = "writerName";
    public static final String LIST_OF_VSS_XML_BLOCK_IDS = "listVSSXMLBlockIDs";
    public static final String VSSXMLDOCPK = "vssXMLDocpk";
    public static final String VSSXMLDOC_BLOCK = "VssXMLDoc";
    protected static final String DATABASEINSTANCE_NAME_PARAM = "databaseInstanceName";
    protected static final String VSSCOMPONENT_INSTANCE_NAME_PARAM = "vssComponentInstanceName";
    // Disk safe attribute whose presence marks that header stats no longer need recalculating;
    // create stores it as "true" and performMaintenanceOnMerge adds it after its one recalculation
    // pass.
    public static final String ATTRIBUTE_FIXED_QUOTAS = "fixedQuotas";
    // Message keys returned by getMergeRecoveryPointError, one for each recovery point state that
    // blocks a merge plus one for holding a device's newest data.
    public static final String RECOVERY_POINT_IS_DELETED_KEY = "Errors.Main.recovery-point-is-deleted";
    public static final String RECOVERY_POINT_IS_DELETING_KEY = "Errors.Main.recovery-point-is-deleting";
    public static final String RECOVERY_POINT_IS_BACKING_UP_KEY = "Errors.Main.recovery-point-is-backing-up";
    public static final String RECOVERY_POINT_IS_LOCKED_KEY = "Errors.Main.recovery-point-is-locked";
    public static final String RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA_KEY = "Errors.Main.recovery-point-contains-newest-device-data";
    // Native SQL run by deleteAssociatedRecoveryPointEntities; archive points are not deleted but
    // marked with a state, bound as an enum ordinal, and a deletion date.
    private static final String UPDATE_ARCHIVE_POINT_DELETED_FIELDS_QUERY = "UPDATE ARCHIVEPOINT SET STATE = ?, DELETEDON = ? WHERE RECOVERYPOINT_ID = ?";
    // The delete statements below run as native SQL with the recovery point ID, or a child
    // instance ID, bound as their only positional parameter; they bypass the persistence context,
    // so entities already loaded in the entity manager are not updated by them.
    private static final String DELETE_RP_ATTRIBUTES_QUERY = "DELETE FROM RECOVERYPOINTATTRIBUTE WHERE RECOVERYPOINT_ID = ?";
    private static final String DELETE_RP_DEVICE_ATTRIBUTES_QUERY = "DELETE FROM RECOVERYPOINTDEVICEATTRIBUTE WHERE RECOVERYPOINTDEVICE_RECOVERYPOINT_ID = ?";
    private static final String DELETE_RP_DEVICES_QUERY = "DELETE FROM RECOVERYPOINTDEVICE WHERE RECOVERYPOINT_ID = ?";
    private static final String DELETE_RP_DEVICES_RPDEXTENT_QUERY = "DELETE FROM RECOVERYPOINTDEVICE_RPDDISKEXTENT WHERE RECOVERYPOINTDEVICE_RECOVERYPOINT_ID = ?";
    private static final String DELETE_CP_USER_DATA_QUERY = "DELETE FROM METADATACONTROLPANELINSTANCEUSERDATA WHERE CONTROLPANELINSTANCE_RECOVERYPOINT_ID = ?";
    private static final String DELETE_CP_INSTANCE_QUERY = "DELETE FROM METADATACONTROLPANELINSTANCE WHERE RECOVERYPOINT_ID = ?";
    private static final String DELETE_VSS_DOC_QUERY = "DELETE FROM VSSXMLDOC WHERE RECOVERYPOINT_ID = ?";
    private static final String DELETE_SQLSERVER_DATABASE_INSTANCE_QUERY = "DELETE FROM SQLSERVERDATABASEINSTANCE WHERE RECOVERYPOINT_ID = ?";
    // Selects the instance IDs whose child rows must be deleted before the instances themselves;
    // the same pattern is used for the component instances below.
    private static final String SELECT_SQLSERVER_DATABASE_INSTANCE_ID_QUERY = "SELECT ID FROM SQLSERVERDATABASEINSTANCE WHERE RECOVERYPOINT_ID = ?";
    private static final String DELETE_SQLSERVER_DATABASE_QUERY = "DELETE FROM SQLSERVERDATABASE WHERE DATABASEINSTANCE_ID = ?";
    private static final String DELETE_SQLSERVER_DATABASE_BACKUPPATH_LIST_QUERY = "DELETE FROM SQLSERVERDATABASE_BACKUPPATHLIST WHERE SQLSERVERDATABASE_DATABASEINSTANCE_ID = ?";
    private static final String DELETE_SQLSERVER_DATABASE_VSS_SNAPSHOT_ID_LIST_QUERY = "DELETE FROM SQLSERVERDATABASEINSTANCE_VSSSNAPSHOTIDS WHERE SQLSERVERDATABASEINSTANCE_ID = ?";
    private static final String DELETE_VSS_COMPONENT_INSTANCE_QUERY = "DELETE FROM VSSCOMPONENTINSTANCE WHERE RECOVERYPOINT_ID = ?";
    private static final String SELECT_VSS_COMPONENT_INSTANCE_ID_QUERY = "SELECT ID FROM VSSCOMPONENTINSTANCE WHERE RECOVERYPOINT_ID = ?";
    private static final String DELETE_VSS_COMPONENT_QUERY = "DELETE FROM VSSCOMPONENTDATA WHERE COMPONENTINSTANCE_ID = ?";
    private static final String DELETE_VSS_COMPONENT_BACKUPPATH_LIST_QUERY = "DELETE FROM VSSCOMPONENTDATA_BACKUPPATHLIST WHERE VSSCOMPONENTDATA_COMPONENTINSTANCE_ID = ?";
    private static final String DELETE_VSS_SNAPSHOT_ID_LIST_QUERY = "DELETE FROM VSSCOMPONENTINSTANCE_VSSSNAPSHOTIDS WHERE VSSCOMPONENTINSTANCE_ID = ?";

    // Only builds the path; nothing on disk is checked or created.
    public static File getMetaDataPath(File diskSafePath) {
        return new File(diskSafePath, METADATA_DIR);
    }

    // Tests for the metadata subdirectory, not the disk safe directory, so an empty disk safe
    // directory counts as no disk safe.
    public static boolean doesDiskSafeExist(File diskSafePath) {
        return getMetaDataPath(diskSafePath).exists();
    }

    // Validates the encryption settings and target directory, then writes the first settings row
    // and the fixed-quotas attribute in one transaction. The directory must be absolute and either
    // missing, in which case it is created with its parents, or an existing empty directory.
    // Returns an open instance with its DBContext and lock holder attached; a failure before the
    // commit rolls the transaction back.
    public static DiskSafeMetaDataSQL create(File diskSafePath, String uuid, EncryptionType encType,
            IDiskSafeLockHolder iDiskSafeLockHolder, boolean dedup) throws MetaDataException {
        // Checked first so the two combination rules below can compare against a non-null type;
        // NONE passes both rules for dedup and non-dedup disk safes alike.
        if (encType == null) {
            throw new IllegalArgumentException("Encryption type is null");
        }
        if (encType == EncryptionType.AES_256 && dedup == false) {
            throw new IllegalArgumentException(
                    "Cannot use simple AES encryption with non-dedup disk safe.  XTS AES encryption must be used.");
        }
        if (encType == EncryptionType.XTS_AES_256 && dedup == true) {
            throw new IllegalArgumentException(
                    "Cannot use XTS AES encryption with dedup disk safe.  Simple AES encryption must be used.");
        }
        // A relative path is rejected before anything is created on disk.
        if (!diskSafePath.isAbsolute()) {
            throw new MetaDataException("Errors.UI.path-must-be-absolute", diskSafePath);
        }
        if (diskSafePath.exists()) {
            if (!diskSafePath.isDirectory()) {
                throw new MetaDataException(
                        "Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory",
                        diskSafePath);
            }
            // File.list returns null when the directory cannot be read, which is reported apart
            // from the non-empty case.
            if (diskSafePath.list() == null) {
                throw new MetaDataException(
                        "Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-exists-and-io-error",
                        diskSafePath);
            } else {
                // Any entry, file or directory, makes the directory count as in use, so create
                // never mixes a new disk safe with existing files.
                if (diskSafePath.list().length > 0) {
                    throw new MetaDataException(
                            "Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-not-empty",
                            diskSafePath);
                }
            }
        } else {
            // mkdirs also creates missing parent directories; false means the directory could not
            // be made.
            if (!diskSafePath.mkdirs()) {
                throw new MetaDataException("Errors.Metadata.could-not-create-disksafe-directory", diskSafePath);
            }
        }
        File metaDataPath = getMetaDataPath(diskSafePath);
        // The factory is obtained from MetaDataManagerImpl for this metadata path; close and
        // destroy later release it through the same path.
        EntityManagerFactory emf = MetaDataManagerImpl.getEntityManagerFactory(metaDataPath);
        EntityManager em = emf.createEntityManager();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        // The transaction is open before the settings row is created, so createMetaData and the
        // attribute persist below commit or roll back together.
        transaction.begin();
        DBContext dbContext = null;
        try {
            DiskSafeMetaDataEAOImplSQL eao = DiskSafeMetaDataEAOFactory.createSQL(em);
            DiskSafeMetaDataSQL dsmd = new DiskSafeMetaDataSQL(uuid);
            // The context is attached before createMetaData so the new instance counts as open,
            // and Ri.getInstance receives the dedup flag chosen by the caller.
            dbContext = new DBContext(diskSafePath, metaDataPath, emf, em, Ri.getInstance(dedup));
            dsmd.setDbContext(dbContext);
            dsmd.setDiskSafeLockHolder(iDiskSafeLockHolder);
            dsmd.encType = encType;
            dsmd.isDedup = dedup;
            eao.createMetaData(dsmd);
            // Marking a new disk safe with the fixed-quotas attribute makes
            // performMaintenanceOnMerge skip its recalculation pass for it.
            em.persist(new DiskSafeAttribute(ATTRIBUTE_FIXED_QUOTAS, "true"));
            success = true;
            return dsmd;
        } finally {
            // dbContext is still null if an exception came before the context was built;
            // finishTransaction then only ends the transaction and skips the checkpoint.
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Checks the directory and metadata subdirectory, refuses stored versions newer than
    // CURRENT_VERSION or equal to 1, then loads the settings row and attaches a DBContext and lock
    // holder. No transaction is begun here; the version is read before the entity is loaded, so an
    // unsupported disk safe is rejected without being opened.
    public static DiskSafeMetaDataSQL open(File diskSafePath, IDiskSafeLockHolder dsLockHolder) throws MetaDataException {
        if (!diskSafePath.exists()) {
            throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist", diskSafePath);
        }
        if (!diskSafePath.isDirectory()) {
            throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-it-is-not-a-directory", diskSafePath);
        }
        // The disk safe directory alone is not enough; the metadata subdirectory must also exist,
        // and its path is what the error reports.
        File metaDataPath = getMetaDataPath(diskSafePath);
        if (!metaDataPath.exists()) {
            throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist", metaDataPath);
        }
        EntityManagerFactory emf = MetaDataManagerImpl.getEntityManagerFactory(metaDataPath);
        EntityManager em = emf.createEntityManager();
        DBContext dbContext = null;
        DiskSafeMetaDataEAOImplSQL eao = DiskSafeMetaDataEAOFactory.createSQL(em);
        // Read through the data access object rather than from the entity, so the version check
        // happens before openMetaData maps the row.
        int version = eao.getMetaDataVersion();
        if (version > CURRENT_VERSION) {
            throw new MetaDataException("Errors.Metadata.disk-safe-is-too-new");
        }
        // Versions 2 through CURRENT_VERSION pass both checks and open normally.
        if (version == 1) {
            throw new MetaDataException("Errors.Metadata.disk-safe-is-too-old");
        }
        DiskSafeMetaDataSQL dsmd = eao.openMetaData();
        // The block store manager instance is chosen from the dedup flag stored in the loaded
        // settings, not from anything the caller passes.
        dbContext = new DBContext(diskSafePath, metaDataPath, emf, em, Ri.getInstance(dsmd.isDedup()));
        dsmd.setDbContext(dbContext);
        dsmd.setDiskSafeLockHolder(dsLockHolder);
        return dsmd;
    }

    // Shared end step for transactions begun in this class. Only an active transaction is
    // committed or rolled back, so a caller that already rolled back, as cleanupRecoveryPoint does
    // when the recovery point is missing, passes through safely. The checkpoint runs in a finally
    // block, so it happens even when commit throws, and is skipped when dbContext is null.
    public static void finishTransaction(boolean success, EntityTransaction transaction, DBContext dbContext) {
        try {
            if (transaction.isActive()) {
                if (success) {
                    transaction.commit();
                } else {
                    transaction.rollback();
                }
            }
        } finally {
            if (dbContext != null) {
                dbContext.checkPointDatabase();
            }
        }
    }

    // Finds recovery points left BACKINGUP or DELETING, typically after an interrupted run, and
    // hands each to cleanupRecoveryPoint. Memberships are removed outright only for BACKINGUP
    // ones; DELETING ones have unfinished memberships marked DELETED instead. Returns how many
    // such recovery points were found, not how many were removed.
    @Override
    public int cleanupRunningRecoveryPoints() throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        EntityManager em = dbContext.getEm();
        // Positional parameters are used, so the two states are bound by index in the order they
        // appear in the query.
        String queryString = "FROM RecoveryPoint AS x WHERE x.state = ? or x.state = ?";
        Query query = em.createQuery(queryString);
        query.setParameter(1, RecoveryPoint.RecoveryPointState.BACKINGUP);
        query.setParameter(2, RecoveryPoint.RecoveryPointState.DELETING);
        // The query runs without its own transaction; each cleanupRecoveryPoint call below begins
        // and ends one of its own.
        List<RecoveryPointSQL> nonAvailableRecoveryPoints = query.getResultList();
        int size = nonAvailableRecoveryPoints.size();
        if (size > 0) {
            logger.warn("Messages.Metadata.rolling-back-disk-safe", getDiskSafePath());
        }
        // Each entity gets the context before cleanup because cleanupRecoveryPoint reloads the
        // recovery point by ID and needs only the ID and state from this object.
        for (RecoveryPointSQL rp : nonAvailableRecoveryPoints) {
            rp.setDbContext(dbContext);
            boolean isBackingUpRP = rp.getState() == RecoveryPoint.RecoveryPointState.BACKINGUP;
            cleanupRecoveryPoint(rp.getId(), isBackingUpRP);
        }
        return size;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public String getLastKnownDiskSafeName() {
        return lastKnownDiskSafeName;
    }

    // Sets the field inside a transaction so that the commit in finishTransaction flushes the
    // change, which depends on this object being the entity managed by the context's entity
    // manager.
    @Override
    public void setLastKnownDiskSafeInfo(String diskSafeName) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            this.lastKnownDiskSafeName = diskSafeName;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    @Override
    public UUID getLastAssociatedAgentID() {
        return lastAssociatedAgentID;
    }

    @Override
    public String getLastAssociatedAgentDescription() {
        return lastAssociatedAgentDescription;
    }

    @Override
    public String getLastAssociatedAgentHostName() {
        return lastAssociatedAgentHostName;
    }

    @Override
    public Integer getLastAssociatedAgentHostPort() {
        return lastAssociatedAgentHostPort;
    }

    // All four agent fields are replaced together, so passing null for any of them clears that
    // value in the stored row.
    public void setLastAssociatedAgentInfo(UUID uuid, String desc, String hostname, Integer port) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            this.lastAssociatedAgentID = uuid;
            this.lastAssociatedAgentDescription = desc;
            this.lastAssociatedAgentHostName = hostname;
            this.lastAssociatedAgentHostPort = port;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    @Override
    public boolean isAutoAddDevices() {
        return autoAddDevices;
    }

    @Override
    public String getLastAssocaitedPolicyName() {
        return lastAssociatedPolicyName;
    }

    @Override
    public UUID getLastAssociatedPolicyID() {
        return lastAssociatedPolicyID;
    }

    // Replaces the policy ID and name together in one committed transaction, like the other
    // last-associated setters.
    @Override
    public void setLastAssociatedPolicyInfo(UUID uuid, String name) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            this.lastAssociatedPolicyID = uuid;
            this.lastAssociatedPolicyName = name;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    @Override
    public UUID getLastAssociatedVolumeID() {
        return lastAssociatedVolumeID;
    }

    @Override
    public String getLastAssocaitedVolumeName() {
        return lastAssociatedVolumeName;
    }

    // Replaces the volume ID and name together in one committed transaction.
    @Override
    public void setLastAssociatedVolumeInfo(UUID uuid, String name) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            this.lastAssociatedVolumeID = uuid;
            this.lastAssociatedVolumeName = name;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Verifies the old password against the stored checksum, decrypts the disk safe key with it,
    // then re-encrypts the same key under the new password using the stored hash type, salt and
    // IV. Only the encrypted key and password checksum change. Every check and the decryption
    // happen before the transaction begins, so a wrong old password leaves nothing open and
    // nothing changed.
    @Override
    public void changePassword(String oldPassword, String newPassword) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (encType == EncryptionType.NONE) {
            throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
        }
        if (encryptedKey == null) {
            throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
        }
        EntityManager em = dbContext.getEm();
        Rzb old_pwh;
        try {
            old_pwh = Rzb.build(passwordHashType, passwordSalt, oldPassword);
            // The checksum comparison is the password check; a wrong password is reported with the
            // same message key as a hashing failure.
            if (!old_pwh.isPasswordValid(passwordChecksum)) {
                throw new MetaDataException("Messages.UI.incorrect-password");
            }
        } catch (GeneralSecurityException e) {
            throw new MetaDataException(e, "Messages.UI.incorrect-password");
        } catch (BlockStoreException e) {
            throw new MetaDataException(e, "Messages.UI.incorrect-password");
        }
        byte[] key;
        try {
            key = old_pwh.decryptKey(encryptionKeyIV, encryptedKey);
        } catch (GeneralSecurityException e) {
            throw new MetaDataException(e, "Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
        }
        // Built with the stored hash type and salt, so the new password checksum and key are
        // derived under the same parameters as the old ones.
        Rzb new_pwh;
        try {
            new_pwh = Rzb.build(passwordHashType, passwordSalt, newPassword);
        } catch (GeneralSecurityException e) {
            throw new MetaDataException(e, "Errors.Metadata.unable-to-generate-encrytion-key-from-password");
        } catch (BlockStoreException e) {
            throw new MetaDataException(e, "Errors.Metadata.unable-to-generate-encrytion-key-from-password");
        }
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            // The fields are assigned only after encryptKey succeeds; if it throws, success stays
            // false and the transaction is rolled back with both fields unchanged.
            byte[] new_encryptedKey = new_pwh.encryptKey(encryptionKeyIV, key);
            byte[] new_passwordChecksum = new_pwh.getPasswordChecksum();
            this.encryptedKey = new_encryptedKey;
            this.passwordChecksum = new_passwordChecksum;
            success = true;
        } catch (GeneralSecurityException e) {
            throw new MetaDataException(e,
                    "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Stores a caller-supplied encrypted key and checksum without any password check, for use when
    // the new values were produced elsewhere. The salt, IV and hash type are kept, so the supplied
    // values only work later if they were made with those stored parameters. Requires an encrypted
    // disk safe whose key has already been set.
    @Override
    public void forceChangePassword(byte[] encryptedDiskSafeKey, byte[] passwordChecksum) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (encType == EncryptionType.NONE) {
            throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
        }
        if (this.encryptedKey == null) {
            throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            this.encryptedKey = encryptedDiskSafeKey;
            this.passwordChecksum = passwordChecksum;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Checks the password, decrypts the stored key with it, and wraps the key in an EncryptionKey
    // built with SHA2_256 and the stored checksum salt and checksum. The key is returned only if
    // its checksum matches, so a decryption that yields wrong bytes is reported as a checksum
    // mismatch instead of being handed out.
    @Override
    public EncryptionKey getEncryptionKey(String password) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (encType == EncryptionType.NONE) {
            throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
        }
        if (encryptedKey == null) {
            throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
        }
        Rzb pwh;
        try {
            // The same object that checks the password also decrypts the key, so both steps use
            // parameters derived from this password.
            pwh = Rzb.build(passwordHashType, passwordSalt, password);
            if (!pwh.isPasswordValid(passwordChecksum)) {
                throw new MetaDataException("Messages.UI.incorrect-password");
            }
        } catch (GeneralSecurityException e) {
            throw new MetaDataException(e, "Messages.UI.incorrect-password");
        } catch (BlockStoreException e) {
            throw new MetaDataException(e, "Messages.UI.incorrect-password");
        }
        byte[] key;
        try {
            key = pwh.decryptKey(encryptionKeyIV, encryptedKey);
        } catch (GeneralSecurityException e) {
            throw new MetaDataException(e, "Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
        }
        // The checksum hash type is fixed at SHA2_256 here rather than read from the stored
        // settings.
        EncryptionKey encKey = EncryptionKey.build(encType, key, Rf.SHA2_256, encryptionKeyChecksumSalt,
                backupKeyMD5);
        try {
            if (encKey.isChecksumValid()) {
                return encKey;
            } else {
                throw new MetaDataException("Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
            }
        } catch (GeneralSecurityException e) {
            throw new MetaDataException(e, "Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
        }
    }

    // Unlike the other key methods this does not check whether the disk safe is open, and hashing
    // or security failures are turned into a false answer rather than thrown.
    @Override
    public boolean checkPassword(String password) throws MetaDataException {
        if (encType == EncryptionType.NONE) {
            throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
        }
        if (encryptedKey == null) {
            throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
        }
        try {
            Rzb pwh = Rzb.build(passwordHashType, passwordSalt, password);
            return pwh.isPasswordValid(passwordChecksum);
        } catch (BlockStoreException e) {
            return false;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    // Accepts a recovery key only if its cipher type equals the disk safe's encryption type, its
    // checksum value and salt equal the stored ones, and its own checksum test passes. The checks
    // run in that order, so a key for another disk safe fails on type or checksum before the more
    // costly self-check runs.
    @Override
    public void checkEncryptionKey(EncryptionKey encKey) throws MetaDataException {
        if (encType != encKey.getCipherKeyType()) {
            throw new MetaDataException("Messages.Metadata.recovery-encryption-key-type-does-not-match");
        }
        if (!Arrays.equals(encKey.getCipherChecksumValue(), backupKeyMD5)) {
            throw new MetaDataException(
                    "Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
        }
        if (!Arrays.equals(encKey.getCipherChecksumSalt(), encryptionKeyChecksumSalt)) {
            throw new MetaDataException(
                    "Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
        }
        try {
            if (!encKey.isChecksumValid()) {
                throw new MetaDataException(
                        "Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");
            }
        } catch (GeneralSecurityException e) {
            throw new MetaDataException(e,
                    "Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");
        }
    }

    // Releases the entity manager factory for the metadata path first, then deletes the whole disk
    // safe directory tree, metadata included.
    public static void destroy(File diskSafePath) throws MetaDataException {
        File metaDataPath = getMetaDataPath(diskSafePath);
        MetaDataManagerImpl.destroyEntityManagerFactory(metaDataPath);
        deleteDir(diskSafePath);
    }

    // Only releases the factory for this path; instance state such as the entity manager and
    // one-writer lock is handled by the instance close method.
    public static void close(File diskSafePath) throws MetaDataException {
        File metaDataPath = getMetaDataPath(diskSafePath);
        MetaDataManagerImpl.destroyEntityManagerFactory(metaDataPath);
    }

    // Deletes depth first: each child is removed before its parent, and the first failed delete
    // stops the walk and returns false, leaving the rest in place. A path that does not exist
    // makes File.delete return false.
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            for (String file : dir.list()) {
                boolean success = deleteDir(new File(dir, file));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public File getDiskSafePath() {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return dbContext.getDiskSafePath();
    }

    // Attaching a context marks the instance open; setting null has the same effect as close
    // without releasing the lock or entity manager.
    public void setDbContext(DBContext dbContext) {
        this.dbContext = dbContext;
    }

    private DBContext getDbContext() {
        return dbContext;
    }

    // No-argument constructor for the JPA provider; passing null makes the other constructor
    // generate a random UUID.
    protected DiskSafeMetaDataSQL() {
        this(null);
    }

    // Sets the defaults a fresh disk safe starts with: current version, no encryption or
    // compression, all found devices backed up, an empty used-compression set, and no password
    // hash.
    protected DiskSafeMetaDataSQL(String uuid) {
        if (uuid != null) {
            this.uuid = uuid;
        } else {
            this.uuid = UUID.randomUUID().toString();
        }
        this.version = CURRENT_VERSION;
        this.encType = EncryptionType.NONE;
        this.compType = CompressionType.NONE;
        this.autoAddDevices = true;
        this.usedCompTypes = new HashSet<CompressionType>();
        this.passwordHashType = Rf.NONE;
    }

    @Override
    public boolean isOpen() {
        return dbContext != null;
    }

    @Override
    public boolean isEncrypted() {
        return encType != EncryptionType.NONE;
    }

    // Rows saved without the flag load as null and are treated as non-dedup.
    @Override
    public boolean isDedup() {
        if (isDedup == null) {
            return false;
        }
        return isDedup;
    }

    // Returns a copy of the array, so callers cannot change the stored key through it;
    // ArrayUtils.clone returns null when the field is null.
    @Override
    public byte[] getEncryptedKey() {
        return (byte[]) ArrayUtils.clone(encryptedKey);
    }

    @Override
    public byte[] getEncryptionKeyIV() {
        // Unlike the key and checksum getters, the IV, salt and checksum-salt getters hand out the
        // stored arrays themselves.
        return encryptionKeyIV;
    }

    @Override
    public byte[] getEncryptionKeyChecksumSalt() {
        return encryptionKeyChecksumSalt;
    }

    @Override
    public Rf getPasswordHashType() {
        return passwordHashType;
    }

    @Override
    public byte[] getPasswordChecksum() {
        return (byte[]) ArrayUtils.clone(passwordChecksum);
    }

    @Override
    public byte[] getPasswordSalt() {
        return passwordSalt;
    }

    @Override
    public byte[] getBackupKeyMD5() {
        return (byte[]) ArrayUtils.clone(backupKeyMD5);
    }

    // Returns the entity's own collection, not a copy.
    public Set<CompressionType> getUsedCompressionTypes() {
        return usedCompTypes;
    }

    // Releases the one-writer lock if this instance holds it, hands it back to the lock holder,
    // closes the entity manager and clears the context. The factory is left open; the static close
    // method releases it. Calling close twice throws.
    @Override
    public void close() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is already closed");
        }
        // Unlock happens before returnDiskSafeOneWriterLock so the lock holder never receives a
        // lock that is still held.
        if (lockedWithOneWriterLock) {
            oneWriterLock.unlock();
            dsLockHolder.returnDiskSafeOneWriterLock(dbContext.getDiskSafePath(), oneWriterLock);
            lockedWithOneWriterLock = false;
        }
        if (dbContext.getEm() != null) {
            dbContext.getEm().close();
        }
        dbContext = null;
    }

    // Takes the disk safe's one-writer lock without waiting; a second call while the lock is held
    // does nothing. Requires an open context and a lock holder, neither of which is checked here.
    // If tryLock fails, the lock is returned to the holder and the field cleared before the
    // MetaDataException leaves, so a failed attempt holds nothing.
    public void lockOneWriterLock() throws MetaDataException {
        if (!lockedWithOneWriterLock) {
            oneWriterLock = dsLockHolder.getDiskSafeOneWriterLock(dbContext.getDiskSafePath());
            boolean success = false;
            try {
                // tryLock returns at once, so a second writer on the same disk safe fails
                // immediately instead of blocking.
                if (oneWriterLock.tryLock()) {
                    lockedWithOneWriterLock = true;
                    success = true;
                } else {
                    throw new MetaDataException("Errors.Metadata.Cannot-open-disk-safe-for-writing");
                }
            } finally {
                if (!success) {
                    dsLockHolder.returnDiskSafeOneWriterLock(dbContext.getDiskSafePath(), oneWriterLock);
                    oneWriterLock = null;
                }
            }
        }
    }

    // Answers true unconditionally here; subclasses may override it.
    protected boolean isRecoveryPointDeletable() {
        return true;
    }

    // Merges the given recovery points by deleting their data, under the one-writer lock. The
    // first transaction marks each DELETING and collects the device IDs of their memberships;
    // then, per device, the block store drops the COMPLETE memberships' block store recovery
    // points and those memberships are marked DELETED; finally related rows are removed and each
    // recovery point set as deleted. Returns the IDs in ascending order. The recovery points are
    // closed in the finally block even when a step throws.
    @Override
    public List<Long> mergeRecoveryPoints(List<Long> recoveryPointIDs, Rib sc, IBulkMergeRecoveryPointStats stats) throws MetaDataException,
            InterruptedException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        // recovery points are opened for writing in ascending ID order
        List<Long> sortedRecoveryPointIDs = new ArrayList<Long>(recoveryPointIDs);
        // Sorting a copy leaves the caller's list untouched; for input [7, 3, 5] the points are
        // opened and locked in order 3, 5, 7 and closed in order 7, 5, 3.
        Collections.sort(sortedRecoveryPointIDs);

        // Taken before any recovery point is loaded, so a second writer fails here before any
        // state changes.
        lockOneWriterLock();

        // Both sets are sorted, so devices are merged in ascending unique ID order; the second
        // holds only devices with block store data and decides which devices get a stats entry.
        Set<String> uniqueIDSet = new TreeSet<String>();
        Set<String> blockStoreUniqueIDSet = new TreeSet<String>();
        List<RecoveryPointSQL> rpList = new ArrayList<RecoveryPointSQL>();

        // first make sure that all recovery points exist, mark them as deleting, and keep open rp handles
        try {
            EntityManager em = dbContext.getEm();
            boolean success = false;
            EntityTransaction transaction = em.getTransaction();
            transaction.begin();
            try {
                for (long id : sortedRecoveryPointIDs) {
                    RecoveryPointSQL rp = DiskSafeMetaDataEAOFactory.createSQL(em).getRecoveryPoint(id);
                    if (rp == null) {
                        throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", id);
                    }
                    rp.setDbContext(this.getDbContext());
                    rp.setLockHolder(dsLockHolder);
                    // A missing ID throws inside this loop; the transaction is rolled back, so the
                    // DELETING states set so far are not committed, and the recovery points
                    // already added to rpList are closed by the outer finally.
                    rp.lockForWriting();
                    rp.setState(RecoveryPoint.RecoveryPointState.DELETING);
                    rp = em.merge(rp);
                    rpList.add(rp);
                    // add each recovery point's membership IDs to the ID set, so we know which block stores to perform the merge
                    List<RecoveryPointMembership> rpmList = getRecoveryPointMemberships(rp.getId());
                    for (RecoveryPointMembership rpm : rpmList) {
                        uniqueIDSet.add(rpm.getUniqueID());
                        // A block store recovery point ID of -1 marks a membership with nothing in
                        // the block store, so such devices get no stats entry.
                        if (rpm.hasBlockStoreData() && rpm.getBlockStoreRPID() != -1) {
                            blockStoreUniqueIDSet.add(rpm.getUniqueID());
                        }
                    }
                }
                success = true;
            } finally {
                finishTransaction(success, transaction, dbContext);
            }

            // delete membership entities not kept in the merge

            for (final RecoveryPointSQL rp : rpList) {
                // Each recovery point's membership cleanup commits in its own transaction before
                // any block store is touched.
                EntityTransaction membershipDeleteTransaction = em.getTransaction();
                membershipDeleteTransaction.begin();
                success = false;
                try {
                    for (RecoveryPointMembership rpm : getRecoveryPointMemberships(rp.getId())) {
                        rp.deleteMembershipEntitiesNotKeptInMerge(em, rpm);
                    }
                    success = true;
                } finally {
                    finishTransaction(success, membershipDeleteTransaction, dbContext);
                }
            }


            // now merge blockstores

            Map<String, BulkDeleteRecoveryPointStats> statsMap = new HashMap<String, BulkDeleteRecoveryPointStats>();
            // With no stats collector the map stays empty and every block store call below
            // receives null for its stats.
            if (stats != null) {
                for (String uniqueID : blockStoreUniqueIDSet) {
                    statsMap.put(uniqueID, stats.addDevice(getDevice(uniqueID)));
                }
            }

            // Devices with memberships but no block store data still pass through this loop, so
            // their memberships are marked DELETED even though no block store call is made.
            for (String uniqueID : uniqueIDSet) {
                List<RecoveryPointMembership> rpmListToBeMerged = new ArrayList<RecoveryPointMembership>();
                List<Long> blockStoreRPList = new ArrayList<Long>();

                // memberships are marked as deleted only after the block store merge

                for (RecoveryPointSQL rp : rpList) {
                    for (RecoveryPointMembership rpm : getRecoveryPointMemberships(rp.getId())) {
                        if (rpm.getUniqueID().equals(uniqueID)) {
                            // Only COMPLETE memberships are merged; for each recovery point the
                            // scan stops at its first COMPLETE membership for this device, so a
                            // device contributes at most one membership per recovery point.
                            if (rpm.getState() == RecoveryPointMembership.MemberState.COMPLETE) {
                                rpmListToBeMerged.add(rpm);
                                if (rpm.hasBlockStoreData() && rpm.getBlockStoreRPID() != -1) {
                                    blockStoreRPList.add(rpm.getBlockStoreRPID());
                                }
                                break;
                            }
                        }
                    }
                }
                // Sorted so the block store receives its recovery point IDs in ascending order;
                // for block store IDs gathered as [12, 4] the call gets [4, 12].
                Collections.sort(blockStoreRPList);
                try {
                    // skip the block store when there is no block store data to merge
                    if (!blockStoreRPList.isEmpty()) {
                        // The Rh is built from the disk safe path and device unique ID, and the
                        // same instance is passed back to returnBlockStore.
                        Rh bsl = new Rh(dbContext.getDiskSafePath(), uniqueID);
                        Rt bsm = Ri.getInstance(this.isDedup());
                        Rs blockStore = bsm.getBlockStore(bsl);
                        try {
                            blockStore.deleteRecoveryPointList(blockStoreRPList, sc, statsMap.get(uniqueID));
                        } finally {
                            // Returned in a finally block so the block store goes back to the
                            // manager even when deleteRecoveryPointList throws.
                            bsm.returnBlockStore(bsl, blockStore);
                        }
                    }
                } catch (BlockStoreException e) {
                    // A block store failure stops the merge here; devices already merged keep
                    // their DELETED memberships, while the recovery points are still closed by the
                    // outer finally.
                    throw new MetaDataException(e, "Messages.Metadata.failed-to-merge-recovery-points");
                }

                EntityTransaction transaction = em.getTransaction();
                transaction.begin();
                success = false;
                try {

                    for (RecoveryPointMembership rpm : rpmListToBeMerged) {
                        rpm.setState(RecoveryPointMembership.MemberState.DELETED);
                        rpm.setMergedCdpVersion("6.16.3");
                        // Merge time is recorded as epoch milliseconds.
                        rpm.setMergedOnTimestamp(new Date().getTime());
                        em.merge(rpm);
                    }
                    success = true;
                } finally {
                    finishTransaction(success, transaction, dbContext);
                }
            }
            // Runs only after every device has been merged, so a recovery point is set as deleted
            // only when no block store step failed.
            for (final RecoveryPointSQL rp : rpList) {
                deleteAssociatedRecoveryPointEntities(rp);
                rp.setAsDeleted();
            }
        } finally {
            // close the recovery points in reverse order
            for (int i = rpList.size() - 1; i >= 0; i--) {
                RecoveryPointSQL rp = rpList.get(i);
                rp.close();
            }
        }

        // Runs after the recovery points are closed, and is skipped when the merge threw.
        performMaintenanceOnMerge();

        return sortedRecoveryPointIDs;
    }

    // One-time pass for disk safes lacking the fixed-quotas attribute: recalculates header stats
    // in each device's block store, ignoring stores that fail to open, then adds the attribute so
    // later merges skip the pass. Disk safes made by create already carry the attribute.
    private void performMaintenanceOnMerge() {
        if (getAttribute(ATTRIBUTE_FIXED_QUOTAS) == null) {
            for (Device device : getAllDevices()) {
                Rh blockStoreLocation = new Rh(dbContext.getDiskSafePath(), device.getUniqueID());
                Rs blockStoreManager = null;
                try {
                    blockStoreManager = Ri.getInstance(this.isDedup())
                            .getBlockStore(blockStoreLocation);
                    // A BlockStoreException for one device is swallowed so the remaining devices
                    // are still recalculated and the attribute still gets set.
                    blockStoreManager.recalculateHeaderStats();
                } catch (BlockStoreException ex) {
                } finally {
                    if (blockStoreManager != null) {
                        Ri.getInstance(this.isDedup()).returnBlockStore(blockStoreLocation, blockStoreManager);
                    }
                }
            }
            // Passing null makes setAttribute persist a new attribute row instead of updating an
            // existing one.
            setAttribute(null, ATTRIBUTE_FIXED_QUOTAS, "true");
        }
    }

    // Lets the data access object choose the recovery point ID.
    @Override
    public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType) throws MetaDataException {
        return this.newRecoveryPoint(osType, null);
    }

    // Creates a recovery point in BACKINGUP state that inherits the disk safe's encryption type,
    // encrypted key and compression type, then takes the one-writer lock and locks the recovery
    // point for writing, all inside one transaction. If the one-writer lock is unavailable, the
    // MetaDataException rolls the transaction back, so the new recovery point row is not
    // committed.
    @Override
    public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType, Long recoveryPointID) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        // An encrypted disk safe must have its key set before backups start, since each recovery
        // point copies the encrypted key.
        if (encType != EncryptionType.NONE && encryptedKey == null) {
            throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            // A null recoveryPointID is passed on as is; the data access object decides the ID in
            // that case.
            RecoveryPointSQL recoveryPoint = DiskSafeMetaDataEAOFactory.createSQL(em)
                    .createRecoveryPoint(recoveryPointID);
            recoveryPoint.setDbContext(dbContext);
            recoveryPoint.setEncType(encType);
            recoveryPoint.setEncryptedKey(encryptedKey);
            recoveryPoint.setCompressionType(compType);
            recoveryPoint.setState(RecoveryPoint.RecoveryPointState.BACKINGUP);
            recoveryPoint.setOsType(osType);
            lockOneWriterLock();
            recoveryPoint.setLockHolder(dsLockHolder);
            recoveryPoint.lockForWriting();
            success = true;
            return recoveryPoint;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Loads the recovery point, takes a read lock and attaches the disk safe's block cipher, which
    // is null until setupCipher has run with a key. The transaction is committed in the finally
    // block, including when the recovery point is missing and the MetaDataException is thrown.
    @Override
    public RecoveryPoint openRecoveryPointForReading(long recoveryPointID) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        em.getTransaction().begin();
        try {
            RecoveryPointSQL recoveryPoint = DiskSafeMetaDataEAOFactory.createSQL(em).getRecoveryPoint(
                    recoveryPointID);
            if (recoveryPoint == null) {
                throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", recoveryPointID);
            }
            recoveryPoint.setDbContext(this.getDbContext());
            recoveryPoint.setLockHolder(dsLockHolder);
            recoveryPoint.lockForReading();
            recoveryPoint.setCipher(blockStoreCipher);
            return recoveryPoint;
        } finally {
            em.getTransaction().commit();
        }
    }

    // Returns the recovery point with the context attached but without any lock or cipher, unlike
    // openRecoveryPointForReading.
    @Override
    public RecoveryPoint getRecoveryPoint(long recoveryPointID) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        em.getTransaction().begin();
        try {
            RecoveryPointSQL recoveryPoint = DiskSafeMetaDataEAOFactory.createSQL(em).getRecoveryPoint(
                    recoveryPointID);
            if (recoveryPoint == null) {
                throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", recoveryPointID);
            }
            recoveryPoint.setDbContext(dbContext);
            return recoveryPoint;
        } finally {
            em.getTransaction().commit();
        }
    }

    // True when at least one recovery point is AVAILABLE, counted by the database rather than by
    // loading recovery points.
    @Override
    public Boolean hasAvailableRecoveryPoint() throws MetaDataException {
        boolean returnValue = false;
        Long count = getRecoveryPointCount(RecoveryPoint.RecoveryPointState.AVAILABLE);
        if (count > 0) {
            returnValue = true;
        }
        return returnValue;
    }

    // Latest means the highest ID among AVAILABLE recovery points, not the newest creation time;
    // for IDs [4, 9, 2] the descending sort puts 9 first and recovery point 9 is loaded. Returns
    // null when none is available.
    @Override
    public RecoveryPoint getLatestRecoveryPoint() throws MetaDataException {
        List<Long> recoveryPointIDs = getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE);
        if (recoveryPointIDs.isEmpty()) {
            return null;
        }
        // Sort in descending order so that the latest ID comes to the top
        Collections.sort(recoveryPointIDs, new Comparator<Long>() {

            @Override
            public int compare(Long lhs, Long rhs) {
                return rhs.compareTo(lhs);
            }
        });
        long latestID = recoveryPointIDs.get(0);
        return getRecoveryPoint(latestID);
    }

    // Same ordering as getLatestRecoveryPoint but returns only the ID, and 0 instead of null when
    // no recovery point is AVAILABLE.
    @Override
    public Long getLatestRecoveryPointID() throws MetaDataException {
        List<Long> recoveryPointIDs = getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE);
        if (recoveryPointIDs.isEmpty()) {
            return 0L;
        }
        // Sort in descending order so that the latest ID comes to the top
        Collections.sort(recoveryPointIDs, new Comparator<Long>() {

            @Override
            public int compare(Long lhs, Long rhs) {
                return rhs.compareTo(lhs);
            }
        });
        return recoveryPointIDs.get(0);
    }

    // Returns recovery points in every state, including deleted ones; getAvailableRecoveryPoints
    // restricts the result to AVAILABLE.
    @Override
    @Deprecated
    public List<RecoveryPoint> getRecoveryPoints() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getRecoveryPoints();
    }

    @Override
    public List<RecoveryPoint> getAvailableRecoveryPoints() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getRecoveryPoints(
                RecoveryPoint.RecoveryPointState.AVAILABLE);
    }

    @Override
    public Long getRecoveryPointCount() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getRecoveryPointCount();
    }

    @Override
    public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getRecoveryPointCount(state);
    }

    // Joins a transaction the caller already has open; otherwise begins its own and commits it
    // afterwards. Only a transaction begun here is committed here, which lets this method be
    // called from inside mergeRecoveryPoints and cleanupRecoveryPoint without ending their
    // transactions early.
    @Override
    public RecoveryPointMembership getRecoveryPointMembership(Long recoveryPointID, String uniqueDeviceID) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean startedInOtherTransaction = transaction.isActive();

        if (!startedInOtherTransaction) {
            transaction.begin();
        }

        try {
            return DiskSafeMetaDataEAOFactory.createSQL(em).getRecoveryPointMembership(
                    recoveryPointID, uniqueDeviceID);
        } finally {
            if (!startedInOtherTransaction) {
                transaction.commit();
            }
        }
    }

    // No transaction is begun, so the query runs inside whatever transaction the caller has open,
    // or none; the catch rethrows the same Throwable unchanged.
    @Override
    public List<RecoveryPointMembership> getRecoveryPointMemberships(Long recoveryPointID) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        try {
            return DiskSafeMetaDataEAOFactory.createSQL(em).getRecoveryPointMemberships(recoveryPointID);
        } catch (Throwable e) {
            throw e;
        }
    }

    @Override
    public List<RecoveryPointMembership> getRecoveryPointMemberships(String uniqueDeviceID) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getRecoveryPointMemberships(
                uniqueDeviceID);
    }

    @Override
    public Long getCompletedRecoveryPointCount() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getCompletedRecoveryPointCount();
    }

    // A device is treated as a seed when it is not yet known to the disk safe or has no completed
    // recovery point; only a known device with a count above zero gives false.
    @Override
    public Boolean wouldNewDeviceBeSeed(String uniqueDeviceID) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        DiskSafeMetaDataEAOImplSQL eaoSQL = DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm());
        Device device = eaoSQL.findDevice(uniqueDeviceID);
        if (device == null) {
            return true;
        } else {
            Long count = eaoSQL.getCompletedRecoveryPointCount(device);
            if (count > 0) {
                return false;
            }
        }
        return true;
    }

    public Long getCompletedRecoveryPointCount(Device device) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getCompletedRecoveryPointCount(device);
    }

    // True once the device has at least one completed recovery point, the opposite of
    // wouldNewDeviceBeSeed for a known device.
    @Override
    public Boolean getIsSeedCompleted(Device device) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Long count = DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getCompletedRecoveryPointCount(device);
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<Long> getRecoveryPointIDs() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getRecoveryPointIDs();
    }

    @Override
    public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState rpState) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getRecoveryPointIDs(rpState);
    }

    // Delegates the filtered, ordered primary key query to the data access object.
    public List<?> getPrimaryKeysForEntity(Class<?> ormClass, QueryLogicalOperator operator,
            Collection<QueryParameter<?>> parameters, QueryOrderByType orderByType, String orderBy) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getPrimaryKeysForEntity(ormClass, operator,
                parameters, orderByType, orderBy);
    }

    @Override
    public List<RecoveryPoint> getNondeletedRecoveryPoints() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getNondeletedRecoveryPoints();
    }

    @Override
    public List<Long> getNondeletedRecoveryPointIDs() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getNondeletedRecoveryPointIDs();
    }

    @Override
    public Long getNondeletedRecoveryPointsCount() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getNondeletedRecoveryPointsCount();
    }

    // Settles a recovery point left mid-backup or mid-delete. Each INCOMPLETE or DELETING
    // membership is promoted to COMPLETE if its block store still holds its data, and otherwise
    // has its entities deleted and is removed or marked DELETED. When removeMemberships is set and
    // no COMPLETE filesystem membership is left, all memberships are removed. A recovery point
    // left without memberships is deleted with its related rows and true is returned; otherwise it
    // is cleared of in-process state and false returned.
    @Override
    public boolean cleanupRecoveryPoint(long recoveryPointID, boolean removeMemberships) throws MetaDataException {
        boolean returnValue = false;
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            try {
                RecoveryPointSQL rp = DiskSafeMetaDataEAOFactory.createSQL(em).getRecoveryPoint(
                        recoveryPointID);

                if (rp == null) {
                    // Rolled back here because nothing was changed; finishTransaction then finds
                    // the transaction inactive and only checkpoints the database.
                    transaction.rollback();
                    return false;
                }

                rp.setDbContext(dbContext);
                Rt bsm = dbContext.getBlockStoreManager();
                // Example: with removeMemberships true, membership A is INCOMPLETE, of filesystem
                // type and missing from its block store, while membership B is COMPLETE but of MBR
                // type. A is removed, the flag stays true because no COMPLETE filesystem
                // membership exists, and the second pass removes B, so the recovery point is
                // deleted.
                if (rp.hasMembership()) {
                    boolean isFilesystemContentType = true;
                    List<RecoveryPointMembership> rpmList = getRecoveryPointMemberships(rp.getId());
                    Iterator<RecoveryPointMembership> i = rpmList.iterator();
                    while (i.hasNext()) {
                        RecoveryPointMembership rpm = i.next();
                        // A membership promoted to COMPLETE below clears the flag too.
                        if (rpm.getState() == RecoveryPointMembership.MemberState.COMPLETE
                                && rpm.isFileSystemContentType()) {
                            isFilesystemContentType = false;
                        }
                        // COMPLETE, DELETED, REMOVED and ERROR memberships are left as they are;
                        // only the two unfinished states are checked against the block store.
                        if (rpm.getState() != RecoveryPointMembership.MemberState.INCOMPLETE
                                && rpm.getState() != RecoveryPointMembership.MemberState.DELETING) {
                            continue;
                        }
                        String uniqueDeviceID = rpm.getUniqueID();
                        boolean foundBlockStore = false;
                        Rh bsl = new Rh(dbContext.getDiskSafePath(), uniqueDeviceID);
                        // The block store is opened only if it exists, so a missing store leaves
                        // foundBlockStore false and the membership goes down the delete path.
                        if (Ri.getInstance(this.isDedup()).doesBlockStoreExist(bsl)) {
                            Rs bs = bsm.getBlockStore(bsl);
                            try {
                                // The block store is asked about the membership's own block store
                                // recovery point ID, and it is returned in a finally block even
                                // when the lookup throws.
                                foundBlockStore = bs.doesRecoveryPointExist(rpm.getBlockStoreRPID());
                            } finally {
                                bsm.returnBlockStore(bsl, bs);
                            }
                        }
                        if (foundBlockStore) {
                            rpm.setState(RecoveryPointMembership.MemberState.COMPLETE);
                            em.merge(rpm);
                            if (rpm.isFileSystemContentType()) {
                                isFilesystemContentType = false;
                            }
                        } else {
                            rp.deleteMembershipEntitiesNotKeptInMerge(em, rpm);
                            // When removeMemberships is false the membership row is kept as
                            // DELETED instead of being removed, which is how DELETING recovery
                            // points are settled by cleanupRunningRecoveryPoints.
                            if (removeMemberships) {
                                em.remove(rpm);
                                i.remove();
                            } else {
                                rpm.setState(RecoveryPointMembership.MemberState.DELETED);
                                em.merge(rpm);
                            }
                        }
                    }
                    // Without a COMPLETE filesystem membership the remaining memberships are all
                    // removed too, so a backup that left only non-filesystem data such as
                    // partition tables does not keep the recovery point alive.
                    if (removeMemberships && isFilesystemContentType) {
                        i = rpmList.iterator();
                        while (i.hasNext()) {
                            RecoveryPointMembership rpm = i.next();
                            rp.deleteMembershipEntitiesNotKeptInMerge(em, rpm);
                            em.remove(rpm);
                            i.remove();
                        }
                    }
                }
                // rp.hasMembership is asked again after the removals, and its answer decides
                // whether the recovery point itself goes.
                if (!rp.hasMembership()) {
                    deleteAssociatedRecoveryPointEntities(rp);
                    em.remove(rp);

                    returnValue = true;
                } else {
                    rp.clearInProcess();
                }
            } catch (BlockStoreException ex) {
                // A block store failure becomes a MetaDataException with the recovery point ID;
                // success stays false, so every change made in this call is rolled back.
                throw new MetaDataException(ex, "Errors.Metadata.failed-to-clean-up-recovery-point",
                        recoveryPointID);
            }
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
        return returnValue;
    }

    // Deletes, with native SQL, the rows tied to a recovery point: VSS documents, SQL Server and
    // VSS component instances with their child lists, recovery point and device attributes, device
    // extents and devices, and control panel data; archive points are instead marked INACTIVE with
    // a deletion date. Child rows are deleted before the rows they reference. Joins the caller's
    // transaction if one is active and only commits or rolls back one it began.
    @Override
    public void deleteAssociatedRecoveryPointEntities(RecoveryPoint rp) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }


        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        boolean openedNewTransaction = false;
        if (!transaction.isActive()) {
            transaction.begin();
            openedNewTransaction = true;
        }
        try {
            // One timestamp is taken up front so every archive point of this recovery point gets
            // the same deletion date.
            Date archiveDate = new Date();
            Query query = em.createNativeQuery(DELETE_VSS_DOC_QUERY);
            query.setParameter(1, rp.getId());
            int rows = query.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rows + " rows.");
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_DOC_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + rp.getId());
            }
            query = em.createNativeQuery(SELECT_SQLSERVER_DATABASE_INSTANCE_ID_QUERY);
            query.setParameter(1, rp.getId());
            // Native query results come back as BigInteger IDs, which are bound as is to the child
            // deletes.
            List<BigInteger> rows2 = query.getResultList();
            // For each instance the backup path list and the database rows go first, then the
            // snapshot ID list, so no child row refers to an instance after the instance rows are
            // deleted below.
            for (BigInteger sqlServerDatabaseInstanceID : rows2) {
                query = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_BACKUPPATH_LIST_QUERY);
                query.setParameter(1, sqlServerDatabaseInstanceID);
                int rows3 = query.executeUpdate();
                query = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_QUERY);
                query.setParameter(1, sqlServerDatabaseInstanceID);
                int rows4 = query.executeUpdate();
                query = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_VSS_SNAPSHOT_ID_LIST_QUERY);
                query.setParameter(1, sqlServerDatabaseInstanceID);
                int rows5 = query.executeUpdate();
                if (debug.isDebugEnabled()) {
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rows3 + " rows.");
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_BACKUPPATH_LIST_QUERY);
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rows4 + " rows.");
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_QUERY);
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + rp.getId());
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rows5 + " rows.");
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_VSS_SNAPSHOT_ID_LIST_QUERY);
                }
            }
            // The instances are deleted only after all their child rows above are gone.
            query = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_INSTANCE_QUERY);
            query.setParameter(1, rp.getId());
            int rows6 = query.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rows6 + " rows.");
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_INSTANCE_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + rp.getId());
            }
            // Same child-first order as the SQL Server block: backup paths, component data and
            // snapshot IDs per component instance, then the instances themselves.
            query = em.createNativeQuery(SELECT_VSS_COMPONENT_INSTANCE_ID_QUERY);
            query.setParameter(1, rp.getId());
            List<BigInteger> rows7 = query.getResultList();
            for (BigInteger vssComponentDataInstanceID : rows7) {
                query = em.createNativeQuery(DELETE_VSS_COMPONENT_BACKUPPATH_LIST_QUERY);
                query.setParameter(1, vssComponentDataInstanceID);
                int rows8 = query.executeUpdate();
                query = em.createNativeQuery(DELETE_VSS_COMPONENT_QUERY);
                query.setParameter(1, vssComponentDataInstanceID);
                int rows9 = query.executeUpdate();
                query = em.createNativeQuery(DELETE_VSS_SNAPSHOT_ID_LIST_QUERY);
                query.setParameter(1, vssComponentDataInstanceID);
                int rows10 = query.executeUpdate();
                if (debug.isDebugEnabled()) {
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rows8 + " rows.");
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_COMPONENT_BACKUPPATH_LIST_QUERY);
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rows9 + " rows.");
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_COMPONENT_QUERY);
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + rp.getId());
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rows10 + " rows.");
                    debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_SNAPSHOT_ID_LIST_QUERY);
                }
            }
            query = em.createNativeQuery(DELETE_VSS_COMPONENT_INSTANCE_QUERY);
            query.setParameter(1, rp.getId());
            int rows11 = query.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rows11 + " rows.");
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_COMPONENT_INSTANCE_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + rp.getId());
            }
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + UPDATE_ARCHIVE_POINT_DELETED_FIELDS_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + ArchivePoint.ArchiveState.INACTIVE.ordinal());
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 2: " + archiveDate);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 3: " + rp.getId());
            }
            query = em.createNativeQuery(UPDATE_ARCHIVE_POINT_DELETED_FIELDS_QUERY);
            // The state is bound as the enum's ordinal, so the column holds the position of
            // INACTIVE in ArchiveState; reordering that enum would change what is written.
            query.setParameter(1, ArchivePoint.ArchiveState.INACTIVE.ordinal());
            query.setParameter(2, archiveDate);
            query.setParameter(3, rp.getId());
            int rows12 = query.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rows12 + " rows.");
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_ATTRIBUTES_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + rp.getId());
            }
            query = em.createNativeQuery(DELETE_RP_ATTRIBUTES_QUERY);
            query.setParameter(1, rp.getId());
            int rows13 = query.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rows13 + " rows.");
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_DEVICE_ATTRIBUTES_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + rp.getId());
            }
            // Device attributes and extents are deleted before the device rows they belong to.
            query = em.createNativeQuery(DELETE_RP_DEVICE_ATTRIBUTES_QUERY);
            query.setParameter(1, rp.getId());
            int rows14 = query.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + rows14 + " rows.");
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_DEVICES_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + rp.getId());
            }
            query = em.createNativeQuery(DELETE_RP_DEVICES_RPDEXTENT_QUERY);
            query.setParameter(1, rp.getId());
            int rows15 = query.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + rows15 + " rows.");
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_DEVICES_RPDEXTENT_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + rp.getId());
            }
            query = em.createNativeQuery(DELETE_RP_DEVICES_QUERY);
            query.setParameter(1, rp.getId());
            int rows16 = query.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + rows16 + " rows.");
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_CP_USER_DATA_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + rp.getId());
            }
            // Control panel user data is deleted before the control panel instances it refers to.
            query = em.createNativeQuery(DELETE_CP_USER_DATA_QUERY);
            query.setParameter(1, rp.getId());
            int rows17 = query.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + rows17 + " rows.");
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_CP_INSTANCE_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + rp.getId());
            }
            query = em.createNativeQuery(DELETE_CP_INSTANCE_QUERY);
            query.setParameter(1, rp.getId());
            int rows18 = query.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + rows18 + " rows.");
            }
            success = true;
        } finally {
            // A transaction begun by the caller is left open for the caller to finish.
            if (openedNewTransaction) {
                finishTransaction(success, transaction, dbContext);
            }
        }
    }

    // A null stored type is replaced by NONE in the field itself, without a transaction.
    @Override
    public EncryptionType getEncryptionType() {
        if (encType == null) {
            encType = EncryptionType.NONE;
        }
        return encType;
    }

    // Builds a Device and merges it; since removeDevice looks devices up with the unique ID as the
    // primary key, merging a device whose ID already exists overwrites that row instead of adding
    // another.
    @Override
    public void addDevice(String uniqueID, Device.DeviceType deviceType, Device.ContentType contentType,
            boolean enabled) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            Device device = new Device();
            device.setEnabled(enabled);
            device.setDeviceType(deviceType);
            device.setContentType(contentType);
            device.setUniqueID(uniqueID);
            em.merge(device);
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Merges the given device in its own transaction, inserting or updating by its key.
    @Override
    public void addDevice(Device device) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            em.merge(device);
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Compares the given devices with the stored ones by Device.equals through indexOf and writes
    // only real changes in one transaction. Unknown devices are merged; a device newly flagged
    // removed goes through removeDevice; a change from enabled to disabled or back is merged; any
    // other difference is ignored. Example: stored device A enabled, given A disabled and new
    // device B, so both A and B are merged.
    @Override
    public void mergeDevices(List<Device> devices) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        // The stored devices are read before the transaction begins.
        List<Device> allDevices = getAllDevices();
        List<Device> mergeDevices = new ArrayList<Device>();
        List<Device> removeDevices = new ArrayList<Device>();
        for (final Device managedDevice : devices) {
            int index = allDevices.indexOf(managedDevice);
            if (index == -1) {
                mergeDevices.add(managedDevice);
            } else {
                Device device = allDevices.get(index);
                // The branches are checked in order, so a device that is both newly removed and
                // newly disabled goes only through removeDevice.
                if (managedDevice.isRemoved() && !device.isRemoved()) {
                    removeDevices.add(managedDevice);
                } else if (managedDevice.isDisabled() && !device.isDisabled()) {
                    mergeDevices.add(managedDevice);
                } else if (managedDevice.isEnabled() && !device.isEnabled()) {
                    mergeDevices.add(managedDevice);
                }
            }
        }
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            for (Device device : mergeDevices) {
                em.merge(device);
            }
            // Removals run in the same transaction as the merges, meeting the active-transaction
            // rule of the protected removeDevice.
            for (Device device : removeDevices) {
                removeDevice(device.getUniqueID(), transaction);
            }
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    @Override
    public void mergeDevice(Device device) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            em.merge(device);
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Wraps the protected removeDevice in a transaction of its own.
    public void removeDevice(String uniqueID) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityTransaction transaction = dbContext.getEm().getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            removeDevice(uniqueID, transaction);
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }

    }

    // Must run inside an active transaction, which it neither begins nor ends. For a known device,
    // every membership is set REMOVED and each recovery point that is not yet DELETED becomes
    // DELETED once all its memberships are DELETED or REMOVED; the device is then flagged removed.
    // The device's block store is removed from the disk safe whether or not the device row was
    // found.
    protected void removeDevice(String uniqueID, EntityTransaction transaction) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        if (!transaction.isActive()) {
            throw new IllegalStateException("Transaction must be active");
        }
        Device q_device = dbContext.getEm().find(Device.class, uniqueID);
        if (q_device != null) {
            
            // Get all the recovery point memberships for this device

            List<RecoveryPointMembership> rpm_list = getRecoveryPointMemberships(uniqueID);
            // Example: a recovery point with memberships for devices A and B, where B is already
            // DELETED; removing A sets it REMOVED, so every membership is DELETED or REMOVED and
            // the recovery point becomes DELETED.
            for (RecoveryPointMembership a_member : rpm_list) {

                // For each of the memberships, grab the recovery point and update their state

                a_member.setState(RecoveryPointMembership.MemberState.REMOVED);
                
                RecoveryPoint b_rp = a_member.getRecoveryPoint();
                
                if ((b_rp.getState() != RecoveryPoint.RecoveryPointState.DELETED)) {
                    
                    // The upgradeable flag will remain true as long as all of the 
                    // memberships are deleted/removed.  Once any of the memberships 
                    // are not deleted/removed then it means that we cant upgrade the state.
                    boolean upgradeable = true;
                    
                    // Reload the memberships of the recovery point from the database
                    List<RecoveryPointMembership> all_brp_rpm = getRecoveryPointMemberships(b_rp.getId());
                    for (RecoveryPointMembership b2_member : all_brp_rpm) {
                        if (b2_member.getState() != RecoveryPointMembership.MemberState.DELETED
                                && b2_member.getState() != RecoveryPointMembership.MemberState.REMOVED) {
                            upgradeable = false;
                            break;
                        }
                    }
                    
                    if (upgradeable == true) {
                        b_rp.setState(RecoveryPoint.RecoveryPointState.DELETED);
                    }
                }
            }
            q_device.setRemoved();
        }
        // Runs after the metadata changes but before the caller commits, so the block store is
        // gone even if the transaction later rolls back.
        Rh blockStoreLocation = new Rh(dbContext.getDiskSafePath(), uniqueID);
        Ri.getInstance(this.isDedup()).removeBlockStoreFromDiskSafe(blockStoreLocation);
    }

    // Takes the one-writer lock before the handle is returned, so no backup or merge can start on
    // this disk safe while vacuuming; there is no closed check, so the context must be open.
    @Override
    public VacuumHandle startVacuum(String uniqueID) throws MetaDataException {
        Rh blockStoreLocation = new Rh(dbContext.getDiskSafePath(), uniqueID);
        lockOneWriterLock();
        return new VacuumHandle(Ri.getInstance(this.isDedup()), blockStoreLocation);
    }

    @Override
    public void disableDevice(String uniqueID) throws MetaDataException {
        setDeviceState(uniqueID, false);
    }

    @Override
    public void enableDevice(String uniqueID) throws MetaDataException {
        setDeviceState(uniqueID, true);
    }

    // A device ID that is not found throws inside the transaction, which is then rolled back.
    @Override
    public void setDeviceState(String uniqueID, Boolean enabled) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            Device device = DiskSafeMetaDataEAOFactory.createSQL(em).findDevice(uniqueID);
            if (device == null) {
                throw new MetaDataException("Errors.Metadata.disk-safe-does-not-contain-device", uniqueID);
            }
            device.setEnabled(enabled);
            em.merge(device);
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Answers with the partition table setting; there is no separate RAID or LVM flag.
    @Override
    public boolean getBackupRAIDorLVMConfig() {
        return getBackupPartitionTables();
    }

    // Turns a stored null into true and keeps it in the field, matching the field's default.
    @Override
    public boolean getBackupPartitionTables() {
        if (backupPartitionTables == null) {
            backupPartitionTables = true;
        }
        return backupPartitionTables;
    }

    @Override
    public void setBackupPartitionTables(boolean backupRAIDorLVMConfig) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            this.backupPartitionTables = backupRAIDorLVMConfig;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    @Override
    public boolean getBackupUnmountedDevices() {
        return true;
    }

    @Override
    public void setBackupUnmountedDevices(boolean backupUnmountedDevices) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            this.backupUnmountedDevices = backupUnmountedDevices;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Reads the same flag that isAutoAddDevices returns.
    @Override
    public boolean getBackupAllFoundDevices() {
        return autoAddDevices;
    }

    @Override
    public void setBackupAllFoundDevices(boolean backupAllFoundDevices) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            this.autoAddDevices = backupAllFoundDevices;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // When all found devices are backed up the answer is true without touching the database;
    // otherwise only a known, enabled device is backed up, and an unknown device is not.
    @Override
    public boolean shouldBackupDevice(String uniqueID) {
        if (autoAddDevices) {
            return true;
        }
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        Device device = DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).findDevice(uniqueID);
        if (device == null) {
            return false;
        } else {
            return device.isEnabled();
        }
    }

    @Override
    public Device getDevice(String uniqueID) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).findDevice(uniqueID);
    }

    @Override
    public List<Device> getAllDevices() {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getAllDevices();
    }

    @Override
    public List<Device> getNonremovedDevices() {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getNonremovedDevices();
    }

    // True only when devices are chosen by hand, at least one non-removed device exists and none
    // of them is enabled; an empty device list counts as not all disabled.
    @Override
    public boolean allSelectedDevicesDisabled() {
        if (autoAddDevices) {
            return false;
        }
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Device> devices = DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getNonremovedDevices();
        if (devices.isEmpty()) {
            return false;
        }
        for (Device device : devices) {
            if (device.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    // Copies password, encryption, compression, backup option and last-associated agent, name and
    // volume values from another instance in one transaction. The policy fields, dedup flag, used
    // compression types, UUID and version of this instance are left unchanged.
    public void createSettings(DiskSafeMetaDataSQL dsmd) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            this.passwordHashType = dsmd.passwordHashType;
            this.passwordSalt = dsmd.passwordSalt;
            this.passwordChecksum = dsmd.passwordChecksum;
            this.encType = dsmd.encType;
            this.encryptedKey = dsmd.encryptedKey;
            this.encryptionKeyIV = dsmd.encryptionKeyIV;
            this.encryptionKeyChecksumSalt = dsmd.encryptionKeyChecksumSalt;
            this.backupKeyMD5 = dsmd.backupKeyMD5;
            this.compType = dsmd.compType;
            this.compLevel = dsmd.compLevel;
            this.autoAddDevices = dsmd.autoAddDevices;
            this.backupPartitionTables = dsmd.backupPartitionTables;
            this.backupUnmountedDevices = dsmd.backupUnmountedDevices;

            this.lastKnownDiskSafeName = dsmd.lastKnownDiskSafeName;
            this.lastAssociatedAgentID = dsmd.lastAssociatedAgentID;
            this.lastAssociatedAgentDescription = dsmd.lastAssociatedAgentDescription;
            this.lastAssociatedAgentHostName = dsmd.lastAssociatedAgentHostName;
            this.lastAssociatedAgentHostPort = dsmd.lastAssociatedAgentHostPort;
            this.lastAssociatedVolumeID = dsmd.lastAssociatedVolumeID;
            this.lastAssociatedVolumeName = dsmd.lastAssociatedVolumeName;

            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Replaces every listed setting with the given values as they are; unlike the other overloads
    // it neither forces the QUICKLZ level nor maps nulls to defaults.
    @Override
    public void createSettings(Rf passwordHashType, byte[] passwordSalt, byte[] passwordChecksum,
            EncryptionType encType, byte[] encryptedKey, byte[] encryptionKeyIV, byte[] encryptionKeyChecksumSalt,
            byte[] backupKeyMD5, CompressionType compType, int compLevel, boolean autoAddDevices,
            boolean backupPartitionTablesAndSoftwareRAID, boolean backupUnmountedDevices, String lastKnownDiskSafeName,
            UUID lastAssociatedAgentID, String lastAssociatedAgentDescription, String lastAssociatedAgentHostName,
            int lastAssociatedAgentHostPort, UUID lastAssociatedVolumeID, String lastAssociatedVolumeName) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {

            this.passwordHashType = passwordHashType;
            this.passwordSalt = passwordSalt;
            this.passwordChecksum = passwordChecksum;
            this.encType = encType;
            this.encryptedKey = encryptedKey;
            this.encryptionKeyIV = encryptionKeyIV;
            this.encryptionKeyChecksumSalt = encryptionKeyChecksumSalt;
            this.backupKeyMD5 = backupKeyMD5;
            this.compType = compType;
            this.compLevel = compLevel;
            this.autoAddDevices = autoAddDevices;
            this.backupPartitionTables = backupPartitionTablesAndSoftwareRAID;
            this.backupUnmountedDevices = backupUnmountedDevices;
            this.lastKnownDiskSafeName = lastKnownDiskSafeName;
            this.lastAssociatedAgentID = lastAssociatedAgentID;
            this.lastAssociatedAgentDescription = lastAssociatedAgentDescription;
            this.lastAssociatedAgentHostName = lastAssociatedAgentHostName;
            this.lastAssociatedAgentHostPort = lastAssociatedAgentHostPort;
            this.lastAssociatedVolumeID = lastAssociatedVolumeID;
            this.lastAssociatedVolumeName = lastAssociatedVolumeName;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Takes password settings from the given Rzb object and encryption settings from the
    // EncryptionKey plus the separately encrypted key and IV. A null password object clears the
    // password fields and sets the hash type to NONE; a null key clears all key fields and sets
    // the type to NONE. QUICKLZ forces compression level 1 and a null level is stored as 0.
    @Override
    public void createSettings(Rzb pwh, EncryptionKey encKey, byte[] encryptedKey, byte[] encryptionKeyIV,
            CompressionType compType, Integer compLevel, Boolean autoAddDevices,
            Boolean backupPartitionTablesAndSoftwareRAID, Boolean backupUnmountedDevices,
            String lastKnownDiskSafeName, UUID lastAssociatedAgentID, String lastAssociatedAgentDescription,
            String lastAssociatedAgentHostName, Integer lastAssociatedAgentHostPort, UUID lastAssociatedVolumeID,
            String lastAssociatedVolumeName) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        // Applied before the transaction, so QUICKLZ is stored with level 1 whatever level the
        // caller passed.
        if (compType == CompressionType.QUICKLZ) {
            compLevel = 1;
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            if (pwh == null) {
                this.passwordHashType = Rf.NONE;
                this.passwordSalt = null;
                this.passwordChecksum = null;
            } else {
                this.passwordHashType = pwh.getPasswordHashType();
                this.passwordSalt = pwh.getPasswordSalt();
                this.passwordChecksum = pwh.getPasswordChecksum();
            }
            if (encKey == null) {
                this.encType = EncryptionType.NONE;
                this.encryptedKey = null;
                this.encryptionKeyIV = null;
                this.encryptionKeyChecksumSalt = null;
                this.backupKeyMD5 = null;
            } else {
                this.encType = encKey.getCipherKeyType();
                this.encryptedKey = encryptedKey;
                this.encryptionKeyIV = encryptionKeyIV;
                this.encryptionKeyChecksumSalt = encKey.getCipherChecksumSalt();
                this.backupKeyMD5 = encKey.getCipherChecksumValue();
            }
            this.compType = compType;
            this.compLevel = compLevel != null ? compLevel.intValue() : 0;
            this.autoAddDevices = autoAddDevices;
            this.backupPartitionTables = backupPartitionTablesAndSoftwareRAID;
            this.backupUnmountedDevices = backupUnmountedDevices;
            this.lastKnownDiskSafeName = lastKnownDiskSafeName;
            this.lastAssociatedAgentID = lastAssociatedAgentID;
            this.lastAssociatedAgentDescription = lastAssociatedAgentDescription;
            this.lastAssociatedAgentHostName = lastAssociatedAgentHostName;
            this.lastAssociatedAgentHostPort = lastAssociatedAgentHostPort;
            this.lastAssociatedVolumeID = lastAssociatedVolumeID;
            this.lastAssociatedVolumeName = lastAssociatedVolumeName;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Changes compression, backup options and last-associated agent, name and volume values but
    // leaves password and encryption settings untouched; QUICKLZ forces level 1 and a null level
    // becomes 0.
    @Override
    public void mergeSettings(CompressionType compType, Integer compLevel, Boolean autoAddDevices,
            Boolean backupPartitionTablesAndSoftwareRAID, Boolean backupUnmountedDevices,
            String lastKnownDiskSafeName, UUID lastAssociatedAgentID, String lastAssociatedAgentDescription,
            String lastAssociatedAgentHostName, Integer lastAssociatedAgentHostPort, UUID lastAssociatedVolumeID,
            String lastAssociatedVolumeName) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (compType == CompressionType.QUICKLZ) {
            compLevel = 1;
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            this.compType = compType;
            this.compLevel = compLevel != null ? compLevel.intValue() : 0;
            this.autoAddDevices = autoAddDevices;
            this.backupPartitionTables = backupPartitionTablesAndSoftwareRAID;
            this.backupUnmountedDevices = backupUnmountedDevices;
            this.lastKnownDiskSafeName = lastKnownDiskSafeName;
            this.lastAssociatedAgentID = lastAssociatedAgentID;
            this.lastAssociatedAgentDescription = lastAssociatedAgentDescription;
            this.lastAssociatedAgentHostName = lastAssociatedAgentHostName;
            this.lastAssociatedAgentHostPort = lastAssociatedAgentHostPort;
            this.lastAssociatedVolumeID = lastAssociatedVolumeID;
            this.lastAssociatedVolumeName = lastAssociatedVolumeName;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    @Override
    public CompressionType getCompType() {
        return compType;
    }

    @Override
    public int getCompLevel() {
        return compLevel;
    }

    // QUICKLZ always ends up with level 1; other types store the given level, or 0 for null.
    @Override
    public void setCompression(CompressionType compType, Integer compLevel) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (compType == CompressionType.QUICKLZ) {
            compLevel = 1;
        }
        EntityManager em = dbContext.getEm();
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            this.compType = compType;
            this.compLevel = compLevel != null ? compLevel.intValue() : 0;
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Counts bytes of every file under the disk safe directory, metadata included, by walking the
    // tree.
    @Override
    public long getSizeInBytes() {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return getSizeInBytesForPath(dbContext.getDiskSafePath());
    }

    // Adds file lengths recursively; a directory itself adds nothing. For a directory holding
    // files of 100 and 250 bytes and a subdirectory with one 50-byte file, the result is 400.
    private long getSizeInBytesForPath(File path) {
        long bytes = 0;
        if (path.isDirectory()) {
            for (String file : path.list()) {
                bytes += getSizeInBytesForPath(new File(path, file));
            }
        } else {
            bytes = path.length();
        }
        return bytes;
    }

    // For a non-dedup disk safe, adds up free list, page and header counts from each device's
    // block store, skipping stores that fail to open. For a dedup disk safe, reads the same
    // values, plus unique block counts, from the disk safe's shared block info. Both also report
    // the on-disk size from getSizeInBytes; a dedup block info failure yields stats that are all
    // zero.
    @Override
    public DiskSafeSizeStats getSizeStats() throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();
        DiskSafeMetaDataEAOImplSQL eaoSQL = DiskSafeMetaDataEAOFactory.createSQL(em);
        if (!this.isDedup()) {
            long bytesInStore = 0;
            long blocksInStore = 0;
            long fileSystemFreespaceRecoveredBytes = 0;
            long fileSystemFreespaceRecoveredCount = 0;
            long totalPageCountBytes = 0;
            long totalPageCount = 0;
            // Every device is visited, including removed ones, since getAllDevices is used rather
            // than getNonremovedDevices.
            for (Device device : eaoSQL.getAllDevices()) {
                Rh blockStoreLocation = new Rh(dbContext.getDiskSafePath(), device.getUniqueID());
                Rs blockStoreManager = null;
                try {
                    blockStoreManager = Ri.getInstance(this.isDedup()).getBlockStore(blockStoreLocation);
                    fileSystemFreespaceRecoveredCount += blockStoreManager.getFreeListCount();
                    fileSystemFreespaceRecoveredBytes += blockStoreManager.getFreeListBytes();
                    totalPageCount += blockStoreManager.getPageCount();
                    totalPageCountBytes += blockStoreManager.getPageCountBytes();
                    Rub headerStats = blockStoreManager.getHeaderStats();
                    bytesInStore += headerStats.getBlockBytesInStore();
                    blocksInStore += headerStats.getBlocksInStore();
                } catch (BlockStoreException ex) {
                } finally {
                    if (blockStoreManager != null) {
                        Ri.getInstance(this.isDedup()).returnBlockStore(blockStoreLocation, blockStoreManager);
                    }
                }
            }

            // The non-dedup result uses the constructor without unique block counts.
            return new DiskSafeSizeStats(getSizeInBytes(), blocksInStore, bytesInStore, fileSystemFreespaceRecoveredCount, fileSystemFreespaceRecoveredBytes, totalPageCount, totalPageCountBytes);
        } else {
            // open or create the dedup block info of the disk safe
            try {
                Rfb bi = Rmb.getInstance().openOrCreateBlockInfo(dbContext.getDiskSafePath());
                try {
                    long fileSystemFreespaceRecoveredCount = bi.getEbsNumFreePages();
                    long fileSystemFreespaceRecoveredBytes = bi.getEbsFreePageBytes();
                    long totalPageCount = bi.getEbsNumPages();
                    long totalPageCountBytes = bi.getEbsTotalPageBytes();
                    Rub headerStats = bi.getHeaderStats();
                    long bytesInStore = headerStats.getBlockBytesInStore();
                    long blocksInStore = headerStats.getBlocksInStore();
                    long uniqueBlocksInStore = headerStats.getUniqueBlocksInStore();
                    long uniqueBytesInStore = headerStats.getUniqueBytesInStore();
                    return new DiskSafeSizeStats(getSizeInBytes(), blocksInStore, bytesInStore, uniqueBlocksInStore,
                            uniqueBytesInStore, fileSystemFreespaceRecoveredCount, fileSystemFreespaceRecoveredBytes,
                            totalPageCount, totalPageCountBytes);
                } finally {
                    // The block info is handed back in a finally block so it is returned even when
                    // reading a stat throws.
                    Rmb.getInstance().returnBlockInfo(dbContext.getDiskSafePath(), bi);
                }
            } catch (BlockStoreException ex) {
                return new DiskSafeSizeStats(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L);
            }
        }
    }

    // Sums block counts and bytes over every device's block store for a non-dedup disk safe,
    // leaving the unique counts at zero; for dedup reads all four from the shared block info. A
    // dedup read failure leaves all four at zero.
    @Override
    public Rub getOverallHeaderStats() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();
        DiskSafeMetaDataEAOImplSQL eaoSQL = DiskSafeMetaDataEAOFactory.createSQL(em);
        long blockCountBytesInBlockStore = 0;
        long blockCountInBlockStore = 0;
        long uniqueBlockCountInBlockStore = 0;
        long uniqueBlockCountBytesInBlockStore = 0;
        if (!this.isDedup()) {
            for (Device device : eaoSQL.getAllDevices()) {
                Rh blockStoreLocation = new Rh(dbContext.getDiskSafePath(), device.getUniqueID());
                Rs blockStoreManager = null;
                try {
                    // The header stats are read through Ri.getHeaderStats with the Rh, without
                    // opening the block store here.
                    Rub headerStats = Ri.getInstance(this.isDedup()).getHeaderStats(blockStoreLocation);

                    blockCountBytesInBlockStore += headerStats.getBlockBytesInStore();
                    blockCountInBlockStore += headerStats.getBlocksInStore();
                } finally {
                    if (blockStoreManager != null) {
                        Ri.getInstance(this.isDedup()).returnBlockStore(blockStoreLocation, blockStoreManager);
                    }
                }
            }
        } else {
            // open or create the dedup block info of the disk safe
            try {
                Rfb bi = Rmb.getInstance().openOrCreateBlockInfo(dbContext.getDiskSafePath());
                try {
                    Rub headerStats = bi.getHeaderStats();
                    blockCountBytesInBlockStore = headerStats.getBlockBytesInStore();
                    blockCountInBlockStore = headerStats.getBlocksInStore();
                    uniqueBlockCountInBlockStore = headerStats.getUniqueBlocksInStore();
                    uniqueBlockCountBytesInBlockStore = headerStats.getUniqueBytesInStore();
                } finally {
                    Rmb.getInstance().returnBlockInfo(dbContext.getDiskSafePath(), bi);
                }
            } catch (BlockStoreException ex) {
            }
        }
        return new Rub(blockCountInBlockStore, blockCountBytesInBlockStore, uniqueBlockCountInBlockStore,
                uniqueBlockCountBytesInBlockStore);
    }

    @Override
    protected void setDiskSafeLockHolder(IDiskSafeLockHolder dsLockHolder) {
        this.dsLockHolder = dsLockHolder;
    }

    // Lists every recovery point on its own line; this loads all of them and requires an open disk
    // safe.
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        List<RecoveryPoint> rps = getRecoveryPoints();
        for (RecoveryPoint rp : rps) {
            buffer.append(rp.toString());
            buffer.append("\n");
        }
        return buffer.toString();
    }

    // getSingleResult throws NoResultException when no instance matches; the finally still commits
    // the read-only transaction.
    @Override
    public DatabaseInstance getDatabaseInstanceByID(Long instance_id) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_DATABASE_INSTANCE_BY_ID_QUERY);
            q.setParameter(DATABASE_INSTANCE_QUERY_PARAM, instance_id);
            DatabaseInstance di = (DatabaseInstance) q.getSingleResult();
            return di;
        } finally {
            transaction.commit();
        }
    }

    // Any failure is printed and turned into a null return instead of an exception, so callers
    // must handle null as well as an empty list.
    @Override
    public List<DatabasePK> getDatabaseIDs(DatabaseInstance dbInstance) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_DATABASE_IDS_BY_INSTANCE_ID_QUERY);
            q.setParameter(DATABASE_INSTANCE_ID_QUERY_PARAM, dbInstance.getId());
            List<DatabasePK> dbPkList = q.getResultList();
            return dbPkList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            transaction.commit();
        }
    }

    // The named query matches names that start with the trimmed filter followed by a literal
    // underscore; with filter "shop", "shop_main" and "shop_" match but "shopmain" does not.
    // Failures return null.
    @Override
    public List<DatabasePK> getDatabaseIDsByNameFilter(DatabaseInstance dbInstance, String nameFilter) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_DATABASE_IDS_BY_INSTANCE_ID_AND_NAME_FILTER_QUERY);
            q.setParameter(DATABASE_INSTANCE_ID_QUERY_PARAM, dbInstance.getId());
            q.setParameter(DATABASE_NAME_FILTER_PARAM, nameFilter);
            List<DatabasePK> dbPkList = q.getResultList();
            return dbPkList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            transaction.commit();
        }
    }

    // Binds the instance's ID, not the entity, as the query compares x.id.componentInstance.id.
    @Override
    public List<VSSComponentDataPK> getVSSComponentDataIDs(VSSComponentInstance componentInstance) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_VSS_COMPONENT_DATA_IDS_BY_INSTANCE_ID_QUERY);
            q.setParameter(VSSCOMPONENT_INSTANCE_QUERY_PARAM, componentInstance.getId());
            List<VSSComponentDataPK> componentPKList = q.getResultList();
            return componentPKList;
        } finally {
            transaction.commit();
        }
    }

    // Returns null when no database has this key, instead of letting NoResultException escape.
    @Override
    public Database getDatabase(DatabasePK pk) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_DATABASE_BY_ID_QUERY);
            q.setParameter(ID_QUERY_PARAM, pk);
            Database db = null;
            try {
                db = (Database) q.getSingleResult();
            } catch (NoResultException ex) {
            }
            return db;
        } finally {
            transaction.commit();
        }
    }

    // Returns null when no component has this key.
    @Override
    public VSSComponentData getVSSComponent(VSSComponentDataPK pk) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_VSS_COMPONENT_DATA_BY_ID_QUERY);
            q.setParameter(ID_QUERY_PARAM, pk);
            VSSComponentData vssComponentData = null;
            try {
                vssComponentData = (VSSComponentData) q.getSingleResult();
            } catch (NoResultException ex) {
            }
            return vssComponentData;
        } finally {
            transaction.commit();
        }
    }

    // Binds the instance entity and the exact name; returns null when there is no match.
    @Override
    public Database getDatabase(DatabaseInstance dbInstance, String databaseName) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY);
            q.setParameter(DATABASE_INSTANCE_QUERY_PARAM, dbInstance);
            q.setParameter(DATABASE_NAME_QUERY_PARAM, databaseName);
            try {
                return (Database) q.getSingleResult();
            } catch (NoResultException e) {
                return null;
            }
        } finally {
            transaction.commit();
        }
    }

    @Override
    public VSSComponentData getVSSComponentData(VSSComponentInstance vssComponentInstance, String vssComponentName) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_VSSCOMPONENT_BY_INSTANCE_AND_COMPONENT_NAME_QUERY);
            q.setParameter(VSSCOMPONENT_INSTANCE_QUERY_PARAM, vssComponentInstance);
            q.setParameter(VSSCOMPONENT_NAME_QUERY_PARAM, vssComponentName);
            try {
                return (VSSComponentData) q.getSingleResult();
            } catch (NoResultException e) {
                return null;
            }
        } finally {
            transaction.commit();
        }
    }

    // Results are ordered by database name.
    @Override
    public List<Database> getDatabases(DatabaseInstance dbInstance) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_DATABASES_BY_INSTANCE_QUERY);
            q.setParameter(DATABASE_INSTANCE_QUERY_PARAM, dbInstance);
            return (List<Database>) q.getResultList();
        } finally {
            transaction.commit();
        }
    }

    // Fixes the writer to the SupportedWriters constant named for exchange and delegates to the
    // writer-name query.
    @Override
    public List<VSSComponentData> getExchangeComponentsByInstance(VSSComponentInstance vssComponentInstance) {
        return getVSSComponentsByInstanceAndWriterName(vssComponentInstance, ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER);
    }

    // The writer enum is bound by its string value, which must equal what was stored in the
    // component's writerName column.
    @Override
    protected List<VSSComponentData> getVSSComponentsByInstanceAndWriterName(VSSComponentInstance vssComponentInstance,
            ComponentData.SupportedWriters writerName) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_VSS_COMPONENT_BY_INSTANCE_AND_WRITER_NAME_QUERY);
            q.setParameter(VSSCOMPONENT_INSTANCE_QUERY_PARAM, vssComponentInstance);
            q.setParameter(VSS_WRITER_NAME, writerName.getValue());
            return (List<VSSComponentData>) q.getResultList();
        } finally {
            transaction.commit();
        }
    }

    // Binds the instance's ID and returns the names in ascending order.
    @Override
    public List<String> getDatabaseNames(DatabaseInstance dbInstance) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_DATABASE_NAMES_BY_INSTANCE_ID_QUERY);
            q.setParameter(DATABASE_INSTANCE_ID_QUERY_PARAM, dbInstance.getId());
            List<String> dataBaseNamesList = q.getResultList();
            return dataBaseNamesList;
        } finally {
            transaction.commit();
        }
    }

    // Returns table names in ascending order for the given database entity.
    public List<String> getTableNames(Database db) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_TABLE_NAMES_BY_DATABASE_QUERY);
            q.setParameter(DATABASE_QUERY_PARAM, db);

            List<String> tableNamesList = q.getResultList();
            return tableNamesList;
        } finally {
            transaction.commit();
        }
    }

    public List<DatabaseTablePK> getTableIDs(Database db) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_TABLE_IDS_BY_DATABASE_QUERY);
            q.setParameter(DATABASE_QUERY_PARAM, db);

            List<DatabaseTablePK> tablePKList = q.getResultList();
            return tablePKList;
        } finally {
            transaction.commit();
        }
    }

    // Unlike getDatabase, an unknown key is not turned into null: NoResultException from
    // getSingleResult reaches the caller after the finally commits.
    public DatabaseTable getTable(DatabaseTablePK pk) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_TABLE_BY_ID_QUERY);
            q.setParameter(ID_QUERY_PARAM, pk);
            return (DatabaseTable) q.getSingleResult();
        } finally {
            transaction.commit();
        }
    }

    // Returns the table entities of the database ordered by name.
    public List<DatabaseTable> getTables(Database db) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_TABLES_BY_DATABASE_QUERY);
            q.setParameter(DATABASE_QUERY_PARAM, db);

            return (List<DatabaseTable>) q.getResultList();
        } finally {
            transaction.commit();
        }
    }

    // Returns view keys ordered by view name.
    @Override
    public List<DatabaseViewPK> getViewIDs(Database db) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_VIEW_IDS_BY_DATABASE_QUERY);

            q.setParameter(DATABASE_QUERY_PARAM, db);

            List<DatabaseViewPK> ids = q.getResultList();
            if (ids == null) {
                return null;
            }
            return ids;
        } finally {
            transaction.commit();
        }
    }

    // An unknown key makes getSingleResult throw NoResultException, which reaches the caller after
    // the finally commits.
    @Override
    public DatabaseView getView(DatabaseViewPK pk) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_VIEW_BY_ID_QUERY);
            q.setParameter(ID_QUERY_PARAM, pk);

            DatabaseView view = (DatabaseView) q.getSingleResult();
            if (view == null) {
                return null;
            }
            return view;
        } finally {
            transaction.commit();
        }
    }

    // Returns the database's views ordered by name.
    @Override
    public List<DatabaseView> getViews(Database db) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_VIEWS_BY_DATABASE_QUERY);
            q.setParameter(DATABASE_QUERY_PARAM, db);

            List<DatabaseView> views = q.getResultList();
            if (views == null) {
                return null;
            }
            return views;
        } finally {
            transaction.commit();
        }
    }

    // Returns stored procedure keys ordered by name.
    @Override
    public List<DatabaseStoredProcedurePK> getStoredProcedureIDs(Database db) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_STORED_PROCEDURE_IDS_BY_DATABASE_QUERY);

            q.setParameter(DATABASE_QUERY_PARAM, db);

            List<DatabaseStoredProcedurePK> ids = q.getResultList();
            if (ids == null) {
                return null;
            }
            return ids;
        } finally {
            transaction.commit();
        }
    }

    // An unknown key throws NoResultException from getSingleResult instead of returning null.
    @Override
    public DatabaseStoredProcedure getStoredProcedure(DatabaseStoredProcedurePK pk) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_STORED_PROCEDURE_BY_ID_QUERY);
            q.setParameter(ID_QUERY_PARAM, pk);

            DatabaseStoredProcedure procedure = (DatabaseStoredProcedure) q.getSingleResult();
            if (procedure == null) {
                return null;
            }
            return procedure;
        } finally {
            transaction.commit();
        }
    }

    // Returns the database's stored procedures ordered by name.
    @Override
    public List<DatabaseStoredProcedure> getStoredProcedures(Database db) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_STORED_PROCEDURES_BY_DATABASE_QUERY);
            q.setParameter(DATABASE_QUERY_PARAM, db);

            List<DatabaseStoredProcedure> procedures = q.getResultList();
            if (procedures == null) {
                return null;
            }
            return procedures;
        } finally {
            transaction.commit();
        }
    }

    // Returns constraint keys of the table ordered by constraint name.
    @Override
    public List<DatabaseTableConstraintPK> getConstraintIDs(DatabaseTable table) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_CONSTRAINT_IDS_BY_TABLE_QUERY);

            q.setParameter(TABLE_QUERY_PARAM, table);

            List<DatabaseTableConstraintPK> ids = q.getResultList();
            if (ids == null) {
                return null;
            }
            return ids;
        } finally {
            transaction.commit();
        }
    }

    // An unknown key throws NoResultException from getSingleResult.
    @Override
    public DatabaseTableConstraint getConstraint(DatabaseTableConstraintPK pk) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_CONSTRAINT_BY_ID_QUERY);
            q.setParameter(ID_QUERY_PARAM, pk);

            DatabaseTableConstraint constraint = (DatabaseTableConstraint) q.getSingleResult();
            if (constraint == null) {
                return null;
            }
            return constraint;
        } finally {
            transaction.commit();
        }
    }

    // Returns the table's constraints ordered by name.
    @Override
    public List<DatabaseTableConstraint> getConstraints(DatabaseTable table) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_CONSTRAINTS_BY_TABLE_QUERY);
            q.setParameter(TABLE_QUERY_PARAM, table);

            List<DatabaseTableConstraint> constraints = q.getResultList();
            if (constraints == null) {
                return null;
            }
            return constraints;
        } finally {
            transaction.commit();
        }
    }

    // Ordered by index name and then column name, so a multi-column index yields one key per
    // column, listed together.
    @Override
    public List<DatabaseTableIndexPK> getIndexIDs(DatabaseTable table) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_INDEX_IDS_BY_TABLE_QUERY);
            q.setParameter(TABLE_QUERY_PARAM, table);

            List<DatabaseTableIndexPK> ids = q.getResultList();
            if (ids == null) {
                return null;
            }
            return ids;
        } finally {
            transaction.commit();
        }
    }

    // An unknown key throws NoResultException from getSingleResult.
    @Override
    public DatabaseTableIndex getIndex(DatabaseTableIndexPK pk) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_INDEX_BY_ID_QUERY);
            q.setParameter(ID_QUERY_PARAM, pk);

            DatabaseTableIndex index = (DatabaseTableIndex) q.getSingleResult();
            if (index == null) {
                return null;
            }
            return index;
        } finally {
            transaction.commit();
        }
    }

    // Same ordering as getIndexIDs: index name, then column name.
    @Override
    public List<DatabaseTableIndex> getIndexes(DatabaseTable table) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_INDEXES_BY_TABLE_QUERY);
            q.setParameter(TABLE_QUERY_PARAM, table);

            List<DatabaseTableIndex> indexes = q.getResultList();
            if (indexes == null) {
                return null;
            }
            return indexes;
        } finally {
            transaction.commit();
        }
    }

    // Returns trigger keys of the table ordered by name.
    @Override
    public List<DatabaseTableTriggerPK> getTriggerIDs(DatabaseTable table) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_TRIGGER_IDS_BY_TABLE_QUERY);
            q.setParameter(TABLE_QUERY_PARAM, table);

            List<DatabaseTableTriggerPK> ids = q.getResultList();
            if (ids == null) {
                return null;
            }
            return ids;
        } finally {
            transaction.commit();
        }
    }

    // An unknown key throws NoResultException from getSingleResult.
    @Override
    public DatabaseTableTrigger getTrigger(DatabaseTableTriggerPK pk) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_TRIGGER_BY_ID_QUERY);
            q.setParameter(ID_QUERY_PARAM, pk);

            DatabaseTableTrigger trigger = (DatabaseTableTrigger) q.getSingleResult();
            if (trigger == null) {
                return null;
            }
            return trigger;
        } finally {
            transaction.commit();
        }
    }

    // Returns the table's triggers ordered by name.
    @Override
    public List<DatabaseTableTrigger> getTriggers(DatabaseTable table) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();

        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            Query q = em.createNamedQuery(SELECT_TRIGGERS_BY_TABLE_QUERY);
            q.setParameter(TABLE_QUERY_PARAM, table);

            List<DatabaseTableTrigger> triggers = q.getResultList();
            if (triggers == null) {
                return null;
            }
            return triggers;
        } finally {
            transaction.commit();
        }
    }

    // Loads the stored sectors of one membership; the clear in the finally block detaches every
    // entity the shared entity manager is managing, so entities loaded before this call are no
    // longer tracked afterwards and must be merged for later changes to be saved.
    @Override
    public List<DiskSector> getDiskSectors(RecoveryPointMembership recoveryPointMembership) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();
        try {
            Query query = em.createNamedQuery(SELECT_SECTORS_BY_RPM_QUERY);
            query.setParameter(RECOVERY_POINT_MEMBERSHIP_QUERY_PARAM, recoveryPointMembership);
            return query.getResultList();
        } finally {
            em.clear();
        }
    }

    // Asks the named query for COMPLETE memberships of the device and keeps only the first row;
    // null when the device has no COMPLETE membership.
    @Override
    public RecoveryPointMembership getMostRecentRecoveryPoint(Device d) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        Query query = dbContext.getEm().createNamedQuery("selectNewestMembershipPointIDbyDeviceID");
        query.setParameter("deviceID", d.getUniqueID());
        query.setParameter("memberState", RecoveryPointMembership.MemberState.COMPLETE);
        query.setMaxResults(1);
        try {
            return (RecoveryPointMembership) query.getSingleResult();
        } catch (NoResultException ex) {
            return null;
        }
    }

    // Creates the archive point through the data access object inside a committed transaction.
    @Override
    public ArchivePoint newArchivePoint(RecoveryPoint recoveryPoint, ArchivePoint.ArchiveType archiveType) {
        if (dbContext == null) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            ArchivePoint result = DiskSafeMetaDataEAOFactory.createSQL(em).createArchivePoint(
                    recoveryPoint, archiveType);
            success = true;
            return result;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Soft delete: the archive point is marked INACTIVE with the current time and merged, not
    // removed. Joins an active transaction if there is one and only finishes a transaction it
    // began.
    @Override
    public ArchivePoint deleteArchivePoint(ArchivePoint archivePoint) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        boolean openedNewTransaction = false;
        if (!transaction.isActive()) {
            transaction.begin();
            openedNewTransaction = true;
        }
        // The state and date are set on the object passed in before the merge, so the caller's
        // instance shows the change even if the merge fails.
        archivePoint.setState(ArchivePoint.ArchiveState.INACTIVE);
        archivePoint.setDeletedOn(new Date());
        try {
            archivePoint = em.merge(archivePoint);
            success = true;
        } finally {
            if (openedNewTransaction) {
                finishTransaction(success, transaction, dbContext);
            }
        }
        return archivePoint;
    }

    @Override
    public ArchivePoint getArchivePoint(UUID uuid) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getArchivePoint(uuid);
    }

    @Override
    public List<ArchivePoint> getArchivePoints() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getArchivePoints();
    }

    @Override
    public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getArchivePoints(state);
    }

    @Override
    public List<ArchivePoint> getArchivePoints(RecoveryPoint recoveryPoint) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return DiskSafeMetaDataEAOFactory.createSQL(dbContext.getEm()).getArchivePoints(recoveryPoint);
    }

    // Looks up the recovery point by ID first and passes the entity to the archive point query
    // inside one transaction.
    @Override
    public List<ArchivePoint> getArchivePoints(Long recoveryPointID) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        em.getTransaction().begin();
        try {
            DiskSafeMetaDataEAOImplSQL eao = DiskSafeMetaDataEAOFactory.createSQL(em);
            RecoveryPoint recoveryPoint = eao.getRecoveryPoint(recoveryPointID);
            return eao.getArchivePoints(recoveryPoint);
        } finally {
            em.getTransaction().commit();
        }
    }

    // Filters archive points by type inside a short committed transaction.
    @Override
    public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType archiveType) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        em.getTransaction().begin();
        try {
            return DiskSafeMetaDataEAOFactory.createSQL(em).getArchivePoints(archiveType);
        } finally {
            em.getTransaction().commit();
        }
    }

    // Counts all archive points of the disk safe.
    @Override
    public Long getArchivePointCount() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        em.getTransaction().begin();
        try {
            return DiskSafeMetaDataEAOFactory.createSQL(em).getArchivePointCount();
        } finally {
            em.getTransaction().commit();
        }
    }

    // Loads the recovery point by ID and counts the archive points that refer to it.
    @Override
    public Long getArchivePointCount(Long recoveryPointID) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        em.getTransaction().begin();
        try {
            DiskSafeMetaDataEAOImplSQL eao = DiskSafeMetaDataEAOFactory.createSQL(em);
            RecoveryPoint recoveryPoint = eao.getRecoveryPoint(recoveryPointID);
            return eao.getArchivePointCount(recoveryPoint);
        } finally {
            em.getTransaction().commit();
        }
    }

    // A recovery point counts as archived when any archive point refers to it, whatever that
    // archive point's state.
    @Override
    public boolean isArchivedRecoveryPoint(Long recoveryPointID) {
        Long archivePointCount = DiskSafeMetaDataSQL.this.getArchivePointCount(recoveryPointID);
        if (archivePointCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    // Returns AVAILABLE recovery points that have content and a control panel user with this name
    // under the given panel type, as defined by the named query.
    @Override
    public List<RecoveryPoint> getRecoveryPointsForControlPanelUsername(MetadataControlPanelInstance.MetadataControlPanelType cpType,
            String username) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        em.getTransaction().begin();
        try {
            Query query = em.createNamedQuery("findRecoveryPointsByCPInstanceUser");
            query.setParameter("state", RecoveryPoint.RecoveryPointState.AVAILABLE);
            query.setParameter("contentInRecoveryPoint", true);
            query.setParameter("username", username);
            query.setParameter("controlPanelType", cpType);
            return (List<RecoveryPoint>) query.getResultList();
        } finally {
            em.getTransaction().commit();
        }
    }

    // Caches the user count in the recovery point attribute named controlPanelUserCount: the first
    // call runs the count query and stores the result, later calls parse the stored text, for
    // example "12" gives 12. Once the attribute exists the query is skipped. The recovery point is
    // reloaded by ID, and an ID unknown to this disk safe is rejected.
    @Override
    public Long getControlPanelUserCountForRecoveryPoint(RecoveryPoint recoveryPoint) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        recoveryPoint = em.find(RecoveryPointSQL.class, recoveryPoint.getId());
        if (recoveryPoint == null) {
            throw new IllegalArgumentException("Invalid recovery point for this disk safe");
        }
        String cachedValue = recoveryPoint.getAttributeValue("controlPanelUserCount");
        Long count = 0L;
        if (cachedValue == null) {
            Query query = em.createNamedQuery("countCPInstanceUsersForRecoveryPoint");
            query.setParameter("recoveryPoint", recoveryPoint);
            count = (Long) query.getSingleResult();
            recoveryPoint.setAttribute("controlPanelUserCount", count.toString());
        } else {
            count = Long.parseLong(cachedValue);
        }
        return count;
    }

    // Reloads the recovery point by ID so the query binds an entity from this disk safe's entity
    // manager, and rejects IDs it does not know.
    @Override
    public List<MetadataControlPanelInstanceUserData> getControlPanelUsersForRecoveryPoint(RecoveryPoint recoveryPoint) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        recoveryPoint = em.find(RecoveryPointSQL.class, recoveryPoint.getId());
        if (recoveryPoint == null) {
            throw new IllegalArgumentException("Invalid recovery point for this disk safe");
        }
        Query query = em.createNamedQuery("findCPInstanceUsersForRecoveryPoint");
        query.setParameter("recoveryPoint", recoveryPoint);
        return (List<MetadataControlPanelInstanceUserData>) query.getResultList();
    }

    // No transaction is begun; the query runs in whatever transaction the caller has.
    public List<MetadataControlPanelInstanceUserData> getControlPanelUsers(MetadataControlPanelInstance controlPanelInstance) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        Query query = em.createNamedQuery("findCPInstanceUsersByInstance");
        query.setParameter("controlPanelInstance", controlPanelInstance);
        return (List<MetadataControlPanelInstanceUserData>) query.getResultList();
    }

    // Removes each given user data entity; the entities must be managed by this entity manager for
    // remove to accept them. Joins an active transaction or commits one of its own.
    @Override
    public void deleteControlPanelInstanceUserData(final List<MetadataControlPanelInstanceUserData> removedUserDatas) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        boolean openedNewTransaction = false;
        if (!transaction.isActive()) {
            transaction.begin();
            openedNewTransaction = true;
        }
        try {
            for (MetadataControlPanelInstanceUserData userData : removedUserDatas) {
                em.remove(userData);
            }
            success = true;
        } finally {
            if (openedNewTransaction) {
                finishTransaction(success, transaction, dbContext);
            }
        }
    }

    // Binds the recovery point entity as given and runs outside any transaction of its own.
    @Override
    public List<MetadataControlPanelInstance> getControlPanelInstances(RecoveryPoint recoveryPoint) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        Query query = em.createNamedQuery("findControlPanelInstancesByRecoveryPoint");
        query.setParameter("recoveryPoint", recoveryPoint);
        return (List<MetadataControlPanelInstance>) query.getResultList();
    }

    // Filters instance IDs by panel type and container ID as defined by the named query.
    @Override
    public List<UUID> getControlPanelInstanceIDs(MetadataControlPanelInstance.MetadataControlPanelType type,
            String vzcid) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        Query query = em.createNamedQuery("findControlPanelInstanceIDsByTypeAndVirtuozzoContainerID");
        query.setParameter("type", type);
        query.setParameter("virtuozzoContainerID", vzcid);
        return (List<UUID>) query.getResultList();
    }

    // setMaxResults(1) keeps the first row of the named query's ordering; with no match
    // getSingleResult throws NoResultException to the caller.
    @Override
    public MetadataControlPanelInstance getNewestControlPanelInstance(UUID instanceID) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        Query query = em.createNamedQuery("findNewestControlPanelInstanceByID");
        query.setParameter("instanceID", instanceID);
        MetadataControlPanelInstance controlPanelInstance = (MetadataControlPanelInstance) query.setMaxResults(1).getSingleResult();
        return controlPanelInstance;
    }

    // Removes each given instance; joins an active transaction or begins and finishes its own.
    @Override
    public void deleteControlPanelInstances(List<MetadataControlPanelInstance> removedControlPanelInstances) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        boolean openedNewTransaction = false;
        if (!transaction.isActive()) {
            transaction.begin();
            openedNewTransaction = true;
        }
        try {
            for (MetadataControlPanelInstance instance : removedControlPanelInstances) {
                em.remove(instance);
            }
            success = true;
        } finally {
            if (openedNewTransaction) {
                finishTransaction(success, transaction, dbContext);
            }
        }
    }

    // Returns null when the recovery point may be merged, or a message key saying why not. A
    // missing recovery point yields the lookup's own key; DELETED, DELETING, BACKINGUP and LOCKED
    // each have a key; an AVAILABLE one is refused while the ltaUploadTaskId attribute is set or
    // when it holds the newest recovery point of any of its devices.
    @Override
    public String getMergeRecoveryPointError(Long recoveryPointID) {

        RecoveryPointSQL recoveryPoint;
        try {
            recoveryPoint = (RecoveryPointSQL)getRecoveryPoint(recoveryPointID);
            recoveryPoint.setDbContext(this.getDbContext());
        } catch (MetaDataException ex) {
            return ex.getMsgKey();
        }
        RecoveryPoint.RecoveryPointState recoveryPointState = recoveryPoint.getState();
        switch (recoveryPointState) {
            case DELETED:
                return RECOVERY_POINT_IS_DELETED_KEY;
            case DELETING:
                return RECOVERY_POINT_IS_DELETING_KEY;
            case BACKINGUP:
                return RECOVERY_POINT_IS_BACKING_UP_KEY;
            case LOCKED:
                return RECOVERY_POINT_IS_LOCKED_KEY;
            default:
                if (recoveryPoint.getAttribute("ltaUploadTaskId") != null) {
                    return "Errors.Main.recovery-point-x-is-currently-being-archived";
                }
                // need to check to see if this is the newest recovery point for one of its members
                List<RecoveryPointMembership> memberships = getRecoveryPointMemberships(recoveryPoint.getId());
                for (RecoveryPointMembership membership : memberships) {
                    // Compared with equals on the boxed ID; if any membership's device has this
                    // recovery point as its newest, merging it is refused.
                    if (recoveryPointID.equals(recoveryPoint.getNewestRecoveryPointIDbyDeviceID(membership))) {
                        return RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA_KEY;
                    }
                }
                return null;
        }
    }

    // Returns every disk safe attribute using the named query, outside any transaction.
    @Override
    public List<DiskSafeAttribute> getAllAttributes() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        return (List<DiskSafeAttribute>) dbContext.getEm().createNamedQuery("selectAllAttributes").getResultList();
    }

    // Returns the first matching attribute when several share a name, or null when none exists.
    @Override
    public DiskSafeAttribute getAttribute(String attributeName) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Query query = dbContext.getEm().createNamedQuery("selectByAttribute");
        query.setParameter("attribute", attributeName);
        List<DiskSafeAttribute> results = (List<DiskSafeAttribute>) query.getResultList();
        return results.size() > 0 ? results.get(0) : null;
    }

    // With an existing attribute only its value changes and attributeName is ignored; with null a
    // new attribute with the given name and value is persisted. Returns the managed instance,
    // which for the update case is the result of merge rather than the object passed in.
    @Override
    public DiskSafeAttribute setAttribute(DiskSafeAttribute attribute, String attributeName, String attributeValue) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            DiskSafeAttribute retVal = attribute;
            if (retVal != null) {
                retVal.setValue(attributeValue);
                retVal = em.merge(retVal);
            } else {
                retVal = new DiskSafeAttribute(attributeName, attributeValue);
                em.persist(retVal);
            }
            success = true;
            return retVal;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    @Override
    public void persistObject(Object entity) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            em.persist(entity);
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Persists the whole list in one transaction, so one failure rolls back all of them; the
    // entity manager is cleared afterwards, detaching these and any other managed entities.
    @Override
    public void persistAll(List<Object> entityList) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            for (Object entity : entityList) {
                em.persist(entity);
            }
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
            if (em != null) {
                em.clear();
            }
        }
    }

    // Returns the managed copy from merge; later changes must be made on that copy, not on the
    // object passed in.
    @Override
    public Object mergeObject(Object entity) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            Object o = em.merge(entity);
            success = true;
            return o;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Reloads the entity's state from the database, dropping unsaved changes; the entity must be
    // managed by this entity manager.
    @Override
    public void refreshObject(Object entity) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            em.refresh(entity);
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // A null key leaves any existing cipher in place; otherwise the cipher is rebuilt from the
    // key's type and value and used by recovery points opened for reading afterwards.
    @Override
    public void setupCipher(EncryptionKey encKey) throws MetaDataException {
        if (encKey == null) {
            return;
        }
        try {
            Rvb rvb = Rob.getBlockCipher(encKey.getCipherKeyType(), encKey.getCipherKeyValue());
            this.blockStoreCipher = rvb;
        } catch (BlockStoreException ex) {
            throw new MetaDataException(ex, "Messages.Metadata.failed-to-setup-disksafe-cipher");
        }
    }

    // Restores password access with a recovery key: after checkEncryptionKey accepts it, the key
    // is encrypted under the given password with the stored hash type, salt and IV, and the new
    // encrypted key and checksum are committed. There is no closed check, so the context must be
    // open.
    @Override
    public void recoverEncryptionKey(EncryptionKey encKey, String backupPassword) throws MetaDataException {
        checkEncryptionKey(encKey);
        EntityManager em = dbContext.getEm();
        Rzb pwh;
        try {
            pwh = Rzb.build(passwordHashType, passwordSalt, backupPassword);
        } catch (BlockStoreException e) {
            throw new MetaDataException(e, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
        } catch (GeneralSecurityException e) {
            throw new MetaDataException(e, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
        }
        boolean success = false;
        EntityTransaction transaction = em.getTransaction();
        transaction.begin();
        try {
            byte[] key = encKey.getCipherKeyValue();
            // The raw key comes straight from the recovery key, so no stored password is needed to
            // re-encrypt it.
            byte[] new_encryptedKey = pwh.encryptKey(encryptionKeyIV, key);
            byte[] new_passwordChecksum = pwh.getPasswordChecksum();
            this.encryptedKey = new_encryptedKey;
            this.passwordChecksum = new_passwordChecksum;
            success = true;
        } catch (GeneralSecurityException e) {
            throw new MetaDataException(e,
                    "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Returns an empty list rather than null when the device has no attributes.
    @Override
    public List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes(RecoveryPointDevice recoveryPointDevice) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        List<RecoveryPointDeviceAttribute> list = new ArrayList<RecoveryPointDeviceAttribute>();
        Query query = dbContext.getEm().createNamedQuery("recoveryPointDeviceAttributeGetByRecoveryPointDeviceQuery");
        query.setParameter("recoveryPointDevice", recoveryPointDevice);
        try {
            list.addAll(query.getResultList());
        } catch (NoResultException ex) {
        }
        return list;
    }

    @Override
    public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(RecoveryPoint rp)
            throws MetaDataException {
        return this.getAllRecoveryPointDevicesAndAttributes(rp.getId());
    }

    // Groups every device attribute of the recovery point by its device; devices without
    // attributes do not appear. Three attributes, two for device X and one for Y, give a map with
    // X holding two entries and Y one.
    @Override
    public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(Long recoveryPointID)
            throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> result = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
        Query query = dbContext.getEm().createNamedQuery("recoveryPointDeviceAttributeGetByRecoveryPointQuery");
        query.setParameter("recoveryPoint", recoveryPointID);
        List<RecoveryPointDeviceAttribute> attributes = (List<RecoveryPointDeviceAttribute>) query.getResultList();
        for (RecoveryPointDeviceAttribute attribute : attributes) {
            if (!result.containsKey(attribute.getRecoveryPointDevice())) {
                result.put(attribute.getRecoveryPointDevice(), new ArrayList<RecoveryPointDeviceAttribute>());
            }
            result.get(attribute.getRecoveryPointDevice()).add(attribute);
        }
        return result;
    }

    // Among the recovery point devices sharing the membership's unique ID, one whose last
    // filesystem properties list a mount point is preferred; otherwise the first is returned, and
    // null when there are none.
    @Override
    public RecoveryPointDevice getRecoveryPointDeviceForMembership(RecoveryPointMembership membership) throws MetaDataException {
        List<RecoveryPointDevice> candidates = getRecoveryPointDevicesForUniqueId(membership.getRecoveryPoint().getId(),
                membership.getUniqueID());
        if (candidates.size() == 0) {
            return null;
        }
        for (RecoveryPointDevice rpDevice : candidates) {
            FileSystemProperties props = rpDevice.getLastFileSystemProperties();
            if (props != null && props.getMountPointsList().size() > 0) {
                return rpDevice;
            }
        }
        return candidates.get(0);
    }

    @Override
    public List<RecoveryPointDevice> getRecoveryPointDevicesForUniqueId(long recoveryPointID, String uniqueID) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Query query = dbContext.getEm().createNamedQuery("recoveryPointDeviceGetByRecoveryPointIdAndUniqueId");
        query.setParameter("recoveryPointId", recoveryPointID);
        query.setParameter("uniqueId", uniqueID);
        List<RecoveryPointDevice> rpDevices = (List<RecoveryPointDevice>) query.getResultList();
        return rpDevices;
    }

    // Keeps memberships whose content type is GPT or MBR, in the order the memberships were
    // returned.
    @Override
    public List<RecoveryPointMembership> getPartitionTableMembers(Long recoveryPointID) throws MetaDataException {
        List<RecoveryPointMembership> result = new ArrayList<RecoveryPointMembership>();
        for (RecoveryPointMembership a_membership : getRecoveryPointMemberships(recoveryPointID)) {
            if (a_membership.getContentType() == Device.ContentType.GPT
                    || a_membership.getContentType() == Device.ContentType.MBR) {
                result.add(a_membership);
            }
        }
        return result;
    }

    // Builds one Filesystem per filesystem-type membership, using the chosen recovery point device
    // and its attributes, or a device made from the membership when none was recorded.
    @Override
    public List<Filesystem> getFilesystems(Long recoveryPointID) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        List<Filesystem> fsList = new ArrayList<Filesystem>();
        for (RecoveryPointMembership membership : getRecoveryPointMemberships(recoveryPointID)) {
            if (membership.getContentType().isFileSystemContentType()) {
                RecoveryPointDevice rpDevice = getRecoveryPointDeviceForMembership(membership);
                Collection<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
                if (rpDevice == null) {
                    // no recovery point device was recorded for this membership
                    rpDevice = new RecoveryPointDevice(membership);
                } else {
                    attributes.addAll(getRecoveryPointDeviceAttributes(rpDevice));
                }
                // State and backup type come from the membership, overriding whatever the recorded
                // device carried.
                rpDevice.setState(membership.getState());
                rpDevice.setBackupType(membership.getBackupType());
                Filesystem fs = new Filesystem(rpDevice);
                decorateRecoveryPointDevice(fs, attributes);
                fsList.add(fs);
            }
        }
        return fsList;
    }

    // Only the devMapper name is taken from the attributes; the loop stops at the first attribute
    // with that name.
    @Override
    protected void decorateRecoveryPointDevice(BaseRecoveryPointDeviceDecorator decorator,
            Collection<RecoveryPointDeviceAttribute> attrs) {
        if (decorator == null || attrs == null || attrs.isEmpty()) {
            return;
        }
        for (RecoveryPointDeviceAttribute rpda : attrs) {
            if ("recoveryPointDeviceDevMapperName".equals(rpda.getAttributeName())) {
                decorator.setDevMapperName(rpda.getAttributeValue());
                break;
            }
        }
    }

    // For each GPT or MBR membership, rebuilds the partition table from the disk sectors stored
    // for it, read as a map from sector number to bytes using the membership's last sector size.
    // When parsing returns null the table is kept with no entries; an IOException stops the whole
    // call with a MetaDataException naming the device path and recovery point.
    @Override
    public List<PartitionTable> getPartitionTables(Long recoveryPointID) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        List<PartitionTable> tables = new ArrayList<PartitionTable>();
        for (RecoveryPointMembership membership : getPartitionTableMembers(recoveryPointID)) {
            RecoveryPointDevice rpDevice = getRecoveryPointDeviceForMembership(membership);
            Collection<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
            if (rpDevice == null) {
                // no recovery point device was recorded for this membership
                debug.debug("DiskSafeMetaData: getPartitionTables: No RecoveryPointDevice found for "
                        + membership.getUniqueID() + " in recovery point #" + recoveryPointID);
                rpDevice = new RecoveryPointDevice(membership.getRecoveryPoint(), membership.getDevice());
            } else {
                attributes.addAll(getRecoveryPointDeviceAttributes(rpDevice));
            }
            PartitionTable table = new PartitionTable(rpDevice);
            decorateRecoveryPointDevice(table, attributes);
            int sectorSize = membership.getLastDiskInfo().getSectorSize();
            Map<Long, byte[]> sectorData = new HashMap<Long, byte[]>();
            // getDiskSectors clears the entity manager after each call, so entities loaded earlier
            // in this loop are detached by the next pass.
            for (DiskSector sector : getDiskSectors(membership)) {
                sectorData.put(sector.getSectorNum(), sector.getData());
            }
            MapSectorReader pts = new MapSectorReader(sectorData, sectorSize);
            try {
                IPartitionTable partitionTable = com.dalralin.util.partitiontable.PartitionTable.parsePartitionTable(pts);
                if (partitionTable != null) {
                    table.setPartitionFormat(partitionTable.getPartitionFormat());
                    // Only valid entries are kept.
                    table.getPartitionTableEntries().addAll(partitionTable.getAllValidEntries());
                }
            } catch (IOException e) {
                throw new MetaDataException(e,
                        "Errors.Main.failed-to-read-partition-tables-for-device-x-from-recovery-point-y",
                        membership.getLastDevicePath(), recoveryPointID);
            }
            tables.add(table);
        }
        return tables;
    }

    // Groups devices into software RAID arrays keyed by device path. A device whose attributes
    // include an array key is an array and takes its settings from them; one with a member key
    // joins, as active or spare by content type, the array named by its ARRAY_DEVICE_PATH
    // attribute. If a member is seen before its array, a placeholder array with no device is
    // created and later filled in.
    @Override
    public List<SoftwareRAIDArray> getSoftwareRAIDArrays(Long recoveryPointID) throws MetaDataException {
        Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> allRpdas = this
                .getAllRecoveryPointDevicesAndAttributes(recoveryPointID);
        Map<String, SoftwareRAIDArray> mdArraysMap = new HashMap<String, SoftwareRAIDArray>();
        for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : allRpdas.entrySet()) {
            RecoveryPointDevice rpDevice = entry.getKey();
            List<RecoveryPointDeviceAttribute> attribs = entry.getValue();
            boolean isMDAttribs = false;
            boolean isMDSubDeviceAttribs = false;
            Map<String, String> attribsMap = convertToMap(attribs);
            // Classification stops at the first key that is either an array key or a member key.
            for (String key : attribsMap.keySet()) {
                if (MDArrayAttribute.fromDataKey(key) != null) {
                    isMDAttribs = true;
                    break;
                }
                if (MDDeviceAttribute.fromDataKey(key) != null) {
                    isMDSubDeviceAttribs = true;
                    break;
                }
            }
            if (isMDAttribs) {
                if (!mdArraysMap.containsKey(rpDevice.getDevicePath())) {
                    mdArraysMap.put(rpDevice.getDevicePath(), new SoftwareRAIDArray(rpDevice));
                } else {
                    // the array may already have been created without a device while parsing a subdevice
                    mdArraysMap.get(rpDevice.getDevicePath()).setRecoveryPointDevice(rpDevice);
                }
                SoftwareRAIDArray mdArray = mdArraysMap.get(rpDevice.getDevicePath());
                decorateRecoveryPointDevice(mdArray, entry.getValue());
                // Numeric values are parsed with Integer.parseInt and the RAID level with valueOf,
                // so a stored value that does not parse throws out of the whole call.
                if (attribsMap.containsKey(MDArrayAttribute.NUM_DEVICES.getDataKey())) {
                    mdArray.setNumDevices(Integer.parseInt(attribsMap.get(MDArrayAttribute.NUM_DEVICES.getDataKey())));
                }
                if (attribsMap.containsKey(MDArrayAttribute.RAID_LEVEL.getDataKey())) {
                    mdArray.setRaidLevel(RaidLevel.valueOf(attribsMap.get(MDArrayAttribute.RAID_LEVEL.getDataKey())));
                }
                if (attribsMap.containsKey(MDArrayAttribute.CHUNK_SIZE.getDataKey())) {
                    mdArray.setChunkSize(Integer.parseInt(attribsMap.get(MDArrayAttribute.CHUNK_SIZE.getDataKey())));
                }
                if (attribsMap.containsKey(MDArrayAttribute.LAYOUT.getDataKey())) {
                    mdArray.setLayout(attribsMap.get(MDArrayAttribute.LAYOUT.getDataKey()));
                }
                if (attribsMap.containsKey(MDArrayAttribute.MAJOR_VERSION.getDataKey())) {
                    mdArray.setMajorVersion(Integer.parseInt(attribsMap.get(MDArrayAttribute.MAJOR_VERSION.getDataKey())));
                }
                if (attribsMap.containsKey(MDArrayAttribute.MINOR_VERSION.getDataKey())) {
                    mdArray.setMinorVersion(Integer.parseInt(attribsMap.get(MDArrayAttribute.MINOR_VERSION.getDataKey())));
                }
                if (attribsMap.containsKey(MDArrayAttribute.PATCH_VERSION.getDataKey())) {
                    mdArray.setPatchVersion(Integer.parseInt(attribsMap.get(MDArrayAttribute.PATCH_VERSION.getDataKey())));
                }
                if (attribsMap.containsKey(MDArrayAttribute.UUID.getDataKey())) {
                    mdArray.setUuid((String) attribsMap.get(MDArrayAttribute.UUID.getDataKey()));
                }
                if (attribsMap.containsKey(MDArrayAttribute.NAME.getDataKey())) {
                    mdArray.setName((String) attribsMap.get(MDArrayAttribute.NAME.getDataKey()));
                }
            } else if (isMDSubDeviceAttribs) {
                // A member without an ARRAY_DEVICE_PATH attribute is skipped and belongs to no
                // array.
                String arrayDevicePath = (String) attribsMap.get(MDDeviceAttribute.ARRAY_DEVICE_PATH.getDataKey());
                if (arrayDevicePath != null) {
                    if (!mdArraysMap.containsKey(arrayDevicePath)) {
                        mdArraysMap.put(arrayDevicePath, new SoftwareRAIDArray(null));
                    }
                    // Members whose content type is neither MD_SUBDEVICE nor MD_SUBDEVICE_SPARE
                    // still create the placeholder array but are added to neither list.
                    if (Device.ContentType.MD_SUBDEVICE.equals(rpDevice.getContentType())) {
                        mdArraysMap.get(arrayDevicePath).getActiveMembers().add(rpDevice);
                    } else if (Device.ContentType.MD_SUBDEVICE_SPARE.equals(rpDevice.getContentType())) {
                        mdArraysMap.get(arrayDevicePath).getSpareMembers().add(rpDevice);
                    }
                }
            }
        }
        return new ArrayList<SoftwareRAIDArray>(mdArraysMap.values());
    }

    // Groups LVM devices into volume groups. Physical and logical volumes are filed under the name
    // in their VOLUME_GROUP_NAME attribute, read with the physical volume key in both cases, and a
    // volume group device is filed under its device path and given its settings. A group first
    // made from a volume's name is later matched by the group's device path, so both must be the
    // same string to meet in one LVMVolumeGroup.
    @Override
    public List<LVMVolumeGroup> getLVMVolumeGroups(Long recoveryPointID) throws MetaDataException {
        Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> allRpdas = this
                .getAllRecoveryPointDevicesAndAttributes(recoveryPointID);
        Map<String, LVMVolumeGroup> vgMap = new HashMap<String, LVMVolumeGroup>();
        List<RecoveryPointDevice> orphans = new ArrayList<RecoveryPointDevice>();
        for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : allRpdas.entrySet()) {
            RecoveryPointDevice rpDevice = entry.getKey();
            Map<String, String> attribs = convertToMap(entry.getValue());
            // A device is classed by the first UUID key found in the order physical volume,
            // logical volume, volume group.
            if (attribs.keySet().contains(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
                if (attribs.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
                    String vgName = attribs.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
                    if (!vgMap.containsKey(vgName)) {
                        vgMap.put(vgName, new LVMVolumeGroup(vgName, null));
                    }
                    vgMap.get(vgName).getPhysicalVolumes().add(rpDevice);
                } else {
                    orphans.add(rpDevice);
                }
                continue;
            } else if (attribs.keySet().contains(LVMLogicalVolumeAttribute.UUID.getDataKey())) {
                if (attribs.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
                    String vgName = attribs.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
                    if (!vgMap.containsKey(vgName)) {
                        vgMap.put(vgName, new LVMVolumeGroup(vgName, null));
                    }
                    vgMap.get(vgName).getLogicalVolumes().add(rpDevice);
                }
                continue;
            } else if (attribs.keySet().contains(LVMVolumeGroupAttribute.UUID.getDataKey())) {
                if (!vgMap.containsKey(rpDevice.getDevicePath())) {
                    vgMap.put(rpDevice.getDevicePath(), new LVMVolumeGroup(rpDevice.getDevicePath(), rpDevice));
                } else {
                    // the volume group may already have been created without a device while parsing a volume
                    vgMap.get(rpDevice.getDevicePath()).setRecoveryPointDevice(rpDevice);
                }
                LVMVolumeGroup vg = vgMap.get(rpDevice.getDevicePath());
                decorateRecoveryPointDevice(vg, entry.getValue());
                if (attribs.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey())) {
                    vg.setAttributes(attribs.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey()));
                }
                if (attribs.containsKey(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())) {
                    // Size and counts are parsed with valueOf, so a value that is not a number
                    // throws out of the whole call.
                    vg.setSize(Long.valueOf(attribs.get(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())));
                }
                if (attribs.containsKey(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())) {
                    vg.setPvCount(Integer.valueOf(attribs.get(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())));
                }
                if (attribs.containsKey(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())) {
                    vg.setLvCount(Integer.valueOf(attribs.get(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())));
                }
            }
        }
        return new ArrayList<LVMVolumeGroup>(vgMap.values());
    }

    // Returns the recovery point devices of SWAP content type.
    @Override
    public List<RecoveryPointDevice> getSwapDevices(Long recoveryPointID) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Query query = dbContext.getEm().createNamedQuery("recoveryPointDeviceGetByRecoveryPointIdAndContentType");
        query.setParameter("recoveryPointId", recoveryPointID);
        query.setParameter("contentType", Device.ContentType.SWAP);
        return (List<RecoveryPointDevice>) query.getResultList();
    }

    // Later attributes with the same name overwrite earlier ones, so each name keeps its last
    // value in list order.
    public static Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> attribs) {
        Map<String, String> result = new HashMap<String, String>();
        for (RecoveryPointDeviceAttribute rpda : attribs) {
            result.put(rpda.getAttributeName(), rpda.getAttributeValue());
        }
        return result;
    }

    // Counts in memory by loading every matching key; a null result list gives 0.
    @Override
    public Long getVSSXMLBlockCount(String snapShotID, RecoveryPoint recoveryPoint) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Query query = dbContext.getEm().createNamedQuery(SELECT_COUNT_OF_VSS_XML_BLOCK_ID_BY_RECOVERY_POINT_ID_AND_SNAPSHOT_ID_QUERY);
        query.setParameter(VSS_SNAPSHOT_ID, snapShotID);
        query.setParameter(ID_QUERY_PARAM, recoveryPoint);
        @SuppressWarnings("unchecked")
        List<VssXMLDocPK> pkList = query.getResultList();
        return pkList != null ? pkList.size() : 0L;
    }

    // Keys are ordered by block number, so reading the blocks in this order rebuilds the document
    // in sequence.
    @Override
    public List<VssXMLDocPK> getVSSXMLBlockList(String snapShotID, RecoveryPoint point) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Query query = dbContext.getEm().createNamedQuery(LIST_OF_VSS_XML_BLOCK_IDS);
        query.setParameter(VSS_SNAPSHOT_ID, snapShotID);
        query.setParameter(ID_QUERY_PARAM, point);
        @SuppressWarnings("unchecked")
        List<VssXMLDocPK> pkList = query.getResultList();
        return pkList;
    }

    // Returns null when no block has this key.
    @Override
    public VssXMLDoc getVSSXMLBlockByID(VssXMLDocPK vd_pk) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Query query = dbContext.getEm().createNamedQuery(VSSXMLDOC_BLOCK);
        query.setParameter(VSSXMLDOCPK, vd_pk);
        VssXMLDoc vd = null;
        try {
            vd = (VssXMLDoc) query.getSingleResult();
        } catch (NoResultException ex) {
        }
        return vd;
    }

    // The result is cast to SQLServerDatabaseInstance although the query selects any
    // DatabaseInstance; null when none matches.
    @Override
    public SQLServerDatabaseInstance getDatabaseInstanceByNameAndRecoveryPoint(String databaseInstanceName, RecoveryPoint recoveryPoint) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Query query = dbContext.getEm().createNamedQuery(SELECT_DATABASE_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY);
        query.setParameter(DATABASEINSTANCE_NAME_PARAM, databaseInstanceName);
        query.setParameter(ID_QUERY_PARAM, recoveryPoint);
        SQLServerDatabaseInstance dbInstance = null;
        try {
            dbInstance = (SQLServerDatabaseInstance) query.getSingleResult();
        } catch (NoResultException ex) {
        }
        return dbInstance;
    }

    // Returns null when no component instance with that name exists in the recovery point.
    @Override
    public VSSComponentInstance getVSSComponentInstanceByNameAndRecoveryPoint(String vssComponentInstanceName, RecoveryPoint recoveryPoint) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Query query = dbContext.getEm().createNamedQuery(SELECT_VSS_COMPONENT_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY);
        query.setParameter(VSSCOMPONENT_INSTANCE_NAME_PARAM, vssComponentInstanceName);
        query.setParameter(ID_QUERY_PARAM, recoveryPoint);
        VSSComponentInstance instance = null;
        try {
            instance = (VSSComponentInstance) query.getSingleResult();
        } catch (NoResultException ex) {
        }
        return instance;
    }

    // Binds the recovery point entity and runs outside any transaction of its own.
    @Override
    public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(RecoveryPoint recoveryPoint) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Query query = dbContext.getEm().createNamedQuery(SELECT_SQL_SERVER_DATABASE_INSTANCE_BY__RECOVERYPOINT_ID_QUERY);
        query.setParameter(ID_QUERY_PARAM, recoveryPoint);
        List<SQLServerDatabaseInstance> dbInstanceList = query.getResultList();
        return dbInstanceList;
    }

    @Override
    public List<VSSComponentInstance> getVSSComponentInstanceListByRecoveryPoint(RecoveryPoint recoveryPoint) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        // The query bound here filters only on the recovery point; no writer name is passed.
        Query query = dbContext.getEm().createNamedQuery(SELECT_VSS_INSTANCE_BY_RECOVERYPOINT_ID_QUERY_AND_WRITER_NAME);
        List<VSSComponentInstance> list = null;
        query.setParameter(ID_QUERY_PARAM, recoveryPoint);
        list = query.getResultList();
        return list;
    }

    // Binds the instance entity under the shared instance parameter name; the NoResultException
    // catch leaves the list null in that case.
    @Override
    public List<DatabasePK> getDatabaseIDBySnapshotIDAndRecoveryPoint(String snapShotID, DatabaseInstance dbInstance) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        List<DatabasePK> dbPkList = null;
        Query query = dbContext.getEm().createNamedQuery(SELECT_DATABASE_IDS_BY_SNAPSHOT_ID_AND_RECOVERY_POINT_QUERY);
        query.setParameter(VSS_SNAPSHOT_ID, snapShotID);
        query.setParameter(DATABASE_INSTANCE_ID_QUERY_PARAM, dbInstance);
        try {
            dbPkList = query.getResultList();
        } catch (NoResultException ex) {
        }
        return dbPkList;
    }

    @Override
    public SQLServerDatabase getSQLServerDatabase(SQLServerDatabaseInstance dbInstance, String databaseName) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        Query query = dbContext.getEm().createNamedQuery(SELECT_SQL_SERVER_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY);
        query.setParameter(DATABASE_INSTANCE_QUERY_PARAM, dbInstance);
        query.setParameter(DATABASE_NAME_QUERY_PARAM, databaseName);
        SQLServerDatabase db = null;
        try {
            db = (SQLServerDatabase) query.getSingleResult();
            // touch the backup path list so that it is loaded now
            db.getBackupPathList();
        } catch (NoResultException ex) {
        }
        return db;
    }

    // Joins an active transaction or begins and commits its own; binds the recovery point ID.
    @Override
    public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances(Long recoveryPointID) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean startedInOtherTransaction = transaction.isActive();

        if (!startedInOtherTransaction) {
            transaction.begin();
        }

        try {
            Query query = em.createNamedQuery(SELECT_SQL_SERVER_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
            query.setParameter(ID_QUERY_PARAM, recoveryPointID);
            return (List<SQLServerDatabaseInstance>) query.getResultList();
        } finally {
            if (!startedInOtherTransaction) {
                transaction.commit();
            }
        }
    }

    // Reads MySQL instance links from the older join table. It first asks the system catalog
    // whether that table exists and returns an empty list if not, then reads the instance IDs
    // linked to the recovery point and loads each instance. IDs without a matching instance are
    // logged and skipped.
    private List<MySQLDatabaseInstance> getOldMySQLDatabaseInstances(EntityManager em, Long recoveryPointID) {
        String tableName = "RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE";
        // Table names in the system catalog are stored in upper case, which is why the table name
        // is written that way.
        String query1 = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = ?";
        List<MySQLDatabaseInstance> mysqlDbInstances = new ArrayList<MySQLDatabaseInstance>();
        Query query = em.createNativeQuery(query1);
        query.setParameter(1, tableName);
        List result = query.getResultList();
        if (result.size() == 0) {
            return mysqlDbInstances;
        }
        String query2 = "SELECT DATABASEINSTANCES_ID FROM " + tableName
                + " WHERE RECOVERYPOINTMEMBERSHIP_RECOVERYPOINT_ID = ?";
        query = em.createNativeQuery(query2);
        query.setParameter(1, recoveryPointID);
        result = query.getResultList();
        if (result.isEmpty()) {
            return mysqlDbInstances;
        }
        // The same query is reused for every ID, with only its positional parameter rebound.
        query = em.createQuery("FROM " + MySQLDatabaseInstance.class.getSimpleName() + " WHERE id = ?");
        for (Object rawId : result) {
            // The native query returns IDs as BigInteger; they are converted to long to match the
            // entity's ID type.
            BigInteger id = (BigInteger) rawId;
            query.setParameter(1, id.longValue());
            MySQLDatabaseInstance instance = null;
            try {
                instance = (MySQLDatabaseInstance) query.getSingleResult();
                mysqlDbInstances.add(instance);
            } catch (NoResultException ex) {
                logger.error(
                        "Messages.Error.failed-to-find-mysql-database-instance-x-in-disk-safe-y-rp-z",
                        new Object[]{id, lastKnownDiskSafeName, recoveryPointID});
            }
        }
        return mysqlDbInstances;
    }

    // Uses the current named query first; only when it finds nothing and the stored version is
    // below 5 does it look in the older join table.
    public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(EntityManager em, Long recoveryPointID) {
        Query query = em.createNamedQuery(SELECT_MYSQL_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
        query.setParameter(ID_QUERY_PARAM, recoveryPointID);
        List<MySQLDatabaseInstance> result = query.getResultList();
        if (result.isEmpty() && version < 5) {
            result = getOldMySQLDatabaseInstances(em, recoveryPointID);
        }
        return result;
    }

    // Runs the lookup inside a transaction it rolls back, since nothing is written; a transaction
    // the caller already has is left alone.
    @Override
    public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointID) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean startedInOtherTransaction = transaction.isActive();

        if (!startedInOtherTransaction) {
            transaction.begin();
        }

        try {
            return getMySQLDatabaseInstances(em, recoveryPointID);
        } finally {
            if (!startedInOtherTransaction) {
                transaction.rollback();
            }
        }
    }

    // Returns recovery points whose creation timestamp lies between the given dates, both ends
    // inclusive; either date may be null to leave that end open, and with both null an empty list
    // comes back without a query. Dates are compared as epoch milliseconds, so from 1000 and to
    // 2000 keep timestamps 1000 through 2000.
    @Override
    public List<RecoveryPoint> getRecoveryPointsBetweenDates(Date from, Date to) throws MetaDataException {
        if (from == null && to == null) {
            return new ArrayList<RecoveryPoint>();
        }
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean startedInOtherTransaction = transaction.isActive();

        if (!startedInOtherTransaction) {
            transaction.begin();
        }

        try {
            CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
            CriteriaQuery<RecoveryPoint> criteriaQuery = criteriaBuilder.createQuery(RecoveryPoint.class);
            Root from_root = criteriaQuery.from(RecoveryPoint.class);
            Predicate predicate = null;
            if (from != null) {
                predicate = criteriaBuilder.greaterThanOrEqualTo(from_root.get("createdOnTimestamp"), from.getTime());
            }
            if (to != null) {
                Predicate toPredicate = criteriaBuilder.lessThanOrEqualTo(from_root.get("createdOnTimestamp"), to.getTime());
                if (predicate != null) {
                    predicate = criteriaBuilder.and(predicate, toPredicate);
                } else {
                    predicate = toPredicate;
                }
            }
            // predicate cannot be null here, since the early return covers the case where neither
            // date is given.
            criteriaQuery.where(predicate);
            TypedQuery<RecoveryPoint> query = em.createQuery(criteriaQuery);
            return query.getResultList();
        } finally {
            if (!startedInOtherTransaction) {
                transaction.commit();
            }
        }
    }

    // Counts a recovery point's memberships by state, both overall and for filesystem types, notes
    // whether any filesystem membership is COMPLETE and whether any membership has mount points,
    // then records whether it has database instances and VSS component instances. Read-only, so
    // its own transaction is rolled back.
    @Override
    public RecoveryPointStatistics getRecoveryPointStatistics(Long recoveryPointID) throws MetaDataException {
        if (dbContext == null) {
            throw new IllegalStateException("Disk safe is closed.");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean startedInOtherTransaction = transaction.isActive();

        if (!startedInOtherTransaction) {
            transaction.begin();
        }

        try {

            RecoveryPointStatistics rpStats = new RecoveryPointStatistics();
            int completeMemberCount = 0;
            int deletedMemberCount = 0;
            int deletingMemberCount = 0;
            int errorMemberCount = 0;
            int incompleteMemberCount = 0;
            int removedMemberCount = 0;
            int completeFilesystemMemberCount = 0;
            int deletedFilesystemMemberCount = 0;
            int deletingFilesystemMemberCount = 0;
            int errorFilesystemMemberCount = 0;
            int incompleteFilesystemMemberCount = 0;
            int removedFilesystemMemberCount = 0;
            boolean hasCompleteFilesystemMember = false;
            boolean hasMountedMember = false;
            Query query = null;
            query = em.createNamedQuery("selectMembershipsByRecoveryPointID");
            query.setParameter("recoveryPointID", recoveryPointID);
            List<RecoveryPointMembership> memberships = query.getResultList();
            for (RecoveryPointMembership m : memberships) {
                // States other than the six counted fall through to default and add to no count,
                // but still take part in the mount point check below.
                switch (m.getState()) {
                    case COMPLETE:
                        completeMemberCount++;
                        if (m.isFileSystemContentType()) {
                            completeFilesystemMemberCount++;
                            hasCompleteFilesystemMember = true;
                        }
                        break;
                    case DELETED:
                        deletedMemberCount++;
                        if (m.isFileSystemContentType()) {
                            deletedFilesystemMemberCount++;
                        }
                        break;
                    case DELETING:
                        deletingMemberCount++;
                        if (m.isFileSystemContentType()) {
                            deletingFilesystemMemberCount++;
                        }
                        break;
                    case ERROR:
                        errorMemberCount++;
                        if (m.isFileSystemContentType()) {
                            errorFilesystemMemberCount++;
                        }
                        break;
                    case INCOMPLETE:
                        incompleteMemberCount++;
                        if (m.isFileSystemContentType()) {
                            incompleteFilesystemMemberCount++;
                        }
                        break;
                    case REMOVED:
                        removedMemberCount++;
                        if (m.isFileSystemContentType()) {
                            removedFilesystemMemberCount++;
                        }
                        break;
                    default:
                        break;
                }
                if (!m.getMountPoints().isEmpty()) {
                    hasMountedMember = true;
                }
            }
            rpStats.setCompleteMemberCount(completeMemberCount);
            rpStats.setDeletedMemberCount(deletedMemberCount);
            rpStats.setDeletingMemberCount(deletingMemberCount);
            rpStats.setErrorMemberCount(errorMemberCount);
            rpStats.setIncompleteMemberCount(incompleteMemberCount);
            rpStats.setRemovedMemberCount(removedMemberCount);
            rpStats.setCompleteFilesystemMemberCount(completeFilesystemMemberCount);
            rpStats.setDeletedFilesystemMemberCount(deletedFilesystemMemberCount);
            rpStats.setDeletingFilesystemMemberCount(deletingFilesystemMemberCount);
            rpStats.setErrorFilesystemMemberCount(errorFilesystemMemberCount);
            rpStats.setIncompleteFilesystemMemberCount(incompleteFilesystemMemberCount);
            rpStats.setRemovedFilesystemMemberCount(removedFilesystemMemberCount);
            rpStats.setHasCompleteFilesystemMember(hasCompleteFilesystemMember);
            rpStats.setHasMountedMember(hasMountedMember);

            Query mssqlQuery = em.createNamedQuery(SELECT_SQL_SERVER_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
            mssqlQuery.setParameter(ID_QUERY_PARAM, recoveryPointID);
            List<SQLServerDatabaseInstance> mssqlInstances = mssqlQuery.getResultList();
            // MySQL instances are looked up only when no SQL Server instance exists, since either
            // one is enough to set the flag.
            if (mssqlInstances.size() > 0) {
                rpStats.setHasCompleteDatabaseInstance(true);
            } else {
                List<MySQLDatabaseInstance> mysqlInstances = getMySQLDatabaseInstances(em, recoveryPointID);
                rpStats.setHasCompleteDatabaseInstance(mysqlInstances.isEmpty() ? false : true);
            }

            Query vssQuery = em.createNamedQuery(SELECT_VSS_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
            vssQuery.setParameter(ID_QUERY_PARAM, recoveryPointID);
            rpStats.setHasVSSComponentInstance(vssQuery.getResultList().size() > 0);
            return rpStats;
        } finally {
            if (!startedInOtherTransaction) {
                transaction.rollback();
            }
        }
    }

    // The disk safe holds a single policy row, read by the key 1; null when none was stored.
    @Override
    public DsPolicy getPolicy() {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            DsPolicy p = em.find(DsPolicy.class, 1);
            success = true;
            return p;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Replaces the policy by removing the existing row with key 1 and persisting the new one in
    // the same transaction, so the given policy must carry that key for getPolicy to find it.
    @Override
    public void setPolicy(DsPolicy p) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        EntityManager em = dbContext.getEm();
        EntityTransaction transaction = em.getTransaction();
        boolean success = false;
        transaction.begin();
        try {
            DsPolicy p2 = em.find(DsPolicy.class, 1);
            if (p2 != null) {
                em.remove(p2);
            }
            em.persist(p);
            success = true;
        } finally {
            finishTransaction(success, transaction, dbContext);
        }
    }

    // Deletes a leftover compaction directory next to the disk safe, named after it with the
    // compaction suffix; nothing happens when the disk safe does not exist or has no parent
    // directory.
    public static void checkAndCleanUpCompaction(File diskSafe) {
        if (!diskSafe.exists()) {
            return;
        }
        String diskName = diskSafe.getName();
        File parentFile = diskSafe.getParentFile();
        if (parentFile == null) {
            return;
        }
        File compactionDir = new File(parentFile, diskName + COMPACTION_DIR_SUFFIX);
        deleteDir(compactionDir);
    }

    // Takes everything after the last dot of the binary class name: "a.b.Device" gives "Device",
    // and a nested "a.b.Outer$Inner" gives "Outer$Inner".
    private static String getClassName(Class<?> ormClass) {
        String className = ormClass.getName().substring(ormClass.getName().lastIndexOf(".") + 1);
        return className;
    }

    public <T> List<T> getEntitiesForClass(Class<T> ormClass) {
        return getEntitiesForClass(ormClass, getClassName(ormClass));
    }

    // The class name is pasted into the JPQL as the entity name, so it must equal the entity's
    // name as mapped; the whole table is loaded at once.
    public <T> List<T> getEntitiesForClass(Class<T> ormClass, String className) {
        if (dbContext == null) {
            throw new IllegalStateException("Disk Safe is closed");
        }
        Query q = dbContext.getEm().createQuery("SELECT x FROM " + className + " x");
        return (List<T>) q.getResultList();
    }

    // Returns a pager on the shared entity manager; there is no closed check, so the context must
    // be open.
    public <T> SQLPager<T> getValidEntitiesForClass(Class<T> ormClass) {
        return new SQLPager<T>(ormClass, dbContext.getEm());
    }

    // Reads an entity table in pages while stepping over rows that fail to load. The first call
    // fetches one row; after a non-empty page the page size grows to 10000. An
    // EntityNotFoundException drops to one-row pages and retries at the same position, and when a
    // one-row page fails that row is skipped. An empty list means the end was reached. Each pager
    // keeps its own position.
    public static class SQLPager<T> {

        /**
         * One row per page at the start and after a load failure; raised to 10000 after each
         * non-empty page.
         */
        private int maxResults = 1;
        /**
         * Index of the next row to read; advanced by the size of each page returned or by one for
         * a skipped row.
         */
        private int position = 0;
        private EntityManager em = null;
        private Query query = null;

        /**
         * Builds the query once; only its first-row and max-row settings change between pages.
         */
        public SQLPager(Class<T> ormClass, EntityManager em) {
            this.em = em;
            String className = getClassName(ormClass);
            this.query = this.em.createQuery("SELECT x FROM " + className + " x");
        }

        /**
         * Example: rows 0 to 4 with row 2 broken. The first call returns row 0; the next asks for
         * 10000 rows from 1, fails, drops to one row and returns row 1; the next asks for row 2
         * alone, fails, skips to 3 and returns row 3; later calls return row 4 and then an empty
         * list.
         */
        public List<T> getResults() {
            List<T> result = new ArrayList<T>();
            for (;;) {
                query.setMaxResults(maxResults);
                query.setFirstResult(position);
                try {
                    result = this.query.getResultList();
                    if (result.size() > 0) {
                        position += result.size();
                        maxResults = 10000;
                    }
                    return result;
                } catch (NoResultException ex) {
                    return result;
                } catch (EntityNotFoundException ex) {
                    // step over the broken entity one row at a time
                    if (maxResults == 1) {
                        // Skipping only happens with one-row pages, so a failure in a larger page
                        // is first narrowed down by retrying one row at a time.
                        position++;
                    }
                    maxResults = 1;
                }
            }
        }

        /**
         * Detaches every entity of the shared entity manager, including ones other callers loaded,
         * which keeps memory bounded between pages.
         */
        public void clear() {
            em.clear();
        }
    }
}
