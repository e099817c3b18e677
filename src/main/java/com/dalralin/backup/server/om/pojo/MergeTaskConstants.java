/*
 * Map keys for merge-task progress and input values, grouped by whether the task's outcome or its
 * input controls each one.
 */
package com.dalralin.backup.server.om.pojo;

public interface MergeTaskConstants {
	/* outcome progress keys */
	public static final String RECOVERY_POINT_STATS_IN_PROCESS = "mergedRecoveryPointStatsInProcess";
	
	public static final String IS_BULK_MERGE = "isBulkMerge";

	/* outcome controlled progress keys */
	public static final String RECOVERY_POINTS_STATS_IN_PROCESS = "bulkMergedRecoveryPointStatsInProcess";

	/* input controlled progress keys */
	public static final String RECOVERY_POINT_IDS_KEY = "recoveryPointIDs";
	public static final String RECOVERY_POINT_LIMIT_KEY = "mergeRecoveryPointsRecoveryPointLimit";
	public static final String DURATION = "mergeDurationInMillis";
}
