/*
 * Defines the states of one device's disk-safe verification, each labelled with its own name, and
 * static checks that test whether a state belongs to a fixed group. Each check compares the given
 * state by identity against its group array, so a null state matches nothing and returns false.
 * ERROR is in both the ended and the failed groups.
 */
package com.dalralin.backup.server.task;

public enum DiskSafeVerificationDeviceState {
	TODO("TODO"),
	STARTED("STARTED"),
	ERROR("ERROR"),
	FINISHED("FINISHED"),;

	private final static DiskSafeVerificationDeviceState[] EndedStates = new DiskSafeVerificationDeviceState[] {
			FINISHED, ERROR
	};
	private final static DiskSafeVerificationDeviceState[] UnfinishedStates = new DiskSafeVerificationDeviceState[] {
			TODO, STARTED
	};
	/**
	 * Every constant is listed here, so isScheduled returns false only for null.
	 */
	private final static DiskSafeVerificationDeviceState[] ScheduledStates = new DiskSafeVerificationDeviceState[] {
			TODO, STARTED, ERROR, FINISHED
	};
	private final static DiskSafeVerificationDeviceState[] FailedStates = new DiskSafeVerificationDeviceState[] {
			ERROR
	};
	private final static DiskSafeVerificationDeviceState[] HasDetailsStates = new DiskSafeVerificationDeviceState[] {
			STARTED, FINISHED, ERROR
	};

	private String label;

	DiskSafeVerificationDeviceState(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Ended means FINISHED or ERROR. Unknown input returns false rather than throwing.
	 */
	public static Boolean isEnded(DiskSafeVerificationDeviceState state) {
		for (DiskSafeVerificationDeviceState aState : EndedStates) {
			if (state == aState)
				return true;
		}
		return false;
	}

	public static Boolean isHasDetails(DiskSafeVerificationDeviceState state) {
		for (DiskSafeVerificationDeviceState aState : HasDetailsStates) {
			if (state == aState)
				return true;
		}
		return false;
	}

	public static Boolean isUnfinished(DiskSafeVerificationDeviceState state) {
		for (DiskSafeVerificationDeviceState aState : UnfinishedStates) {
			if (state == aState)
				return true;
		}
		return false;
	}

	public static Boolean isScheduled(DiskSafeVerificationDeviceState state) {
		for (DiskSafeVerificationDeviceState aState : ScheduledStates) {
			if (state == aState)
				return true;
		}
		return false;
	}

	public static Boolean isFailed(DiskSafeVerificationDeviceState state) {
		for (DiskSafeVerificationDeviceState aState : FailedStates) {
			if (state == aState)
				return true;
		}
		return false;
	}
}
