/*
 * A schedule picker for policy replication that adds a frequency check after the base validation.
 * The selected trigger's frequency type is mapped to a FrequencyLimit and compared with the limit
 * set on the picker.
 */
package com.dalralin.control.web.pickers;

import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.control.web.ELFunctions;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;

/**
 * The replication schedule picker of a policy: a schedule more frequent than the disk safe's (or
 * its volume's) replication limit is refused.
 */
public class PolicyReplicationPicker extends TriggerPicker {
	private static final long serialVersionUID = 1L;

	protected FrequencyLimit frequencyLimit;

	public void setFrequencyLimit(FrequencyLimit frequencyLimit) {
		this.frequencyLimit = frequencyLimit;
	}

	/**
	 * NOW is always accepted; another type fails when its FrequencyLimit is below the limit.
	 */
	@Override
	public void validate() throws WrongValuesException {
		super.validate();
		Trigger trigger = (Trigger) triggerSelection.getSelectedItem().getValue();
		FrequencyType frequencyType = (FrequencyType) trigger.getType();
		// The check is skipped when no limit is set, when the limit is NO_LIMIT, or when the type
		// is NOW. Otherwise, a type whose mapped limit sorts below the configured one is refused,
		// and the message shows the limit.
		if (frequencyLimit != null && !frequencyLimit.equals(FrequencyLimit.NO_LIMIT) && !frequencyType.equals(FrequencyType.NOW)
				&& FrequencyLimit.frequencytypeToFrequencyLimit(frequencyType).compareTo(frequencyLimit) < 0) {
			throw new WrongValueException(triggerSelection, ELFunctions.getMessageWithParams(
					"Messages.UI.replication-schedule-cannot-be-more-than", frequencyLimit));
		}
	}
}
