/*
 * Read-only totals for a merge: deleted blocks and bytes, freed pages, and deletion rate.
 */
package com.dalralin.backup.server.task;

public interface IMergeTotalStats {

	public long getBlocksDeleted();

	public long getBlockBytesDeleted();

	public long getPagesFreed();

	public long getPageBytesFreed();

	public long getUncompressedBytesDeleted();

	public long getAverageDeletedBlocksPerSecond();
}
