package com.dalralin.backup.server.web.pickers;

import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;

public class PolicyReplicationPicker extends TriggerPicker {
	private static final long serialVersionUID = 1L;

	protected FrequencyLimit frequencyLimit;

	public static final String PICKER_URL = "/Pickers/policy-replication-picker.zul";

	public PolicyReplicationPicker() {
	}

	public void setFrequencyLimit(FrequencyLimit frequencyLimit) {
		this.frequencyLimit = frequencyLimit;
	}

	public FrequencyLimit getFrequencyLimit() {
		return this.frequencyLimit;
	}

	@Override
	public void onClick$okButton(Event event) {
		// Validation runs before the superclass stores the payload and handles OK.
		validate();
		super.onClick$okButton(event);
		detach();
	}

	@Override
	public void validate() throws WrongValuesException {
		super.validate();
		Trigger trigger = (Trigger) triggerSelection.getSelectedItem().getValue();
		trigger.validate();

		// frequencyLimit must be set before validation; a null limit throws here.
		if (!this.getFrequencyLimit().equals(FrequencyLimit.NO_LIMIT)) {
			this.validateFrequency(trigger.getType());
		}
	}

	/**
	 * Validate that the frequency selected is within the frequency limit. If selected frequency
	 * is not within the limit (i.e. selected frequency is greater than the limit,) a
	 * {@link WrongValueException} will be thrown.
	 * 
	 * @param obj - A {@link FrequencyType}
	 */
	public void validateFrequency(Object obj) {
		FrequencyType frequencyType = (FrequencyType) obj;
		// NOW is always accepted. Any other type fails when its mapped FrequencyLimit compares
		// lower than the configured limit.
		if (!frequencyType.equals(FrequencyType.NOW)
				&& (FrequencyLimit.frequencytypeToFrequencyLimit(frequencyType).compareTo(getFrequencyLimit()) < 0)) {
			throw new WrongValueException(triggerSelection, ELFunctions.getMessageWithParams(
					"Messages.UI.replication-schedule-cannot-be-more-than", getFrequencyLimit()));
		}
	}
}
