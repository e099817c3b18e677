package com.dalralin.backup.server.disksafe.blockstore;

public enum NewDeleteRecoveryPointState {
	TODO("TODO"), 
	STARTED("STARTED"),
	ERROR("ERROR"), 
	CALCULATING_UNALLOCATED("CALCULATING UNALLOCATED"),
	CALCULATING_RESIZED("CALCULATING RESIZED"),
	CALCULATING_OVERWRITTEN("CALCULATING OVERWRITTEN"),
	DELETING("DELETING"),
	FINISHED("FINISHED");
	
	private String label;
	
	/**
	 * Labels match the constant names except that underscores become spaces, as in CALCULATING
	 * UNALLOCATED.
	 */
	NewDeleteRecoveryPointState(String label) {
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	private static final NewDeleteRecoveryPointState[] FinishedStates = {
		FINISHED,
		ERROR
	};
	
	private static final NewDeleteRecoveryPointState[] RunningStates = {
		STARTED, 		
		CALCULATING_UNALLOCATED, 
		CALCULATING_RESIZED,
		CALCULATING_OVERWRITTEN,
		DELETING
	};
	
	private static final NewDeleteRecoveryPointState[] HasDetailsStates = {
		STARTED, 
		FINISHED,
		ERROR, 
		CALCULATING_UNALLOCATED,
		CALCULATING_RESIZED,
		CALCULATING_OVERWRITTEN,
		DELETING
	};
	
	private static final NewDeleteRecoveryPointState[] HasProgressStates = {
		FINISHED,
		ERROR, 
		DELETING
	};
	
	/**
	 * Returns a boxed Boolean that is never null; a null state matches no entry and yields false,
	 * as in the other three checks.
	 */
	public static Boolean isFinished(NewDeleteRecoveryPointState state) {
		for (NewDeleteRecoveryPointState finishedState : FinishedStates) {
			if (state == finishedState) {
				return true;
			}
		}
		return false;
	}
	
	public static Boolean isHasDetails(NewDeleteRecoveryPointState state) {
		for (NewDeleteRecoveryPointState hasDetailsState : HasDetailsStates) {
			if (state == hasDetailsState) {
				return true;
			}
		}
		return false;
	} 
	
	public static Boolean isHasProgress(NewDeleteRecoveryPointState state) {
		for (NewDeleteRecoveryPointState hasProgressState : HasProgressStates) {
			if (state == hasProgressState) {
				return true;
			}
		}
		return false;
	}
	
	public static Boolean isRunning(NewDeleteRecoveryPointState state) {
		for (NewDeleteRecoveryPointState runningState : RunningStates) {
			if (state == runningState) {
				return true;
			}
		}
		return false;
		
	}
}
