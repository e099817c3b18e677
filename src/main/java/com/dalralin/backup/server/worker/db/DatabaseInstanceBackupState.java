/*
 * Enumerates the four progress states of a database instance backup, each labelled with its own
 * name, and groups them into fixed arrays that the static predicates scan using reference
 * equality.
 */
package com.dalralin.backup.server.worker.db;

public enum DatabaseInstanceBackupState {
	TODO("TODO"),
	STARTED("STARTED"),
	ERROR("ERROR"),
	FINISHED("FINISHED"),
	;

	/**
	 * EndedStates and UnfinishedStates together cover all four constants exactly once, so any
	 * non-null state belongs to one of them.
	 */
	public static final DatabaseInstanceBackupState[] EndedStates      = {
			DatabaseInstanceBackupState.FINISHED, DatabaseInstanceBackupState.ERROR };
	public static final DatabaseInstanceBackupState[] UnfinishedStates   = {
			DatabaseInstanceBackupState.TODO, DatabaseInstanceBackupState.STARTED };
	public static final DatabaseInstanceBackupState[] FailedStates       = {
			DatabaseInstanceBackupState.ERROR };

	public static final DatabaseInstanceBackupState[] HasDetailsStates   = {
			DatabaseInstanceBackupState.STARTED, DatabaseInstanceBackupState.FINISHED, DatabaseInstanceBackupState.ERROR };

	private String                                    label;

	DatabaseInstanceBackupState(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * A null state matches no candidate, so it yields false rather than throwing; the other three
	 * predicates behave the same way.
	 */
	public static Boolean isEnded(DatabaseInstanceBackupState state) {
		for (DatabaseInstanceBackupState candidate : EndedStates) {
			if (state == candidate) {
				return true;
			}
		}
		return false;
	}

	public static Boolean isHasDetails(DatabaseInstanceBackupState state) {
		for (DatabaseInstanceBackupState candidate : HasDetailsStates) {
			if (state == candidate) {
				return true;
			}
		}
		return false;
	}

	public static Boolean isUnfinished(DatabaseInstanceBackupState state) {
		for (DatabaseInstanceBackupState candidate : UnfinishedStates) {
			if (state == candidate) {
				return true;
			}
		}
		return false;
	}

	public static Boolean isFailed(DatabaseInstanceBackupState state) {
		for (DatabaseInstanceBackupState candidate : FailedStates) {
			if (state == candidate) {
				return true;
			}
		}
		return false;
	}
}
