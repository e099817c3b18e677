/*
 * Declares two callbacks for a merge of recovery points: addDevice returns a
 * BulkDeleteRecoveryPointStats for the given device, and setRecoveryPointStateBeforeMerge stores a
 * RecoveryPointState against a recovery point ID.
 */
package com.dalralin.backup.server.disksafe.metadata;

import com.dalralin.backup.server.disksafe.blockstore.BulkDeleteRecoveryPointStats;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;

/**
 * What a merge of several recovery points reports its progress to: one block store delete
 * statistic per device whose data the merge frees, and the state each recovery point had before.
 */
public interface IBulkMergeRecoveryPointStats {

	BulkDeleteRecoveryPointStats addDevice(Device device);

	void setRecoveryPointStateBeforeMerge(long recoveryPointID, RecoveryPoint.RecoveryPointState state);
}
