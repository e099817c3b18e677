package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Converts a ShallowTaskExecutionContext instance to a Boolean indicating whether the Rerun Task button should be active or not. In some cases we
 * don't want to allow the rerun button to be possible, as the associated task has issues preventing it from running again.
 * 
 */
public class RerunTaskButtonDisabledBooleanConverter implements TypeConverter {

	public RerunTaskButtonDisabledBooleanConverter() {}

	/**
	 * Decides whether rerunning the task of a particular ShallowTaskExecutionContext must be disabled. Returns true if the task execution context or
	 * its TaskInstance no longer exists, the task is RUNNING or QUEUED, the task class is not mapped to an existing task, or the task is a finished
	 * merge of specific recovery points or a finished delete of archive points.
	 * 
	 * @param stec
	 *            the ShallowTaskExecutionContext instance to examine
	 * @return true if rerunning the task must be disabled, false otherwise
	 */
	@SuppressWarnings("unchecked")
	public boolean disableRerunTask( ListWindow.ShallowTaskExecutionContext stec ) {
		TaskExecutionContext tec = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stec.getId());

		if (tec == null)
			return true;

		// Make sure the TaskInstance object for the given ShallowTaskExecutionContext still exists
		TaskInstance taskInstance = tec.getTaskInstance();

		if (taskInstance == null)
			return true;

		// Looked up again by id, so an instance deleted after the context was loaded counts as
		// missing.
		taskInstance = EntityManagerFacade.findPOJO(TaskInstance.class, taskInstance.getId());

		if (taskInstance == null)
			return true;

		if (TaskState.RUNNING.equals(tec.getState()) || TaskState.QUEUED.equals(tec.getState()))
			return true;

		// Rerun needs the task class to be a key in BaseTask's task class map.
		if (!BaseTask.getTaskClassMap().containsKey(tec.getTaskClass()))
			return true;

		// A merge is blocked only when it is FINISHED and its instance has "recoveryPointIDs"
		// data. An unfinished merge, or one without that data, falls through to false.
		if (MergeRecoveryPointsTask.class.equals(tec.getTaskClass())) {
			
			// A finished merge of specific recovery points can't be rerun.
			Object tid = TaskFacade.make().getTaskInstanceData(taskInstance, "recoveryPointIDs");
			if (tid != null && TaskState.FINISHED.equals(tec.getState()))
					return true;
		} else if (DeleteArchivePointsTask.class.equals(tec.getTaskClass())) {
			// A finished delete of archive points can't be rerun.
			return TaskState.FINISHED.equals(tec.getState());
		}

		return false;
	}

	/**
	 * Implementation of the bean -> view conversion interface.
	 * 
	 * @param val
	 *            the value to be injected from the bean into the view property
	 * @param component
	 *            the component for which this conversion is happening
	 * @return a Boolean object
	 */
	public Object coerceToUi( Object val, Component component ) {
		// A null value gives false, which leaves the button enabled.
		if (val == null)
			return false;

		if (val instanceof ListWindow.ShallowTaskExecutionContext)
			return disableRerunTask((ListWindow.ShallowTaskExecutionContext) val);
		else
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: "
					+ ListWindow.ShallowTaskExecutionContext.class.getName());
	}

	/**
	 * Implementation of the view -> bean conversion interface.
	 * 
	 * @param val
	 *            the value to be injected from the view into the bean property
	 * @param component
	 *            the component for which this conversion is happening
	 * @return null, this object can't actually go the other direction
	 */
	public Object coerceToBean( Object val, Component component ) {
		// One-way converter: the view never writes a value back to the bean.
		return null;
	}

}
