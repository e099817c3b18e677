/*
 * Dialog for choosing an archive schedule. The inherited trigger selection supplies the frequency
 * and crontab, while a retention count box and a replication checkbox add the rest. On OK the
 * input is validated, an ArchiveScheduleInfo is built and posted to the parent as the callback
 * event, and the window detaches. The retention count is checked against an optional maximum that
 * is itself capped at MAX_ARCHIVE_POINT_LIMIT.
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
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.SimpleConstraint;

public class ArchiveSchedulePicker extends TriggerPicker {
	private static final long serialVersionUID = 1L;

	/**
	 * Hard ceiling for the retention count; a larger maximum, or an unset one (-1), falls back to
	 * this value.
	 */
	private static final Integer MAX_ARCHIVE_POINT_LIMIT = 5000;

	public static final String PICKER_URL = "/Pickers/archive-schedule.zul";

	protected DiskSafePointer diskSafePointer;
	protected UUID scheduleId;
	protected Intbox retentionCount;
	protected Integer maxAllowedRetentionValue;
	protected Checkbox replicationCheckbox;

	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		super.afterCompose();
		// loadAll pushes the current bean values into the components bound in the page.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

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

	/**
	 * Reads the live Intbox value, which is null when the box is empty.
	 */
	public Integer getRetentionCount() {
		return retentionCount.getValue();
	}

	public void setRetentionCount(Integer retentionCount) {
		this.retentionCount.setValue(retentionCount);
	}

	// Defaults to -1 when no value has been set
	public Integer getMaxAllowedRetentionValue() {
		// Stores -1 lazily so callers never get null; validate treats -1 as "use
		// MAX_ARCHIVE_POINT_LIMIT".
		if (maxAllowedRetentionValue == null) {
			maxAllowedRetentionValue = -1;
		}

		return maxAllowedRetentionValue;
	}

	// Sets the max allowed retention value, used to validate the retention value.
	// Set to -1 to use the default archive point limit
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
		// validate throws WrongValuesException on bad input, so nothing is posted and the window
		// stays open.
		validate();
		Trigger trigger = (Trigger) this.triggerSelection.getSelectedItem().getValue();
		FrequencyPayload fpl = (FrequencyPayload) trigger.getPayload();

		// Create archive scheduled info object from user selection
		ArchiveScheduleInfo asi = new ArchiveScheduleInfo(scheduleId != null ? scheduleId : new TaskSchedule().getId(), TaskFacade.make()
				.convertFrequencyTypeToArchiveType(fpl.getFrequencyType()), fpl.getCrontabEntry(), retentionCount.getValue(),
				replicationCheckbox.isChecked());

		// The info object travels as the event data under callbackEvent to the parent, which is
		// how the caller receives the result; when no schedule id was set, a fresh TaskSchedule
		// supplies a new one.
		Events.postEvent(new Event(this.callbackEvent, this.getParent(), asi));
		detach();
	}

	@Override
	public void validate() throws WrongValuesException {

		super.validate();

		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		try {
			Integer retValue = retentionCount.getValue();
			if (retValue == null) {
				// NO_EMPTY validated against null throws the standard empty-field
				// WrongValueException, so a null count never reaches the comparison below.
				new SimpleConstraint(SimpleConstraint.NO_EMPTY).validate(retentionCount, null);
			}
			Integer maxValue = getMaxAllowedRetentionValue();

			// Example: a maximum of 200 stays 200, while -1 or 8000 becomes 5000; a count of 250
			// against a maximum of 200 then fails.
			if (maxValue == -1 || maxValue > MAX_ARCHIVE_POINT_LIMIT) {
				maxValue = ArchiveSchedulePicker.MAX_ARCHIVE_POINT_LIMIT;
			}

			if (retValue > maxValue) {
				throw new WrongValueException(retentionCount, ELFunctions.getMessageWithParams(
						"Messages.UI.archive-point-limit-can-not-be-greater-than", maxValue));
			}
		} catch (WrongValueException ex) {
			// The error is wrapped in a WrongValuesException, the form ZK uses to mark fields in
			// bulk.
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}

	}

}
