package com.dalralin.backup.server.disksafe.blockstore;

import java.io.File;

/**
 * Names the block store of one device of a disk safe: the disk safe's directory and the device's
 * unique id.
 */
public class Rh extends BlockStoreID {

	public Rh(File dirPath, String deviceUID) {
		super(dirPath, deviceUID);
	}
}
