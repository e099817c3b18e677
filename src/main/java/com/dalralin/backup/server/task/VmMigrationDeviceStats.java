/*
 * Holds migration progress for one device, keyed to a task execution context through the inherited
 * context ID. The nested enum sorts states into ended, unfinished, scheduled, failed and
 * has-details groups, and each static check scans its group's array by identity. setStatus maps a
 * status string onto the enum state, and every boolean getter derives its answer from that state.
 * Equality and hashing use only the inherited contextID, so stats for different devices of the
 * same context compare equal.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class VmMigrationDeviceStats extends BaseBytesProcessedStats {

	static final long serialVersionUID = 1L;
	
	protected String status;
	protected Long duration;
	protected String sourceID;
	protected Float imagePct;
	protected Float progressPercent;

	protected Long startTime;
	protected Long finishTime;
	
	protected String avgDiskIO;
	protected String avgNetTPS;
	
	/**
	 * Each state belongs to either the ended group (FINISHED, ERROR) or the unfinished group
	 * (WAITING, IMAGING). The scheduled group holds every state.
	 */
	public static enum VmMigrationDeviceState {
		WAITING, IMAGING, ERROR, FINISHED;

		private static final VmMigrationDeviceState[] EndedStates = {
		FINISHED,
		ERROR
		};
		
		private static final VmMigrationDeviceState[] UnfinishedStates = {
			WAITING,
			IMAGING
		};
		
		private static final VmMigrationDeviceState[] ScheduledStates = {
			WAITING,
			IMAGING,
			ERROR,
			FINISHED
		};

		private static final VmMigrationDeviceState[] FailedStates = {
			ERROR
		};
		
		/**
		 * Every state except WAITING, so a device has details once imaging starts or it has ended.
		 */
		private static final VmMigrationDeviceState[] HasDetailsStates = {
			IMAGING,
			ERROR,
			FINISHED
		};
		
		/**
		 * Compares with == against each array entry, so a null state matches nothing and yields
		 * false; the other four checks behave the same way.
		 */
		public static Boolean isEnded(VmMigrationDeviceState state) {
			for (VmMigrationDeviceState s : EndedStates) {
				if (state == s) {
					return true;
				}
			}
			return false;
		}
		
		public static Boolean isHasDetails(VmMigrationDeviceState state) {
			for (VmMigrationDeviceState s : HasDetailsStates) {
				if (state == s) {
					return true;
				}
			}
			return false;
		}
		
		public static Boolean isUnfinished(VmMigrationDeviceState state) {
			for (VmMigrationDeviceState s : UnfinishedStates) {
				if (state == s) {
					return true;
				}
			}
			return false;
		}
		
		public static Boolean isScheduled(VmMigrationDeviceState state) {
			for (VmMigrationDeviceState s : ScheduledStates) {
				if (state == s) {
					return true;
				}
			}
			return false;
		}
		public static Boolean isFailed(VmMigrationDeviceState state) {
			for (VmMigrationDeviceState s : FailedStates) {
				if (state == s) {
					return true;
				}
			}
			return false;
		}
	};
	
	/**
	 * New stats start as WAITING, which means not running and no progress available, until
	 * setState or setStatus moves them.
	 */
	protected VmMigrationDeviceState state = VmMigrationDeviceState.WAITING;

	public VmMigrationDeviceStats(TaskExecutionContext taskExecutionContext) {
		super(taskExecutionContext.getId());
	}

	public VmMigrationDeviceStats(UUID taskExecutionContextID) {
		super(taskExecutionContextID);
	}

	public VmMigrationDeviceState getState() {
		return state;
	}
	
	public void setState(VmMigrationDeviceState state) {
		this.state = state;
	}
	
	public String getStatus() {
		return status;
	}

	/**
	 * Keeps the raw string and changes state only on an exact, case-sensitive match with an enum
	 * name; any other value, including null, leaves the previous state in place.
	 */
	public void setStatus(String status) {
		this.status = status;
		if ("WAITING".equals(status)) {
			state = VmMigrationDeviceState.WAITING;
		}
		if ("IMAGING".equals(status)) {
			state = VmMigrationDeviceState.IMAGING;
		}
		if ("ERROR".equals(status)) {
			state = VmMigrationDeviceState.ERROR;
		}
		if ("FINISHED".equals(status)) {
			state = VmMigrationDeviceState.FINISHED;
		}
	}
	
	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public String getSourceID() {
		return sourceID;
	}

	public void setSourceID(String sourceID) {
		this.sourceID = sourceID;
	}

	public Float getImagePct() {
		return imagePct;
	}

	public void setImagePct(Float imagePct) {
		this.imagePct = imagePct;
	}

	public Float getProgressPercent() {
		return progressPercent;
	}

	public void setProgressPercent(Float progressPercent) {
		this.progressPercent = progressPercent;
	}
	
	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Long finishTime) {
		this.finishTime = finishTime;
	}

	
	public String getAvgDiskIO() {
		return avgDiskIO;
	}

	public void setAvgDiskIO(String avgDiskIO) {
		this.avgDiskIO = avgDiskIO;
	}

	public String getAvgNetTPS() {
		return avgNetTPS;
	}

	public void setAvgNetTPS(String avgNetTPS) {
		this.avgNetTPS = avgNetTPS;
	}

	public boolean isEnded() { 
		return VmMigrationDeviceState.isEnded(state);
	}
	/**
	 * The get-style methods here and below return the same results as their is-style twins.
	 */
	public boolean getEnded() { 
		return isEnded();
	}
	
	public boolean isHasDetails() { 
		return VmMigrationDeviceState.isHasDetails(state);
	}
	public boolean getHasDetails() { 
		return isHasDetails();
	}

	/**
	 * A device is running when its state is neither WAITING nor ended; that covers IMAGING and
	 * also a null state, since isEnded(null) is false.
	 */
	public boolean isRunning() { 
		return ! ((state == VmMigrationDeviceState.WAITING) || isEnded());
	}
	public boolean getRunning() { 
		return isRunning();
	}
	
	/**
	 * Unlike isRunning, ended devices also count here, so FINISHED and ERROR report progress as
	 * available.
	 */
	public boolean isProgressAvailable() { 
		return !((state == VmMigrationDeviceState.WAITING));
	}
	
	@Override
	public boolean equals(Object other) {
		// Compares only the inherited contextID; two stats for different source IDs under one
		// context are equal, so hashCode must stay on the same single field.
		if (other == null) return false;
	    if (other == this) return true;
	    if (other.getClass() != getClass()) {
	      return false;
	    }
	    VmMigrationDeviceStats rhs = (VmMigrationDeviceStats) other;
	    return new EqualsBuilder()
	    	.append(this.contextID, rhs.contextID)
	    	.isEquals();
	}
	
	@Override
	public int hashCode() {
	    // 17 and 37 are the builder's initial value and multiplier; changing them alters hash
	    // values but not equality.
	    return new HashCodeBuilder(17, 37)
           .append(this.contextID)
           .toHashCode();
    }
}
