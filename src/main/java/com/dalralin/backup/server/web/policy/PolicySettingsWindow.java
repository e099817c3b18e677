/*
 * A ZK window for creating or editing a backup policy: name, description, enabled flag, agent,
 * disk safe, and two schedules (the DPP replication schedule and the merge schedule). afterCompose
 * wires the components and fills either the agent list or, with a single agent, the disk-safe
 * list. It also sets a daily merge default and subscribes to application-wide agent updates.
 * Picking an agent rebuilds the disk-safe model through getDiskSafes; an unknown OS type is
 * resolved by a deferred echo event, with SetOSTypeWindow as the fallback. The schedule buttons
 * open pickers whose FrequencyPayload comes back through callback events, and validate gathers
 * every field error into one WrongValuesException.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.pickers.PolicyReplicationPicker;
import com.dalralin.backup.server.web.pickers.TriggerPicker;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;

/**
 * Fields named after component ids are filled by Components.wireVariables in afterCompose, so they
 * stay null until that method has run.
 */
public class PolicySettingsWindow extends GenericAbstractWindow implements
		AfterCompose {

	/**
	 * Message-key based logger, used by showSetOSTypeBox to log failures with the same key that is
	 * shown to the user.
	 */
	protected final static mazz.i18n.Logger logger = LoggerFactory
			.getLogger(PolicySettingsWindow.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(PolicySettingsWindow.class);

	static final long serialVersionUID = 1L;

	/**
	 * Page created as a top-level window by showSetOSTypeBox when the agent's OS type cannot be
	 * detected.
	 */
	protected static final String SET_OS_TYPE_URL = "/Policy/set-os-type.zul";

	/**
	 * Null while a new policy is being created and set when an existing one is edited;
	 * validateDiskSafe chooses its duplicate-policy check from this.
	 */
	protected Controller.SelectableDPPInfo dppInfo;

	/**
	 * Assigned to this in afterCompose; onAgentUpdate reapplies an updated agent through it.
	 */
	protected PolicySettingsWindow local;

	/**
	 * Updated from several places: setAgent, setDPPInfo, onSelect$selectedDiskSafe, onChange$agent
	 * and onGetAgentOSType.
	 */
	private Agent.AgentOSType agentOSType;
	private ImageLabel enabledImage;
	private Checkbox enabled;
	private Textbox policyName;
	private Textbox description;

	/**
	 * May be missing from the page, so setAgent, getDiskSafes and toggleDiskSafesListbox check it
	 * for null first.
	 */
	private Combobox agent;
	private Combobox selectedDiskSafe;

	protected SetOSTypeWindow setOSTypeWindow;

	/**
	 * Filled once in afterCompose, and only in multi-agent mode.
	 */
	protected ListModelList agentsListModel = new BindingListModelList(
			new ArrayList(), false);
	/**
	 * Filled at compose time in single-agent mode; otherwise cleared and rebuilt each time an
	 * agent is chosen.
	 */
	protected ListModelList diskSafesListModel = new BindingListModelList(
			new ArrayList(), false);

	protected Button setDPPScheduleButton;
	protected Button setMergeScheduleButton;
	
	protected Label dppScheduleLabel;
	protected Label mergeScheduleLabel;
	/**
	 * A null DPP type or entry reads as NOW through the getters; the merge pair starts as a daily
	 * entry set in afterCompose.
	 */
	protected FrequencyType dppScheduleFrequencyType;
	protected CrontabEntry dppScheduleCrontabEntry;
	protected FrequencyType mergeScheduleFrequencyType;
	protected CrontabEntry mergeScheduleCrontabEntry;

	private Button createButton;

	/**
	 * Remembered even before the agent combobox has items, so onInitRenderLater$agent can select
	 * it later; onAgentUpdate also compares incoming agents against it.
	 */
	private com.dalralin.backup.server.om.pojo.Agent selectedAgent;
	/**
	 * Kept so onInitRenderLater$selectedDiskSafe can apply the selection once the combobox has
	 * rendered its items.
	 */
	private DiskSafePointer selectedDiskSafePointer;

	protected UUID autoSelectAgentID = null;

	/**
	 * Called from the ZUL file. Setup ui heirachy mapping
	 */
	@Override
	public void afterCompose() {

		// Must run first: it binds the component fields and routes onX$id events to the handler
		// methods below.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		// With several agents, the disk safes wait for an agent to be chosen; with one agent, that
		// agent's disk safes are listed at once.
		if (FeatureUtil.hasMultipleAgents()) {

			// A caller can pass an agent id in the creation arguments; the loaded agent is stored
			// so onInitRenderLater$agent selects it once the combobox renders.
			if (Executions.getCurrent().getArg().containsKey("autoSelectAgentID")) {
				UUID autoSelectAgentID = (UUID) Executions.getCurrent().getArg().get("autoSelectAgentID");
				selectedAgent = AgentFacade.make().getAgentById(autoSelectAgentID);
			}

			agentsListModel.addAll(getAgents());

		} else {
			diskSafesListModel.addAll(getDiskSafes());
		}

		local = this;
		
		// The merge schedule defaults to daily; the string is fixed, so a ParseException here
		// means a broken constant and is rethrown as IllegalStateException.
		try {
			mergeScheduleFrequencyType = FrequencyType.DAILY;
			mergeScheduleCrontabEntry = new CrontabEntry("0 0 0 ? * ? *");
		} catch (ParseException e) {
			throw new IllegalStateException("Failed to parse crontab entry");
		}
		// Only the merge label is refreshed here; the DPP label is first set by setDPPInfo or by a
		// picker selection.
		setMergeScheduleLabelDetails();

		// The listener is on an application-scope queue, so it hears updates made by other
		// sessions; any event other than onAgentUpdated is ignored.
		this.addGlobalEventQueueListener("agentEventQueue", "application", new EventListener() {

			@Override
			public void onEvent(Event event) throws Exception {

				String eventName = event.getName();

				if (eventName.equals("onAgentUpdated")) {

					onAgentUpdate(event);
				}
			}
		});
	}

	/**
	 * Accepts either a SelectableAgent wrapper or a bare agent as event data. An update is dropped
	 * when the current user lacks the AGENT permission on that agent. It is also dropped when it
	 * is not the agent currently chosen here. Otherwise setAgent reapplies it, which refreshes the
	 * OS type and rebuilds the disk-safe list.
	 */
	private void onAgentUpdate(Event event) {

		Object data = event.getData();

		com.dalralin.backup.server.om.pojo.Agent agent = null;

		if (data instanceof com.dalralin.backup.server.web.agent.Controller.SelectableAgent) {

			agent = ((com.dalralin.backup.server.web.agent.Controller.SelectableAgent) data).getAgent();
		} else {

			agent = (com.dalralin.backup.server.om.pojo.Agent) data;
		}
 

		if (!SessionUtil.userHasAgentPermission(agent, GrantedAgentPermission.AGENT))
			return;

		if (selectedAgent != null) {

			if (agent.getId().equals(selectedAgent.getId())) {
				local.setAgent(agent);
				return;
			}
		}
	}

	public ListModel getAgentsModel() {
		return agentsListModel;
	}

	public ListModel getDiskSafesModel() {

		return diskSafesListModel;
	}

	/**
	 * Lists only the agents on which the current user holds policy permissions, sorted for the
	 * dropdown.
	 */
	public List<com.dalralin.backup.server.om.pojo.Agent> getAgents() {
		List<com.dalralin.backup.server.om.pojo.Agent> agents = UserFacade.make()
				.getAgentsWithPolicyPermissions(SessionUtil.getCurrentUser());
		Collections.sort(agents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
		return agents;
	}

	/**
	 * Three cases. First, several agents and nothing chosen: a single placeholder pointer whose
	 * description asks for an agent. Second, an agent chosen: that agent is reloaded by id before
	 * its pointers are fetched, so a stale combobox value is not used. Third, single-agent mode or
	 * no agent combobox: the default agent is reloaded and its pointers are used.
	 */
	public List<DiskSafePointer> getDiskSafes() {
		List<DiskSafePointer> pointers = new ArrayList<DiskSafePointer>();

		if (FeatureUtil.hasMultipleAgents() && agent != null) {
			Comboitem listitem = agent.getSelectedItem();
			if (listitem == null) {
				DiskSafePointer nullPointer = new DiskSafePointer(null);
				nullPointer.setDescription(ELFunctions
						.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
				pointers.add(nullPointer);
			} else {
				com.dalralin.backup.server.om.pojo.Agent selectedAgent = (com.dalralin.backup.server.om.pojo.Agent) listitem
						.getValue();
				if (selectedAgent != null) {
					selectedAgent = AgentFacade.make()
							.getAgentById(selectedAgent.getId());
					List<DiskSafePointer> agentPointers = DiskSafeFacade.make()
							.getDiskSafePointers(selectedAgent);
					for (DiskSafePointer dsp : agentPointers) {
						pointers.add(dsp);
					}
				}
			}
		} else {
			com.dalralin.backup.server.om.pojo.Agent selectedAgent = EntityManagerFacade
					.getDefaultAgentPOJO();
			selectedAgent = EntityManagerFacade
					.findPOJO(
							com.dalralin.backup.server.om.pojo.Agent.class,
							selectedAgent.getId());

			pointers.addAll(DiskSafeFacade.make().getDiskSafePointers(selectedAgent));
		}
		// Sorting applies in every case, including the one-entry placeholder list.
		Collections.sort(pointers, WebUtil.DISK_SAFE_DROPDOWN_COMPARATOR);
		return pointers;
	}

	public Controller.SelectableDPPInfo getDPPInfo() {
		return dppInfo;
	}

	/**
	 * A null argument leaves the form untouched. setAgent must come before setSelectedDiskSafe,
	 * because it rebuilds the disk-safe model in which the pointer is looked up.
	 */
	public void setDPPInfo(Controller.SelectableDPPInfo dppInfo) {
		this.dppInfo = dppInfo;

		if (dppInfo != null) {
			this.setDescription(dppInfo.getDescription());
			this.setPolicyName(dppInfo.getName());
			this.setEnabled(dppInfo.getEnabled());

			this.setAgent(dppInfo.getAgent());

			this.setSelectedDiskSafe(dppInfo.getPointer());
			
			// The schedule fields are assigned before the labels are refreshed, because both label
			// methods read these fields directly.
			setDPPScheduleFrequencyType(dppInfo.getDPPScheduleFrequencyType());
			setDPPScheduleCrontabEntry(dppInfo.getDPPScheduleCrontabEntry());
			
			setMergeScheduleFrequencyType(dppInfo.getMergeScheduleFrequencyType());
			setMergeScheduleCrontabEntry(dppInfo.getMergeScheduleCrontabEntry());
			
			setDPPScheduleLabelDetails();
			setMergeScheduleLabelDetails();

			// Set last, so it overrides whatever OS type setAgent chose; a policy with no agent
			// gets UNKNOWN.
			if (dppInfo.getAgent() != null)
				this.setAgentOSType(dppInfo.getAgent().getAgentOSType());
			else
				this.setAgentOSType(Agent.AgentOSType.UNKNOWN);
		}
	}

	public Boolean getEnabled() {
		return enabled.isChecked();
	}

	/**
	 * Reloads the enabledImage binding through the "binder" attribute, so the image follows the
	 * checkbox; a binder must be present on this window.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled.setChecked(enabled);

		((AnnotateDataBinder) getAttributeOrFellow("binder", false))
				.loadComponent(enabledImage);
	}

	public String getPolicyName() {
		return policyName.getValue();
	}

	public void setPolicyName(String policyName) {
		this.policyName.setValue(policyName);
	}

	public String getDescription() {
		return description.getValue();
	}

	public void setDescription(String description) {
		this.description.setValue(description);
	}

	/**
	 * Null both when nothing is selected and when the selection has no disk safe path.
	 */
	public UUID getSelectedDiskSafeID() {
		DiskSafePointer pointer = getSelectedDiskSafe();
		return pointer != null ? pointer.getId() : null;
	}

	/**
	 * In single-agent mode this is always the default agent; otherwise it is the combobox value as
	 * stored, not reloaded, and null when nothing is selected.
	 */
	public com.dalralin.backup.server.om.pojo.Agent getSelectedAgent() {
		if (!FeatureUtil.hasMultipleAgents()) {
			return EntityManagerFacade.getDefaultAgentPOJO();
		}
		if (agent.getSelectedItem() == null)
			return null;
		return (com.dalralin.backup.server.om.pojo.Agent) agent
				.getSelectedItem().getValue();
	}

	/**
	 * Returns null both when no item is selected and when the selected pointer has no disk safe
	 * path, for example the placeholder entry.
	 */
	public DiskSafePointer getSelectedDiskSafe() {
		if (selectedDiskSafe.getSelectedItem() == null)
			return null;
		DiskSafePointer pointer = (DiskSafePointer) selectedDiskSafe.getSelectedItem().getValue();

		if (pointer.getDiskSafePath() == null)
			return null;

		return pointer;
	}

	/**
	 * The pointer is stored first so the render-later handler can retry. Selecting only happens
	 * once the combobox has created an item per model entry. indexOf yields -1 for a pointer that
	 * is not in the model.
	 */
	public void setSelectedDiskSafe(DiskSafePointer pointer) {
		selectedDiskSafePointer = pointer;

		if (pointer == null)
			return;

		if (diskSafesListModel.getSize() != selectedDiskSafe.getItemCount()) {
			return;
		}
		selectedDiskSafe.setSelectedIndex(diskSafesListModel.indexOf(pointer));
	}

	/**
	 * Does nothing on pages without an agent combobox. When the combobox has no items yet, only
	 * selectedAgent is stored, and onInitRenderLater$agent calls this method again after
	 * rendering.
	 */
	public void setAgent(com.dalralin.backup.server.om.pojo.Agent agent) {

		if (this.agent == null)
			return;

		selectedAgent = agent;

		if (agent == null || this.agent.getItemCount() <= 0)
			return;

		this.agent.setSelectedIndex(agentsListModel.indexOf(agent));
		this.agentOSType = agent.getAgentOSType();

		// Rebuild diskSafe list.
		List<DiskSafePointer> pointers = getDiskSafes();
		diskSafesListModel.clear();
		diskSafesListModel.addAll(pointers);

		// Redraw and toggle disksafe listbox.
		selectedDiskSafe.invalidate();
		// Besides enabling or disabling the combobox, this overwrites its text with the matching
		// prompt label.
		toggleDiskSafesListbox();
	}

	/**
	 * The create button is enabled only while both textboxes satisfy their constraints.
	 */
	protected void setCreateButtonState() {

		boolean descriptionIsValid = this.description.isValid();
		boolean policyNameIsValid = this.policyName.isValid();

		if (descriptionIsValid && policyNameIsValid) {
			createButton.setDisabled(false);
		} else {
			createButton.setDisabled(true);
		}
	}

	public Agent.AgentOSType getAgentOSType() {
		return agentOSType;
	}

	public void setAgentOSType(Agent.AgentOSType agentOSType) {
		this.agentOSType = agentOSType;
	}

	/**
	 * Three cases raise the same invalid-agent error: no selection, a value without an id, and an
	 * id the facade no longer finds.
	 */
	private void validateAgent() {
		Comboitem comboitem = agent.getSelectedItem();
		if (comboitem == null)
			throw new WrongValueException(agent, ELFunctions
					.getMessage("Messages.UI.invalid-agent"));
		com.dalralin.backup.server.om.pojo.Agent descriptor = (com.dalralin.backup.server.om.pojo.Agent) comboitem
				.getValue();
		if (descriptor == null || descriptor.getId() == null) {
			throw new WrongValueException(agent, ELFunctions
					.getMessage("Messages.UI.invalid-agent"));
		}
		com.dalralin.backup.server.om.pojo.Agent value = AgentFacade.make()
				.getAgentById(descriptor.getId());
		if (value == null)
			throw new WrongValueException(agent, ELFunctions
					.getMessage("Messages.UI.invalid-agent"));
	}

	/**
	 * Rejects both no selection and a pointer without a disk safe path. It also rejects a disk
	 * safe already tied to a policy: any policy when creating, and any policy other than this task
	 * instance when editing.
	 */
	private void validateDiskSafe() {

		Comboitem comboitem = selectedDiskSafe.getSelectedItem();
		if (comboitem == null) {
			throw new WrongValueException(selectedDiskSafe,
					ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
		}

		DiskSafePointer value = (DiskSafePointer) comboitem.getValue();
		if (value == null || value.getDiskSafePath() == null) {
			throw new WrongValueException(selectedDiskSafe,
					ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
		}

		if (this.dppInfo == null) {
			if (DiskSafeFacade.make().hasPolicy(value)) {
				throw new WrongValueException(selectedDiskSafe,
						ELFunctions
								.getMessage("Errors.UI.disk-safe-already-associated"));
			}
		} else {
			DiskSafeTaskInstance taskInstance = EntityManagerFacade
					.findPOJO(DiskSafeTaskInstance.class,
							dppInfo.getTaskInstanceID());
			if (DiskSafeFacade.hasOtherPolicies(value, taskInstance)) {
				throw new WrongValueException(selectedDiskSafe,
						ELFunctions
								.getMessage("Errors.UI.disk-safe-already-associated"));
			}
		}

	}

	/**
	 * Every check runs even after an earlier one fails, so all invalid fields are reported
	 * together. The agent check applies only in multi-agent mode.
	 */
	public void validate() {

		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		if (FeatureUtil.hasMultipleAgents()) {
			try {
				validateAgent();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}

		try {
			// The value is read only for its side effect: ZK's Textbox.getValue throws
			// WrongValueException when the constraint fails.
			this.policyName.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			this.description.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateDiskSafe();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		// error if replicate schedule is less than the endorsed frequency limit
		try {
			// NOW is exempt. Any other type is turned into a FrequencyLimit and compared with the
			// disk safe's replication limit; a negative compareTo raises the error on the schedule
			// button, with that limit as the message parameter.
			if (!getDPPScheduleFrequencyType().equals(FrequencyType.NOW)) {
				if (FrequencyLimit
						.frequencytypeToFrequencyLimit(getDPPScheduleFrequencyType())
						.compareTo(
								DiskSafeFacade.make()
										.getReplicationFrequencyLimit(getSelectedDiskSafe())) < 0) {
					throw new WrongValueException(
							setDPPScheduleButton,
							ELFunctions
									.getMessageWithParams(
											"Messages.UI.replication-schedule-cannot-be-more-than",
											DiskSafeFacade.make()
													.getReplicationFrequencyLimit(getSelectedDiskSafe())));
				}
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		// Thrown as one WrongValuesException so ZK can show each message next to its own
		// component.
		if (!exs.isEmpty()) {
			WrongValueException[] array = new WrongValueException[exs.size()];
			exs.toArray(array);

			throw new WrongValuesException(array);
		}
	}

	/**
	 * Only the displayed prompt text changes; neither list model nor any selection state is
	 * touched.
	 */
	public void resetListboxes() {
		if (FeatureUtil.hasMultipleAgents()) {
			agent.setRawValue(ELFunctions
					.getLabel("Labels.UI.select-an-agent"));
			selectedDiskSafe
					.setRawValue(ELFunctions
							.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
		} else {
			selectedDiskSafe.setRawValue(ELFunctions
					.getLabel("Labels.UI.select-a-disk-safe"));
		}
	}

	/**
	 * Unchecks every Checkbox that WebUtil.getChildrenByClass finds under the row.
	 */
	protected void resetCheckboxesInRow(Row row) {
		List<Checkbox> boxes = WebUtil.getChildrenByClass(row, Checkbox.class);
		for (Checkbox box : boxes)
			box.setChecked(false);
	}

	/**
	 * Fires after the combobox has rendered its model, so a selection stored while it had no items
	 * can now be applied.
	 */
	public void onInitRenderLater$agent(Event event) {
		this.setAgent(selectedAgent);
	}

	public void onInitRenderLater$selectedDiskSafe(Event event) {
		this.setSelectedDiskSafe(selectedDiskSafePointer);
	}

	/**
	 * Clears the prompt text on focus so typing starts from an empty box; any other text is kept.
	 */
	public void onFocus$selectedDiskSafe(Event evt) {

		if (selectedDiskSafe.getRawText().equals(
				ELFunctions.getLabel("Labels.UI.select-a-disk-safe"))) {
			selectedDiskSafe.setRawValue("");
		}
	}

	/**
	 * An invalid choice throws before the event is posted. The posted pointer can be null when the
	 * selection has no disk safe path.
	 */
	public void onChange$selectedDiskSafe(Event event) {
		this.validateDiskSafe();
		Events.postEvent("onDoDisableTabs",
				getRoot() != null ? getRoot() : null, getSelectedDiskSafe());
	}

	public void onBlur$selectedDiskSafe(Event event) {
		this.validateDiskSafe();
	}

	/**
	 * Once validateDiskSafe passes, getSelectedDiskSafe cannot return null. Without an agent
	 * combobox, the OS type comes from the disk safe's own agent.
	 */
	public void onSelect$selectedDiskSafe() {
		this.validateDiskSafe();

		DiskSafePointer pointer = getSelectedDiskSafe();

		if (agent == null)
			this.setAgentOSType(pointer.getAgent().getAgentOSType());
		Events.postEvent("onDoDisableTabs",
				getRoot() != null ? getRoot() : null, pointer);
	}

	public void onFocus$agent(Event evt) {

		if (agent.getRawText().equals(
				ELFunctions.getLabel("Labels.UI.select-an-agent"))) {
			agent.setRawValue("");
		}
	}

	/**
	 * The disk-safe combobox is toggled first. An invalid agent empties the disk-safe list, shows
	 * the choose-an-agent prompt and rethrows, so ZK marks the agent field. A valid agent gets its
	 * disk safes loaded and is reloaded by id.
	 */
	public void onChange$agent(Event evt) {

		this.toggleDiskSafesListbox();

		try {
			validateAgent();
		} catch (WrongValueException ex) {
			diskSafesListModel.clear();
			selectedDiskSafe.invalidate();
			selectedDiskSafe
					.setRawValue(ELFunctions
							.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
			throw ex;
		}

		diskSafesListModel.clear();
		diskSafesListModel.addAll(getDiskSafes());

		selectedDiskSafe.invalidate();

		selectedDiskSafe.setRawValue(ELFunctions
				.getLabel("Labels.UI.select-a-disk-safe"));

		Comboitem comboitem = this.agent.getSelectedItem();
		com.dalralin.backup.server.om.pojo.Agent agent = null;
		if (comboitem != null) {
			agent = (com.dalralin.backup.server.om.pojo.Agent) comboitem
					.getValue();
		}

		if (agent != null) {
			agent = AgentFacade.make().getAgentById(agent.getId());
			selectedAgent = agent;
			if (agent.getAgentOSType().equals(
					Agent.AgentOSType.UNKNOWN)) {
				Clients.showBusy(ELFunctions
						.getMessage("Messages.UI.determining-agent-os"));
				// echoEvent handles onGetAgentOSType in a later request, so the busy message
				// reaches the browser before the agent is queried.
				Events.echoEvent("onGetAgentOSType", this, null);
			} else {
				setAgentOSType(agent.getAgentOSType());
			}
		}
	}

	/**
	 * The event data carries the chosen OS type. Only that value is copied onto a freshly loaded
	 * agent before merging, so other fields come from storage. The dialog is detached whether or
	 * not the save succeeds.
	 */
	public void onSetAgentOSType(Event evt) {
		com.dalralin.backup.server.om.pojo.Agent agent = (com.dalralin.backup.server.om.pojo.Agent) evt
				.getData();
		Agent.AgentOSType osType = agent.getAgentOSType();
		agent = AgentFacade.make().getAgentById(agent.getId());
		agent.setAgentOSType(osType);
		try {
			AgentFacade.make().merge(SessionUtil.buildActivitySource(), agent);
		} catch (AgentException e) {
			showErrorBox(e, "Messages.UI.could-not-save-changes-to-agent");
		}
		setOSTypeWindow.detach();
		setOSTypeWindow = null;
	}

	/**
	 * Reached only through the echo from onChange$agent, after a non-null agent selection. The
	 * busy indicator is cleared on both the success and the failure paths; on failure the user
	 * picks the OS type in SetOSTypeWindow.
	 */
	public void onGetAgentOSType(Event evt) {
		Comboitem comboitem = this.agent.getSelectedItem();
		com.dalralin.backup.server.om.pojo.Agent agent = (com.dalralin.backup.server.om.pojo.Agent) comboitem
				.getValue();
		agent = AgentFacade.make().getAgentById(agent.getId());

		Agent.AgentOSType osType = null;
		try {
			osType = AgentFacade.make().getOSTypeFromAgent(agent);
		} catch (AgentException e) {
			Clients.clearBusy();
			showSetOSTypeBox(e, agent,
					"Messages.UI.could-not-determine-agent-os");
			return;
		}
		setAgentOSType(osType);

		Clients.clearBusy();
	}

	/**
	 * Disables the combobox only in multi-agent mode with an agent combobox present, when either
	 * nothing is selected or the selected agent no longer loads by id. The text is set to the
	 * prompt that matches the resulting state.
	 */
	protected void toggleDiskSafesListbox() {

		boolean disabled = false;

		if (FeatureUtil.hasMultipleAgents()) {
			if (agent != null) {
				Comboitem listitem = agent.getSelectedItem();
				if (listitem == null) {
					disabled = true;
				} else {
					com.dalralin.backup.server.om.pojo.Agent selectedAgent = (com.dalralin.backup.server.om.pojo.Agent) listitem
							.getValue();
					if (selectedAgent != null) {
						selectedAgent = AgentFacade.make()
								.getAgentById(selectedAgent.getId());
					}
					if (selectedAgent == null) {
						disabled = true;
					}
				}
			}
		}

		selectedDiskSafe.setDisabled(disabled);

		if (disabled) {
			selectedDiskSafe
					.setRawValue(ELFunctions
							.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
		} else {
			selectedDiskSafe.setRawValue(ELFunctions
					.getLabel("Labels.UI.select-a-disk-safe"));
		}
	}
	
	/**
	 * Logs with or without the cause, and formats the message with parameters only when some are
	 * given. The dialog is created without a parent and receives this window, so it can later post
	 * onSetAgentOSType here.
	 */
	protected void showSetOSTypeBox(Throwable ex,
			com.dalralin.backup.server.om.pojo.Agent agent, String msgKey,
			Object... varargs) {
		if (ex != null) {
			logger.error(ex, msgKey, varargs);
		} else {
			logger.error(msgKey, varargs);
		}

		String msg = null;
		if (varargs.length == 0) {
			msg = ELFunctions.getMessage(msgKey);
		} else {
			msg = ELFunctions.getMessageWithParams(msgKey, varargs);
		}
		
		setOSTypeWindow = (SetOSTypeWindow) Executions.createComponents(SET_OS_TYPE_URL, null, null);
		
		setOSTypeWindow.setPolicySettingsWindow(this);
		setOSTypeWindow.setAgent(agent);
		setOSTypeWindow.setPrimaryCause(msg);
		setOSTypeWindow.setErrorMessages(new ListModelList(getLocalizedExceptionStrings(ex)));
		setOSTypeWindow.setClosable(true);
		setOSTypeWindow.setMaximizable(true);
		setOSTypeWindow.doHighlighted();
	}
	
	/**
	 * Lazily stores NOW, so a schedule that was never chosen reads as NOW, which validate exempts
	 * from the frequency-limit check.
	 */
	public FrequencyType getDPPScheduleFrequencyType() {
		if (dppScheduleFrequencyType == null) {
			dppScheduleFrequencyType = FrequencyType.NOW;
		}
		return dppScheduleFrequencyType;
	}
	
	public void setDPPScheduleFrequencyType(FrequencyType frequencyType) {
		dppScheduleFrequencyType = frequencyType;
	}
	
	/**
	 * Defaults to the NOW crontab string; a parse failure becomes IllegalStateException.
	 */
	public CrontabEntry getDPPScheduleCrontabEntry() {
		if (dppScheduleCrontabEntry == null) {
			try {
				dppScheduleCrontabEntry = new CrontabEntry(
						FrequencyType.getNOWCrontabString());
			} catch (ParseException e) {
				throw new IllegalStateException(
						"Failed to parse dpp crontab entry.");
			}
		}
		return dppScheduleCrontabEntry;
	}
	
	public void setDPPScheduleCrontabEntry(CrontabEntry crontabEntry) {
		dppScheduleCrontabEntry = crontabEntry;
	}
	
	public FrequencyType getMergeScheduleFrequencyType() {
		if (mergeScheduleFrequencyType == null) {
			mergeScheduleFrequencyType = FrequencyType.NOW;
		}
		return mergeScheduleFrequencyType;
	}
	
	public void setMergeScheduleFrequencyType(FrequencyType frequencyType) {
		mergeScheduleFrequencyType = frequencyType;
	}
	
	public CrontabEntry getMergeScheduleCrontabEntry() {
		if (mergeScheduleCrontabEntry == null) {
			try {
				mergeScheduleCrontabEntry = new CrontabEntry(
						FrequencyType.getNOWCrontabString());
			} catch (ParseException e) {
				throw new IllegalStateException(
						"Failed to parse merge crontab entry.");
			}
		}
		return mergeScheduleCrontabEntry;
	}
	
	public void setMergeScheduleCrontabEntry(CrontabEntry crontabEntry) {
		mergeScheduleCrontabEntry = crontabEntry;
	}
	
	/**
	 * Reads the fields, not the defaulting getters, so an unset schedule is passed to the
	 * converter as null.
	 */
	private void setDPPScheduleLabelDetails() {
		dppScheduleLabel.setValue(
				FrequencyDetailLabelConverter
				.getFrequencyLabel(dppScheduleFrequencyType, dppScheduleCrontabEntry, FrequencyDetailLabelConverter.DPP_FREQUENCY_COMP_ID));
	}
	
	private void setMergeScheduleLabelDetails() {
		mergeScheduleLabel.setValue(
				FrequencyDetailLabelConverter
				.getFrequencyLabel(mergeScheduleFrequencyType, mergeScheduleCrontabEntry, FrequencyDetailLabelConverter.MERGE_FREQUENCY_COMP_ID));
	}
	
	/**
	 * Without a valid disk safe, validateDiskSafe throws and no picker opens. The picker is a
	 * child of this window and reports back through onDPPPickerSelection. The trigger matching the
	 * current type is preselected, or the first trigger when the type is null. The disk safe's
	 * replication limit is passed so the picker can restrict choices.
	 */
	public void onClick$setDPPScheduleButton(Event event) {
		if (getSelectedDiskSafe() == null) {
			this.validateDiskSafe();
		}
		
		PolicyReplicationPicker policyReplicationPicker = (PolicyReplicationPicker) Executions
				.createComponents("/Pickers/policy-replication-picker.zul", this,
						null);
		FrequencyPayload fpl = new FrequencyPayload(dppScheduleFrequencyType,
				dppScheduleCrontabEntry);
		List<Trigger> triggers = Controller.getDPPScheduleTriggers(fpl);
		policyReplicationPicker.setCallbackEvent("onDPPPickerSelection");
		policyReplicationPicker.setTriggers(triggers);
		if (dppScheduleFrequencyType != null) {
			for (Trigger trigger : triggers) {
				if (trigger.getType().equals(dppScheduleFrequencyType)) {
					policyReplicationPicker.setSelectedTrigger(trigger);
					break;
				}
			}
		} else {
			policyReplicationPicker.setSelectedTrigger(triggers.get(0));
		}
		policyReplicationPicker
				.setTriggerCaption(
						ELFunctions.getLabel("Labels.UI.edit-replication-schedule"),
						ELFunctions.getImageURL("calendar", "medium"));
		policyReplicationPicker.setTriggerType(ELFunctions
				.getLabel("Labels.UI.replication-frequency"), null);
		policyReplicationPicker
				.setFrequencyLimit(DiskSafeFacade.make()
						.getReplicationFrequencyLimit(getSelectedDiskSafe()));
		policyReplicationPicker.doHighlighted();
	}
	
	/**
	 * Stores the payload's type and crontab entry as given and refreshes the label; the frequency
	 * limit is checked again later in validate.
	 */
	public void onDPPPickerSelection(Event event) {
		if (!(event.getData() instanceof FrequencyPayload)) {
			throw new IllegalArgumentException(
					"Event data is not of type FrequencyPayload.");
		}
		FrequencyPayload fpl = (FrequencyPayload) event.getData();
        dppScheduleFrequencyType = fpl.getFrequencyType();
		dppScheduleCrontabEntry = fpl.getCrontabEntry();
		setDPPScheduleLabelDetails();
	}
	
	/**
	 * Same flow as the DPP picker but without a frequency limit. When a trigger matches the
	 * current type, it is configured and shown inside the loop. When none matches, the code falls
	 * through to the same setup with nothing preselected; a null type preselects the first
	 * trigger.
	 */
	public void onClick$setMergeScheduleButton(Event event) {
		TriggerPicker triggerPicker = (TriggerPicker) Executions
				.createComponents("/Pickers/triggers.zul", this, null);
		FrequencyPayload fpl = new FrequencyPayload(mergeScheduleFrequencyType,
				mergeScheduleCrontabEntry);
		List<Trigger> triggers = Controller.getMergeScheduleTriggers(fpl);
		triggerPicker.setCallbackEvent("onMergePickerSelection");
		triggerPicker.setTriggers(triggers);
		if (mergeScheduleFrequencyType != null) {
			for (Trigger trigger : triggers) {
				if (trigger.getType().equals(mergeScheduleFrequencyType)) {
					triggerPicker.setSelectedTrigger(trigger);
					triggerPicker
							.setTriggerCaption(
									ELFunctions.getLabel("Labels.UI.edit-merge-schedule"),
									ELFunctions.getImageURL("calendar",
											"medium"));
					triggerPicker.setTriggerType(
							ELFunctions.getLabel("Labels.UI.merge-frequency"),
							null);
					triggerPicker.doHighlighted();
					return;
				}
			}
		} else {
			triggerPicker.setSelectedTrigger(triggers.get(0));
		}
		triggerPicker.setTriggerCaption(
				ELFunctions.getLabel("Labels.UI.edit-merge-schedule"),
				ELFunctions.getImageURL("calendar", "medium"));
		triggerPicker.setTriggerType(
				ELFunctions.getLabel("Labels.UI.merge-frequency"), null);
		triggerPicker.doHighlighted();
	}
	
	/**
	 * Accepts only a FrequencyPayload, then stores its type and entry and redraws the merge label.
	 */
	public void onMergePickerSelection(Event event) {
		if (!(event.getData() instanceof FrequencyPayload)) {
			throw new IllegalArgumentException(
					"Event data is not of type FrequencyPayload.");
		}
		FrequencyPayload fpl = (FrequencyPayload) event.getData();
		mergeScheduleFrequencyType = fpl.getFrequencyType();
		mergeScheduleCrontabEntry = fpl.getCrontabEntry();
		setMergeScheduleLabelDetails();
	}
	
}
