/*
 * Persistent record of one recovery point in a disk safe, holding its id, lifecycle state, OS type
 * and timestamps, and the entry point for writing and reading its per-device members. Writing
 * starts with startAddMember or startAddPartitionTableMember, which record the device and an
 * INCOMPLETE membership and return a writer; finishAddNewMember closes that writer and
 * memberComplete records COMPLETE or ERROR. Reading goes through getRecoveryPointReader, or
 * through a lazily built and cached FilePathLayer for file-level access. Device, attribute and
 * membership records sit in the document store, the KitchenSink table and DiskSafeMetaData, all
 * located by diskSafePath, which must be set first. A per-recovery-point read/write lock borrowed
 * from the lock holder is released, together with the file path layer, by close().
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rs;
import com.dalralin.backup.server.disksafe.blockstore.Rt;
import com.dalralin.backup.server.disksafe.blockstore.Rvb;
import com.dalralin.backup.server.disksafe.blockstore.Rx;
import com.dalralin.backup.server.disksafe.blockstore.Ry;
import com.dalralin.backup.server.disksafe.filepathlayer.BlockStoreFileSystemManager;
import com.dalralin.backup.server.disksafe.filepathlayer.FastInodeHandle;
import com.dalralin.backup.server.disksafe.filepathlayer.FilePathLayer;
import com.dalralin.backup.server.disksafe.filepathlayer.FsFactoryAndMountPoints;
import com.dalralin.backup.server.disksafe.filepathlayer.FsLocation;
import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.disksafe.metadata.BlockWriter;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.NamedDir;
import com.dalralin.backup.server.disksafe.metadata.SectorWriter;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceType;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance.MetadataControlPanelType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.BackupType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.MemberState;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData.SupportedWriters;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.r1db.R1DBBusyException;
import com.dalralin.r1db.R1DBStatement;
import com.dalralin.rest.JSONHelper;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReadWriteLock;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Transient;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.hibernate.annotations.Index;

/**
 * Jackson reads and writes fields directly, ignoring getters, setters and creators, and skips
 * unknown JSON properties, so a document with extra keys still deserializes.
 */
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE, fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecoveryPoint implements Serializable, Comparable<RecoveryPoint> {
	static final long serialVersionUID = 1L;
	/**
	 * Localized logger: its calls pass message keys, as in the block store retry loop, rather than
	 * literal text; the log4j logger below is the plain one.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(RecoveryPoint.class);
	protected static final Logger debug = Logger.getLogger(RecoveryPoint.class);

	public static final String ID_QUERY_PARAM = "id";
	public static final String STATE_QUERY_PARAM = "state";
	public static final String AVAILABLE_STATE_QUERY_PARAM = "availableState";
	public static final String LOCKED_STATE_QUERY_PARAM = "lockedState";
	public static final String WRITER_NAME_QUERY_PARAM = "writerName";

	/**
	 * Milliseconds to wait between attempts to open a busy block store in startAddMember: 30*1000
	 * = 30000 ms.
	 */
	public static final Integer OPEN_DB_RETRY_SLEEP = 30*1000;
	/**
	 * Attempt budget for that loop; because the counter is decremented before each try, 60 allows
	 * 60 attempts and 59 sleeps, at most about 29.5 minutes of waiting.
	 */
	public static final Integer OPEN_DB_RETRY_COUNT = 60;

	/**
	 * clearInProcess turns the two in-progress states into their _INTERRUPTED counterparts;
	 * setAsLocked and setAsUnlocked only move between AVAILABLE and LOCKED.
	 */
	public static enum RecoveryPointState {
		BACKINGUP,
		AVAILABLE,
		DELETING,
		DELETED,
		LOCKED,
		BACKUP_INTERRUPTED,
		DELETE_INTERRUPTED
	}
	
	/**
	 * Kept in stateMembership, which defaults to UNKNOWN; this class only gets and sets it.
	 */
	public static enum MembershipState {
		COMPLETE,
		PARTIAL,
		UNKNOWN
	}
	
	/**
	 * Each OS type carries the separator used for its paths; UNKNOWN uses "/" like LINUX.
	 */
	public static enum OSType {
		UNKNOWN("/"),
		WINDOWS("\\"),
		LINUX("/");
		private String pathSeparator;
		private OSType(String pathSeparator) {
			this.pathSeparator = pathSeparator;
		}
		public String getPathSeparator(){
			return pathSeparator;
		}
	}

	/**
	 * A null OS type also yields "/", so callers never get a null separator.
	 */
	public static String getPathSeparator(OSType osType) {
		if (osType == null) {
			return "/";
		} else {
			return osType.getPathSeparator();
		}
	}
	
	/**
	 * Only WINDOWS counts as multi-rooted; UNKNOWN, LINUX and null all return false.
	 */
	public static boolean isMultiRooted(OSType osType) {
		return osType == OSType.WINDOWS;
	}

	/**
	 * These static tests compare by identity, so a null state makes each of them false; the
	 * instance versions further down pass the state field to them.
	 */
	public static boolean isBackingUp(RecoveryPointState state) {
		return state == RecoveryPointState.BACKINGUP;
	}

	public static boolean isAvailable(RecoveryPointState state) {
		return state == RecoveryPointState.AVAILABLE;
	}

	public static boolean isDeleting(RecoveryPointState state) {
		return state == RecoveryPointState.DELETING;
	}

	public static boolean isDeleted(RecoveryPointState state) {
		return state == RecoveryPointState.DELETED;
	}

	public static boolean isLocked(RecoveryPointState state) {
		return state == RecoveryPointState.LOCKED;
	}

	public static boolean isBackupInterrupted(RecoveryPointState state) {
		return state == RecoveryPointState.BACKUP_INTERRUPTED;
	}

	public static boolean isDeleteInterrupted(RecoveryPointState state) {
		return state == RecoveryPointState.DELETE_INTERRUPTED;
	}
	
	/**
	 * Primary key; equals, hashCode and compareTo use only this, and it is bound into the
	 * KitchenSink queries to select memberships before this recovery point.
	 */
	@Id
	private Long id;
	/**
	 * Creation time held as epoch milliseconds; the Date accessors convert in both directions and
	 * getFilePathLayer passes it on as the layer's date.
	 */
	@Column(nullable = true)
	private Long createdOnTimestamp;
	@Column(nullable = true)
	private String createdCdpVersion;
	@Column @Index(name = "stateIndex")
	private RecoveryPointState state;
	/**
	 * Defaults to UNKNOWN for new objects and for those built from RecoveryPointSQL, which does
	 * not copy it.
	 */
	@Column
	private MembershipState stateMembership = MembershipState.UNKNOWN;
	@Column(nullable = false)
	private OSType osType;
	@Column
	private Boolean isMultiVolumeSnapshot;
	@Column(nullable = true)
	private Long lastVerifiedOnTimestamp;
	@Transient
	private transient EncryptionType encType;
	@Transient
	private transient CompressionType compressionType;
	@Transient
	private transient byte[] encryptedKey;
	@Transient
	private transient IDiskSafeLockHolder dsLockHolder;
	/**
	 * Lock borrowed from dsLockHolder for this disk safe path and id; non-null only while this
	 * object holds its read or write side, and handed back by unlockForReadingAndWriting.
	 */
	@Transient
	private transient ReadWriteLock rwLock;
	@Transient
	private transient boolean lockedForReading;
	@Transient
	private transient boolean lockedForWriting;
	@Transient
	private transient Rvb blockStoreCipher;
	/**
	 * Root of the disk safe; nearly every data method throws IllegalStateException while it is
	 * null, so setDiskSafePath has to run before them.
	 */
	@Transient
	private transient File diskSafePath;
	@Column
	private Boolean isVerified;
	/**
	 * Cache filled by getFilePathLayer and dropped by closeFilePathLayer.
	 */
	@Transient
	private transient FilePathLayer filePathLayer;
	@Column
	private Boolean replicated = false;
	@Column
	private Boolean vmvState = false;
	/**
	 * Cached result of DiskSafeMetaData.isDedup, filled on first use by getIsDedup.
	 */
	@Transient
	private transient Boolean isDedup;
	
	public void setLockHolder(IDiskSafeLockHolder dsLockHolder) {
		this.dsLockHolder = dsLockHolder;
	}
	
	/**
	 * Takes the read side without waiting: tryLock fails at once when the write side is held, and
	 * the call throws MetaDataException instead of blocking. A second call without close() is
	 * refused with IllegalStateException.
	 */
	public void lockForReading() throws MetaDataException {
		if (lockedForReading) {
			throw new IllegalStateException("RecoveryPoint locked for reading twice");
		}
		// Records whether this call borrowed the lock, so that only a lock fetched here is handed
		// back on failure; one fetched earlier for writing is kept.
		boolean shouldReturnIfFail = false;
		if (rwLock == null) {
			rwLock = dsLockHolder.getRPLock(diskSafePath, id);
			shouldReturnIfFail = true;
		}
		try {
			if (!rwLock.readLock().tryLock()) {
				throw new MetaDataException(
					"Errors.Metadata.Cannot-open-recovery-point-for-reading"
				);
			}
			lockedForReading = true;
		} finally {
			// lockedForReading is still false here only when tryLock failed or threw, which is
			// when the borrowed lock must go back and rwLock be cleared.
			if (shouldReturnIfFail && !lockedForReading) {
				dsLockHolder.returnRPLock(diskSafePath, id, rwLock);
				rwLock = null;
			}
		}
	}

	/**
	 * Same pattern as lockForReading for the write side; tryLock fails while any reader or writer
	 * holds the lock, hence the in-use message.
	 */
	public void lockForWriting() throws MetaDataException {
		if (lockedForWriting) {
			throw new IllegalStateException("RecoveryPoint locked for writing twice");
		}
		boolean shouldReturnIfFail = false;
		if (rwLock == null) {
			rwLock = dsLockHolder.getRPLock(diskSafePath, id);
			shouldReturnIfFail = true;
		}
		try {
			if (!rwLock.writeLock().tryLock()) {
				throw new MetaDataException(
					"Errors.Metadata.Cannot-open-recovery-point-for-writing-recovery-point-in-use"
				);
			}
			lockedForWriting = true;
		} finally {
			if (shouldReturnIfFail && !lockedForWriting) {
				dsLockHolder.returnRPLock(diskSafePath, id, rwLock);
				rwLock = null;
			}
		}		
	}

	/**
	 * Releases whichever sides this object holds and returns the lock to the holder; with no
	 * borrowed lock it does nothing, so repeated close() calls are harmless.
	 */
	private void unlockForReadingAndWriting() {
		if (rwLock != null) {
			if (lockedForReading) {
				rwLock.readLock().unlock();
				lockedForReading = false;
			}
			if (lockedForWriting) {
				rwLock.writeLock().unlock();
				lockedForWriting = false;
			}
			dsLockHolder.returnRPLock(diskSafePath, id, rwLock);
			rwLock = null;
		}
	}

	/**
	 * Package-private step that marks work cut short: BACKINGUP becomes BACKUP_INTERRUPTED and
	 * DELETING becomes DELETE_INTERRUPTED, other states stay. It only changes the field and does
	 * not call save().
	 */
	void clearInProcess() {
		if (state == RecoveryPointState.BACKINGUP) {
			state = RecoveryPointState.BACKUP_INTERRUPTED;
		}
		if (state == RecoveryPointState.DELETING) {
			state = RecoveryPointState.DELETE_INTERRUPTED;
		}
	}

	/**
	 * Marks the backup done unless it is already BACKUP_INTERRUPTED, so an interruption recorded
	 * by clearInProcess is not overwritten. It does not call save().
	 */
	public void backupFinished() {
		if (state == null || state != RecoveryPointState.BACKUP_INTERRUPTED) {
			setState(RecoveryPointState.AVAILABLE);
		}
	}

	/**
	 * Writes this object's persistent fields through a DiskSafeMetaDataEAO created for
	 * diskSafePath; setAsDeleted, setAsLocked and setAsUnlocked rely on it.
	 */
	public void save() {
		DiskSafeMetaDataEAOFactory.create(diskSafePath)
			.updateRecoveryPoint(this);
	}
	
	/**
	 * Releases the recovery point lock first, then closes any cached file path layer; both steps
	 * do nothing when nothing is open.
	 */
	public void close() {
		unlockForReadingAndWriting();
		closeFilePathLayer();
	}

	/**
	 * Leaves every field at its default (stateMembership UNKNOWN, replicated and vmvState false);
	 * id and diskSafePath must be set before most methods work.
	 */
	public RecoveryPoint() {
	}
	
	/**
	 * Copies the SQL row's values, turning its Date timestamps into epoch milliseconds and leaving
	 * them null when absent; transient context such as diskSafePath still has to be set
	 * afterwards.
	 */
	public RecoveryPoint(RecoveryPointSQL rp) {
		id = rp.getId();
		createdCdpVersion = rp.getCreatedCdpVersion();
		if (rp.getCreatedOnTimestamp() != null) {
			createdOnTimestamp = rp.getCreatedOnTimestamp().getTime();
		}
		isMultiVolumeSnapshot = rp.getIsMultiVolumeSnapshot();
		isVerified = rp.getIsVerified();
		if (rp.getLastVerifiedOnTimestamp() != null) {
			lastVerifiedOnTimestamp = rp.getLastVerifiedOnTimestamp().getTime();
		}
		osType = rp.getOsType();
		state = rp.getState();
	}
	
	protected void setBlockStoreManager(Rt mgr) {
		
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns a fresh Date on each call, so a caller changing it does not change this object; null
	 * when unset.
	 */
	public Date getCreatedOnTimestamp() {
		return createdOnTimestamp == null ? null :
			new Date(createdOnTimestamp);
	}

	public void setCreatedOnTimestamp(Date createdOnTimestamp) {
		if (createdOnTimestamp == null) {
			this.createdOnTimestamp = null;
		} else {
			this.createdOnTimestamp = createdOnTimestamp.getTime();
		}
	}

	public Date getLastVerifiedOnTimestamp() {
		return lastVerifiedOnTimestamp == null ? null :
			new Date(lastVerifiedOnTimestamp);
	}

	public void setLastVerifiedOnTimestamp(Date lastVerifiedOnTimestamp) {
		if (lastVerifiedOnTimestamp == null) {
			this.lastVerifiedOnTimestamp = null;
		} else {
			this.lastVerifiedOnTimestamp = lastVerifiedOnTimestamp.getTime();
		}
	}

	public void setIsVerified(Boolean isVerified) {
		this.isVerified = isVerified;
	}

	/**
	 * A stored null reads as FALSE.
	 */
	public Boolean getIsVerified() {
		return isVerified == null ? Boolean.FALSE : isVerified;
	}
	

	public String getCreatedCdpVersion() {
		return createdCdpVersion;
	}

	public void setCreatedCdpVersion(String createdCdpVersion) {
		this.createdCdpVersion = createdCdpVersion;
	}
	
	/**
	 * Normalizes a null flag to false in the field itself, so after the first call the stored
	 * value stays non-null until setReplicated(null).
	 */
	public Boolean isReplicated(){
		if(this.replicated == null){
			replicated = false;
		}
		return this.replicated;
	}
	
	public void setReplicated(Boolean replicated){
		this.replicated = replicated;
	}
	
	/**
	 * Reads null as false without changing the field.
	 */
	public Boolean getVmvState() {
		return vmvState == null ? false : vmvState;
	}

	public void setVmvState(Boolean vmvState) {
		this.vmvState = vmvState;
	}

	

	/**
	 * Finds the newest membership of deviceUID that belongs to an earlier recovery point and whose
	 * optionalID holds the text of MemberState.COMPLETE; rows are matched on context (the simple
	 * class name) and uniqueID. Ordering by recoveryPoint descending with limit 1 gives the
	 * nearest earlier one. Example: complete rows at recovery points 3, 5 and 8 with this id 7:
	 * only 3 and 5 pass, and 5 is returned. Returns null when none match.
	 */
	public RecoveryPointMembership getLastCompleteRecoveryPointMembership(
		final String deviceUID
	) {
		// The value doWork returns is read back through getResult after call(); any failure is
		// rethrown unchecked.
		MetadataSQLiteWorker w = new MetadataSQLiteWorker(diskSafePath.getPath()) {
			@Override
			public Object doWork() throws Exception {
				R1DBStatement s = customQuery(

					  "select serializedData"
					+ " from KitchenSink"
					+ " where recoveryPoint < ?"
					+ " and context = ?"
					+ " and uniqueID = ?"
					+ " and optionalID = ?"
					+ " order by recoveryPoint desc"
					+ " limit 1"
				);
				try {
					s.bind(1, RecoveryPoint.this.id.longValue());
					s.bind(2, RecoveryPointMembership.class.getSimpleName());
					s.bind(3, deviceUID);
					s.bind(4, MemberState.COMPLETE.toString());
					if (!s.step()) {
						return null;
					}
					byte[] blob = s.columnBlob(0);
					return (RecoveryPointMembership) JSONHelper.deserializeFromJson(
						blob,
						TypeFactory.defaultInstance().constructType(RecoveryPointMembership.class)
					);
				} finally {
					// dispose runs even when stepping or deserialization throws, so the statement
					// is released on every path.
					s.dispose();
				}
				
			}
		};
		try {
			w.call();
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
		return (RecoveryPointMembership) w.getResult();
	}


	/**
	 * Unlike the lookup above, no recoveryPoint bound is applied, so the newest complete
	 * membership of rpm's device across the whole disk safe is used, this recovery point and later
	 * ones included. Returns 0L rather than null when the device has no complete row.
	 */
	public Long getNewestRecoveryPointIDbyDeviceID(final RecoveryPointMembership rpm) {
		MetadataSQLiteWorker w = new MetadataSQLiteWorker(diskSafePath.getPath()) {
			@Override
			public Object doWork() throws Exception {
				R1DBStatement s = customQuery(

					  "select serializedData"
					+ " from KitchenSink"
					+ " where context = ?"
					+ " and uniqueID = ?"
					+ " and optionalID = ?"
					+ " order by recoveryPoint desc"
					+ " limit 1"
				);
				try {
					s.bind(1, RecoveryPointMembership.class.getSimpleName());
					s.bind(2, rpm.getUniqueID());
					s.bind(3, MemberState.COMPLETE.toString());
					if (!s.step()) {
						return 0L;
					}
					byte[] blob = s.columnBlob(0);
					RecoveryPointMembership newest = (RecoveryPointMembership) JSONHelper.deserializeFromJson(
						blob,
						TypeFactory.defaultInstance().constructType(RecoveryPointMembership.class)
					);
					return newest.getRecoveryPointID();
				} finally {
					s.dispose();
				}
				
			}
		};
		try {
			w.call();
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
		return (Long) w.getResult();
	}

	
	/**
	 * Same lookup as getLastCompleteRecoveryPointMembership but without the optionalID filter, so
	 * the nearest earlier membership of the device is used whatever its state; its session key can
	 * itself be null, since memberComplete clears it on failure.
	 */
	public byte[] getLastSessionKey(
		final String deviceUID
	) {
		MetadataSQLiteWorker w = new MetadataSQLiteWorker(diskSafePath.getPath()) {
			@Override
			public Object doWork() throws Exception {
				R1DBStatement s = customQuery(
					  "select serializedData"
					+ " from KitchenSink"
					+ " where recoveryPoint < ?"
					+ " and context = ?"
					+ " and uniqueID = ?"
					+ " order by recoveryPoint desc"
					+ " limit 1"
				);
				try {
					s.bind(1, RecoveryPoint.this.id.longValue());
					s.bind(2, RecoveryPointMembership.class.getSimpleName());
					s.bind(3, deviceUID);
					if (!s.step()) {
						return null;
					}
					byte[] blob = s.columnBlob(0);
					return ((RecoveryPointMembership) JSONHelper.deserializeFromJson(
						blob, 
						TypeFactory.defaultInstance().constructType(RecoveryPointMembership.class)
					)).getSessionKey();
				} finally {
					s.dispose();
				}
			}
		};
		try {
			w.call();
		} catch(Exception ex) {
			throw new RuntimeException(ex);
		}
		return (byte[]) w.getResult();
	}
	
	/**
	 * The disk safe's whole RecoveryPointDevice list, all recovery points mixed; callers filter by
	 * id.
	 */
	private List<RecoveryPointDevice> getAllRecoveryPointDevices() {
		return DocStore.getList(
			diskSafePath,
			RecoveryPointDevice.class
		);
		
	}

	/**
	 * Passing null attributes means only the device list is written.
	 */
	public void addRecoveryPointDevice(RecoveryPointDevice newItem){
		mergeRecoveryPointDevice(newItem, null);
	}

	/**
	 * Links newItem to this recovery point, then inside a document store transaction rewrites the
	 * full device list: every entry equal to newItem is swapped for it in place, and if none
	 * matched newItem is appended. Attributes are written afterwards, outside the transaction, and
	 * only when a non-empty list is given.
	 */
	public void mergeRecoveryPointDevice(
		final RecoveryPointDevice newItem,
		final List<RecoveryPointDeviceAttribute> attrs
	){
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe location has not been set");
		}

		// Set before the transaction so the stored copy carries this recovery point.
		newItem.setRecoveryPoint(this);

		DocStoreClient client = DocStore.getClient();
		// A failure to start the transaction is surfaced unchecked before anything is read or
		// written.
		Transaction transaction = null;
		try {
			transaction = client.startTransaction(
				diskSafePath.getPath(),
				RecoveryPointDevice.class
			);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}


		// Replace or append the device inside the store transaction
		transaction.run(new Callable<Void>() {
			@Override
			public Void call() {
				List<RecoveryPointDevice> devices  = getAllRecoveryPointDevices(); 
				List<RecoveryPointDevice> newDevices = new ArrayList<RecoveryPointDevice>();
				boolean found = false;
				
				// Example: stored [A, B, C] with newItem equal to B gives [A, newItem, C]; with no
				// match the result is [A, B, C, newItem]. Order of the other entries is kept.
				for(RecoveryPointDevice device : devices){
					if(device.equals(newItem)){
						newDevices.add(newItem);
						found = true;
					}else{
						newDevices.add(device);
					}
				}

				if(!found){
					newDevices.add(newItem);
				}
					try {
						DocStoreClient client = DocStore.getClient();
						client.updateDataByPath(diskSafePath.getPath(), RecoveryPointDevice.class, newDevices);
					} catch (Exception e) {
						throw new RuntimeException(e.getLocalizedMessage(), e);
					}
						return null;
			}
		});

		if(attrs != null && attrs.size() != 0){
			mergeRecoveryPointDeviceAttributes(newItem, attrs);

		}
	}

	/**
	 * Writes the given attribute rows through MetadataSQLiteWorker.updateItems for this disk safe;
	 * checked failures become RuntimeException.
	 */
	public void mergeRecoveryPointDeviceAttributes(
			final RecoveryPointDevice newItem,
			final List<RecoveryPointDeviceAttribute> attrs){

		try {
			MetadataSQLiteWorker.updateItems(
				diskSafePath.getPath(),
				RecoveryPointDeviceAttribute.class,
				attrs
			);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}		
	}
	
	/**
	 * Linear search over this recovery point's devices; returns the first whose devicePath equals
	 * the argument, or null.
	 */
	public RecoveryPointDevice getRecoveryPointDevice(String devicePath) {
		for(RecoveryPointDevice rp : getRecoveryPointDevices()){
			if(rp.getDevicePath().equals(devicePath)){
				return rp;
			}
		}
		return null;
	}
	
	/**
	 * Reads the whole list on every call and keeps entries whose recovery point id equals this id,
	 * so the result reflects the store at call time.
	 */
	public Collection<RecoveryPointDevice> getRecoveryPointDevices() {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path has not been set");
		}
		List<RecoveryPointDevice> allDevices  = getAllRecoveryPointDevices(); 
		List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>();
		
		for(RecoveryPointDevice device : allDevices){
			if(device.getRecoveryPointID().equals(this.getId())){
				devices.add(device);
			}
		}
		return devices;
	}
	
	
	/**
	 * Filters getRecoveryPointDevices by content type compared by identity; an empty collection
	 * when nothing matches.
	 */
	public Collection<RecoveryPointDevice> getRecoveryPointDevicesByContentType(
		Device.ContentType ct
	  ) {
		Collection<RecoveryPointDevice> devices = getRecoveryPointDevices();
		Collection<RecoveryPointDevice> listF = new ArrayList<RecoveryPointDevice>();
		
		for(RecoveryPointDevice rp : devices){
			if(rp.getContentType() == ct){
				listF.add(rp);
			}
		}
		return listF;
	}
	

	/**
	 * Registers a member without opening a block store: the device is created or updated, an
	 * INCOMPLETE membership is inserted with block store recovery point id -1 and no optional id,
	 * and a SectorWriter bound to this recovery point, that membership and the dedup flag is
	 * returned.
	 */
	public SectorWriter startAddPartitionTableMember(
		String uniqueID,
		DeviceType deviceType,
		ContentType contentType,
		Long deviceSize,
		String devicePath,
		DiskInfo diskInfo,
		FileSystemProperties fsProps,
		BackupType backupType
	) {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path has not been set");
		}

		Device device = createOrMergeDevice(
			  uniqueID
			, deviceType
			, contentType
			, deviceSize
			, devicePath
			, diskInfo
			, fsProps
		);

		RecoveryPointMembership newMember = new RecoveryPointMembership(
			  this
			, device
			, deviceSize
			, devicePath
			, diskInfo
			, fsProps
			, MemberState.INCOMPLETE
			, null
		);
		newMember.setBlockStoreRPID(-1L);
		newMember.setBackupType(backupType);
		DiskSafeMetaDataEAOFactory.create(diskSafePath)
			.insertRecoveryPointMembership(
			newMember
			);

		return new SectorWriter(
			  this
			, newMember
			, diskSafePath
			, getIsDedup()
		);
	}
	
	/**
	 * Convenience form with no optional id and no database instances.
	 */
	public BlockWriter startAddMember(
		  String uniqueID
		, DeviceType deviceType
		, ContentType contentType
		, Long deviceSize
		, String devicePath
		, DiskInfo diskInfo
		, FileSystemProperties fsProps
		, BackupType backupType
	) throws MetaDataException {
		return startAddMember(
			  uniqueID
			, deviceType
			, contentType
			, deviceSize
			, devicePath
			, diskInfo
			, fsProps
			, backupType
			, null
			, new ArrayList<DatabaseInstance>()
		);
	}
	
	/**
	 * Opens DiskSafeMetaData, updates the instance and then all given users in one call, and
	 * closes it in finally. newUsers must not be null; an empty list still leads to an update call
	 * with no users.
	 */
	public void addControlPanelInstance(MetadataControlPanelInstance newInst, List<MetadataControlPanelInstanceUserData> newUsers) {
		
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		DiskSafeMetaData dm = null;
		try {
			dm = DiskSafeMetaData.open(diskSafePath, dsLockHolder);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		try {
			dm.updateControlPanelInstance(newInst);
			
			List<MetadataControlPanelInstanceUserData> users = new ArrayList<MetadataControlPanelInstanceUserData>();
			for(MetadataControlPanelInstanceUserData newUser: newUsers){
				users.add(newUser);
			}
			dm.updateControlPanelUsers(users);
		} finally {
			dm.close();
		}
	}
	
	
	/**
	 * Builds a new instance tied to this recovery point and stores it; the returned object is the
	 * one just written, ready for addControlPanelInstanceData.
	 */
	public MetadataControlPanelInstance addControlPanelInstance(UUID instanceUUID,
			MetadataControlPanelType controlPanelType,
			String name, String version, String scriptPath, HashMap<String, String> namedDirs) {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		DiskSafeMetaData dm = null;
		try {
			dm = DiskSafeMetaData.open(diskSafePath, dsLockHolder);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		MetadataControlPanelInstance inst = new MetadataControlPanelInstance(this, instanceUUID, controlPanelType,
				name, version, scriptPath, namedDirs);
		
		try {
			dm.updateControlPanelInstance(inst);
		} finally {
			dm.close();
		}
		return inst;
	}
	
	/**
	 * Builds user data for inst with one file entry per named directory and inserts it as a new
	 * item; any failure, the insert included, becomes RuntimeException.
	 */
	public MetadataControlPanelInstanceUserData addControlPanelInstanceData(
			MetadataControlPanelInstance inst, String username,
			List<NamedDir> dirs) {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}

		try {
			MetadataControlPanelInstanceUserData data = new MetadataControlPanelInstanceUserData(inst,
					username);
			for (NamedDir dir : dirs) {
				data.getUserDirs().add(
						new MetadataControlPanelInstanceUserDataFile(dir.getName(), dir
								.getDir()));
			}
			MetadataSQLiteWorker.insertItem(
				diskSafePath.getPath(),
				MetadataControlPanelInstanceUserData.class,
				data
			);
			return data;
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}
	

	/**
	 * Loads the instances recorded for this recovery point; the metadata handle is closed whether
	 * or not the read succeeds.
	 */
	public List<MetadataControlPanelInstance> getControlPanelInstances(
			) {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		DiskSafeMetaData dm = null;
		try {
			dm = DiskSafeMetaData.open(diskSafePath, dsLockHolder);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		try {
			return dm.getControlPanelInstances(this);
		} finally {
			dm.close();
		}
	}

	/**
	 * Scans the user data rows listed for this recovery point id and returns the first with the
	 * given control panel type and username, or null.
	 */
	public MetadataControlPanelInstanceUserData getControlPanelUserData(
			MetadataControlPanelType controlPanelType, String username) {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		try {
			for (MetadataControlPanelInstanceUserData user : MetadataSQLiteWorker.getList(
				diskSafePath.getPath(),
				MetadataControlPanelInstanceUserData.class,
				getId().longValue()
			)
			) {
				if (user.getControlPanelType().equals(controlPanelType)
						&& user.getId().getUsername().equals(username)) {
					return user;
				}
			}
			return null;
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * Reads the SQL Server database instances stored under this recovery point's id, closing the
	 * handle afterwards.
	 */
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceList(){
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		DiskSafeMetaData dm = null;
		try {
			dm = DiskSafeMetaData.open(diskSafePath, dsLockHolder);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		try {
			return dm.getSQLServerDatabaseInstances(this.id);
		} finally {
			dm.close();
		}
		
	}
	
	/**
	 * Fetches all component instances of this recovery point, closes the metadata handle, then
	 * keeps only those whose writer name equals writer.getValue().
	 */
	public List<VSSComponentInstance> getVSSComponentInstanceInstanceList(SupportedWriters  writer){
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		DiskSafeMetaData dm = null;
		try {
			dm = DiskSafeMetaData.open(diskSafePath, dsLockHolder);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		List<VSSComponentInstance> vssComponentInstance;
		try {
			vssComponentInstance = dm.getVSSComponentInstanceListByRecoveryPoint(this);
		} finally {
			dm.close();
		}
		List<VSSComponentInstance> vssComponentInstanceFiltered = new  ArrayList<VSSComponentInstance>();
		for(VSSComponentInstance vssc: vssComponentInstance){
			if(vssc.getWriterName().equals(writer.getValue())){
				vssComponentInstanceFiltered.add(vssc);
			}
		}
		return vssComponentInstanceFiltered;
		
	}
	
	/**
	 * Here opening and updating share one try, so an open failure is also wrapped, and the null
	 * check in finally avoids closing a handle that was never opened. Returns the same user object
	 * it was given.
	 */
	public MetadataControlPanelInstanceUserData mergeControlPanelUserData(
			MetadataControlPanelInstanceUserData user) {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		DiskSafeMetaData dm = null;
		try {
			dm = DiskSafeMetaData.open(diskSafePath, dsLockHolder);
			dm.updateControlPanelUser(
				user
			);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		} finally {
			if (dm != null) {
				dm.close();
			}
		}

		return user;
	}
	
	/**
	 * List form of the method above with the same open and close handling.
	 */
	public void mergeControlPanelUserData(List<MetadataControlPanelInstanceUserData> users) {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		DiskSafeMetaData dm = null;
		try {
			dm = DiskSafeMetaData.open(diskSafePath, dsLockHolder);
			dm.updateControlPanelUsers(
				users
			);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		} finally {
			if (dm != null) {
				dm.close();
			}
		}
	}
	
	/**
	 * Delegates with this recovery point's compressionType field, so the compression set through
	 * setCompressionType applies unless the long form is called directly.
	 */
	public BlockWriter startAddMember(
		  String uniqueID
		, DeviceType deviceType
		, ContentType contentType
		, Long deviceSize
		, String devicePath
		, DiskInfo diskInfo
		, FileSystemProperties fsProps
		, BackupType backupType
		, String optionalId
		, Collection<DatabaseInstance> dbInstances
	) throws MetaDataException {
		return startAddMember(
			  uniqueID
			, deviceType
			, contentType
			, deviceSize
			, devicePath
			, diskInfo
			, fsProps
			, backupType
			, optionalId
			, dbInstances
			, compressionType	
		);
	}
	
	/**
	 * Starts writing one device member and returns its BlockWriter. Order: create or update the
	 * Device, build the INCOMPLETE membership, open the block store with retries, call
	 * newRecoveryPoint with the file system's block count and compType, build the writer, then
	 * insert the membership carrying the new recovery point id. Database instances and the device
	 * list's backup type are updated last. Any failure after the store is open returns it to bsMgr
	 * and is rethrown as MetaDataException; a BlockStoreException before that is wrapped the same
	 * way.
	 */
	public BlockWriter startAddMember(
			  String uniqueID
			, DeviceType deviceType
			, ContentType contentType
			, Long deviceSize
			, String devicePath
			, DiskInfo diskInfo
			, FileSystemProperties fsProps
			, BackupType backupType
			, String optionalId
			, Collection<DatabaseInstance> dbInstances
			, CompressionType compType
		) throws MetaDataException {
			if (diskSafePath == null) {
				throw new IllegalStateException("Disk safe path is not configured");
			}
			
			DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			try {
				Device device = createOrMergeDevice(
					  uniqueID
					, deviceType
					, contentType
					, deviceSize
					, devicePath
					, diskInfo
					, fsProps
				);
				
				RecoveryPointMembership newMember = new RecoveryPointMembership(
					  this
					, device
					, deviceSize
					, devicePath
					, diskInfo
					, fsProps
					, MemberState.INCOMPLETE
					, optionalId
				);

				// The same handle goes to the writer and to returnBlockStore on failure, so both
				// refer to the one store.
				Rh blockStoreHandle = new Rh(
					  diskSafePath
					, uniqueID
				);
		
				// Chosen by the disk safe's dedup flag, which getIsDedup looks up once and caches.
				final Rt bsMgr = Ri.getInstance(getIsDedup());

				Rs blockStore = null;
				int openDbRetry = OPEN_DB_RETRY_COUNT;
				// The loop ends only when a store is returned or an exception escapes; openDbRetry
				// is decremented before each attempt, so the final allowed attempt sees 0 and
				// rethrows.
				while (blockStore == null) {
					openDbRetry -= 1;
					try {
						blockStore = bsMgr.openOrCreateBlockStore(
							  blockStoreHandle
							, encType
							, fsProps.getBlockSize()
						);

					} catch (BlockStoreException e) {
						// Retry if the databases are busy
						if (openDbRetry > 0 && e.getCause() instanceof R1DBBusyException) {

							logger.debug(
								e,
								"Messages.Main.waiting-for-disk-safe-device",
								blockStoreHandle.toString()
							);
							try {
								Thread.sleep(OPEN_DB_RETRY_SLEEP);
								continue;
							} catch (Exception e1) {
								// interrupted while waiting: give up and rethrow below
							}
						}
						// Reached when retries are used up, the cause is not R1DBBusyException, or
						// the sleep was interrupted; the outer catch turns it into
						// MetaDataException.
						throw e;
					}
				}


				try {
					Ry recoveryPoint = blockStore.newRecoveryPoint(
						  fsProps.getNumberOfBlocks()
						, compType
					);

					
					// This id is what later lets readers find the data: it is stored on the
					// membership and used by getRecoveryPointReader and getFilePathLayer.
					long blockStoreRPID = recoveryPoint.getRecoveryPointID();

					BlockWriter blockWriter = new BlockWriter(
						  this
						, blockStoreHandle
						, blockStore
						, recoveryPoint
						, newMember
						, bsMgr
					);


					// The membership is inserted only now, with the recovery point id known, so a
					// failure earlier leaves no membership row behind.
					newMember.setBlockStoreRPID(blockStoreRPID);
					newMember.setBackupType(backupType);
					eao.insertRecoveryPointMembership(
						newMember
					);
					
					// One metadata handle is opened lazily for all database instances, so an empty
					// list opens none. MySQL instances are linked to the new membership and SQL
					// Server ones to this recovery point before each is merged.
					DiskSafeMetaData dm = null;
					for (DatabaseInstance di : dbInstances) {
						if (di instanceof MySQLDatabaseInstance) {
							((MySQLDatabaseInstance) di).setRecoveryPointMembership(
								newMember
							);
						}
						if (di instanceof SQLServerDatabaseInstance) {
							((SQLServerDatabaseInstance) di).setRecoveryPoint(this);
						}
						if (dm == null) {
							try {
								dm = DiskSafeMetaData.open(diskSafePath, dsLockHolder);
							} catch (Exception e) {
								throw new RuntimeException(e.getLocalizedMessage(), e);
							}
						}
						dm.mergeDatabaseInstance(di);
					}
					
					if (dm != null) {
						dm.close();
					}
					
					// Copies the new membership's backup type onto each device entry of this
					// recovery point with the same unique id and rewrites it through
					// mergeRecoveryPointDevice.
					for(RecoveryPointDevice existingDev : getRecoveryPointDevices()){
						if(existingDev.getUniqueID() != null && existingDev.getUniqueID().equals(newMember.getUniqueID())){
							existingDev.setBackupType(newMember.getBackupType());
							mergeRecoveryPointDevice(existingDev, null);
						}
					}
					return blockWriter;
				} catch (Throwable t)  {
					bsMgr.returnBlockStore(
						blockStoreHandle,
						blockStore
					);
					throw new MetaDataException(
						t, "Errors.Metadata.failed-to-create-new-recovery-point"
					);
				}
			} catch (BlockStoreException e) {
				throw new MetaDataException(
					e, "Errors.Metadata.failed-to-create-new-recovery-point"
				);
			}
		}
	

	/**
	 * Records the outcome of one member. On success the membership becomes COMPLETE with its
	 * session key and insert counts, and when a session key is given the device is archived under
	 * this id with that key and the block store recovery point id. On failure it becomes ERROR,
	 * its key is cleared and its block store id reset to -1. The matching device entry, when one
	 * exists, gets the same state and is rewritten after the membership update.
	 */
	public void memberComplete(boolean complete, String uniqueID, byte[] sessionKey, 
			long blocksInserted, long bytesInserted) {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		DiskSafeMetaData dm = null;
		try {
			dm = DiskSafeMetaData.open(diskSafePath, dsLockHolder);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		
		try {
		RecoveryPointMembership member = dm.getRecoveryPointMembership(getId(), uniqueID);
		Collection<RecoveryPointDevice> devices = getRecoveryPointDevices();
		// Only the first device with this unique id is updated; entries with a null unique id are
		// skipped.
		RecoveryPointDevice dev = null;
		for(RecoveryPointDevice device : devices){
			if(device.getUniqueID() != null && device.getUniqueID().equals(uniqueID)){
				dev = device;
				break;
			}
		}
		
		// The device lookup runs before this check, but nothing is written until it passes, so a
		// missing membership changes nothing.
		if (member == null){
			throw new IllegalStateException("Recovery point member not found.");
		}

		if (complete){
			member.setState(MemberState.COMPLETE);
			member.setSessionKey(sessionKey);
			member.setBlocksInserted(blocksInserted);
			member.setBytesInserted(bytesInserted);
			if(dev != null){
				dev.setState(MemberState.COMPLETE);
			}

			if (sessionKey != null) {
				dm.archiveRecoveryPointDevice(
						id,
						uniqueID,
						sessionKey,
						member.getBlockStoreRPID()
				);
			}
		}else{
			member.setState(MemberState.ERROR);
			member.setSessionKey(
				null
			);
			member.setBlockStoreRPID(-1L);
			if(dev != null){
				dev.setState(MemberState.ERROR);
			}
		}
		eao.updateRecoveryPointMembership(
			member
		);
		if(dev != null){
			mergeRecoveryPointDevice(dev, null);
		}
		} finally {
			dm.close();
		}
			

	}

	/**
	 * Closes the writer with the outcome, then records it through memberComplete, reading the
	 * counts from the writer after close. If close throws, the finally block tries to mark the
	 * member failed, swallowing any error there so the original exception from close propagates;
	 * the final memberComplete call is then not reached.
	 */
	public void finishAddNewMember(
		  boolean isSuccess
		, String uniqueID
		, BlockWriter blockWriter
		, byte[] sessionKey
	) throws BlockStoreException {
		boolean rpDone=false;
		try{
			blockWriter.close(isSuccess);
			rpDone = true;
		}finally{
			if(!rpDone){
				//try to update the membership state
				try{
					memberComplete(false, uniqueID, sessionKey, blockWriter.getBlocksInserted(), blockWriter.getBytesInserted());
				}catch(Exception ex){}
			}
		}
		memberComplete(isSuccess, uniqueID, sessionKey, blockWriter.getBlocksInserted(), blockWriter.getBytesInserted());
		
	}
	

	/**
	 * Opens the member's block store recovery point with the given cipher and wraps the store, the
	 * opened recovery point and bsMgr in a BlockReader. A null member is rejected with
	 * NullPointerException before any store is touched.
	 */
	public BlockReader getRecoveryPointReader(
			RecoveryPointMembership member, Rvb blockStoreCipher
		) throws BlockStoreException
	{
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		if (member == null) {
			throw new NullPointerException();
		}

		Rh blockStoreHandle = new Rh(
			diskSafePath,
			member.getUniqueID()
		);
		
		final Rt bsMgr = Ri.getInstance(getIsDedup());
		Rs blockStore = bsMgr.getBlockStore(
			blockStoreHandle
		);

		// isOK returns the block store to bsMgr when opening or building the reader fails; on
		// success the store stays with the reader.
		boolean isOK = false;
		try {
			Rx recIn = blockStore.openRecoveryPoint(
				member.getBlockStoreRPID(), blockStoreCipher
			);
			BlockReader reader = new BlockReader(
				  blockStoreHandle
				, blockStore
				, recIn
				, bsMgr
			);
			isOK = true;
			return reader;
		} finally {
			if (!isOK) {
				bsMgr.returnBlockStore(
					blockStoreHandle,
					blockStore
				);
			}
		}
	}
	
	/**
	 * Uses the cipher set through setCipher and the nearest earlier complete membership of the
	 * device; returns null when there is none.
	 */
	public BlockReader getLastRecoveryPointReader(String uniqueId)
			throws BlockStoreException {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		RecoveryPointMembership last = getLastCompleteRecoveryPointMembership(uniqueId);
		if (last == null) {
			// No last good backup
			return null;
		}

		return getRecoveryPointReader(last, blockStoreCipher);
	}
	
	/**
	 * Removes what a member holds in metadata: its disk sectors, then the database records linked
	 * to MySQL instances of the member's recovery point and unique id. The instance list is
	 * fetched once before deleting, so every call receives the same set even after the instance
	 * rows are gone. A BlockStoreException from deleteDiskSectors becomes RuntimeException before
	 * any database rows are touched.
	 */
	public void deleteMembershipEntitiesNotKeptInMerge(
			RecoveryPointMembership member
		) {
			if (diskSafePath == null) {
				throw new IllegalStateException("Disk safe path is not configured");
			}
			DiskSafeMetaData dm = null;
			try {
				dm = DiskSafeMetaData.open(diskSafePath, dsLockHolder);
			} catch (Exception e) {
				throw new RuntimeException(e.getLocalizedMessage(), e);
			}
			try {
			try {
				dm.deleteDiskSectors(member);
			} catch (BlockStoreException e) {
				throw new RuntimeException(e.getLocalizedMessage(), e);
			}
			List<DatabaseInstance> databases = dm.getMySQLDatabaseInstances(
				member.getRecoveryPointID(), member.getUniqueID()
			);
			dm.deleteMySQLDatabases(databases);
			dm.deleteMySQLDatabaseInstances(databases);
			dm.deleteMySQLDatabaseTables(databases);
			dm.deleteMySQLDatabaseTableIndexes(databases);
			dm.deleteMySQLDatabaseTableTriggers(databases);
			dm.deleteMySQLDatabaseStoredProcedures(databases);
			dm.deleteMySQLDatabaseViews(databases);
			dm.deleteDatabaseInstances(databases);
			dm.deleteDatabaseStoredProcedures(databases);
			dm.deleteDatabaseViews(databases);
			dm.deleteDatabaseTables(databases);
			dm.deleteDatabaseTableIndexes(databases);
			dm.deleteDatabaseTableTriggers(databases);
			} finally {
				dm.close();
			}
		}

	/**
	 * Encryption, key and compression setters are package-private; encType is passed to
	 * openOrCreateBlockStore and compressionType feeds the shorter startAddMember overloads.
	 */
	void setEncType(EncryptionType encType) {
		this.encType = encType;
	}

	void setEncryptedKey(byte[] encryptedKey) {
		this.encryptedKey = encryptedKey;
	}

	public void setDiskSafePath(File diskSafePath) {
		this.diskSafePath = diskSafePath;
	}

	void setCompressionType(CompressionType type) {
		this.compressionType = type;
	}

	public File getDiskSafePath() {
		return diskSafePath;
	}

	/**
	 * The cipher set here is used by getLastRecoveryPointReader and by file path layers built
	 * afterwards; a layer already cached keeps the earlier one.
	 */
	public void setCipher(Rvb cipher) {
		this.blockStoreCipher = cipher;
	}

	/**
	 * Looks up the device by unique id; a new one gets enabled, type, content type and id, while
	 * an existing one keeps those. In both cases the last size, path, disk info and file system
	 * properties are overwritten and saved, so the device reflects the most recent member's
	 * values.
	 */
	private Device createOrMergeDevice(
		  String uniqueID
		, DeviceType deviceType
		, ContentType contentType
		, Long deviceSize
		, String devicePath
		, DiskInfo diskInfo
		, FileSystemProperties fsProps
	) {
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		Device device = eao.findDevice(uniqueID);
		if (device == null) {
			device = new Device();
			device.setEnabled(true);
			device.setDeviceType(deviceType);
			device.setContentType(contentType);
			device.setUniqueID(uniqueID);
		}
		device.setLastDeviceSize(deviceSize);
		device.setLastDevicePath(devicePath);
		device.setLastDiskInfo(diskInfo);
		device.setLastFileSystemProperties(fsProps);
		eao.updateDevice(device);
		return device;
	}

	/**
	 * Delegates to LinuxJavaLocaleMap.find; getFilePathLayer treats a null result as UTF8.
	 */
	public static String validateIoCharacterSet(String ioCharacterSet) {
		return LinuxJavaLocaleMap.find(ioCharacterSet);
	}
	
	/**
	 * Builds once and caches a FilePathLayer over each membership of this recovery point that can
	 * read files, skipping others. Each contributes a BlockStoreFileSystemManager bound to its
	 * unique id, content type, character set, block store recovery point id and the current
	 * cipher, paired with its mount points. Later calls return the cache even if memberships or
	 * the cipher change, until close() drops it.
	 */
	public FilePathLayer getFilePathLayer() {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		if (filePathLayer != null) {
			return filePathLayer;
		}
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);

		List<FsFactoryAndMountPoints> factories = new ArrayList<FsFactoryAndMountPoints>();
		for (RecoveryPointMembership rpm : eao.getRecoveryPointMemberships(getId())) {
			if (!rpm.canReadFiles()) {
				continue;
			}
			HashSet<String> mountPoints = rpm.lastFileSystemProperties.getMountPoints();
			String ioCharacterSet = validateIoCharacterSet(rpm.getIoCharacterSet());
			if (ioCharacterSet == null) {
				// Fallback when the stored character set is missing or not found by the map.
				ioCharacterSet = "UTF8";
			}
			BlockStoreFileSystemManager factory = new BlockStoreFileSystemManager(
				rpm.getUniqueID(),
				rpm.getContentType(),
				ioCharacterSet,
				diskSafePath,
				rpm.getBlockStoreRPID(),
				Ri.getInstance(getIsDedup()),
				blockStoreCipher
			);
			FsFactoryAndMountPoints item = new FsFactoryAndMountPoints(
				factory, mountPoints, rpm.getUniqueID()
			);
			factories.add(item);
		}
		filePathLayer = new FilePathLayer(
			factories,
			new Date(createdOnTimestamp)
		);
		return filePathLayer;
	}

	private void closeFilePathLayer() {
		if (filePathLayer != null) {
			filePathLayer.close();
		}
		filePathLayer = null;
	}

	/**
	 * Reads the disk safe's full attribute list and narrows it to this recovery point.
	 */
	public List<RecoveryPointAttribute> getAttributes() {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		return getAttributes(DocStore.getList(
				diskSafePath,
				RecoveryPointAttribute.class
		));
		
	}
	
	/**
	 * A null list yields an empty result rather than null; matching is by recovery point id only.
	 */
	public List<RecoveryPointAttribute> getAttributes(List<RecoveryPointAttribute> attrs) {
		List<RecoveryPointAttribute> rpAttrs = new ArrayList<>();
		
		if(attrs == null){
			return rpAttrs;
		}
		
		for(RecoveryPointAttribute attr : attrs){
			if(attr.getRecoveryPointID().equals(this.getId())){
				rpAttrs.add(attr);
			}
		}
		
		return rpAttrs;	
	}

	public RecoveryPointAttribute getAttribute(String key) {
		return getAttribute(key, getAttributes());
	}
	
	/**
	 * Returns the first attribute with this key and this recovery point's id, or null; a caller
	 * already holding a list can pass it to avoid another store read.
	 */
	public RecoveryPointAttribute getAttribute(final String key, List<RecoveryPointAttribute> attrs) {
	
		for(RecoveryPointAttribute attr : attrs){
			if(attr.getMapKey().equals(key) && attr.getRecoveryPointID().equals(this.getId())){
				return attr;
			}
		}
		return null;
	}

	public String getAttributeValue(String key) {
		RecoveryPointAttribute a = getAttribute(key);
		return a == null ? null : a.getValue();
	}
	
	/**
	 * Inside a document store transaction, rebuilds the attribute list: each entry of this
	 * recovery point with the same key is replaced by the new attribute, or removed when value is
	 * null; with no match the new one is appended. Example: entries (rp 4, a) and (rp 5, a) with
	 * this id 5 and setAttribute("a", null) leave only (rp 4, a) and return null. Otherwise
	 * returns the attribute written.
	 */
	public RecoveryPointAttribute setAttribute(final String key, final String value) {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}

		DocStoreClient client = DocStore.getClient();
		Transaction transaction = null;
		try {
			transaction = client.startTransaction(
				diskSafePath.getPath(),
				RecoveryPointAttribute.class
			);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		// Replace, append or remove (null value) the attribute inside the store transaction
		return transaction.run(new Callable<RecoveryPointAttribute>() {
			@Override
			public RecoveryPointAttribute call() {
				RecoveryPointAttribute newItem = null;
				if(value != null){
					newItem = new RecoveryPointAttribute(RecoveryPoint.this, key, value);
				}
				List<RecoveryPointAttribute> attrs  = DocStore.getList(
					diskSafePath,
					RecoveryPointAttribute.class
				);
				List<RecoveryPointAttribute> newAttrs = new ArrayList<RecoveryPointAttribute>();
				
				boolean found = false;
				
				for(RecoveryPointAttribute attr : attrs){
					if(attr.getMapKey().equals(key) && attr.getRecoveryPointID().equals(RecoveryPoint.this.getId())){
						if(newItem != null) newAttrs.add(newItem);
						found = true;
					}else{
						newAttrs.add(attr);
					}
				}
				
				if(!found){
					if(newItem != null)	newAttrs.add(newItem);
				}
				
					try {
						DocStoreClient client = DocStore.getClient();
						client.updateDataByPath(
							diskSafePath.getPath(),
							RecoveryPointAttribute.class,
							newAttrs
						);
					} catch (RestException e) {
						throw new RuntimeException(e.getLocalizedMessage(), e);
					}
					return newItem;
			}
		});
	}

	/**
	 * All file access methods below go through getFilePathLayer, so they share its cached layer
	 * and its diskSafePath requirement.
	 */
	public FastInodeHandle createFastInodeHandle(List<String> pathTokens)
			throws MetaDataException {
		return getFilePathLayer().createFastInodeHandle(pathTokens);
	}
	
	public FsLocation openFSInodePtr(List<String> pathTokens)
			throws MetaDataException {
		return openFSInodePtr(pathTokens, false);
	}

	/**
	 * Only this method converts an IOException from the layer, into MetaDataException carrying a
	 * copy of the path tokens.
	 */
	public FsLocation openFSInodePtr(
		List<String> pathTokens, boolean wantSysLinkTarget
	) throws MetaDataException {
		try {
			return getFilePathLayer().getInodePtrByPathTokens(pathTokens,
					wantSysLinkTarget);
		} catch (IOException e) {
			throw new MetaDataException(e, "Messages.Error.failed-to-open-file",
					new ArrayList<String>(pathTokens));
		}
	}

	public Inode openFSInode(List<String> pathTokens) throws MetaDataException {
		return getFilePathLayer().openFSInode(pathTokens, false);
	}

	public FsObject openFSObject(List<String> pathTokens)
			throws MetaDataException {
		return getFilePathLayer().openFSObject(pathTokens, false);
	}

	public Inode openFSInode(List<String> pathTokens, boolean wantSysLinkTarget)
			throws MetaDataException {
		return getFilePathLayer().openFSInode(pathTokens, wantSysLinkTarget);
	}

	public FsObject openFSObject(List<String> pathTokens,
		boolean wantSysLinkTarget
	) throws MetaDataException {
		return getFilePathLayer().openFSObject(pathTokens, wantSysLinkTarget);
	}

	/**
	 * Delegates to GlobalUtil.tokenizePath, producing a token list of the kind the open methods
	 * take.
	 */
	public static List<String> tokenizePath(String path) {
		return GlobalUtil.tokenizePath(path);
	}

	public RecoveryPointState getState() {
		return state;
	}

	/**
	 * Only changes the field; save() persists it.
	 */
	public void setState(RecoveryPointState state) {
		this.state = state;
	}

	/**
	 * Refuses while any membership is COMPLETE; with no memberships, or only incomplete or failed
	 * ones, marks the recovery point DELETED and saves immediately.
	 */
	public void setAsDeleted() throws MetaDataException {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}

		List<RecoveryPointMembership> rpmembers = DiskSafeMetaDataEAOFactory.create(diskSafePath).getRecoveryPointMemberships(
				getId());
		for (RecoveryPointMembership member : rpmembers) {
			if (member.getState() == MemberState.COMPLETE) {
				throw new MetaDataException(
					"Errors.Metadata.cannot-delete-complete-devices"
				);
			}
		}
		state = RecoveryPointState.DELETED;
		save();
	}
	
	/**
	 * Only AVAILABLE may be locked and only LOCKED unlocked; both throw IllegalArgumentException
	 * otherwise and save on success.
	 */
	public void setAsLocked(){
		if (state != RecoveryPointState.AVAILABLE) {
			throw new IllegalArgumentException(
				"Only available recovery points can be locked"
			);
		}
		setState(RecoveryPointState.LOCKED);
		save();
	}

	public void setAsUnlocked() throws IllegalStateException {
		if (state != RecoveryPointState.LOCKED) {
			throw new IllegalArgumentException(
					"Only locked recovery points can be unlocked");
		}
		setState(RecoveryPointState.AVAILABLE);
		save();
	}
	
	/**
	 * True when at least one membership row exists for this id, whatever its state.
	 */
	public boolean hasMembership() {
		if (diskSafePath == null) {
			throw new IllegalStateException(
				"Disk safe path is not configured"
			);
		}
		List<RecoveryPointMembership> rpmembers = DiskSafeMetaDataEAOFactory.create(diskSafePath)
			.getRecoveryPointMemberships(getId());
		return rpmembers.size() > 0;
	}
	
	/**
	 * Produces the id padded to five characters followed by a short state code; for example id 42
	 * in AVAILABLE gives "RP #   42 A  ". A null state leaves only the id part.
	 */
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append(String.format("RP #%5d ", this.getId()));
		if (getState() != null) {
			switch(getState()) {
			case AVAILABLE:
				b.append("A  ");
				break;
			case BACKINGUP:
				b.append("BR ");
				break;
			case DELETED:
				b.append("DD ");
				break;
			case DELETING:
				b.append("DR ");
				break;
			case LOCKED:
				b.append("L  ");
				break;
			case BACKUP_INTERRUPTED:
				b.append("BI  ");
				break;
			case DELETE_INTERRUPTED:
				b.append("DI  ");
				break;
			default :
				b.append("?  ");
				break;
			}
		}
		return b.toString();
	}

	public void setOsType(OSType osType) {
		this.osType = osType;
	}

	public OSType getOsType() {
		return osType;
	}

	public void setIsMultiVolumeSnapshot(Boolean isMultiVolumeSnapshot) {
		this.isMultiVolumeSnapshot = isMultiVolumeSnapshot;
	}

	public Boolean getIsMultiVolumeSnapshot() {
		return isMultiVolumeSnapshot == null ? Boolean.FALSE : isMultiVolumeSnapshot;
	}
	
	public String getPathSeparator() {
		return getPathSeparator(osType);
	}
	
	public boolean isMultiRooted() {
		return isMultiRooted(osType);
	}

	public boolean isBackingUp() {
		return isBackingUp(state);
	}

	public boolean isAvailable() {
		return isAvailable(state);
	}

	public boolean isDeleting() {
		return isDeleting(state);
	}

	public boolean isDeleted() {
		return isDeleted(state);
	}

	public boolean isLocked() {
		return isLocked(state);
	}

	public boolean isBackupInterrupted() {
		return isBackupInterrupted(state);
	}

	public boolean isDeleteInterrupted() {
		return isDeleteInterrupted(state);
	}
	
	/**
	 * Returns stateMembership; the getter and setter names differ from the field name.
	 */
	public MembershipState getDetailedState() {
		return stateMembership;
	}

	public void setMembershipState(MembershipState stateMembership) {
		this.stateMembership = stateMembership;
	}
	
	/**
	 * Sums blocks inserted over all memberships, skipping nulls: counts 100, null and 50 give 150;
	 * no memberships give 0.
	 */
	public long getBlocksInserted() {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		long blockClusterCount = 0L;
		List<RecoveryPointMembership> rpmembers = DiskSafeMetaDataEAOFactory.create(diskSafePath).getRecoveryPointMemberships(getId());
		for (RecoveryPointMembership member : rpmembers) {
			Long c = member.getBlocksInserted();
			if (c != null) {
				blockClusterCount += c;
			}
		}
		return blockClusterCount;
	}
	
	/**
	 * Same summation for bytes inserted, with nulls skipped and 0 for no memberships.
	 */
	public long getBytesInserted() {
		if (diskSafePath == null) {
			throw new IllegalStateException("Disk safe path is not configured");
		}
		long blockClusterBytes = 0L;
		List<RecoveryPointMembership> rpmembers = DiskSafeMetaDataEAOFactory.create(diskSafePath).getRecoveryPointMemberships(getId());
		for (RecoveryPointMembership member : rpmembers) {
			Long c = member.getBytesInserted();
			if (c != null) {
				blockClusterBytes += c;
			}
		}
		return blockClusterBytes;
	}

	/**
	 * Opens DiskSafeMetaData only on the first call and caches the flag; if the lookup throws,
	 * nothing is cached and the next call tries again.
	 */
	private Boolean getIsDedup() {
		if (isDedup != null) {
			return isDedup;
		}
		DiskSafeMetaData dm = null;
		try {
			dm = DiskSafeMetaData.open(diskSafePath, dsLockHolder);
			isDedup = dm.isDedup();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		} finally {
			if (dm != null) {
				dm.close();
			}
		}
		return isDedup;
	}
	
	/**
	 * Equality by id alone: two objects with null ids are equal, and the getClass check keeps
	 * subclass instances from equalling this class.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecoveryPoint other = (RecoveryPoint) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	/**
	 * Consistent with equals: 31 + id.hashCode(), so id 7 gives 38 and a null id gives 31.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Orders recovery points by id, ascending.
	 */
	@Override
	public int compareTo(RecoveryPoint obj) {
		return id.compareTo(obj.id);
	}
}
