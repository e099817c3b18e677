/*
 * Read-only description of one deduplicated block: its ID, weak and strong sums, flags, link count
 * and size.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public class DedupBlockInfo {
	private long blockId;
	private long weakSum;
	private byte strongSum[];
	private int flags;
	private long links;
	private int size;

	public DedupBlockInfo(long blockId, long weakSum, byte strongSum[], int flags, long links, int size) {
		this.blockId = blockId;
		this.weakSum = weakSum;
		// The strong sum is copied in and out, so callers cannot change the stored bytes; a null
		// array passed here throws NullPointerException.
		this.strongSum = strongSum.clone();
		this.flags = flags;
		this.links = links;
		this.size = size;
	}

	public long getBlockId() {
		return this.blockId;
	}

	public long getWeakSum() {
		return this.weakSum;
	}

	public byte[] getStrongSum() {
		if (strongSum == null)
			return null;
		return strongSum.clone();
	}

	public int getFlags() {
		return this.flags;
	}

	public long getLinks() {
		return this.links;
	}

	public int getSize() {
		return this.size;
	}
}
