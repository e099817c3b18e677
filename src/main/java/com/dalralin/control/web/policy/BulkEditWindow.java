package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.entity.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.pickers.triggers.DailyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.HourlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MonthlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.backup.server.web.pickers.triggers.WeeklyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.YearlyTrigger;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericSelectedObjectsWindow;
import com.dalralin.control.web.pickers.ArchiveSchedulePicker;
import com.dalralin.control.web.pickers.TriggerPicker;
import com.dalralin.control.web.policy.Controller.SelectablePolicy;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;

/**
 * Bulk-edit dialog for the selected policies (/Policy/bulk-edit.zul). Each setting has its own
 * checkbox, and the list window applies only the checked ones, reading the checkboxes and the
 * values here. Submit posts "onBulkEdit" with the selected policies to the list window.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class BulkEditWindow extends GenericSelectedObjectsWindow<SelectablePolicy> {
	static final long serialVersionUID = 1L;
	// Max number of rows in the archive list, one for each archive type.
	protected static final Integer LIST_COUNT = 5;

	protected Button submitButton;

	protected Checkbox dppScheduleCheckbox;
	protected Button setDPPScheduleButton;
	protected FrequencyType dppScheduleFrequencyType;
	protected CrontabEntry dppScheduleCrontabEntry;

	protected Checkbox mergeScheduleCheckbox;
	protected Button setMergeScheduleButton;
	protected FrequencyType mergeScheduleFrequencyType;
	protected CrontabEntry mergeScheduleCrontabEntry;

	protected Checkbox rpLimitCheckbox;
	protected Intbox recoveryPointLimit;

	protected Checkbox forceFullBlockScanCheckbox;
	protected Combobox forceFullBlockScanCombobox;

	protected Checkbox archiveCheckbox;
	protected Combobox archiveCombobox;
	protected Button addArchiveScheduleButton;
	protected Grid archiveGrid;
	protected ListModelList<ArchiveScheduleInfo> archiveSchedulesListModel = new BindingListModelList(new ArrayList<ArchiveScheduleInfo>(), false);

	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		super.afterCompose();
		// Both comboboxes start on their first item, so the getters below never meet an empty
		// selection.
		forceFullBlockScanCombobox.setSelectedIndex(0);
		archiveCombobox.setSelectedIndex(0);
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public ListModelList<ArchiveScheduleInfo> getArchiveSchedulesModel() {
		return archiveSchedulesListModel;
	}

	public FrequencyType getDPPScheduleFrequencyType() {
		return dppScheduleFrequencyType;
	}

	public CrontabEntry getDPPScheduleCrontabEntry() {
		return dppScheduleCrontabEntry;
	}

	public FrequencyType getMergeScheduleFrequencyType() {
		return mergeScheduleFrequencyType;
	}

	public CrontabEntry getMergeScheduleCrontabEntry() {
		return mergeScheduleCrontabEntry;
	}

	public Integer getRecoveryPointLimit() {
		return recoveryPointLimit.getValue();
	}

	/**
	 * The archive combobox item value: 0 replaces all schedules, 1 replaces only the schedules of
	 * the listed types, -1 removes all schedules (and needs none listed).
	 */
	public Integer getArchiveSchedulesMode() {
		return Integer.valueOf((String) archiveCombobox.getSelectedItem().getValue());
	}

	public List<ArchiveScheduleInfo> getArchiveSchedules() {
		return archiveSchedulesListModel.getInnerList();
	}

	public Boolean getForceFullBlockScan() {
		return Boolean.valueOf((String) forceFullBlockScanCombobox.getSelectedItem().getValue());
	}

	public void onCheck$dppScheduleCheckbox(Event event) {
		setButtonStates();
	}

	public void onCheck$mergeScheduleCheckbox(Event event) {
		setButtonStates();
	}

	public void onCheck$rpLimitCheckbox(Event event) {
		setButtonStates();
	}

	public void onCheck$archiveCheckbox(Event event) {
		setButtonStates();
	}

	public void onSelect$archiveCombobox(Event event) {
		setButtonStates();
	}

	public void onCheck$forceFullBlockScanCheckbox(Event event) {
		setButtonStates();
	}

	/**
	 * Sends the selected policies to the list window, which validates this dialog first.
	 */
	@Override
	public void onClick$submitButton(Event event) {
		Events.postEvent("onBulkEdit", (getParent() != null) ? getParent() : this, objects);
	}

	/**
	 * Submit stays disabled until a setting is checked and complete: a schedule needs a picked
	 * frequency, an archive mode other than -1 needs at least one schedule.
	 */
	protected void setButtonStates() {
		boolean archiveSchedulesNeeded = archiveCheckbox.isChecked()
				&& !"-1".equals(archiveCombobox.getSelectedItem().getValue());
		boolean incomplete = (dppScheduleCheckbox.isChecked() && dppScheduleFrequencyType == null)
				|| (mergeScheduleCheckbox.isChecked() && mergeScheduleFrequencyType == null)
				|| (archiveSchedulesNeeded && archiveSchedulesListModel.isEmpty());
		boolean anyChecked = dppScheduleCheckbox.isChecked() || mergeScheduleCheckbox.isChecked()
				|| rpLimitCheckbox.isChecked() || forceFullBlockScanCheckbox.isChecked()
				|| archiveCheckbox.isChecked();
		submitButton.setDisabled(incomplete || !anyChecked);
		archiveGrid.setVisible(archiveSchedulesNeeded);
		addArchiveScheduleButton.setDisabled(archiveSchedulesListModel.size() == LIST_COUNT);
	}

	public void onClick$setDPPScheduleButton(Event event) {
		launchTriggerPicker(Controller.getDPPScheduleTriggers(new FrequencyPayload(dppScheduleFrequencyType, dppScheduleCrontabEntry)),
				dppScheduleFrequencyType, "onDPPPickerSelection", "Labels.UI.edit-replication-schedule", "Labels.UI.replication-frequency");
	}

	public void onDPPPickerSelection(Event event) {
		FrequencyPayload fpl = getPayload(event);
		dppScheduleFrequencyType = fpl.getFrequencyType();
		dppScheduleCrontabEntry = fpl.getCrontabEntry();
		setDPPScheduleButton.setImage(ELFunctions.getImageURL("enabled", "small"));
		setButtonStates();
	}

	public void onClick$setMergeScheduleButton(Event event) {
		launchTriggerPicker(Controller.getMergeScheduleTriggers(new FrequencyPayload(mergeScheduleFrequencyType, mergeScheduleCrontabEntry)),
				mergeScheduleFrequencyType, "onMergePickerSelection", "Labels.UI.edit-merge-schedule", "Labels.UI.merge-frequency");
	}

	public void onMergePickerSelection(Event event) {
		FrequencyPayload fpl = getPayload(event);
		mergeScheduleFrequencyType = fpl.getFrequencyType();
		mergeScheduleCrontabEntry = fpl.getCrontabEntry();
		setMergeScheduleButton.setImage(ELFunctions.getImageURL("enabled", "small"));
		setButtonStates();
	}

	/**
	 * The trigger of the current type is preselected, or the first one when none is set yet.
	 */
	protected void launchTriggerPicker(List<Trigger> triggers, FrequencyType current, String callbackEvent,
			String captionKey, String typeKey) {
		TriggerPicker triggerPicker = (TriggerPicker) Executions.createComponents("/Pickers/triggers.zul", this, null);
		triggerPicker.setCallbackEvent(callbackEvent);
		triggerPicker.setTriggers(triggers);
		if (current == null) {
			triggerPicker.setSelectedTrigger(triggers.get(0));
		} else {
			for (Trigger trigger : triggers) {
				if (trigger.getType().equals(current)) {
					triggerPicker.setSelectedTrigger(trigger);
					break;
				}
			}
		}
		triggerPicker.setTriggerCaption(ELFunctions.getLabel(captionKey), ELFunctions.getImageURL("calendar", "medium"));
		triggerPicker.setTriggerType(ELFunctions.getLabel(typeKey), null);
		triggerPicker.doHighlighted();
	}

	protected FrequencyPayload getPayload(Event event) {
		if (!(event.getData() instanceof FrequencyPayload)) {
			throw new IllegalArgumentException("Event data is not of type FrequencyPayload.");
		}
		return (FrequencyPayload) event.getData();
	}

	// The type being edited is always offered; any other type only if no listed schedule has it.
	private boolean checkType(FrequencyType ftl, FrequencyPayload fpl) {
		if (fpl.getFrequencyType().equals(ftl)) {
			return true;
		}
		for (ArchiveScheduleInfo asi : archiveSchedulesListModel) {
			if (asi.getArchiveType().equals(ArchiveScheduleInfo.convertFrequencyTypeToArchiveType(ftl))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Opens the archive schedule picker on asi, or on a new schedule (NOW, retention 10) when asi
	 * is null. The picker reports back through onArchiveSchedulePickerSelection.
	 */
	public void launchArchiveSchedulePicker(ArchiveScheduleInfo asi) {
		ArchiveSchedulePicker picker = (ArchiveSchedulePicker) Executions.createComponents("/Pickers/archive-schedule.zul", this, null);
		FrequencyPayload fpl;
		try {
			fpl = new FrequencyPayload(
					(asi != null) ? ArchiveScheduleInfo.convertArchiveTypeToFrequencyType(asi.getArchiveType()) : FrequencyType.NOW,
					(asi != null) ? asi.getCrontabEntry() : new CrontabEntry(FrequencyType.getNOWCrontabString()));
		} catch (ParseException ex) {
			throw new IllegalStateException("BulkEditWindow failed to parse crontab entry.");
		}
		List<Trigger> triggers = new ArrayList<Trigger>();
		if (checkType(FrequencyType.HOURLY, fpl))
			triggers.add(new HourlyTrigger(FrequencyType.HOURLY.equals(fpl.getFrequencyType()) ? fpl : null));
		if (checkType(FrequencyType.DAILY, fpl))
			triggers.add(new DailyTrigger(FrequencyType.DAILY.equals(fpl.getFrequencyType()) ? fpl : null));
		if (checkType(FrequencyType.WEEKLY, fpl))
			triggers.add(new WeeklyTrigger(FrequencyType.WEEKLY.equals(fpl.getFrequencyType()) ? fpl : null));
		if (checkType(FrequencyType.MONTHLY, fpl))
			triggers.add(new MonthlyTrigger(FrequencyType.MONTHLY.equals(fpl.getFrequencyType()) ? fpl : null));
		if (checkType(FrequencyType.YEARLY, fpl))
			triggers.add(new YearlyTrigger(FrequencyType.YEARLY.equals(fpl.getFrequencyType()) ? fpl : null));
		picker.setScheduleId((asi != null) ? asi.getId() : null);
		picker.setRetentionCount((asi != null) ? asi.getRetentionCount() : 10);
		picker.setReplicateDiskSafe((asi != null) ? asi.getReplicate() : false);
		picker.setCallbackEvent("onArchiveSchedulePickerSelection");
		picker.setTriggers(triggers);
		if (fpl.getFrequencyType().equals(FrequencyType.NOW)) {
			// The add button is disabled at LIST_COUNT schedules, so one type is still free here.
			picker.setSelectedTrigger(triggers.get(0));
		} else {
			for (Trigger trigger : triggers) {
				if (trigger.getType().equals(fpl.getFrequencyType())) {
					picker.setSelectedTrigger(trigger);
					break;
				}
			}
		}
		picker.setTriggerCaption(ELFunctions.getLabel("Labels.UI.edit-archive-schedule"), ELFunctions.getImageURL("calendar", "medium"));
		picker.setTriggerType(ELFunctions.getLabel("Labels.UI.archive-frequency"), null);
		picker.doHighlighted();
	}

	public void onClick$addArchiveScheduleButton(Event event) {
		launchArchiveSchedulePicker(null);
	}

	public void onClick$editArchiveSchedule(Event event) {
		launchArchiveSchedulePicker((ArchiveScheduleInfo) WebUtil.getRowBindingData(event));
	}

	public void onClick$deleteArchiveSchedule(Event event) {
		int index = indexOf((ArchiveScheduleInfo) WebUtil.getRowBindingData(event));
		if (index >= 0) {
			archiveSchedulesListModel.remove(index);
		}
		setButtonStates();
		binder.loadAll();
	}

	/**
	 * A schedule matching one in the list replaces it in place; any other is appended.
	 */
	public void onArchiveSchedulePickerSelection(Event event) {
		if (!(event.getData() instanceof ArchiveScheduleInfo)) {
			throw new IllegalArgumentException("Event data is not of type ArchiveScheduleInfo.");
		}
		ArchiveScheduleInfo asi = (ArchiveScheduleInfo) event.getData();
		int index = indexOf(asi);
		if (index >= 0) {
			archiveSchedulesListModel.set(index, asi);
		} else {
			archiveSchedulesListModel.add(asi);
		}
		setButtonStates();
		binder.loadAll();
	}

	// Saved schedules match by id, unsaved ones (null id) by archive type.
	private int indexOf(ArchiveScheduleInfo asi) {
		for (int i = 0; i < archiveSchedulesListModel.size(); i++) {
			ArchiveScheduleInfo listed = archiveSchedulesListModel.get(i);
			if ((asi.getId() != null && asi.getId().equals(listed.getId()))
					|| (asi.getId() == null && asi.getArchiveType().equals(listed.getArchiveType()))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Only a checked recovery point limit is checked here: it must be given and greater than
	 * zero. The list window checks it against each disk safe's own limit.
	 */
	public void validate() {
		if (!rpLimitCheckbox.isChecked()) {
			return;
		}
		Integer value = recoveryPointLimit.getValue();
		if (value == null) {
			throw new WrongValuesException(new WrongValueException[] { new WrongValueException(recoveryPointLimit,
					ELFunctions.getMessage("Errors.UI.recovery-point-limit-cannot-be-empty")) });
		}
		if (value.intValue() <= 0) {
			throw new WrongValuesException(new WrongValueException[] { new WrongValueException(recoveryPointLimit,
					ELFunctions.getMessage("Errors.UI.recovery-point-limit-must-be-greater-than-zero")) });
		}
	}
}
