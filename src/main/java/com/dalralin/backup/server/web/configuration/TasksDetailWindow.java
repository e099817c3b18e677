/*
 * Shows one task instance in a detail window. afterCompose creates the binder, then
 * setTaskInstance binds the task, its child tasks and its primary schedule. setTaskInstance uses
 * the binder and wired groupbox, so it must come after composition.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.web.component.BaseDetailWindow;

import java.util.ArrayList;

import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.ListModelList;

public class TasksDetailWindow extends BaseDetailWindow {
	private static final long serialVersionUID = 1L;
	protected static final Integer MODAL_HEIGHT = 650;
	protected static final Integer MODAL_WIDTH = 450;
	public static final String DETAILS_URL = "/Configuration/task_instance_details.zul";
	protected TaskInstance taskInstance;
	/**
	 * Empty at start and filled only by setTaskInstance. It is exposed to the page through
	 * getChildTasksModel.
	 */
	protected ListModelList<TaskInstance> childTasksListModel = new BindingListModelList<TaskInstance>(new ArrayList<TaskInstance>(), false);
	protected Groupbox childTasksGroupbox;
	protected AnnotateDataBinder binder;

	public void afterCompose() {
		// Compose variables
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}
	
	public void setTaskInstance(TaskInstance taskInstance) {
		this.taskInstance = taskInstance;
		binder.bindBean("task", this.taskInstance);
		// Setup child Tasks
		childTasksListModel.addAll(TaskFacade.make().getTaskInstancesByParentID(this.taskInstance.getId()));
		// addAll appends to whatever the model already holds, so each call adds that task's
		// children. An empty model hides the groupbox, and nothing here shows it again.
		if(childTasksListModel.isEmpty()) {
			childTasksGroupbox.setVisible(false);
		}
		TaskSchedule taskSchedule = TaskFacade.make().getPrimaryTaskSchedule(this.taskInstance);
		// Without a primary schedule no taskSchedule bean is bound.
		if(taskSchedule != null) {
			binder.bindBean("taskSchedule", taskSchedule);
		}
		binder.loadAll();
		
	}
	
	
	public ListModelList<TaskInstance> getChildTasksModel() {
		return childTasksListModel;
	}	

	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}

}
