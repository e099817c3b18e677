/*
 * A stored sector, given by its position on the disk and its bytes.
 */
package com.dalralin.util.partitiontable;

/**
 * One sector of a disk kept with a recovery point, outside of any volume: the partition table
 * sectors that a restore writes back.
 */
public interface IDiskSector {

	public long getSectorNum();

	public byte[] getData();

}
