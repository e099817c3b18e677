/*
 * A ZK window that edits a policy's settings: its CDP, agent, disk safe, enabled flag, name,
 * description, and replication (DPP) and merge schedules. afterCompose wires components, fills the
 * CDP list and sets default schedules, so it must run before setSelectablePolicy, which loads an
 * existing policy into the fields. Choosing a CDP reloads the agents, and choosing an agent
 * reloads and sorts the disk safes. The binder is reloaded after each step. Schedule buttons open
 * picker dialogs, which report back through named callback events carrying a FrequencyPayload and
 * update the schedule fields and their labels. validate checks the name, the disk safe and the
 * replication frequency limit.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.pickers.PolicyReplicationPicker;
import com.dalralin.control.web.pickers.TriggerPicker;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.control.web.session.SessionUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Textbox;

public class PolicySettingsWindow extends GenericAbstractWindow implements
		AfterCompose {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(PolicySettingsWindow.class);
	protected static final Logger debug = Logger
			.getLogger(PolicySettingsWindow.class);

	static final long serialVersionUID = 1L;
	/**
	 * Created in afterCompose. Every later loadAll call depends on it.
	 */
	protected AnnotateDataBinder binder;
	protected CDP cdp;
	protected Combobox cdps;
	/**
	 * The combobox models are live binding lists: the binder re-reads them after clear and addAll.
	 */
	protected ListModelList<CDP> cdpsModel = new BindingListModelList<>(
			new ArrayList<CDP>(), true);

	private Checkbox enabled;
	private Textbox name;
	private Textbox description;

	protected Agent agent;
	protected Combobox agents;
	protected ListModelList<Agent> agentsModel = new BindingListModelList<>(
			new ArrayList<Agent>(), true);

	protected DiskSafe diskSafe;
	protected Combobox diskSafes;
	protected ListModelList<DiskSafe> diskSafesModel = new BindingListModelList<>(
			new ArrayList<DiskSafe>(), true);

	/**
	 * The policy being edited, kept for reference once its values have been copied into the
	 * window's own fields.
	 */
	protected Controller.SelectablePolicy selectablePolicy;

	// DPP Scheduling variables
	protected Button setDPPScheduleButton;
	protected Button setMergeScheduleButton;
	protected Label dppScheduleLabel;
	protected Label mergeScheduleLabel;

	/**
	 * Current replication schedule. It defaults to hourly in afterCompose, and the getter falls
	 * back to NOW when it is null.
	 */
	protected FrequencyType dppScheduleFrequencyType;
	protected CrontabEntry dppScheduleCrontabEntry;

	protected FrequencyType mergeScheduleFrequencyType;
	protected CrontabEntry mergeScheduleCrontabEntry;

	protected Agent.AgentOSType agentOSType;

	/**
	 * Startup order matters. Wiring must come before the binder and the model fill, and the
	 * schedule labels need both the wired Label components and the default schedules set first.
	 */
	public void afterCompose() {
		// Initially Compose the page.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		binder = new AnnotateDataBinder(this);

		// Only CDPs the current user owns that are enabled and OK in the cache are offered.
		cdpsModel.addAll(getAllAvailableCDPs());

		binder.loadAll();

		// by default use hourly replication and daily merge
		try {
			dppScheduleFrequencyType = FrequencyType.HOURLY;
			// The crontab strings are constants, so a ParseException here is treated as a
			// programming error and rethrown unchecked.
			dppScheduleCrontabEntry = new CrontabEntry("0 0 * ? * ? *");

			mergeScheduleFrequencyType = FrequencyType.DAILY;
			mergeScheduleCrontabEntry = new CrontabEntry("0 0 0 ? * ? *");

		} catch (ParseException e) {
			throw new IllegalStateException("Failed to parse crontab entry");
		}

		setDPPScheduleLabelDetails();
		setMergeScheduleLabelDetails();
	}

	public Controller.SelectablePolicy getSelectablePolicy() {
		return selectablePolicy;
	}

	/**
	 * Expects afterCompose to have run, and expects one call per window. The agent and disk safe
	 * models are appended to without being cleared first.
	 */
	public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy) {
		this.selectablePolicy = selectablePolicy;
		setCdp(selectablePolicy.getCdp());
		enabled.setChecked(selectablePolicy.getEnabled());
		name.setText(selectablePolicy.getName());
		description.setText(selectablePolicy.getDescription());
		// The agent and disk safe are set before their models are filled, so the selection loops
		// in setAgent and setDiskSafe find nothing here. The onAfterRender handlers select the
		// matching items later.
		setAgent(selectablePolicy.getAgent());
		setDiskSafe(selectablePolicy.getDiskSafe());
		agentsModel.addAll(AgentFacade.getAgentsForUserForCDP(SessionUtil.getCurrentUser(), cdp));
		// Sort the diskSafes
		diskSafesModel.addAll(DiskSafeFacade.getDiskSafesForAgent(agent));
		diskSafesModel.sort(DISK_SAFE_NAME_ASC_COMP, true);

		dppScheduleFrequencyType = selectablePolicy
				.getDPPScheduleFrequencyType();
		dppScheduleCrontabEntry = selectablePolicy
				.getDPPScheduleCrontabEntry();
		setDPPScheduleLabelDetails();

		mergeScheduleFrequencyType = selectablePolicy
				.getMergeScheduleFrequencyType();
		mergeScheduleCrontabEntry = selectablePolicy
				.getMergeScheduleCrontabEntry();
		setMergeScheduleLabelDetails();
		agentOSType = selectablePolicy.getAgentOSType();
		binder.loadAll();
	}

	/**
	 * Runs after the combobox renders and selects the item equal to the current CDP. The loop does
	 * not stop at a match, so if equal items repeat, the last one stays selected.
	 */
	public void onAfterRender$cdps(Event event) {
		if (cdp != null) {
			for (int i = 0; i < cdps.getModel().getSize(); i++) {
				if (cdp.equals(cdps.getModel().getElementAt(i))) {
					cdps.setSelectedIndex(i);
				}
			}
		}
	}

	/**
	 * A nested scan over the user's CDPs and every cache entry. A CDP is added when any cache
	 * entry with its id is enabled with status OK. The contains check stops one CDP being added
	 * twice when several cache entries share its id.
	 */
	public List<CDP> getAllAvailableCDPs() {
		List<CDP> availableCdps = new ArrayList<>();
		for (CDP cdp : CDPFacade.getByUser(SessionUtil.getCurrentUser())) {
			for (CDPCachePOJO cache : CDPCache.readAll()) {
				if (cache.getId().equals(cdp.getId())) {
					if (cache.isEnabled() && Status.OK.equals(cache.getStatus())) {
						if (!availableCdps.contains(cdp)) {
							availableCdps.add(cdp);
						}
					}
				}
			}
		}
		return availableCdps;
	}

	public CDP getCdp() {
		return cdp;
	}

	public void setCdp(CDP cdp) {
		this.cdp = cdp;
	}

	public ListModel<CDP> getCdpsModel() {
		return cdpsModel;
	}

	public List<CDP> getCdps() {
		return cdpsModel.getInnerList();
	}

	/**
	 * Items with a null value are ignored. Otherwise the agent list is rebuilt for the chosen CDP.
	 * The current agent and disk safe fields are left as they were.
	 */
	public void onSelect$cdps(Event event) {
		if (cdps.getSelectedItem().getValue() == null) {
			return;
		}
		cdp = (CDP) cdps.getSelectedItem().getValue();
		agentsModel.clear();
		agentsModel.addAll(AgentFacade.getAgentsForUserForCDP(SessionUtil.getCurrentUser(), cdp));

		binder.loadAll();
	}

	public boolean getEnabled() {
		return enabled.isChecked();
	}

	/**
	 * Returns the trimmed text, so a name of only spaces reads as empty, matching the check in
	 * validate.
	 */
	public String getName() {
		return name.getText().trim();
	}

	public void setName(String value) {
		name.setText(value);
	}

	public String getDescription() {
		return description.getText().trim();
	}

	public void setDescription(String value) {
		description.setText(value);
	}

	public void onAfterRender$agents(Event event) {
		if (agent != null) {
			for (int i = 0; i < agents.getModel().getSize(); i++) {
				if (agent.equals(agents.getModel().getElementAt(i))) {
					agents.setSelectedIndex(i);
				}
			}
		}
	}

	public ListModel<Agent> getAgentsModel() {
		return agentsModel;
	}

	public List<Agent> getAgents() {
		return agentsModel.getInnerList();
	}

	/**
	 * Selecting an agent records its OS type, then replaces the disk safe choices with that
	 * agent's disk safes, sorted by name.
	 */
	public void onSelect$agents(Event event) {
		if (agents.getSelectedItem().getValue() == null) {
			return;
		}
		agent = (Agent) agents.getSelectedItem().getValue();

		// Set the agent's OS Type
		setAgentOSType(Agent.AgentOSType.values()[agent.getAgentOSType()
				.ordinal()]);

		// Reload the diskSafes of the selected agent
		diskSafesModel.clear();
		diskSafesModel.addAll(DiskSafeFacade.getDiskSafesForAgent(agent));

		// Sort the diskSafes
		diskSafesModel.sort(DISK_SAFE_NAME_ASC_COMP, true);

		// Load all the elements.
		binder.loadAll();
	}

	public Agent getAgent() {
		return agent;
	}

	/**
	 * Selection succeeds only if the agents model already holds an equal agent. If not, only the
	 * field is updated.
	 */
	public void setAgent(Agent agent) {
		this.agent = agent;
		// Force the selected agents as the one we passed in.
		if (agent != null) {
			for (int i = 0; i < agents.getModel().getSize(); i++) {
				if (agent.equals(agents.getModel().getElementAt(i))) {
					agents.setSelectedIndex(i);
				}
			}
		}
	}

	public ListModel<DiskSafe> getDiskSafesModel() {
		return diskSafesModel;
	}

	public void onAfterRender$diskSafes(Event event) {
		if (diskSafe != null) {
			for (int i = 0; i < diskSafes.getModel().getSize(); i++) {
				if (diskSafe.equals(diskSafes.getModel().getElementAt(i))) {
					diskSafes.setSelectedIndex(i);
				}
			}
		}
	}

	public List<DiskSafe> getDiskSafes() {
		return diskSafesModel.getInnerList();
	}

	public void onSelect$diskSafes(Event event) {
		if (diskSafes.getSelectedItem().getValue() == null) {
			return;
		}
		diskSafe = (DiskSafe) diskSafes.getSelectedItem().getValue();
	}

	public DiskSafe getDiskSafe() {
		return diskSafe;
	}

	/**
	 * A change to a disk safe with a real value validates the whole form first. If validation
	 * throws, the onDoDisableTabs event is not posted. Otherwise it goes to the root component
	 * with the chosen disk safe as data.
	 */
	public void onChange$diskSafes(Event event) {
		if (diskSafes.getSelectedItem().getValue() == null) {
			return;
		}
		validate();
		Events.postEvent("onDoDisableTabs", (getRoot() != null) ? getRoot() : null, getSelectedDiskSafe());
	}

	public void setDiskSafe(DiskSafe diskSafe) {
		this.diskSafe = diskSafe;
		// Force the selected disk safe as the one we passed in.
		if (diskSafe != null) {
			for (int i = 0; i < diskSafes.getModel().getSize(); i++) {
				if (diskSafe.equals(diskSafes.getModel().getElementAt(i))) {
					diskSafes.setSelectedIndex(i);
				}
			}
		}
	}

	/**
	 * Reads the combobox directly instead of the diskSafe field, and returns null when nothing is
	 * selected.
	 */
	public DiskSafe getSelectedDiskSafe() {
		if (diskSafes.getSelectedItem() == null) {
			return null;
		}
		DiskSafe pointer = (DiskSafe) diskSafes.getSelectedItem().getValue();
		return pointer == null ? null : pointer;
	}

	/**
	 * Validates the policy settings. The following checks are made:
	 * 
	 * 1.) The policy name must not be empty.
	 * 
	 * 2.) A disk safe must be selected.
	 * 
	 * 3.) If the selected replication schedule runs more often than the
	 * replication limit of the disk safe, throw an exception.
	 */
	public void validate() {
		List<WrongValueException> wves = new ArrayList<>();

		if (name.getText().trim().length() == 0) {
			throw new WrongValueException(name, ELFunctions
					.getMessage("Labels.UI.policy-name-cannnot-be-empty"));
		}

		// The diskSafe field is overwritten with the combobox selection, so a later read of the
		// field matches what was validated.
		this.diskSafe = getSelectedDiskSafe();

		// Validate a disk safe is selected.
		if (this.diskSafe == null) {
			throw new WrongValueException(
					diskSafes,
					ELFunctions
							.getMessage("Messages.UI.disksafe-name-cannot-be-empty"));
		}

		// If the selected replication runs more often than the replication
		// limit, throw an exception
		if (!getDPPScheduleFrequencyType().equals(FrequencyType.NOW)) {
			FrequencyLimit scheduleLimit = FrequencyLimit
					.frequencytypeToFrequencyLimit(getDPPScheduleFrequencyType());
			if (scheduleLimit.compareTo(this.diskSafe.getReplicationLimit()) < 0) {
				throw new WrongValueException(
						setDPPScheduleButton,
						ELFunctions
								.getMessageWithParams(
										"Messages.UI.replication-schedule-cannot-be-more-than",
										this.diskSafe.getRecoveryPointLimit()));
			}
		}

		if (!wves.isEmpty()) {
			throw new WrongValuesException(
					wves.toArray(new WrongValueException[wves.size()]));
		}
	}

	// Getters and setters for FrequencyType(s) and CrontabEntry(s)
	public FrequencyType getDPPScheduleFrequencyType() {
		// default to NOW
		if (dppScheduleFrequencyType == null) {
			dppScheduleFrequencyType = FrequencyType.NOW;
		}
		return dppScheduleFrequencyType;
	}

	public void setDPPScheduleFrequencyType(FrequencyType frequencyType) {
		dppScheduleFrequencyType = frequencyType;
	}

	public CrontabEntry getDPPScheduleCrontabEntry() {
		// default to now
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
		// default to NOW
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
	 * Reads the fields directly, not through the defaulting getters. The false flag marks this as
	 * the replication label, and the merge label passes true.
	 */
	private void setDPPScheduleLabelDetails() {
		dppScheduleLabel.setValue(FrequencyDetailLabelConverter
				.getFrequencyLabel(dppScheduleFrequencyType,
						dppScheduleCrontabEntry, false));
	}

	private void setMergeScheduleLabelDetails() {
		mergeScheduleLabel.setValue(FrequencyDetailLabelConverter
				.getFrequencyLabel(mergeScheduleFrequencyType,
						mergeScheduleCrontabEntry, true));
	}

	/**
	 * Opens a dialog to set the replication trigger on the policy.
	 */
	public void onClick$setDPPScheduleButton(Event event) {
		// With no disk safe selected, validateDiskSafe throws, so the picker is never opened.
		if (getSelectedDiskSafe() == null) {
			validateDiskSafe();
		}
		// Opens a new page with selectable triggers in it.
		PolicyReplicationPicker policyReplicationPicker = (PolicyReplicationPicker) Executions
				.createComponents("/Pickers/policy-replication-picker.zul",
						this, null);
		FrequencyPayload fpl = new FrequencyPayload(dppScheduleFrequencyType,
				dppScheduleCrontabEntry);
		List<Trigger> triggers = Controller.getDPPScheduleTriggers(fpl);
		// set callback event
		policyReplicationPicker.setCallbackEvent("onDPPPickerSelection");
		policyReplicationPicker.setTriggers(triggers);

		// Select the trigger matching the current type, or a default if none is set.
		if (dppScheduleFrequencyType != null) {
			for (Trigger trigger : triggers) {
				if (trigger.getType().equals(dppScheduleFrequencyType)) {
					policyReplicationPicker.setSelectedTrigger(trigger);
					break;
				}
			}
		} else {
			policyReplicationPicker.setSelectedTrigger(triggers.get(2));// set
																		// default
		}
		policyReplicationPicker.setTriggerCaption(ELFunctions
				.getLabel("Labels.UI.edit-replication-schedule"), ELFunctions
				.getImageURL("calendar", "medium"));
		policyReplicationPicker.setTriggerType(
				ELFunctions.getLabel("Labels.UI.replication-frequency"), null);
		// When the disk safe has a volume, the picker gets whichever of the two replication limits
		// has the higher ordinal. For example, ordinals 1 (disk safe) and 3 (volume) give the
		// volume's limit.
		if (diskSafe.getVolume() != null) {
			// take the greater of the volume/disksafe
			policyReplicationPicker
					.setFrequencyLimit(diskSafe.getReplicationLimit()
							.ordinal() < diskSafe.getVolume()
							.getReplicationLimit().ordinal() ? diskSafe
							.getVolume().getReplicationLimit() : diskSafe
							.getReplicationLimit());
		} else {
			policyReplicationPicker.setFrequencyLimit(diskSafe
					.getReplicationLimit());
		}
		policyReplicationPicker.doHighlighted();
	}

	/**
	 * Throws a wrong value exception unless a disk safe with a path is selected.
	 */
	private void validateDiskSafe() {
		Comboitem comboitem = diskSafes.getSelectedItem();
		if (comboitem == null) {
			throw new WrongValueException(diskSafes,
					ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
		}
		DiskSafe value = (DiskSafe) comboitem.getValue();
		if (value == null || value.getPath() == null) {
			throw new WrongValueException(diskSafes,
					ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
		}
	}

	/**
	 * Callback posted by the replication picker. Data other than a FrequencyPayload is rejected
	 * before any field changes.
	 */
	public void onDPPPickerSelection(Event event) {
		if (event.getData() instanceof FrequencyPayload) {
			FrequencyPayload fpl = (FrequencyPayload) event.getData();

			dppScheduleFrequencyType = fpl.getFrequencyType();
			dppScheduleCrontabEntry = fpl.getCrontabEntry();

			setDPPScheduleLabelDetails();
		} else {
			throw new IllegalArgumentException(
					"Event data is not of type FrequencyPayload.");
		}
	}

	/**
	 * Opens a dialog to set the merge trigger on the policy.
	 */
	public void onClick$setMergeScheduleButton(Event event) {
		// Unlike the replication picker, this one uses the generic triggers page, sets no
		// frequency limit and does not require a selected disk safe.
		TriggerPicker triggerPicker = (TriggerPicker) Executions
				.createComponents("/Pickers/triggers.zul", this, null);

		FrequencyPayload fpl = new FrequencyPayload(mergeScheduleFrequencyType,
				mergeScheduleCrontabEntry);

		List<Trigger> triggers = Controller.getMergeScheduleTriggers(fpl);
		// set callback event
		triggerPicker.setCallbackEvent("onMergePickerSelection");
		triggerPicker.setTriggers(triggers);

		// Select the trigger matching the current type, or the first one if none is set.
		if (mergeScheduleFrequencyType != null) {
			for (Trigger trigger : triggers) {
				if (trigger.getType().equals(mergeScheduleFrequencyType)) {
					triggerPicker.setSelectedTrigger(trigger);
					break;
				}
			}
		} else {
			// With no merge type set, the first trigger is preselected.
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
	 * On bad data the exception is thrown before the label refresh, so the label keeps the
	 * previous schedule.
	 */
	public void onMergePickerSelection(Event event) {
		if (event.getData() instanceof FrequencyPayload) {
			FrequencyPayload fpl = (FrequencyPayload) event.getData();

			mergeScheduleFrequencyType = fpl.getFrequencyType();
			mergeScheduleCrontabEntry = fpl.getCrontabEntry();
		} else {
			throw new IllegalArgumentException(
					"Event data is not of type FrequencyPayload.");
		}

		setMergeScheduleLabelDetails();

	}

	public Agent.AgentOSType getAgentOSType() {
		return agentOSType;
	}

	public void setAgentOSType(Agent.AgentOSType agentOSType) {
		this.agentOSType = agentOSType;
	}

	// Comparators
	public static final Comparator<DiskSafe> DISK_SAFE_NAME_ASC_COMP = new Comparator<DiskSafe>() {
		@Override
		public int compare(DiskSafe o1, DiskSafe o2) {
			if (o1 == null || o2 == null)
				throw new NullPointerException();
			return new CompareToBuilder()
					.append(StringUtils.lowerCase(o1.getName()),
							StringUtils.lowerCase(o2.getName()))
					.toComparison();
		}

	};

}
