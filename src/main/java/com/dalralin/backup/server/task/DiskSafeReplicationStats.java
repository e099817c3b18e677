/*
 * Adds no fields or behaviour of its own: both constructors pass their arguments straight to
 * DiskSafeVerificationStats. serialVersionUID is declared here as well, so this class's serialized
 * form carries its own version.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.util.Date;

/**
 * Per-device statistics of a disk safe replication (a copy of recovery points into another disk
 * safe: replication, export, compaction, archiving upload). The devices are read and checked as in
 * a verification, so the figures are those of DiskSafeVerificationStats; this type tells the
 * task history which task they belong to.
 */
public class DiskSafeReplicationStats extends DiskSafeVerificationStats {

	static final long serialVersionUID = 1L;

	public DiskSafeReplicationStats(TaskExecutionContext ctx) {
		super(ctx);
	}

	/**
	 * recoveryPointID and expirationDate are handled entirely by the superclass.
	 */
	public DiskSafeReplicationStats(TaskExecutionContext ctx, Long recoveryPointID, Date expirationDate) {
		super(ctx, recoveryPointID, expirationDate);
	}
}
