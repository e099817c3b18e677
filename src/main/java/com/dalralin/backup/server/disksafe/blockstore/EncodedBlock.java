package com.dalralin.backup.server.disksafe.blockstore;

/**
 * A block as a store keeps it: its data still compressed and encrypted as the flags say, to be
 * decoded by the recovery point reader.
 */
public class EncodedBlock extends Block {

	protected EncodedBlock(long blockNum, CompressionType compressionType, boolean encrypted, boolean checksumVerified, byte[] blockData, byte[] md5sum) {
		super(blockNum, compressionType, encrypted, checksumVerified, blockData, md5sum);
	}

	protected EncodedBlock(long blockNum, int compressionFlags, byte[] blockData, byte[] md5sum) {
		super(blockNum, compressionFlags, blockData, md5sum);
	}
}
