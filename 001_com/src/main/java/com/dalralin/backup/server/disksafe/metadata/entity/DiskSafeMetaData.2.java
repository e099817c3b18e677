package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BulkDeleteRecoveryPointStats;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rib;
import com.dalralin.backup.server.disksafe.blockstore.Rs;
import com.dalralin.backup.server.disksafe.blockstore.Rt;
import com.dalralin.backup.server.disksafe.blockstore.Rvb;
import com.dalralin.backup.server.disksafe.blockstore.Rzb;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Jackson reads and writes fields only and ignores getters and setters, so renaming a field
 * changes the stored document format. Unknown properties in a stored document are skipped on read.
 */
@JsonAutoDetect(	getterVisibility=JsonAutoDetect.Visibility.NONE, 
					setterVisibility=JsonAutoDetect.Visibility.NONE, 
					fieldVisibility=JsonAutoDetect.Visibility.ANY, 
					isGetterVisibility=JsonAutoDetect.Visibility.NONE, 
					creatorVisibility=JsonAutoDetect.Visibility.NONE	)
@JsonIgnoreProperties(ignoreUnknown=true)
public class DiskSafeMetaData implements java.io.Serializable
{
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMetaData.class);
	
	private String uuid; 
	private boolean isOpen;
	private transient File diskSafePath;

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
	private String lastAssociatedAgentOsVersion;
	private String lastAssociatedPolicyID; 
	private String lastAssociatedPolicyName; 
	private String lastAssociatedVolumeID; 

	private Rf passwordHashType;
	private byte[] passwordSalt;
	private byte[] passwordChecksum;
	
	private transient IDiskSafeLockHolder dsLockHolder;
	private transient Lock oneWriterLock;
	private transient boolean lockedWithOneWriterLock = false;
	
	private transient Rvb blockStoreCipher;
	

	
	/**
	 * Throws if the disk safe is unencrypted or has no key. A hashing or block store error returns
	 * false, the same as a wrong password.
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
	 * Checks run in this order: key type, cipher checksum, checksum salt, then the key's own
	 * checksum. The checksum and salt mismatches use the same message.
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
	 * Deletes depth first and stops at the first failure, which can leave part of the tree in
	 * place.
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
	 * Only available while open. Otherwise throws IllegalStateException.
	 */
	public File getDiskSafePath() {
		if(this.isOpen){
			return this.diskSafePath;
		}
		throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
	}

	

	protected DiskSafeMetaData() {
		this((DiskSafeMetaDataSQL)null, null);
	}
	protected DiskSafeMetaData(String uuid) {
		this((DiskSafeMetaDataSQL)null, uuid);
	}
	
	public DiskSafeMetaData(DiskSafeMetaDataSQL src) {
		this(src, null);
	}

	/**
	 * version is always 8, even when copying from src. With src, agent, policy and volume IDs
	 * become strings, and null IDs stay null. Without src, a random UUID is used unless one is
	 * given.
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
	 * The open flag is persisted immediately.
	 */
	public void setOpen() {
		this.isOpen = true;
		saveChanges();
	}
	
	
	public boolean isEncrypted() {
		return (this.encType != EncryptionType.NONE);
	}
	
	/**
	 * A null value, as in a document without this field, counts as false.
	 */
	public boolean isDedup() {
		if(this.isDedup == null){
			return false;
		}
		return this.isDedup.booleanValue();
	}
	
	/**
	 * Returns a copy, so callers cannot change the stored key.
	 */
	public byte[] getEncryptedKey() {
		return ArrayUtils.clone(this.encryptedKey);
	}
	
	/**
	 * Returns the stored array itself, so changes made by the caller alter this object. The same
	 * applies to the salt getters.
	 */
	public byte[] getEncryptionKeyIV() {
		return this.encryptionKeyIV;
	}
	
	public byte[] getEncryptionKeyChecksumSalt() {
		return this.encryptionKeyChecksumSalt;
	}
	
	public Rf getPasswordHashType() {
		return this.passwordHashType;
	}
	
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
	 * The writer lock is released before isOpen is cleared, because getDiskSafePath throws once
	 * the disk safe is closed. Closing twice throws IllegalStateException.
	 */
	public void close(){
		if(this.isOpen){
			if(this.lockedWithOneWriterLock){
				this.oneWriterLock.unlock();
				this.dsLockHolder.returnDiskSafeOneWriterLock(getDiskSafePath(), this.oneWriterLock);
				this.lockedWithOneWriterLock = false;
			}
			this.isOpen = false;
			saveChanges();
		} else {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
	}
	
	
	/**
	 * Does nothing if this object already holds the lock. tryLock does not wait. On failure, the
	 * lock is handed back to the holder in the finally block and a MetaDataException is thrown.
	 * The disk safe must be open.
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
	 * Merges the given recovery points by deleting them. The caller's list is copied, and the copy
	 * is returned once everything succeeds. The disk safe must be open, and the writer lock is
	 * taken here and kept until close().
	 */
	public List<Long> mergeRecoveryPoints(List<Long> rps, Rib monitor, IBulkMergeRecoveryPointStats stats) throws MetaDataException, InterruptedException {
		if(! this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<Long> mergedRecoveryPoints = new ArrayList<Long>(rps);
		
		lockOneWriterLock();
		
		Set<String> diskIDs = new TreeSet<String>();
		Set<String> diskIDsForBlockStoreDelete = new TreeSet<String>();
		LinkedList<RecoveryPoint> locks = new LinkedList<RecoveryPoint>();
		try {
			
			DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
			List<RecoveryPoint> rpList = eao.getRecoveryPointsForIDs(mergedRecoveryPoints);
				
			// Any requested ID with no stored recovery point stops the merge before anything is
			// locked or changed.
			if(rpList.size() < mergedRecoveryPoints.size()){
				throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-points");
			}
			
			// Points are locked in ascending ID order and released in reverse order in the finally
			// block below.
			Collections.sort(rpList, new Comparator<RecoveryPoint>() {
				@Override
				public int compare(RecoveryPoint o1, RecoveryPoint o2) {
					return o1.getId().compareTo(o2.getId());
				}
			});
			for(RecoveryPoint buRP : rpList){
				buRP.setLockHolder(this.dsLockHolder);
				buRP.lockForWriting();
				buRP.setState(RecoveryPoint.RecoveryPointState.DELETING);
				
				locks.add(buRP);

				List<RecoveryPointMembership> memberships = getRecoveryPointMemberships(buRP.getId());
				for(RecoveryPointMembership mb : memberships){
					diskIDs.add(mb.getUniqueID());
					// -1 marks a membership without a block store recovery point
					if(mb.hasBlockStoreData() && mb.getBlockStoreRPID() != -1L){
						diskIDsForBlockStoreDelete.add(mb.getUniqueID());
					}
				}
			}

			// DELETING is stored for all points before any membership or block store data is
			// removed.
			eao.updateRecoveryPoints(rpList);
			
			for(RecoveryPoint left : locks){
				List<RecoveryPointMembership> memberships = getRecoveryPointMemberships(left.getId());
				for(RecoveryPointMembership mb : memberships){
					left.deleteMembershipEntitiesNotKeptInMerge(mb);
				}
				if(monitor != null){
					monitor.checkInterrupt();
				}
			}
			
			Map<String, BulkDeleteRecoveryPointStats> bulkDeleteStats = new HashMap<String, BulkDeleteRecoveryPointStats>();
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
				
			// For each disk, only the first COMPLETE membership of each point is used. Block store
			// IDs are deleted in ascending order, for example 3, 5, 8.
			for (String uniqueID : diskIDs) {
				List<RecoveryPointMembership> membershipsForDisk = new ArrayList<RecoveryPointMembership>();
				List<Long> blockStoreRecoveryPoints = new ArrayList<Long>();
				
				for (RecoveryPoint rp : locks) {
					List<RecoveryPointMembership> memberships = getRecoveryPointMemberships(rp.getId());
					for (RecoveryPointMembership entry : memberships) {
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
					if(!blockStoreRecoveryPoints.isEmpty()){
						Rh rh = new Rh(this.getDiskSafePath(), uniqueID);
						Rt pool = Ri.getInstance(this.isDedup());
						Rs blockStore = pool.getBlockStore(rh);
						try{
							// The stats entry is null when no stats were requested or the device
							// was not found.
							blockStore.deleteRecoveryPointList(blockStoreRecoveryPoints, monitor, bulkDeleteStats.get(uniqueID));
						} finally {
							pool.returnBlockStore(rh, blockStore);
						}
					}
				} catch (BlockStoreException e) {
					throw new MetaDataException(e, "Messages.Metadata.failed-to-merge-recovery-points");
				}
				
				
				// Memberships for a disk are removed only after its block store deletion succeeds.
				// A BlockStoreException leaves them in place and ends the merge.
				eao.deleteRecoveryPointMemberships(membershipsForDisk);
			}

			for (RecoveryPoint rp : locks) {
				deleteAssociatedRecoveryPointEntities(rp);
				
				// Points carrying ltaUploadAuxData are only marked deleted and stay stored. All
				// others are removed.
				if(rp.getAttribute("ltaUploadAuxData") != null){
					rp.setAsDeleted();
				} else {
					eao.deleteRecoveryPoint(rp);
				}
			}
		} finally {
			for (int il = locks.size() - 1; il >= 0; --il) {
				RecoveryPoint rp = locks.get(il);
				rp.close();
			}
		}
		
		// Runs only when every step above succeeded.
		performMaintenanceOnMerge();
		return mergedRecoveryPoints;
	}
	
	/**
	 * Does not check that the disk safe is open. Attributes are deleted before the point itself.
	 */
	public void removeRemovePointWithLTA(RecoveryPoint rp)
	{
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		this.deleteRecoveryPointAttributesUnsafe(rp.getId());
		eao.deleteRecoveryPoint(rp);
	}
	

	/**
	 * Runs once per disk safe, guarded by the fixedQuotas attribute. A device whose header stats
	 * fail to recalculate is skipped, and the attribute is still set afterwards.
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
     * Runs inside a doc store transaction that reads every recovery point and writes the whole
     * list back. Without requiredId the new ID is the highest existing ID plus one: existing 3 and
     * 7 give 8, and no points give 1. A requiredId must be above every existing ID, so with 5
     * stored, 5 fails and 6 or 20 succeeds.
     */
    public RecoveryPoint newRecoveryPoint(final RecoveryPoint.OSType osType, final Long requiredId) throws MetaDataException {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		// An encrypted disk safe cannot create points until its key has been set, because each
		// point copies the key.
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
                long maxId = 0;
				List<RecoveryPoint> points = getRecoveryPoints();
				for (RecoveryPoint point : points) {
					long pointId = point.getId();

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
				rp.setEncType(DiskSafeMetaData.this.encType);
				rp.setEncryptedKey(DiskSafeMetaData.this.encryptedKey);
				rp.setCompressionType(DiskSafeMetaData.this.compType);
				rp.setState(RecoveryPoint.RecoveryPointState.BACKINGUP);
				rp.setOsType(osType);
				points.add(rp);
				try {
					client.updateDataByPath(diskSafePath.getPath(), RecoveryPoint.class, points);
				} catch (Exception e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}

				rp.setDiskSafePath(diskSafePath);
				return rp;
			}
		});

		// The writer lock is taken after the transaction has stored the point. The returned point
		// is locked for writing.
		lockOneWriterLock();
		porb.setLockHolder(this.dsLockHolder);
		porb.lockForWriting();
		return porb;
	}
	
	
	/**
	 * The returned point holds a read lock and the disk safe's cipher.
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
	 * Does not check that the disk safe is open.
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
	 * With required false, a missing point returns null instead of throwing.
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
	
	public Boolean hasAvailableRecoveryPoint() throws MetaDataException {
		long count = getRecoveryPointCount(RecoveryPoint.RecoveryPointState.AVAILABLE);
		return (count > 0);
	}
	
	
	/**
	 * Returns null when no AVAILABLE point exists.
	 */
	public RecoveryPoint getLatestRecoveryPoint() throws MetaDataException{
		Long rpID = getLatestRecoveryPointID();
		
		if(rpID.equals(0L)){
			return null;
		}
		
		RecoveryPoint rp = this.getRecoveryPoint(rpID);
		return rp;
	}
	
	/**
	 * 0 means no AVAILABLE point. Otherwise returns the highest AVAILABLE ID: for 2, 9 and 4 it
	 * returns 9.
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
	 * Keyed by ID. If two points share an ID, the later one in the list wins.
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
	
}
