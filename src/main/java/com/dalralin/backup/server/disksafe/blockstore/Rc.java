package com.dalralin.backup.server.disksafe.blockstore;

/**
 * A block as it was read from a recovery point, with the incremental it was first stored in.
 */
public class Rc extends StoredBlock {

	Rc(StoredBlock block) {
		super(block.getFirstIncremental(), block.getBlockNum(), block.getFlags(), block.getBlockData(), block.getMd5sum());
	}
}
