/*
 * Pairs a block number with its checksum bytes in final fields; the array is stored and returned
 * as given, without copying.
 */
package com.dalralin.backup.server.disksafe.blockstore;

/***
 * 
 * Domain object for MD5 Checksum
 * 
 */
public final class BlockSum {
	private final long blockNum;
	private final byte[] checkSum;

	public BlockSum(long blockNum, byte[] checkSum) {
		super();
		this.blockNum = blockNum;
		this.checkSum = checkSum;
	}

	public long getBlockNum() {
		return blockNum;
	}

	public byte[] getCheckSum() {
		return checkSum;
	}
}
