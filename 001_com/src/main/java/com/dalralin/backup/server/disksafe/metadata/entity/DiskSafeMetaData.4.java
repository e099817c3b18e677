package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.disksafe.blockstore.Rfb;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rmb;
import com.dalralin.backup.server.disksafe.blockstore.Rs;
import com.dalralin.backup.server.disksafe.blockstore.Rub;
import com.dalralin.backup.server.disksafe.blockstore.Rzb;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.VacuumHandle;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Only fields are serialized; getters, setters and creators are ignored. Unknown properties in a
 * stored document are skipped on read.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {

	/**
	 * Most public methods check this first and throw IllegalStateException when it is false.
	 */
	private boolean isOpen;

	/** Not serialized */
	private transient File diskSafePath;
	private EncryptionType encType;

	private byte[] encryptedKey;
	private byte[] encryptionKeyIV;
	private byte[] encryptionKeyChecksumSalt;
	private byte[] backupKeyMD5;

	private CompressionType compType;

	/**
	 * 1 whenever compType is QUICKLZ.
	 */
	private int compLevel;
	private Boolean isDedup;

	private boolean autoAddDevices;
	private Boolean backupPartitionTables = true;
	private Boolean backupUnmountedDevices = false;
	private String lastKnownDiskSafeName;
	/**
	 * Holds the UUID's string form, or null when no agent ID was given.
	 */
	private String lastAssociatedAgentID;
	private String lastAssociatedAgentDescription;
	private String lastAssociatedAgentHostName;
	private Integer lastAssociatedAgentHostPort;
	private String lastAssociatedAgentOsVersion;
	private String lastAssociatedVolumeID;
	private String lastAssociatedVolumeName;

	private Rf passwordHashType;
	private byte[] passwordSalt;
	private byte[] passwordChecksum;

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

		// The device list is read inside the Device transaction, so the comparison and the upsert
		// work on the same stored state.
		transaction.run(new Callable<Void>() {
			public Void call() {
				List<Device> deviceList = getAllDevices();

				List<Device> devicesToUpsert = new ArrayList<Device>();
				for (Device dev : devices) {
					// Matching uses Device.equals. A device already stored with the same enabled
					// state is skipped, even if its other fields differ.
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
				// Only new devices and devices whose enabled flag changed reach here. An empty
				// list is still passed on when nothing changed.
				eao.updateDevicesUnsafe(devicesToUpsert);
				return null;
			}
		});
	}

	/**
	 * This will either update or insert the given device.
	 */
	public void mergeDevice(final Device dev) {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		List<Device> devices = new ArrayList<Device>();
		devices.add(dev);

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		eao.updateDevices(devices);
	}

	public void removeDevices(final List<Device> devices) throws MetaDataException {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DocStoreClient client = DocStore.getClient();
		ArrayList<Transaction> transactions = new ArrayList<Transaction>();
		try {
			// Both transactions must exist before any delete. If the second fails to start, the
			// first is rolled back.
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
				// Memberships and recovery points go before the devices, so no membership is left
				// pointing at a deleted device.
				List<RecoveryPointMembership> membershipCollection = getRecoveryPointMemberships(dev
						.getUniqueID());
				for (RecoveryPointMembership membershipEntry : membershipCollection) {
					RecoveryPoint rp = membershipEntry.getRecoveryPoint();
					// A membership may have no recovery point. The membership entry is deleted
					// either way.
					if (rp != null) {
						eao.deleteRecoveryPoint(rp);
					}
					eao.deleteRecoveryPointMembership(membershipEntry);
				}
			}
			eao.deleteDevicesUnsafe(devices);
			// Both transactions are committed only after every delete has succeeded. Any earlier
			// failure rolls back both.
			Transaction.finishTransactions(transactions);
		} catch (Exception e) {
			try {
				Transaction.rollbackTransactions(transactions);
			} catch (Exception e1) {
				// A failed rollback is thrown instead of the original error, which then survives
				// only as this exception's cause.
				throw new RuntimeException(e1.getLocalizedMessage(), e1);
			}
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}

		// Block stores are removed only after the metadata commit, outside any transaction. A
		// failure here leaves the metadata already deleted.
		for (Device dev : devices) {

			Rh blockStoreInfo = new Rh(getDiskSafePath(), dev.getUniqueID());
			Ri.getInstance(isDedup()).removeBlockStoreFromDiskSafe(blockStoreInfo);
		}
	}

	/**
	 * This also locks the 'one writer lock'.
	 */
	public VacuumHandle startVacuum(String deviceID) throws MetaDataException {
		Rh blockStoreInfo = new Rh(getDiskSafePath(), deviceID);
		// The lock is taken before the handle is built, and this method does not check isOpen.
		lockOneWriterLock();
		return new VacuumHandle(Ri.getInstance(isDedup()), blockStoreInfo);
	}

	public void disableDevice(String deviceID) throws MetaDataException {
		setDeviceState(deviceID, false);
	}

	public void enableDevice(String deviceID) throws MetaDataException {
		setDeviceState(deviceID, true);
	}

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

	public boolean getBackupRAIDorLVMConfig() {
		return getBackupPartitionTables();
	}

	public boolean getBackupPartitionTables() {
		// A stored null reads as true and is written back into the field.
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

	public boolean getBackupAllFoundDevices() {
		return autoAddDevices;
	}

	public void setBackupAllFoundDevices(boolean autoAddDevices) {

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		this.autoAddDevices = autoAddDevices;

		saveChanges();
	}

	public boolean shouldBackupDevice(String uniqueDeviceID) {
		// Checked before isOpen, so a closed disk safe still answers true when auto-add is on.
		if (autoAddDevices)
			return true;

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		Device dev = eao.findDevice(uniqueDeviceID);
		// A device not present in the metadata is never backed up unless auto-add is on.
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
		// With no non-removed devices the answer is false, not a vacuous true.
		if (nonremovedDevices.isEmpty())
			return false;

		for (Device dev : nonremovedDevices) {
			if (dev.isEnabled())
				return false;
		}
		return true;
	}

	public void createSettings(DiskSafeMetaData meta) {

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		passwordHashType = meta.passwordHashType;
		passwordSalt = meta.passwordSalt;
		passwordChecksum = meta.passwordChecksum;

		encType = meta.encType;

		// Arrays are shared with meta, not copied. isDedup is not taken from meta.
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
		// Only this overload sets the OS version. The others leave the stored value unchanged.
		lastAssociatedAgentOsVersion = meta.lastAssociatedAgentOsVersion;

		saveChanges();
	}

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

		if (passwordInfo == null) {
			passwordHashType = Rf.NONE;
			passwordSalt = null;
			passwordChecksum = null;
		} else {
			passwordHashType = passwordInfo.getPasswordHashType();
			passwordSalt = passwordInfo.getPasswordSalt();
			passwordChecksum = passwordInfo.getPasswordChecksum();
		}

		if (encryptionKey == null) {
			encType = EncryptionType.NONE;
			encryptedKey = null;
			encryptionKeyIV = null;
			encryptionKeyChecksumSalt = null;

			backupKeyMD5 = null;
		} else {
			encType = encryptionKey.getCipherKeyType();
			// The stored key bytes and IV are the verification entry and nonce passed in, not
			// values read from encryptionKey.
			this.encryptedKey = encryptionKeyVerificationEntry;
			this.encryptionKeyIV = encryptionVerificationEntryNonce;
			encryptionKeyChecksumSalt = encryptionKey.getCipherChecksumSalt();

			backupKeyMD5 = encryptionKey.getCipherChecksumValue();
		}

		this.compType = compType;
		// A null level stores 0. For example, ZLIB with a null level gives compLevel 0.
		this.compLevel = (compressionLevel != null ? compressionLevel
				.intValue() : 0);

		// A null autoAdd throws NullPointerException on unboxing after the password and encryption
		// fields have already been changed.
		this.autoAddDevices = autoAdd.booleanValue();
		// A null here is stored as null and later reads as true through getBackupPartitionTables.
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

		// Password and encryption settings are left as they are. All other settings are
		// overwritten, and null IDs clear the stored ones.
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

	public void setCompression(CompressionType compressionType,
			Integer compressionLevel) {

		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		if (compressionType == CompressionType.QUICKLZ) {
			compressionLevel = 1;
		}
		this.compType = compressionType;
		// A null level defaults to ZlibCompressionLevel.MEDIUM, whereas createSettings and
		// mergeSettings store 0.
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

		// Walks every file below the disk safe path, so the cost grows with the file count.
		return getSizeInBytesForPath(getDiskSafePath());
	}

	private long getSizeInBytesForPath(File dir) {
		long count = 0;
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// list() returns null on an I/O error, and that directory then counts as 0 bytes.
			if (children == null) {
				return 0;
			}
			// recursive size sum
			for (int i = 0; i < children.length; i++) {
				File f = new File(dir, children[i]);

				// Example: files of 100 and 250 bytes plus a subdirectory holding 50 bytes sum to
				// 400.
				count += getSizeInBytesForPath(f);
			}
		} else {
			// For a path that does not exist, length() returns 0.
			count = dir.length();
		}
		return count;
	}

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
			for (Device dev : eao.getAllDevices()) {
				Rh blockStoreInfo = new Rh(getDiskSafePath(), dev.getUniqueID());
				Rs blockStore = null;
				try {
					blockStore = Ri.getInstance(isDedup()).getBlockStore(blockStoreInfo);

					// Totals add up across devices. For example, free lists of 10 and 5 entries
					// give totalFreeListCount 15.
					totalFreeListCount += blockStore.getFreeListCount();
					totalFreeListBytes += blockStore.getFreeListBytes();
					totalPageCount += blockStore.getPageCount();
					totalPageCountBytes += blockStore.getPageCountBytes();

					Rub headerStats = blockStore.getHeaderStats();

					totalBlockBytes += headerStats.getBlockBytesInStore();
					totalBlockCount += headerStats.getBlocksInStore();

				} catch (BlockStoreException ioe) {
				} finally {
					// The block store is returned only if it was obtained. A failed getBlockStore
					// leaves nothing to return.
					if (blockStore != null) {
						Ri.getInstance(isDedup()).returnBlockStore(blockStoreInfo,
								blockStore);
					}
				}
			}

			// The non-dedup stats take seven values. There are no unique-block figures, unlike the
			// dedup branch.
			return new DiskSafeSizeStats(Long.valueOf(getSizeInBytes()),
					Long.valueOf(totalBlockCount),
					Long.valueOf(totalBlockBytes),
					Long.valueOf(totalFreeListCount),
					Long.valueOf(totalFreeListBytes),
					Long.valueOf(totalPageCount),
					Long.valueOf(totalPageCountBytes));
		} else {
			Rfb blockInfo = null;
			try {
				// In dedup mode a single block info covers the whole disk safe, so no per-device
				// loop is needed.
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
					// Returned in finally so the block info is handed back even when a getter
					// throws.
					Rmb.getInstance().returnBlockInfo(getDiskSafePath(),
							blockInfo);
				}
			} catch (BlockStoreException e) {
				// fall through to empty stats
			}
		}
		// Reached only when the dedup block info cannot be opened or read. All nine values are
		// zero.
		return new DiskSafeSizeStats(Long.valueOf(0L), Long.valueOf(0L),
				Long.valueOf(0L), Long.valueOf(0L),
				Long.valueOf(0L), Long.valueOf(0L),
				Long.valueOf(0L), Long.valueOf(0L),
				Long.valueOf(0L));
	}
}
