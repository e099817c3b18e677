/*
 * Tracks how many items one task execution's history clean-up must remove and how many it removed.
 * Failures and a completion percent are derived from those two counts.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

public class TaskHistoryCleanUpStats implements Serializable {
	private static final long serialVersionUID = 1L;
	protected UUID taskExecutionContextId = null;

	/**
	 * The context must be non-null, because its id is read here.
	 */
	public TaskHistoryCleanUpStats(TaskExecutionContext ctx) {
		this.taskExecutionContextId = ctx.getId();
	}

	protected Integer amountToClean = 0;
	protected Integer successfullyCleaned = 0;

	public Integer getAmountToClean() {
		return amountToClean;
	}

	public void setAmountToClean(Integer amountToClean) {
		this.amountToClean = amountToClean;
	}

	public Integer getSuccessfullyCleaned() {
		return successfullyCleaned;
	}

	/**
	 * Failures are whatever was not counted as successful. For example, 10 to clean with 7 cleaned
	 * gives 3.
	 */
	public Integer getFailedCount() {
		return amountToClean - successfullyCleaned;
	}

	public void setSuccessfullyCleaned(Integer successfullyCleaned) {
		this.successfullyCleaned = successfullyCleaned;
	}

	public void incrementSuccess() {
		this.successfullyCleaned++;
	}

	/**
	 * With 3 of 8 cleaned, 100 × 0.375 = 37.5, which intValue truncates to 37. An amount of zero
	 * or less skips the division and reports 100.
	 */
	public Integer getCompletionPercent() {
		Double percent = 100.0;
		if (amountToClean > 0) {
			percent = percent * (successfullyCleaned.doubleValue() / amountToClean.doubleValue());
		}
		return percent.intValue();
	}
}
