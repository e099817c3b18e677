package com.dalralin.backup.server.disksafe.blockstore;

import com.dalralin.r1db.R1DBException;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

/**
 * The block store of one device of a disk safe, kept in the device's database files under the
 * disk safe directory (see BlockStore). Recovery points are written and read through it.
 */
public class DiskBlockStore extends BaseBlockStore implements Rs {

	private final IBlockStore blockStore;

	DiskBlockStore(IBlockStore blockStore) {
		this.blockStore = blockStore;
		this.blockSize = blockStore.getBlockSize();
	}

	public static DiskBlockStore openOrCreate(File directory, String deviceUID, int blockSize, EncryptionType encryptionType) throws BlockStoreException {
		return new DiskBlockStore(BlockStore.openOrCreate(directory, deviceUID, blockSize, encryptionType));
	}

	public static DiskBlockStore create(File directory, String deviceUID, int blockSize, EncryptionType encryptionType) throws BlockStoreException {
		return new DiskBlockStore(BlockStore.create(directory, deviceUID, blockSize, encryptionType));
	}

	public static DiskBlockStore open(File directory, String deviceUID) throws BlockStoreException {
		return new DiskBlockStore(BlockStore.open(directory, deviceUID));
	}

	public static boolean doesExist(File directory, String deviceUID) {
		return BlockStore.doesExist(directory, deviceUID);
	}

	public static boolean destroy(File directory, String deviceUID) {
		return BlockStore.destroy(directory, deviceUID);
	}

	public static boolean removeBlockStoreFromDiskSafe(File directory, String deviceUID) {
		return BlockStore.removeBlockStoreFromDiskSafe(directory, deviceUID);
	}

	/**
	 * The block store this one reads and writes through.
	 */
	IBlockStore getBlockStore() {
		return blockStore;
	}

	private BlockStore store() {
		return (BlockStore) blockStore;
	}

	/**
	 * A cipher as the block store takes it; the block store ciphers are taken as they are.
	 */
	private static IBlockStoreCipher toBlockStoreCipher(final SectorCipher cipher) {
		if (cipher == null || cipher instanceof IBlockStoreCipher) {
			return (IBlockStoreCipher) cipher;
		}
		return new IBlockStoreCipher() {
			@Override
			public EncryptionType getEncryptionType() {
				return cipher.getEncryptionType();
			}

			@Override
			public byte[] encryptSector(byte[] sectorData, long sectorNum) throws GeneralSecurityException, BlockStoreException {
				return cipher.encryptSector(sectorData, sectorNum);
			}

			@Override
			public byte[] decryptSector(byte[] sectorData, long sectorNum) throws GeneralSecurityException, BlockStoreException {
				return cipher.decryptSector(sectorData, sectorNum);
			}

			@Override
			public byte[] getSalt() {
				return cipher.getSalt();
			}
		};
	}

	@Override
	public String getEngineName() {
		return blockStore.getEngineName();
	}

	@Override
	public boolean isEncrypted() {
		return blockStore.isEncrypted();
	}

	@Override
	public Ry newRecoveryPoint(long totalBlockCount, CompressionType compressionType) throws BlockStoreException {
		return new Ry(blockStore.newRecoveryPoint(totalBlockCount, compressionType), blockSize);
	}

	@Override
	public Ry newRecoveryPointWithSizeHint(long totalBlockCount, long sizeHint, CompressionType compressionType, boolean allowWriteKeyIfMissing) throws BlockStoreException {
		return new Ry(blockStore.newRecoveryPointWithSizeHint(totalBlockCount, sizeHint, compressionType, allowWriteKeyIfMissing), blockSize);
	}

	@Override
	public Rx openRecoveryPoint(long recoveryPointID, SectorCipher cipher) throws BlockStoreException {
		return new Rx(this, blockStore.openRecoveryPoint(recoveryPointID, toBlockStoreCipher(cipher)));
	}

	@Override
	public boolean doesRecoveryPointExist(long recoveryPointID) throws BlockStoreException {
		return blockStore.doesRecoveryPointExist(recoveryPointID);
	}

	/**
	 * The delete stops when the flag is raised.
	 */
	@Override
	public void deleteRecoveryPointList(List<Long> rpList, final InterruptFlag cancelFlag, BulkDeleteRecoveryPointStats status) throws BlockStoreException, InterruptedException {
		BlockStoreSignal signal = new BlockStoreSignal() {
			private static final long serialVersionUID = 1L;

			@Override
			public Boolean hasInterrupt() {
				return super.hasInterrupt() || (cancelFlag != null && cancelFlag.hasInterrupt());
			}
		};
		blockStore.deleteRecoveryPointList(rpList, signal, status);
	}

	@Override
	public void close() {
		blockStore.close();
	}

	@Override
	public boolean destroy() throws BlockStoreException {
		return blockStore.destroy();
	}

	@Override
	public long getFreeListCount() throws BlockStoreException {
		return blockStore.getFreeListCount();
	}

	@Override
	public long getPageCount() throws BlockStoreException {
		return blockStore.getPageCount();
	}

	@Override
	public long getPageSize() throws BlockStoreException {
		return blockStore.getPageSize();
	}

	@Override
	public HeaderStats getHeaderStats() throws BlockStoreException {
		return blockStore.getHeaderStats();
	}

	@Override
	public void recalculateHeaderStats() throws BlockStoreException {
		blockStore.recalculateHeaderStats();
	}

	@Override
	public boolean needsVacuum() throws BlockStoreException {
		return blockStore.needsVacuum();
	}

	@Override
	public VacuumTask2 startVacuum(int vacuumLevel) throws BlockStoreException {
		final IVacuumCleaner cleaner = blockStore.startVacuum(vacuumLevel);
		return new VacuumTask2() {
			@Override
			public boolean continueVacuum() throws BlockStoreException {
				return cleaner.continueVacuum();
			}

			@Override
			public void close() throws BlockStoreException {
				cleaner.close();
			}
		};
	}

	@Override
	public R1DBExtentTree createR1DBExtentTree(long rangesOffset, long freeBlocks) throws R1DBException {
		return blockStore.createR1DBExtentTree(rangesOffset, freeBlocks);
	}

	@Override
	public void writePartitionSector(long recoveryPointID, long sectorNum, byte[] data) throws BlockStoreException {
		blockStore.writePartitionSector(recoveryPointID, sectorNum, data);
	}

	@Override
	public List<SectorData> getPartitionSectors(long recoveryPointID) throws BlockStoreException {
		List<SectorData> sectors = new ArrayList<SectorData>();
		for (PartitionSector sector : blockStore.getPartitionSectors(recoveryPointID)) {
			sectors.add(new SectorData(sector.getSectorNum(), sector.getData()));
		}
		return sectors;
	}

	@Override
	public void deletePartitionSectors(long recoveryPointID) throws BlockStoreException {
		blockStore.deletePartitionSectors(recoveryPointID);
	}

	@Override
	public String getJournalModeFromSqlite() throws R1DBException {
		return blockStore.getJournalModeFromSqlite();
	}

	@Override
	public void enableJournalModeWAL() throws R1DBException {
		blockStore.enableJournalModeWAL();
	}

	@Override
	public void disableJournalModeWAL() throws R1DBException {
		blockStore.disableJournalModeWAL();
	}

	@Override
	public StoredBlock readBlock(long recoveryPointID, long blockNumber) throws BlockStoreException {
		return blockStore.readBlock(recoveryPointID, blockNumber);
	}

	@Override
	public StoredBlock readBlockSinceRp(long recoveryPointID, long blockNumber, long sinceRpId) throws BlockStoreException {
		return blockStore.readBlockSinceRp(recoveryPointID, blockNumber, sinceRpId);
	}

	@Override
	public byte[] readBlockSum(long recoveryPointID, long blockNumber) throws BlockStoreException {
		return blockStore.readBlockSum(recoveryPointID, blockNumber);
	}

	@Override
	public byte[] readBlockSumSinceRp(long recoveryPointID, long blockNumber, long sinceRpId) throws BlockStoreException {
		return blockStore.readBlockSumSinceRp(recoveryPointID, blockNumber, sinceRpId);
	}

	@Override
	public boolean insertChangedBlock(long recoveryPointID, Block block) throws BlockStoreException {
		return store().insertChangedBlock(recoveryPointID, block);
	}

	@Override
	public void insertAllocatedExtent(long start, long length, long recoveryPointID) throws BlockStoreException {
		store().insertAllocatedExtent(recoveryPointID, start, length);
	}

	@Override
	public void beginTransaction() throws BlockStoreException {
		store().beginTransaction();
	}

	@Override
	public void commitChanges() throws BlockStoreException {
		store().commitChanges();
	}

	@Override
	public void rollbackChanges() throws BlockStoreException {
		store().rollbackChanges();
	}

	@Override
	public void walCheckpoint() throws BlockStoreException {
		store().walCheckpoint();
	}

	@Override
	protected BlockSumIterator readAllBlockSums(long recoveryPointId) throws BlockStoreException {
		return store().readAllBlockSums(recoveryPointId);
	}

	@Override
	protected ExtentIterator readAllocationExtents(long recoveryPointId) throws BlockStoreException {
		return store().readAllocationExtents(recoveryPointId);
	}

	/**
	 * The checksums of the blocks the recovery point holds, in block order.
	 */
	@Override
	protected MergedBlockSumIterator readAllocatedBlockSums(long recoveryPointId) throws BlockStoreException {
		return new MergedBlockSumIterator(readAllBlockSums(recoveryPointId), readAllocationExtents(recoveryPointId));
	}

	@Override
	protected ExtentTree getExtentTree(long recoveryPointId) throws BlockStoreException {
		return store().getExtentTree(recoveryPointId);
	}

	@Override
	protected long getTotalBlockCount(long recoveryPointId) throws BlockStoreException {
		return store().getTotalBlockCount(recoveryPointId);
	}
}
