/*
 * Adds nothing to Block: the constructor passes its six arguments on unchanged, so a StoreBlock
 * behaves exactly as the Block built from them.
 */
package com.dalralin.backup.server.disksafe.blockstore;

/**
 * A block a backup stores into a recovery point: its number, how its data is encoded, whether its
 * checksum was verified, the data and the checksum.
 */
public class StoreBlock extends Block {

	public StoreBlock(long blockNum, CompressionType compressionType, boolean encrypted, boolean checksumVerified, byte[] blockData, byte[] md5sum) {
		super(blockNum, compressionType, encrypted, checksumVerified, blockData, md5sum);
	}
}
