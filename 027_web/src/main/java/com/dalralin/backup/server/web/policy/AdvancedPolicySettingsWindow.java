/*
 * ZK window that edits a backup policy's advanced options: snapshot and checksum checkboxes, a
 * backing file location, three schedules and a wait before the final screenshot. afterCompose
 * binds the component fields by name and sets default schedules; setSelectablePolicy then copies a
 * policy's values into the widgets, and the public getters read the widgets back. Each schedule
 * (merge, disk safe verification, VM verification) is a frequency type plus crontab entry pair. A
 * button opens a picker whose callback event stores the chosen pair and refreshes the matching
 * label. afterCompose must run before any setter, because the setters dereference the bound
 * components.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.pickers.PolicyReplicationPicker;
import com.dalralin.backup.server.web.pickers.TriggerPicker;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;

public class AdvancedPolicySettingsWindow  extends GenericAbstractWindow implements AfterCompose {
	
 	static final long serialVersionUID = 1L;


	public static final Integer MAX_RECOVERY_POINT_LIMIT = 10000;
	
	/**
	 * Holds the policy most recently passed to setSelectablePolicy, or null until one is given.
	 */
	protected Controller.SelectablePolicy selectablePolicy; 
	
	/**
	 * Raw OS type as last passed to setAgentOSType, which may be null; the visibility logic there
	 * uses UNKNOWN for null.
	 */
	private Agent.AgentOSType agentOSType;
	private Checkbox forceMD5;
	private Checkbox skipAllVSSWriters;
	private Checkbox excludeKnownDiskSafes;

	private Checkbox verifyChecksums;
	private Checkbox useBackingFile;
	private Textbox backingFileLocation;
	private Checkbox multiVolumeSnapshot;
	private Checkbox excludeVirtuozzoRoots;
	/**
	 * Holds minutes; the screenshot getter and setter convert to and from milliseconds.
	 */
	private Intbox timeToWaitForFinalScreenshot;

	/**
	 * Rows shown or hidden by setAgentOSType according to the agent's OS and the build.
	 */
	private Row skipAllVSSWritersRow;
	private Row backingFileRow;
	private Row multiVolumeSnapshotRow;
	private Row performVmVerificationRow;
	
	protected Button setMergeScheduleButton;
	protected Label mergeScheduleLabel;
	/**
	 * Each schedule is kept as a frequency type plus crontab entry pair, shared by the label
	 * helpers, the picker handlers and the getters.
	 */
	protected FrequencyType mergeScheduleFrequencyType;
	protected CrontabEntry mergeScheduleCrontabEntry;

	protected Label verifyDiskSafeScheduleLabel;
	protected FrequencyType verificationScheduleFrequencyType;
	protected CrontabEntry verificationScheduleCrontabEntry;

	protected Label vmVerificationScheduleLabel;
	protected FrequencyType vmVerificationScheduleFrequencyType;
	protected CrontabEntry vmVerificationScheduleCrontabEntry;
	
	
	

	@Override
	public void afterCompose() {
		// Binds each field to the child component with the same id and routes forwarded events;
		// every later label and checkbox call depends on this having run.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// Default schedules apply until setSelectablePolicy loads a policy's own values.
		mergeScheduleFrequencyType = PolicyFacade.DEFAULT_MERGE_FREQUENCY_TYPE;
		mergeScheduleCrontabEntry = PolicyFacade.DEFAULT_MERGE_CRONTAB_ENTRY;
		
		setMergeScheduleLabelDetails();

		// Gateway appliances get their own disk safe verification defaults, and the VM
		// verification block below makes the same choice.
		if(LicenseFacade.make().isGatewayAppliance()) {
			verificationScheduleFrequencyType = PolicyFacade.DEFAULT_GATEWAY_DISKSAFE_VERIFICATION_SCHEDULE_TYPE;
			verificationScheduleCrontabEntry = PolicyFacade.DEFAULT_GATEWAY_DISKSAFE_VERIFICATION_CRONTAB_ENTRY;
		} else {
			verificationScheduleFrequencyType = PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE;
			verificationScheduleCrontabEntry = PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY;
		}
		
		setVerifyDiskSafeScheduleLabelDetails();

		if(LicenseFacade.make().isGatewayAppliance()) {
			vmVerificationScheduleFrequencyType = PolicyFacade.DEFAULT_GATEWAY_VM_VERIFICATION_SCHEDULE_TYPE;
			vmVerificationScheduleCrontabEntry = PolicyFacade.DEFAULT_GATEWAY_VM_VERIFICATION_CRONTAB_ENTRY;
		} else {
			vmVerificationScheduleFrequencyType = PolicyFacade.DEFAULT_VM_VERIFICATION_SCHEDULE_TYPE;
			vmVerificationScheduleCrontabEntry = PolicyFacade.DEFAULT_VM_VERIFICATION_CRONTAB_ENTRY;
		}
		
		setVmVerificationScheduleLabelDetails();
	}
	
	
	public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy) {
		this.selectablePolicy = selectablePolicy;
		// A null policy stores null and leaves the widgets with their defaults. A non-null policy
		// must have an agent, because getAgent() is dereferenced.
		if(selectablePolicy != null) {
			this.setForceMD5(selectablePolicy.getForceMD5());
			this.setSkipAllVSSWriters(selectablePolicy.getSkipAllVSSWriters());
			this.setVerifyChecksums(selectablePolicy.getVerifyChecksums());
			this.setBackingFileLocation(selectablePolicy.getBackingFileLocation());
			this.setMultiVolumeSnapshot(selectablePolicy.getMultiVolumeSnapshot());
			this.setExcludeVirtuozzoRoots(selectablePolicy.getExcludeVirtuozzoRoots());
			// Runs after setBackingFileLocation, so the backing file row's visibility reflects the
			// location just loaded.
			this.setAgentOSType(selectablePolicy.getAgent().getAgentOSType());
			this.setMergeScheduleFrequencyType(selectablePolicy.getMergeScheduleFrequencyType());
			this.setMergeScheduleCrontabEntry(selectablePolicy.getMergeScheduleCrontabEntry());
			// Each label is refreshed right after its type and entry are set, so it never shows a
			// stale schedule.
			setMergeScheduleLabelDetails();
			this.setVerificationScheduleFrequencyType(selectablePolicy.getVerificationScheduleFrequencyType());
			this.setVerificationScheduleCrontabEntry(selectablePolicy.getVerificationScheduleCrontabEntry());
			setVerifyDiskSafeScheduleLabelDetails();
			this.setVmVerificationScheduleFrequencyType(selectablePolicy.getVmVerificationScheduleFrequencyType());
			this.setVmVerificationScheduleCrontabEntry(selectablePolicy.getVmVerificationScheduleCrontabEntry());
			setVmVerificationScheduleLabelDetails();
			this.setTimeToWaitBeforeFinalScreenshot(selectablePolicy.getTimeToWaitBeforeFinalScreenshot());
		}
	}
	
	public void setAgentOSType(Agent.AgentOSType agentOSType) {
		this.agentOSType = agentOSType;
		if(agentOSType == null) {
			// Only the local parameter is replaced; the field keeps the null.
			agentOSType = Agent.AgentOSType.UNKNOWN;
		}

		boolean isWindows = Agent.AgentOSType.WINDOWS.equals(agentOSType);
		
		this.skipAllVSSWritersRow.setVisible(isWindows);
		
		boolean isLinux = Agent.AgentOSType.LINUX.equals(agentOSType);
		// Windows hides the backing file row unless a location is already set. Example: WINDOWS
		// with location "" hides it; LINUX or UNKNOWN always shows it.
		this.backingFileRow.setVisible(!isWindows || (getBackingFileLocation() != null && (!getBackingFileLocation().isEmpty())));
		// The multi-volume snapshot row is hidden only for Linux agents, so UNKNOWN still shows
		// it.
		this.multiVolumeSnapshotRow.setVisible(!isLinux);
	
		
		// The VM verification row is only shown on SSBM builds
		performVmVerificationRow.setVisible(LicenseFacade.make().isSSBMBuild());
	}
	
	/**
	 * Whether all VSS writers are skipped when creating a snapshot.
	 */
	public Boolean getSkipAllVSSWriters() {
		// The checkbox's boolean is autoboxed, so this never returns null.
		return this.skipAllVSSWriters.isChecked();
	}

	public void setSkipAllVSSWriters(boolean enabled) {
		this.skipAllVSSWriters.setChecked(enabled);
	}

	/*
	 * The following two get and set whether checksums are verified.
	 */
	public Boolean getVerifyChecksums() {
		return this.verifyChecksums.isChecked();
	}
	
	public void setVerifyChecksums(boolean enabled) {
		this.verifyChecksums.setChecked(enabled);
	}

	public Boolean getForceMD5() {
		return this.forceMD5.isChecked();
	}
	
	public void setForceMD5(boolean enabled) {
		this.forceMD5.setChecked(enabled);
	}

	/*
	 * This is used to turn on the feature which excludes all known volumes that are DiskSafeVolumes on the agent.
	 */
	public Boolean getExcludeKnownDiskSafes() {
		return this.excludeKnownDiskSafes.isChecked();
	}
	
	public void setExcludeKnownDiskSafes(boolean enabled) {
		// Guarded so the call does nothing when no checkbox with this id was bound.
		if(excludeKnownDiskSafes != null) {
			this.excludeKnownDiskSafes.setChecked(enabled);
		}
	}
	
	public Boolean getUseBackingFile() {
		return this.useBackingFile.isChecked();
	}

	public void setUseBackingFile(boolean useBackingFile) {
		this.useBackingFile.setChecked(useBackingFile);
	}

	public String getBackingFileLocation() {
		// Returns null when the text box was not bound, which callers treat the same as an empty
		// location.
		if(this.backingFileLocation == null) {
			return null;
		}
		return this.backingFileLocation.getValue();
	}
	
	public void setBackingFileLocation(String backingFileLocation) {
		// A non-null value, even "", fills and enables the text box and ticks useBackingFile. Null
		// leaves both components unchanged and does not untick the box.
		if(backingFileLocation != null) {
			this.backingFileLocation.setValue(backingFileLocation);
			this.backingFileLocation.setDisabled(false);
			this.useBackingFile.setChecked(true);
		}
	}
	
	public Boolean getMultiVolumeSnapshot() {
		return this.multiVolumeSnapshot.isChecked();
	}
	
	public void setMultiVolumeSnapshot(Boolean multiVolumeSnapshot) {
		// setChecked takes a primitive, so the Boolean is unboxed and must not be null.
		this.multiVolumeSnapshot.setChecked(multiVolumeSnapshot);
	}
	
	public Boolean getExcludeVirtuozzoRoots() {
		return this.excludeVirtuozzoRoots.isChecked();
	}
	
	public void setExcludeVirtuozzoRoots(Boolean excludeVirtuozzoRoots) {
		this.excludeVirtuozzoRoots.setChecked(excludeVirtuozzoRoots);
	}
	
	public FrequencyType getMergeScheduleFrequencyType() {
		// Lazily falls back to DAILY and stores it, so later reads and the label helpers see the
		// same value.
		if (mergeScheduleFrequencyType == null) {
			mergeScheduleFrequencyType = FrequencyType.DAILY;
		}
		return mergeScheduleFrequencyType;
	}


	public void setMergeScheduleFrequencyType(FrequencyType frequencyType) {
		this.mergeScheduleFrequencyType = frequencyType;
	}
	
	
	public CrontabEntry getMergeScheduleCrontabEntry() {
		if (mergeScheduleCrontabEntry == null) {
			try {
				// Builds a fixed default entry once and caches it in the field.
				mergeScheduleCrontabEntry = new CrontabEntry("0 0 0 ? * ? *");
			} catch (ParseException ex) {
				// The literal is constant, so a ParseException is wrapped as an unchecked
				// IllegalStateException rather than being declared.
				throw new IllegalStateException("Failed to parse merge crontab entry.");
			}
		}
		return mergeScheduleCrontabEntry;
	}


	public void setMergeScheduleCrontabEntry(CrontabEntry crontabEntry) {
		this.mergeScheduleCrontabEntry = crontabEntry;
	}
	
	public CrontabEntry getVerificationScheduleCrontabEntry() {
		if (verificationScheduleCrontabEntry == null) {
			// The fallback is always the non-gateway disk safe default, whatever afterCompose
			// chose.
			verificationScheduleCrontabEntry = PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY;
		}
		return verificationScheduleCrontabEntry;
	}


	public void setVerificationScheduleCrontabEntry(CrontabEntry verificationScheduleCrontabEntry) {
		this.verificationScheduleCrontabEntry = verificationScheduleCrontabEntry;
	}

	public FrequencyType getVerificationScheduleFrequencyType() {
		if (verificationScheduleFrequencyType == null) {
			verificationScheduleFrequencyType =  PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE;
		}
		return verificationScheduleFrequencyType;
	}


	public void setVerificationScheduleFrequencyType(
			FrequencyType frequencyType) {
		this.verificationScheduleFrequencyType = frequencyType;
	}

	public FrequencyType getVmVerificationScheduleFrequencyType() {
		if (vmVerificationScheduleFrequencyType == null) {
			// With no value set, SSBM builds use the VM verification default and other builds use
			// NOW; the result is cached in the field.
			if(LicenseFacade.make().isSSBMBuild()) {
				vmVerificationScheduleFrequencyType = PolicyFacade. DEFAULT_VM_VERIFICATION_SCHEDULE_TYPE;
			} else {
				vmVerificationScheduleFrequencyType = FrequencyType.NOW; // Non-SSBM builds default to NOW.
			}
		}
		return vmVerificationScheduleFrequencyType;
	}


	public void setVmVerificationScheduleFrequencyType(
			FrequencyType frequencyType) {
		this.vmVerificationScheduleFrequencyType = frequencyType;
	}
	
	
	public CrontabEntry getVmVerificationScheduleCrontabEntry() {
		if (vmVerificationScheduleCrontabEntry == null) {
			// Mirrors the frequency getter: SSBM builds get the VM default entry and other builds
			// get the NOW entry.
			if(LicenseFacade.make().isSSBMBuild()) {
				vmVerificationScheduleCrontabEntry = PolicyFacade.DEFAULT_VM_VERIFICATION_CRONTAB_ENTRY;
			} else {
				vmVerificationScheduleCrontabEntry = CrontabEntry.NOW_CRONTAB_ENTRY; // Non-SSBM builds default to NOW.
			}
		}
		return vmVerificationScheduleCrontabEntry;
	}


	public void setVmVerificationScheduleCrontabEntry(CrontabEntry verificationScheduleCrontabEntry) {
		this.vmVerificationScheduleCrontabEntry = verificationScheduleCrontabEntry;
	}
	
	
	public void onInitRenderLater$skipAllVSSWritersRow(final Event evt) {
		// Reads the stored field directly instead of the UNKNOWN substitute that setAgentOSType
		// uses.
		skipAllVSSWritersRow.setVisible(this.agentOSType.equals(Agent.AgentOSType.WINDOWS));
	}
	
	/**
	 * Returns the total milli-seconds to wait before taking final screenshot
	 */
	public int getTimeToWaitBeforeFinalScreenshot() {
		// Converts minutes to milliseconds: 5 gives 300000. The int product stays in range only up
		// to 35791 minutes.
		return timeToWaitForFinalScreenshot.getValue() * (60 * 1000);
	}

	/**
	 * Sets the timeToWaitForFinalScreenshot component's value.
	 * @param timeToWaitForFinalScreenshot The amount of milli-seconds.
	 */
	public void setTimeToWaitBeforeFinalScreenshot(int timeToWaitForFinalScreenshot) {
		// Integer division truncates to whole minutes. Example: 90000 ms stores 1, which the
		// getter returns as 60000.
		this.timeToWaitForFinalScreenshot.setValue(timeToWaitForFinalScreenshot / (60 * 1000));
	}

	/**
	 * skipAllVSSWriters checkbox event listener.
	 *
	 * This method is used here to display some friendly advice
	 * in a pop-up window, describing best practices and recommendations.
	 */
	public void onCheck$skipAllVSSWriters(Event event) {
		// A handler reached through a forward gets a ForwardEvent, so it is unwrapped to the
		// original event first.
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		if (event instanceof CheckEvent) {
			// Only ticking the box shows the advice; unticking it does nothing.
			if (((CheckEvent) event).isChecked()) {
				onShowToolTip();
			}
		} else {
			throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
		}
	}

	public void onShowToolTip() {
		// An unset flag (null) counts as true, so the tip shows until the session holds false
		// under this key.
		final Boolean displayTip = (Boolean)SessionUtil.getUserData("vssWriterBestPracticesTip");

		if ((displayTip == null) || (displayTip)) {
			// Created with no parent, so the window stands on its own at page level.
			final ToolTipWindow vssWriterBestPracticesTip = (ToolTipWindow)
					Executions.createComponents("/Policy/volume-shadow-copy-writer-tip.zul", null, null);

			// Gives the tip window the same key that is read above, linking it to this session
			// flag.
			vssWriterBestPracticesTip.setUserDataKey("vssWriterBestPracticesTip");
			vssWriterBestPracticesTip.doHighlighted();
		}
	}
	
	private void setMergeScheduleLabelDetails() {
		// The label's own id is passed to the converter along with the schedule pair.
		mergeScheduleLabel.setValue(FrequencyDetailLabelConverter.getFrequencyLabel(this.mergeScheduleFrequencyType, this.mergeScheduleCrontabEntry, this.mergeScheduleLabel.getId()));
	}
	
	private void setVerifyDiskSafeScheduleLabelDetails() {
		verifyDiskSafeScheduleLabel.setValue(FrequencyDetailLabelConverter.getFrequencyLabel(this.verificationScheduleFrequencyType, this.verificationScheduleCrontabEntry, this.verifyDiskSafeScheduleLabel.getId()));
	}

	private void setVmVerificationScheduleLabelDetails() {
		vmVerificationScheduleLabel.setValue(FrequencyDetailLabelConverter.getFrequencyLabel(this.vmVerificationScheduleFrequencyType, this.vmVerificationScheduleCrontabEntry, this.vmVerificationScheduleLabel.getId()));
	}
	
	public void onClick$setMergeScheduleButton(Event event) {
		// The picker is created as a child of this window, so its callback event
		// ("onMergePickerSelection") reaches onMergePickerSelection below.
		TriggerPicker triggerPicker = (TriggerPicker)Executions.createComponents("/Pickers/triggers.zul", this, null);
		FrequencyPayload fpl = new FrequencyPayload(mergeScheduleFrequencyType, mergeScheduleCrontabEntry);
		
		List<Trigger> triggers = Controller.getMergeScheduleTriggers(fpl);
		
		triggerPicker.setCallbackEvent("onMergePickerSelection");
		triggerPicker.setTriggers(triggers);

		// Preselects the trigger whose type matches the current frequency. If none matches, no
		// selection is set; only a null type falls back to the first trigger.
		if (mergeScheduleFrequencyType != null) {
			for (Trigger trigger : triggers) {
				if (trigger.getType().equals(mergeScheduleFrequencyType)) {
					triggerPicker.setSelectedTrigger(trigger);
					break;
				}
			}
		} else {
			triggerPicker.setSelectedTrigger(triggers.get(0));
		}
		
		triggerPicker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-merge-schedule"));
		triggerPicker.setTriggerType(ELFunctions.getLabel("Labels.UI.merge-frequency"));
		
		triggerPicker.doHighlighted();
		 
	}
	
	public void onMergePickerSelection(Event event) {
		// Unlike the two verification callbacks, which silently ignore other data, the merge
		// callback throws.
		if (!(event.getData() instanceof FrequencyPayload)) {
			throw new IllegalArgumentException("Event data is not of type FrequencyPayload.");
		}

		FrequencyPayload fpl = (FrequencyPayload)event.getData();
		this.mergeScheduleFrequencyType = fpl.getFrequencyType();
		this.mergeScheduleCrontabEntry = fpl.getCrontabEntry();
		setMergeScheduleLabelDetails();
	}
	
	public void onClick$setVerificationScheduleButton(Event event) {
		// The selected disk safe comes from the enclosing CreateWindow, so this window must sit
		// inside one. The disk safe later sets the picker's frequency limit.
		CreateWindow createWindow = WebUtil.getParentByClass(this, CreateWindow.class);
		DiskSafePointer selectedDiskSafe = createWindow.getSelectedDiskSafe();
		PolicyReplicationPicker policyReplicationPicker = (PolicyReplicationPicker)Executions.createComponents("/Pickers/policy-replication-picker.zul", this, null);
		FrequencyPayload fpl = new FrequencyPayload(verificationScheduleFrequencyType, verificationScheduleCrontabEntry);

		List<Trigger> triggers = Controller.getVerificationScheduleTriggers(fpl);

		policyReplicationPicker.setCallbackEvent("onVerifyDiskSafePickerSelection");
		policyReplicationPicker.setTriggers(triggers);

		if (this.verificationScheduleFrequencyType != null) {
			for (Trigger trigger : triggers) {
				if (trigger.getType().equals(this.verificationScheduleFrequencyType)) {
					policyReplicationPicker.setSelectedTrigger(trigger);
					break;
				}
			}
		} else {
			// With no current type, the second trigger (index 1) is preselected, so the list must
			// hold at least two entries.
			policyReplicationPicker.setSelectedTrigger(triggers.get(1));
		}

		policyReplicationPicker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-verification-schedule"));
		policyReplicationPicker.setTriggerType(ELFunctions.getLabel("Labels.UI.verification-frequency"));
		// The disk safe's replication frequency limit is handed to the picker to bound the choices
		// offered.
		int replicationFrequencyLimit = DiskSafeFacade.make().getReplicationFrequencyLimit(selectedDiskSafe);
		policyReplicationPicker.setFrequencyLimit(replicationFrequencyLimit);
		policyReplicationPicker.doHighlighted();
	}

	public void onVerifyDiskSafePickerSelection(Event event) {
		if (!(event.getData() instanceof FrequencyPayload)) {
			// Data that is not a FrequencyPayload is ignored and leaves the current schedule
			// unchanged.
			return;
		}
		FrequencyPayload fpl = (FrequencyPayload)event.getData();
		this.verificationScheduleFrequencyType = fpl.getFrequencyType();
		this.verificationScheduleCrontabEntry = fpl.getCrontabEntry();
		setVerifyDiskSafeScheduleLabelDetails();
	}
	
	public void onClick$setVmVerificationScheduleButton(Event event) {
		TriggerPicker triggerPicker = (TriggerPicker)Executions.createComponents("/Pickers/triggers.zul", this, null);
		FrequencyPayload fpl = new FrequencyPayload(vmVerificationScheduleFrequencyType, vmVerificationScheduleCrontabEntry);
		
		// Uses the same TriggerPicker flow as the merge schedule but with the VM verification
		// trigger list and callback.
		List<Trigger> triggers = Controller.getVmVerificationScheduleTriggers(fpl);
		
		triggerPicker.setCallbackEvent("onVerifyVmVerificationPickerSelection");
		triggerPicker.setTriggers(triggers);

		if (vmVerificationScheduleFrequencyType != null) {
			for (Trigger trigger : triggers) {
				if (trigger.getType().equals(vmVerificationScheduleFrequencyType)) {
					triggerPicker.setSelectedTrigger(trigger);
					break;
				}
			}
		} else {
			// With no current type, the first trigger is preselected, as in the merge picker.
			triggerPicker.setSelectedTrigger(triggers.get(0));
		}
		
		triggerPicker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-vm-verification-schedule"));
		triggerPicker.setTriggerType(ELFunctions.getLabel("Labels.UI.vm-verification-schedule"));
		
		triggerPicker.doHighlighted();
		 
	}
	
	public void onVerifyVmVerificationPickerSelection(Event event) {
		// Data that is not a FrequencyPayload is ignored and leaves the VM schedule unchanged.
		if (!(event.getData() instanceof FrequencyPayload)) {
			return;
		}
		FrequencyPayload fpl = (FrequencyPayload)event.getData();
		this.vmVerificationScheduleFrequencyType = fpl.getFrequencyType();
		this.vmVerificationScheduleCrontabEntry = fpl.getCrontabEntry();
		setVmVerificationScheduleLabelDetails();
	}
	
	/**
	 * Checks that a backing file location is given when a backing file is used.
	 * @throws WrongValuesException
	 */
	public void validate() {
		final List<WrongValueException> exs = new ArrayList<>();

		// Clears any earlier error marker first, so a corrected field stops showing the old
		// message.
		Clients.clearWrongValue(this.backingFileLocation);
		// The location is trimmed before the check. Example: box ticked with "   " fails, while
		// box unticked with "" passes.
		if (this.useBackingFile.isChecked() && (this.getBackingFileLocation()== null || this.getBackingFileLocation().trim().isEmpty())) {
			exs.add(new WrongValueException(
					this.backingFileLocation,
					I18NUtil.getLocalizedMessage("Messages.UI.field_cannot_be_empty", new Object[0])
			));
		}

		if (!exs.isEmpty()) {
			// All collected errors are thrown together as one WrongValuesException; when none were
			// found, the method returns normally.
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

}
