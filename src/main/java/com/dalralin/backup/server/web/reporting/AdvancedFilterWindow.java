/*
 * Adds report-specific criteria to the filter built by BasicFilterWindow. These are text matches
 * on viewer names, recipient names and email addresses, a set of allowed frequencies, and ranges
 * for last and next execution time. Each criterion counts only when its checkbox is ticked, and
 * each becomes a property filter keyed by a report property name. validate reports errors from the
 * ticked name boxes together.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.filter.DateFilter;
import com.dalralin.backup.server.web.filter.ListOfStringsFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Textbox;

public class AdvancedFilterWindow extends BasicFilterWindow {
	private static final long serialVersionUID = 1L;
	
	protected Checkbox viewersNameCheckbox;
	protected Combobox viewersNameCombobox;
	protected Textbox viewersNameTextbox;
	
	protected Checkbox receipientsNameCheckbox;
	protected Combobox receipientsNameCombobox;
	protected Textbox receipientsNameTextbox;
	
	protected Checkbox emailAddressCheckbox;
	protected Combobox emailAddressCombobox;
	protected Textbox emailAddressTextbox;
	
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
	
	protected Checkbox nextExecutionCheckbox;
	protected Datebox nextExecutionBegin;
	protected Datebox nextExecutionEnd;
	
	protected Checkbox haveNotRunCheckbox;
	
	protected Checkbox willNotRunCheckbox;
	
	@Override
	public void validate() throws WrongValuesException {
		// Every failing box is collected instead of stopping at the first, so a single
		// WrongValuesException can mark all of them at once.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if(viewersNameCheckbox.isChecked()) {
			try {
				// getValue runs the box's constraint; the value itself is not needed.
				viewersNameTextbox.getValue();
			}catch(WrongValueException ex) {
				exs.add(ex);
			}
		}
		if(receipientsNameCheckbox.isChecked()) {
			try {
				receipientsNameTextbox.getValue();
			}catch(WrongValueException ex) {
				exs.add(ex);
			}
		}
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	public void onCreate$viewersNameCombobox(Event event) {
		// Selecting the first match type on creation means getSelectedItem in getListFilter has an
		// item to read.
		viewersNameCombobox.setSelectedIndex(0);
	}
	
	public void onCreate$receipientsNameCombobox(Event event) {
		receipientsNameCombobox.setSelectedIndex(0);
	}
	
	public void onCreate$emailAddressCombobox(Event event) {
		emailAddressCombobox.setSelectedIndex(0);
	}
	
	@Override
	public ReportListFilter getListFilter() {
	    // Starts from the base window's filter and adds to it, so the basic criteria stay in
	    // force.
	    ReportListFilter reportListFilter = super.getListFilter();
        ListOfStringsFilter viewersFilter;
        StringFilterType type;
		if(viewersNameCheckbox.isChecked()) {
			viewersFilter = new ListOfStringsFilter();
			// The selected item's value holds the match type for the text.
			type = (StringFilterType)viewersNameCombobox.getSelectedItem().getValue();
			viewersFilter.setFilterType(type);
			viewersFilter.setValue(viewersNameTextbox.getValue().trim());
			// Viewer names are matched against the viewerUsersAndGroupListString property; the
			// recipient and email criteria below follow the same pattern and reuse the same
			// variable.
			reportListFilter.addPropertyFilter("viewerUsersAndGroupListString", viewersFilter);
		}
		if(receipientsNameCheckbox.isChecked()) {
			viewersFilter = new ListOfStringsFilter();
			type = (StringFilterType)receipientsNameCombobox.getSelectedItem().getValue();
			viewersFilter.setFilterType(type);
			viewersFilter.setValue(receipientsNameTextbox.getValue().trim());
			reportListFilter.addPropertyFilter("recipientUsersAndGroupListString", viewersFilter);
		}
		if(emailAddressCheckbox.isChecked()) {
			viewersFilter = new ListOfStringsFilter();
			type = (StringFilterType)emailAddressCombobox.getSelectedItem().getValue();
			viewersFilter.setFilterType(type);
			viewersFilter.setValue(emailAddressTextbox.getValue().trim());
			reportListFilter.addPropertyFilter("emailAddressesListString", viewersFilter);
		}
		if(frequencyTypeCheckbox.isChecked()) {
			// Each ticked box adds one frequency, with on demand mapped to NOW; if none is ticked,
			// the filter carries an empty list.
			ArrayList<FrequencyType> frequencyTypes = new ArrayList<FrequencyType>();
			if(onDemand.isChecked())
				frequencyTypes.add(FrequencyType.NOW);
			if(minutely.isChecked())
				frequencyTypes.add(FrequencyType.MINUTELY);
			if(hourly.isChecked())
				frequencyTypes.add(FrequencyType.HOURLY);
			if(daily.isChecked())
				frequencyTypes.add(FrequencyType.DAILY);
			if(weekly.isChecked())
				frequencyTypes.add(FrequencyType.WEEKLY);
			if(monthly.isChecked())
				frequencyTypes.add(FrequencyType.MONTHLY);
			if(yearly.isChecked())
				frequencyTypes.add(FrequencyType.YEARLY);
			
			ArrayListFilter arrayListFilter = new ArrayListFilter();
			arrayListFilter.setValue(frequencyTypes);
			
			reportListFilter.addPropertyFilter("frequencyType", arrayListFilter);
		}
		if(lastExecutionCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			
			// Either bound may be left empty, which leaves that side of the range open.
			if(lastExecutionBegin.getValue()!=null){
				Calendar begin = Calendar.getInstance();
				begin.setTime(lastExecutionBegin.getValue());
				// Moves the begin date to the start of its day, 00:00:00, so a begin of the 5th
				// also matches reports run early that morning.
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);
				filter.setBegin(begin.getTime());
    		}
    		if(lastExecutionEnd.getValue()!=null){
				Calendar end = Calendar.getInstance();
				end.setTime(lastExecutionEnd.getValue());
				// The end date becomes 23:59:59 of that day, so choosing the 5th includes runs up
				// to the end of the 5th instead of stopping at the midnight before it.
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				filter.setEnd(end.getTime());
			}
			// When have-not-run is also ticked, reports with no last execution time match along
			// with those in the range.
			filter.setAllowNull(haveNotRunCheckbox.isChecked());
			reportListFilter.addPropertyFilter("lastExecutionTime", filter);
		}else if(haveNotRunCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			filter.setAllowNull(true);
			reportListFilter.addPropertyFilter("lastExecutionTime", filter);
		}
		
		
		// Next execution time uses the same day-widened range, with will-not-run taking the part
		// that have-not-run takes above.
		if(nextExecutionCheckbox.isChecked()){
			DateFilter filter = new DateFilter();
			
			if(nextExecutionBegin.getValue()!=null){
				Calendar begin = Calendar.getInstance();
				begin.setTime(nextExecutionBegin.getValue());
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);
				filter.setBegin(begin.getTime());
    		}
    		if(nextExecutionEnd.getValue()!=null){
				Calendar end = Calendar.getInstance();
				end.setTime(nextExecutionEnd.getValue());
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				filter.setEnd(end.getTime());
			}
			filter.setAllowNull(willNotRunCheckbox.isChecked());
			reportListFilter.addPropertyFilter("nextExecutionTime", filter);
		}else if(willNotRunCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			filter.setAllowNull(true);
			reportListFilter.addPropertyFilter("nextExecutionTime", filter);
		}
		
		return reportListFilter;
	}

}
