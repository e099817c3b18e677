/*
 * Exposes the format of a disk's partition table and the partitions it lists, with empty slots
 * left out.
 */
package com.dalralin.util.partitiontable;

import java.util.List;

/**
 * A partition table read from the first sectors of a disk.
 */
public interface IPartitionTable {

	public PartitionFormat getPartitionFormat();

	/**
	 * The entries that describe a partition, leaving out the empty slots.
	 */
	public List<? extends IPartitionEntry> getAllValidEntries();

}
