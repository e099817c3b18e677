/*
 * Turns a policy's schedule settings into display text for the label component the converter is
 * bound to. The component id picks which of four schedules, data protection, merge, disk safe
 * verification or VM verification, is read from the policy. getFrequencyLabel then hands the
 * crontab entry to the trigger class that matches the frequency type. Binding is one-way: values
 * are never converted back into the bean.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.pickers.triggers.AfterReplicationTrigger;
import com.dalralin.backup.server.web.pickers.triggers.DailyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.HourlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MinutelyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MonthlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.OnDemandTrigger;
import com.dalralin.backup.server.web.pickers.triggers.WeeklyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.YearlyTrigger;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class FrequencyDetailLabelConverter implements TypeConverter {
	
	/**
	 * These ids serve two purposes. getLabel matches them against the component id, and
	 * getFrequencyLabel uses them to choose among the on-demand wordings.
	 */
	protected static final String DPP_FREQUENCY_COMP_ID = "dppFrequencyLabel";
	protected static final String MERGE_FREQUENCY_COMP_ID = "mergeScheduleLabel";
	protected static final String DISK_SAFE_VERIFICATION_FREQUENCY_COMP_ID = "verifyDiskSafeScheduleLabel";
        protected static final String VM_VERIFICATION_FREQUENCY_COMP_ID = "vmVerificationScheduleLabel";
	
	/**
	 * A null frequency type is handled as NOW. NOW is the only case whose text depends on compID:
	 * a merge label gets the after-replication wording, the two verification labels get their own
	 * on-demand wordings, and anything else gets the plain on-demand text. Any other enum value
	 * that no case covers falls to the localized "unknown" label.
	 */
	public static String getFrequencyLabel(FrequencyType frequencyType, CrontabEntry crontabEntry, String compID) {		
		if(frequencyType == null)
			frequencyType = FrequencyType.NOW;
		
		switch (frequencyType) {
			case NOW: {
				if(MERGE_FREQUENCY_COMP_ID.equals(compID))
					return AfterReplicationTrigger.getCrontabDescription(crontabEntry);
				else if(DISK_SAFE_VERIFICATION_FREQUENCY_COMP_ID.equals(compID))
					return OnDemandTrigger.getCrontabDescriptionForVerification(crontabEntry);
                                else if(VM_VERIFICATION_FREQUENCY_COMP_ID.equals(compID))
                                        return OnDemandTrigger.getCrontabDescriptionForVmVerification(crontabEntry);
				else
					return OnDemandTrigger.getCrontabDescription(crontabEntry);
			}
				
			case MINUTELY:
				return MinutelyTrigger.getCrontabDescription(crontabEntry);

			case HOURLY:
				return HourlyTrigger.getCrontabDescription(crontabEntry);

			case DAILY:
				return DailyTrigger.getCrontabDescription(crontabEntry);

			case WEEKLY:
				return WeeklyTrigger.getCrontabDescription(crontabEntry);

			case MONTHLY:
				return MonthlyTrigger.getCrontabDescription(crontabEntry);

			case YEARLY:
				return YearlyTrigger.getCrontabDescription(crontabEntry);

			default:
				return ELFunctions.getLabel("Labels.UI.unknown");
		}		
	}
	
	public static String getLabel(Controller.SelectablePolicy selectablePolicy, Component comp) {
		
		// An empty id returns an empty string, as does an id that matches none of the four
		// constants.
		if (comp == null || comp.getId().isEmpty())
			return "";

		// The id comparison ignores case, so a component with id "DPPFrequencyLabel" still reads
		// the data protection schedule.
		if (DPP_FREQUENCY_COMP_ID.equalsIgnoreCase(comp.getId())) {
			return getFrequencyLabel(selectablePolicy.getDPPScheduleFrequencyType(), selectablePolicy.getDPPScheduleCrontabEntry(), DPP_FREQUENCY_COMP_ID);
		} else if (MERGE_FREQUENCY_COMP_ID.equalsIgnoreCase(comp.getId())) {
			return getFrequencyLabel(selectablePolicy.getMergeScheduleFrequencyType(), selectablePolicy.getMergeScheduleCrontabEntry(), MERGE_FREQUENCY_COMP_ID);
		} else if (DISK_SAFE_VERIFICATION_FREQUENCY_COMP_ID.equalsIgnoreCase(comp.getId())) {
			return getFrequencyLabel(selectablePolicy.getVerificationScheduleFrequencyType(), selectablePolicy.getVerificationScheduleCrontabEntry(), DISK_SAFE_VERIFICATION_FREQUENCY_COMP_ID);
                } else if (VM_VERIFICATION_FREQUENCY_COMP_ID.equalsIgnoreCase(comp.getId())) {
			return getFrequencyLabel(selectablePolicy.getVmVerificationScheduleFrequencyType(), selectablePolicy.getVmVerificationScheduleCrontabEntry(), VM_VERIFICATION_FREQUENCY_COMP_ID);
                } else {
			return "";
                }
	}

	/**
	 * Always returns null, so nothing the label shows is written back to the policy.
	 */
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		// A null value gives Boolean false, not a string. A value that is not a SelectablePolicy
		// throws, and the message names the type that was expected.
		if (value == null)
			return false;

		else if (value instanceof Controller.SelectablePolicy) {
			Controller.SelectablePolicy selectablePolicy = (Controller.SelectablePolicy) value;
			return getLabel(selectablePolicy, comp);
		} else
			throw new IllegalArgumentException("object:" + value
					+ " of type:" + value.getClass().getName()
					+ "; expected type: "
					+ Controller.SelectablePolicy.class.getName());
	}
}
