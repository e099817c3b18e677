/*
 * Generic pull iterator whose next may throw, with close and a finished check.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public interface FinishableIterator<E>
{
    public void close();
    public E next() throws BlockStoreException;
    public boolean isFinished();
}
