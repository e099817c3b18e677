/*
 * Lists the stages of a recovery-point delete that works out unallocated, resized and overwritten
 * blocks before deleting, each with a display label. Static arrays group the stages as finished,
 * running, having details or having progress. Each static check scans one array by identity, so a
 * null status matches nothing and yields false.
 */
package com.dalralin.backup.server.disksafe.blockstore;

public enum NewDeleteRecoveryPointState {
	TODO("TODO"),
	STARTED("STARTED"),
	ERROR("ERROR"),
	/**
	 * The three calculating stages have labels with spaces where their names have underscores, so
	 * getLabel and name differ for them.
	 */
	CALCULATING_UNALLOCATED("CALCULATING UNALLOCATED"),
	CALCULATING_RESIZED("CALCULATING RESIZED"),
	CALCULATING_OVERWRITTEN("CALCULATING OVERWRITTEN"),
	DELETING("DELETING"),
	FINISHED("FINISHED");

	private String label;

	private NewDeleteRecoveryPointState(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * ERROR and FINISHED both count as finished.
	 */
	private static final NewDeleteRecoveryPointState FinishedStates[] = new NewDeleteRecoveryPointState[]{FINISHED,ERROR};

	private static final NewDeleteRecoveryPointState RunningStates[] = new NewDeleteRecoveryPointState[]{STARTED,CALCULATING_UNALLOCATED, CALCULATING_RESIZED, CALCULATING_OVERWRITTEN,  DELETING};
	private static final NewDeleteRecoveryPointState HasDetailsStates[] = new NewDeleteRecoveryPointState[]{STARTED,FINISHED,ERROR, CALCULATING_UNALLOCATED, CALCULATING_RESIZED, CALCULATING_OVERWRITTEN, DELETING};
	/**
	 * Of the running states only DELETING reports progress.
	 */
	private static final NewDeleteRecoveryPointState HasProgressStates[] = new NewDeleteRecoveryPointState[]{FINISHED,ERROR,DELETING};

	/**
	 * A null status matches no entry and yields false.
	 */
	public static Boolean isFinished( NewDeleteRecoveryPointState status ){
		for(NewDeleteRecoveryPointState finishedStatus : FinishedStates ){
			if(status ==finishedStatus){
				return true;
			}
		}
		return false;
	}

	public static Boolean isHasDetails( NewDeleteRecoveryPointState status ){
		for(NewDeleteRecoveryPointState detailedStatus : HasDetailsStates ){
			if(status ==detailedStatus){
				return true;
			}
		}
		return false;
	}

	public static Boolean isHasProgress( NewDeleteRecoveryPointState status ){
		for(NewDeleteRecoveryPointState progressStatus : HasProgressStates ){
			if(status ==progressStatus){
				return true;
			}
		}
		return false;
	}

	public static Boolean isRunning( NewDeleteRecoveryPointState status ){
		for(NewDeleteRecoveryPointState runningStatus : RunningStates ){
			if(status ==runningStatus){
				return true;
			}
		}
		return false;
	}
}
