/*
 * Modal dialog that turns the checked name and description criteria into a GroupListFilter.
 * afterCompose wires the protected component fields by component id and forwards events to the
 * handlers named with a $, so those fields stay null until composition ends. The onCreate handlers
 * set each match-type combobox to its first entry. The controller calls getListFilter after
 * validate succeeds.
 */
package com.dalralin.control.web.group;

import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose {


	static final long serialVersionUID = 1L;
	
	protected Combobox nameType;
	protected Checkbox nameCheckbox;
	protected Textbox name;
	protected Combobox descType;
	protected Checkbox descCheckbox;
	protected Textbox description;
	
	public void afterCompose() {
		Components.wireVariables(this,this);
		Components.addForwards(this, this);		
	}
	
	public void onClick$cancelButton(final Event event) {
		detach();
	}
			
	public void validate() throws WrongValuesException {
	}
	
	public void onCreate$descType(final Event event) {
		descType.setSelectedIndex(0);
	}
	
	public void onCreate$nameType(final Event event) {
		nameType.setSelectedIndex(0);
	}
	
	/**
	 * Builds a group list filter from the checked criteria.
	 * @return the filter
	 */
	public GroupListFilter getListFilter() {
		GroupListFilter filter = new GroupListFilter();
		
		//Building description filter
		if (descCheckbox.isChecked()) {
			StringFilter stringFilter = new StringFilter();
			// Each combobox item must carry a StringFilterType value. The onCreate handlers select
			// the first entry, so an item is normally selected here. An unchecked box skips its
			// criterion, so with nothing checked the filter has no property filters.
			StringFilterType stringFilterType = (StringFilterType)descType.getSelectedItem().getValue();
			stringFilter.setFilterType(stringFilterType);
			// Trimmed so that spaces typed before or after the text are not part of the match
			// value.
			stringFilter.setValue(description.getValue().trim());
			filter.addPropertyFilter("description", stringFilter);
		}
		
		//Building name filter
		if (nameCheckbox.isChecked()) {
			StringFilter nameFilter = new StringFilter();
			StringFilterType stringFilterType = (StringFilterType)nameType.getSelectedItem().getValue();
			nameFilter.setFilterType(stringFilterType);
			nameFilter.setValue(name.getValue().trim());
			filter.addPropertyFilter("name", nameFilter);
		}
		
		
		return filter;
	}

}
