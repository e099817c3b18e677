/*
 * Builds a dialog for choosing an archive schedule: a trigger from the inherited trigger picker,
 * plus a retention count and a replication flag. On OK, validate first checks the trigger choice
 * through the parent class, then checks the retention count against a cap. The chosen values are
 * then packed into an ArchiveScheduleInfo, posted as the callback event to the parent, and the
 * dialog detaches itself.
 */
package com.dalralin.backup.server.web.pickers;

import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.SimpleConstraint;

public class ArchiveSchedulePicker extends TriggerPicker {

	private static final long serialVersionUID = 1L;
	/**
	 * Hard cap on the retention count; it applies even when a larger per-schedule maximum is set.
	 */
	private static final Integer MAX_ARCHIVE_POINT_LIMIT = 5000;
	public static final String PICKER_URL = "/Pickers/archive-schedule.zul";
	/**
	 * Set by the caller and stored here; nothing in this class reads it beyond its getter.
	 */
	protected DiskSafePointer diskSafePointer;
	/**
	 * Null means a new schedule; onClick$okButton then takes the id from a fresh TaskSchedule.
	 */
	protected UUID scheduleId;
	
	protected Intbox retentionCount;
	protected Integer maxAllowedRetentionValue;
	
	protected Checkbox replicationCheckbox;

	public DiskSafePointer getDiskSafePointer() {
		return diskSafePointer;
	}

	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	public UUID getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(UUID id) {
		this.scheduleId = id;
	}

	public Integer getRetentionCount() {
		return retentionCount.getValue();
	}

	public void setRetentionCount(Integer retentionCount) {
		this.retentionCount.setValue(retentionCount);
	}

	/**
	 * Lazily turns a null maximum into -1, the sentinel that validate reads as "use
	 * MAX_ARCHIVE_POINT_LIMIT".
	 */
	public Integer getMaxAllowedRetentionValue() {
		if (maxAllowedRetentionValue == null)
			maxAllowedRetentionValue = -1;

		return maxAllowedRetentionValue;
	}

	public void setMaxAllowedRetentionValue(Integer maxAllowedRetentionValue) {
		this.maxAllowedRetentionValue = maxAllowedRetentionValue;
	}

	public Boolean getReplicateDiskSafe() {
		return replicationCheckbox.isChecked();
	}

	public void setReplicateDiskSafe(Boolean value) {
		replicationCheckbox.setChecked(value);
	}


	@Override
	public void onClick$okButton(Event event) {
		// Runs before anything is read, so a missing trigger or bad retention count throws and the
		// dialog stays open. This override does not call super, so only this callback is posted
		// and the payload path of the parent class is skipped.
		validate();
		Trigger trigger = triggerSelection.getSelectedItem().getValue();
		FrequencyPayload fpl = (FrequencyPayload) trigger.getPayload();
		ArchiveScheduleInfo asi = new ArchiveScheduleInfo(
				scheduleId != null ? scheduleId : (new TaskSchedule()).getId(),
				TaskFacade.make().convertFrequencyTypeToArchiveType(fpl.getFrequencyType()),
				fpl.getCrontabEntry(), this.retentionCount.getValue(),
				this.replicationCheckbox.isChecked());
	
		// The callback goes to the parent component before detach, carrying the
		// ArchiveScheduleInfo as event data.
		Events.postEvent(new Event(callbackEvent, getParent(), asi));
		detach();
	}

	/**
	 * Validate user input. Throws an exception if input exceeds retention limit.
	 */
	@Override
	public void validate() throws WrongValuesException {
		// Checks first that a trigger is selected and that the trigger's own fields are valid; its
		// exceptions propagate before retention is checked.
		super.validate();
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			Integer retValue = retentionCount.getValue();
			// An empty box fails the NO_EMPTY constraint, which throws WrongValueException into
			// the catch below, so the later comparison never sees null.
			if (retValue == null)
				new SimpleConstraint(SimpleConstraint.NO_EMPTY).validate(retentionCount, null);
			Integer maxValue = getMaxAllowedRetentionValue();
			// If maxAllowedRetentionValue was set to -1, or is greater than the fixed limit, use the fixed limit instead
			if (maxValue == -1 || maxValue > MAX_ARCHIVE_POINT_LIMIT) {
				// Example: a maximum of 8000 or -1 becomes 5000, while a maximum of 100 stays 100;
				// a retention of 150 is then rejected only in the 100 case.
				maxValue = MAX_ARCHIVE_POINT_LIMIT;
			}
			if ( retValue > maxValue )
				throw new WrongValueException(retentionCount, ELFunctions.getMessageWithParams("Messages.UI.archive-point-limit-can-not-be-greater-than", maxValue));
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		// Failures are collected and rethrown as WrongValuesException so the UI can mark the
		// retention box.
		if (!exs.isEmpty())
			throw new WrongValuesException(
					(WrongValueException[])exs.toArray(new WrongValueException[ exs.size()]));
	}
}
