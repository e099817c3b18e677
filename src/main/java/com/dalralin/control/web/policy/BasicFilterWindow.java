/*
 * Popup form that turns the user's choices into a PolicyListFilter. Each criterion has its own
 * checkbox, and getListFilter adds a property filter only for checked ones, keyed by a policy
 * property name. Components are wired to the same-named fields in afterCompose, and handlers named
 * onEvent$id receive the events of component id. Controller calls validate before getListFilter,
 * so getListFilter assumes the text inputs already passed their checks.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.hibernate.entity.Policy;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;
	/**
	 * The enabled filter
	 */
	protected Checkbox stateCheckbox;

	protected Checkbox enabled;
	protected Checkbox disabled;

	protected Checkbox descCheckbox;
	protected Combobox descType;
	protected Textbox description;

	protected Checkbox nameCheckbox;
	protected Combobox nameType;
	protected Textbox name;

	protected Checkbox agentsCheckbox;
	protected Combobox agents;
	protected Grid agentsGrid;
	protected ListModelList agentsModel = new BindingListModelList(
			new ArrayList<Agent>(), true);

	protected Row statusRow;
	protected Checkbox statusCheckbox;
	protected Checkbox unknownStatus;
	protected Checkbox okStatus;
	protected Checkbox warnStatus;
	protected Checkbox errorStatus;
	protected Combobox cdpServerType;
	protected Checkbox cdpServerCheckbox;
	protected Textbox cdpServer;
	protected Checkbox diskSafeCheckbox;
	protected Combobox diskSafeType;
	protected Textbox diskSafeName;

	public BasicFilterWindow() {
		super();
	}

	/**
	 * wireVariables fills the fields from child components with matching ids, and addForwards
	 * routes events to methods named onEvent$id. Without both, the fields stay null and no handler
	 * fires.
	 */
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}

	/**
	 * @return the agentsModel
	 */
	public ListModelList getAgentsModel() {
		return agentsModel;
	}

	/**
	 * @param agentsModel
	 *            the agentsModel to set
	 */
	public void setAgentsModel(ListModelList agentsModel) {
		this.agentsModel = agentsModel;
	}

	/**
	 * Pressing Enter in the agents combobox adds the selected agent, just like the add button.
	 */
	public void onOK$agents(Event evt) {
		addAgent(evt);
	}

	public void onClick$addAgentButton(Event evt) {
		addAgent(evt);

	}

	/**
	 * The chosen agent is reloaded by id through AgentFacade, and the reloaded instance goes into
	 * the grid. contains relies on Agent equality to skip duplicates. Returns quietly when nothing
	 * is selected.
	 */
	protected void addAgent(Event evt) {
		if (agents.getSelectedItem() == null) {
			return;
		}
		Agent agent = (Agent) agents.getSelectedItem().getValue();
		agent = AgentFacade.getAgentById(agent.getId());
		ListModelList agentsModel = (ListModelList) agentsGrid.getModel();
		if (!agentsModel.contains(agent)) {
			agentsModel.add(agent);
		}
		agentsGrid.setVisible(true);
	}

	/**
	 * Removes the agent bound to the clicked row and hides the grid once it is empty.
	 * AdvancedFilterWindow extends this to prune disk safes.
	 */
	public void onClick$removeAgentButton(Event evt) {
		Agent agent = (Agent) WebUtil.getRowBindingData(evt);
		ListModelList agentsModel = (ListModelList) agentsGrid.getModel();

		if (agentsModel.contains(agent)) {
			agentsModel.remove(agent);
		}
		if (agentsModel.isEmpty()) {
			agentsGrid.setVisible(false);
		}
	}

	/**
	 * Selecting the first match type at creation gives getListFilter a selected item to read even
	 * if the user never opens the combobox.
	 */
	public void onCreate$descType(Event event) {
		descType.setSelectedIndex(0);
	}

	public void onCreate$nameType(Event event) {
		nameType.setSelectedIndex(0);
	}

	public void onCreate$cdpServerType(Event event) {
		cdpServerType.setSelectedIndex(0);
	}

	public void onCreate$diskSafeType(Event event) {
		diskSafeType.setSelectedIndex(0);
	}

	/**
	 * Each checked section adds one property filter; unchecked sections add nothing, so an
	 * all-unchecked form yields an empty filter. Example: state checked with only enabled ticked
	 * gives allowTrue true and allowFalse false. Text values are trimmed before storing. The agent
	 * filter gets a new ArrayList copy of the grid's list, so later grid edits do not change it.
	 */
	public PolicyListFilter getListFilter() {
		PolicyListFilter filter = new PolicyListFilter();

		if (stateCheckbox.isChecked()) {
			BooleanFilter enabledFilter = new BooleanFilter();
			enabledFilter.setAllowFalse(disabled.isChecked());
			enabledFilter.setAllowTrue(enabled.isChecked());
			filter.addPropertyFilter("enabled", enabledFilter);
		}

		if (descCheckbox.isChecked()) {
			StringFilter descFilter = new StringFilter();
			StringFilterType type = (StringFilterType) descType
					.getSelectedItem().getValue();
			descFilter.setFilterType(type);
			descFilter.setValue(description.getValue().trim());
			filter.addPropertyFilter("description", descFilter);
		}
		if (nameCheckbox.isChecked()) {
			StringFilter locFilter = new StringFilter();
			StringFilterType type = (StringFilterType) nameType
					.getSelectedItem().getValue();
			locFilter.setFilterType(type);
			locFilter.setValue(name.getValue().trim());
			filter.addPropertyFilter("name", locFilter);
		}
		if (statusCheckbox.isChecked()) {
			ArrayListFilter statusFilter = new ArrayListFilter();
			statusFilter.setValue(getSelectedStatuses());
			statusFilter.setAllowNull(false);
			statusFilter.setShouldContain(true);
			filter.addPropertyFilter("state", statusFilter);
		}
		if (cdpServerCheckbox.isChecked()) {
			StringFilter nameFilter = new StringFilter();
			StringFilterType type = (StringFilterType) cdpServerType
					.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			nameFilter.setValue(cdpServer.getValue().trim());
			filter.addPropertyFilter("cDPServerName", nameFilter);
		}
		if (diskSafeCheckbox.isChecked()) {
			StringFilter nameFilter = new StringFilter();
			StringFilterType type = (StringFilterType) diskSafeType
					.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			nameFilter.setValue(diskSafeName.getValue().trim());
			filter.addPropertyFilter("diskSafeName", nameFilter);
		}
		if (agentsCheckbox.isChecked()) {
			ArrayListFilter agentsFilter = new ArrayListFilter();
			agentsFilter.setAllowNull(false);
			agentsFilter.setShouldContain(true);
			agentsFilter.setValue(new ArrayList<Agent>(
					((ListModelList) agentsGrid.getModel()).getInnerList()));
			filter.addPropertyFilter("agent", agentsFilter);
		}
		return filter;
	}

	/**
	 * Closes the popup without building or storing any filter.
	 */
	public void onClick$cancelButton(Event event) {
		detach();
	}

	/**
	 * Calling getValue runs each textbox's constraint, which throws WrongValueException on bad
	 * input. Those exceptions and an empty status choice are collected and thrown together as
	 * WrongValuesException. The CDP server and disk safe name checks throw at once instead. So
	 * with both an empty CDP server name and no status, only the CDP server error is reported.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (descCheckbox.isChecked()) {
			try {
				description.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		if (nameCheckbox.isChecked()) {
			try {
				name.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		if (cdpServerCheckbox.isChecked()) {
			String n = cdpServer.getValue();
			if (n == null || n.trim().equals("")) {
				throw new WrongValueException(cdpServer, ELFunctions
						.getMessage("Messages.UI.cdp-server-name-cannot-be-empty"));
			}
		}
		if (statusCheckbox.isChecked()) {
			if (getSelectedStatuses().isEmpty()) {
				exs.add(new WrongValueException(
						statusRow,
						ELFunctions
								.getMessage("Messages.UI.you-must-select-at-least-one-status")));
			}
		}
		if (diskSafeCheckbox.isChecked()) {
			String n = diskSafeName.getValue();
			if (n == null || n.trim().equals("")) {
				throw new WrongValueException(diskSafeName, ELFunctions
						.getMessage("Messages.UI.disksafe-name-cannot-be-empty"));
			}
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs
					.size()]));
		}
	}

	/**
	 * Maps the checkboxes in a fixed order: unknown to UNKNOWN, ok to SUCCESS, warn to ALERT and
	 * error to FAILED. The list is empty when none is ticked, which validate rejects while
	 * statusCheckbox is checked.
	 */
	protected ArrayList<Policy.PolicyState> getSelectedStatuses() {
		ArrayList<Policy.PolicyState> statuses = new ArrayList<Policy.PolicyState>();
		if (unknownStatus.isChecked()) {
			statuses.add(Policy.PolicyState.UNKNOWN);
		}
		if (okStatus.isChecked()) {
			statuses.add(Policy.PolicyState.SUCCESS);
		}
		if (warnStatus.isChecked()) {
			statuses.add(Policy.PolicyState.ALERT);
		}
		if (errorStatus.isChecked()) {
			statuses.add(Policy.PolicyState.FAILED);
		}
		return statuses;
	}
}
