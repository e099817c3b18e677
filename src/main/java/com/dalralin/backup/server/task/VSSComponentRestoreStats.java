/*
 * Serializable counters for restoring VSS components, tied to one task execution context id and
 * one recovery point. It tracks the component total and how many components were restored, failed
 * or warned. The getters turn null counters into 0 and derive percentages of the total. equals and
 * hashCode cover every field.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class VSSComponentRestoreStats implements Serializable {
	static final long serialVersionUID = 1L;
	protected UUID taskCTXId = null;
	protected Long recoveryPointID = null;
	/**
	 * Copied on both set and get, so callers never share the stored Date instance.
	 */
	protected Date recoveryPointCreatedOnTimeStamp;
	protected Integer componentCount = 0;
	protected Integer componentRestored = 0;
	protected Integer componentFailed = 0;
	protected Integer componentWarned = 0;
	
	
	public VSSComponentRestoreStats(UUID ctxId) {
		super();
		taskCTXId = ctxId;
	}
	
	/**
	 * Keeps only the context's id, not the context itself.
	 */
	public VSSComponentRestoreStats(TaskExecutionContext ctx) {
		super();
		this.taskCTXId = ctx.getId();
	}
	
	public UUID getTaskExecutionContextID() {
		return taskCTXId;
	}
	
	public Long getRecoveryPointID() {
		return recoveryPointID;
	}
	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}
	
	public Date getRecoveryPointCreatedOnTimeStamp() {
		if(recoveryPointCreatedOnTimeStamp == null) {
			return null;
		}
		return new Date(recoveryPointCreatedOnTimeStamp.getTime());
	}
	public void setRecoveryPointCreatedOnTimeStamp(Date recoveryPointCreatedOnTimeStamp) {
		if(recoveryPointCreatedOnTimeStamp == null) {
			this.recoveryPointCreatedOnTimeStamp = null;
		} else {
			this.recoveryPointCreatedOnTimeStamp = new Date(recoveryPointCreatedOnTimeStamp.getTime());
		}
		
	}
	public Integer getComponentCount() {
		// The setters accept null, so the getters map null to 0.
		if(componentCount == null) {
			return 0;
		}
		return componentCount;
	}
	
	public void setComponentCount(Integer componentCount) {
		this.componentCount = componentCount;
	}

	public void addComponentCount() {
		// The increment methods unbox the field, so they need it to be non-null.
		this.componentCount +=1;
	}
	
	public Integer getComponentRestored() {
		if(componentRestored == null) {
			return 0;
		}
		return componentRestored;
	}
	
	public void setComponentRestored(Integer componentRestored) {
		this.componentRestored = componentRestored;
	}
	
	public void incrementComponentRestored() {
		this.componentRestored++;
	}

	public void incrementComponentRestored(int count) {
		this.componentRestored += count;
	}
	
	/**
	 * Stays 0.0 unless both counts are positive. For example, 3 restored of 4 gives 75.0.
	 */
	public Double getRestoredPercentage() {
		Double restoredPercentage = 0.0;
		if(componentRestored != null && componentCount != null) {
			if(componentRestored > 0 && componentCount > 0) {
				restoredPercentage = ((double) componentRestored / (double) componentCount) * 100;
			}
		}
		return restoredPercentage;
	}
	
	public Integer getComponentFailed() {
		if(componentFailed == null) {
			return 0;
		}
		return componentFailed;
	}
	
	public void incrementComponentFailed() {
		this.componentFailed++;
	}
	public void incrementComponentFailed(int count) {
		this.componentFailed += count;
	}
	
	public void setComponentFailed(Integer componentFailed) {
		this.componentFailed = componentFailed;
	}

	/**
	 * Reads the fields directly. For example, 1 failed of 4 gives 25.0.
	 */
	public Double getFailedPercentage() {
		if(componentFailed != null && componentCount != null) {
			return  ((double) componentFailed / (double) componentCount)  * 100;
		}
		return 0.0;
	}
	
	public void incrementComponentWarned() {
		this.componentWarned++;
	}
	public void incrementComponentWarned(int count) {
		this.componentWarned += count;
	}
	
	public Integer getComponentWarned() {
		if(componentWarned == null) {
			return 0;
		}
		return componentWarned;
	}
	public void setComponentWarned(Integer componentWarned) {
		this.componentWarned = componentWarned;
	}
	
	public Double getWarnedPercentage() {
		// For example, 2 warned of 8 gives 25.0.
		if(componentWarned != null && componentCount != null) {
			return  ((double) componentWarned / (double) componentCount)  * 100;
		}
		return 0.0;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Requires exactly the same class, so an instance of a subclass never equals one of this
        // class. Raw fields are compared, so null and 0 count as different.
        if (obj.getClass() != getClass()) {
            return false;
        }
		
		VSSComponentRestoreStats rhs = (VSSComponentRestoreStats) obj;

		return new EqualsBuilder()
							.append(this.taskCTXId, rhs.taskCTXId)
							.append(this.recoveryPointID, rhs.recoveryPointID)
							.append(this.recoveryPointCreatedOnTimeStamp, rhs.recoveryPointCreatedOnTimeStamp)
							.append(this.componentCount, rhs.componentCount)
							.append(this.componentRestored, rhs.componentRestored)
							.append(this.componentWarned, rhs.componentWarned)
							.append(this.componentFailed, rhs.componentFailed)
							.isEquals();
	}
	
	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal objects hash alike.
		return new HashCodeBuilder(17, 37)
					  .append(this.taskCTXId)
					  .append(this.recoveryPointID)
					  .append(this.recoveryPointCreatedOnTimeStamp)
					  .append(this.componentCount)
					  .append(this.componentRestored)
					  .append(this.componentWarned)
					  .append(this.componentFailed)
					  .toHashCode();
	}
}
