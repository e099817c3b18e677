/*
 * Pairs a sector number with its raw bytes; the array is stored and returned as given, not copied.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public class PartitionSector {
	private long sectorNum;
	private byte[] data;
	
	public PartitionSector(long sectorNum, byte[] data) {
		this.sectorNum = sectorNum;
		this.data = data;
	}

	public long getSectorNum() {
		return sectorNum;
	}

	public byte[] getData() {
		return data;
	}
}
