package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.task.scheduler.AgentTaskExecutionContextDecorator;
import com.dalralin.backup.server.task.scheduler.DiskSafeTaskExecutionContextDecorator;
import com.dalralin.backup.server.task.scheduler.PersistExecutionContextHook;
import com.dalralin.backup.server.task.scheduler.RefreshAndMergeExecutionContextHook;
import com.dalralin.backup.server.task.scheduler.TaskDataMapExecutionContextDecorator;
import com.dalralin.backup.server.task.scheduler.TaskRunner;
import com.dalralin.backup.server.task.scheduler.TaskScheduler;

import java.util.Calendar;

/**
 * Runs a task the way the task scheduler runs it with the hooks TaskSchedulerWrapper registers:
 * TaskScheduler.prepareTaskExecutionContext (the context, the create decorators, the context
 * persisted with its instance data), then TaskScheduler.activateTask (the activate decorator, a new
 * signal, the task made by its (TaskExecutionContext) constructor, a TaskRunner with the refresh
 * hook), the runner run here on the caller's thread instead of an execution pool's. The scheduler's
 * own queueTask stops in its duplicate check, at the license check whose strings are hidden
 * (CDPServerFacade.hasFeatureAccess), as does TaskSchedulerWrapper.start while it reads the server
 * settings; that check is left out here.
 */
final class TaskRuns {

	private TaskRuns() {
	}

	static TaskExecutionContext run(TaskSchedule schedule, TaskExecutedByInformation executedBy) throws Exception {
		TaskInstance instance = schedule.getTaskInstance();
		TaskExecutionContext ctx = new TaskExecutionContext(instance, schedule, executedBy);
		ctx.setScheduledTime(Calendar.getInstance().getTime());
		ctx.setState(TaskState.QUEUED);
		ctx.setRunningStatus("Messages.Main.queued-task");
		ctx.setTaskName(instance.getName());
		ctx.setTaskDescription(instance.getDescription());
		ctx.setTaskID(instance.getId());
		ctx.setTaskFrequencyType(schedule.getFrequencyType());
		new AgentTaskExecutionContextDecorator().decorate(instance, schedule, ctx);
		new DiskSafeTaskExecutionContextDecorator().decorate(instance, schedule, ctx);
		if (!new PersistExecutionContextHook().onExecutionCreated(ctx, schedule.getLastExecutionTime())) {
			throw new IllegalStateException("context not saved");
		}

		new TaskDataMapExecutionContextDecorator().decorate(instance, schedule, ctx);
		ctx.setTaskSignal(new TaskSignal());
		Task task = ctx.getTaskClass().getConstructor(TaskExecutionContext.class).newInstance(ctx);
		TaskRunner runner = new TaskRunner(task, TaskScheduler.getInstance());
		runner.addPrepareContextHook(new RefreshAndMergeExecutionContextHook());
		runner.run();
		return task.getTaskExecutionContext();
	}
}
