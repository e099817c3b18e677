package com.dalralin.backup.server.disksafe.blockstore;

/**
 * Totals of what a disk safe's block stores hold; HeaderStats gives them for one store or for all
 * stores of a disk safe together.
 */
public interface Rub {

	long getBlocksInStore();

	long getBlockBytesInStore();

	long getUniqueBlocksInStore();

	long getUniqueBytesInStore();
}
