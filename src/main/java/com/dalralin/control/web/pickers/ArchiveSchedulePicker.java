/*
 * Extends the trigger picker with a retention count and a replication checkbox, and turns the
 * chosen trigger into an archive schedule. On OK, validate runs the parent class's trigger checks
 * and then the retention checks. The selected trigger's frequency payload then supplies the
 * archive type and crontab entry of an ArchiveScheduleInfo, which is posted to the parent under
 * callbackEvent before the window detaches. setRetentionCount and setReplicateDiskSafe write
 * straight into the Intbox and Checkbox, so those components must exist before they are called.
 */
package com.dalralin.control.web.pickers;

import com.dalralin.backup.server.om.entity.ArchiveScheduleInfo;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.web.ELFunctions;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.SimpleConstraint;

/**
 * The archive schedule picker of a policy: a trigger, how many archive points to keep and whether
 * to replicate. On OK the parent gets the ArchiveScheduleInfo under the callback event.
 */
public class ArchiveSchedulePicker extends TriggerPicker {
	private static final long serialVersionUID = 1L;

	/**
	 * Upper bound on the retention count; a larger maximum is ignored.
	 */
	private static final Integer MAX_ARCHIVE_POINT_LIMIT = 5000;

	protected DiskSafe diskSafePointer;
	protected UUID scheduleId;
	protected Intbox retentionCount;
	protected Integer maxAllowedRetentionValue;
	protected Checkbox replicationCheckbox;

	public void setDiskSafePointer(DiskSafe diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	public void setScheduleId(UUID id) {
		this.scheduleId = id;
	}

	public void setRetentionCount(Integer retentionCount) {
		this.retentionCount.setValue(retentionCount);
	}

	/**
	 * -1 (or null) means the default limit.
	 */
	public void setMaxAllowedRetentionValue(Integer maxAllowedRetentionValue) {
		this.maxAllowedRetentionValue = maxAllowedRetentionValue;
	}

	public void setReplicateDiskSafe(Boolean value) {
		replicationCheckbox.setChecked(value);
	}

	/**
	 * A schedule without an id gets a new one.
	 */
	@Override
	public void onClick$okButton(Event event) {
		// An invalid form throws here, before anything is built, so the window stays open with the
		// wrong fields marked.
		validate();
		Trigger trigger = (Trigger) triggerSelection.getSelectedItem().getValue();
		FrequencyPayload fpl = (FrequencyPayload) trigger.getPayload();
		// An existing scheduleId is kept; a schedule without one gets a random UUID.
		ArchiveScheduleInfo asi = new ArchiveScheduleInfo(scheduleId != null ? scheduleId : UUID.randomUUID(),
				ArchiveScheduleInfo.convertFrequencyTypeToArchiveType(fpl.getFrequencyType()), fpl.getCrontabEntry(),
				retentionCount.getValue(), replicationCheckbox.isChecked());
		// postEvent queues the event, so the parent handles it after this handler returns and the
		// window has detached.
		Events.postEvent(new Event(callbackEvent, getParent(), asi));
		detach();
	}

	@Override
	public void validate() throws WrongValuesException {
		super.validate();
		Integer maxValue = maxAllowedRetentionValue;
		// Example: a maximum of 10000 or -1 becomes 5000, while a maximum of 200 stays 200.
		if (maxValue == null || maxValue == -1 || maxValue > MAX_ARCHIVE_POINT_LIMIT) {
			maxValue = MAX_ARCHIVE_POINT_LIMIT;
		}
		if (retentionCount.getValue() == null) {
			// The NO_EMPTY constraint rejects the empty value with a WrongValueException on the
			// retention box.
			new SimpleConstraint(SimpleConstraint.NO_EMPTY).validate(retentionCount, null);
		}
		// Example: with a maximum of 200, a count of 250 fails and the message names 200.
		if (retentionCount.getValue() > maxValue) {
			throw new WrongValuesException(new WrongValueException[] { new WrongValueException(retentionCount,
					ELFunctions.getMessageWithParams("Messages.UI.archive-point-limit-can-not-be-greater-than", maxValue)) });
		}
	}
}
