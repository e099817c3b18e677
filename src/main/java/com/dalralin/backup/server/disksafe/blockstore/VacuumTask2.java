package com.dalralin.backup.server.disksafe.blockstore;

/**
 * A unit of vacuum work that can be resumed and closed.
 * 
 *
 */
public interface VacuumTask2
{
    /**
     * Resumes work on the vacuum.
     */
    public boolean continueVacuum() throws BlockStoreException;

    /**
     * Closes this task.
     */
    public void close() throws BlockStoreException;
}
