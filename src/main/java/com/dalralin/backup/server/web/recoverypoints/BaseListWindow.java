/*
 * Base window for browsing the points of one disk safe. When there are several agents, an agent
 * combobox drives a disk safe combobox, and the chosen disk safe is loaded into a recovery point
 * list or an archive point list, each in its own tab. afterCompose wires the components, fills the
 * models and picks the starting selection from an execution argument, a request parameter or the
 * session. The rest follows a chain of ZK events: the agent combobox's render posts onSelect,
 * which refills the disk safes and echoes checkSingleDiskSafe. That posts onSelect on the disk
 * safe combobox, which stores the choice and echoes onDoSelectDiskSafe to load the list for the
 * visible tab.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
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

public class BaseListWindow extends GenericAbstractListWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;

	/**
	 * Session user-data keys for the last agent, disk safe and tab. The select handlers write them
	 * and afterCompose reads them back on the next page view.
	 */
	protected static final String LAST_AGENT_ID_KEY = "recoveryPointsLastSelectedAgentID";
	protected static final String LAST_DISK_SAFE_ID_KEY = "recoveryPointsLastSelectedDiskSafeID";
	protected static final String LAST_TAB_SELECTED = "recoveryPointsLastTabSelected";

	/**
	 * Component IDs that clearRecoveryPointsDetail looks up on the desktop, and the page it
	 * inserts into the detail panel as placeholder content.
	 */
	private static final String DETAIL_PANEL_ID = "recoveryPointDetailsPanel";
	private static final String DETAIL_PANEL_LABEL_ID = "recoveryPointDetailsMessage";
	private static final String DEFAULT_DETAIL_PANEL_URL = "/RecoveryPoints/default_detail_panel.zul";

	/**
	 * Components are injected by ConventionWires.wireVariables in afterCompose, matched by field
	 * name, so they are null until that call.
	 */
	protected Tabbox recoveryPointsTabbox;

	protected Panel recoveryPointDetailsPanel;

	// combobox stuff
	/**
	 * The agent combobox dropdown
	 * */
	protected Combobox agentComboBox;

	/**
	 * The disk safe combobox dropdown
	 * */
	protected Combobox diskSafeComboBox;

	/**
	 * The list model used to populate the agent combobox dropdown
	 * */
	protected ListModelList<Agent> agentsListModel = new BindingListModelList<Agent>(new ArrayList<Agent>(), false);

	/**
	 * The list model used to populate the disk safe combobox dropdown
	 * */
	protected ListModelList<DiskSafePointer> diskSafesListModel = new BindingListModelList<DiskSafePointer>(new ArrayList<DiskSafePointer>(), false);

	/**
	 * The selected Agent in the combobox
	 * The last selected agent is remembered for this session and can be used
	 * later on to select the disk safe combobox value.
	 * */
	protected Agent lastAgent;

	/**
	 * The selected DiskSafePointer in the combobox
	 * */
	protected DiskSafePointer lastDiskSafePointer;

	/**
	 * Each list window is created the first time its tab is loaded and is reused after that.
	 */
	protected RecoveryPointListWindow recoveryPointListWindow;
	protected Tab recoveryPointTab;
	protected Tabpanel recoveryPointTabPanel;

	protected ArchivePointListWindow archivePointListWindow;
	protected Tab archivePointTab;
	protected Tabpanel archivePointTabPanel;

	/**
	 * Created in afterCompose before either update method runs, since both call loadComponent on
	 * it.
	 */
	protected AnnotateDataBinder binder = null;

	@Override
	public void afterCompose() {
		// Wiring must come first because the update methods and toggleDiskSafesCombobox use the
		// comboboxes and the binder.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		// With several agents the disk safe list depends on the chosen agent, so only agents are
		// loaded now. Since no agent is selected yet, the toggle disables the disk safe combobox.
		if (FeatureUtil.hasMultipleAgents()) {
			updateAgentsModel();
			toggleDiskSafesCombobox();
			UUID lastAgentID = (UUID) SessionUtil
					.getUserData(LAST_AGENT_ID_KEY);
			if (lastAgentID != null) {
				// lastAgent is only a candidate here; onInitRenderLater$agentComboBox selects it
				// later if it is in the agent list.
				lastAgent = AgentFacade.make().getAgentById(lastAgentID);
			}
		} else {
			updateDiskSafesModel();
		}
		binder.loadAll();
		// use a disk safe passed as an execution argument or request parameter,
		// otherwise restore the last selection from the session
		if (Executions.getCurrent().getArg().containsKey("diskSafeId")) {
			// An execution argument wins over the request parameter and the session. The agent is
			// taken from the disk safe so the two selections always agree, and a disk safe that
			// isBrowsable rejects is dropped together with its agent.
			UUID diskSafeId = (UUID) Executions.getCurrent().getArg().get("diskSafeId");
			if (diskSafeId != null) {
				lastDiskSafePointer = DiskSafeFacade.make()
						.getDiskSafePointerById(diskSafeId);
			}
			if (!isBrowsable(lastDiskSafePointer)) {
				lastDiskSafePointer = null;
			}
			lastAgent = lastDiskSafePointer != null ? lastDiskSafePointer.getAgent() : null;
		} else if (((HttpServletRequest) Executions.getCurrent()
				.getNativeRequest()).getParameter("diskSafeId") != null) {
			UUID diskSafeId = new UUID(((HttpServletRequest) Executions
					.getCurrent().getNativeRequest())
					.getParameter("diskSafeId"));
			lastDiskSafePointer = DiskSafeFacade.make()
					.getDiskSafePointerById(diskSafeId);
			if (!isBrowsable(lastDiskSafePointer)) {
				lastDiskSafePointer = null;
			}
			lastAgent = lastDiskSafePointer != null ? lastDiskSafePointer.getAgent() : null;
		} else {
			UUID lastDiskSafeID = (UUID) SessionUtil
					.getUserData(LAST_DISK_SAFE_ID_KEY);
			if (lastDiskSafeID != null) {
				lastDiskSafePointer = DiskSafeFacade.make()
						.getDiskSafePointerById(lastDiskSafeID);
			}
			// Only the session path combines a separately remembered agent and disk safe, so only
			// here can they disagree.
			if (lastAgent != null && lastDiskSafePointer != null) {

				// forget the disk safe if it belongs to a different agent
				if (!lastAgent.equals(lastDiskSafePointer.getAgent())) {
					lastDiskSafePointer = null;
				}
			}
			// The last tab is restored only in the session path, and only when this feature check
			// passes.
			if (CDPServerFacade
					.make()
					.hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK)) {
				Integer lastTabSelectedID = (Integer) SessionUtil
						.getUserData(LAST_TAB_SELECTED);
				if (lastTabSelectedID != null) {
					recoveryPointsTabbox.setSelectedIndex(lastTabSelectedID);
				}
			}
		}
	}

	/**
	 * Rejects null. With a single agent any disk safe passes; otherwise its agent must be in
	 * agentsListModel, which holds only agents the user may browse.
	 */
	private boolean isBrowsable(DiskSafePointer dsp) {
		if (dsp == null) {
			return false;
		}
		if (!FeatureUtil.hasMultipleAgents()) {
			return true;
		}
		Agent agent = dsp.getAgent();
		return agent != null && agentsListModel.contains(agent);
	}

	public ListModel<DiskSafePointer> getDiskSafesModel() {
		return diskSafesListModel;
	}

	public ListModel<Agent> getAgentsModel() {
		return agentsListModel;
	}

	/**
	 * Returns null when nothing is selected or the selected item carries no value.
	 */
	public DiskSafePointer getSelectedDiskSafe() {
		Comboitem comboitem = diskSafeComboBox.getSelectedItem();
		if (comboitem != null && comboitem.getValue() != null) {
			return (DiskSafePointer) comboitem.getValue();
		} else {
			return null;
		}
	}

	public List<Agent> getAgents() {
		List<Agent> agents = UserFacade.make().getAgentsWithBrowsePermissions(
				SessionUtil.getCurrentUser());
		Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
		return agents;
	}

	/**
	 * The selected agent is fetched again by ID, so an agent deleted since the list was built
	 * gives an empty list. Only open disk safes are kept, and they are sorted for the dropdown.
	 */
	public List<DiskSafePointer> getDiskSafes() {
		List<DiskSafePointer> dsps = new ArrayList<DiskSafePointer>();
		if (FeatureUtil.hasMultipleAgents()) {
			if (agentComboBox.getSelectedItem() == null) {
				return dsps;
			}
			Agent agent = (Agent) agentComboBox.getSelectedItem().getValue();
			if (agent == null
					|| (agent = AgentFacade.make().getAgentById(agent.getId())) == null) {
				return dsps;
			}
			for (DiskSafePointer dsp : DiskSafeFacade.make()
					.getDiskSafePointers(agent)) {
				if (dsp.isOpen()) {
					dsps.add(dsp);
				}
			}
		} else {
			for (DiskSafePointer dsp : DiskSafeFacade.make()
					.getAllDiskSafePointers()) {
				if (dsp.isOpen()) {
					dsps.add(dsp);
				}
			}
		}
		Collections.sort(dsps, WebUtil.DISK_SAFE_DROPDOWN_COMPARATOR);
		return dsps;
	}

	/**
	 * The raw value is the prompt text shown while nothing is selected; loadComponent then pushes
	 * the new model to the combobox.
	 */
	protected void updateAgentsModel() {
		agentsListModel.clear();
		agentsListModel.addAll(getAgents());
		agentComboBox.invalidate();

		if (agentsListModel.isEmpty()) {
			agentComboBox
					.setRawValue(ELFunctions.getLabel("Labels.UI.no-agents"));
		} else {
			agentComboBox
					.setRawValue(ELFunctions
							.getLabel("Labels.UI.select-an-agent"));
		}
		binder.loadComponent(agentComboBox);
	}

	protected void updateDiskSafesModel() {
		diskSafesListModel.clear();
		diskSafesListModel.addAll(getDiskSafes());
		diskSafeComboBox.invalidate();

		if (diskSafesListModel.isEmpty()) {
			diskSafeComboBox
					.setRawValue(ELFunctions
							.getLabel("Labels.UI.no-disk-safes"));
		} else {
			diskSafeComboBox
					.setRawValue(ELFunctions
							.getLabel("Labels.UI.select-a-disk-safe"));
		}
		binder.loadComponent(diskSafeComboBox);
	}

	/**
	 * The disk safe combobox is disabled while no agent is selected or the selected agent no
	 * longer exists. With a single agent it is never disabled.
	 */
	protected void toggleDiskSafesCombobox() {
		boolean disabled = false;
		if (FeatureUtil.hasMultipleAgents()) {
			if (agentComboBox.getSelectedItem() == null) {
				disabled = true;
			} else {
				Agent agent = (Agent) agentComboBox.getSelectedItem()
						.getValue();
				if (agent == null
						|| AgentFacade.make().getAgentById(agent.getId()) == null) {
					disabled = true;
				}
			}
		}
		diskSafeComboBox.setDisabled(disabled);

		if (disabled) {
			diskSafeComboBox
					.setRawValue(ELFunctions
							.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
		}
	}

	/**
	 * Throws a WrongValueException tied to the combobox, so ZK shows the message next to it. The
	 * agent must still exist by ID.
	 */
	private void validateAgent() {
		if (agentComboBox.getSelectedItem() == null) {
			throw new WrongValueException(agentComboBox,
					ELFunctions.getMessage("Messages.UI.invalid-agent"));
		}
		Agent agent = (Agent) agentComboBox.getSelectedItem().getValue();
		if (agent != null
				&& (agent = AgentFacade.make().getAgentById(agent.getId())) != null) {
			return;
		}
		throw new WrongValueException(agentComboBox,
				ELFunctions.getMessage("Messages.UI.invalid-agent"));
	}

	/**
	 * A disk safe passes only if it has a disk safe path.
	 */
	private void validateDiskSafe() {
		if (diskSafeComboBox.getSelectedItem() == null) {
			throw new WrongValueException(diskSafeComboBox,
					ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
		}
		DiskSafePointer dsp = (DiskSafePointer) diskSafeComboBox
				.getSelectedItem().getValue();
		if (dsp != null && dsp.getDiskSafePath() != null) {
			return;
		}
		throw new WrongValueException(diskSafeComboBox,
				ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
	}

	/**
	 * Runs once the combobox has rendered its items, so setSelectedIndex has items to select. With
	 * no usable remembered agent, posting onSelect to the recovery point tab runs
	 * onSelect$recoveryPointTab instead.
	 */
	@SuppressWarnings("unused")
	public void onInitRenderLater$agentComboBox(Event event) {
		// fire a selection event so the disk safes combobox gets populated
		if (lastAgent != null && agentsListModel.contains(lastAgent)) {
			agentComboBox.setSelectedIndex(agentsListModel.indexOf(lastAgent));
			Events.postEvent(Events.ON_SELECT, agentComboBox, null);
		} else {
			Events.postEvent(Events.ON_SELECT, recoveryPointTab, null);
		}
	}

	@SuppressWarnings("unused")
	public void onInitRenderLater$diskSafeComboBox(Event event) {
		// when there is only one agent, try to pre-select the disk safe
		if (FeatureUtil.hasSingleAgent()) {
			Events.echoEvent("checkSingleDiskSafe", this, null);
		}
	}

	public void onSelect$agentComboBox(Event event) {
		/* Enable / Disable Disk Safes combobox..*/
		toggleDiskSafesCombobox();
		// On an invalid agent, the disk safes of the previous agent are cleared before the
		// exception is rethrown, so they cannot be picked.
		try {
			validateAgent();
		} catch (WrongValueException ex) {
			diskSafesListModel.clear();
			diskSafeComboBox.invalidate();
			diskSafeComboBox
					.setRawValue(ELFunctions
							.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
			throw ex;
		}
		// A failure to store the agent in the session is only logged; the selection still
		// proceeds.
		try {
			/* Store selected agent between page view switches */
			lastAgent = (Agent) agentComboBox.getSelectedItem().getValue();
			SessionUtil.setUserData(LAST_AGENT_ID_KEY, lastAgent.getId());
		} catch (PersistenceException ex) {
			ex.printStackTrace();
		}
		/* Update the disk safes model after the agent model has been updated */
		updateDiskSafesModel();
		// we must wait for the diskSafeComboBox to get populated and redrawn, so
		// echo the single check
		Events.echoEvent("checkSingleDiskSafe", this, null);
	}

	@SuppressWarnings("unused")
	public void checkSingleDiskSafe(Event event) {
		// if nothing is selected and there is only 1 disk safe in the drop down, select it
		if (diskSafeComboBox.getSelectedItem() == null
				&& diskSafesListModel.size() == 1) {
			diskSafeComboBox.setSelectedIndex(0);
			Events.postEvent(Events.ON_SELECT, diskSafeComboBox, null);
			// otherwise re-select the remembered disk safe
		} else if (lastDiskSafePointer != null) {
			int index = -1;
			for (Comboitem ci : diskSafeComboBox.getItems()) {
				if (((DiskSafePointer) ci.getValue()).getId().equals(lastDiskSafePointer.getId())) {
					index = ci.getIndex();
					break;
				}
			}
			if (index >= 0) {
				diskSafeComboBox.setSelectedIndex(index);
				Events.postEvent(Events.ON_SELECT, diskSafeComboBox, null);
			}
			return;
		}
	}

	public void onSelect$diskSafeComboBox(Event event) {
		// Validation throws before anything is stored, so an invalid choice leaves the session
		// unchanged.
		validateDiskSafe();
		lastDiskSafePointer = (DiskSafePointer) diskSafeComboBox
				.getSelectedItem().getValue();
		if (lastDiskSafePointer == null) {
			return;
		}
		// The busy message is shown first and the loading is deferred through echoEvent, so the
		// message reaches the browser before the slow load; onDoSelectDiskSafe clears it.
		Clients.showBusy(ELFunctions.getMessageWithParams(
				"Messages.UI.loading-recovery-points-from",
				lastDiskSafePointer.getDescription()));
		try {
			/* Store last selected disk safe value */
			SessionUtil.setUserData(LAST_DISK_SAFE_ID_KEY,
					lastDiskSafePointer.getId());
		} catch (PersistenceException ex) {
			ex.printStackTrace();
		}
		Events.echoEvent("onDoSelectDiskSafe", this, lastDiskSafePointer);
	}

	/**
	 * Loading also resets the detail panel to its placeholder, since a detail shown for the
	 * previous disk safe no longer applies.
	 */
	private void setupRecoveryPointListWindow() {
		// Created only the first time; every call loads the chosen disk safe into it.
		if (recoveryPointListWindow == null) {
			recoveryPointListWindow = (RecoveryPointListWindow) Executions
					.createComponents("/RecoveryPoints/recovery-point-list.zul",
							recoveryPointTabPanel, null);
		}

		clearRecoveryPointsDetail(ELFunctions
				.getMessage("Messages.UI.select-a-recovery-point-to-view-details"));

		// The old rows are cleared before the new disk safe is set and its model reloaded.
		recoveryPointListWindow.clearListBox();
		recoveryPointListWindow.setSelectedDiskSafe(lastDiskSafePointer);
		recoveryPointListWindow.onUpdateRecoveryPointListModel();
	}

	private void setupArchivePointListWindow() {
		if (archivePointListWindow == null) {
			archivePointListWindow = (ArchivePointListWindow) Executions
					.createComponents(
							"/RecoveryPoints/archive-point-list.zul",
							archivePointTabPanel, null);
		}

		clearRecoveryPointsDetail(ELFunctions
				.getMessage("Messages.UI.select-an-archive-point-to-view-details"));

		archivePointListWindow
				.setSelectedDiskSafe(lastDiskSafePointer);
		archivePointListWindow
				.updateArchivePointListModel();
	}

	public void onDoSelectDiskSafe(Event event) {
		Clients.clearBusy();

		// Only the list for the visible tab is loaded; the other is loaded when its tab is
		// selected.
		if (recoveryPointTab.isSelected()) {
			setupRecoveryPointListWindow();
		}
		if (archivePointTab.isSelected()) {
			setupArchivePointListWindow();
		}
	}

	/**
	 * Replaces the detail panel's children with the default page and puts the message on its
	 * label. It does nothing when the panel is not on the desktop, and throws when the inserted
	 * page lacks its span or label.
	 */
	private void clearRecoveryPointsDetail(String value) {
		final Desktop desktop = Executions.getCurrent().getDesktop();
		Component detailPanel = WebUtil.getComponentById(desktop,
				DETAIL_PANEL_ID);
		if (detailPanel == null) {
			return;
		}
		detailPanel.getChildren().clear();

		Span span = (Span) Executions.createComponents(
				DEFAULT_DETAIL_PANEL_URL,
				detailPanel,
				null);

		if (span == null) {
			throw new IllegalArgumentException(
					"Could not identify default detail panel");
		}

		ImageLabel imageLabel = (ImageLabel) WebUtil.getComponentById(desktop,
				DETAIL_PANEL_LABEL_ID);
		if (imageLabel == null) {
			throw new IllegalArgumentException(
					"Could not identify detail panel label");
		}
		imageLabel.setLabel(value);
		imageLabel.setTooltip(value);
	}

	public void onSelect$recoveryPointTab(Event event) {
		try {
			// Stores the tab index and publishes a filter reset on the session-wide queue, so the
			// list starts again at its first page with no filter before it is loaded.
			SessionUtil.setUserData(LAST_TAB_SELECTED,
					recoveryPointsTabbox.getSelectedIndex());
			// resets the current page for paginator and the filters
			EventQueues
					.lookup("recoveryPointEventQueue",
							EventQueues.SESSION, true)
					.publish(new Event(
							"onRecoveryPointFilterChanged",
							null, null));
		} catch (PersistenceException ex) {
			ex.printStackTrace();
		}
		setupRecoveryPointListWindow();
	}

	/**
	 * The archive queue is notified only when an archive filter is already stored in session
	 * scope.
	 */
	public void onSelect$archivePointTab(Event event) {
		try {
			SessionUtil.setUserData(LAST_TAB_SELECTED,
					recoveryPointsTabbox.getSelectedIndex());

			// only publish the event when a filter has been applied before
	        ArchivePointListFilter filter = (ArchivePointListFilter) getAttribute("archivePointListFilter", Component.SESSION_SCOPE);
	        if (filter != null) {
				// resets the current page for paginator and the filters
				EventQueues
						.lookup("archivePointEventQueue",
								EventQueues.SESSION, true)
						.publish(new Event(
								"onArchivePointFilterChanged",
								null, null));
	        }
		} catch (PersistenceException ex) {
			ex.printStackTrace();
		}
		setupArchivePointListWindow();
	}

	@Override
	public void doHighlighted() {
		this.setClosable(true);
		this.setWidth("70%");
		this.setHeight("70%");
		super.doHighlighted();
	}

}
