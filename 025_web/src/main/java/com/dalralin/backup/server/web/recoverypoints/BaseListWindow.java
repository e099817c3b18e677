/*
 * Lets the user pick a disk safe and then lists its recovery points or archive points in two tabs.
 * In multi-agent mode an agent must be chosen first, and the disk safe combobox is filled from
 * that agent's open disk safes. The last agent, disk safe and tab are kept in session user data
 * and restored after compose. The onInitRenderLater handlers reselect the restored items once the
 * comboboxes have rendered, and each reselection posts onSelect so the normal selection path runs.
 * Selecting a disk safe shows a busy message and echoes onDoSelectDiskSafe, which builds or
 * refreshes the list window of the selected tab and then clears the busy message.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.User;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Span;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;
import org.zkoss.zul.Window;

public class BaseListWindow extends Window implements AfterCompose {

	private static final long serialVersionUID = 1L;
	/**
	 * Session keys: the agent and disk safe entries hold UUIDs and the tab entry holds an Integer
	 * tab index, matching the casts in afterCompose.
	 */
	protected static final String LAST_AGENT_ID_KEY = "recoveryPointsLastSelectedAgentID";
	protected static final String LAST_DISK_SAFE_ID_KEY = "recoveryPointsLastSelectedDiskSafeID";
	protected static final String LAST_TAB_SELECTED = "recoveryPointsLastTabSelected";

	private static final String DETAIL_PANEL_ID = "recoveryPointDetailsPanel";

	private static final String DETAIL_PANEL_LABEL_ID = "recoveryPointDetailsMessage";
	private static final String DEFAULT_DETAIL_PANEL_URL = "/RecoveryPoints/default_detail_panel.zul";

	protected Tabbox recoveryPointsTabbox;

	protected Panel recoveryPointDetailsPanel;

	protected Combobox agentComboBox;

	protected Combobox diskSafeComboBox;

	/**
	 * Starts empty and is filled in afterCompose (agents) or updateDiskSafesModel (disk safes).
	 */
	protected ListModelList agentsListModel = new BindingListModelList(new ArrayList(), false);

	protected ListModelList diskSafesListModel = new BindingListModelList(new ArrayList(), false);

	/**
	 * Agent restored from the session; onInitRenderLater$agentComboBox selects it once the
	 * combobox items exist.
	 */
	protected Agent lastAgent;

	/**
	 * Restored from the session and replaced on every disk safe selection; it is the pointer
	 * handed to the list windows.
	 */
	protected DiskSafePointer lastDiskSafePointer;

	/**
	 * Stays null until its tab is first set up, so the list windows are only built on demand.
	 */
	protected RecoveryPointListWindow recoveryPointListWindow;

	protected Tab recoveryPointTab;

	protected Tabpanel recoveryPointTabPanel;

	protected ArchivePointListWindow archivePointListWindow;

	protected Tab archivePointTab;

	protected Tabpanel archivePointTabPanel;

	protected AnnotateDataBinder binder = null;

	public void afterCompose() {
		// Wires fields by component ID and routes onX$id handlers; everything below needs the
		// wired comboboxes and tabbox.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		UUID lastAgentID = (UUID) SessionUtil.getUserData(LAST_AGENT_ID_KEY);
		UUID lastDiskSafeID = (UUID) SessionUtil.getUserData(LAST_DISK_SAFE_ID_KEY);
		Integer lastTabSelectedID = (Integer) SessionUtil.getUserData(LAST_TAB_SELECTED);
		// With multiple agents the disk safe combobox starts disabled until an agent is chosen,
		// and a saved disk safe is only looked up when the saved agent still exists.
		if (FeatureUtil.hasMultipleAgents()) {
			agentsListModel.addAll(getAgents());
			agentComboBox.invalidate();
			toggleDiskSafesCombobox();
			if (lastAgentID != null)
				lastAgent = (Agent) EntityManagerFacade.find(Agent.class, lastAgentID);
			if ((lastAgent != null) && (lastDiskSafeID != null))
				lastDiskSafePointer = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,
						lastDiskSafeID);
		} else {
			// With a single agent the disk safes are loaded at once, with no agent to choose.
			updateDiskSafesModel();
			if (lastDiskSafeID != null)
				lastDiskSafePointer = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,
						lastDiskSafeID);
		}
		// Restores the index saved by the tab select handlers.
		if (lastTabSelectedID != null)
			recoveryPointsTabbox.setSelectedIndex(lastTabSelectedID.intValue());
	}

	/**
	 * Reuses a binder registered under the name "binder" if one exists, otherwise creates one for
	 * this window, and caches it in the field.
	 */
	private AnnotateDataBinder getBinder() {
		if (binder == null) {
			binder = ((AnnotateDataBinder) getAttributeOrFellow("binder", false));
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}

	public ListModel getDiskSafesModel() {
		return diskSafesListModel;
	}

	public ListModel getAgentsModel() {
		return agentsListModel;
	}

	/**
	 * Returns null when nothing is selected or the selected item carries no value.
	 */
	public DiskSafePointer getSelectedDiskSafe() {
		Comboitem comboitem = diskSafeComboBox.getSelectedItem();
		if ((comboitem == null) || (comboitem.getValue() == null)) {
			return null;
		}
		return (DiskSafePointer) comboitem.getValue();
	}

	/**
	 * Super users get every agent; other users get only agents they may browse.
	 */
	public List<Agent> getAgents() {
		List<Agent> agents = new ArrayList();

		User currentUser = SessionUtil.getCurrentUser();
		if (currentUser.isSuperUser()) {
			agents.addAll(EntityManagerFacade.findAll(Agent.class));
		} else {
			agents.addAll(UserFacade.getAgentsWithBrowsePermissions(currentUser));
		}
		return agents;
	}

	/**
	 * In multi-agent mode it returns an empty list when no agent is selected, the item has no
	 * value, or the agent can no longer be found by ID. Otherwise it returns the agent's open disk
	 * safes on volumes the user has permission for. In single-agent mode it returns all open disk
	 * safes with no permission check.
	 */
	public List<DiskSafePointer> getDiskSafes() {
		List<DiskSafePointer> dsps = new ArrayList();
		if (FeatureUtil.hasMultipleAgents() && agentComboBox != null) {
			if (agentComboBox.getSelectedItem() == null) {
				return dsps;
			}
			Agent agent = (Agent) agentComboBox.getSelectedItem().getValue();
			if (agent == null) {
				return dsps;
			}
			agent = (Agent) EntityManagerFacade.find(Agent.class, agent.getId());
			if (agent == null) {
				return dsps;
			}

			User currentUser = SessionUtil.getCurrentUser();
			List<DiskSafePointer> pointers = DiskSafeFacade.getDiskSafePointers(agent);

			for (DiskSafePointer dsp : pointers) {
				if (UserFacade.userHasVolumePermission(currentUser, dsp.getVolume())) {
					if (dsp.isOpen())
						dsps.add(dsp);
				}
			}
		} else {
			for (DiskSafePointer dsp : EntityManagerFacade.findAllPOJO(DiskSafePointer.class)) {
				if (dsp.isOpen()) {
					dsps.add(dsp);
				}
			}
		}
		return dsps;
	}

	/**
	 * Rebuilds the model, then shows a "no disk safes" or "select a disk safe" prompt as raw text,
	 * and reloads the binder for the combobox.
	 */
	protected void updateDiskSafesModel() {
		diskSafesListModel.clear();
		diskSafesListModel.addAll(getDiskSafes());
		diskSafeComboBox.invalidate();
		if (diskSafesListModel.isEmpty())
			diskSafeComboBox.setRawValue(ELFunctions.getLabel("Labels.UI.no-disk-safes"));
		else {
			diskSafeComboBox.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"));
		}
		getBinder().loadComponent(diskSafeComboBox);
	}

	/**
	 * Disables the disk safe combobox under the same three conditions that make getDiskSafes
	 * return early. It stays enabled in single-agent mode or when no agent combobox is wired.
	 */
	protected void toggleDiskSafesCombobox() {
		boolean disabled = false;
		if (FeatureUtil.hasMultipleAgents() && agentComboBox != null) {
			if (agentComboBox.getSelectedItem() == null) {
				disabled = true;
			} else {
				Agent agent = (Agent) agentComboBox.getSelectedItem().getValue();
				if (agent == null) {
					disabled = true;
				} else {
					agent = (Agent) EntityManagerFacade.find(Agent.class, agent.getId());
					if (agent == null) {
						disabled = true;
					}
				}
			}
		}
		diskSafeComboBox.setDisabled(disabled);
		if (disabled)
			diskSafeComboBox
					.setRawValue(ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
	}

	/**
	 * Repeats those agent checks but throws a WrongValueException on the agent combobox instead.
	 */
	private void validateAgent() {
		if (agentComboBox.getSelectedItem() == null) {
			throw new WrongValueException(agentComboBox, ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
		Agent agent = (Agent) agentComboBox.getSelectedItem().getValue();
		if (agent == null) {
			throw new WrongValueException(agentComboBox, ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
		agent = (Agent) EntityManagerFacade.find(Agent.class, agent.getId());
		if (agent == null) {
			throw new WrongValueException(agentComboBox, ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
	}

	/**
	 * A disk safe is also rejected when its path is null.
	 */
	private void validateDiskSafe() {
		if (diskSafeComboBox.getSelectedItem() == null) {
			throw new WrongValueException(diskSafeComboBox, ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
		}
		DiskSafePointer dsp = (DiskSafePointer) diskSafeComboBox.getSelectedItem().getValue();
		if ((dsp == null) || (dsp.getDiskSafePath() == null)) {
			throw new WrongValueException(diskSafeComboBox, ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
		}
	}

	/**
	 * The item count only equals the model size once the items have rendered, so the selection is
	 * applied at that point. For example, with 3 agents and lastAgent at index 2, index 2 is
	 * selected and onSelect loads its disk safes.
	 */
	public void onInitRenderLater$agentComboBox(Event event) {
		if ((lastAgent != null)
				&& (agentComboBox.getItemCount() == agentsListModel.getSize() && (agentsListModel.contains(lastAgent)))) {
			agentComboBox.setSelectedIndex(agentsListModel.indexOf(lastAgent));
			Events.postEvent("onSelect", agentComboBox, null);
		}
	}

	public void onSelect$agentComboBox(Event evt) {
		// Runs before validation so the disabled state and prompt are updated even when the
		// selection is invalid.
		toggleDiskSafesCombobox();

		try {
			validateAgent();
		} catch (WrongValueException ex) {
			// On an invalid agent the old disk safes are cleared, and the exception is rethrown so
			// the error shows on the agent combobox.
			diskSafesListModel.clear();
			diskSafeComboBox.invalidate();
			diskSafeComboBox.setRawValue(ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));

			throw ex;
		}

		try {
			SessionUtil.setUserData(LAST_AGENT_ID_KEY, ((Agent) agentComboBox.getSelectedItem().getValue()).getId());
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
		updateDiskSafesModel();
	}

	/**
	 * Same render check as for agents; it restores the saved disk safe after the disk safe model
	 * has been refilled.
	 */
	public void onInitRenderLater$diskSafeComboBox(Event event) {
		if ((lastDiskSafePointer != null)
				&& (diskSafeComboBox.getItemCount() == diskSafesListModel.getSize())
				&& (diskSafesListModel.contains(lastDiskSafePointer))) {
			diskSafeComboBox.setSelectedIndex(diskSafesListModel.indexOf(lastDiskSafePointer));
			Events.postEvent("onSelect", diskSafeComboBox, null);
		}
	}

	public void onSelect$diskSafeComboBox(Event event) {
		validateDiskSafe();
		if (diskSafeComboBox.getSelectedItem() == null) {
			return;
		}
		lastDiskSafePointer = (DiskSafePointer) diskSafeComboBox.getSelectedItem().getValue();
		if (lastDiskSafePointer == null) {
			return;
		}

		// The busy message stays up until onDoSelectDiskSafe clears it.
		Clients.showBusy(ELFunctions
				.getMessageWithParams("Messages.UI.loading-recovery-points-from",
						new Object[] { lastDiskSafePointer.getDescription() }));
		try {
			SessionUtil.setUserData(LAST_DISK_SAFE_ID_KEY, lastDiskSafePointer.getId());
		} catch (PersistenceException e) {
			e.printStackTrace();
		}

		// An echo event round-trips through the client, so the busy message is shown before the
		// loading runs; the pointer travels as the event data.
		Events.echoEvent("onDoSelectDiskSafe", this, lastDiskSafePointer);
	}

	/**
	 * Builds the recovery point list from its zul inside its tab panel on first use. Every call
	 * resets the detail panel prompt and reloads the list for lastDiskSafePointer.
	 */
	private void setupRecoveryPointListWindow() {
		if (recoveryPointListWindow == null) {
			this.recoveryPointListWindow = ((RecoveryPointListWindow) Executions.createComponents(
					"/RecoveryPoints/recovery-point-list.zul", this.recoveryPointTabPanel, null));
		}
		clearRecoveryPointsDetail(ELFunctions.getMessage("Messages.UI.select-a-recovery-point-to-view-details"));

		recoveryPointListWindow.clearListBox();
		recoveryPointListWindow.setSelectedDiskSafe(lastDiskSafePointer);
		recoveryPointListWindow.updateRecoveryPointListModel();
	}

	private void setupArchivePointListWindow() {
		if (archivePointListWindow == null) {
			this.archivePointListWindow = ((ArchivePointListWindow) Executions.createComponents(
					"/RecoveryPoints/archive-point-list.zul", this.archivePointTabPanel, null));
		}
		clearRecoveryPointsDetail(ELFunctions.getMessage("Messages.UI.select-an-archive-point-to-view-details"));

		archivePointListWindow.clearListBox();
		archivePointListWindow.setSelectedDiskSafe(lastDiskSafePointer);
		archivePointListWindow.updateArchivePointListModel();
	}

	/**
	 * Passes the pointer to both existing list windows but loads only the selected tab; the other
	 * tab loads when it is selected.
	 */
	public void onDoSelectDiskSafe(Event event) {
		DiskSafePointer dsp = (DiskSafePointer) event.getData();
		if (recoveryPointListWindow != null) {
			recoveryPointListWindow.setSelectedDiskSafe(dsp);
		}
		if (archivePointListWindow != null) {
			archivePointListWindow.setSelectedDiskSafe(dsp);
		}
		if (recoveryPointTab.isSelected())
			setupRecoveryPointListWindow();
		if (archivePointTab.isSelected())
			setupArchivePointListWindow();
		Clients.clearBusy();
	}

	/**
	 * Finds the detail panel by ID across the desktop, replaces its children with the default zul,
	 * and sets its label's text and tooltip. It throws IllegalArgumentException if the panel, the
	 * created span or the label is not found.
	 */
	private void clearRecoveryPointsDetail(String value) {
		Desktop desktop = Executions.getCurrent().getDesktop();
		Component detailPanel = WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		if (detailPanel == null) {
			throw new IllegalArgumentException("Could not identify recovery points detail panel");
		}
		detailPanel.getChildren().clear();

		Span span = (Span) Executions.createComponents(DEFAULT_DETAIL_PANEL_URL, detailPanel, null);
		if (span == null) {
			throw new IllegalArgumentException("Could not identify default detail panel");
		}
		ImageLabel imageLabel = (ImageLabel) WebUtil.getComponentById(desktop, DETAIL_PANEL_LABEL_ID);
		if (imageLabel == null) {
			throw new IllegalArgumentException("Could not identify detail panel label");
		}
		imageLabel.setLabel(value);
		imageLabel.setTooltip(value);
	}

	/**
	 * Saves the tab index for afterCompose to restore, then loads the list for the current disk
	 * safe.
	 */
	public void onSelect$recoveryPointTab(Event event) {
		try {
			SessionUtil.setUserData(LAST_TAB_SELECTED, Integer.valueOf(recoveryPointsTabbox.getSelectedIndex()));
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
		setupRecoveryPointListWindow();
	}

	public void onSelect$archivePointTab(Event event) {
		try {
			SessionUtil.setUserData(LAST_TAB_SELECTED, Integer.valueOf(recoveryPointsTabbox.getSelectedIndex()));
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
		setupArchivePointListWindow();
	}
}
