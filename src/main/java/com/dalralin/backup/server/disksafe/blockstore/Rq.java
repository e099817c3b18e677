package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Product-wide block store settings.
 */
public class Rq {

	private Rq() {
	}

	/**
	 * The soft heap limit the block store databases get by default for this product edition.
	 */
	public static int getProductSoftHeapLimit() {
		return DedupHomeBrewBlockInfoStore.getProductSoftHeapLimit();
	}
}
