/*
 * Lets an estimate report its running byte total and object count to the stats it feeds.
 */
package com.dalralin.backup.server.task;

/**
 * Stats that follow a restore size estimate while it runs: the bytes and objects counted so far.
 */
public interface EstimatedFileSizeStats {

	public void setEstimate(Long estimatedRestoreSize, Long objectCount);

}
