/*
 * Keeps one disk safe's settings and reaches everything stored under its directory. The object
 * itself is saved as a JSON document through the DocStore client, keyed by the directory path, and
 * saveChanges rewrites it whenever a setting changes. Recovery points, memberships and devices go
 * through the EAO from DiskSafeMetaDataEAOFactory, many other entity lists are read and rewritten
 * whole inside doc-store transactions, and some tables live in SQLite through
 * MetadataSQLiteWorker. Callers get an instance from create or open, which set the transient path
 * and lock holder and mark it open; most other methods throw IllegalStateException until then.
 * Merges, new recovery points and vacuums take the disk safe's one-writer lock, which stays held
 * until close gives it back, and per-device block-store calls start from Ri.getInstance(isDedup())
 * with an Rh made from the path and the device's unique ID.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.disksafe.blockstore.Rvb;
import com.dalralin.backup.server.disksafe.blockstore.Rzb;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;

import java.io.File;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;

import mazz.i18n.LoggerFactory;
import org.apache.log4j.Logger;
import com.dalralin.backup.server.disksafe.blockstore.BulkDeleteRecoveryPointStats;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rib;
import com.dalralin.backup.server.disksafe.blockstore.Rs;
import com.dalralin.backup.server.disksafe.blockstore.Rt;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.IBulkMergeRecoveryPointStats;
import com.dalralin.rest.docstore.Transaction;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeSet;
import org.apache.commons.lang.ArrayUtils;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import java.util.Collection;
import com.dalralin.backup.server.disksafe.blockstore.Rfb;
import com.dalralin.backup.server.disksafe.blockstore.Rmb;
import com.dalralin.backup.server.disksafe.blockstore.Rub;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.VacuumHandle;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.blockstore.Ryb;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedurePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraintPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndexPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTriggerPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseViewPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseView;
import com.dalralin.GlobalUtil;
import java.util.Objects;
import com.dalralin.backup.server.disksafe.blockstore.Rob;
import com.dalralin.backup.server.disksafe.metadata.decorator.BaseRecoveryPointDeviceDecorator;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.util.partitiontable.IPartitionTable;
import com.dalralin.util.partitiontable.MapSectorReader;
import java.io.IOException;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsPolicyInfo;
import com.dalralin.r1db.R1DBException;

/**
 * Only fields are (de)serialised, never getters or setters. Unknown properties are ignored so that
 * documents carrying extra fields still load. Transient fields are not stored, and open() and
 * create() set them again.
 *
 * Jackson reads and writes fields only and ignores getters and setters, so renaming a field
 * changes the stored document format. Unknown properties in a stored document are skipped on read.
 *
 * Jackson maps fields directly and ignores getters, setters and creators. Unknown JSON properties
 * are skipped, so documents with extra fields still load.
 *
 * Only fields are serialized; getters, setters and creators are ignored. Unknown properties in a
 * stored document are skipped on read.
 *
 * Jackson reads and writes fields only, private ones included, and ignores getters and setters, so
 * renaming a field changes the stored document format.
 *
 * Jackson binds fields only and ignores getters and setters. Unknown properties in stored JSON are
 * skipped, so documents with extra fields still load.
 *
 * Jackson sees fields only. Getters, setters and creators are ignored, and unknown JSON properties
 * are skipped when reading.
 *
 * Jackson reads and writes fields directly and ignores getters, setters and constructors; unknown
 * properties in stored data are skipped. Transient fields are left out of both Java serialization
 * and Jackson field detection.
 *
 * Serialized through fields only, with getters, setters and creators hidden from Jackson, so
 * renaming a field changes the stored form. Unknown properties are ignored when reading.
 * diskSafePath is transient and left out of Java serialization, so it must be set again after
 * deserializing.
 *
 * Jackson maps fields directly and ignores getters and setters. Unknown JSON properties are
 * dropped rather than failing, so stored documents with extra fields still load.
 */
@JsonAutoDetect(getterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE, fieldVisibility=JsonAutoDetect.Visibility.ANY, isGetterVisibility=JsonAutoDetect.Visibility.NONE, creatorVisibility=JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings("unchecked")
public class DiskSafeMetaData implements Serializable
{
    /**
     * Kept at 1 so Java serialization treats stored instances as compatible; the transient fields
     * (path, lock holder, lock, cipher and lock flag) are never carried and must be set again on a
     * restored instance.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Message-key logger: warn and error take an i18n key plus arguments, as in the rollback
     * warning and the bulk-delete stats warning, while the log4j logger below takes plain strings.
     */
    private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMetaData.class);
    /**
     * Plain log4j logger, used for progress traces in upgradeMetaData, verifyBlockStoreArchive and
     * getPartitionTables.
     */
    private static final Logger debug = Logger.getLogger(DiskSafeMetaData.class);
    
    /**
     * Attribute name marking a replica. deleteRecoveryPointAttributesUnsafe looks it up with the
     * same literal, so the stored spelling and both uses must stay identical or replica detection
     * stops matching.
     */
    public static final String REPLICA_FLAG_ENABLED = "replicaFlagEnalbed";
    /**
     * create stamps this number into the doc store; open rejects stored versions above it, rejects
     * version 1, and passes any lower value to upgradeMetaData before stamping this number again.
     */
    public static final int CURRENT_VERSION = 8;
    /**
     * Comes from create's id argument, from a DiskSafeMetaDataSQL source, or from
     * UUID.randomUUID() in the constructor; setUuid also pushes a new value to the doc store as
     * the document ID.
     */
    private String uuid;

	/**
	 * Every method except getEncryptionType throws IllegalStateException while this is false.
	 *
	 * Most public methods check this first and throw IllegalStateException when it is false.
	 *
	 * Every read and delete checks this first and throws IllegalStateException with a message key
	 * when the disk safe is closed.
	 */
	private boolean isOpen;
	/**
	 * Transient, so Java serialization and Jackson's defaults skip it. It must be set again after
	 * loading, because every metadata call resolves the EAO and SQLite worker from it.
	 *
	 * This field is transient, so Java serialization drops it; it must be set again before any
	 * call that uses the disk-safe path.
	 *
	 * Transient, so Java serialization leaves it out; it must be set again after deserialization
	 * because every method resolves storage from it.
	 *
	 * Not carried by Java serialization, so it must be set again before a deserialized instance
	 * can reach its data.
	 *
	 * Transient, so Java serialization does not carry the path. It must be set again on a
	 * deserialized instance before any method here that reads it is called.
	 */
	/** Not serialized */
	private transient File diskSafePath;
    /**
     * Every constructor sets this to 8. The schema version that open compares with CURRENT_VERSION
     * is read separately with docStore.getVersion, not from this field.
     */
    private final int version;
    // encryption conf
    private EncryptionType encType;
    /**
     * The disk safe key wrapped under the password-derived key that Rzb builds. Null means
     * encryption was never set up, which changePassword, getEncryptionKey, forceChangePassword and
     * newRecoveryPoint report as Encryption-has-not-been-initialized.
     */
    private byte[] encryptedKey;
    /**
     * IV passed together with encryptedKey to decryptKey and encryptKey; changePassword and
     * recoverEncryptionKey rewrap the key with this same IV rather than a new one.
     */
    private byte[] encryptionKeyIV;
    /**
     * Salt passed to EncryptionKey.build in getEncryptionKey and compared byte for byte with a
     * supplied key's salt in checkEncryptionKey.
     */
    private byte[] encryptionKeyChecksumSalt;
    /**
     * Checksum value of the plain key. checkEncryptionKey compares it with
     * key.getCipherChecksumValue(), and getEncryptionKey hands it to EncryptionKey.build so
     * isChecksumValid can test the unwrapped key.
     */
    private byte[] backupKeyMD5;

    /**
     * NONE for a newly built instance; setCompression, createSettings and mergeSettings change it,
     * and newRecoveryPoint copies it onto each point it creates.
     */
    private CompressionType compType;

    /**
     * Boxed, so it may be null when absent from the stored document.
     *
     * Passed straight to Ri.getInstance when sector data is read or deleted. Being a Boolean it
     * can hold null.
     */
    private Boolean isDedup;
    /**
     * True by default. While true, shouldBackupDevice answers true without reading any device and
     * allSelectedDevicesDisabled answers false, both before their open checks.
     */
    private boolean autoAddDevices;
    
    /**
     * Written by setLastKnownDiskSafeInfo and by the createSettings and mergeSettings variants,
     * and copied by createSettings(DiskSafeMetaData).
     */
    private String lastKnownDiskSafeName;
   
    /**
     * Returns true only when the path exists and MetadataConverter finds a metadata type other
     * than NONE, so an existing directory that holds no metadata reports false.
     */
    public static boolean doesDiskSafeExist(final File diskSafePath)
    {
    	if(!diskSafePath.exists())    		
    	{
    		return false;	
    	}
    	
    	if(MetadataConverter.getMetadataType(diskSafePath) == MetadataConverter.MetadataType.NONE)
    	{
    		return false;
    	}    	    	
    	    	
    	return true;    	 	
    }
    
    /**
     * Checks the arguments, prepares an empty directory, then registers the metadata, writes this
     * object and stamps CURRENT_VERSION in the doc store; the returned instance is already open. A
     * null id means the constructor's random UUID becomes both the object's uuid and the doc-store
     * ID.
     */
    public static DiskSafeMetaData create(final File diskSafePath, String id, final EncryptionType encType,IDiskSafeLockHolder dsLockHolder,
    		final boolean isDedup) throws MetaDataException
    {
    	// A null type is rejected before any file-system change, so nothing is created for this
    	// bad input.
    	if(encType == null){
        	throw new IllegalArgumentException("Encryption type is null");
    	}
    	// The cipher must fit the store kind: AES_256 only with dedup, XTS_AES_256 only without
    	// it, and NONE passes either way. For example XTS_AES_256 with isDedup true throws
    	// IllegalArgumentException before the directory is touched.
    	if (encType==EncryptionType.AES_256){
    		if (isDedup==false) {
    			throw new IllegalArgumentException("Cannot use simple AES encryption with non-dedup disk safe.  " +
    					"XTS AES encryption must be used.");
    		}
    	}
    	else if (encType==EncryptionType.XTS_AES_256){
    		if (isDedup==true) {
    			throw new IllegalArgumentException("Cannot use XTS AES encryption with dedup disk safe.  " +
    					"Simple AES encryption must be used.");
    		}
    	}
    	
    	// A relative path is refused with a MetaDataException before any directory is created or
    	// inspected.
    	if(!diskSafePath.isAbsolute())
    	{
    		throw new MetaDataException("Errors.UI.path-must-be-absolute",diskSafePath);
    	}
    	
    	// An existing path is accepted only as an empty, listable directory; a missing one is
    	// created by mkdirs together with any missing parents.
    	if(diskSafePath.exists())
    	{
	    	if(!diskSafePath.isDirectory())
	    	{
	    		throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory", diskSafePath);
	    	}
	    	// File.list() returns null on an I/O error, which gets its own message key instead of
	    	// being treated as an empty directory.
	    	if(diskSafePath.list() == null)
	    	{
	    		throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-exists-and-io-error", diskSafePath);
	    	}
	    	// Any entry at all, even a hidden file, makes the directory count as not empty.
	    	if(diskSafePath.list().length > 0)
	    	{
	    		throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-not-empty", diskSafePath);
	    	}
    	}
    	else
    	{    		    		
    		// mkdirs returning false means no directory could be made, so creation stops here with
    		// a MetaDataException.
    		if(!diskSafePath.mkdirs())
    		{
	    		throw new MetaDataException("Errors.Metadata.could-not-create-disksafe-directory", diskSafePath);
    		}
    	}

    	DocStoreClient docStore = DocStore.getClient();
    	
        // The uuid field comes from id, or is a random UUID when id is null; encryption and
        // compression start as NONE and auto-add as true.
        DiskSafeMetaData dsmd = new DiskSafeMetaData(id);
        dsmd.setDiskSafeLockHolder(dsLockHolder);
        dsmd.encType = encType;
        dsmd.isDedup = isDedup;
        dsmd.diskSafePath = diskSafePath;
        // Marked open before setAttribute below, because setAttribute throws IllegalStateException
        // on an instance that is not open.
        dsmd.isOpen = true;
    	
    	// When no id was given, the generated uuid is the one registered with initializeMetadata,
    	// so the stored ID and the object's uuid agree.
    	if(id == null)
    	{
    		id=dsmd.getUuid();
    	}
        try {
        	// Metadata is initialised first, then the object is written, then the version is
        	// stamped; open later reads that version to decide whether migration is needed.
        	docStore.initializeMetadata(diskSafePath.getPath(), id);        	
        	docStore.updateDataByPath(diskSafePath.getPath(), dsmd.getClass(), dsmd);
        	docStore.setVersion(diskSafePath.getPath(), CURRENT_VERSION);
        	
			// Setting fixedQuotas now means performMaintenanceOnMerge finds it and skips its
			// one-time header-stats recalculation on a fresh disk safe.
			dsmd.setAttribute(null, ATTRIBUTE_FIXED_QUOTAS, "true");
			
			return dsmd;
		} catch (Exception e) {
			throw new MetaDataException("Labels.UI.log-activity", e.getLocalizedMessage());
		}        
    }

    /**
     * Validates the directory, checks the stored version, loads the object from the doc store,
     * then wires it up in a fixed order: lock holder, transient path, open flag, pending
     * conversions and finally version migration.
     */
    public static DiskSafeMetaData open(final File diskSafePath, IDiskSafeLockHolder dsLockHolder) throws MetaDataException
    {
    	if(!diskSafePath.exists()) 
    	{
    		throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist", diskSafePath);
    	}
    	if(!diskSafePath.isDirectory()) 
    	{
    		throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-it-is-not-a-directory", diskSafePath);
    	}
    	DocStoreClient docStore = DocStore.getClient();
    	int version;    	
    	try {
	        // The version is read before the object, so an unsupported layout is refused without
	        // loading the document.
	        version = docStore.getVersion(diskSafePath.getPath());	        	
	        // Above CURRENT_VERSION means a newer format and exactly 1 is refused as too old; any
	        // other value is loaded and, when below CURRENT_VERSION, migrated. These
	        // MetaDataExceptions leave the method directly, since only RestException is caught
	        // below.
	        if(version > CURRENT_VERSION)
	        {
	        	throw new MetaDataException("Errors.Metadata.disk-safe-is-too-new");
	        } 
	        else if(version == 1)
	        {
	        	throw new MetaDataException("Errors.Metadata.disk-safe-is-too-old");
	        }
			// The lock holder and path are transient, so they are assigned on the loaded object
			// before anything else uses it.
			DiskSafeMetaData dsmd = docStore.getDataByPath(diskSafePath.getPath(), DiskSafeMetaData.class);
	        dsmd.setDiskSafeLockHolder(dsLockHolder);
			// The path must be set before setOpen, because setOpen calls saveChanges, which writes
			// the document under this path.
			dsmd.diskSafePath = diskSafePath;
			// Opening persists isOpen=true at once, and it must happen before the next two steps
			// because getAttribute and setAttribute used by the migration throw unless the
			// instance is open.
			dsmd.setOpen();
			// Moves entities still held in the doc store into SQLite before the instance is handed
			// to the caller.
			dsmd.doExtraConversions();
			// The version is restamped only when upgradeMetaData reports that the stored one was
			// outdated.
			if(upgradeMetaData(dsmd, version))
			{
	        	docStore.setVersion(diskSafePath.getPath(), CURRENT_VERSION);
			}						
			return dsmd;
		} catch (RestException e) {
			throw new MetaDataException("Errors.Main.unable-to-open-disk-safe",e);
		}
    }
    
    
    /**
     * Name of the disk safe attribute rewritten by the version 8 step of upgradeMetaData.
     */
    public static String REPLICATION_FREQUENCY_LIMIT_KEY = "replicationFrequencyLimit";
   
    
    /** Runs every migration step from the stored version up to CURRENT_VERSION; returns false if nothing was outdated. */
    private static boolean upgradeMetaData(final DiskSafeMetaData dsmd, int version)
    {
    	// Already current or newer: no step runs and open leaves the stored version as it is.
    	if(version >= CURRENT_VERSION)
    	{
    		return false;
    	}
    	debug.debug("(Disk Safe " + dsmd.getUuid()+") Metadata outdated"
		+ " [old:" + version + ", current:" + CURRENT_VERSION+"]");
    	// The counter is incremented before the switch, so each pass handles the version being
    	// migrated to. Stored 7: 7 < 8 holds, version becomes 8 and case 8 runs; the next test 8 <
    	// 8 fails and the loop ends. Stored 2 passes through 3 to 7 with no matching case, then
    	// runs case 8.
    	while(version++ < CURRENT_VERSION)
    	{
    		switch(version)
    		{
    			// Shifts the replication frequency limit one step finer: DAILY becomes HOURLY,
    			// WEEKLY or MONTHLY become DAILY, and any other stored value stays as it is.
    			case 8:
    			{
    				debug.debug("(Disk Safe " + dsmd.getUuid()+") Migrating Metadata to version "+version);
    				DiskSafeAttribute attribute = dsmd.getAttribute(REPLICATION_FREQUENCY_LIMIT_KEY);
    				// A missing attribute needs no change; this break only leaves the switch, so
    				// the loop carries on and the method still returns true.
    				if(attribute == null){
    					break;
    				}
    				String value = attribute.getValue();
    				if(FrequencyLimit.DAILY.getAttribute().equals(value))
    				{
    					// The two-argument setAttribute writes through its own doc-store
    					// transaction at once, so no saveChanges is needed afterwards.
    					dsmd.setAttribute(REPLICATION_FREQUENCY_LIMIT_KEY, FrequencyLimit.HOURLY.getAttribute());
    				}
    				else if(FrequencyLimit.WEEKLY.getAttribute().equals(value) ||
    					    FrequencyLimit.MONTHLY.getAttribute().equals(value))
    				{
    					dsmd.setAttribute(REPLICATION_FREQUENCY_LIMIT_KEY, FrequencyLimit.DAILY.getAttribute());
    				}    				
    				break;
    			}
    		}
    	}
    	// True whenever the stored version was lower, even if no case changed anything, so that
    	// open restamps the version.
    	return true;
    }

    
	/**
	 * Rolls back recovery points left mid-operation as found in storage: backups still in
	 * BACKINGUP and deletions still in DELETING. Returns how many points were picked, not how many
	 * cleanupRecoveryPoint ended up deleting.
	 */
	public int cleanupRunningRecoveryPoints() throws MetaDataException
	{
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
	    // Loaded straight from the EAO; this method does not take the writer lock itself.
	    List<RecoveryPoint> rps = DiskSafeMetaDataEAOFactory.create(diskSafePath).getRecoveryPoints();
	    
		// All recovery point attributes are read once and then filtered per point, instead of one
		// lookup per point.
		List<RecoveryPointAttribute> rpAttrs = DocStore.getList(diskSafePath,
				RecoveryPointAttribute.class);

		List<RecoveryPoint> rpsToRollBack = new ArrayList<RecoveryPoint>();	    
		for(RecoveryPoint rp : rps)
		{
			boolean isSpool = false;
			
			// Only a CreatedFrom value of R1CTL_SPOOL_FILE marks a point as built from a spool
			// file.
			RecoveryPointAttribute rpa = rp.getAttribute("CreatedFrom", rp.getAttributes(rpAttrs));
			
			if(rpa != null && rpa.getValue().equals("R1CTL_SPOOL_FILE"))
			{
				isSpool = true;
			}
			
			// A BACKINGUP point built from a spool file is left alone; every other BACKINGUP point
			// is rolled back.
			if(isSpool == false && (rp.getState() == RecoveryPoint.RecoveryPointState.BACKINGUP))
			{
				rpsToRollBack.add(rp);
			} 
			else if(rp.getState() == RecoveryPoint.RecoveryPointState.DELETING)
			{
				rpsToRollBack.add(rp);
			}
			
		}
				
		int count = rpsToRollBack.size();
		
		if(count > 0)
		{
			// Logged once for the whole disk safe, and only when at least one point is affected.
			logger.warn("Messages.Metadata.rolling-back-disk-safe", getDiskSafePath());
		}
		
	    for(RecoveryPoint rp : rpsToRollBack)
	    {
	        // BACKINGUP points are cleaned with clearAllMemberships true, so failed memberships
	        // are removed; DELETING points pass false, so such memberships stay but are marked
	        // DELETED.
	        boolean cancel = rp.getState() == RecoveryPoint.RecoveryPointState.BACKINGUP;	        
	    	cleanupRecoveryPoint(rp.getId(), cancel);
	    }
		// Example: one BACKINGUP point from a spool file, one BACKINGUP point from elsewhere and
		// one DELETING point give a count of 2.
		return count;
	}
    
    /** Moves items still kept in the doc store into the SQLite metadata and empties them in the doc store. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void doExtraConversions() throws MetaDataException
    {
        // The four entity classes, besides MySQL tables, whose lists are moved out of the doc
        // store; the raw Class type lets one loop serve them all.
        final List<Class> classes = new ArrayList<Class>();
        classes.add(VssXMLDoc.class);
        classes.add(MetadataControlPanelInstanceUserData.class);
        classes.add(RecoveryPointDeviceAttribute.class);
        classes.add(RecoveryPointMembership.class);
        
        try {
        	// MySQL tables go first and need their parent databases attached before insertion, so
        	// they have their own routine.
        	convertMySQLTables();
        	
        	for(final Class clazz : classes)
            {
            	// Each class moves in its own doc-store transaction; a failure on a later class
            	// leaves the earlier ones already moved, and is wrapped in a MetaDataException.
            	DocStore.getClient().startTransaction(diskSafePath.getPath(), clazz).run(new Callable<Void>() {

            		public Void call() throws Exception
            		{
            			List objects = DocStore.getList(diskSafePath, clazz);
            			// An empty list means nothing is left to move, so the doc store is not
            			// rewritten for this class.
            			if(objects.size() == 0)
                    	{
                    		return null;
                    	}
                    	// Items are inserted into SQLite before the doc-store list is emptied, so
                    	// a failure between the two steps keeps the originals in the doc store.
                    	MetadataSQLiteWorker.insertItems(diskSafePath.getPath(),clazz,objects);

            			objects = new ArrayList();
            			// Writing an empty list back means later opens find nothing of this class
            			// to convert, so each item is moved once.
            			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), clazz, objects);
            			return null;
            		}
            	});
            }            
        } catch (Exception e) 
        {
        	throw new MetaDataException(e);
        }        
    }
 
    
    /**
     * Runs the MySQL table move inside a transaction on MySQLDatabaseTable; each old table gets
     * its Database looked up by the database ID in its key before it is written to SQLite.
     */
    @SuppressWarnings("unchecked")
	private void convertMySQLTables() throws Exception
    {
    	DocStore.getClient().startTransaction(diskSafePath.getPath(), MySQLDatabaseTable.class).run(new Callable<Void>()
    	{		
			public Void call() throws Exception
			{
				// Databases are read once and matched per table; getDatabase yields null when no
				// database has that ID, and the table is then inserted with a null database.
				List<Database> databases = getDatabases();				
				List<MySQLDatabaseTable> oldTables = (List)DocStore.getList(diskSafePath, MySQLDatabaseTable.class);
				if(oldTables.size() == 0)
				{
					return null;
				}
				for(MySQLDatabaseTable table : oldTables)
				{					
					table.setDatabase(getDatabase(table.getId().getDatabaseID(),databases));
				}
				MetadataSQLiteWorker.insertItems(diskSafePath.getPath(),MySQLDatabaseTable.class,oldTables);
				oldTables = new ArrayList<MySQLDatabaseTable>();
				// Emptying the doc-store list keeps the conversion from repeating on the next
				// open.
				DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTable.class, oldTables);
				
				return null;
			}
		});
    }
    
    
    /**
     * Writes the whole object as the DiskSafeMetaData document under the path, with the field-only
     * Jackson settings on the class deciding what is stored. RestException becomes
     * RuntimeException, so setters that declare no checked exception can still fail here.
     */
    private void saveChanges()
    {
    	try {
    		DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DiskSafeMetaData.class, this);
		
    	} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}    	
    }
    
    
    public String getUuid() {
        return uuid;
    }
    /**
     * Updates the doc-store ID before saving the object, without checking the open flag; it does
     * need diskSafePath, which only create and open assign.
     */
    public void setUuid(final String uuid) throws MetaDataException {
        this.uuid = uuid;
        try {
			// A failure in setID is wrapped as MetaDataException and stops the method before
			// saveChanges, leaving only the in-memory uuid changed.
			DocStore.getClient().setID(diskSafePath.getPath(), uuid);
		} catch (RestException e) {
			throw new MetaDataException(e);
		}
        saveChanges();
    }
    
    public int getVersion()
	{
		return version;
	}    

    public String getLastKnownDiskSafeName() {
        return lastKnownDiskSafeName;
    }

    /**
     * Stores the name and persists the whole object at once.
     */
    public void setLastKnownDiskSafeInfo(final String lastKnownDiskSafeName) {
        if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
        this.lastKnownDiskSafeName = lastKnownDiskSafeName;
        saveChanges();
    }
    
    /* Agent information */
    
	private String lastAssociatedAgentID;
    
    private String lastAssociatedAgentDescription;

    /** The agent host name */
    private String lastAssociatedAgentHostName;
    /** The agent host port */
    private Integer lastAssociatedAgentHostPort;

    private String lastAssociatedAgentOsVersion;
    
	/**
	 * The ID is held as a string and parsed on every call with the project's UUID.fromString.
	 */
	public UUID getLastAssociatedAgentID() {
		return UUID.fromString(lastAssociatedAgentID);
	}

	public String getLastAssociatedAgentDescription() {
		return lastAssociatedAgentDescription;
	}

	public String getLastAssociatedAgentHostName() {
		return lastAssociatedAgentHostName;
	}

	public Integer getLastAssociatedAgentHostPort() {
		return lastAssociatedAgentHostPort;
	}
    
    /**
     * Replaces all five agent fields together and saves; a null newID clears the stored ID.
     */
    public void setLastAssociatedAgentInfo(final UUID newID, final String description, final String hostName, final Integer hostPort, final String osVersion)
    {
    	if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
    	if(newID != null)
    	{
    		lastAssociatedAgentID = newID.toString();	
    	}
    	else
    	{
    		lastAssociatedAgentID = null;
    	}        
        this.lastAssociatedAgentDescription = description;
        this.lastAssociatedAgentHostName = hostName;
        this.lastAssociatedAgentHostPort = hostPort;
        // The OS version is saved here with the rest, whereas setLastAssociatedAgentOsVersion
        // changes it in memory only.
        this.lastAssociatedAgentOsVersion = osVersion;
        saveChanges();
    }       

    /**
     * Returns true if devices are added automatically
     * @return true if devices are added automatically
     */
    public boolean isAutoAddDevices() {
		return autoAddDevices;
	}    
    
    /* Policy Information */
    
    private String lastAssociatedPolicyName;  
    /**
     * Kept as a string like the agent and volume IDs; getLastAssociatedPolicyID parses it on every
     * call.
     */
    private String lastAssociatedPolicyID;
    
	public String getLastAssocaitedPolicyName() {
		return lastAssociatedPolicyName;
	}

	public UUID getLastAssociatedPolicyID()
	{
		return UUID.fromString(lastAssociatedPolicyID);
	}

	/**
	 * Same shape as the agent setter: a null id clears the stored ID, the name is stored as given,
	 * and the object is saved.
	 */
	public void setLastAssociatedPolicyInfo(UUID id, String name)
	{
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(id != null)
    	{
    		lastAssociatedPolicyID = id.toString();	
    	}
    	else
    	{
    		lastAssociatedPolicyID = null;
    	}
		this.lastAssociatedPolicyName = name;
		saveChanges();
	}
    
    /* Volume Information */
    private String lastAssociatedVolumeID;
    private String lastAssociatedVolumeName;
    
	public UUID getLastAssociatedVolumeID()
	{
		return UUID.fromString(lastAssociatedVolumeID);
	}

	public String getLastAssocaitedVolumeName() {
		return lastAssociatedVolumeName;
	}
	

	/**
	 * A null id clears the stored volume ID; the name is stored as given and the object is saved.
	 */
	public void setLastAssociatedVolumeInfo(UUID id, String name)
	{
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(id != null)
    	{
    		lastAssociatedVolumeID = id.toString();	
    	}
    	else
    	{
    		lastAssociatedVolumeID = null;
    	}
		
		this.lastAssociatedVolumeName = name;
		saveChanges();
	}


	/**
	 * Passed with passwordSalt to Rzb.build whenever a password is checked or the key is
	 * rewrapped; the no-source constructor sets it to Rf.NONE.
	 */
	private Rf passwordHashType;
    /**
     * Reused for every password, so a password change keeps the salt and only the wrapped key and
     * checksum change.
     */
    private byte[] passwordSalt;
    /**
     * Checked by Rzb.isPasswordValid; replaced together with encryptedKey whenever the password
     * changes.
     */
    private byte[] passwordChecksum;

	
	/**
	 * Verifies the old password, unwraps the disk safe key with it, and rewraps that same key
	 * under a key built from the new password; the key itself, the salt, the hash type and the IV
	 * stay unchanged, so existing data stays readable.
	 */
	public void changePassword(String oldPassword, String newPassword)
			throws MetaDataException
	{
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// An unencrypted disk safe has no password to change.
		if(encType==EncryptionType.NONE){
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if(this.encryptedKey == null)
		{
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		
		// Check old password
		
		Rzb keyBuilder;
		
		try {
			// A wrong old password and a failure to build the password key both end in the
			// incorrect-password key, so callers cannot tell them apart by message.
			keyBuilder = Rzb.build(passwordHashType, passwordSalt, oldPassword);			
			if(!keyBuilder.isPasswordValid(passwordChecksum)){
				throw new MetaDataException("Messages.UI.incorrect-password");
			}
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e,"Messages.UI.incorrect-password");
		} catch (BlockStoreException e) {
			throw new MetaDataException(e,"Messages.UI.incorrect-password");
		}
		
		byte[] aesKey;
		try {
			// The raw disk safe key only exists in this local array; it is never stored in a
			// field.
			aesKey = keyBuilder.decryptKey(encryptionKeyIV, encryptedKey);
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e,"Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
		}
		
		try {
			// The new password uses the stored hash type and salt, so only the checksum and the
			// wrapped key differ afterwards.
			keyBuilder = Rzb.build(passwordHashType, passwordSalt, newPassword);
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e,"Errors.Metadata.unable-to-generate-encrytion-key-from-password");
		} catch (BlockStoreException e) {
			throw new MetaDataException(e,"Errors.Metadata.unable-to-generate-encrytion-key-from-password");
		}
		try {
			byte[] newEncryptedKey = keyBuilder.encryptKey(encryptionKeyIV, aesKey);
			byte[] newChecksum = keyBuilder.getPasswordChecksum();
			
			// The fields change only after both encryption and checksum succeeded, so any earlier
			// failure leaves the old password valid.
			this.encryptedKey = newEncryptedKey;
			this.passwordChecksum = newChecksum;
			saveChanges();
			
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e,"Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
		} 
	}


	/**
	 * Installs a wrapped key and checksum computed elsewhere without proving any password; only
	 * the open, encrypted and initialised checks apply before both are saved.
	 */
	public void forceChangePassword(byte[] encryptedKey, byte[]passwordChecksum) throws MetaDataException
	{
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(encType==EncryptionType.NONE)
		{
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if(this.encryptedKey == null){
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		this.encryptedKey = encryptedKey;
		this.passwordChecksum = passwordChecksum;
		saveChanges();
	}


	/**
	 * Turns a password into the usable EncryptionKey: the password is checked against the stored
	 * checksum, the stored key is unwrapped, and the unwrapped key is confirmed against its own
	 * stored checksum.
	 */
	public EncryptionKey getEncryptionKey(String password) throws MetaDataException
	{		
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(encType==EncryptionType.NONE)
		{
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if(this.encryptedKey == null){
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
    
		Rzb keyBuilder;
		try 
		{
			keyBuilder = Rzb.build(passwordHashType, passwordSalt, password);			
			if(!keyBuilder.isPasswordValid(passwordChecksum)){
				throw new MetaDataException("Messages.UI.incorrect-password");
			}
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e,"Messages.UI.incorrect-password");
		} catch (BlockStoreException e) {
			throw new MetaDataException(e,"Messages.UI.incorrect-password");
		}
        byte[] aesKey;
		try {
			aesKey = keyBuilder.decryptKey(encryptionKeyIV, encryptedKey);
		} catch (GeneralSecurityException e) {
			 throw new MetaDataException(e,"Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
		}
        // Rf.SHA2_256 is passed here whatever passwordHashType holds; the checksum salt and value
        // come from the stored fields.
        EncryptionKey key =  EncryptionKey.build(encType, aesKey,Rf.SHA2_256, encryptionKeyChecksumSalt, backupKeyMD5);
        
        try {
			// A password that passes its checksum but unwraps a key failing isChecksumValid still
			// gets no key; a MetaDataException is thrown instead.
			if(!key.isChecksumValid())
			{
				 throw new MetaDataException("Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
			}
		} catch (GeneralSecurityException e) {
			 throw new MetaDataException(e, "Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
		}
        
        return key;
	}
	

	/**
	 * Attribute set by create and by performMaintenanceOnMerge; while it is absent, the next merge
	 * recalculates header stats for every device.
	 */
	public static final String ATTRIBUTE_FIXED_QUOTAS = "fixedQuotas";
	/**
	 * Message keys with the same text as the literals returned by getMergeRecoveryPointError.
	 */
	public static final String RECOVERY_POINT_IS_DELETED_KEY = "Errors.Main.recovery-point-is-deleted";
	public static final String RECOVERY_POINT_IS_DELETING_KEY = "Errors.Main.recovery-point-is-deleting";
	public static final String RECOVERY_POINT_IS_BACKING_UP_KEY = "Errors.Main.recovery-point-is-backing-up";
	public static final String RECOVERY_POINT_IS_LOCKED_KEY = "Errors.Main.recovery-point-is-locked";
	public static final String RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA_KEY = "Errors.Main.recovery-point-contains-newest-device-data";
	public static final String RECOVERY_POINT_X_IS_CURRENTLY_BEING_ARCHIVED = "Errors.Main.recovery-point-x-is-currently-being-archived";
	
	/**
	 * Recovery point attribute names. A point holding ltaUploadAuxData is only marked deleted by
	 * mergeRecoveryPoints, and both aux-data keys survive deleteRecoveryPointAttributesUnsafe
	 * unless the disk safe is a replica.
	 */
	public static final String LTA_UPLOAD_AUX_DATA = "ltaUploadAuxData";
	public static final String LTA_UPLOAD_TASK_ID = "ltaUploadTaskId";
	public static final String LTA_DOWNLOAD_AUX_DATA = "ltaDownloadAuxData";
	public static final String LTA_DOWNLOAD_TASK_ID = "ltaDownloadTaskId";


	/**
	 * Same text as the mode the journal methods compare, ignoring case, with the block store's
	 * reported journal mode.
	 */
	public static final String JOURNAL_WAL = "WAL";
	
	
	/**
	 * Boxed so a stored document may lack it; getBackupPartitionTables turns null into true and
	 * keeps that in memory.
	 */
	private Boolean backupPartitionTables = true;
	private Boolean backupUnmountedDevices = false;
		
	/**
	 * Transient flag telling whether this instance holds oneWriterLock; lockOneWriterLock acquires
	 * only while it is false, and close releases only while it is true.
	 */
	private transient boolean lockedWithOneWriterLock = false;
	
	/**
	 * Supplies and takes back the one-writer lock and is handed to each recovery point locked
	 * here; create and open set it, so a bare deserialised instance has none until
	 * setDiskSafeLockHolder runs.
	 */
	private transient IDiskSafeLockHolder dsLockHolder;
	/**
	 * Set only while lockedWithOneWriterLock is true; lockOneWriterLock clears it again when
	 * tryLock fails.
	 */
	private transient Lock oneWriterLock;
	/**
	 * Set by setupCipher and handed to each point from openRecoveryPointForReading; it stays null
	 * until setupCipher receives a non-null key.
	 */
	private transient Rvb blockStoreCipher;
	
	public static final String METADATA_DIR = "metadata";
	/**
	 * Suffix of the sibling directory that checkAndCleanUpCompaction deletes; that method spells
	 * the same text literally.
	 */
	public static final String COMPACTION_DIR_SUFFIX = "_compaction_in_progress";
	/**
	 * Final, so only a constructor sets it: an empty set for new instances, the source's set when
	 * copied from a DiskSafeMetaDataSQL.
	 */
	private final Set<CompressionType> usedCompTypes;

	/**
	 * Zero unless set. QUICKLZ always stores 1, and a null level means 0 in the settings methods
	 * but ZlibCompressionLevel.MEDIUM in setCompression.
	 */
	private int compLevel;
	

	
	/**
	 * Checks a password without the open check and without changing anything; errors while
	 * building the password key count as a wrong password and return false.
	 */
	public boolean checkPassword(String pass) throws MetaDataException {
		if(encType == EncryptionType.NONE){
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if(this.encryptedKey == null){
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		try {
			Rzb zb = Rzb.build(this.passwordHashType, this.passwordSalt, pass);
			return zb.isPasswordValid(this.passwordChecksum);
		} catch (BlockStoreException e) {
			return false;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	
	/**
	 * Tests a recovery key against this disk safe in order: cipher type, checksum value, checksum
	 * salt, then the key's own checksum; the first mismatch throws. It needs no open instance and
	 * changes no state.
	 */
	public void checkEncryptionKey(EncryptionKey key) throws MetaDataException {
		if(this.encType != key.getCipherKeyType())
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-type-does-not-match");
		
		if(! Arrays.equals(key.getCipherChecksumValue(), this.backupKeyMD5))
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
		
		if(! Arrays.equals(key.getCipherChecksumSalt(), this.encryptionKeyChecksumSalt))
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");

		try {
			if(! key.isChecksumValid())
				throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e, "Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");
		}
		
		
	}
	
	
	/**
	 * Deletes depth first, children before their directory, and stops at the first child that
	 * cannot be removed. The result is that of the final delete, so a path that does not exist
	 * yields false.
	 */
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int il = 0; il < children.length; il++) {
				boolean success = deleteDir(new File(dir, children[il]));
				if (!success)
					return false;
			}
		}
		
		return dir.delete();
	}

	
	/**
	 * The public way to read the path, and it refuses while closed; code inside this class mostly
	 * reads the field directly.
	 */
	public File getDiskSafePath() {
		if(this.isOpen){
			return this.diskSafePath;
		}
		throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
	}

	

	/**
	 * Builds defaults through the full constructor: random uuid, no encryption or compression,
	 * auto-add on, version 8, not open.
	 */
	protected DiskSafeMetaData() {
		this((DiskSafeMetaDataSQL)null, null);
	}
	/**
	 * Used by create; a null uuid again gets a random one.
	 */
	protected DiskSafeMetaData(String uuid) {
		this((DiskSafeMetaDataSQL)null, uuid);
	}
	
	/**
	 * Copies the stored settings from a DiskSafeMetaDataSQL source; the result is still closed and
	 * has no path.
	 */
	public DiskSafeMetaData(DiskSafeMetaDataSQL src) {
		this(src, null);
	}

	/**
	 * With a source, settings are copied and the three UUID IDs become strings, each only when
	 * non-null; without one, defaults are filled in. version is 8 either way and isOpen stays
	 * false.
	 */
	protected DiskSafeMetaData(DiskSafeMetaDataSQL src, String uuid ) {
		this.version = 8;
		if(src != null){
			this.uuid = src.getUuid();
			this.autoAddDevices = src.isAutoAddDevices();
			this.backupKeyMD5 = src.getBackupKeyMD5();
			this.backupPartitionTables = src.getBackupPartitionTables();
			this.backupUnmountedDevices = src.getBackupUnmountedDevices();
			this.compLevel = src.getCompLevel();
			this.compType = src.getCompType();
			this.encryptedKey = src.getEncryptedKey();
			this.encryptionKeyChecksumSalt = src.getEncryptionKeyChecksumSalt();
			this.encryptionKeyIV = src.getEncryptionKeyIV();
			this.encType = src.getEncryptionType();
			this.isDedup = src.isDedup();
			
			this.lastAssociatedAgentDescription = src.getLastAssociatedAgentDescription();
			this.lastAssociatedAgentHostName = src.getLastAssociatedAgentHostName();
			this.lastAssociatedAgentHostPort = src.getLastAssociatedAgentHostPort();
			this.lastAssociatedAgentOsVersion = src.getLastAssociatedAgentOsVersion();
			if(src.getLastAssociatedAgentID() != null)
				this.lastAssociatedAgentID = src.getLastAssociatedAgentID().toString();

			if(src.getLastAssociatedPolicyID() != null)
				this.lastAssociatedPolicyID = src.getLastAssociatedPolicyID().toString();
			
			this.lastAssociatedPolicyName = src.getLastAssocaitedPolicyName();
			if(src.getLastAssociatedVolumeID() != null)
				this.lastAssociatedVolumeID = src.getLastAssociatedVolumeID().toString();
			this.lastKnownDiskSafeName = src.getLastKnownDiskSafeName();
			this.passwordChecksum = src.getPasswordChecksum();
			this.passwordHashType = src.getPasswordHashType();
			this.passwordSalt = src.getPasswordSalt();
			this.usedCompTypes = src.getUsedCompressionTypes();
		} else {
			// A random UUID is drawn only when the caller gave none.
			if(uuid != null)
				this.uuid = uuid;
			else
				this.uuid = UUID.randomUUID().toString();
			this.encType = EncryptionType.NONE;
			this.compType = CompressionType.NONE;
			this.autoAddDevices = true;
			this.usedCompTypes = new HashSet<CompressionType>();
			this.passwordHashType = Rf.NONE;
		}
	}
	
	public boolean isOpen() {
		return isOpen;
	}
	
	/**
	 * Sets the flag and saves at once, so the stored document also records the open state;
	 * diskSafePath must already be set.
	 */
	public void setOpen() {
		this.isOpen = true;
		saveChanges();
	}
	
	
	public boolean isEncrypted() {
		return (this.encType != EncryptionType.NONE);
	}
	
	/**
	 * A document without the field loads as null, which counts as not dedup.
	 */
	public boolean isDedup() {
		if(this.isDedup == null){
			return false;
		}
		return this.isDedup.booleanValue();
	}
	
	/**
	 * Returns a copy made by ArrayUtils.clone, so changes to the result do not reach the stored
	 * key.
	 */
	public byte[] getEncryptedKey() {
		return ArrayUtils.clone(this.encryptedKey);
	}
	
	public byte[] getEncryptionKeyIV() {
		return this.encryptionKeyIV;
	}
	
	public byte[] getEncryptionKeyChecksumSalt() {
		return this.encryptionKeyChecksumSalt;
	}
	
	public Rf getPasswordHashType() {
		return this.passwordHashType;
	}
	
	/**
	 * A copy again, so callers cannot alter the stored checksum through the returned array.
	 */
	public byte[] getPasswordChecksum() {
		return ArrayUtils.clone(this.passwordChecksum);
	}
	
	public byte[] getPasswordSalt() {
		return this.passwordSalt;
	}
	
	public byte[] getBackupKeyMD5() {
		return ArrayUtils.clone(this.backupKeyMD5);
	}


	/**
	 * Releases the writer lock if this instance holds it, then clears the open flag and saves.
	 * Closing an instance that is already closed throws IllegalStateException.
	 */
	public void close(){
		if(this.isOpen){
			if(this.lockedWithOneWriterLock){
				// Unlocked first, then returned to the holder; getDiskSafePath still works here
				// because isOpen is cleared only afterwards.
				this.oneWriterLock.unlock();
				this.dsLockHolder.returnDiskSafeOneWriterLock(getDiskSafePath(), this.oneWriterLock);
				this.lockedWithOneWriterLock = false;
			}
			this.isOpen = false;
			// Saved after the flag is cleared, so the stored document records the closed state.
			saveChanges();
		} else {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
	}
	
	
	/**
	 * Takes the disk safe's one-writer lock at most once per open instance and never waits:
	 * tryLock either succeeds and the lock stays held until close, or the method throws
	 * Cannot-open-disk-safe-for-writing.
	 */
	private void lockOneWriterLock() throws MetaDataException {
		if(! this.lockedWithOneWriterLock){
			this.oneWriterLock = this.dsLockHolder.getDiskSafeOneWriterLock(getDiskSafePath());
			try {
				if(this.oneWriterLock.tryLock()){
					this.lockedWithOneWriterLock = true;
					return;
				} else {
					throw new MetaDataException("Errors.Metadata.Cannot-open-disk-safe-for-writing");
				}
			} finally {
				if(! this.lockedWithOneWriterLock){
					this.dsLockHolder.returnDiskSafeOneWriterLock(getDiskSafePath(), this.oneWriterLock);
					this.oneWriterLock = null;
				}
			}
		}
	}
	
	
	/**
	 * Deletes a set of recovery points as one operation: each point is locked for writing and
	 * marked DELETING, each device's block-store points are deleted in one sorted batch, then
	 * memberships and point metadata are removed. The returned list is a copy of the requested
	 * IDs, and the writer lock taken here stays held until close.
	 */
	public List<Long> mergeRecoveryPoints(List<Long> rps, Rib monitor, IBulkMergeRecoveryPointStats stats) throws MetaDataException, InterruptedException {
		if(! this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		// Copied so the result does not share the caller's list.
		List<Long> mergedRecoveryPoints = new ArrayList<Long>(rps);
		
		lockOneWriterLock();
		
		Set<String> diskIDs = new TreeSet<String>();
		Set<String> diskIDsForBlockStoreDelete = new TreeSet<String>();
		LinkedList<RecoveryPoint> locks = new LinkedList<RecoveryPoint>();
		try {
			
			DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
			List<RecoveryPoint> rpList = eao.getRecoveryPointsForIDs(mergedRecoveryPoints);
				
			// Fewer points than IDs means at least one ID is unknown; nothing has been locked or
			// changed yet.
			if(rpList.size() < mergedRecoveryPoints.size()){
				throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-points");
			}
			
			// Sorted by ID so points are locked in ascending order; the finally block closes them
			// in reverse.
			Collections.sort(rpList, new Comparator<RecoveryPoint>() {
				@Override
				public int compare(RecoveryPoint o1, RecoveryPoint o2) {
					return o1.getId().compareTo(o2.getId());
				}
			});
			for(RecoveryPoint buRP : rpList){
				buRP.setLockHolder(this.dsLockHolder);
				// Locked before the state change and recorded in locks right after, so the finally
				// block closes exactly the points locked so far.
				buRP.lockForWriting();
				buRP.setState(RecoveryPoint.RecoveryPointState.DELETING);
				
				locks.add(buRP);

				List<RecoveryPointMembership> memberships = getRecoveryPointMemberships(buRP.getId());
				for(RecoveryPointMembership mb : memberships){
					// Every device in any membership is noted; only devices with block store data
					// and a real block store point ID, not -1, also go into the set used for
					// bulk-delete stats.
					diskIDs.add(mb.getUniqueID());
					// -1 marks a membership without a block store recovery point
					if(mb.hasBlockStoreData() && mb.getBlockStoreRPID() != -1L){
						diskIDsForBlockStoreDelete.add(mb.getUniqueID());
					}
				}
			}

			// DELETING is stored for all points in one update before any data is removed, so a
			// failure after this leaves them in DELETING, the state cleanupRunningRecoveryPoints
			// rolls back.
			eao.updateRecoveryPoints(rpList);
			
			for(RecoveryPoint left : locks){
				List<RecoveryPointMembership> memberships = getRecoveryPointMemberships(left.getId());
				for(RecoveryPointMembership mb : memberships){
					left.deleteMembershipEntitiesNotKeptInMerge(mb);
				}
				if(monitor != null){
					// When a monitor is given, its checkInterrupt runs once per point here, before
					// any block store is touched.
					monitor.checkInterrupt();
				}
			}
			
			Map<String, BulkDeleteRecoveryPointStats> bulkDeleteStats = new HashMap<String, BulkDeleteRecoveryPointStats>();
			// Stats are gathered only when the caller passes a collector; a device missing from
			// the metadata is logged and gets no stats object, so null is passed for it later.
			if(stats != null){
				for(String s : diskIDsForBlockStoreDelete){
					Device vl = getDevice(s);
					if(vl == null){
						logger.warn("Messages.Error.failed-to-find-device-x-for-bulk-delete-stats", new Object[]{s});
					} else {
						BulkDeleteRecoveryPointStats curr = stats.addDevice(vl);
						bulkDeleteStats.put(s, curr);
					}
				}
			}
				
			for (String uniqueID : diskIDs) {
				List<RecoveryPointMembership> membershipsForDisk = new ArrayList<RecoveryPointMembership>();
				List<Long> blockStoreRecoveryPoints = new ArrayList<Long>();
				
				for (RecoveryPoint rp : locks) {
					List<RecoveryPointMembership> memberships = getRecoveryPointMemberships(rp.getId());
					for (RecoveryPointMembership entry : memberships) {
						// Per device only COMPLETE memberships count, and the break takes at most
						// one membership per point.
						if (entry.getUniqueID().equals(uniqueID) && entry.getState() == RecoveryPointMembership.MemberState.COMPLETE) {
							membershipsForDisk.add(entry);
							if(entry.hasBlockStoreData() && entry.getBlockStoreRPID() != -1L)
								blockStoreRecoveryPoints.add(entry.getBlockStoreRPID());
							break;
						}
					}
				}
				
				//Make sure these are from low to high
				Collections.sort(blockStoreRecoveryPoints);
				try {
					// An empty list skips the block store entirely. Example: points 5 and 3
					// holding block-store points 12 and 9 on device A give one delete call with
					// [9, 12].
					if(!blockStoreRecoveryPoints.isEmpty()){
						Rh rh = new Rh(this.getDiskSafePath(), uniqueID);
						Rt pool = Ri.getInstance(this.isDedup());
						Rs blockStore = pool.getBlockStore(rh);
						try{
							blockStore.deleteRecoveryPointList(blockStoreRecoveryPoints, monitor, bulkDeleteStats.get(uniqueID));
						} finally {
							// Handed back in finally, so the store returns to the pool even when
							// the delete fails.
							pool.returnBlockStore(rh, blockStore);
						}
					}
				} catch (BlockStoreException e) {
					// A block-store failure stops the merge at this device: memberships of devices
					// already processed are gone, while the points stay in DELETING.
					throw new MetaDataException(e, "Messages.Metadata.failed-to-merge-recovery-points");
				}
				
				
				// This device's memberships are deleted only after its block-store delete
				// succeeded.
				eao.deleteRecoveryPointMemberships(membershipsForDisk);
			}

			for (RecoveryPoint rp : locks) {
				deleteAssociatedRecoveryPointEntities(rp);
				
				// A point holding ltaUploadAuxData is only flagged deleted and kept in storage;
				// every other point is removed through the EAO.
				if(rp.getAttribute("ltaUploadAuxData") != null){
					rp.setAsDeleted();
				} else {
					eao.deleteRecoveryPoint(rp);
				}
			}
		} finally {
			// Closes in reverse of lock order, whether or not the merge succeeded.
			for (int il = locks.size() - 1; il >= 0; --il) {
				RecoveryPoint rp = locks.get(il);
				rp.close();
			}
		}
		
		// Runs only after every point was closed and only when the merge did not throw.
		performMaintenanceOnMerge();
		return mergedRecoveryPoints;
	}
	
	/**
	 * Removes a point's attributes, keeping LTA aux data unless the disk safe is a replica, then
	 * the point itself; the writer lock is not taken, and the attribute delete throws on a closed
	 * instance.
	 */
	public void removeRemovePointWithLTA(RecoveryPoint rp)
	{
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		this.deleteRecoveryPointAttributesUnsafe(rp.getId());
		eao.deleteRecoveryPoint(rp);
	}
	

	/**
	 * One-time pass guarded by the fixedQuotas attribute: when it is missing, header stats of
	 * every device's block store are recalculated, then the attribute is set so later merges skip
	 * this.
	 */
	private void performMaintenanceOnMerge() {
		if(getAttribute("fixedQuotas") == null){
			List<Device> vols = this.getAllDevices();
			for(Device vol : vols){
				Rh rh = new Rh(this.getDiskSafePath(), vol.getUniqueID());
				Rs blockStore = null;
				try {
					blockStore = Ri.getInstance(this.isDedup()).getBlockStore(rh);
					blockStore.recalculateHeaderStats();
				} catch (BlockStoreException e) {
				} finally {
					if(blockStore != null) Ri.getInstance(this.isDedup()).returnBlockStore(rh, blockStore);
				}
			}
			setAttribute(null, "fixedQuotas", "true");
		}
	}

	public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType) throws MetaDataException {
		return newRecoveryPoint(osType, null);
	}

    /**
     * Creates and stores a point in BACKINGUP state inside a transaction on RecoveryPoint, then
     * takes the writer lock and locks the point for writing before returning it.
     */
    public RecoveryPoint newRecoveryPoint(final RecoveryPoint.OSType osType, final Long requiredId) throws MetaDataException {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		// An encrypted disk safe whose key was never set up cannot start a backup.
		if (this.encType != EncryptionType.NONE
				&& this.encryptedKey == null) {
			throw new MetaDataException(
					"Errors.Metadata.Encryption-has-not-been-initialized");
		}

		final DocStoreClient client = DocStore.getClient();
		Transaction tr;
		try {
			tr = client.startTransaction(diskSafePath.getPath(), RecoveryPoint.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		RecoveryPoint porb = tr.run(new Callable<RecoveryPoint>() {
			@Override
			public RecoveryPoint call() {
                // IDs continue after the highest stored one. Stored 1, 2 and 5 give 6; no stored
                // points give 1.
                long maxId = 0;
				List<RecoveryPoint> points = getRecoveryPoints();
				for (RecoveryPoint point : points) {
					long pointId = point.getId();

                    // A required ID must exceed every stored ID. Stored 1, 2 and 5 with requiredId
                    // 4 throws IllegalArgumentException; requiredId 9 is accepted, and the next
                    // automatic ID is then 10.
                    if (requiredId != null) {
                        if (pointId >= requiredId) {
                            throw new IllegalArgumentException("Could not create a new recovery point with id " + requiredId);
                        }
                    }

                    if (pointId > maxId) {
                        maxId = pointId;
                    }
				}

				RecoveryPoint rp = new RecoveryPoint();
                if (requiredId != null) {
                    rp.setId(requiredId);
                } else {
                    rp.setId(maxId + 1);
                }

				rp.setCreatedOnTimestamp(new Date());
				rp.setCreatedCdpVersion("6.16.3");
				// Encryption type, wrapped key and compression type are copied from the disk safe
				// at creation time.
				rp.setEncType(DiskSafeMetaData.this.encType);
				rp.setEncryptedKey(DiskSafeMetaData.this.encryptedKey);
				rp.setCompressionType(DiskSafeMetaData.this.compType);
				rp.setState(RecoveryPoint.RecoveryPointState.BACKINGUP);
				rp.setOsType(osType);
				points.add(rp);
				try {
					// The whole list, new point included, is written back inside the same
					// transaction that read it.
					client.updateDataByPath(diskSafePath.getPath(), RecoveryPoint.class, points);
				} catch (Exception e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}

				// The path is set on the returned point only after storing, on the in-memory
				// object.
				rp.setDiskSafePath(diskSafePath);
				return rp;
			}
		});

		// The point is already stored when tryLock runs; if the writer lock is held elsewhere, the
		// point stays stored in BACKINGUP, the state cleanupRunningRecoveryPoints rolls back.
		lockOneWriterLock();
		porb.setLockHolder(this.dsLockHolder);
		porb.lockForWriting();
		return porb;
	}
	
	
	/**
	 * Locks the point for reading and attaches the cipher set by setupCipher; an unknown ID throws
	 * a MetaDataException.
	 */
	public RecoveryPoint openRecoveryPointForReading(long rpID) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);

		RecoveryPoint recoverypoint = eao.getRecoveryPoint(rpID);
		if(recoverypoint == null){
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpID);
		}
		recoverypoint.setLockHolder(this.dsLockHolder);
		recoverypoint.lockForReading();
		recoverypoint.setCipher(blockStoreCipher);
		return recoverypoint;
	}
	
	
	/**
	 * Looks the ID up in a list the caller already loaded, without the open check, and throws when
	 * it is absent.
	 */
	public RecoveryPoint getRecoveryPoint(long rpID, List<RecoveryPoint> points) throws MetaDataException
	{
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		RecoveryPoint recoverypoint = eao.getRecoveryPoint(rpID,points);
		if(recoverypoint == null)
		{
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpID);
		}
		return recoverypoint;
	}
	
	
	public RecoveryPoint getRecoveryPoint(long rpID) throws MetaDataException{
		return getRecoveryPoint(rpID, true);
	}
	
	/**
	 * With required false, an unknown ID yields null instead of an exception.
	 */
	public RecoveryPoint getRecoveryPoint(long rpID, boolean required) throws MetaDataException{
		if(! this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		
		RecoveryPoint recoverypoint = eao.getRecoveryPoint(rpID);
		if(recoverypoint == null && required){
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpID);
		}
		return recoverypoint;
	}
	
	/**
	 * Counts AVAILABLE points only.
	 */
	public Boolean hasAvailableRecoveryPoint() throws MetaDataException {
		long count = getRecoveryPointCount(RecoveryPoint.RecoveryPointState.AVAILABLE);
		return (count > 0);
	}
	
	
	public RecoveryPoint getLatestRecoveryPoint() throws MetaDataException{
		Long rpID = getLatestRecoveryPointID();
		
		// 0 is the sentinel for no AVAILABLE point, so null is returned instead of a lookup.
		if(rpID.equals(0L)){
			return null;
		}
		
		RecoveryPoint rp = this.getRecoveryPoint(rpID);
		return rp;
	}
	
	/**
	 * Sorted descending so the first element is the highest ID. AVAILABLE IDs 3, 9 and 4 give 9;
	 * no AVAILABLE IDs give 0.
	 */
	public Long getLatestRecoveryPointID() throws MetaDataException{
		List<Long> rpIDs = getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE);
		
		if(rpIDs.isEmpty())
			return 0L;
			
		Collections.sort(rpIDs, new Comparator<Long>(){
			@Override
			public int compare(Long o1, Long o2) {
				return o2.compareTo(o1);
			}
		});

		return rpIDs.get(0);
	}
	
	public List<RecoveryPoint> getRecoveryPoints() {
		if(! this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPoints();
	}
	
	public List<RecoveryPoint> getRecoveryPointsByStates(RecoveryPoint.RecoveryPointState[] states) {
		if(! this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPoints(states);
	}
	
	/**
	 * Keyed by ID; should two points share an ID, the later one in the list stays in the map.
	 */
	public Map<Long, RecoveryPoint> getRecoveryPointMap() {
		if(! this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		Map<Long, RecoveryPoint> pointMap = new HashMap<Long, RecoveryPoint>();
		List<RecoveryPoint> recoverPoints = DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPoints();
		for (RecoveryPoint rp : recoverPoints) {
			pointMap.put(rp.getId(), rp);
		}

		return pointMap;
	}

	public List<RecoveryPoint> getAvailableRecoveryPoints() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return eao.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);
	}

	/**
	 * AVAILABLE and LOCKED points together, sorted by RecoveryPoint's natural order and then
	 * reversed.
	 */
	public List<RecoveryPoint> getAvailableRecoveryPointsForFileRestore() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		List recoveryPoints = eao.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);
		recoveryPoints.addAll(eao.getRecoveryPoints(RecoveryPoint.RecoveryPointState.LOCKED));
		Collections.sort(recoveryPoints);
		Collections.reverse(recoveryPoints);
		return recoveryPoints;
	}

	public Long getRecoveryPointCount() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointCount();
	}

	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointCount(state);
	}

	public RecoveryPointMembership getRecoveryPointMembership(Long id, String uniqueID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointMembership(id, uniqueID);
	}

	public List<RecoveryPointMembership> getRecoveryPointMemberships(Long id) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointMemberships(id);
	}

	public List<RecoveryPointMembership> getRecoveryPointMemberships(String uniqueID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointMemberships(uniqueID);
	}

	public Long getCompletedRecoveryPointCount() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getCompletedRecoveryPointCount();
	}

	/**
	 * An unknown device would start as a seed; a known one only when it has no completed
	 * membership.
	 */
	public Boolean wouldNewDeviceBeSeed(String deviceID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		Device device = eao.findDevice(deviceID);
		if (device == null) return Boolean.valueOf(true);
		return Boolean.valueOf(eao.atLeastOneCompletedDevice(device) ? false : true);
	}

	public boolean atLeastOneCompletedDevice(Device device) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).atLeastOneCompletedDevice(device);
	}

	/**
	 * Mirror of wouldNewDeviceBeSeed for a known device: true once at least one membership for it
	 * has completed.
	 */
	public Boolean getIsSeedCompleted(Device device) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		boolean seedCompleted = eao.atLeastOneCompletedDevice(device);
		return Boolean.valueOf(seedCompleted ? true : false);
	}

	public List<Long> getRecoveryPointIDs() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointIDs();
	}

	public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState state) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointIDs(state);
	}

	public List<Long> filterAndSortRecoveryPoints(QueryLogicalOperator op, Collection<QueryParameter<?>> params, QueryOrderByType order, String orderByAttr) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).filterAndSortRecoveryPoints(op, params, order, orderByAttr);
	}

	public List<RecoveryPoint> getDeletedRecoveryPoints() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getDeletedRecoveryPoints();
	}

	public List<Long> getDeletedRecoveryPointIDs() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getDeletedRecoveryPointIDs();
	}

	public List<RecoveryPoint> getNondeletedRecoveryPoints() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getNondeletedRecoveryPoints();
	}

	public List<Long> getNondeletedRecoveryPointIDs() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getNondeletedRecoveryPointIDs();
	}

	public Long getNondeletedRecoveryPointsCount() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getNondeletedRecoveryPointsCount();
	}

	/**
	 * Settles a point left mid-operation by checking each unfinished membership against its block
	 * store. Returns true only when the point itself was deleted.
	 */
	public boolean cleanupRecoveryPoint(long recoverPointID, boolean clearAllMemberships) throws MetaDataException {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		boolean recoveryPointDeleted = false;
		try {
			DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
			RecoveryPoint recoveryPoint = eao.getRecoveryPoint(Long.valueOf(recoverPointID));
			// An unknown ID is not an error; false is returned.
			if (recoveryPoint == null) return false;
			Rt blockStoreManager = Ri.getInstance(isDedup());
			if (recoveryPoint.hasMembership()) {
				boolean cleanUpRecoveryPoint = true;
				List<RecoveryPointMembership> memberships = getRecoveryPointMemberships(recoveryPoint.getId());
				for (Iterator<RecoveryPointMembership> iterator = memberships.iterator(); iterator.hasNext();) {
					RecoveryPointMembership membership = iterator.next();
					// A COMPLETE filesystem membership means the point still holds restorable
					// files, so the point is not wiped below.
					if ((membership.getState() == RecoveryPointMembership.MemberState.COMPLETE) && (membership.isFileSystemContentType())) cleanUpRecoveryPoint = false;
					
					boolean doesRecoveryPointExists = false;
					// Only INCOMPLETE and DELETING memberships are checked; when the device's
					// block store is missing, the point is treated as absent there.
					if ((membership.getState() == RecoveryPointMembership.MemberState.INCOMPLETE) || (membership.getState() == RecoveryPointMembership.MemberState.DELETING)) {
						String deviceID = membership.getUniqueID();
						Rh blockStoreKey = new Rh(getDiskSafePath(), deviceID);
						if (blockStoreManager.doesBlockStoreExist(blockStoreKey)) {
							Rs blockStore = blockStoreManager.getBlockStore(blockStoreKey);
							try {
								doesRecoveryPointExists = blockStore.doesRecoveryPointExist(membership.getBlockStoreRPID());
							} finally {
								// The block store is handed back in finally even when the
								// existence check throws.
								blockStoreManager.returnBlockStore(blockStoreKey, blockStore);
							}
						}
					} else {
						// only incomplete or deleting memberships are checked
						continue;
					}

					// The data is there after all: the membership is promoted to COMPLETE and,
					// when it is a filesystem, keeps the point alive.
					if (doesRecoveryPointExists) {
						membership.setState(RecoveryPointMembership.MemberState.COMPLETE);
						eao.updateRecoveryPointMembership(membership);
						if (membership.isFileSystemContentType()) cleanUpRecoveryPoint = false;
					} else {
						recoveryPoint.deleteMembershipEntitiesNotKeptInMerge(membership);
						// Missing data: the membership's entities not kept in merges are deleted,
						// then the membership itself is removed when clearAllMemberships is set,
						// or marked DELETED otherwise.
						if (clearAllMemberships) {
							eao.deleteRecoveryPointMembership(membership);
							iterator.remove();
						} else {
							membership.setState(RecoveryPointMembership.MemberState.DELETED);
							eao.updateRecoveryPointMembership(membership);
						}
					}

				}

				// With clearAllMemberships and no filesystem membership worth keeping, every
				// remaining membership goes too. Example: a COMPLETE swap membership and an
				// INCOMPLETE filesystem membership with no block-store data both end up deleted.
				if ((clearAllMemberships) && (cleanUpRecoveryPoint)) {
					for (Iterator<RecoveryPointMembership> iterator = memberships.iterator(); iterator.hasNext();) {
						RecoveryPointMembership membership = iterator.next();
						recoveryPoint.deleteMembershipEntitiesNotKeptInMerge(membership);

						eao.deleteRecoveryPointMembership(membership);
						iterator.remove();
					}
				}

			}

			// Decided by recoveryPoint.hasMembership() after the deletions above: with no
			// membership left the point and its associated entities are removed, otherwise its
			// in-process marker is cleared and it is saved.
			if (!recoveryPoint.hasMembership()) {
				deleteAssociatedRecoveryPointEntities(recoveryPoint);
				eao.deleteRecoveryPoint(recoveryPoint);
				recoveryPointDeleted = true;
			} else {
				recoveryPoint.clearInProcess();
				eao.updateRecoveryPoint(recoveryPoint);
			}

			return recoveryPointDeleted;
		} catch (BlockStoreException e) {
			throw new MetaDataException(e, "Errors.Metadata.failed-to-clean-up-recovery-point", new Object[] { Long.valueOf(recoverPointID) }); }
	}

	/**
	 * Removes everything tied to one point: four SQLite tables first, then eight doc-store lists
	 * under transactions opened together, using the Unsafe deletes that expect those transactions
	 * to be held.
	 */
	public void deleteAssociatedRecoveryPointEntities(RecoveryPoint recoveryPoint) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				deleteItemsByRecoveryPoint(MetadataControlPanelInstanceUserData.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(RecoveryPointDeviceAttribute.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(VssXMLDoc.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(MySQLDatabaseTable.class, recoveryPoint.getId());

				List transactions = new ArrayList();
				DocStoreClient client = DocStore.getClient();
				try {
					// All eight transactions are started before any doc-store change; if one fails
					// to start, the ones already started are rolled back.
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabaseInstance.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabase.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentInstance.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentData.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), ArchivePoint.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointAttribute.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointDevice.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), MetadataControlPanelInstance.class));
				} catch (Exception e) {
					try {
						Transaction.rollbackTransactions(transactions);
					} catch (Exception e1) {
						throw new RuntimeException(e1.getLocalizedMessage(), e1);
					}
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				try {
					// Each SQL Server instance's databases are removed before the instances
					// themselves, and VSS components before their instances.
					List<SQLServerDatabaseInstance> sqlServerDatabaseInstances = DiskSafeMetaData.this.getSQLServerDatabaseInstances(recoveryPoint.getId());
					for (SQLServerDatabaseInstance sqlServerDatabaseInstance : sqlServerDatabaseInstances) {
						DiskSafeMetaData.this.deleteSQLServerDatabaseUnsafe(sqlServerDatabaseInstance.getId());
					}
					DiskSafeMetaData.this.deleteSQLServerDatabaseInstanceUnsafe(recoveryPoint.getId());

					List<VSSComponentInstance> vssComponentInstances = DiskSafeMetaData.this.getVSSComponentInstances(recoveryPoint.getId());
					for (VSSComponentInstance vssComponentInstance : vssComponentInstances) {
						DiskSafeMetaData.this.deleteVSSComponentForInstanceUnsafe(vssComponentInstance);
					}
					DiskSafeMetaData.this.deleteVSSComponentInstanceUnsafe(recoveryPoint.getId());

					// Archive points, attributes, recovery point devices and control panel
					// instances of the point follow, each list rewritten under its transaction.
					DiskSafeMetaData.this.deleteArchivePoint(recoveryPoint.getId());
					DiskSafeMetaData.this.deleteRecoveryPointAttributesUnsafe(recoveryPoint.getId());
					DiskSafeMetaData.this.deleteRecoveryPointDevicesUnsafe(recoveryPoint.getId());
					DiskSafeMetaData.this.deleteControlPanelInstancesUnsafe(recoveryPoint.getId());
					// All transactions finish together only after every delete succeeded; any
					// failure rolls all of them back.
					Transaction.finishTransactions(transactions);
				} catch (Exception e) {
					try {
						Transaction.rollbackTransactions(transactions);
					} catch (Exception e1) {
						throw new RuntimeException(e1.getLocalizedMessage(), e1);
					}
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		};
		try {
			// Exceptions from the worker, including those rethrown after rollback, reach the
			// caller as RuntimeException.
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * One-time migration guarded by the BlockStoreArchive table: when it already exists nothing
	 * happens. Otherwise the table is created, session keys are copied from memberships, and
	 * leftovers of deleted points are purged.
	 */
	public void verifyBlockStoreArchive() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				String tableName = "BlockStoreArchive";
				if (checkTableExists(tableName)) return null;
				DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Creating " + tableName + " SQLite table..");
				createBlockStoreArchive();
				List<RecoveryPointMembership> memberships = getList(RecoveryPointMembership.class);
				DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Migrating " + memberships.size() + " recovery point memberships..");
				for (RecoveryPointMembership membership : memberships) {
					// Only memberships carrying a session key are copied into the archive table.
					if (membership.getSessionKey() != null) {
						insertBlockStoreArchive(membership.getRecoveryPointID().longValue(), membership.getUniqueID(), membership.getSessionKey(), membership.getBlockStoreRPID());
					}
				}

				// Deleted point IDs are read once and reused for the leftover cleanup and both EAO
				// deletes.
				List<Long> deletedRecoveryPoints = DiskSafeMetaData.this.getDeletedRecoveryPointIDs();
				DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Cleaning up leftover metadata objects");
				cleanupLeftoverMetadata(deletedRecoveryPoints);

				DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Cleaning up " + deletedRecoveryPoints.size() + " archive and recovery point object(s)");
				DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(DiskSafeMetaData.this.diskSafePath);
				eao.deleteArchivePointsByID(deletedRecoveryPoints);
				eao.deleteRecoveryPointsByID(deletedRecoveryPoints);
				return null;
			}

		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Adds one archive row inside a SQLite worker; failures come back as RuntimeException.
	 */
	public void archiveRecoveryPointDevice(long recoveryPointID, String uniqueID, byte[] sessionID, long blockStoreRPID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				insertBlockStoreArchive(recoveryPointID, uniqueID, sessionID, blockStoreRPID);
				return null;
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The worker's return value is read back with getResult once call() has completed.
	 */
	public byte[] getArchivedSessionKey(long recoveryPointID, String uniqueID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				byte[] result = getSessionKey(recoveryPointID, uniqueID);
				return result;
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		return (byte[]) worker.getResult();
	}

	/**
	 * Same lookup as the two-key form, also matched on the session key.
	 */
	public long getArchivedBlockStoreID(long recoveryPointID, String uniqueID, byte[] sessionKey) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				long result = getBlockStoreID(recoveryPointID, uniqueID, sessionKey);
				return Long.valueOf(result);
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		return ((Long) worker.getResult()).longValue();
	}

	public long getArchivedBlockStoreID(long recoveryPointID, String uniqueID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				long result = getBlockStoreID(recoveryPointID, uniqueID);
				return Long.valueOf(result);
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		return ((Long) worker.getResult()).longValue();
	}

	/**
	 * A null type from an older document becomes NONE in memory only; nothing is saved.
	 */
	public EncryptionType getEncryptionType() {
		if (this.encType == null) {
			this.encType = EncryptionType.NONE;
		}
		return this.encType;
	}

	/**
	 * Builds a Device from the parts and stores it through addDevice(Device).
	 */
	public void addDevice(String uniqueID, Device.DeviceType type, Device.ContentType contentType, boolean enabled) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		Device device = new Device();
		device.setEnabled(enabled);
		device.setDeviceType(type);
		device.setContentType(contentType);
		device.setUniqueID(uniqueID);
		addDevice(device);
	}

	/**
	 * Passed to updateDevices as a one-item list.
	 */
	public void addDevice(Device device) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		List devicesToUpdate = new ArrayList();
		devicesToUpdate.add(device);
		DiskSafeMetaDataEAOFactory.create(this.diskSafePath).updateDevices(devicesToUpdate);
	}

	/**
	 * Upserts those of the provided devices that are new or whose enabled
	 * state differs from the stored one.
	 */
	public void mergeDevices(final List<Device> devices) throws MetaDataException {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction transaction = null;
		try {
			transaction = client.startTransaction(diskSafePath.getPath(), Device.class);
		} catch (RestException e) {
			throw new MetaDataException(e.getLocalizedMessage(), e);
		}

		transaction.run(new Callable<Void>() {
			public Void call() {
				// Stored devices are read inside the transaction, and matching uses Device.equals
				// through indexOf.
				List<Device> deviceList = getAllDevices();

				List<Device> devicesToUpsert = new ArrayList<Device>();
				for (Device dev : devices) {
					// Example: stored A enabled and B disabled; given A enabled, B enabled and a
					// new C, only B and C are upserted, since A's state is unchanged.
					int index = deviceList.indexOf(dev);
					if (index == -1) {
						devicesToUpsert.add(dev);
						continue;
					}

					Device currentDevice = deviceList.get(index);
					if (dev.isDisabled() && !currentDevice.isDisabled()) {
						devicesToUpsert.add(dev);
						continue;
					} else if (dev.isEnabled() && !currentDevice.isEnabled()) {
						devicesToUpsert.add(dev);
						continue;
					}
				}
				DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
				// The Unsafe variant is used because this code already runs inside the Device
				// transaction.
				eao.updateDevicesUnsafe(devicesToUpsert);
				return null;
			}
		});
	}

	/**
	 * This will either update or insert the given device.
	 */
	public void mergeDevice(final Device dev) {
		// Same store call as addDevice(Device), under a name stating the update-or-insert.
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		List<Device> devices = new ArrayList<Device>();
		devices.add(dev);

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		eao.updateDevices(devices);
	}

	/**
	 * Drops the devices, every recovery point with a membership on any of them, and those
	 * memberships, under transactions on Device and RecoveryPoint; afterwards each device's block
	 * store is removed from the disk safe.
	 */
	public void removeDevices(final List<Device> devices) throws MetaDataException {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DocStoreClient client = DocStore.getClient();
		ArrayList<Transaction> transactions = new ArrayList<Transaction>();
		try {
			transactions.add(client.startTransaction(diskSafePath.getPath(), Device.class));
			transactions.add(client.startTransaction(diskSafePath.getPath(), RecoveryPoint.class));
		} catch (Exception e) {
			try {
				Transaction.rollbackTransactions(transactions);
			} catch (Exception e1) {
				throw new RuntimeException(e1.getLocalizedMessage(), e1);
			}
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		try {
			DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			// for each device, find all recovery points memberships, and also
			// delete all recovery point entries.
			for (Device dev : devices) {
				List<RecoveryPointMembership> membershipCollection = getRecoveryPointMemberships(dev
						.getUniqueID());
				for (RecoveryPointMembership membershipEntry : membershipCollection) {
					RecoveryPoint rp = membershipEntry.getRecoveryPoint();
					if (rp != null) {
						// The whole recovery point is deleted, not only its membership on this
						// device.
						eao.deleteRecoveryPoint(rp);
					}
					eao.deleteRecoveryPointMembership(membershipEntry);
				}
			}
			eao.deleteDevicesUnsafe(devices);
			// Both transactions finish only after all deletes succeeded; any failure rolls both
			// back and rethrows.
			Transaction.finishTransactions(transactions);
		} catch (Exception e) {
			try {
				Transaction.rollbackTransactions(transactions);
			} catch (Exception e1) {
				throw new RuntimeException(e1.getLocalizedMessage(), e1);
			}
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}

		// Block stores are removed only after the metadata transactions finished; this step runs
		// outside them.
		for (Device dev : devices) {

			Rh blockStoreInfo = new Rh(getDiskSafePath(), dev.getUniqueID());
			Ri.getInstance(isDedup()).removeBlockStoreFromDiskSafe(blockStoreInfo);
		}
	}

	/**
	 * This also locks the 'one writer lock'.
	 */
	public VacuumHandle startVacuum(String deviceID) throws MetaDataException {
		// getDiskSafePath throws when closed, so this needs an open instance; the writer lock
		// taken here stays held until close.
		Rh blockStoreInfo = new Rh(getDiskSafePath(), deviceID);
		lockOneWriterLock();
		return new VacuumHandle(Ri.getInstance(isDedup()), blockStoreInfo);
	}

	public void disableDevice(String deviceID) throws MetaDataException {
		setDeviceState(deviceID, false);
	}

	public void enableDevice(String deviceID) throws MetaDataException {
		setDeviceState(deviceID, true);
	}

	/**
	 * An unknown device ID throws a MetaDataException; otherwise only the enabled flag is changed
	 * and stored.
	 */
	public void setDeviceState(String deviceId, Boolean enabled) throws MetaDataException {

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);

		Device dev = eao.findDevice(deviceId);
		if (dev == null)
			throw new MetaDataException("Errors.Metadata.disk-safe-does-not-contain-device", deviceId);

		dev.setEnabled(enabled);

		eao.updateDevice(dev);
	}

	/**
	 * RAID and LVM configuration follow the partition-table setting.
	 */
	public boolean getBackupRAIDorLVMConfig() {
		return getBackupPartitionTables();
	}

	/**
	 * A missing stored value becomes true and stays set in memory.
	 */
	public boolean getBackupPartitionTables() {
		if (backupPartitionTables == null) {
			backupPartitionTables = true;
		}
		return backupPartitionTables;
	}

	public void setBackupPartitionTables(boolean backupPartitionTables) {

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		this.backupPartitionTables = backupPartitionTables;

		saveChanges();
	}

	public boolean getBackupUnmountedDevices() {
		return true;
	}

	public void setBackupUnmountedDevices(boolean backupUnmountedDevices) {

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		this.backupUnmountedDevices = backupUnmountedDevices;

		saveChanges();
	}

	/**
	 * Reads the same field as isAutoAddDevices.
	 */
	public boolean getBackupAllFoundDevices() {
		return autoAddDevices;
	}

	public void setBackupAllFoundDevices(boolean autoAddDevices) {

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		this.autoAddDevices = autoAddDevices;

		saveChanges();
	}

	/**
	 * Auto-add answers true before the open check; otherwise an unknown device is not backed up
	 * and a known one follows its enabled flag.
	 */
	public boolean shouldBackupDevice(String uniqueDeviceID) {
		if (autoAddDevices)
			return true;

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		Device dev = eao.findDevice(uniqueDeviceID);
		if (dev == null)
			return false;

		return dev.isEnabled();
	}

	public Device getDevice(String uniqueDeviceID) {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return eao.findDevice(uniqueDeviceID);
	}

	public List<Device> getAllDevices() {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return eao.getAllDevices();
	}

	public List<Device> getNonremovedDevices() {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return eao.getNonremovedDevices();
	}

	/**
	 * True only when devices are not auto-added and every non-removed device
	 * is disabled.
	 */
	public boolean allSelectedDevicesDisabled() {
		if (autoAddDevices)
			return false;

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<Device> nonremovedDevices = eao.getNonremovedDevices();
		// Having no non-removed devices at all counts as false.
		if (nonremovedDevices.isEmpty())
			return false;

		for (Device dev : nonremovedDevices) {
			if (dev.isEnabled())
				return false;
		}
		return true;
	}

	/**
	 * Copies password, encryption, compression, device and last-associated agent and volume
	 * settings from another instance and saves. uuid and the last-associated policy fields are not
	 * copied, and arrays are shared rather than cloned.
	 */
	public void createSettings(DiskSafeMetaData meta) {

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		passwordHashType = meta.passwordHashType;
		passwordSalt = meta.passwordSalt;
		passwordChecksum = meta.passwordChecksum;

		encType = meta.encType;

		encryptedKey = meta.encryptedKey;
		encryptionKeyIV = meta.encryptionKeyIV;
		encryptionKeyChecksumSalt = meta.encryptionKeyChecksumSalt;
		backupKeyMD5 = meta.backupKeyMD5;

		compType = meta.compType;
		compLevel = meta.compLevel;

		autoAddDevices = meta.autoAddDevices;
		backupPartitionTables = meta.backupPartitionTables;
		backupUnmountedDevices = meta.backupUnmountedDevices;
		lastKnownDiskSafeName = meta.lastKnownDiskSafeName;
		lastAssociatedAgentID = meta.lastAssociatedAgentID;
		lastAssociatedAgentDescription = meta.lastAssociatedAgentDescription;
		lastAssociatedAgentHostName = meta.lastAssociatedAgentHostName;
		lastAssociatedAgentHostPort = meta.lastAssociatedAgentHostPort;

		lastAssociatedVolumeID = meta.lastAssociatedVolumeID;
		lastAssociatedVolumeName = meta.lastAssociatedVolumeName;
		lastAssociatedAgentOsVersion = meta.lastAssociatedAgentOsVersion;

		saveChanges();
	}

	/**
	 * Stores every argument as given, arrays included, and saves; the two UUIDs become strings, or
	 * null when absent.
	 */
	public void createSettings(Rf passwordType, byte[] passwordSalt,
			byte[] passwordChecksum, EncryptionType encKeyType, byte[] encKey,
			byte[] encKeyIV, byte[] encriptionKeyChecksumSalt,
			byte[] backupEncKeyMD5, CompressionType compType,
			int compLevel, boolean autoAdd,
			boolean backupPartitionTables, boolean backupUnmountedDevices,
			String lastKnownDiskSafeName,
			UUID lastAssociatedAgentID, String lastAssociatedAgentDescription,
			String lastAssociatedAgentHostName,
			int lastAssociatedAgentHostPort, UUID lastAssociatedVolumeID,
			String lastAssociatedVolumeName) {

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		this.passwordHashType = passwordType;
		this.passwordSalt = passwordSalt;
		this.passwordChecksum = passwordChecksum;

		this.encType = encKeyType;
		this.encryptedKey = encKey;
		this.encryptionKeyIV = encKeyIV;
		this.encryptionKeyChecksumSalt = encriptionKeyChecksumSalt;

		backupKeyMD5 = backupEncKeyMD5;

		this.compType = compType;
		this.compLevel = compLevel;

		this.autoAddDevices = autoAdd;
		this.backupPartitionTables = backupPartitionTables;
		this.backupUnmountedDevices = backupUnmountedDevices;
		this.lastKnownDiskSafeName = lastKnownDiskSafeName;
		if (lastAssociatedAgentID != null) {
			this.lastAssociatedAgentID = lastAssociatedAgentID.toString();
		} else {
			this.lastAssociatedAgentID = null;
		}
		this.lastAssociatedAgentDescription = lastAssociatedAgentDescription;
		this.lastAssociatedAgentHostName = lastAssociatedAgentHostName;
		this.lastAssociatedAgentHostPort = lastAssociatedAgentHostPort;
		if (lastAssociatedVolumeID != null) {
			this.lastAssociatedVolumeID = lastAssociatedVolumeID.toString();
		} else {
			this.lastAssociatedVolumeID = null;
		}
		this.lastAssociatedVolumeName = lastAssociatedVolumeName;

		saveChanges();
	}

	/**
	 * Derives password fields from an Rzb and encryption fields from an EncryptionKey, then stores
	 * compression, device and last-associated settings and saves. autoAdd is unboxed, so it must
	 * not be null.
	 */
	public void createSettings(
			Rzb passwordInfo, EncryptionKey encryptionKey,
			byte[] encryptionKeyVerificationEntry,
			byte[] encryptionVerificationEntryNonce, CompressionType compType,
			Integer compressionLevel, Boolean autoAdd,
			Boolean backupPartitionTables, Boolean backupUnmountedDevices,
			String lastKnownDiskSafeName,
			UUID lastAssociatedAgentID, String lastAssociatedAgentDescription,
			String lastAssociatedAgentHostName,
			Integer lastAssociatedAgentHostPort, UUID lastAssociatedVolumeID,
			String lastAssociatedVolumeName) {

		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		// QUICKLZ always stores level 1, whatever level was passed.
		if (compType == CompressionType.QUICKLZ) {
			compressionLevel = 1;
		}

		// No password info means hash type NONE with null salt and checksum.
		if (passwordInfo == null) {
			passwordHashType = Rf.NONE;
			passwordSalt = null;
			passwordChecksum = null;
		} else {
			passwordHashType = passwordInfo.getPasswordHashType();
			passwordSalt = passwordInfo.getPasswordSalt();
			passwordChecksum = passwordInfo.getPasswordChecksum();
		}

		// No key clears every encryption field, leaving the disk safe unencrypted.
		if (encryptionKey == null) {
			encType = EncryptionType.NONE;
			encryptedKey = null;
			encryptionKeyIV = null;
			encryptionKeyChecksumSalt = null;

			backupKeyMD5 = null;
		} else {
			encType = encryptionKey.getCipherKeyType();
			// The wrapped key comes from the verification entry and the IV from its nonce; salt
			// and checksum value come from the key.
			this.encryptedKey = encryptionKeyVerificationEntry;
			this.encryptionKeyIV = encryptionVerificationEntryNonce;
			encryptionKeyChecksumSalt = encryptionKey.getCipherChecksumSalt();

			backupKeyMD5 = encryptionKey.getCipherChecksumValue();
		}

		this.compType = compType;
		// A null level stores 0.
		this.compLevel = (compressionLevel != null ? compressionLevel
				.intValue() : 0);

		this.autoAddDevices = autoAdd.booleanValue();
		this.backupPartitionTables = backupPartitionTables;
		this.backupUnmountedDevices = backupUnmountedDevices;
		this.lastKnownDiskSafeName = lastKnownDiskSafeName;
		if (lastAssociatedAgentID != null) {
			this.lastAssociatedAgentID = lastAssociatedAgentID.toString();
		} else {
			this.lastAssociatedAgentID = null;
		}
		this.lastAssociatedAgentDescription = lastAssociatedAgentDescription;
		this.lastAssociatedAgentHostName = lastAssociatedAgentHostName;
		this.lastAssociatedAgentHostPort = lastAssociatedAgentHostPort;
		if (lastAssociatedVolumeID != null) {
			this.lastAssociatedVolumeID = lastAssociatedVolumeID.toString();
		} else {
			this.lastAssociatedVolumeID = null;
		}
		this.lastAssociatedVolumeName = lastAssociatedVolumeName;

		saveChanges();
	}

	/**
	 * Same as the last createSettings, without touching password or encryption fields.
	 */
	public void mergeSettings(
			CompressionType compType, Integer compressionLevel,
			Boolean autoAdd, Boolean backupPartitionTables,
			Boolean backupUnmountedDevices, String lastKnownDiskSafeName,
			UUID lastAssociatedAgentID, String lastAssociatedAgentDescription,
			String lastAssociatedAgentHostName,
			Integer lastAssociatedAgentHostPort, UUID lastAssociatedVolumeID,
			String lastAssociatedVolumeName) {

		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		if (compType == CompressionType.QUICKLZ) {
			compressionLevel = 1;
		}

		this.compType = compType;
		this.compLevel = (compressionLevel != null ? compressionLevel
				.intValue() : 0);

		this.autoAddDevices = autoAdd.booleanValue();
		this.backupPartitionTables = backupPartitionTables;
		this.backupUnmountedDevices = backupUnmountedDevices;
		this.lastKnownDiskSafeName = lastKnownDiskSafeName;
		if (lastAssociatedAgentID != null) {
			this.lastAssociatedAgentID = lastAssociatedAgentID.toString();
		} else {
			this.lastAssociatedAgentID = null;
		}
		this.lastAssociatedAgentDescription = lastAssociatedAgentDescription;
		this.lastAssociatedAgentHostName = lastAssociatedAgentHostName;
		this.lastAssociatedAgentHostPort = lastAssociatedAgentHostPort;
		if (lastAssociatedVolumeID != null) {
			this.lastAssociatedVolumeID = lastAssociatedVolumeID.toString();
		} else {
			this.lastAssociatedVolumeID = null;
		}
		this.lastAssociatedVolumeName = lastAssociatedVolumeName;

		saveChanges();
	}

	public CompressionType getCompType() {
		return compType;
	}

	public int getCompLevel() {
		return compLevel;
	}

	/**
	 * QUICKLZ stores 1 even when the level is null; for other types a null level becomes
	 * ZlibCompressionLevel.MEDIUM. newRecoveryPoint copies the type onto points created
	 * afterwards.
	 */
	public void setCompression(CompressionType compressionType,
			Integer compressionLevel) {

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		if (compressionType == CompressionType.QUICKLZ) {
			compressionLevel = 1;
		}
		this.compType = compressionType;
		this.compLevel = compressionLevel != null ? compressionLevel
				.intValue() : ZlibCompressionLevel.MEDIUM.getLevel();
		saveChanges();
	}

	/**
	 * The total number of bytes the disk safe directory occupies on disk.
	 */
	public long getSizeInBytes() {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		// Walks the whole directory tree on every call.
		return getSizeInBytesForPath(getDiskSafePath());
	}

	/**
	 * Sums file lengths recursively. A directory whose listing fails counts as 0, and nothing
	 * under it is added.
	 */
	private long getSizeInBytesForPath(File dir) {
		long count = 0;
		if (dir.isDirectory()) {
			String[] children = dir.list();
			if (children == null) {
				return 0;
			}
			// recursive size sum
			for (int i = 0; i < children.length; i++) {
				File f = new File(dir, children[i]);

				count += getSizeInBytesForPath(f);
			}
		} else {
			// For a file, its length; a path that does not exist also reports 0 here.
			count = dir.length();
		}
		return count;
	}

	/**
	 * Collects size statistics per device for a non-dedup disk safe, or from the shared block info
	 * for a dedup one. If the dedup info cannot be opened, a stats object of all zeros is
	 * returned.
	 */
	public DiskSafeSizeStats getSizeStats() throws MetaDataException {

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		long totalFreeListCount = 0;
		long totalFreeListBytes = 0;
		long totalPageCount = 0;
		long totalPageCountBytes = 0;

		if (!isDedup()) {
			long totalBlockCount = 0;
			long totalBlockBytes = 0;
			// Devices whose block store fails are skipped silently, so the totals cover only
			// readable ones.
			for (Device dev : eao.getAllDevices()) {
				Rh blockStoreInfo = new Rh(getDiskSafePath(), dev.getUniqueID());
				Rs blockStore = null;
				try {
					blockStore = Ri.getInstance(isDedup()).getBlockStore(blockStoreInfo);

					totalFreeListCount += blockStore.getFreeListCount();
					totalFreeListBytes += blockStore.getFreeListBytes();
					totalPageCount += blockStore.getPageCount();
					totalPageCountBytes += blockStore.getPageCountBytes();

					Rub headerStats = blockStore.getHeaderStats();

					totalBlockBytes += headerStats.getBlockBytesInStore();
					totalBlockCount += headerStats.getBlocksInStore();

				} catch (BlockStoreException ioe) {
				} finally {
					if (blockStore != null) {
						Ri.getInstance(isDedup()).returnBlockStore(blockStoreInfo,
								blockStore);
					}
				}
			}

			// Non-dedup stats carry no unique-block figures, so the seven-value constructor is
			// used.
			return new DiskSafeSizeStats(Long.valueOf(getSizeInBytes()),
					Long.valueOf(totalBlockCount),
					Long.valueOf(totalBlockBytes),
					Long.valueOf(totalFreeListCount),
					Long.valueOf(totalFreeListBytes),
					Long.valueOf(totalPageCount),
					Long.valueOf(totalPageCountBytes));
		} else {
			// A dedup disk safe keeps one block info for the whole path instead of one store per
			// device.
			Rfb blockInfo = null;
			try {
				blockInfo = Rmb.getInstance().openOrCreateBlockInfo(
						getDiskSafePath());
				try {
					long totalEbsFreePageCount = blockInfo
							.getEbsNumFreePages();
					long totalEbsFreePageBytes = blockInfo
							.getEbsFreePageBytes();
					long totalEbsPageCount = blockInfo
							.getEbsNumPages();
					long totalEbsPageBytes = blockInfo
							.getEbsTotalPageBytes();
					Rub headerStats = blockInfo.getHeaderStats();

					long totalBlockBytes = headerStats
							.getBlockBytesInStore();
					long totalBlockCount = headerStats.getBlocksInStore();
					long totalUniqueBlockCount = headerStats
							.getUniqueBlocksInStore();
					long totalUniqueBlockBytes = headerStats
							.getUniqueBytesInStore();
					DiskSafeSizeStats sizeStats = new DiskSafeSizeStats(
							Long.valueOf(getSizeInBytes()),
							Long.valueOf(totalBlockCount),
							Long.valueOf(totalBlockBytes),
							Long.valueOf(totalUniqueBlockCount),
							Long.valueOf(totalUniqueBlockBytes),
							Long.valueOf(totalEbsFreePageCount),
							Long.valueOf(totalEbsFreePageBytes),
							Long.valueOf(totalEbsPageCount),
							Long.valueOf(totalEbsPageBytes));

					return sizeStats;
				} finally {
					// Handed back in finally even when a getter throws.
					Rmb.getInstance().returnBlockInfo(getDiskSafePath(),
							blockInfo);
				}
			} catch (BlockStoreException e) {
				// fall through to empty stats
			}
		}
		// Reached only when the dedup block info failed with a BlockStoreException.
		return new DiskSafeSizeStats(Long.valueOf(0L), Long.valueOf(0L),
				Long.valueOf(0L), Long.valueOf(0L),
				Long.valueOf(0L), Long.valueOf(0L),
				Long.valueOf(0L), Long.valueOf(0L),
				Long.valueOf(0L));
	}

	/**
	 * Non-dedup totals are summed from each device's header stats and leave the unique figures at
	 * 0; dedup figures come from the shared block info, and a failure there leaves every figure at
	 * 0.
	 */
	public Rub getOverallHeaderStats() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		long blockCount = 0;
		long blockBytes = 0;
		long uniqueBlockCount = 0;
		long uniqueBlockBytes = 0;
		DiskSafeMetaDataEAO dsMDEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		
		if (!isDedup()) {
			List<Device> devices = dsMDEAO.getAllDevices();
			for (Device device : devices) {
				Rh header = new Rh(getDiskSafePath(), device.getUniqueID());
				Rs blockStore = null;
				try {
					
					Ri ri = Ri.getInstance(isDedup());
					Rub headerStats = ri.getHeaderStats(header);
					blockBytes += headerStats.getBlockBytesInStore();
					blockCount += headerStats.getBlocksInStore();
				} finally {
					if (blockStore != null) {
						Ri ri = Ri.getInstance(isDedup());
						ri.returnBlockStore(header, blockStore);
					}
				}
				
				
			}
		}else {
			try {
				Rmb rmb = Rmb.getInstance();
				Rfb blockInfo = rmb.openOrCreateBlockInfo(getDiskSafePath());
				try {
					Rub headerStats = blockInfo.getHeaderStats();
					blockBytes = headerStats.getBlockBytesInStore();
					blockCount = headerStats.getBlocksInStore();
					
					uniqueBlockCount = headerStats.getUniqueBlocksInStore();
					uniqueBlockBytes = headerStats.getUniqueBytesInStore();
				} finally {
					Rmb rmb2 = Rmb.getInstance();
					// The block info is handed back in finally even if reading its stats fails.
					rmb2.returnBlockInfo(getDiskSafePath(), blockInfo);
				}
				
			
			} catch (BlockStoreException e) {
				
			}
		}
		
		return new Rub(blockCount, blockBytes, uniqueBlockCount, uniqueBlockBytes);
	}
	
	protected void setDiskSafeLockHolder(IDiskSafeLockHolder lockHolder) {
		dsLockHolder = lockHolder;
	}
	/**
	 * Lists every stored recovery point, one per line; it reads storage and throws
	 * IllegalStateException on a closed instance, so logging a closed instance fails.
	 */
	@Override
	public String toString() {
		List<RecoveryPoint> rps = getRecoveryPoints();
		StringBuffer sb = new StringBuffer();
		
		for (RecoveryPoint point : rps) {
			sb.append(point.toString());
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Highest ID over SQL Server and MySQL instances plus one, starting from 1. No instances give
	 * 2; IDs 3 and 7 give 8.
	 */
	public Long getNextDatabaseInstanceID() {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		Long maxId = 1L;
		List<DatabaseInstance> existing = getDatabaseInstances();
		for (DatabaseInstance instance : existing) {
			if (instance.getId() > maxId) {
				maxId = instance.getId();
			}
		}
		
		return maxId + 1;
	}
	
	/**
	 * Assigns an ID when the instance has none or a negative one, then merges it into the stored
	 * list, all inside a transaction on the instance's class.
	 */
	public void mergeVSSComponentInstance(final VSSComponentInstance instance) {
		DocStoreClient client = DocStore.getClient();
		Transaction tx = null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), instance.getClass());
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>(){
			public Void call() {
				try {
					if (instance.getId() == null || instance.getId() < 0) {
						List<VSSComponentInstance> instances =null;
						try {
							instances= DocStore.getClient().getDataListByPath(diskSafePath.getPath(), instance.getClass());
						} catch (RestException e) {
							// 404: nothing of this type stored yet
							if (e.getResposnseCode() == 404) {
								instances = new ArrayList<VSSComponentInstance>();
							}else {
								throw e;
							}
						}
						
						Long maxId = 0L;
						for (VSSComponentInstance i : instances) {
							if (i.getId() > maxId) {
								maxId = i.getId();
							}
						}
						// Highest stored ID plus one; stored IDs 2 and 5 give 6.
						maxId = maxId + 1;
						instance.setId(maxId);
					}
					
					List<Object> instances = new ArrayList<Object>();
					instances.add(instance);
					// doPersistAllAlike merges directly inside this transaction, while
					// persistAllAlike would start another one on the same class.
					doPersistAllAlike(instances);
					
					
					return null;
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				
			}
		});
		
		
	}
	
	/**
	 * Highest instance ID plus one, starting from 0, so no instances give 1. There is no open
	 * check here, but getDatabaseInstances has one.
	 */
	public long findNextDatabaseInstanceID() {
		List<DatabaseInstance> instances = getDatabaseInstances();
		Long maxId = 0L;
		for (DatabaseInstance instance : instances) {
			if (instance.getId() > maxId) {
				maxId = instance.getId();
			}
		}
		return maxId + 1 ;
	}
	/**
	 * Same pattern as mergeVSSComponentInstance, with the next ID taken from
	 * findNextDatabaseInstanceID over both database kinds.
	 */
	public void mergeDatabaseInstance(final DatabaseInstance instance) {
		DocStoreClient client = DocStore.getClient();
		Transaction tx=null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), instance.getClass());
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>() {

			public Void call() {
				if (instance.getId() == null || instance.getId() < 0) {
					Long nextId = findNextDatabaseInstanceID();
					instance.setId(nextId);
				}
				List<Object> instances = new ArrayList<Object>();
				instances.add(instance);
				doPersistAllAlike(instances);
				return null;
			}
			
		});
		
	}
	/**
	 * Merges SQL Server and MySQL instances into one list sorted by name; the ID helpers scan this
	 * list, so both kinds share one ID sequence.
	 */
	private List<DatabaseInstance> getDatabaseInstances() {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<SQLServerDatabaseInstance> sqlserver = DocStore.getList(diskSafePath, SQLServerDatabaseInstance.class);
		List<MySQLDatabaseInstance> mysql =  DocStore.getList(diskSafePath, MySQLDatabaseInstance.class);
		
		List<DatabaseInstance> databaseInstances = new ArrayList<DatabaseInstance>();
		databaseInstances.addAll(sqlserver);
		databaseInstances.addAll(mysql);
		Collections.sort(databaseInstances, new Comparator<DatabaseInstance>() {

			public int compare(DatabaseInstance database1, DatabaseInstance database2) {
				return database1.getName().compareTo(database2.getName());
			}
			
		});
		return databaseInstances;
	}
	
	/**
	 * Keyed by ID; equal IDs leave the instance that comes later in name order.
	 */
	private Map<Long, DatabaseInstance> getDatabaseInstanceMap() {
		Map<Long,DatabaseInstance> instMap = new HashMap<Long,DatabaseInstance>();
		List<DatabaseInstance> dis = getDatabaseInstances();
		for (DatabaseInstance i : dis) {
			instMap.put(i.getId(), i);
		}
		
		return instMap;
	}
	
	/**
	 * Searches SQL Server instances only; the first with the name and point wins.
	 */
	public SQLServerDatabaseInstance getDatabaseInstanceByNameAndRecoveryPoint(String name, RecoveryPoint rp) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		for (SQLServerDatabaseInstance instance : instances) {
			if (instance.getName().equals(name) && instance.getRecoveryPointID().equals(rp.getId())) {
				return instance;
			}
		}
		return null;
	}
	
	/**
	 * The snapshot name must equal getVSSSnapshotIDs() exactly, and the database must belong to
	 * the given instance.
	 */
	public List<DatabasePK> getDatabaseIDBySnapshotIDAndRecoveryPoint(String snapshotName, DatabaseInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<SQLServerDatabase> databases = getSQLServerDatabases();
		List<DatabasePK> ids = new ArrayList<DatabasePK>();
		for (SQLServerDatabase database : databases) {
			if (database.getVSSSnapshotIDs().equals(snapshotName) && database.getDatabaseInstanceID().equals(instance.getId())) {
				ids.add(database.getId());
			}
		}
		return ids;
	}
	
	public DatabaseInstance getDatabaseInstanceByID(Long id) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return getDatabaseInstanceByID(id, getDatabaseInstances());
	}
	
	/**
	 * Linear search of the given list; null when no instance has the ID.
	 */
	public DatabaseInstance getDatabaseInstanceByID(Long id, List<DatabaseInstance> instances) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		for(DatabaseInstance instance : instances) {
			if (instance.getId().equals(id)) {
				return instance;
			}
		}
		return null;
	}
	/**
	 * MySQL databases then SQL Server databases, each given this metadata object; there is no open
	 * check.
	 */
	public List<Database> getDatabases() {
		List<Database> databases = new ArrayList<Database>();
		List<MySQLDatabase> mysqlDatabases = DocStore.getList(diskSafePath, MySQLDatabase.class);
		List<SQLServerDatabase> sqlServerDatabases = DocStore.getList(diskSafePath, SQLServerDatabase.class);
		
		databases.addAll(mysqlDatabases);
		databases.addAll(sqlServerDatabases);
		for (Database db : databases) {
			db.setDiskSafeMetaData(this);
		}
		
		return databases;
	}	
	public List<DatabasePK> getDatabaseIDs(DatabaseInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<Database> databases = getDatabases();
		List<DatabasePK> ids = new ArrayList<DatabasePK>();
		for (Database database : databases) {
			if (database.getDatabaseInstanceID().equals(instance.getId())) {
				ids.add(database.getId());
			}
		}
		return ids;
	}
	/**
	 * The filter is trimmed and matched as a prefix, so an empty or blank filter matches every
	 * database of the instance; a null filter throws NullPointerException.
	 */
	public List<DatabasePK> getDatabaseIDsByNameFilter(DatabaseInstance instance, String nameFilter) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<Database> databases = getDatabases();
		List<DatabasePK> ids = new ArrayList<DatabasePK>();
		nameFilter = nameFilter.trim();
		for (Database database : databases) {
			if (database.getDatabaseInstanceID().equals(instance.getId()) && database.getName().startsWith(nameFilter)) {
				ids.add(database.getId());
			}
		}
		return ids;
	}
	public Database getDatabase(DatabasePK id, List<Database> databases) {
		for (Database db : databases) {
			if (db.getId().equals(id)) {
				return db;
			}
		}
		return null;
	}
	public Database getDatabase(DatabasePK id) {
		return getDatabase(id, getDatabases());
	}
	/**
	 * The instance map is built once and each component resolves its instance through it;
	 * components whose instance is missing are skipped.
	 */
	public List<VSSComponentDataPK> getVSSComponentDataIDs(VSSComponentInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<VSSComponentData> components = getVSSComponents();
		List<VSSComponentDataPK> ids = new ArrayList<VSSComponentDataPK>();
		Map<Long,VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
		for (VSSComponentData component : components) {
			VSSComponentInstance componentInstance = component.getComponentInstance(instanceMap);
			if (componentInstance!= null && componentInstance.equals(instance)) {
				ids.add(component.getID());
			}
		}
		return ids;
	}	
	/**
	 * Each component gets this metadata object, and the list is sorted by name.
	 */
	private List<VSSComponentData> getVSSComponents() {
		List<VSSComponentData> components = DocStore.getList(diskSafePath, VSSComponentData.class);
		for (VSSComponentData component : components) {
			component.setDiskSafeMetaData(this);
		}
		
		Collections.sort(components, new Comparator<VSSComponentData>() {
			public int compare(VSSComponentData o1, VSSComponentData o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		return components;
	}
	public VSSComponentData getVSSComponent(VSSComponentDataPK id) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<VSSComponentData> components = getVSSComponents();
		for (VSSComponentData component : components) {
			if (component.getID().equals(id)) {
				return component;
			}
		}
		return null;
	}
	/**
	 * Transaction wrapper around the Unsafe delete.
	 */
	private void deleteVSSComponentForInstance(final VSSComponentInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction tx = null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), VSSComponentData.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>() {

			public Void call() {
				deleteVSSComponentForInstanceUnsafe(instance);
				return null;
			}
			
		});
		
		
	}
	/**
	 * Expects the caller to hold a transaction on VSSComponentData. Walks backwards so removals do
	 * not shift unvisited entries, then writes the remaining list back.
	 */
	private void deleteVSSComponentForInstanceUnsafe(VSSComponentInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<VSSComponentData> data = getVSSComponents();
		for (int i = data.size() -1;i>=0; i--) {
			VSSComponentData note = data.get(i);
			if (note.getComponentInstance().getId().equals(instance.getId())) {
				data.remove(i);
			}
		}
		try {
			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), VSSComponentData.class, data);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}
	/**
	 * First database of the instance with exactly this name, or null.
	 */
	public Database getDatabase(DatabaseInstance dbInstance, String name) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<Database> databases = getDatabases();
		
		for (Database database : databases) {
			if (database.getDatabaseInstanceID().equals(dbInstance.getId()) && database.getName().equals(name)) {
				return database;
			}
		}
		return null;
	}
	/**
	 * Resolves instances through the map as getVSSComponentDataIDs does, plus an exact name match.
	 */
	public VSSComponentData getVSSComponentData(VSSComponentInstance instance, String name) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<VSSComponentData> components = getVSSComponents();
		Map<Long,VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
		for (VSSComponentData comp : components) {
			VSSComponentInstance componentInstance = comp.getComponentInstance(instanceMap);
			if (componentInstance != null && componentInstance.equals(instance) 
					&& comp.getName().equals(name)) {
				return comp;
			}
		}
		return null;
	}
	public List<Database> getDatabases(DatabaseInstance instance) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<Database> databases = getDatabases();
		List<Database> dbs = new ArrayList<Database>();
		for (Database db : databases) {
			if (db.getDatabaseInstanceID().equals(instance.getId())) {
				dbs.add(db);
			}
		}
		
		return dbs;
	}
	
	public List<VSSComponentData> getExchangeComponentsByInstance(VSSComponentInstance instance) {
		return getVSSComponentsByInstanceAndWriterName(instance, ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER);
	}
	
	/**
	 * Matched by instance and by writer name equal to writer.getValue().
	 */
	protected List<VSSComponentData> getVSSComponentsByInstanceAndWriterName(VSSComponentInstance instance, ComponentData.SupportedWriters writer) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		List<VSSComponentData> components = getVSSComponents();
		List<VSSComponentData> selectedComps = new ArrayList<VSSComponentData>();
		Map<Long,VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
		for (VSSComponentData comp : components) {
			VSSComponentInstance componentInstance = comp.getComponentInstance(instanceMap);
			if (componentInstance != null && componentInstance.equals(instance) 
				&& comp.getWriterName().equals(writer.getValue())) {
				selectedComps.add(comp);
			}
		}
		return selectedComps;
	}

	/**
	 * No open check; null when no instance has the ID.
	 */
	public VSSComponentInstance getVSSComponentInstance(Long id) {
		List<VSSComponentInstance> instances = getVSSComponentInstances();
		for (VSSComponentInstance instance : instances) {
			if (instance.getId().equals(id)) {
				return instance;
			}
		}
		return null;
	}
	

	/**
	 * Deletes ALL {@link DatabaseTableIndex} for a given list of  {@link DatabaseInstance}
	 */
	public void deleteDatabaseTableIndexes(final List<DatabaseInstance> instances) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction tx = null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), DatabaseTableIndex.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>(){
			public Void call() {
				// Inside the transaction all stored indexes are read, filtered against every given
				// instance, and written back as one list.
				List<DatabaseTableIndex> indexes = DocStore.getList(diskSafePath, DatabaseTableIndex.class);
				for (DatabaseInstance instance : instances) {
					// Backwards so removing an entry does not skip the next; each index gets this
					// metadata object before its key chain is followed to the instance ID.
					for (int i = indexes.size() - 1; i >= 0; i--) {
						DatabaseTableIndex index = indexes.get(i);
						index.setDiskSafeMetaData(DiskSafeMetaData.this);
						if (index.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
							indexes.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTableIndex.class, indexes);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}
	/**
	 * Deletes ALL {@link DatabaseTableTrigger} for a given list of  {@link DatabaseInstance}
	 */
	public void deleteDatabaseTableTriggers(final List<DatabaseInstance>instances) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		DocStoreClient client = DocStore.getClient();
		Transaction tx = null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), DatabaseTableTrigger.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>(){
			public Void call() {

				// Same read-filter-write pattern as the index delete, matched through the
				// trigger's table key to its database instance.
				List<DatabaseTableTrigger> triggers = DocStore.getList(diskSafePath, DatabaseTableTrigger.class);
				for (DatabaseInstance instance : instances) {
					for (int i = triggers.size() - 1; i >= 0; i--) {
						DatabaseTableTrigger trigger = triggers.get(i);
						trigger.setDiskSafeMetaData(DiskSafeMetaData.this);
						if (trigger.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
							triggers.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTableTrigger.class, triggers);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});

				
	}
	/**
	 * Deletes ALL {@link DatabaseStoredProcedure} for a given list of  {@link DatabaseInstance}
	 */
	public void deleteDatabaseStoredProcedures(final List<DatabaseInstance>instances) {
		if(!isOpen)throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		DocStoreClient client = DocStore.getClient();
		Transaction tx = null;
		try {
			tx = client.startTransaction(diskSafePath.getPath(), DatabaseStoredProcedure.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		tx.run(new Callable<Void>(){
			public Void call() {

				// Stored procedures hang off a database key directly, so the match is one level
				// shorter than for indexes and triggers.
				List<DatabaseStoredProcedure> storedProcedures = DocStore.getList(diskSafePath, DatabaseStoredProcedure.class);
				for (DatabaseInstance instance : instances) {
					for (int i = storedProcedures.size() - 1; i >= 0; i--) {
						DatabaseStoredProcedure sp = storedProcedures.get(i);
						sp.setDiskSafeMetaData(DiskSafeMetaData.this);
						if (sp.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
							storedProcedures.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseStoredProcedure.class, storedProcedures);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});

				
	}


	/**
	 * Removes views whose database belongs to any given instance, under a transaction on
	 * DatabaseView.
	 */
	public void deleteDatabaseViews(final List<DatabaseInstance> dbInstances)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		Transaction tx;
		try {
			DocStoreClient docStore = DocStore.getClient();
			tx = docStore.startTransaction(diskSafePath.getPath(), DatabaseView.class);
		} catch (RestException e1) {
			throw new RuntimeException(e1.getLocalizedMessage(),e1);
		}

		tx.run(new Callable<Void>() {
			@Override
			public Void call() {
				List DatabaseViews = DocStore.getList(diskSafePath, DatabaseView.class);
				for(DatabaseInstance inst : dbInstances)
				{
					for(int i=DatabaseViews.size()-1; i >= 0; i--)
					{
						DatabaseView d = (DatabaseView) DatabaseViews.get(i);
						d.setDiskSafeMetaData(DiskSafeMetaData.this);
						if(d.getId().getDatabaseID().getDatabaseInstanceID().equals(inst.getId()))
						{
							DatabaseViews.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseView.class, DatabaseViews);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}
	/**
	 * Same pattern for tables, under a transaction on DatabaseTable.
	 */
	public void deleteDatabaseTables(final List<DatabaseInstance> dbInstances)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		Transaction tx;
		try {
			DocStoreClient docStore = DocStore.getClient();
			tx = docStore.startTransaction(diskSafePath.getPath(), DatabaseTable.class);
		} catch (RestException e1) {
			throw new RuntimeException(e1.getLocalizedMessage(),e1);
		}

		tx.run(new Callable<Void>() {
			@Override
			public Void call() {
				List DatabaseTables = DocStore.getList(diskSafePath, DatabaseTable.class);
				for(DatabaseInstance inst : dbInstances)
				{
					for(int i=DatabaseTables.size()-1; i >= 0; i--)
					{
						DatabaseTable d = (DatabaseTable) DatabaseTables.get(i);
						d.setDiskSafeMetaData(DiskSafeMetaData.this);
						if(d.getId().getDatabaseID().getDatabaseInstanceID().equals(inst.getId()))
						{
							DatabaseTables.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTable.class, DatabaseTables);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}
	/**
	 * Instances are removed by equals rather than by ID.
	 */
	public void deleteDatabaseInstances(final List<DatabaseInstance> dbInstances)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		Transaction tx;
		try {
			DocStoreClient docStore = DocStore.getClient();
			tx = docStore.startTransaction(diskSafePath.getPath(), DatabaseInstance.class);
		} catch (RestException e1) {
			throw new RuntimeException(e1.getLocalizedMessage(),e1);
		}

		tx.run(new Callable<Void>() {
			@Override
			public Void call() {
				List DatabaseInstances = DocStore.getList(diskSafePath, DatabaseInstance.class);
				for(DatabaseInstance inst : dbInstances)
				{
					for(int i=DatabaseInstances.size()-1; i >= 0; i--)
					{
						if(((DatabaseInstance) DatabaseInstances.get(i)).equals(inst))
							DatabaseInstances.remove(i);
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseInstance.class, DatabaseInstances);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}

	/**
	 * Names of the instance's databases, in getDatabases order.
	 */
	public List<String> getDatabaseNames(DatabaseInstance instance) {
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<Database> databases = getDatabases(instance);
		List<String> databaseNames = new ArrayList<String>();
		for (Database database : databases) {
			databaseNames.add(database.getName());
		}
		return databaseNames;
	}


	/**
	 * Read from SQLite by the database key's string form; there is no open check, and failures
	 * become RuntimeException.
	 */
	public List<MySQLDatabaseTable> getMySQLDatabaseTables(Database db){
		try {
			return MetadataSQLiteWorker.getList(diskSafePath.getPath(), MySQLDatabaseTable.class, db.getId().toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public List<String> getMySQLTableNames(Database database)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<MySQLDatabaseTable> tables = getMySQLDatabaseTables(database);
		List<String> tableNames = new ArrayList<String>();
		for (DatabaseTable table : tables) {
			tableNames.add(table.getName());
		}
		return tableNames;
	}

	public List<DatabaseTablePK> getMySQLTableIDs(Database database){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<MySQLDatabaseTable> tables = getMySQLDatabaseTables(database);
		List<DatabaseTablePK> tableIDs = new ArrayList<DatabaseTablePK>();
		for (DatabaseTable table : tables) {
			tableIDs.add(table.getId());
		}
		return tableIDs;
	}

	/**
	 * Looked up by the table key and its database key, both as strings.
	 */
	public MySQLDatabaseTable getMySQLTable(DatabaseTablePK databaseTablePK){
		try {
			return MetadataSQLiteWorker.getItem(diskSafePath.getPath(), MySQLDatabaseTable.class, databaseTablePK.toString(), databaseTablePK.getDatabaseID().toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * Only MySQL views are read, each given this metadata object and copied into a list of the
     * base type.
     */
    private List<DatabaseView> getDatabaseViews(){
        List<MySQLDatabaseView> DatabaseViews = DocStore.getList(diskSafePath, MySQLDatabaseView.class);
        for(MySQLDatabaseView MysqlDatabaseView : DatabaseViews){
            MysqlDatabaseView.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseView>(DatabaseViews);
    }

    /**
     * Views whose database key equals the given database's ID.
     */
    public List<DatabaseViewPK> getViewIDs(Database database){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseView> views = getDatabaseViews();
        List<DatabaseViewPK> viewIDs = new ArrayList<DatabaseViewPK>();
        for (DatabaseView view : views) {
            if(view.getId().getDatabaseID().equals(database.getId())){
                viewIDs.add(view.getId());
            }
        }
        return viewIDs;
    }

    public DatabaseView getView(DatabaseViewPK id){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseView> views = getDatabaseViews();
        for (DatabaseView view : views) {
            if(view.getId().equals(id)){
                return view;
            }
        }
        return null;
    }

    public List<DatabaseView> getViews(Database database){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseView> views = getDatabaseViews();
        List<DatabaseView> viewsList = new ArrayList<DatabaseView>();
        for (DatabaseView view : views) {
            if(view.getId().getDatabaseID().equals(database.getId())){
                viewsList.add(view);
            }
        }
        return viewsList;
    }

    /**
     * Only MySQL stored procedures are read, each given this metadata object.
     */
    private List<DatabaseStoredProcedure> getDatabaseStoredProcedures(){
        List<MySQLDatabaseStoredProcedure> DatabaseStoredProcedures = DocStore.getList(diskSafePath, MySQLDatabaseStoredProcedure.class);
        for(MySQLDatabaseStoredProcedure MysqlDatabaseStoredProcedure : DatabaseStoredProcedures){
            MysqlDatabaseStoredProcedure.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseStoredProcedure>(DatabaseStoredProcedures);
    }

    public List<DatabaseStoredProcedurePK> getStoredProcedureIDs(Database database){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseStoredProcedure> sps = getDatabaseStoredProcedures();
        List<DatabaseStoredProcedurePK> spIDs = new ArrayList<DatabaseStoredProcedurePK>();
        for (DatabaseStoredProcedure sp : sps) {
            if(sp.getId().getDatabaseID().equals(database.getId())){
                spIDs.add(sp.getId());
            }
        }
        return spIDs;
    }

    public DatabaseStoredProcedure getStoredProcedure(DatabaseStoredProcedurePK id){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseStoredProcedure> sps = getDatabaseStoredProcedures();
        for (DatabaseStoredProcedure sp : sps) {
            if(sp.getId().equals(id)){
                return sp;
            }
        }
        return null;
    }

    public List<DatabaseStoredProcedure> getStoredProcedures(Database database){
        if(!isOpen)
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        List<DatabaseStoredProcedure> sps = getDatabaseStoredProcedures();
        List<DatabaseStoredProcedure> spsList = new ArrayList<DatabaseStoredProcedure>();
        for (DatabaseStoredProcedure sp : sps) {
            if(sp.getId().getDatabaseID().equals(database.getId())){
                spsList.add(sp);
            }
        }
        return spsList;
    }

	
	/**
	 * Public and without the open check; only MySQL constraints are read.
	 */
	public List<DatabaseTableConstraint> getDatabaseConstraints() {
        List<MySQLDatabaseTableConstraint> DatabaseConstraints = DocStore.getList(diskSafePath, MySQLDatabaseTableConstraint.class);
        for(MySQLDatabaseTableConstraint MysqlDatabaseTableConstraint : DatabaseConstraints){
            MysqlDatabaseTableConstraint.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseTableConstraint>(DatabaseConstraints);
	}
	/**
	 * Matched by the constraint's table using equals.
	 */
	public List<DatabaseTableConstraintPK> getConstraintIDs(DatabaseTable table)	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		List<DatabaseTableConstraintPK> idList = new ArrayList<DatabaseTableConstraintPK>();
		for(DatabaseTableConstraint c : constraints)
		{
			if(c.getTable().equals(table))
				idList.add(c.getId());
		}
		return idList;
	}
	public DatabaseTableConstraint getConstraint(DatabaseTableConstraintPK id){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		for(DatabaseTableConstraint c : constraints)
		{
			if(c.getId().equals(id))
				return c;
		}
		return null;
	}
	public List<DatabaseTableConstraint> getConstraints(DatabaseTable table)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		List<DatabaseTableConstraint> constraintList = new ArrayList<DatabaseTableConstraint>();
		for(DatabaseTableConstraint c : constraints)
		{
			if(c.getTable().equals(table))
				constraintList.add(c);
		}
		return constraintList;
	}
	
	
	/**
	 * MySQL indexes only, each given this metadata object.
	 */
	private List<DatabaseTableIndex> getDatabaseIndexes(){
        List<MySQLDatabaseTableIndex> DatabaseIndexes = DocStore.getList(diskSafePath, MySQLDatabaseTableIndex.class);
        for(MySQLDatabaseTableIndex MysqlDatabaseTableIndex : DatabaseIndexes){
            MysqlDatabaseTableIndex.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseTableIndex>(DatabaseIndexes);
	}
	public List<DatabaseTableIndexPK> getIndexIDs(DatabaseTable table)	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableIndex> indexes = getDatabaseIndexes();
		List<DatabaseTableIndexPK> idList = new ArrayList<DatabaseTableIndexPK>();
		for(DatabaseTableIndex c : indexes)
		{
			if(c.getTable().equals(table))
				idList.add(c.getId());
		}
		return idList;
	}
	public DatabaseTableIndex getIndex(DatabaseTableIndexPK id){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableIndex> indexes = getDatabaseIndexes();
		for(DatabaseTableIndex c : indexes)
		{
			if(c.getId().equals(id))
				return c;
		}
		return null;
	}
	public List<DatabaseTableIndex> getIndexes(DatabaseTable table)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableIndex> constraints = getDatabaseIndexes();
		List<DatabaseTableIndex> indexList = new ArrayList<DatabaseTableIndex>();
		for(DatabaseTableIndex c : constraints)
		{
			if(c.getTable().equals(table))
				indexList.add(c);
		}
		return indexList;
	}
	
	/**
	 * MySQL triggers only, each given this metadata object.
	 */
	private List<DatabaseTableTrigger> getDatabaseTriggers(){
        List<MySQLDatabaseTableTrigger> DatabaseTriggers = DocStore.getList(diskSafePath, MySQLDatabaseTableTrigger.class);
        for(MySQLDatabaseTableTrigger MysqlDatabaseTableTrigger : DatabaseTriggers){
            MysqlDatabaseTableTrigger.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseTableTrigger>(DatabaseTriggers);
	}
	public List<DatabaseTableTriggerPK> getTriggerIDs(DatabaseTable table)	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		List<DatabaseTableTriggerPK> idList = new ArrayList<DatabaseTableTriggerPK>();
		for(DatabaseTableTrigger t : triggers)
		{
			if(t.getTable().equals(table))
				idList.add(t.getId());
		}
		return idList;
	}
	public DatabaseTableTrigger getTrigger(DatabaseTableTriggerPK id){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		for(DatabaseTableTrigger t : triggers)
		{
			if(t.getId().equals(id))
				return t;
		}
		return null;
	}
	public List<DatabaseTableTrigger> getTriggers(DatabaseTable table)
	{
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		List<DatabaseTableTrigger> triggerList = new ArrayList<DatabaseTableTrigger>();
		for(DatabaseTableTrigger t : triggers)
		{
			if(t.getTable().equals(table))
				triggerList.add(t);
		}
		return triggerList;
	}
	/**
	 * Reads the partition sectors stored for the membership's recovery point in the device's block
	 * store and copies each into a DiskSector tied to that membership.
	 */
	public List<DiskSector> getDiskSectors(RecoveryPointMembership membership) throws BlockStoreException {
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		Rh rh = new Rh(this.diskSafePath, membership.getUniqueID());
		Rt pool = Ri.getInstance(this.isDedup());
		// Opened before the try, so a failure here has nothing to hand back; once open, the store
		// is returned in finally.
		Rs blockStore = pool.openOrCreateBlockStore(rh, null, -1);
		List<DiskSector> diskSectors = new ArrayList<DiskSector>();
		try{
			for (Ryb ryb : blockStore.getPartitionSectors(membership.getRecoveryPointID())) {
				DiskSector diskSector = new DiskSector();
				diskSector.setRecoveryPointMembership(membership);
				diskSector.setData(ryb.getData());
				diskSector.setSectorNum(ryb.getSectorNum());
				diskSectors.add(diskSector);
			}
		}finally{
			pool.returnBlockStore(rh, blockStore);
		}
		
		return diskSectors;
	}

	/**
	 * Same store access as getDiskSectors, without the open check; the sectors of the membership's
	 * recovery point are deleted.
	 */
	public void deleteDiskSectors(RecoveryPointMembership rpm) throws BlockStoreException {
		Rh rh = new Rh(this.diskSafePath, rpm.getUniqueID());
		Rt pool = Ri.getInstance(this.isDedup());
		Rs blockStore = pool.openOrCreateBlockStore(rh, null, -1);
		try{
			blockStore.deletePartitionSectors(rpm.getRecoveryPointID());
		}finally{
			pool.returnBlockStore(rh, blockStore);
		}
	}
	/**
	 * First entry of the EAO's COMPLETE memberships for the device, or null when it has none.
	 */
	public RecoveryPointMembership getMostRecentRecoveryPoint(Device device) {
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<RecoveryPointMembership> memberships = DiskSafeMetaDataEAOFactory.create(diskSafePath).getRecoveryPointMemberships(device.getUniqueID(), RecoveryPointMembership.MemberState.COMPLETE);
		if(memberships.size()>0)
			return memberships.get(0);
		else
			return null;
	}
	public ArchivePoint newArchivePoint(RecoveryPoint recoveryPoint, ArchivePoint.ArchiveType archiveType) {
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return eao.createArchivePoint(recoveryPoint,archiveType);
	}	
	/**
	 * A soft delete: the archive point stays stored as INACTIVE with the current time as
	 * deletedOn.
	 */
	public ArchivePoint deleteArchivePoint(ArchivePoint archivePoint){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		archivePoint.setState(ArchivePoint.ArchiveState.INACTIVE);
		archivePoint.setDeletedOn(new Date());
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		eao.updateArchivePoint(archivePoint);
		return archivePoint;
	}
	public ArchivePoint getArchivePoint(UUID archivePointID){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getArchivePoint(archivePointID);
	}	

	public List<ArchivePoint> getArchivePoints(){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getArchivePoints();
	}
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getArchivePoints(state);
	}
	public List<ArchivePoint> getArchivePoints(RecoveryPoint recoveryPoint){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getArchivePoints(recoveryPoint);
	}
	/**
	 * The point is resolved by ID first, and the archive points of that point are returned.
	 */
	public List<ArchivePoint> getArchivePoints(Long recoveryPointID){
		if(!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return eao.getArchivePoints(eao.getRecoveryPoint(recoveryPointID));
	}

	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType type) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(diskSafePath).getArchivePoints(type);
	}

	public Long getArchivePointCount() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(diskSafePath).getArchivePointCount();
	}

	public Long getArchivePointCount(Long recoveryPointID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return eao.getArchivePointCount(eao.getRecoveryPoint(recoveryPointID));
	}

	/**
	 * True when at least one archive point refers to the recovery point.
	 */
	public boolean isArchivedRecoveryPoint(Long recoveryPointID) {
		return getArchivePointCount(recoveryPointID) > 0;
	}

	/**
	 * Finds AVAILABLE points whose control panel data lists the user with content. The SQLite
	 * query matches keys ending in the user name, so results are filtered again on exact name,
	 * panel type and content flag.
	 */
	public List<RecoveryPoint> getRecoveryPointsForControlPanelUsername(MetadataControlPanelInstance.MetadataControlPanelType type, String username) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<Long> recoveryPointIDs = new ArrayList<Long>();
		try {
			// "%" + username works as a suffix pattern: "%bob" also matches "jimbob", which the
			// exact comparison below drops.
			List<MetadataControlPanelInstanceUserData> mcpiuds = MetadataSQLiteWorker.getListFuzzy(diskSafePath.getPath(),
					MetadataControlPanelInstanceUserData.class, "%" + username);

			for (MetadataControlPanelInstanceUserData mcpiud : mcpiuds) {
				if (mcpiud.getControlPanelType() == type && mcpiud.getId().getUsername().equals(username) && mcpiud.getHasContentsInRecoveryPoint()) {
					recoveryPointIDs.add(mcpiud.getControlPanelInstance().getId().getRecoveryPointID());
				}
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPoint> ret = eao.getRecoveryPointsForIDs(recoveryPointIDs);
		List<RecoveryPoint> availableRPs = new ArrayList<RecoveryPoint>();
		for (RecoveryPoint rp : ret) {
			if (RecoveryPoint.RecoveryPointState.AVAILABLE.equals(rp.getState())) {
				availableRPs.add(rp);
			}
		}
		return availableRPs;
	}

	/**
	 * Uses a cached controlPanelUserCount attribute when present; otherwise counts the stored
	 * point's users, sets that count as an attribute on the given rp and returns it. Example: 12
	 * users sets "12", which later calls parse.
	 */
	public Long getControlPanelUserCountForRecoveryPoint(RecoveryPoint rp) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		RecoveryPoint storedRP = DiskSafeMetaDataEAOFactory.create(diskSafePath).getRecoveryPoint(rp.getId());

		// The given point must exist in this disk safe, or IllegalArgumentException is thrown.
		if (storedRP == null) {
			throw new IllegalArgumentException("Invalid recovery point for this disk safe");
		}
		String value = rp.getAttributeValue("controlPanelUserCount");
		Long ret = 0L;
		if (value == null) {
			List<MetadataControlPanelInstanceUserData> mcpiuds = this.getControlPanelUsersForRecoveryPoint(storedRP);
			ret = Long.valueOf(mcpiuds.size());
			// caches for next time
			rp.setAttribute("controlPanelUserCount", ret.toString());
			return ret;
		}
		return Long.parseLong(value);
	}

	public void updateControlPanelUser(final MetadataControlPanelInstanceUserData temp) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstanceUserData> temps = new ArrayList<MetadataControlPanelInstanceUserData>();
		temps.add(temp);
		this.updateControlPanelUsers(temps);
	}

	/**
	 * All updates run in one SQLite worker; a failure becomes RuntimeException.
	 */
	public void updateControlPanelUsers(final List<MetadataControlPanelInstanceUserData> toUpdate) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				for (MetadataControlPanelInstanceUserData mcpiud : toUpdate) {
					updateItem(MetadataControlPanelInstanceUserData.class, mcpiud);
				}

				return null;
			}
		};
		try {
			worker.call();
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public List<MetadataControlPanelInstanceUserData> getControlPanelUsersForRecoveryPoint(RecoveryPoint rp) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			return MetadataSQLiteWorker.getList(diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, rp.getId().longValue());
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Filtered by recovery point ID and by the instance's string form.
	 */
	public List<MetadataControlPanelInstanceUserData> getControlPanelUsers(MetadataControlPanelInstance md, Long recoveryPointID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			return MetadataSQLiteWorker.getList(diskSafePath.getPath(),
					MetadataControlPanelInstanceUserData.class,
					recoveryPointID.longValue(),
					md.toString());
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Deletes each item inside one SQLite worker.
	 */
	public void deleteControlPanelInstanceUserData(final List<MetadataControlPanelInstanceUserData> mdcpiuds) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				for (MetadataControlPanelInstanceUserData mdcpiud : mdcpiuds) {
					deleteItem(MetadataControlPanelInstanceUserData.class, mdcpiud);
				}
				return null;
			}
		};
		try {
			worker.call();
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public void updateControlPanelInstance(final MetadataControlPanelInstance instance) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstance> instances = new ArrayList<MetadataControlPanelInstance>();
		instances.add(instance);
		this.updateControlPanelInstances(instances);
	}

	/**
	 * Reads the stored instances, combines them with the updates through DocStore.combineLists,
	 * and writes the result, all in one transaction.
	 */
	public void updateControlPanelInstances(final List<MetadataControlPanelInstance> toUpdate) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Transaction tx = null;
		DocStoreClient client = DocStore.getClient();
		try {
			tx = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}

		tx.run(new Callable<Void>() {

			@Override
			public Void call() {
				List<MetadataControlPanelInstance> currentControlPanelInstances = getControlPanelInstances();

				// Combine the stored instances with the updated ones.
				List<MetadataControlPanelInstance> combinedCPInstances = DocStore.combineLists(currentControlPanelInstances, toUpdate);

				try {
					DocStore.getClient()
							.updateDataByPath(
									diskSafePath.getPath(),
									MetadataControlPanelInstance.class,
									combinedCPInstances);
				}
				catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}

	/**
	 * No open check.
	 */
	public List<MetadataControlPanelInstance> getControlPanelInstances() {
		return DocStore.getList(diskSafePath, MetadataControlPanelInstance.class);
	}

	/**
	 * Transaction wrapper around the Unsafe delete.
	 */
	private void deleteControlPanelInstances(final Long recoveryPointID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Transaction tx = null;
		DocStoreClient client = DocStore.getClient();
		try {
			tx = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}

		tx.run(new Callable<Void>() {

			@Override
			public Void call() {
				deleteControlPanelInstancesUnsafe(recoveryPointID);
				return null;
			}
		});

	}

	/**
	 * Expects the MetadataControlPanelInstance transaction to be held; removes every instance of
	 * the point, walking backwards.
	 */
	private void deleteControlPanelInstancesUnsafe(Long recoveryPointID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstance> controlPanelInstances = getControlPanelInstances();
		for (int i = controlPanelInstances.size() - 1; i >= 0; i--) {
			MetadataControlPanelInstance mcpi = controlPanelInstances.get(i);
			if (mcpi.getId().getRecoveryPointID().equals(recoveryPointID)) {
				controlPanelInstances.remove(i);
			}
		}
		try {
			DocStore.getClient()
					.updateDataByPath(diskSafePath.getPath(),
							MetadataControlPanelInstance.class,
							controlPanelInstances);
		}
		catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public List<MetadataControlPanelInstance> getControlPanelInstances(RecoveryPoint recoveryPoint) {
		return getControlPanelInstances(getControlPanelInstances(), recoveryPoint);
	}

	/**
	 * Instances whose key carries the point's ID.
	 */
	public List<MetadataControlPanelInstance> getControlPanelInstances(List<MetadataControlPanelInstance> currentControlPanelInstances, RecoveryPoint recoveryPoint) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstance> ret = new ArrayList<MetadataControlPanelInstance>();
		for (MetadataControlPanelInstance mdcpi : currentControlPanelInstances) {
			if (mdcpi.getId().getRecoveryPointID().equals(recoveryPoint.getId())) {
				ret.add(mdcpi);
			}
		}
		return ret;
	}

	public List<UUID> getControlPanelInstanceIDs(MetadataControlPanelInstance.MetadataControlPanelType type, String virtuozzoContainerID) {
		return getControlPanelInstanceIDs(getControlPanelInstances(), type, virtuozzoContainerID);
	}

	/**
	 * A set removes duplicate instance IDs, so each appears once however many points hold it;
	 * order is not kept.
	 */
	public List<UUID> getControlPanelInstanceIDs(List<MetadataControlPanelInstance> currentControlPanelInstances, MetadataControlPanelInstance.MetadataControlPanelType type, String virtuozzoContainerID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Set<UUID> ret = new HashSet<UUID>();
		for (MetadataControlPanelInstance mdcpi : currentControlPanelInstances) {
			// Skip null entries
			if (mdcpi == null) {
				continue;
			}
			// Type compared with Objects.equals, container ID with GlobalUtil.isStringEqual.
			if (Objects.equals(mdcpi.getType(), type) && GlobalUtil.isStringEqual(mdcpi.getVirtuozzoContainerID(), virtuozzoContainerID)) {
				ret.add(mdcpi.getId().getInstanceID());
			}
		}
		return new ArrayList<UUID>(ret);
	}

	public MetadataControlPanelInstance getNewestControlPanelInstance(UUID instanceID) {
		return getNewestControlPanelInstance(getControlPanelInstances(), instanceID);
	}

	/**
	 * Newest by the creation date stored in the key. Entries with no ID or date are skipped; only
	 * strictly later dates replace the pick, so on a tie the earlier entry stays, and dates at or
	 * before the epoch are never picked.
	 */
	public MetadataControlPanelInstance getNewestControlPanelInstance(List<MetadataControlPanelInstance> currentCPInstances, UUID instanceID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if (currentCPInstances == null || currentCPInstances.isEmpty()) {
			return null;
		}
		MetadataControlPanelInstance ret = null;
		Date lastDate = new Date(0L);
		for (MetadataControlPanelInstance mdcpi : currentCPInstances) {
			if (mdcpi != null && mdcpi.getId() != null) {
				UUID currentInstanceID = mdcpi.getId().getInstanceID();
				if (currentInstanceID == null) {
					continue;
				}
				Date rpCreationDate = mdcpi.getId().getRecoveryPointCreatedOn();
				if (rpCreationDate == null) {
					continue;
				}
				if (currentInstanceID.equals(instanceID) && rpCreationDate.after(lastDate)) {
					ret = mdcpi;
					lastDate = rpCreationDate;
				}
			}
		}
		return ret;
	}

	/**
	 * Removes every stored instance equal to any given one, in one transaction.
	 */
	public void deleteControlPanelInstances(final List<MetadataControlPanelInstance> mdcpis) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Transaction tx = null;
		DocStoreClient client = DocStore.getClient();
		try {
			tx = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}

		tx.run(new Callable<Void>() {

			@Override
			public Void call() {
				List<MetadataControlPanelInstance> controlPanelInstances = getControlPanelInstances();
				for (MetadataControlPanelInstance mdcpi : mdcpis) {
					for (int i = controlPanelInstances.size() - 1; i >= 0; i--) {
						MetadataControlPanelInstance temp = controlPanelInstances.get(i);
						if (temp.equals(mdcpi)) {
							controlPanelInstances.remove(i);
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, controlPanelInstances);
				}
				catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});

	}

	public String getMergeRecoveryPointError(Long recoveryPointID) {
		return getMergeRecoveryPointError(recoveryPointID, getRecoveryPoints());
	}

	/**
	 * Null means the point can be merged; otherwise a message key says why not. A failed lookup
	 * returns that exception's key, and a point without a state returns the plain text below.
	 */
	public String getMergeRecoveryPointError(Long recoveryPointID, List<RecoveryPoint> recoveryPoints) {

		RecoveryPoint currentRP = null;
		try {
			currentRP = this.getRecoveryPoint(recoveryPointID.longValue(), recoveryPoints);
		}
		catch (MetaDataException e) {
			return e.getMsgKey();
		}
		if (currentRP != null && currentRP.getState() != null) {
			switch (currentRP.getState()) {
			case DELETED:
				return "Errors.Main.recovery-point-is-deleted";

			case DELETING:
				return "Errors.Main.recovery-point-is-deleting";

			case BACKINGUP:
				return "Errors.Main.recovery-point-is-backing-up";

			case LOCKED:
				return "Errors.Main.recovery-point-is-locked";
			default:
				// In the default branch a pending upload is checked first, then whether any
				// device's newest data lives in this point.
				if (currentRP.getAttribute("ltaUploadTaskId") != null) {
					return "Errors.Main.recovery-point-x-is-currently-being-archived";
				}
				for (RecoveryPointMembership rpm : getRecoveryPointMemberships(currentRP.getId())) {
					if (rpm.hasBlockStoreData()) {
						// A point that is the newest holder of block data for any of its devices
						// is refused.
						if (recoveryPointID.equals(currentRP.getNewestRecoveryPointIDbyDeviceID(rpm))) {
							return "Errors.Main.recovery-point-contains-newest-device-data";
						}
					}
				}
				return null;
			}
		}
		else {
			return "Invalid recovery point state";
		}
	}

	public List<DiskSafeAttribute> getAllAttributes() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return getAllAttributes(diskSafePath.getPath());
	}

	/**
	 * Static and without the open check, so it works with a bare path.
	 */
	public static List<DiskSafeAttribute> getAllAttributes(String diskSafePath) {
		return DocStore.getList(diskSafePath, DiskSafeAttribute.class);
	}

	public DiskSafeAttribute getAttribute(String attribute) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return getAttribute(getAllAttributes(), attribute);
	}

	public static DiskSafeAttribute getAttribute(String diskSafePath, String attribute) {
		return getAttribute(getAllAttributes(diskSafePath), attribute);
	}

	/**
	 * First attribute with the exact name; a null list or name returns null.
	 */
	public static DiskSafeAttribute getAttribute(List<DiskSafeAttribute> diskSafeAttributes, String attribute) {
		if (diskSafeAttributes == null || attribute == null) {
			return null;
		}
		for (DiskSafeAttribute dsa : diskSafeAttributes) {
			if (dsa.getAttribute().equals(attribute)) {
				return dsa;
			}
		}
		return null;
	}

	/**
	 * Same as passing null for the existing attribute.
	 */
	public DiskSafeAttribute setAttribute(String sourceAttribute, String value) {
		return setAttribute(null, sourceAttribute, value);
	}

	public DiskSafeAttribute setAttribute(DiskSafeAttribute attr, String attribute, String value) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return setAttribute(diskSafePath.getPath(), attr, attribute, value);
	}

	/**
	 * Updates the attribute in place when found, otherwise appends a new one, then writes the
	 * whole list back inside a transaction on DiskSafeAttribute; the stored object is returned.
	 */
	public static DiskSafeAttribute setAttribute(final String diskSafePath, final DiskSafeAttribute attr, final String attribute, final String value) {
		Transaction tx = null;
		DocStoreClient client = DocStore.getClient();
		try {
			tx = client.startTransaction(diskSafePath, DiskSafeAttribute.class);
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}

		return tx.run(new Callable<DiskSafeAttribute>() {

			@Override
			public DiskSafeAttribute call() {
				List<DiskSafeAttribute> attributes = getAllAttributes(diskSafePath);

				DiskSafeAttribute ret = null;
				for (DiskSafeAttribute dsa : attributes) {
					if (dsa.getAttribute().equals(attribute)) {
						dsa.setValue(value);
						ret = dsa;
						break;
					}
				}
				if (ret == null) {
					ret = new DiskSafeAttribute(attribute, value);
					attributes.add(ret);
				}
				try {
					DocStore.getClient()
							.updateDataByPath(diskSafePath,
									DiskSafeAttribute.class,
									attributes);
				}
				catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return ret;
			}
		});
	}

	/**
	 * Database and VSS instances go through their merge methods, which also assign IDs; other
	 * objects are merged by equals into the list for their class. A null object is ignored.
	 */
	public void persistObject(final Object obj) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if (obj instanceof DatabaseInstance) {
			mergeDatabaseInstance((DatabaseInstance)obj);
		}
		else if (obj instanceof VSSComponentInstance) {
			mergeVSSComponentInstance((VSSComponentInstance)obj);
		}
		else {
			if (obj == null) {
				return;
			}
			List<Object> toUpdate = new ArrayList<Object>();
			toUpdate.add(obj);
			persistAllAlike(toUpdate);
		}
	}

	/**
	 * Groups objects by exact runtime class and persists each group in its own transaction. Group
	 * order follows HashMap iteration, and a failure may leave earlier groups already written.
	 */
	public void persistAll(List<Object> objs) {
		Map<Class<?>, List<Object>> classedObjs = new HashMap<Class<?>, List<Object>>();
		// Group them by class.
		for (Object obj : objs) {
			Class<?> objClass = obj.getClass();
			if (!classedObjs.containsKey(objClass)) {
				classedObjs.put(objClass, new ArrayList<Object>());
			}
			classedObjs.get(objClass).add(obj);
		}
		// Now go through and persist them.
		for (Class<?> objClass : classedObjs.keySet()) {
			List<Object> toUpdate = classedObjs.get(objClass);
			persistAllAlike(toUpdate);
		}
	}

	/**
	 * The transaction and the stored list are chosen by the first object's class, so every object
	 * in the list must share that class.
	 */
	private void persistAllAlike(final List<Object> objs) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if (objs.size() == 0) {
			// No op.
			return;
		}
		Object obj = objs.get(0);
		Transaction tx = null;
		DocStoreClient client = DocStore.getClient();
		try {
			tx = client.startTransaction(diskSafePath.getPath(), obj.getClass());
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}

		tx.run(new Callable<Void>() {

			@Override
			public Void call() {
				doPersistAllAlike(objs);
				return null;
			}
		});
	}

	/**
	 * Merges objs into the stored list for their class and writes it back: stored entries equal to
	 * a new object are replaced by it, the rest keep their place, and unmatched new objects are
	 * appended.
	 */
	private void doPersistAllAlike(List<Object> objs) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if (objs.size() == 0) {
			// No op.
			return;
		}
		Object obj = objs.get(0);
		try {
			List<?> currentData = null;

			try {
				currentData = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), obj.getClass());
			}
			catch (RestException e) {
				// A 404 means nothing of this class is stored yet, so everything is appended.
				if (e.getResposnseCode() == 404) {
					currentData = new ArrayList<Object>();
				}
				else {
					throw e;
				}
			}
			// Merge: stored entries are replaced by equal new ones
			List<Object> mergedList = new ArrayList<Object>();
			for (Object cur : currentData) {
				boolean inNew = false;
				// Example: stored [a, b] and new [b2, c] with b2 equal to b give [a, b2, c]. If
				// two new objects equal the same stored entry, both are written in its place.
				for (Object newer : objs) {
					if (newer.equals(cur)) {
						mergedList.add(newer);
						inNew = true;
					}
				}
				if (!inNew) {
					mergedList.add(cur);
				}
			}
			// Add new objects not already in the merged list
			for (Object newer : objs) {
				boolean inCurrent = false;
				for (Object current : mergedList) {
					if (current.equals(newer)) {
						inCurrent = true;
						break;
					}
				}
				if (!inCurrent) {
					mergedList.add(newer);
				}
			}

			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), obj.getClass(), mergedList);
		}
		catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}
	}

	/**
	 * Same dispatch as persistObject, returning the given object itself.
	 */
	public Object mergeObject(Object obj) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if (obj instanceof DatabaseInstance) {
			mergeDatabaseInstance((DatabaseInstance)obj);
			return obj;
		}
		else if (obj instanceof VSSComponentInstance) {
			mergeVSSComponentInstance((VSSComponentInstance)obj);
			return obj;
		}
		else {
			if (obj == null) {
				return obj;
			}
			List<Object> newObjects = new ArrayList<Object>();
			newObjects.add(obj);
			persistAllAlike(newObjects);
			return obj;
		}
	}
	
	
	
	public void refreshObject( Object dataObject ) {

		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if( dataObject == null ) {
			return;
		}
		
		try {
			List<?> list = ( List<?> )DocStore.getClient().getDataListByPath( this.diskSafePath.getPath(), dataObject.getClass() );
			Iterator<?> it = list.iterator();
			while( it.hasNext() ) {
				Object object = it.next();
				if( object.equals( dataObject )){
					dataObject = object;
					break;
				}
			}
		}catch( RestException ce ){	
			throw new RuntimeException(ce.getLocalizedMessage(),ce);
		}
	}
	
	/**
	 * No open check; SQLite exceptions reach the caller unwrapped.
	 */
	public void saveMySQLDatabaseTables( List<MySQLDatabaseTable> dbList ) throws Exception {
		MetadataSQLiteWorker.insertItems( this.diskSafePath.getPath(), MySQLDatabaseTable.class, dbList );	
	}
	
	public void saveMySQLDatabaseTable( MySQLDatabaseTable db ) throws Exception {
		MetadataSQLiteWorker.insertItem( this.diskSafePath.getPath(), MySQLDatabaseTable.class, db );
	}
	
	/**
	 * A null key leaves the current cipher as it is; any other key replaces it through
	 * Rob.getBlockCipher.
	 */
	public void setupCipher( EncryptionKey encryptionKey ) throws MetaDataException {
		if( encryptionKey == null ){
			return;
		}
	
		try {
			this.blockStoreCipher = Rob.getBlockCipher( encryptionKey.getCipherKeyType(), encryptionKey.getCipherKeyValue() );
		} catch (BlockStoreException e) {
			throw new MetaDataException( e, "Messages.Metadata.failed-to-setup-disksafe-cipher" );
		} 
	}
	/**
	 * Restores password access from a known key: the key is first checked against this disk safe,
	 * then wrapped under a key built from filePassword with the stored hash type, salt and IV, and
	 * the new wrapped key and checksum are saved.
	 */
	public void recoverEncryptionKey(EncryptionKey encryptionKey, String filePassword) throws MetaDataException {
		checkEncryptionKey(encryptionKey);
		Rzb passwordCipher;
		try {
			passwordCipher = Rzb.build( this.passwordHashType, this.passwordSalt, filePassword);
		} catch (BlockStoreException e) {
			throw new MetaDataException(e, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
		}
		try {
			byte clearKey[] = encryptionKey.getCipherKeyValue();
			byte encryptedKey[] = passwordCipher.encryptKey( this.encryptionKeyIV, clearKey);
			byte []checksum = passwordCipher.getPasswordChecksum();
			this.encryptedKey = encryptedKey;
			this.passwordChecksum = checksum;
			saveChanges();
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e, "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
		}
		
	}
	

	
	/**
	 * Transaction wrapper around the Unsafe delete.
	 */
	public void deleteRecoveryPointAttributes( final Long recoveryPointID ) {
		
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		try {
			Transaction trans = DocStore.getClient().startTransaction( this.diskSafePath.getPath(), RecoveryPointAttribute.class );
			trans.run( new Callable<Void>(){
				@Override
				public Void  call() {
					deleteRecoveryPointAttributesUnsafe( recoveryPointID );
					return null;
				}
			});
		} catch( RestException ce ){
			throw new RuntimeException( ce.getLocalizedMessage(), ce );
		}
	
	}
	
	/**
	 * Drops archive points of the given point, and also any with no recovery point ID, and writes
	 * the rest back. No transaction is started here; deleteAssociatedRecoveryPointEntities calls
	 * it while holding the ArchivePoint transaction.
	 */
	public void deleteArchivePoint( final Long recoveryPointID ) {
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<ArchivePoint> list = DocStore.getList(this.diskSafePath, ArchivePoint.class);
		Iterator<ArchivePoint> it = list.iterator();
		while( it.hasNext() ){
			ArchivePoint archivePoint = it.next();
			if( archivePoint.getRecoveryPointID() == null || archivePoint.getRecoveryPointID().equals( recoveryPointID ) ) {
				it.remove();
			}
		}
		try {
			DocStore.getClient().updateDataByPath( this.diskSafePath.getPath(), ArchivePoint.class, list );
		} catch (RestException e) {
			throw new RuntimeException( e.getLocalizedMessage(), e );
		}
		
	}
	/**
	 * Expects the RecoveryPointAttribute transaction to be held. The two LTA aux-data attributes
	 * are kept unless the disk safe is a replica, whose flag attribute must read "true", ignoring
	 * case.
	 */
	public void deleteRecoveryPointAttributesUnsafe( final Long recoveryPointID ) {
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		//-- Determine if this is a replication
		DiskSafeAttribute diskSafeAttribute = this.getAttribute( "replicaFlagEnalbed" );
		boolean isReplication = diskSafeAttribute != null && "true".equalsIgnoreCase( diskSafeAttribute.getValue() );
		
		List<RecoveryPointAttribute> recoveryPointAttributes = DocStore.getList(this.diskSafePath, RecoveryPointAttribute.class);
		List<RecoveryPointAttribute> deleteList = new ArrayList<RecoveryPointAttribute>();
		//-- Remove all RecoveryPointAttributes for recoverypoint 
		for( RecoveryPointAttribute recoveryPointAttribute : recoveryPointAttributes ){
			if( recoveryPointAttribute.getRecoveryPointID().equals( recoveryPointID ) ) {
				
				// Example: on a non-replica, a point with ltaUploadAuxData and CreatedFrom keeps
				// only ltaUploadAuxData; on a replica both go.
				if( ( !isReplication ) && ( 
						"ltaDownloadAuxData".equals( recoveryPointAttribute.getMapKey() ) ||
						"ltaUploadAuxData".equals( recoveryPointAttribute.getMapKey() ) ) ) {
					//-- Skip deletion of this key
				}else {
					//-- Delete the Attribute
					deleteList.add( recoveryPointAttribute );
				}
			}
		}
		recoveryPointAttributes.removeAll( deleteList );
		try {
			DocStore.getClient().updateDataByPath( this.diskSafePath.getPath(), RecoveryPointAttribute.class, recoveryPointAttributes );
		}catch( RestException ce ){
			throw new RuntimeException( ce.getLocalizedMessage(), ce );
		}
	}
	/**
	 * Attributes keyed by the device's string form.
	 */
	public List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes( RecoveryPointDevice device	) {
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			return MetadataSQLiteWorker.getList( diskSafePath.getPath(), RecoveryPointDeviceAttribute.class, device.toString() );
		} catch (Exception e) {
			throw new RuntimeException( e.getLocalizedMessage(), e );
		}
	}
	private List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes( Long recoveryPointId ) {
		try {
			return MetadataSQLiteWorker.getList( diskSafePath.getPath(), RecoveryPointDeviceAttribute.class, recoveryPointId.longValue() );
		} catch (Exception e) {
			throw new RuntimeException( e.getLocalizedMessage(), e );
		}
	}
	
	public Map<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes( RecoveryPoint recoveryPoint ) throws MetaDataException {

		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}	
		return getAllRecoveryPointDevicesAndAttributes( recoveryPoint.getId() );

	}
	
	/**
	 * Groups a point's device attributes by device, relying on RecoveryPointDevice equality and
	 * hash codes.
	 */
	public Map<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes( Long recoveryPointId ) throws MetaDataException {
		
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Map<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> map  = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
		List<RecoveryPointDeviceAttribute> list = getRecoveryPointDeviceAttributes( recoveryPointId );
		for( RecoveryPointDeviceAttribute attr : list ){
			if( !map.containsKey( attr.getRecoveryPointDevice() ) ) {
				map.put( attr.getRecoveryPointDevice(), new ArrayList<RecoveryPointDeviceAttribute>() );
			}
			List<RecoveryPointDeviceAttribute> objectList = map.get( attr.getRecoveryPointDevice() );
			objectList.add( attr );
		}
		return map;
	}
	
	/**
	 * Prefers a device with at least one mount point, otherwise the first match; null when nothing
	 * matches.
	 */
	public RecoveryPointDevice getRecoveryPointDeviceForMembership( RecoveryPointMembership membership ) throws MetaDataException {
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<RecoveryPointDevice> recoveryPointDevices = getRecoveryPointDevicesForUniqueId( membership.getRecoveryPointID(), membership.getUniqueID() );
		if( recoveryPointDevices.size() == 0 ) {
			return null;
		}
		
		for( RecoveryPointDevice device : recoveryPointDevices ){
			FileSystemProperties fileSystemProperties = device.getLastFileSystemProperties();
			if( fileSystemProperties != null && fileSystemProperties.getMountPointsList().size() > 0 ){
				return device;
			}
		}
		/*
		 * No Devices with mountpoint properties found.. just return first device
		 */
		return recoveryPointDevices.get( 0 );
	}
	
	public List<RecoveryPointDevice> getRecoveryPointDevicesForUniqueId( long recoveryPointID, String uniqueID ) throws MetaDataException {
		
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<RecoveryPointDevice> recoveryPointDevices = getRecoveryPointDevices();
		List<RecoveryPointDevice> resultList = new ArrayList<RecoveryPointDevice>();
		for( RecoveryPointDevice device : recoveryPointDevices ){
			// Entries with point ID -1 or no unique ID are skipped.
			if( device.getRecoveryPointID().equals( -1L ) == false && device.getUniqueID() != null && device.getRecoveryPointID().equals( recoveryPointID ) && device.getUniqueID().equals( uniqueID ) ) {
				resultList.add( device );
			}
		}
		
		return resultList;
	}
	
	private List<RecoveryPointDevice> getRecoveryPointDevices( ) {
		return DocStore.getList(diskSafePath, RecoveryPointDevice.class);
	}
	
	
	private List<RecoveryPointDevice> getRecoveryPointDevices( final Long recoveryPointId	) {
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> recoveryPointDevices = getRecoveryPointDevices();
		List<RecoveryPointDevice> result = new ArrayList<RecoveryPointDevice>();
		for( RecoveryPointDevice recoveryPointDevice : recoveryPointDevices ){
			if( recoveryPointDevice.getRecoveryPointID().equals( recoveryPointId ) ){
				result.add( recoveryPointDevice );
			}
		}
		return result;
	}
	
	/**
	 * Transaction wrapper around the Unsafe delete.
	 */
	private void deleteRecoveryPointDevices(	final Long recoveryPointId	) {	
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		try {
			Transaction trans = DocStore.getClient().startTransaction( this.diskSafePath.getPath(), RecoveryPointDevice.class );
			trans.run( new Callable<Void>(){
				@Override
				public Void  call() {
					deleteRecoveryPointDevicesUnsafe( recoveryPointId );
					return null;
				}
			});
		} catch( RestException ce ){
			throw new RuntimeException( ce.getLocalizedMessage(), ce );
		}
	}
	
	/**
	 * Expects the RecoveryPointDevice transaction to be held; removes all devices of the point,
	 * walking backwards.
	 */
	private void deleteRecoveryPointDevicesUnsafe(	final Long recoveryPointId	) {	
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<RecoveryPointDevice> recoveryPointDevices = getRecoveryPointDevices();
		for( int i = recoveryPointDevices.size() - 1 ; i >= 0 ; i-- ){
			RecoveryPointDevice recoveryPointDevice = recoveryPointDevices.get( i );
			if( recoveryPointDevice.getRecoveryPointID().equals( recoveryPointId ) ){
				recoveryPointDevices.remove( i );
			}
		}
		
		try {
			DocStore.getClient().updateDataByPath( this.diskSafePath.getPath(), RecoveryPointDevice.class, recoveryPointDevices );
		} catch( Exception ce ){
			throw new RuntimeException( ce.getLocalizedMessage(), ce );
		}
	}
	
	/**
	 * Memberships whose content is GPT or MBR.
	 */
	public List<RecoveryPointMembership> getPartitionTableMembers(Long recoveryPointID) throws MetaDataException{
		List<RecoveryPointMembership> allMembersList = getRecoveryPointMemberships( recoveryPointID );
		List<RecoveryPointMembership> resultList = new ArrayList<RecoveryPointMembership>();
		for( RecoveryPointMembership membership : allMembersList ){
			Device.ContentType contentType = membership.getContentType();
			if( contentType == Device.ContentType.GPT || contentType == Device.ContentType.MBR ){
				resultList.add( membership );
			}
		}
		return resultList;
	}
	
	/**
	 * One Filesystem per filesystem membership. When no stored device exists, one is built from
	 * the membership and gets no attributes; state and backup type always come from the
	 * membership.
	 */
	public List<Filesystem> getFilesystems(Long recoveryPointID) throws MetaDataException{
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<Filesystem> resultList = new ArrayList<Filesystem>();
	
		for( RecoveryPointMembership membership : getRecoveryPointMemberships( recoveryPointID ) ){
			if( membership.getContentType().isFileSystemContentType() ){
				RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership( membership );
				Collection<RecoveryPointDeviceAttribute> rpda = new ArrayList<RecoveryPointDeviceAttribute>();
				if( rpd == null ){
					rpd = new RecoveryPointDevice( membership );
				}else{
					List<RecoveryPointDeviceAttribute> dataList = getRecoveryPointDeviceAttributes( rpd );
					rpda.addAll( dataList );
				}
				rpd.setState(membership.getState() );
				rpd.setBackupType(membership.getBackupType());
				Filesystem fs = new Filesystem( rpd );
				
				decorateRecoveryPointDevice( fs, rpda );
				resultList.add( fs );
			}
			
		}
		
		return resultList;
		
	}
	
	/**
	 * Copies only the first devmapper-name attribute onto the decorator; null or empty input is
	 * ignored.
	 */
	protected void decorateRecoveryPointDevice( BaseRecoveryPointDeviceDecorator deviceDecorator, Collection<RecoveryPointDeviceAttribute> rpda ){
		if( deviceDecorator == null || rpda == null || rpda.isEmpty() ){
			return;
		}
		
		RecoveryPointDeviceAttribute attrs[] = rpda.toArray( new RecoveryPointDeviceAttribute[0] );
		for( int i = 0; i < attrs.length; i++ ){
			if( "recoveryPointDeviceDevMapperName".equals( attrs[i].getAttributeName() ) ){
				deviceDecorator.setDevMapperName( attrs[i].getAttributeValue() );
				break;
			}
		}

	}

	/**
	 * Builds one PartitionTable per GPT or MBR membership, parsing its stored sectors. A parse
	 * failure is logged and the table is still returned without entries; a block-store failure
	 * aborts the whole call.
	 */
	public List<PartitionTable> getPartitionTables( Long recoveryPointID	) throws MetaDataException {		
		if( !isOpen ){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		debug.debug("DiskSafeMetaData: getPartitionTables: recovery point " + recoveryPointID );
		
		
		List<PartitionTable> resultList = new ArrayList<PartitionTable>();
		for( RecoveryPointMembership membership : getPartitionTableMembers( recoveryPointID ) ){
			RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership( membership );
			Collection<RecoveryPointDeviceAttribute> rpda = new ArrayList<RecoveryPointDeviceAttribute>();
			if( rpd == null ){
				debug.debug("DiskSafeMetaData: getPartitionTables: No RecoveryPointDevice found for " + membership.getUniqueID()+" in recovery point #"+ recoveryPointID);
				rpd = new RecoveryPointDevice( membership.getRecoveryPoint(), membership.getDevice() );
			}else{
				List<RecoveryPointDeviceAttribute> dataList = getRecoveryPointDeviceAttributes( rpd );
				rpda.addAll( dataList );
			}

			PartitionTable parititonTable = new PartitionTable( rpd );
			decorateRecoveryPointDevice( parititonTable, rpda );
			DiskInfo lastDiskInfo = membership.getLastDiskInfo();
			
			// The last disk info's sector size is what MapSectorReader receives as its interval.
			int checksumInterval = lastDiskInfo.getSectorSize();
			
			Map<Long,byte[]> sectorMap = new HashMap<Long,byte[]>();
			try {
				for( DiskSector sector : getDiskSectors( membership ) ){
					sectorMap.put( sector.getSectorNum(), sector.getData() );
				}
			} catch (BlockStoreException e) {
				throw new MetaDataException( e );
			}

			MapSectorReader mapSectorReader = new MapSectorReader( sectorMap, checksumInterval );
	
			try {
				IPartitionTable pt = com.dalralin.util.partitiontable.PartitionTable.parsePartitionTable( mapSectorReader );
				if( pt != null ){
					parititonTable.setPartitionFormat( pt.getPartitionFormat() );
					parititonTable.getPartitionTableEntries().addAll( pt.getAllValidEntries() );
				}
			} catch (IOException e) {
				logger.error( e, "Errors.Main.failed-to-read-partition-tables-for-device-x-from-recovery-point-y", 
						membership.getLastDevicePath(), recoveryPointID				);
			}
			resultList.add( parititonTable );
		}
		return resultList;
	}
	
	/**
	 * Assembles software RAID arrays from device attributes: array devices carry array settings,
	 * member devices name their array's device path. Arrays are keyed by device path, so members
	 * seen before their array get a placeholder that is filled in later.
	 */
	public List<SoftwareRAIDArray> getSoftwareRAIDArrays( Long recoveryPointID ) throws MetaDataException {
		 Map<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> map = getAllRecoveryPointDevicesAndAttributes( recoveryPointID );
		 Map<String,SoftwareRAIDArray> resultMap = new HashMap<String,SoftwareRAIDArray>();
		 Iterator<Map.Entry<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>>> it = map.entrySet().iterator();
		 
		 while( it.hasNext() ) {
			 Map.Entry<RecoveryPointDevice,List<RecoveryPointDeviceAttribute>> entry = it.next();
			 RecoveryPointDevice recoveryPointDevice = entry.getKey();
			 List<RecoveryPointDeviceAttribute> attributes = entry.getValue();
			 boolean isArray = false;
			 boolean isArrayDevice = false;
			 Map<String,String> attrMap = convertToMap( attributes );
			 // The first recognised key decides the role, and HashMap iteration order decides
			 // which key comes first.
			 for( String key : attrMap.keySet() ){
				 if( MDArrayAttribute.fromDataKey( key ) != null ){
					isArray = true;
					break;
				 }else if( MDDeviceAttribute.fromDataKey( key ) != null ){
					isArrayDevice = true;
					break;
				 }
			 }
			 if( isArray ){
				 // An array seen for the first time creates its entry; otherwise the device is
				 // attached to the placeholder a member created.
				 if( !resultMap.containsKey( recoveryPointDevice.getDevicePath() ) ){
					 resultMap.put( recoveryPointDevice.getDevicePath(), new SoftwareRAIDArray( recoveryPointDevice ) );
				 }else{ //otherwise attach this device to the array already created for its path
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setRecoveryPointDevice( recoveryPointDevice );
				 }
				 decorateRecoveryPointDevice(resultMap.get( recoveryPointDevice.getDevicePath() ), attributes );
				 if( attrMap.containsKey( MDArrayAttribute.NUM_DEVICES.getDataKey() ) ){					 
					 // Numbers go through Integer.parseInt and the RAID level through
					 // RaidLevel.valueOf, so a malformed stored value throws.
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setNumDevices( Integer.parseInt( attrMap.get( MDArrayAttribute.NUM_DEVICES.getDataKey() ) ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.RAID_LEVEL.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setRaidLevel( RaidLevel.valueOf( attrMap.get( MDArrayAttribute.RAID_LEVEL.getDataKey() ) ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.CHUNK_SIZE.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setChunkSize( Integer.parseInt( attrMap.get( MDArrayAttribute.CHUNK_SIZE.getDataKey() ) ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.LAYOUT.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setLayout( attrMap.get( MDArrayAttribute.LAYOUT.getDataKey() ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.MAJOR_VERSION.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setMajorVersion( Integer.parseInt( attrMap.get( MDArrayAttribute.MAJOR_VERSION.getDataKey() ) ) );				 
				 }
				 if( attrMap.containsKey( MDArrayAttribute.MINOR_VERSION.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setMinorVersion( Integer.parseInt( attrMap.get( MDArrayAttribute.MINOR_VERSION.getDataKey() ) ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.PATCH_VERSION.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setPatchVersion( Integer.parseInt( attrMap.get( MDArrayAttribute.PATCH_VERSION.getDataKey() ) ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.UUID.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setUuid( attrMap.get(MDArrayAttribute.UUID.getDataKey() ) );
				 }
				 if( attrMap.containsKey( MDArrayAttribute.NAME.getDataKey() ) ){
					 resultMap.get( recoveryPointDevice.getDevicePath() ).setName( attrMap.get( MDArrayAttribute.NAME.getDataKey() ) );
				 }
			 }else if( isArrayDevice ) {
				 //member of an array; register it under the array's device path
				 String arrayDevicePath = attrMap.get( MDDeviceAttribute.ARRAY_DEVICE_PATH.getDataKey() );
				 // Members without an array path are dropped, and members whose content type is
				 // neither MD_SUBDEVICE nor MD_SUBDEVICE_SPARE are not listed.
				 if( arrayDevicePath != null ){
					 if( !resultMap.containsKey( arrayDevicePath ) ) {
						 resultMap.put( arrayDevicePath, new SoftwareRAIDArray( null ) );
					 }
					 if( Device.ContentType.MD_SUBDEVICE.equals( recoveryPointDevice.getContentType() ) ){
						 //Legit device
						 resultMap.get( arrayDevicePath ).getActiveMembers().add( recoveryPointDevice );
					 }else if( Device.ContentType.MD_SUBDEVICE_SPARE.equals( recoveryPointDevice.getContentType() ) ){
						 //spare device					 
						 resultMap.get( arrayDevicePath ).getSpareMembers().add( recoveryPointDevice );
					 }
				 }
			 }
		 }

		 
		return new ArrayList<SoftwareRAIDArray>( resultMap.values() );
		
	}

	/**
	 * Groups physical volumes by their VG name attribute, logical volumes by the same attribute,
	 * and volume group devices by device path, then returns all groups.
	 */
	public List<LVMVolumeGroup> getLVMVolumeGroups(Long recoveryPointID) throws MetaDataException {
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> results = this.getAllRecoveryPointDevicesAndAttributes(recoveryPointID);
		Map<String, LVMVolumeGroup> volumeGroupMap = new HashMap<String, LVMVolumeGroup>();
		List<RecoveryPointDevice> unassigned = new ArrayList<RecoveryPointDevice>();

		for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : results.entrySet()) {
			RecoveryPointDevice dev = entry.getKey();

			Map<String, String> values = convertToMap(entry.getValue());
			// A physical volume is recognised by its UUID key; one without a VG name is placed in
			// no group.
			if (values.keySet().contains(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
				if (values.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {

					String vgName = values.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if (!volumeGroupMap.containsKey(vgName)) {
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getPhysicalVolumes().add(dev);
				} else {
					unassigned.add(dev);
				}
			} else if (values.keySet().contains(LVMLogicalVolumeAttribute.UUID.getDataKey())) {
				if (values.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
					String vgName = values.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if (!volumeGroupMap.containsKey(vgName)) {
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getLogicalVolumes().add(dev);
				}
			} else if (values.keySet().contains(LVMVolumeGroupAttribute.UUID.getDataKey())) {
				// Groups from volume group devices are keyed by device path, while groups from
				// volumes use the VG name; the two share an entry only when the strings are equal.
				if (!volumeGroupMap.containsKey(dev.getDevicePath())) {
					volumeGroupMap.put(dev.getDevicePath(), new LVMVolumeGroup(dev.getDevicePath(), dev));
				} else {
					volumeGroupMap.get(dev.getDevicePath()).setRecoveryPointDevice(dev);
				}
				decorateRecoveryPointDevice(volumeGroupMap.get(dev.getDevicePath()), entry.getValue());

				if (values.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey())) {
					volumeGroupMap.get(dev.getDevicePath()).setAttributes(values.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey()));
				}
				if (values.containsKey(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())) {
					// Values are parsed with Long.valueOf and Integer.valueOf, so malformed stored
					// values throw.
					volumeGroupMap.get(dev.getDevicePath()).setSize(Long.valueOf(values.get(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())));
				}
				if (values.containsKey(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())) {
					volumeGroupMap.get(dev.getDevicePath()).setPvCount(Integer.valueOf(values.get(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())));
				}
				if (values.containsKey(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())) {
					volumeGroupMap.get(dev.getDevicePath()).setLvCount(Integer.valueOf(values.get(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())));
				}
			}
		}

		return new ArrayList<LVMVolumeGroup>(volumeGroupMap.values());
	}

	/**
	 * Devices of the point whose content type is SWAP.
	 */
	public List<RecoveryPointDevice> getSwapDevices(Long recoveryPointID) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> internalResults = getRecoveryPointDevices(recoveryPointID);
		List<RecoveryPointDevice> results = new ArrayList<RecoveryPointDevice>();

		for(RecoveryPointDevice device : internalResults) {
			if(device.getContentType() == Device.ContentType.SWAP) {
				results.add(device);
			}
		}

		return results;
	}

	/**
	 * Duplicate attribute names keep the last value in list order.
	 */
	public static Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> list) {
		Map<String, String> results = new HashMap<String, String>();
		for (RecoveryPointDeviceAttribute att : list) {
			results.put(att.getAttributeName(), att.getAttributeValue());
		}
		return results;
	}

	/**
	 * SQLite lookup scoped by point ID and the given ID.
	 */
	private List<VssXMLDoc> getVSSXMLBlocks(String id, RecoveryPoint recoveryPoint) {
		try {
			return MetadataSQLiteWorker.getList(diskSafePath.getPath(), recoveryPoint.getId(), VssXMLDoc.class, id);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Long getVSSXMLBlockCount(String id, RecoveryPoint recoveryPoint) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return (long) getVSSXMLBlocks(id, recoveryPoint).size();
	}

	public List<VssXMLDocPK> getVSSXMLBlockList(String id, RecoveryPoint recoveryPoint) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VssXMLDoc> docs = getVSSXMLBlocks(id, recoveryPoint);
		List<VssXMLDocPK> ids = new ArrayList<VssXMLDocPK>();
		for(VssXMLDoc doc : docs) {
			ids.add(doc.getId());
		}
		return ids;
	}

	public VssXMLDoc getVSSXMLBlockByID(VssXMLDocPK pk) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			return MetadataSQLiteWorker.getItem(diskSafePath.getPath(), pk.getRecoveryPointID(), VssXMLDoc.class, pk.toString(), pk.getVssSnapShotID());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void saveVssXMLDoc(VssXMLDoc doc) {
		try {
			MetadataSQLiteWorker.insertItem(diskSafePath.getPath(), VssXMLDoc.class, doc);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Keyed by instance ID; there is no open check.
	 */
	public Map<Long, VSSComponentInstance> getVSSComponentInstancesMap() {
		Map<Long, VSSComponentInstance> results = new HashMap<Long, VSSComponentInstance>();
		for(VSSComponentInstance c : DocStore.getList(diskSafePath, VSSComponentInstance.class)) {
			results.put(c.getId(), c);
		}
		return results;
	}
	
	public List<VSSComponentInstance> getVSSComponentInstances() {
		return DocStore.getList(diskSafePath, VSSComponentInstance.class);
	}

	/**
	 * Instances belonging to one point.
	 */
	private List<VSSComponentInstance> getVSSComponentInstances(final Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> vssComponentInstances = getVSSComponentInstances();
		List<VSSComponentInstance> results = new ArrayList<VSSComponentInstance>();
		for(VSSComponentInstance vssComponentInstance : vssComponentInstances) {
			if(vssComponentInstance.getRecoveryPointID().equals(recoveryPointId)) {
				results.add(vssComponentInstance);
			}
		}
		return results;
	}

	private void deleteVSSComponentInstance(final Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<VSSComponentInstance> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), VSSComponentInstance.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				deleteVSSComponentInstanceUnsafe(recoveryPointId);
				return null;
			}
		});
	}

	/**
	 * Expects the VSSComponentInstance transaction to be held; walks backwards so removals skip
	 * nothing.
	 */
	private void deleteVSSComponentInstanceUnsafe(Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> vssComponentInstances = getVSSComponentInstances();
		for(int i = vssComponentInstances.size()-1; i >= 0; i--) {
			if(vssComponentInstances.get(i).getRecoveryPointID().equals(recoveryPointId)) {
				vssComponentInstances.remove(i);
			}
		}
		try {
			final DocStoreClient client = DocStore.getClient();
			client.updateDataByPath(diskSafePath.getPath(), VSSComponentInstance.class, vssComponentInstances);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * First instance with the name in the point, or null.
	 */
	public VSSComponentInstance getVSSComponentInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoveryPoint) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		for(VSSComponentInstance vssComponentInstance : getVSSComponentInstances()) {
			if(vssComponentInstance.getName().equals(name) && vssComponentInstance.getRecoveryPointID().equals(recoveryPoint.getId())) {
				return vssComponentInstance;
			}
		}
		return null;
	}
	
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(RecoveryPoint recoveryPoint) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> results = new ArrayList<SQLServerDatabaseInstance>();
		for(SQLServerDatabaseInstance sqlServerDatabaseInstance : getSQLServerDatabaseInstances()) {
			if(sqlServerDatabaseInstance.getRecoveryPointID().equals(recoveryPoint.getId())) {
				results.add(sqlServerDatabaseInstance);
			}
		}
		return results;
	}
	
	public List<VSSComponentInstance> getVSSComponentInstanceListByRecoveryPoint(RecoveryPoint recoveryPoint) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> results = new ArrayList<VSSComponentInstance>();
		for(VSSComponentInstance vssComponentInstance : getVSSComponentInstances()) {
			if(vssComponentInstance.getRecoveryPointID().equals(recoveryPoint.getId())) {
				results.add(vssComponentInstance);
			}
		}
		return results;
	}


	private List<SQLServerDatabase> getSQLServerDatabases() {
		List<SQLServerDatabase> results = DocStore.getList(diskSafePath, SQLServerDatabase.class);

		for(SQLServerDatabase database : results) {
			database.setDiskSafeMetaData(this);
		}

		return results;
	}

	/**
	 * Databases without an instance ID are skipped.
	 */
	public SQLServerDatabase getSQLServerDatabase(SQLServerDatabaseInstance instance, String name) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		for(SQLServerDatabase database : getSQLServerDatabases()) {
			if(database.getName().equals(name)
					&& database.getDatabaseInstanceID() != null
					&& database.getDatabaseInstanceID().equals(instance.getId())) {
				return database;
			}
		}
		return null;
	}

	private void deleteSQLServerDatabase(final Long instanceID) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<SQLServerDatabase> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), SQLServerDatabase.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				deleteSQLServerDatabaseUnsafe(instanceID);
				return null;
			}
		});
	}

	/**
	 * Expects the SQLServerDatabase transaction to be held; instanceID is a database instance ID,
	 * as deleteAssociatedRecoveryPointEntities passes each instance's ID.
	 */
	private void deleteSQLServerDatabaseUnsafe(Long instanceID) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabase> sqlServerDatabases = getSQLServerDatabases();
		for(int i = sqlServerDatabases.size()-1; i >= 0; i--) {
			Long id = sqlServerDatabases.get(i).getDatabaseInstanceID();
			if(id != null && id.equals(instanceID)) {
				sqlServerDatabases.remove(i);
			}
		}
		try {
			final DocStoreClient client = DocStore.getClient();
			client.updateDataByPath(diskSafePath.getPath(), SQLServerDatabase.class, sqlServerDatabases);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}


	
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances(Long recoveryPointID) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		List<SQLServerDatabaseInstance> results = new ArrayList<SQLServerDatabaseInstance>();
		for(SQLServerDatabaseInstance i : instances) {
			if(i.getRecoveryPointID().equals(recoveryPointID)) {
				results.add(i);
			}
		}
		return results;
	}
	
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances() {
		return DocStore.getList(diskSafePath, SQLServerDatabaseInstance.class);
	}
	
	private void deleteSQLServerDatabaseInstance(final Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<SQLServerDatabaseInstance> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), SQLServerDatabaseInstance.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				deleteSQLServerDatabaseInstanceUnsafe(recoveryPointId);
				return null;
			}
		});
	}

	/**
	 * Removes the point's SQL Server instances; the caller holds the transaction.
	 */
	private void deleteSQLServerDatabaseInstanceUnsafe(Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> sqlServerDatabaseInstances = getSQLServerDatabaseInstances();
		for(int i = sqlServerDatabaseInstances.size()-1; i >= 0; i--) {
			if(sqlServerDatabaseInstances.get(i).getRecoveryPointID().equals(recoveryPointId)) {
				sqlServerDatabaseInstances.remove(i);
			}
		}
		try {
			final DocStoreClient client = DocStore.getClient();
			client.updateDataByPath(diskSafePath.getPath(), SQLServerDatabaseInstance.class, sqlServerDatabaseInstances);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Removes MySQL triggers whose table belongs to any given instance; triggers with no table, no
	 * database key or no instance ID stay.
	 */
	public void deleteMySQLDatabaseTableTriggers(final List<DatabaseInstance> instances) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<MySQLDatabaseTableTrigger> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabaseTableTrigger.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseTableTrigger> triggers = DocStore.getList(diskSafePath, MySQLDatabaseTableTrigger.class);

				for(DatabaseInstance instance : instances) {
					for(int i = triggers.size()-1; i >= 0; i--) {
						MySQLDatabaseTableTrigger trigger = triggers.get(i);
						trigger.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabaseTable table = trigger.getTable();
						if(table == null) {
							continue;
						}
						DatabasePK databasePK = table.getId().getDatabaseID();
						if(databasePK == null) {
							continue;
						}
						Long id = databasePK.getDatabaseInstanceID();
						if(id != null && id.equals(instance.getId())) {
							triggers.remove(i);
						}
					}
				}

				try {
					final DocStoreClient client = DocStore.getClient();
					client.updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTableTrigger.class, triggers);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}

	/**
	 * Same rule for MySQL indexes.
	 */
	public void deleteMySQLDatabaseTableIndexes(final List<DatabaseInstance> instances) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<MySQLDatabaseTableIndex> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabaseTableIndex.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseTableIndex> indexes = DocStore.getList(diskSafePath, MySQLDatabaseTableIndex.class);

				for(DatabaseInstance instance : instances) {
					for(int i = indexes.size()-1; i >= 0; i--) {
						MySQLDatabaseTableIndex index = indexes.get(i);
						index.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabaseTable table = index.getTable();
						if(table == null) {
							continue;
						}
						DatabasePK databasePK = table.getId().getDatabaseID();
						if(databasePK == null) {
							continue;
						}
						Long id = databasePK.getDatabaseInstanceID();
						if(id != null && id.equals(instance.getId())) {
							indexes.remove(i);
						}
					}
				}

				try {
					final DocStoreClient client = DocStore.getClient();
					client.updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTableIndex.class, indexes);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}

	/**
	 * Same rule for MySQL views; views have no table, so only the database key is followed.
	 */
	public void deleteMySQLDatabaseViews(final List<DatabaseInstance> instances) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction<MySQLDatabaseView> t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabaseView.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}

		t.run(new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseView> views = DocStore.getList(diskSafePath, MySQLDatabaseView.class);

				for(DatabaseInstance instance : instances) {
					for(int i = views.size()-1; i >= 0; i--) {
						MySQLDatabaseView view = views.get(i);
						view.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabasePK databasePK = view.getId().getDatabaseID();
						if(databasePK == null) {
							continue;
						}
						Long id = databasePK.getDatabaseInstanceID();
						if(id != null && id.equals(instance.getId())) {
							views.remove(i);
						}
					}
				}

				try {
					final DocStoreClient client = DocStore.getClient();
					client.updateDataByPath(diskSafePath.getPath(), MySQLDatabaseView.class, views);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		});
	}

	/**
	 * Same rule for MySQL stored procedures.
	 */
	public void deleteMySQLDatabaseStoredProcedures(final List<DatabaseInstance> databaseInstances) {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		Transaction txn = null;

		DocStoreClient client = DocStore.getClient();
		try {
			txn = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseStoredProcedure.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		Callable<Void> work = new Callable<Void>() {

			public Void call() {
				List<MySQLDatabaseStoredProcedure> procedures = DocStore.<MySQLDatabaseStoredProcedure> getList(diskSafePath, MySQLDatabaseStoredProcedure.class);
				for (DatabaseInstance instance : databaseInstances) {

					for (int i = procedures.size() - 1; i >= 0; i--) {
						MySQLDatabaseStoredProcedure p = procedures.get(i);
						p.setDiskSafeMetaData(DiskSafeMetaData.this);

						DatabasePK pk = p.getId().getDatabaseID();
						if (pk != null) {
							Long xInstanceID = pk.getDatabaseInstanceID();
							if (xInstanceID != null && xInstanceID.equals(instance.getId())) {
								procedures.remove(i);
							}
						}
					}
				}

				try {
					DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), MySQLDatabaseStoredProcedure.class, procedures);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		};
		txn.run(work);
	}

	/**
	 * MySQL tables live in SQLite and are deleted by the instance's string form as optional ID.
	 */
	public void deleteMySQLDatabaseTables(final List<DatabaseInstance> databaseInstances) {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				for (DatabaseInstance instance : databaseInstances) {
					this.deleteItemByOptionalID(MySQLDatabaseTable.class, instance.toString());
				}
				return null;
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Removes MySQL databases whose instance ID matches any given instance.
	 */
	public void deleteMySQLDatabases(final List<DatabaseInstance> databases) {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		Transaction txn = null;
		DocStoreClient client = DocStore.getClient();

		try {
			txn = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabase.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		Callable<Void> work = new Callable<Void>() {

			public Void call() {
				List<MySQLDatabase> mysqlDatabases = DocStore.<MySQLDatabase> getList(diskSafePath, MySQLDatabase.class);
				for (DatabaseInstance instance : databases) {

					for (int i = mysqlDatabases.size() - 1; i >= 0; i--) {
						MySQLDatabase db = mysqlDatabases.get(i);
						db.setDiskSafeMetaData(DiskSafeMetaData.this);

						Long instanceID = db.getDatabaseInstanceID();
						if (instanceID != null && instanceID.equals(instance.getId())) {
							mysqlDatabases.remove(i);
						}
					}
				}

				try {
					DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), MySQLDatabase.class, mysqlDatabases);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		};
		txn.run(work);
	}

	/**
	 * Removes MySQL instances equal to any given one.
	 */
	public void deleteMySQLDatabaseInstances(final List<DatabaseInstance> databaseInstances) {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		Transaction txn = null;
		DocStoreClient client = DocStore.getClient();

		try {
			txn = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseInstance.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		Callable<Void> work = new Callable<Void>() {

			public Void call() {
				List<MySQLDatabaseInstance> instances = DocStore.<MySQLDatabaseInstance> getList(diskSafePath, MySQLDatabaseInstance.class);

				for (DatabaseInstance instance : databaseInstances) {
					for (int i = instances.size() - 1; i >= 0; i--) {
						MySQLDatabaseInstance xInstance = instances.get(i);
						if (xInstance.equals(instance)) {
							instances.remove(i);
						}
					}
				}

				try {
					DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), MySQLDatabaseInstance.class, instances);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		};
		txn.run(work);
	}

	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances() {
		return DocStore.getList(this.diskSafePath, MySQLDatabaseInstance.class);
	}

	/**
	 * MySQL instances link to a point through their membership; those without one are skipped.
	 */
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointID) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();
		List<MySQLDatabaseInstance> result = new ArrayList<MySQLDatabaseInstance>();

		for (MySQLDatabaseInstance instance : instances) {
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			if (rpm == null)
				continue;
			if (rpm.getRecoveryPointID().equals(recoveryPointID)) {
				result.add(instance);
			}
		}
		return result;
	}

	/**
	 * sessionID is compared with the membership's recovery point ID, and uniqueID with its device
	 * ID.
	 */
	public List<DatabaseInstance> getMySQLDatabaseInstances(Long sessionID, String uniqueID) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();

		List<DatabaseInstance> result = new ArrayList<DatabaseInstance>();

		for (MySQLDatabaseInstance instance : instances) {
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			if (rpm == null)
				continue;
			if (!rpm.getRecoveryPointID().equals(sessionID))
				continue;
			if (!rpm.getUniqueID().equals(uniqueID))
				continue;
			result.add(instance);
		}
		return result;
	}

	/**
	 * Both bounds null returns an empty list, even on a closed instance. Bounds are inclusive and
	 * a null bound is open. Example: start 10:00 and end 12:00 keep points at 10:00, 11:00 and
	 * 12:00.
	 */
	public List<RecoveryPoint> getRecoveryPointsBetweenDates(Date startDate, Date endDate) throws MetaDataException {

		if ((startDate == null) && (endDate == null)) {
			return new ArrayList<RecoveryPoint>();
		}
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPoint> recoveryPoints = DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPoints();

		List<RecoveryPoint> recs = new ArrayList<RecoveryPoint>();
		for (RecoveryPoint rec : recoveryPoints) {
			Date createdOnTimestamp = rec.getCreatedOnTimestamp();

			if (createdOnTimestamp.equals(startDate) || createdOnTimestamp.equals(endDate)) {
				recs.add(rec);
			} else if ((startDate == null || createdOnTimestamp.after(startDate)) && (endDate == null || createdOnTimestamp.before(endDate))) {
				recs.add(rec);
			}
		}
		return recs;
	}

	/**
	 * Gathers the point's memberships and its database and VSS instances, then passes them to
	 * getRecoveryPointStat.
	 */
	public RecoveryPointStatistics getRecoveryPointStatistics(Long recoveryPointID) throws MetaDataException {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		List<RecoveryPointMembership> rpMembers = DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointMemberships(recoveryPointID);
		List<SQLServerDatabaseInstance> sqlInstances = getSQLServerDatabaseInstances(recoveryPointID);
		List<MySQLDatabaseInstance> mysqlInstances = getMySQLDatabaseInstances(recoveryPointID);
		List<VSSComponentInstance> vssInstances = getVSSComponentInstances(recoveryPointID);

		return getRecoveryPointStat(rpMembers, sqlInstances, mysqlInstances, vssInstances);
	}

	/**
	 * Counts memberships per state, overall and for filesystem content, and flags mount points,
	 * database instances and VSS instances. Example: two COMPLETE filesystem memberships and one
	 * ERROR swap membership give complete 2, error 1, complete filesystem 2.
	 */
	public RecoveryPointStatistics getRecoveryPointStat(List<RecoveryPointMembership> rpMembers, List<SQLServerDatabaseInstance> sqlInstances, List<MySQLDatabaseInstance> mysqlInstances, List<VSSComponentInstance> vssInstances) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		RecoveryPointStatistics stats = new RecoveryPointStatistics();

		int completeCount = 0;
		int removedCount = 0;
		int incompleteCount = 0;
		int deletingCount = 0;
		int deletedCount = 0;
		int errorCount = 0;

		int completeFilesystemCount = 0;
		int removedFilesystemCount = 0;
		int incompleteFilesystemCount = 0;
		int deletingFilesystemCount = 0;
		int deletedFilesystemCount = 0;
		int errorFilesystemCount = 0;

		boolean hasMountPoint = false;
		boolean hasCompleteFilesystemMemberCount = false;
		for (RecoveryPointMembership rpMember : rpMembers) {
			switch (rpMember.getState()) {
			case COMPLETE:
				completeCount++;
				if (rpMember.isFileSystemContentType()) {
					completeFilesystemCount++;
					hasCompleteFilesystemMemberCount = true;
				}
				break;
			case DELETED:
				deletedCount++;
				if (rpMember.isFileSystemContentType()) {
					deletedFilesystemCount++;
				}
				break;
			case DELETING:
				deletingCount++;
				if (rpMember.isFileSystemContentType()) {
					deletingFilesystemCount++;
				}
				break;
			case ERROR:
				errorCount++;
				if (rpMember.isFileSystemContentType()) {
					errorFilesystemCount++;
				}
				break;
			case INCOMPLETE:
				incompleteCount++;
				if (rpMember.isFileSystemContentType()) {
					incompleteFilesystemCount++;
				}
				break;
			case REMOVED:
				removedCount++;
				if (rpMember.isFileSystemContentType()) {
					removedFilesystemCount++;
				}
				break;

			}

			// A membership with a mount point in any state sets the flag.
			if (!rpMember.getMountPoints().isEmpty()) {
				hasMountPoint = true;
			}
		}

		stats.setCompleteMemberCount(completeCount);
		stats.setDeletedMemberCount(deletedCount);
		stats.setDeletingMemberCount(deletingCount);
		stats.setErrorMemberCount(errorCount);
		stats.setIncompleteMemberCount(incompleteCount);
		stats.setRemovedMemberCount(removedCount);

		stats.setCompleteFilesystemMemberCount(completeFilesystemCount);
		stats.setDeletedFilesystemMemberCount(deletedFilesystemCount);
		stats.setDeletingFilesystemMemberCount(deletingFilesystemCount);
		stats.setErrorFilesystemMemberCount(errorFilesystemCount);
		stats.setIncompleteFilesystemMemberCount(incompleteFilesystemCount);
		stats.setRemovedFilesystemMemberCount(removedFilesystemCount);

		stats.setHasCompleteFilesystemMember(hasCompleteFilesystemMemberCount);
		stats.setHasMountedMember(hasMountPoint);

		// Any SQL Server or MySQL instance sets hasCompleteDatabaseInstance; null lists count as
		// empty.
		if ((sqlInstances != null) && (sqlInstances.size() > 0)) {
			stats.setHasCompleteDatabaseInstance(true);
		} else {
			if ((mysqlInstances != null) && (!mysqlInstances.isEmpty())) {
				stats.setHasCompleteDatabaseInstance(true);
			} else {
				stats.setHasCompleteDatabaseInstance(false);
			}
		}
		if ((vssInstances != null) && (vssInstances.size() > 0)) {
			stats.setHasVSSComponentInstance(true);
		} else {
			stats.setHasVSSComponentInstance(false);
		}
		return stats;
	}

	private List<DsPolicy> getPolicies() {
		return DocStore.<DsPolicy> getList(this.diskSafePath, DsPolicy.class);
	}

	/**
	 * Only the first stored policy is returned; null when none is stored.
	 */
	public DsPolicy getPolicy() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<DsPolicy> policies = getPolicies();
		if (policies.size() == 0)
			return null;
		return policies.get(0);
	}

	/**
	 * Replaces the stored list with a one-item list, so this overwrites rather than appends.
	 */
	public void setPolicy(DsPolicy policy) {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DsPolicy> policies = new ArrayList<DsPolicy>();
		policies.add(policy);

		DocStoreClient client = DocStore.getClient();
		try {
			client.updateDataByPath(this.diskSafePath.getPath(), DsPolicy.class, policies);
		} catch (RestException e) {

			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	private <T extends DsPolicyInfo> List<T> getPolicyInfos(Class<T> type) {
		return DocStore.<T> getList(this.diskSafePath, type);
	}

	/**
	 * First stored info of the type, or null.
	 */
	public <T extends DsPolicyInfo> T getPolicyInfo(Class<T> type) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<T> policies = getPolicyInfos(type);
		if (policies.size() > 0) {
			return policies.get(0);
		}
		return null;
	}

	/**
	 * Replaces the stored list for the info's runtime class with this one item.
	 */
	public <T extends DsPolicyInfo> void setPolicyInfo(T policyInfo) {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<T> policyInfoList = new ArrayList<T>();
		policyInfoList.add(policyInfo);

		DocStoreClient client = DocStore.getClient();
		try {
			client.updateDataByPath(this.diskSafePath.getPath(), policyInfo.getClass(), policyInfoList);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Deletes the sibling directory named after the disk safe plus the compaction suffix: for
	 * parent/ds1 that is parent/ds1_compaction_in_progress. Nothing happens when the disk safe
	 * path is missing or has no parent.
	 */
	public static void checkAndCleanUpCompaction(File diskSafePath) {
		if (!diskSafePath.exists()) {
			return;
		}

		String diskSafeName = diskSafePath.getName();
		File diskSafeParentPath = diskSafePath.getParentFile();
		if (diskSafeParentPath == null) {
			return;
		}

		File diskSafeCompactionPath = new File(diskSafeParentPath, diskSafeName + "_compaction_in_progress");
		deleteDir(diskSafeCompactionPath);
	}

	/**
	 * Switches each existing device block store to WAL journaling; stores already in WAL are left
	 * alone and missing ones are skipped.
	 */
	public void enableDiskSafeJournalWAL() throws BlockStoreException {
		Rt factory = Ri.getInstance(this.isDedup());
		List<Device> devices = getAllDevices();
		for (Device d : devices) {
			Rs blockStore = null;
			Rh key = new Rh(this.diskSafePath, d.getUniqueID());
			try {
				if (!factory.doesBlockStoreExist(key)) {
					continue;
				}
				blockStore = factory.getBlockStore(key);
				// The reported mode is compared ignoring case.
				String journalMode = blockStore.getJournalModeFromSqlite();
				if (journalMode.equalsIgnoreCase("WAL")) {
					continue;
				}
				blockStore.enableJournalModeWAL();
			} catch (R1DBException e) {
				throw new BlockStoreException(e);
			} finally {
				if (blockStore != null) {
					blockStore.close();
				}
			}

		}

	}

	/**
	 * Same as the no-argument form, limited to the devices recorded for the given recovery point.
	 */
	public void enableDiskSafeJournalWAL(Long sessionID) throws BlockStoreException {
		Rt factory = Ri.getInstance(this.isDedup());
		List<RecoveryPointDevice> devices = getRecoveryPointDevices(sessionID);
		for (RecoveryPointDevice d : devices) {
			Rs blockStore = null;
			Rh key = new Rh(this.diskSafePath, d.getUniqueID());
			try {
				if (!factory.doesBlockStoreExist(key)) {
					continue;
				}
				blockStore = factory.getBlockStore(key);
				String journalMode = blockStore.getJournalModeFromSqlite();
				if (journalMode.equalsIgnoreCase("WAL")) {
					continue;
				}
				blockStore.enableJournalModeWAL();
			} catch (R1DBException e) {
				throw new BlockStoreException(e);
			} finally {
				if (blockStore != null) {
					blockStore.close();
				}
			}

		}
	}

	/**
	 * Reverse of enableDiskSafeJournalWAL: only stores currently in WAL are switched back.
	 */
	public void disableDiskSafeJournalWAL() throws BlockStoreException {
		Rt factory = Ri.getInstance(isDedup());
		List<Device> devices = getAllDevices();
		for (Device d : devices) {
			Rs blockStore = null;
			Rh key = new Rh(this.diskSafePath, d.getUniqueID());
			try {
				if (!factory.doesBlockStoreExist(key)) {
					continue;
				}
				blockStore = factory.getBlockStore(key);
				String journalMode = blockStore.getJournalModeFromSqlite();
				if (!journalMode.equalsIgnoreCase("WAL")) {
					continue;
				}
				blockStore.disableJournalModeWAL();
			} catch (R1DBException e) {
				throw new BlockStoreException(e);
			} finally {
				if (blockStore != null) {
					blockStore.close();
				}
			}

		}
	}

	/**
	 * Same as disableDiskSafeJournalWAL, limited to the point's recorded devices.
	 */
	public void disableDiskSafeJournalWAL(Long sessionID) throws BlockStoreException {
		Rt factory = Ri.getInstance(isDedup());
		List<RecoveryPointDevice> devices = getRecoveryPointDevices(sessionID);
		for (RecoveryPointDevice d : devices) {
			Rs blockStore = null;
			Rh key = new Rh(this.diskSafePath, d.getUniqueID());
			try {
				if (!factory.doesBlockStoreExist(key)) {
					continue;
				}
				blockStore = factory.getBlockStore(key);
				String journalMode = blockStore.getJournalModeFromSqlite();
				if (!journalMode.equalsIgnoreCase("WAL")) {
					continue;
				}
				blockStore.disableJournalModeWAL();
			} catch (R1DBException e) {
				throw new BlockStoreException(e);
			} finally {
				if (blockStore != null) {
					blockStore.close();
				}
			}

		}
	}

	public String getLastAssociatedAgentOsVersion() {
		return lastAssociatedAgentOsVersion;
	}

	/**
	 * Changes the in-memory field only; it is stored when a later call runs saveChanges.
	 */
	public void setLastAssociatedAgentOsVersion(String lastAssociatedAgentOsVersion) {
		this.lastAssociatedAgentOsVersion = lastAssociatedAgentOsVersion;
	}
	
}
