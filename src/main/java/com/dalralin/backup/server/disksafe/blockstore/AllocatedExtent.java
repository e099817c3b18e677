package com.dalralin.backup.server.disksafe.blockstore;

/**
 * An extent of allocated blocks as an extent tree hands it out.
 */
public class AllocatedExtent extends Extent {

	public AllocatedExtent(long start, long length) {
		super(start, length);
	}
}
