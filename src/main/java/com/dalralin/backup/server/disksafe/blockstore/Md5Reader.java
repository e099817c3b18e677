package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Gives the checksums of the blocks an earlier recovery point holds, so a backup can tell which
 * blocks changed since.
 */
public interface Md5Reader {

	byte[] readCheckSum(long blockNumber) throws BlockStoreException;
}
