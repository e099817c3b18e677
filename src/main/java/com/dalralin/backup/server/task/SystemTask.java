/*
 * Base for system-wide tasks that report progress as a count of finished steps. setUp creates a
 * new stats object, stores it in the context data under SYSTEM_TASK_STATS_KEY and saves the
 * context. Subclasses then update that same object and save the context again to publish progress.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.Serializable;

public abstract class SystemTask extends BaseTask {
	private static final long serialVersionUID = 1L;
	
	public static final String SYSTEM_TASK_STATS_KEY = "systemTaskStats";
	
	protected SystemTaskStats stats;
	
	public SystemTask(TaskExecutionContext context) {
		super(context);
	}
	
	@Override
	public void setUp() throws TaskException {
		super.setUp();
		stats = new SystemTaskStats();
		setContextData(SYSTEM_TASK_STATS_KEY, stats);
		saveTaskExecutionContext();
	}
	
	/**
	 * Progress is successfulTasks divided by taskCount. Subclasses set the total and increment the
	 * count as steps finish.
	 */
	public static class SystemTaskStats implements Serializable {
		private static final long serialVersionUID = 1L;
		protected Integer taskCount = 0;
		protected Integer successfulTasks = 0;
		
		public Integer getTaskCount() {
			return taskCount;
		}

		public void setTaskCount(Integer taskCount) {
			this.taskCount = taskCount;
		}

		public Integer getSuccessfulTasks() {
			return successfulTasks;
		}

		public void setSuccessfulTasks(Integer successfulTasks) {
			this.successfulTasks = successfulTasks;
		}
		
		public void increaseSuccessfulTask() {
			++this.successfulTasks;
		}
		
		public Integer getProgressIntPercent() {
			// Truncates, so for example 2 of 3 gives 0.666…, which times 100 is 66.66…, and the
			// result is 66.
			return Double.valueOf(getProgressDoublePercent() * 100).intValue();
		}
		
		public Double getProgressDoublePercent() {
			Double percent = 1.0;
			// With taskCount 0 the result stays 1.0, meaning an empty task reads as fully done.
			if(this.taskCount > 0) {
				percent *= this.successfulTasks.doubleValue() / this.taskCount.doubleValue();
			}
			
			return percent;
		}
	}
}
