package com.dalralin.backup.server.om.entity;

public enum MergedRecoveryPointState {

	TODO("TODO"),
	STARTED("STARTED"),
	ERROR("ERROR"),
	FINISHED("FINISHED");
	
	public final static MergedRecoveryPointState[] HasDetailsStates = new MergedRecoveryPointState[] {
		STARTED, FINISHED, ERROR
	};
	
	public final static MergedRecoveryPointState[] FinishedStates = new MergedRecoveryPointState[] {
		FINISHED, ERROR
	};
	
	private String label;
	
	MergedRecoveryPointState(String label){
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
	
	/**
	 * A null state matches no array entry, so both checks return false for it.
	 */
	public static Boolean isHasDetails(MergedRecoveryPointState state) {
		for (MergedRecoveryPointState hasDetailsState : HasDetailsStates) {
			if (state == hasDetailsState) {
				return true;
			}
		}
		
		return false;
	}
	
	public static Boolean isFinished(MergedRecoveryPointState state) {
		for (MergedRecoveryPointState finishedState : FinishedStates) {
			if (state == finishedState) {
				return true;
			}
		}
		
		return false;
	}
}
