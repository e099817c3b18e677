/*
 * Builds the policy list filter from the advanced filter form, starting from the filter the basic
 * form produces. When the frequency group is checked, it adds a "frequencyType" filter holding the
 * checked frequencies. It also adds date-range filters on "lastRunTime" and "nextRunTime". Each
 * range widens its begin date to the start of that day and its end date to the last second of that
 * day. The "have not run" and "will not run" boxes decide whether a null time also matches, and
 * either box works without its range box.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.hibernate.entity.Policy;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.DateFilter;

import java.util.ArrayList;
import java.util.Calendar;

import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Datebox;

public class AdvancedFilterWindow extends BasicFilterWindow {

	final static long serialVersionUID = 1L;

	protected Checkbox frequencyTypeCheckbox;
	protected Checkbox onDemand;
	protected Checkbox minutely;
	protected Checkbox hourly;
	protected Checkbox daily;
	protected Checkbox weekly;
	protected Checkbox monthly;
	protected Checkbox yearly;
	protected Checkbox lastExecutionCheckbox;
	protected Datebox lastExecutionBegin;
	protected Datebox lastExecutionEnd;
	protected Checkbox haveNotRunCheckbox;
	protected Checkbox nextExecutionCheckbox;
	protected Datebox nextExecutionBegin;
	protected Datebox nextExecutionEnd;
	protected Checkbox willNotRunCheckbox;
	
	@Override
	public PolicyListFilter getListFilter() {
		PolicyListFilter listFilter = super.getListFilter();
		// If the group box is checked but no frequency box is, an empty list is still added as the
		// "frequencyType" filter.
		if (this.frequencyTypeCheckbox.isChecked()) {
			ArrayList<Policy.PolicyFrequencyType> frequencyTypes = new ArrayList<Policy.PolicyFrequencyType>();
			if (this.onDemand.isChecked()) {
				frequencyTypes.add(Policy.PolicyFrequencyType.ON_DEMAND);
			}
			if (this.minutely.isChecked()) {
				frequencyTypes.add(Policy.PolicyFrequencyType.MINUTELY);
			}
			if (this.hourly.isChecked()) {
				frequencyTypes.add(Policy.PolicyFrequencyType.HOURLY);
			}
			if (this.daily.isChecked()) {
				frequencyTypes.add(Policy.PolicyFrequencyType.DAILY);
			}
			if (this.weekly.isChecked()) {
				frequencyTypes.add(Policy.PolicyFrequencyType.WEEKLY);
			}
			if (this.monthly.isChecked()) {
				frequencyTypes.add(Policy.PolicyFrequencyType.MONTHLY);
			}
			if (this.yearly.isChecked()) {
				frequencyTypes.add(Policy.PolicyFrequencyType.YEARLY);
			}
			ArrayListFilter filter = new ArrayListFilter();
			filter.setValue(frequencyTypes);
			listFilter.addPropertyFilter("frequencyType", filter);
		}
		if (this.lastExecutionCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			if (lastExecutionBegin.getValue() != null) {
				Calendar begin = Calendar.getInstance();
				begin.setTime(lastExecutionBegin.getValue());
				// Clears the time of day so the whole first day is included; a begin picked at
				// 14:30 becomes 00:00:00 of the same day.
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);
				filter.setBegin(begin.getTime());
			}
			if (lastExecutionEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(lastExecutionEnd.getValue());
				// Moves the end to 23:59:59 of its day, so a begin and end on the same day cover
				// that full day.
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				filter.setEnd(end.getTime());
			}
			// With the range box checked, "have not run" adds null run times alongside the range
			// rather than replacing it.
			filter.setAllowNull(this.haveNotRunCheckbox.isChecked());
			listFilter.addPropertyFilter("lastRunTime", filter);
		} else if (this.haveNotRunCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			filter.setAllowNull(true);
			listFilter.addPropertyFilter("lastRunTime", filter);
		}
		// Applies the same day widening and null handling to the next run time, paired with the
		// "will not run" box.
		if (this.nextExecutionCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			if (nextExecutionBegin.getValue() != null) {
				Calendar begin = Calendar.getInstance();
				begin.setTime(nextExecutionBegin.getValue());
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);
				filter.setBegin(begin.getTime());
			}
			if (nextExecutionEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(nextExecutionEnd.getValue());
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				filter.setEnd(end.getTime());
			}
			filter.setAllowNull(this.willNotRunCheckbox.isChecked());
			listFilter.addPropertyFilter("nextRunTime", filter);
		} else if (this.willNotRunCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			filter.setAllowNull(true);
			listFilter.addPropertyFilter("nextRunTime", filter);
		}
		return listFilter;
	}
	
}
