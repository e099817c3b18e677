package com.dalralin.backup.server.disksafe.blockstore;

/**
 * An open block store of one device of a disk safe, as a block store manager hands it out.
 */
public interface Rs extends BlockStoreEngine {

	/**
	 * @param totalBlockCount the number of blocks of the device; the store picks the new id
	 */
	Ry newRecoveryPoint(long totalBlockCount, CompressionType compressionType) throws BlockStoreException;

	Ry newRecoveryPointWithSizeHint(long totalBlockCount, long sizeHint, CompressionType compressionType, boolean allowWriteKeyIfMissing) throws BlockStoreException;

	/**
	 * @param cipher the disk safe's cipher, or null for a store that is not encrypted
	 */
	Rx openRecoveryPoint(long recoveryPointID, SectorCipher cipher) throws BlockStoreException;
}
