/*
 * Describes one partition by its table format, its sector range and its type. Entries are
 * Serializable so that they can travel with the data they describe.
 */
package com.dalralin.util.partitiontable;

import java.io.Serializable;

/**
 * One partition of a partition table, in sectors (LBA) of the disk.
 */
public interface IPartitionEntry extends Serializable {

	public PartitionFormat getPartitionFormat();

	public long getLbaStart();

	/**
	 * The last sector of the partition, inclusive.
	 */
	public long getLbaEnd();

	/**
	 * The size of the partition, counted in sectors.
	 */
	public long getLbaLength();

	/**
	 * The partition type as shown to the user: two hex digits for MBR, the type GUID for GPT.
	 */
	public String getTypeNumber();

	public String getFriendlyType();

}
