package com.dalralin.backup.server.disksafe.blockstore;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Hands out the block store managers of disk safes: the one for plain disk safes and the one for
 * deduplicating disk safes, each over the corresponding BlockStoreManager.
 */
public class Ri {

	private static final Map<IBlockStoreManager, Rt> managers = new IdentityHashMap<IBlockStoreManager, Rt>();

	private Ri() {
	}

	public static Rt getInstance(boolean isDedup) {
		return getInstance(BlockStoreManager.getInstance(isDedup));
	}

	/**
	 * The manager over the given block store manager; one per block store manager.
	 */
	public static synchronized Rt getInstance(IBlockStoreManager blockStoreManager) {
		Rt manager = managers.get(blockStoreManager);
		if (manager == null) {
			manager = new Rt(blockStoreManager);
			managers.put(blockStoreManager, manager);
		}
		return manager;
	}
}
