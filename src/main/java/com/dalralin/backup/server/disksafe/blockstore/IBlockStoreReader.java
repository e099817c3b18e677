/*
 * Reads stored blocks or their checksums by recovery point and block number; each SinceRp variant
 * also takes a second recovery point ID.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface IBlockStoreReader {
	StoredBlock readBlock(long recoveryPointID, long blockNum) throws BlockStoreException;
	StoredBlock readBlockSinceRp(long recoveryPointID, long sinceRecoveryPointID, long blockNum) throws BlockStoreException;
	byte[] readBlockSum(long recoveryPointID, long blockNum) throws BlockStoreException;
	byte[] readBlockSumSinceRp(long recoveryPointID, long sinceRecoveryPointID, long blockNum) throws BlockStoreException;
	int getBlockSize();
}
