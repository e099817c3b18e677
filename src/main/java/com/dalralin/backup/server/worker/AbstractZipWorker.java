/*
 * Base for workers that build zip output: each instance holds one ZipFileStats, and a fresh one is
 * created when the caller passes none, so getStats never returns null.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.util.zip.ZipFileStats;

public abstract class AbstractZipWorker extends BaseWorker {
	private final ZipFileStats stats;
	
	public AbstractZipWorker(final TaskExecutionContext taskData) {
		this(taskData, null);
	}

	public AbstractZipWorker(final TaskExecutionContext taskData, final ZipFileStats stats) {
		super(taskData);
		this.stats = (stats == null ? new ZipFileStats() : stats);
	}	
	
	public ZipFileStats getStats() {
		return this.stats;
	}
}
