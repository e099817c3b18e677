package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Starts and stops the block store libraries the server's disk safes use: the plain block store
 * and the block information store of deduplicating disk safes.
 */
public class BlockStoreService {

	private BlockStoreService() {
	}

	/**
	 * @param softHeapLimit the native heap soft limit; null or not positive picks the product
	 *            default
	 */
	public static void start(Integer softHeapLimit) throws Exception {
		R1DBBlockStore.start(softHeapLimit);
		DedupHomeBrewBlockInfoStore.start(softHeapLimit);
	}

	public static void shutdown() throws Exception {
		R1DBBlockStore.shutdown();
		DedupHomeBrewBlockInfoStore.shutdown();
	}
}
