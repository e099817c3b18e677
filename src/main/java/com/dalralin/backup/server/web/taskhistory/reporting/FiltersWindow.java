/*
 * Shows the filter settings of a reporting task run: agent descriptions, task types, task states,
 * log message levels and the task alert type. setTaskExecutionContext asks TaskFacade for five
 * context-data keys in one call, refills four list models and binds the alert flag, then reloads
 * the binder. afterCompose must run first, because setTaskExecutionContext uses the binder it
 * creates.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class FiltersWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	/**
	 * These are the keys requested from TaskFacade; a key added here also needs its own handling
	 * in setTaskExecutionContext to appear in the view.
	 */
	private static final Set<String> CONTEXT_DATA_KEYS = new HashSet<String>();
	static {
		CONTEXT_DATA_KEYS.add("emailReportingAgentDescriptions");
		CONTEXT_DATA_KEYS.add("emailReportingTaskAlertType");
		CONTEXT_DATA_KEYS.add("emailReportingTaskClasses");
		CONTEXT_DATA_KEYS.add("emailReportingTaskStates");
		CONTEXT_DATA_KEYS.add("emailReportingLogMessageLevels");
	}
	protected AnnotateDataBinder binder;
	protected TaskExecutionContext ctx;

	/**
	 * The four list models are created once and reused. Each setTaskExecutionContext empties and
	 * refills them, so bindings through the getters keep seeing the same objects.
	 */
	protected ListModelList<String> agentsListModel = new BindingListModelList<String>(new ArrayList<String>(), false);

	protected ListModelList<Class<? extends Task>> taskTypesListModel = new BindingListModelList<Class<? extends Task>>(
			new ArrayList<Class<? extends Task>>(), false);

	protected ListModelList<TaskState> taskStatesListModel = new BindingListModelList<TaskState>(
			new ArrayList<TaskState>(), false);

	protected ListModelList<Level> logMessageLevelsListModel = new BindingListModelList<Level>(
			new ArrayList<Level>(), false);

	@Override
	public void afterCompose() {
		// Wires fellow components into fields and adds event forwards before the binder is built.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
		this.binder.loadAll();
	}

	public ListModelList<String> getAgentsModel() {
		return agentsListModel;
	}

	public ListModelList<Class<? extends Task>> getTaskTypesModel() {
		return taskTypesListModel;
	}

	public ListModelList<TaskState> getTaskStatesModel() {
		return taskStatesListModel;
	}

	public ListModelList<Level> getLogMessageLevelsModel() {
		return logMessageLevelsListModel;
	}

	@SuppressWarnings("unchecked")
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		// Only the plain context is kept; the selectable wrapper passed in is not stored.
		this.ctx = ctx.getTaskExecutionContext();

		// All four lists are emptied first, so a key that is missing or null in the fetched data
		// leaves its list empty instead of showing an earlier run's values.
		agentsListModel.clear();
		taskTypesListModel.clear();
		taskStatesListModel.clear();
		logMessageLevelsListModel.clear();

		Map<String, Serializable> contextData = TaskFacade.make().getUpdatedTaskExecutionContextData(
				ctx.getTaskExecutionContext(), CONTEXT_DATA_KEYS);

		// Each key is checked for presence and then for null. The unchecked cast raises
		// ClassCastException if the stored value is not a Collection, and element types are not
		// checked here.
		if (contextData.containsKey("emailReportingAgentDescriptions")) {
			Collection<String> agentDescriptions = (Collection<String>) contextData
					.get("emailReportingAgentDescriptions");
			if (agentDescriptions != null) {
				agentsListModel.addAll(agentDescriptions);
			}
		}

		if (contextData.containsKey("emailReportingLogMessageLevels")) {
			Collection<Level> logMsgLevels = (Collection<Level>) contextData
					.get("emailReportingLogMessageLevels");
			if (logMsgLevels != null) {
				logMessageLevelsListModel.addAll(logMsgLevels);
			}
		}

		if (contextData.containsKey("emailReportingTaskAlertType")) {
			Boolean taskAlertType = (Boolean) contextData.get("emailReportingTaskAlertType");
			// Bound as a bean of its own rather than through a list model, and only when the flag
			// is non-null.
			if (taskAlertType != null) {
				binder.bindBean("taskAlertType", taskAlertType);
			}
		}

		if (contextData.containsKey("emailReportingTaskClasses")) {
			Collection<Class<? extends Task>> taskClasses = (Collection<Class<? extends Task>>) contextData
					.get("emailReportingTaskClasses");
			if (taskClasses != null) {
				taskTypesListModel.addAll(taskClasses);
			}
		}

		if (contextData.containsKey("emailReportingTaskStates")) {
			Collection<TaskState> taskStates = (Collection<TaskState>) contextData
					.get("emailReportingTaskStates");
			if (taskStates != null) {
				taskStatesListModel.addAll(taskStates);
			}
		}

		// Pushes the refilled models and the alert flag to the UI.
		this.binder.loadAll();
	}
}
