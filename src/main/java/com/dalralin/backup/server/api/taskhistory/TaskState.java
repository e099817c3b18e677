/*
 * Maps each API-facing task state one-to-one onto an entity TaskState, so callers can turn an
 * entity state into its API counterpart by a linear search over the constants.
 */
package com.dalralin.backup.server.api.taskhistory;

public enum TaskState 
{
	FINISHED(com.dalralin.backup.server.om.entity.TaskState.FINISHED),
	RUNNING(com.dalralin.backup.server.om.entity.TaskState.RUNNING),
	QUEUED(com.dalralin.backup.server.om.entity.TaskState.QUEUED),
	CANCELLED(com.dalralin.backup.server.om.entity.TaskState.CANCELLED),
	ERROR(com.dalralin.backup.server.om.entity.TaskState.ERROR),
	DUPLICATE(com.dalralin.backup.server.om.entity.TaskState.DUPLICATE);
	
	private com.dalralin.backup.server.om.entity.TaskState taskState;
	
	private TaskState(com.dalralin.backup.server.om.entity.TaskState taskState)
	{
		this.taskState = taskState;
	}
	
	protected com.dalralin.backup.server.om.entity.TaskState getTaskState()
	{
		return this.taskState;
	}
	
	public static TaskState fromTaskState(com.dalralin.backup.server.om.entity.TaskState taskState)
	{
		for(TaskState state : TaskState.values()) {
			if(state.getTaskState().equals(taskState)) {
				return state;
			}
		}
		// Reached when no constant wraps the given state, including a null argument, so callers
		// must check for null.
		return null;
	}
}
