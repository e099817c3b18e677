/*
 * Builds a report-list filter from a ZK filter dialog whose fields are wired to components by id.
 * Three optional sections (state, report name, report owner) each add a property filter only when
 * their own checkbox is ticked. validate checks the text inputs of the ticked name and owner
 * sections, and getListFilter turns the ticked sections into a ReportListFilter.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose{
	static final long serialVersionUID = 1L;
	protected Checkbox stateCheckbox;
	protected Checkbox enabled;
	protected Checkbox disabled;
	protected Checkbox reportNameCheckbox;
	protected Combobox reportNameCombobox;
	protected Textbox reportNameTextbox;
	protected Checkbox reportOwnerCheckbox;
	protected Combobox reportOwnerCombobox;
	protected Textbox reportOwnerTextbox;

	@SuppressWarnings("unchecked")
	public void afterCompose() {
		// Fields are filled from components whose ids match their names, and addForwards routes
		// component events to the onEvent$componentId methods below, so renaming a field or
		// handler breaks its link to the component.
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this,this);
	}


	/**
	 * Textbox.getValue runs the box's constraint and throws WrongValueException on bad input; the
	 * exceptions are gathered so that one WrongValuesException reports the name and owner errors
	 * together. Sections that are not ticked are not checked.
	 */
	public void validate() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if(reportNameCheckbox.isChecked()) {
			try {
				reportNameTextbox.getValue();
			} catch(WrongValueException ex) { exs.add(ex); }
		}
		
		if(reportOwnerCheckbox.isChecked()) {
			try {
				reportOwnerTextbox.getValue();
			} catch(WrongValueException ex) { exs.add(ex); }
		}
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}


	/**
	 * Preselecting the first entry keeps getSelectedItem in getListFilter from returning null when
	 * the user never touches the combobox.
	 */
	public void onCreate$reportNameCombobox(Event event) {
		reportNameCombobox.setSelectedIndex(0);
	}
	
	public void onCreate$reportOwnerCombobox(Event event) {
		reportOwnerCombobox.setSelectedIndex(0);
	}
		
	public ReportListFilter getListFilter() {
		ReportListFilter filter = new ReportListFilter();
		//Enabled/disabled
		if(stateCheckbox.isChecked() == true) {
			BooleanFilter enabledFilter = new BooleanFilter();
			enabledFilter.setAllowFalse(disabled.isChecked());
			enabledFilter.setAllowTrue(enabled.isChecked());
			filter.addPropertyFilter("enabled", enabledFilter);
		}
		
		//Report Name
		if(reportNameCheckbox.isChecked() == true) {
			StringFilter locFilter = new StringFilter();
			StringFilterType type = reportNameCombobox.getSelectedItem().getValue();
			locFilter.setFilterType(type);
			// The typed value is trimmed, so leading or trailing spaces are not part of the match,
			// and the match type is the value of the selected combobox item.
			locFilter.setValue(reportNameTextbox.getValue().trim());
			filter.addPropertyFilter("name", locFilter);
		}
		
		//Report Owner
		if(reportOwnerCheckbox.isChecked() == true) {
			StringFilter nameFilter = new StringFilter();
			StringFilterType type = reportOwnerCombobox.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			nameFilter.setValue(reportOwnerTextbox.getValue().trim());
			filter.addPropertyFilter("ownerString", nameFilter);
		}

		return filter;
	}

}
