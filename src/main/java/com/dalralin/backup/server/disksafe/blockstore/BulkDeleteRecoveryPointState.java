/*
 * Lists the stages of a bulk recovery-point delete, each with a display label. Static arrays group
 * the stages as finished, running, having details or having progress, and each static check scans
 * one array. The comparison is by identity, so a null state matches nothing and answers false.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public enum BulkDeleteRecoveryPointState {
	TODO("TODO"),
	STARTED("STARTED"),
	ERROR("ERROR"),
	CALCULATING_BLOCKS("CALCULATING BLOCKS"),
	DELETING("DELETING"),
	FINISHED("FINISHED");

	private String label;

	private BulkDeleteRecoveryPointState(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * ERROR counts as finished, so isFinished is true after both success and failure.
	 */
	private static final BulkDeleteRecoveryPointState FinishedStates[] = new BulkDeleteRecoveryPointState[] { FINISHED,
			ERROR };

	private static final BulkDeleteRecoveryPointState RunningStates[] = new BulkDeleteRecoveryPointState[] { STARTED,
			CALCULATING_BLOCKS, DELETING };
	private static final BulkDeleteRecoveryPointState HasDetailsStates[] = new BulkDeleteRecoveryPointState[] {
			STARTED, FINISHED, ERROR, CALCULATING_BLOCKS, DELETING };

	/**
	 * Progress exists only from DELETING on; CALCULATING_BLOCKS is running but has no progress.
	 */
	private static final BulkDeleteRecoveryPointState HasProgressStates[] = new BulkDeleteRecoveryPointState[] {
			FINISHED, ERROR, DELETING };

	public static Boolean isFinished(BulkDeleteRecoveryPointState status) {
		for (BulkDeleteRecoveryPointState finishedStatus : FinishedStates) {
			if (status == finishedStatus) {
				return true;
			}
		}
		return false;
	}

	public static Boolean isHasDetails(BulkDeleteRecoveryPointState status) {
		for (BulkDeleteRecoveryPointState detailedStatus : HasDetailsStates) {
			if (status == detailedStatus) {
				return true;
			}
		}
		return false;
	}

	public static Boolean isHasProgress(BulkDeleteRecoveryPointState status) {
		for (BulkDeleteRecoveryPointState progressStatus : HasProgressStates) {
			if (status == progressStatus) {
				return true;
			}
		}
		return false;
	}

	public static Boolean isRunning(BulkDeleteRecoveryPointState status) {
		for (BulkDeleteRecoveryPointState runningStatus : RunningStates) {
			if (status == runningStatus) {
				return true;
			}
		}
		return false;
	}
}
