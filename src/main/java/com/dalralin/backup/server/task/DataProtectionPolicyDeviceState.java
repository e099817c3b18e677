/*
 * Each static helper scans one private array with ==, which is exact for enum constants. A new
 * constant belongs to no group until it is added to each array it belongs in, and leaving it out
 * of both Ended and Unfinished breaks the split those two arrays keep.
 */
package com.dalralin.backup.server.task;

/**
 * States of one device during a data protection policy run. A device to back up goes from TODO
 * through STARTED, SNAPSHOT, EXCLUDES, TRANSFER and TRANSFER_ENDED to FINISHED or ERROR; a device
 * that is not backed up is set at once to EXPECTED_AND_NOT_FOUND, DISABLED_IN_DISK_SAFE or
 * NOT_MOUNTED. Each helper tests membership in a fixed group; a null state is in no group.
 */
public enum DataProtectionPolicyDeviceState {
	TODO, STARTED, SNAPSHOT, EXCLUDES, TRANSFER, TRANSFER_ENDED, FINISHED, ERROR,
	EXPECTED_AND_NOT_FOUND, DISABLED_IN_DISK_SAFE, NOT_MOUNTED;

	/**
	 * Ended and Unfinished together cover every state with no overlap.
	 */
	private final static DataProtectionPolicyDeviceState[] EndedStates = new DataProtectionPolicyDeviceState[] {
			FINISHED, ERROR, EXPECTED_AND_NOT_FOUND, DISABLED_IN_DISK_SAFE, NOT_MOUNTED
	};
	private final static DataProtectionPolicyDeviceState[] UnfinishedStates = new DataProtectionPolicyDeviceState[] {
			TODO, STARTED, SNAPSHOT, EXCLUDES, TRANSFER, TRANSFER_ENDED
	};
	/**
	 * The devices the run was to back up: all but the disabled and unmounted ones.
	 */
	private final static DataProtectionPolicyDeviceState[] ScheduledStates = new DataProtectionPolicyDeviceState[] {
			TODO, STARTED, SNAPSHOT, EXCLUDES, TRANSFER, TRANSFER_ENDED, FINISHED, ERROR, EXPECTED_AND_NOT_FOUND
	};
	/**
	 * A device that was not found counts as failed, while disabled and unmounted devices end
	 * without failing.
	 */
	private final static DataProtectionPolicyDeviceState[] FailedStates = new DataProtectionPolicyDeviceState[] {
			ERROR, EXPECTED_AND_NOT_FOUND
	};
	private final static DataProtectionPolicyDeviceState[] HasDetailsStates = new DataProtectionPolicyDeviceState[] {
			STARTED, SNAPSHOT, EXCLUDES, TRANSFER, TRANSFER_ENDED, FINISHED, ERROR
	};

	/**
	 * Both returns are literals, so the boxed Boolean is never null and unboxing it is always
	 * possible.
	 */
	private static Boolean isIn(DataProtectionPolicyDeviceState state, DataProtectionPolicyDeviceState[] states) {
		for (DataProtectionPolicyDeviceState aState : states) {
			if (state == aState)
				return true;
		}
		return false;
	}

	public static Boolean isEnded(DataProtectionPolicyDeviceState state) {
		return isIn(state, EndedStates);
	}

	public static Boolean isHasDetails(DataProtectionPolicyDeviceState state) {
		return isIn(state, HasDetailsStates);
	}

	public static Boolean isUnfinished(DataProtectionPolicyDeviceState state) {
		return isIn(state, UnfinishedStates);
	}

	/**
	 * Devices still waiting and devices not found both count as scheduled.
	 */
	public static Boolean isScheduled(DataProtectionPolicyDeviceState state) {
		return isIn(state, ScheduledStates);
	}

	public static Boolean isFailed(DataProtectionPolicyDeviceState state) {
		return isIn(state, FailedStates);
	}
}
