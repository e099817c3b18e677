/*
 * Shows one task schedule in a detail panel, binding it as "schedule" and its task instance as
 * "task" for the page's data bindings. afterCompose creates the binder, so setTaskSchedule must
 * come after it, or binder is still null.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.web.component.BaseDetailWindow;

import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SchedulesDetailWindow extends BaseDetailWindow {
	private static final long serialVersionUID = 1L;

	protected static final Integer MODAL_HEIGHT = 650;
	protected static final Integer MODAL_WIDTH = 450;

	public static final String DETAILS_URL = "/Configuration/task_schedule_details.zul";

	protected TaskSchedule taskSchedule;
	protected AnnotateDataBinder binder;

	
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		this.binder = new AnnotateDataBinder(this);
		this.binder.loadAll();
	}


	public void setTaskSchedule(TaskSchedule taskSchedule) {
		this.taskSchedule = taskSchedule;
		binder.bindBean("schedule", taskSchedule);
		binder.bindBean("task", taskSchedule.getTaskInstance());
		// Reloads so the components show the newly bound beans instead of what the first loadAll
		// in afterCompose put there.
		binder.loadAll();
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
