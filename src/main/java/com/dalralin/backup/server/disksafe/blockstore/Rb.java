package com.dalralin.backup.server.disksafe.blockstore;

/**
 * A block as it is handed to a recovery point writer: its number, how its data is encoded and
 * its checksum.
 */
public class Rb extends Block {

	public Rb(long blockNum, CompressionType compressionType, boolean encrypted, boolean checksumVerified, byte[] blockData, byte[] md5sum) {
		super(blockNum, compressionType, encrypted, checksumVerified, blockData, md5sum);
	}
}
