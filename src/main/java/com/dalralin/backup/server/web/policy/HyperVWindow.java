/*
 * Edits the Hyper-V part of a data protection policy: three checkboxes and a list of Hyper-V
 * instances, each with its own enabled flag. afterCompose must run first, because it wires the
 * components and creates the binder that every other method reloads. setDataProtectionPolicy fills
 * the checkboxes and list from the policy's stored instances, and setAgent names the agent to
 * query. Discovery opens an agent query window whose callback merges the found instances into the
 * list. The getters expose the checkbox states and the live list for reading back.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.HyperVInstance;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.AgentQueryWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.ext.Paginal;

public class HyperVWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;

	protected Agent agent;
	protected Controller.SelectablePolicy selectablePolicy;
	
	protected Checkbox hyperVBackupEnabledCheckbox;
	protected Checkbox hyperVBackupAllCheckbox;
	protected Checkbox hyperVAutoAddVMsCheckbox;
	protected Listbox hyperVListbox;
	protected Paginal listPager;
	protected Button discoverInstancesButton;
	
	/**
	 * The ArrayList is wrapped live (second argument false), so getInnerList edits this same list.
	 * Such direct edits fire no model events, which is why each handler that changes the list
	 * reloads the listbox afterwards.
	 */
	protected ListModelList<HyperVInstance> hyperVListModel = new BindingListModelList<HyperVInstance>(new ArrayList<HyperVInstance>(), false);

	protected AnnotateDataBinder binder;
	
	@Override
	public void afterCompose() {
		// Binds fields to same-named fellow components and onEvent$component methods to those
		// components' events; the fields stay null until this runs.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
	}
	
	public void setAgent(Agent agent) {
		this.agent = agent;
		binder.loadAll();
		// Echoing the click queues discovery for a later request, so this one finishes before the
		// agent query window opens.
		if (hyperVBackupEnabledCheckbox.isChecked()) {
			// Automatically retrieve instances.
			Events.echoEvent(Events.ON_CLICK, discoverInstancesButton, null);
		}
	}
	
	public void setDataProtectionPolicy(Controller.SelectablePolicy slectablePolicy) {
		this.selectablePolicy = slectablePolicy;

		hyperVBackupEnabledCheckbox.setChecked(slectablePolicy.getHyperVBackupEnabled());
		hyperVBackupAllCheckbox.setChecked(slectablePolicy.getHyperVBackupAll());
		hyperVAutoAddVMsCheckbox.setChecked(slectablePolicy.getHyperVAutoAddVMs());
		hyperVListModel.getInnerList().clear();
		// The list is refilled but the listbox is not reloaded here; the change shows after the
		// next binder load, such as setAgent's loadAll.
		hyperVListModel.getInnerList().addAll(PolicyFacade.getInstance().getHyperVInstancesByTaskInstanceID(slectablePolicy.getDPPTaskInstanceID()));
	}
	
	public ListModelList<HyperVInstance> getHyperVModel() {
		return hyperVListModel;
	}

	public Boolean getHyperVBackupEnabled() {
		return hyperVBackupEnabledCheckbox.isChecked();
	}

	public void setHyperVBackupEnabled(Boolean hyperVBackupEnabled) {
		hyperVBackupEnabledCheckbox.setChecked(hyperVBackupEnabled);
	}

	public Boolean getHyperVBackupAll() {
		return hyperVBackupAllCheckbox.isChecked();
	}

	public void setHyperVBackupAll(Boolean hyperVbackupAll) {
		hyperVBackupAllCheckbox.setChecked(hyperVbackupAll);
	}

	public Boolean getHyperVAutoAddVMs() {
		return hyperVAutoAddVMsCheckbox.isChecked();
	}

	public void setHyperVAutoAddVMs(Boolean hyperVautoAddVMs) {
		hyperVAutoAddVMsCheckbox.setChecked(hyperVautoAddVMs);
	}
	
	public List<HyperVInstance> getHyperVList() {
		return hyperVListModel.getInnerList();
	}
	
	public void onClick$discoverInstancesButton(@SuppressWarnings("unused") Event event) {
		// Re-reads the agent by ID and replaces the held copy. Both no agent and a lookup that
		// returns null lead to the error box instead of a query.
		if (agent != null && (agent = AgentFacade.make().getAgentById(agent.getId())) != null) {
			final AgentQueryWindow window = (AgentQueryWindow) Executions.createComponents("/Agent/agent_query.zul", this, null);
			// Registers onHyperVDiscoveryCompleted, which reads the found instances from the event
			// data.
			window.setCallback(this, "onHyperVDiscoveryCompleted");
			window.setQueryThread(new HyperVDiscoveryAgentQueryThread(agent, window.getDesktop(), window, SessionUtil.getSelectedLocale()));
			window.doHighlighted();
		} else {
			WebUtil.showErrorBox("Messages.Main.the-specified-agent-no-longer-exists");
		}
	}
	
	public void onClick$hyperVBackupEnabledCheckbox(@SuppressWarnings("unused") Event event) {
		if (hyperVBackupEnabledCheckbox.isChecked()) {
			// Automatically retrieve instances.
			Events.echoEvent(Events.ON_CLICK, discoverInstancesButton, null);
		} else {
			// Unchecking drops every listed instance, so a later re-check rebuilds the list from
			// discovery alone, with no old IDs or flags to carry over.
			hyperVListModel.getInnerList().clear();
			binder.loadComponent(hyperVListbox);
		}
	}
	
	public void onClick$hyperVBackupAllCheckbox(@SuppressWarnings("unused") Event event) {
		// Auto-add is forced on and locked while back-up-all is checked. Unchecking back-up-all
		// unlocks it but leaves it checked and leaves the instances enabled.
		hyperVAutoAddVMsCheckbox.setChecked(true);
		hyperVAutoAddVMsCheckbox.setDisabled(hyperVBackupAllCheckbox.isChecked());
		binder.loadComponent(hyperVAutoAddVMsCheckbox);
		if (hyperVBackupAllCheckbox.isChecked()) {
			for (HyperVInstance instance : hyperVListModel.getInnerList()) {
				instance.setEnabled(true);
			}
			binder.loadComponent(hyperVListbox);
		}
	}
	
	public void onClick$enableDisableHyperV(Event event) {
		HyperVInstance instance = (HyperVInstance) WebUtil.getRowBindingData(event);
		instance.setEnabled(!instance.getEnabled());
		binder.loadComponent(hyperVListbox);
	}
	
	public void onHyperVDiscoveryCompleted(Event event) {
		@SuppressWarnings("unchecked")
		List<HyperVInstance> discoveredInstances = (List<HyperVInstance>) event.getData();
		// Each discovered instance starts from the default flag, then takes the ID and flag of an
		// equal listed instance. Example: listed A (ID 7, disabled); discovered A and B;
		// back-up-all off, auto-add on. B ends enabled, while A gets ID 7 and stays disabled.
		// Listed instances not rediscovered are dropped by the replace below.
		for (HyperVInstance newInstance : discoveredInstances) {
			// New instances are enabled only when backing up all or auto-adding VMs
			newInstance.setEnabled(hyperVBackupAllCheckbox.isChecked() || hyperVAutoAddVMsCheckbox.isChecked());
			for (HyperVInstance oldInstance : hyperVListModel.getInnerList()) {
				if (newInstance.equals(oldInstance)) {
					// What we want copied over.
					newInstance.setId(oldInstance.getId());
					newInstance.setEnabled(hyperVBackupAllCheckbox.isChecked() || oldInstance.getEnabled());
					break;
				}
			}
		}
		
		hyperVListModel.getInnerList().clear();
		hyperVListModel.getInnerList().addAll(discoveredInstances);
		updateListbox();
	}
	
	/**
	 * Sizes the listbox to the item count, capped at the page size: with page size 10, 3 instances
	 * give 3 rows and 25 give 10.
	 */
	protected void updateListbox() {
		if (hyperVListModel.size() > listPager.getPageSize()) {
			hyperVListbox.setRows(listPager.getPageSize());
		} else {
			hyperVListbox.setRows(hyperVListModel.size());
		}
		binder.loadComponent(hyperVListbox);
	}
	
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
}
