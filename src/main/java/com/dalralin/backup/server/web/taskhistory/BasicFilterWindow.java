/*
 * Collects the task history filter criteria and turns the enabled ones into either a list of query
 * parameters or a TaskHistoryListFilter. The criteria are task state, task type, task name, start
 * time, end time and agents. Each criterion is enabled by its own checkbox and handled on its own.
 * Task types and agents are picked in comboboxes and gathered into list models that back two
 * grids, with add and remove handlers keeping each grid shown only while it has rows. The agent
 * criterion is read only when FeatureUtil.hasMultipleAgents() is true. Controls are bound to the
 * same-named fields by ZK convention wiring in afterCompose, so the fields are null until it runs.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DerbyToH2MigrationTask;
import com.dalralin.backup.server.task.ScheduleVMVerificationTask;
import com.dalralin.backup.server.task.SystemBackupTask;
import com.dalralin.backup.server.task.SystemTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.filter.DateFilter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected Checkbox taskStateCheckbox;

	protected Checkbox error;

	protected Checkbox finished;

	protected Checkbox queued;

	protected Checkbox running;

	protected Checkbox duplicate;

	protected Checkbox cancelled;

	protected Checkbox taskTypeCheckbox;

	protected Combobox taskTypes;

	protected Grid taskTypesGrid;
	/**
	 * Holds the Class objects chosen for the task type criterion. addTaskType appends to it
	 * without duplicates, and the builders read the grid's model to get the chosen types.
	 */
	protected ListModelList<Class<? extends Task>> taskTypesModel = new BindingListModelList<Class<? extends Task>>(
			new ArrayList<Class<? extends Task>>(), true);

	protected Checkbox taskNameCheckbox;

	protected Combobox taskNameType;

	protected Textbox taskName;

	protected Checkbox startTimeCheckbox;

	protected Datebox startTimeBegin;

	protected Datebox startTimeEnd;

	protected Checkbox endTimeCheckbox;

	protected Datebox endTimeBegin;

	protected Datebox endTimeEnd;

	protected Checkbox agentsCheckbox;

	protected Combobox agents;

	protected Grid agentsGrid;
	protected ListModelList<Agent> agentsModel = new BindingListModelList<Agent>(
			new ArrayList<Agent>(), true);

	/**
	 * wireVariables fills the protected fields from child components with matching ids, and
	 * addForwards routes events to the onEvent$id methods below. A name filter type is preselected
	 * so the task name criterion always has one.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		taskNameType.setSelectedIndex(0);
	}

	public ListModelList<Agent> getAgentsModel() {
		return agentsModel;
	}

	public void setAgentsModel(ListModelList<Agent> agentsModel) {
		this.agentsModel = agentsModel;
	}

	public void onOK$agents(Event evt) {
		addAgent(evt);
	}

	public void onClick$addAgentButton(Event evt) {
		addAgent(evt);
	}

	/**
	 * Does nothing when no agent is selected. The combobox value is used only for its id, and the
	 * agent stored in the grid is the one returned by AgentFacade for that id. The contains check
	 * keeps the agent from being listed twice, and the grid is shown once it has a row.
	 */
	protected void addAgent(Event evt) {
		if (agents.getSelectedItem() == null) {
			return;
		}
		Agent agent = (Agent) agents.getSelectedItem().getValue();
		agent = AgentFacade.make().getAgentById(agent.getId());
		ListModelList agentsModel = (ListModelList) this.agentsGrid.getModel();
		if (!agentsModel.contains(agent)) {
			agentsModel.add(agent);
		}
		this.agentsGrid.setVisible(true);
	}

	/**
	 * Reads the agent bound to the clicked row and removes it from the grid's model. When the last
	 * agent is removed the grid is hidden, matching the hide-when-empty rule for task types.
	 */
	public void onClick$removeAgentButton(Event evt) {
		Agent agent = (Agent) WebUtil.getRowBindingData(evt);
		ListModelList agentsModel = (ListModelList) this.agentsGrid.getModel();
		if (agentsModel.contains(agent)) {
			agentsModel.remove(agent);
		}
		if (agentsModel.isEmpty()) {
			this.agentsGrid.setVisible(false);
		}
	}

	public void onCreate$taskNameType(Event event) {
		taskNameType.setSelectedIndex(0);
	}

	public ListModelList<Class<? extends Task>> getTaskTypesModel() {
		return taskTypesModel;
	}

	public void setTaskTypesModel(
			ListModelList<Class<? extends Task>> typesModel) {
		taskTypesModel = typesModel;
	}

	public void onOK$taskTypes(Event evt) {
		addTaskType(evt);
	}

	public void onClick$addTaskTypeButton(Event evt) {
		addTaskType(evt);
	}

	/**
	 * Same flow as addAgent, except that the selected Class is added to the taskTypesModel field
	 * directly and is not reloaded.
	 */
	protected void addTaskType(Event evt) {
		if (taskTypes.getSelectedItem() == null) {
			return;
		}
		Class<? extends Task> taskClass = (Class<? extends Task>) taskTypes
				.getSelectedItem().getValue();
		if (!taskTypesModel.contains(taskClass)) {
			taskTypesModel.add(taskClass);
		}
		taskTypesGrid.setVisible(true);
	}

	public void onClick$removeTaskTypeButton(Event evt) {
		Class<? extends Task> taskClass = (Class<? extends Task>) WebUtil
				.getRowBindingData(evt);
		ListModelList<Class<Task>> taskTypesModel = (ListModelList) taskTypesGrid
				.getModel();
		if (taskTypesModel.contains(taskClass)) {
			taskTypesModel.remove(taskClass);
		}
		if (taskTypesModel.isEmpty()) {
			taskTypesGrid.setVisible(false);
		}
	}

	/**
	 * Builds one parameter per enabled criterion, or two for a date range or agents, in the order
	 * state, type, name, start time, end time, agent. Each parameter carries a property path, a
	 * parameter name, a value and an operator.
	 */
	public List<QueryParameter<?>> getQueryParameters() {
		List<QueryParameter<?>> params = new ArrayList<QueryParameter<?>>();
		if (taskStateCheckbox.isChecked() == true) {
			ArrayList<TaskState> states = new ArrayList<TaskState>();

			if (error.isChecked()) {
				states.add(TaskState.ERROR);
			}
			if (finished.isChecked()) {
				states.add(TaskState.FINISHED);
			}
			if (queued.isChecked()) {
				states.add(TaskState.QUEUED);
			}
			if (running.isChecked()) {
				states.add(TaskState.RUNNING);
			}
			if (duplicate.isChecked()) {
				states.add(TaskState.DUPLICATE);
			}
			if (cancelled.isChecked()) {
				states.add(TaskState.CANCELLED);
			}
			params.add(new QueryParameter("state", "state", states,
					QueryComparisonOperator.IN));
		} else {
			// When the state criterion is off, a NOT_EQUAL condition still excludes DUPLICATE
			// tasks. With the criterion on, duplicates appear only if their box is ticked.
			params.add(new QueryParameter("state", "state",
					TaskState.DUPLICATE, QueryComparisonOperator.NOT_EQUAL));
		}
		if (taskTypeCheckbox.isChecked() == true) {
			ArrayList<Class<? extends Task>> types = new ArrayList<Class<? extends Task>>(
					((ListModelList<Class<? extends Task>>) (ListModel<?>) taskTypesGrid
							.getModel()).getInnerList());
			// SystemTask in the chosen list is replaced by DerbyToH2MigrationTask,
			// SystemBackupTask and ScheduleVMVerificationTask. The three subclasses are listed
			// because the IN condition matches taskClass values one by one. The list is a copy, so
			// the grid's model keeps SystemTask.
			if (types.contains(SystemTask.class)) {
				types.remove(SystemTask.class);
				types.add(DerbyToH2MigrationTask.class);
				types.add(SystemBackupTask.class);
				types.add(ScheduleVMVerificationTask.class);
			}
			params.add(new QueryParameter("taskClass", "taskClass", types,
					QueryComparisonOperator.IN));
		}
		if (taskNameCheckbox.isChecked() == true) {
			StringFilterType type = (StringFilterType) taskNameType
					.getSelectedItem().getValue();
			// The text is trimmed and then wrapped in % wildcards for the chosen match type before
			// the LIKE comparison.
			String value = getStringParamValue(type, taskName.getValue().trim());
			params.add(new QueryParameter("taskInstance.name", "taskName",
					value, QueryComparisonOperator.LIKE, false));
		}
		if (startTimeCheckbox.isChecked()) {
			if (startTimeBegin.getValue() != null) {
				// A begin date is widened to 00:00:00 of its day and an end date to 23:59:59, so a
				// range from 5 March to 7 March covers all three whole days. Either bound may be
				// left empty, which leaves that side open.
				Calendar begin = Calendar.getInstance();
				begin.setTime(startTimeBegin.getValue());
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);
				params.add(new QueryParameter("executionTime",
						"executionStart", begin.getTime(),
						QueryComparisonOperator.GREATER_THAN_OR_EQUAL));
			}
			if (startTimeEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(startTimeEnd.getValue());
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				params.add(new QueryParameter("executionTime", "executionEnd",
						end.getTime(), QueryComparisonOperator.LESS_THAN_OR_EQUAL));
			}
		}
		if (endTimeCheckbox.isChecked()) {
			if (endTimeBegin.getValue() != null) {
				Calendar begin = Calendar.getInstance();
				begin.setTime(endTimeBegin.getValue());
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);
				params.add(new QueryParameter("completionTime",
						"completionStart", begin.getTime(),
						QueryComparisonOperator.GREATER_THAN_OR_EQUAL));
			}
			if (endTimeEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(endTimeEnd.getValue());
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				params.add(new QueryParameter("completionTime", "completionEnd",
						end.getTime(), QueryComparisonOperator.LESS_THAN_OR_EQUAL));
			}
		}
		if (FeatureUtil.hasMultipleAgents()) {
			if (agentsCheckbox.isChecked()) {
				ArrayList<Agent> agents = new ArrayList<Agent>(
						((ListModelList) agentsGrid.getModel())
								.getInnerList());
				ArrayList<UUID> agentIDs = new ArrayList<UUID>();
				for (Agent agent : agents) {
					agentIDs.add(agent.getId());
				}
				// Two conditions are added: agent must not be null, and agent.id must be IN the
				// ids of the agents in the grid.
				params.add(new QueryParameter("agent", "agent", null,
						QueryComparisonOperator.NOT_EQUAL));
				params.add(new QueryParameter("agent.id", "agentIDs", agentIDs,
						QueryComparisonOperator.IN));
			}
		}
		return params;
	}

	/**
	 * Maps the match type to SQL LIKE wildcards. For the text "abc", CONTAINS gives "%abc%",
	 * STARTS_WITH gives "abc%" and ENDS_WITH gives "%abc". Any other type returns "abc" unchanged,
	 * so it matches only the exact text.
	 */
	protected String getStringParamValue(StringFilterType type, String value) {
		StringBuilder builder = new StringBuilder();
		if (type == StringFilterType.CONTAINS
				|| type == StringFilterType.ENDS_WITH) {
			builder.append("%");
		}
		builder.append(value);
		if (type == StringFilterType.CONTAINS
				|| type == StringFilterType.STARTS_WITH) {
			builder.append("%");
		}
		return builder.toString();
	}

	/**
	 * Detaches the window without building any filter.
	 */
	public void onClick$cancelButton(Event event) {
		this.detach();
	}

	/**
	 * Mirrors getQueryParameters for in-memory filtering, with two differences. Nothing is added
	 * when the state criterion is off, so duplicates are not excluded here. SystemTask is kept as
	 * chosen rather than expanded. Each enabled criterion becomes one property filter keyed by its
	 * property path.
	 */
	public TaskHistoryListFilter getListFilter() {
		TaskHistoryListFilter listFilter = new TaskHistoryListFilter();
		if (taskStateCheckbox.isChecked() == true) {
			ArrayList<TaskState> states = new ArrayList<TaskState>();

			if (error.isChecked()) {
				states.add(TaskState.ERROR);
			}
			if (finished.isChecked()) {
				states.add(TaskState.FINISHED);
			}
			if (queued.isChecked()) {
				states.add(TaskState.QUEUED);
			}
			if (running.isChecked()) {
				states.add(TaskState.RUNNING);
			}
			if (duplicate.isChecked()) {
				states.add(TaskState.DUPLICATE);
			}
			if (cancelled.isChecked()) {
				states.add(TaskState.CANCELLED);
			}
			ArrayListFilter filter = new ArrayListFilter();
			filter.setValue(states);
			listFilter.addPropertyFilter("state", filter);
		}
		if (taskTypeCheckbox.isChecked() == true) {
			ArrayList<Class<? extends Task>> types = new ArrayList<Class<? extends Task>>(
					((ListModelList<Class<? extends Task>>) (ListModel<?>) taskTypesGrid
							.getModel()).getInnerList());
			ArrayListFilter filter = new ArrayListFilter();
			filter.setValue(types);
			listFilter.addPropertyFilter("taskClass", filter);
		}
		if (taskNameCheckbox.isChecked() == true) {
			StringFilter filter = new StringFilter();
			StringFilterType type = (StringFilterType) taskNameType
					.getSelectedItem().getValue();
			filter.setFilterType(type);
			filter.setValue(taskName.getValue().trim());
			listFilter.addPropertyFilter("taskInstance.name", filter);
		}
		// Both date bounds go into one DateFilter with the same whole-day widening as in
		// getQueryParameters. If neither date is set, the filter is still added with no bounds.
		if (startTimeCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			if (startTimeBegin.getValue() != null) {
				Calendar begin = Calendar.getInstance();
				begin.setTime(startTimeBegin.getValue());
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);
				filter.setBegin(begin.getTime());
			}
			if (startTimeEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(startTimeEnd.getValue());
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				filter.setEnd(end.getTime());
			}
			listFilter.addPropertyFilter("executionTime", filter);
		}
		if (endTimeCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			if (endTimeBegin.getValue() != null) {
				Calendar begin = Calendar.getInstance();
				begin.setTime(endTimeBegin.getValue());
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);
				filter.setBegin(begin.getTime());
			}
			if (endTimeEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(endTimeEnd.getValue());
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				filter.setEnd(end.getTime());
			}
			listFilter.addPropertyFilter("completionTime", filter);
		}
		if (FeatureUtil.hasMultipleAgents()) {
			if (agentsCheckbox.isChecked()) {
				ArrayListFilter filter = new ArrayListFilter();
				filter.setAllowNull(false);
				filter.setShouldContain(true);
				// The filter receives a copy of the Agent objects from the grid, not their ids as
				// in getQueryParameters.
				filter.setValue(new ArrayList<Agent>(
						((ListModelList) agentsGrid.getModel())
								.getInnerList()));
				listFilter.addPropertyFilter("agent", filter);
			}
		}
		return listFilter;
	}

	/**
	 * Checks that an enabled state, task type or agent criterion has at least one choice. Name and
	 * date criteria are not checked.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (taskStateCheckbox.isChecked()) {
			if (!error.isChecked() && !finished.isChecked()
					&& !queued.isChecked() && !running.isChecked()
					&& !duplicate.isChecked() && !cancelled.isChecked()) {
				exs.add(new WrongValueException(
						taskStateCheckbox,
						ELFunctions
								.getMessage("Messages.UI.you-must-select-at-least-one-task-state")));
			}
		}
		if (taskTypeCheckbox.isChecked()) {
			List<?> l = ((ListModelList<Class<? extends Task>>) (ListModel<?>) taskTypesGrid
					.getModel()).getInnerList();
			if (l == null || l.size() == 0) {
				exs.add(new WrongValueException(
						taskTypeCheckbox,
						ELFunctions
								.getMessage("Messages.UI.task-type-require-one")));
			}
		}
		if (FeatureUtil.hasMultipleAgents()) {
			if (agentsCheckbox.isChecked()) {
				ArrayList<Agent> agents = new ArrayList<Agent>(
						((ListModelList) agentsGrid.getModel())
								.getInnerList());
				if (agents.size() == 0) {
					exs.add(new WrongValueException(
							agentsCheckbox,
							ELFunctions
									.getMessage("Messages.UI.you-must-select-at-least-one-agent")));
				}
			}
		}

		// Every problem found is raised together in one WrongValuesException, so each offending
		// checkbox can show its own message at the same time.
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs
					.size()]));
		}
	}

	/**
	 * Preselects the first task type once the combobox has rendered its items.
	 */
	public void onInitRenderLater$taskTypes(Event e) {
		taskTypes.setSelectedIndex(0);
	}
}
