/*
 * Turns a policy's schedule into a display label for one of two label components, picking the DPP
 * or the merge schedule by the component id. getFrequencyLabel hands each frequency type to the
 * matching trigger class to describe the crontab entry. A NOW frequency is described differently
 * for merge and for DPP schedules. The converter is one-way: coerceToBean always returns null.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.control.web.ELFunctions;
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
	

	
	protected static final String DPP_FREQUENCY_COMP_ID = "dppFrequencyLabel";
	protected static final String MERGE_FREQUENCY_COMP_ID = "mergeFrequencylabel";

	public static String getFrequencyLabel(FrequencyType frequencyType, CrontabEntry crontabEntry, boolean isMerge){
		
		// A missing frequency type is treated as NOW, so a policy with no schedule still gets an
		// on-demand or after-replication label.
		if(frequencyType == null){
			frequencyType = FrequencyType.NOW;
		}
		switch(frequencyType){

			case NOW:
				// For the merge schedule, NOW means running after replication; for DPP it means on
				// demand.
				if(isMerge){
					return AfterReplicationTrigger.getCrontabDescription(crontabEntry);
				}
				return OnDemandTrigger.getCrontabDescription(crontabEntry);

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

			// Reached only by enum values that none of the cases above match.
			default:
				return ELFunctions.getLabel("Labels.UI.unknown");
		}
	}
	public static String getLabel(Controller.SelectablePolicy dppInfo, Component comp) {


		// Ids are compared ignoring case, so "DppFrequencyLabel" also selects the DPP schedule.
		if (DPP_FREQUENCY_COMP_ID.equalsIgnoreCase(comp.getId())) {
			return getFrequencyLabel(dppInfo.getDPPScheduleFrequencyType(), dppInfo
					.getDPPScheduleCrontabEntry(), false);
		}
		
		if(MERGE_FREQUENCY_COMP_ID.equalsIgnoreCase(comp.getId())){
			return getFrequencyLabel(dppInfo.getMergeScheduleFrequencyType(), dppInfo
					.getMergeScheduleCrontabEntry(), true);
		}else{
			throw new IllegalArgumentException("comp: " + comp.getId() + " is neither " + DPP_FREQUENCY_COMP_ID + " or " + MERGE_FREQUENCY_COMP_ID);
		}

	}

	public Object coerceToBean(Object value, Component comp)
	{
		return null;
	}

	public Object coerceToUi(Object value, Component comp)
	{
		// A null value yields Boolean false rather than a label string.
		if (value == null)
		{
			return false;
		}
		if ((value instanceof Controller.SelectablePolicy))
		{

			return getLabel((Controller.SelectablePolicy) value, comp);
		}
		throw new IllegalArgumentException("object:" + value +
				" of type:" + value.getClass().getName() +
				"; expected type: " +
				Controller.SelectablePolicy.class.getName());
	}

}
