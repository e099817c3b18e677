package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreSignal;
import com.dalralin.backup.server.disksafe.blockstore.BulkDeleteRecoveryPointStats;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreCipher;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.PasswordEncryption;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.IBulkMergeRecoveryPointStats;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;

import org.apache.commons.lang.ArrayUtils;

/**
 * Jackson reads and writes fields directly and ignores getters and setters. Unknown JSON
 * properties are skipped, so a document with extra fields still loads.
 */
@JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.ANY, getterVisibility=JsonAutoDetect.Visibility.NONE, isGetterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE, creatorVisibility=JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)
public class DiskSafeMetaData implements Serializable {
	
	private String uuid;
	private boolean isOpen;
	private transient File diskSafePath; // We do not serialize the diskSafePath
	private final int version;
	private EncryptionType encType;
	private byte[] encryptedKey;
	private byte[] encryptionKeyIV;
	private byte[] encryptionKeyChecksumSalt;
	private byte[] backupKeyMD5;
	private CompressionType compType;
	private final Set<CompressionType> usedCompTypes;
	private int compLevel;
	private Boolean isDedup;
	private boolean autoAddDevices;
	private Boolean backupPartitionTables = true;
	private Boolean backupUnmountedDevices = false;
	private String lastKnownDiskSafeName;
	private String lastAssociatedAgentID;
	private String lastAssociatedAgentDescription;
	private String lastAssociatedAgentHostName;
	private Integer lastAssociatedAgentHostPort;
	private String lastAssociatedPolicyID;
	private String lastAssociatedPolicyName;
	private String lastAssociatedVolumeID;
	private HashType passwordHashType;
	private byte[] passwordSalt;
	private byte[] passwordChecksum;
	/**
	 * These transient fields hold runtime lock and cipher state. Java serialization does not store
	 * them, so after deserialization they are null or false until assigned again.
	 */
	private transient IDiskSafeLockHolder dsLockHolder;
	private transient Lock oneWriterLock;
	private transient boolean lockedWithOneWriterLock = false;
	private transient IBlockStoreCipher blockStoreCipher;

	/**
	 * Throws when the disk safe is unencrypted or has no key yet. A hashing failure returns false
	 * instead of throwing, so it looks the same as a wrong password.
	 */
	public boolean checkPassword(String pass) throws MetaDataException {
		if (encType == EncryptionType.NONE)
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		if (encryptedKey == null)
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		try {
			PasswordEncryption passwordEncryption = PasswordEncryption.build(passwordHashType, passwordSalt, pass);
			boolean isEqual = passwordEncryption.isPasswordValid(passwordChecksum);
			return isEqual;
		} catch (BlockStoreException ex) {
			return false;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}
	
	/**
	 * Returns normally only if the key type, the stored checksum, the checksum salt and the key's
	 * own checksum all match. Any mismatch throws.
	 */
	public void checkEncryptionKey(EncryptionKey encKey) throws MetaDataException {
		if (encType != encKey.getCipherKeyType())
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-type-does-not-match");
		if (!Arrays.equals(encKey.getCipherChecksumValue(), backupKeyMD5))
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
		if (!Arrays.equals(encKey.getCipherChecksumSalt(), encryptionKeyChecksumSalt))
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
		try {
			if (!encKey.isChecksumValid())
				throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");		
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");		
		}
	}
	
	/**
	 * Deletes depth-first because File.delete removes only empty directories. It stops at the
	 * first failure and leaves whatever has not yet been deleted.
	 */
	private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
	
	public File getDiskSafePath() {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return diskSafePath;
	}

	protected DiskSafeMetaData() {
		this(null, null);
	}
	
	protected DiskSafeMetaData(String uuid) {
		this(null, uuid);
	}
	
	public DiskSafeMetaData(DiskSafeMetaDataSQL sqlMetaData) {
		this(sqlMetaData, null);
	}

	/**
	 * The format version is always 7. With SQL metadata the uuid argument is ignored and every
	 * field is copied over. Otherwise defaults are used: no encryption, no compression, auto-add
	 * on. isDedup stays null, which isDedup() reads as false.
	 */
	protected DiskSafeMetaData(DiskSafeMetaDataSQL sqlMetaData, String uuid) {
		super();
		version = 7;
		if (sqlMetaData != null) {
			this.uuid = sqlMetaData.getUuid();
			this.autoAddDevices = sqlMetaData.isAutoAddDevices();
			this.backupKeyMD5 = sqlMetaData.getBackupKeyMD5();
			this.backupPartitionTables = sqlMetaData.getBackupPartitionTables();
			this.backupUnmountedDevices = sqlMetaData.getBackupUnmountedDevices();
			this.compLevel = sqlMetaData.getCompLevel();
			this.compType = sqlMetaData.getCompType();
			this.encryptedKey = sqlMetaData.getEncryptedKey();
			this.encryptionKeyChecksumSalt = sqlMetaData.getEncryptionKeyChecksumSalt();
			this.encryptionKeyIV = sqlMetaData.getEncryptionKeyIV();
			this.encType = sqlMetaData.getEncryptionType();
			this.isDedup = sqlMetaData.isDedup();
			this.lastAssociatedAgentDescription = sqlMetaData.getLastAssociatedAgentDescription();
			this.lastAssociatedAgentHostName = sqlMetaData.getLastAssociatedAgentHostName();
			this.lastAssociatedAgentHostPort = sqlMetaData.getLastAssociatedAgentHostPort();
			// An ID is converted to a string only when present, so a missing ID stays null instead
			// of failing.
			if (sqlMetaData.getLastAssociatedAgentID() != null)
				this.lastAssociatedAgentID = sqlMetaData.getLastAssociatedAgentID().toString();
			if (sqlMetaData.getLastAssociatedPolicyID() != null)
				this.lastAssociatedPolicyID = sqlMetaData.getLastAssociatedPolicyID().toString();
			this.lastAssociatedPolicyName = sqlMetaData.getLastAssocaitedPolicyName();
			if (sqlMetaData.getLastAssociatedVolumeID() != null)
				this.lastAssociatedVolumeID = sqlMetaData.getLastAssociatedVolumeID().toString();
			this.lastKnownDiskSafeName = sqlMetaData.getLastKnownDiskSafeName();
			this.passwordChecksum = sqlMetaData.getPasswordChecksum();
			this.passwordHashType = sqlMetaData.getPasswordHashType();
			this.passwordSalt = sqlMetaData.getPasswordSalt();
			this.usedCompTypes = sqlMetaData.getUsedCompressionTypes();
		} else {
			// Use the given UUID, or create a new one
			if (uuid != null) {
				this.uuid = uuid;
			} else {
				this.uuid = UUID.randomUUID().toString();
			}
			this.encType = EncryptionType.NONE;
			this.compType = CompressionType.NONE;
			this.autoAddDevices = true;
			this.usedCompTypes = new HashSet<CompressionType>();
			this.passwordHashType = HashType.NONE;
		}
	}

	public boolean isOpen() {
		return isOpen;
	}
	
	public void setOpen() {
		isOpen = true;
		saveChanges();
	}

	public boolean isEncrypted() {
		return encType != EncryptionType.NONE;
	}

	public boolean isDedup() {
		if (isDedup == null) {
			return false;
		} else {
			return isDedup;
		}
	}

	public byte[] getEncryptedKey() {
		return ArrayUtils.clone(encryptedKey);
	}

	public byte[] getEncryptionKeyIV() {
		return encryptionKeyIV;
	}
	
	public byte[] getEncryptionKeyChecksumSalt() {
		return encryptionKeyChecksumSalt;
	}
	
	public HashType getPasswordHashType() {
		return passwordHashType;
	}
	
	public byte[] getPasswordChecksum() {
		return ArrayUtils.clone(passwordChecksum);
	}
	
	public byte[] getPasswordSalt() {
		return passwordSalt;
	}

	public byte[] getBackupKeyMD5() {
		return ArrayUtils.clone(backupKeyMD5);
	}
	
	/**
	 * The writer lock must be released before isOpen is cleared, because getDiskSafePath throws
	 * once the disk safe is closed.
	 */
	public void close() {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		if (lockedWithOneWriterLock) {
			oneWriterLock.unlock();
			dsLockHolder.returnDiskSafeOneWriterLock(getDiskSafePath(), oneWriterLock);
			lockedWithOneWriterLock = false;
		}
		isOpen = false;
		saveChanges();
	}
	
	/**
	 * Does nothing if the lock is already held. tryLock fails at once instead of waiting for
	 * another writer. The finally block hands the lock back to the holder whenever it was not
	 * acquired, including when an exception is thrown.
	 */
	private void lockOneWriterLock() throws MetaDataException {
		if (!lockedWithOneWriterLock) {
			oneWriterLock = dsLockHolder.getDiskSafeOneWriterLock(getDiskSafePath());
			try {
				if (!oneWriterLock.tryLock())
					throw new MetaDataException("Errors.Metadata.Cannot-open-disk-safe-for-writing");
				lockedWithOneWriterLock = true;
			} finally {
				if (!lockedWithOneWriterLock) {
					dsLockHolder.returnDiskSafeOneWriterLock(getDiskSafePath(), oneWriterLock);
					oneWriterLock = null;
				}
			}
		}
	}
	
	/**
	 * Every requested ID must match a recovery point, or the merge throws. Duplicate IDs also
	 * throw: [5, 5] matches one point, and 1 < 2. Points are handled in ascending ID order. They
	 * are marked DELETING and saved before any block-store data is removed. The input list is
	 * returned unchanged.
	 */
	public List<Long> mergeRecoveryPoints(List<Long> recoveryPointIDs, BlockStoreSignal signal, IBulkMergeRecoveryPointStats stats, List<RecoveryPoint> allRPs) throws MetaDataException, InterruptedException {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		if (null == allRPs) {
			allRPs = getRecoveryPoints();
		}
		
		lockOneWriterLock();
		Set<String> deviceUIDs = new TreeSet<String>();
		Set<String> deviceUIDsWithBlockStoreData = new TreeSet<String>();		
		List<RecoveryPoint> recoveryPoints = new ArrayList<RecoveryPoint>();		
		try {
			DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			for (RecoveryPoint recoveryPoint : allRPs) {
				if (recoveryPointIDs.contains(recoveryPoint.getId())) {
					recoveryPoints.add(recoveryPoint);
				}
			}
			// Each recovery point is added at most once, so fewer matches than IDs means some IDs
			// were missing or repeated.
			if (recoveryPoints.size() < recoveryPointIDs.size())
				throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-points");
			//sort in ascending order
			Comparator<RecoveryPoint> rpComp = new Comparator<RecoveryPoint>() {
				public int compare(RecoveryPoint o1, RecoveryPoint o2) {
					return o1.getId().compareTo(o2.getId());
				}
			};
			Collections.sort(recoveryPoints, rpComp);
			for (RecoveryPoint recoveryPoint : recoveryPoints) {
				recoveryPoint.setLockHolder(dsLockHolder);
				recoveryPoint.lockForWriting();
				recoveryPoint.setState(RecoveryPoint.RecoveryPointState.DELETING);
				for (RecoveryPointMembership rpm: getRecoveryPointMemberships(recoveryPoint.getId())) {
					deviceUIDs.add(rpm.getUniqueID());
					// A block-store RP ID of -1 means the membership has no block-store recovery
					// point to delete.
					if (rpm.hasBlockStoreData() && (rpm.getBlockStoreRPID() != -1)) {
						deviceUIDsWithBlockStoreData.add(rpm.getUniqueID());
					}
				}
			}
			eao.updateRecoveryPoints(recoveryPoints);
			
			for (RecoveryPoint recoveryPoint : recoveryPoints) {
				for (RecoveryPointMembership rpm: getRecoveryPointMemberships(recoveryPoint.getId())) {
					recoveryPoint.deleteMembershipEntitiesNotKeptInMerge(rpm);
				}
				if (signal != null) {
					// Checked between recovery points, so an interrupt leaves the earlier ones
					// already trimmed.
					signal.checkInterrupt();
				}
			}
			
			Map<String, BulkDeleteRecoveryPointStats> deviceStats = new HashMap<String, BulkDeleteRecoveryPointStats>();
			List<Device> devices = eao.getAllDevices();
			// Stats are tracked only for devices that have block-store data. Without stats,
			// deviceStats.get returns null for every device.
			if (stats != null) {
				for (String deviceUID : deviceUIDsWithBlockStoreData) {
					Device device = getDevice(deviceUID, devices);
					deviceStats.put(deviceUID, stats.addDevice(device));
				}
			}
			//Merge block store recovery points in ascending order
			for(String deviceUID: deviceUIDs) {
				List<RecoveryPointMembership> rpms = new ArrayList<RecoveryPointMembership>();
				List<Long> blockStoreRpIds = new ArrayList<Long>();
				for (RecoveryPoint recoveryPoint : recoveryPoints) {
					for (RecoveryPointMembership rpm: getRecoveryPointMemberships(recoveryPoint.getId())) {
						if (rpm.getUniqueID().equals(deviceUID) && rpm.isComplete()) {
							rpms.add(rpm);
							if (rpm.hasBlockStoreData() && (rpm.getBlockStoreRPID() != -1)) {
								blockStoreRpIds.add(rpm.getBlockStoreRPID());
							}
							// Only the first complete membership for this device in each recovery
							// point is taken.
							break;
						}
					}				
				}
				// Block-store recovery points are deleted in ascending order. Example: IDs [9, 4]
				// become [4, 9].
				Collections.sort(blockStoreRpIds);
				try {
					if (!blockStoreRpIds.isEmpty()) {
						BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), deviceUID);
						IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());
						IBlockStore blockStore = blockStoreManager.getBlockStore(bsID);
						try {
							blockStore.deleteRecoveryPointList(blockStoreRpIds, signal, deviceStats.get(deviceUID));
						} finally {
							blockStoreManager.returnBlockStore(bsID, blockStore);
						}
					}
				} catch (BlockStoreException ex) {
					throw new MetaDataException(ex, "Messages.Metadata.failed-to-merge-recovery-points");
				}
				// Memberships are marked DELETED only after the block store delete succeeded for
				// this device.
				for (RecoveryPointMembership rpm: rpms) {
					rpm.setState(RecoveryPointMembership.MemberState.DELETED);
					rpm.setMergedCdpVersion("5.14.3");
					rpm.setMergedOnTimestamp((new Date().getTime()));
				}
				eao.updateRecoveryPointMemberships(rpms);
			}
			for (RecoveryPoint recoveryPoint : recoveryPoints) {
				deleteAssociatedRecoveryPointEntities(recoveryPoint);
				recoveryPoint.setAsDeleted();	
				recoveryPoint.close();
			}
		} finally {
			// Points are released in the reverse of their locking order. This also runs when an
			// exception stops the merge part-way.
			for(int i = recoveryPoints.size() - 1; i >= 0; --i) {
				RecoveryPoint recoveryPoint = recoveryPoints.get(i);
				if (recoveryPoint.isLockedForWriting())
				recoveryPoint.close();
			}
		}	
		// Reached only when the merge finished without an exception.
		performMaintenanceOnMerge();
		return recoveryPointIDs;
	}
	
	/**
	 * Runs once per disk safe, guarded by the "fixedQuotas" attribute. A device whose block store
	 * fails to open is skipped, and the attribute is still set afterwards.
	 */
	private void performMaintenanceOnMerge() {
		if (null == this.getAttribute("fixedQuotas")) {
			for (Device dev: getAllDevices()) {
				BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				try {
					bs = BlockStoreManager.getInstance(isDedup()).getBlockStore(bsID);
					bs.recalculateHeaderStats();
				} catch (BlockStoreException e) {
				} finally {
					if (bs != null) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID, bs);
					}  
				}
			}
			this.setAttribute(null, "fixedQuotas", "true");
		}
	}
	
	public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType) throws MetaDataException {
		return newRecoveryPoint(osType, null);
	}
	
	/**
	 * A requiredId must be greater than every existing ID, or the call throws
	 * IllegalArgumentException. Without one, the new ID is the highest existing ID plus one.
	 * Example: IDs 3 and 7 give 8, and no points give 1.
	 */
	public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType, final Long requiredId) throws MetaDataException {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		if (encType != EncryptionType.NONE && encryptedKey == null)
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		
		/**
		 * Get a docstore client
		 */
		DocStoreClient client = DocStore.getClient();
		
		
		Transaction t = null;
		
		/**
		 * Start off the transaction
		 */
		try {
			// Reading the list and writing it back happen in one docstore transaction, so two
			// creators cannot pick the same ID.
			t = client.startTransaction(diskSafePath.getPath(),RecoveryPoint.class);
		}catch(RestException re){
			// A RestException is rethrown unchecked, so callers see only MetaDataException or a
			// RuntimeException.
			throw new RuntimeException(re.getLocalizedMessage(),re);
		}
		
		/**
		 * Get a callable we can use for the transaction
		 */
        Callable<RecoveryPoint> call = new Callable<RecoveryPoint>(){

			public RecoveryPoint call() {
				long maxRpId = 0;
				List<RecoveryPoint> rps = getRecoveryPoints();
				for (RecoveryPoint rp : rps) {
					long id = rp.getId();
					if (requiredId != null && id >= requiredId)
						throw new IllegalArgumentException("Could not create a new recovery point with id " + requiredId);
					if (id > maxRpId)
						maxRpId = id;
				}
				RecoveryPoint rp = new RecoveryPoint();
				if (requiredId != null)
					rp.setId(requiredId);
				else
					rp.setId(maxRpId + 1);
				rp.setCreatedOnTimestamp(new Date());
				rp.setCreatedCdpVersion("5.14.3");
				// The new point takes the disk safe's current encryption type, key and compression
				// type.
				rp.setEncType(encType);
				rp.setEncryptedKey(encryptedKey);
				rp.setCompressionType(compType);
				rp.setState(RecoveryPoint.RecoveryPointState.BACKINGUP);
				rp.setOsType(osType);

				rps.add(rp);
				
				try {
					client.updateDataByPath(diskSafePath.getPath(), RecoveryPoint.class, rps);
				} catch (Exception e) {
					throw new RuntimeException(e.getLocalizedMessage(),e);
				}

				rp.setDiskSafePath(diskSafePath);
				return rp;
			}
			
        	
        };
        
        /**
         * Run the transaction, saving our changes if all is well!
         */
        RecoveryPoint retVal = (RecoveryPoint) t.run(call);
		// The writer lock is taken only after the transaction has stored the new point.
		lockOneWriterLock();
		retVal.setLockHolder(dsLockHolder);
		retVal.lockForWriting();
		return retVal;
	}
	
	public RecoveryPoint openRecoveryPointForReading(long rpid) throws MetaDataException {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
		if (rp == null)
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
		// Reading takes a shared recovery-point lock and attaches the disk safe's cipher. The
		// disk-safe writer lock is not taken.
		rp.setLockHolder(dsLockHolder);
		rp.lockForReading();
		rp.setCipher(blockStoreCipher);
		return rp;
	}	
	
	/**
	 * Unlike the other lookups, this one skips the open check and searches only the supplied list.
	 */
	public RecoveryPoint getRecoveryPoint(long rpid, List<RecoveryPoint> allRps) throws MetaDataException {
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp =  diskSafeEAO.getRecoveryPoint(rpid, allRps);
		if (rp == null)
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
		return rp;
	}
	
	public RecoveryPoint getRecoveryPoint(long rpid) throws MetaDataException {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
		if (rp == null)
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
		return rp;
	}
}
