/*
 * Pull-style iterator whose next can fail with BlockStoreException, and which the caller closes
 * explicitly.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface IBSIterator<E> {
	public boolean isFinished();
	public E next() throws BlockStoreException;
	public void close();
}
