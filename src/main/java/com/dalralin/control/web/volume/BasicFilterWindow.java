/*
 * Collects criteria for filtering a volume list: name, description, status and CDP server. Each
 * criterion has an enabling checkbox, and the text criteria also have a match-type combobox.
 * afterCompose wires fields and handlers by component ID. validate() checks that the enabled text
 * criteria are filled in, and getListFilter() turns every checked criterion into a property filter
 * on a VolumeListFilter.
 */
package com.dalralin.control.web.volume;

import com.dalralin.control.cache.Status;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * Each checkbox switches its criterion on; the value controls next to it are read only while
	 * it is checked.
	 */
	protected Checkbox nameCheckbox;

	protected Combobox nameType;

	protected Textbox name;

	protected Checkbox descCheckbox;

	protected Combobox descType;

	protected Textbox description;

	protected Checkbox statusCheckbox;

	protected Checkbox unknownStatus;

	protected Checkbox okStatus;

	protected Checkbox warnStatus;

	protected Checkbox errorStatus;
	
	protected Combobox cdpServerType;

	protected Checkbox cdpServerCheckbox;

	protected Textbox cdpServer;

	public BasicFilterWindow() {
		super();
	}

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}

	/**
	 * Only the description and CDP server texts are checked, and the first blank one throws at
	 * once. A blank name passes and is filtered on as an empty string.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		if(descCheckbox.isChecked()) {
			String descValue = description.getValue();
			if(descValue == null || descValue.trim().equals("")) {
				throw new WrongValueException(description, ELFunctions.getMessage("Messages.UI.description-cannot-be-empty") );
			}
		}
		if(cdpServerCheckbox.isChecked()) {
			String cdpValue = cdpServer.getValue();
			if(cdpValue == null || cdpValue.trim().equals("")) {
				throw new WrongValueException(cdpServer, ELFunctions.getMessage("Messages.UI.cdp-server-name-cannot-be-empty"));
			}
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
	
	/**
	 * Preselecting the first type means getSelectedItem() in getListFilter() has an item to read
	 * even if the user never opens the combobox.
	 */
	public void onCreate$nameType(Event event){
		nameType.setSelectedIndex(0);
	}
	
	public void onCreate$descType(Event event){
		descType.setSelectedIndex(0);
	}
	
	public void onCreate$cdpServerType(Event event){
		cdpServerType.setSelectedIndex(0);
	}

	/**
	 * Builds a fresh filter on each call, with one property filter per checked criterion, keyed by
	 * the property name it targets. Unchecked criteria add nothing, so with every checkbox clear
	 * the filter is empty.
	 */
	public VolumeListFilter getListFilter() {
		VolumeListFilter filter = new VolumeListFilter();

		if (nameCheckbox.isChecked()) {
			StringFilter nameFilter = new StringFilter();
			// The item's value is the match type itself, so the cast gets the StringFilterType
			// directly.
			StringFilterType type = (StringFilterType) nameType.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			nameFilter.setValue(name.getValue().trim());
			filter.addPropertyFilter("name",nameFilter);
		}

		if (descCheckbox.isChecked()) {
			StringFilter descFilter = new StringFilter();
			StringFilterType type = (StringFilterType)descType.getSelectedItem().getValue();
			descFilter.setFilterType(type);
			descFilter.setValue(description.getValue().trim());
			filter.addPropertyFilter("description", descFilter);
		}
		// The list holds only the ticked statuses. If the status criterion is on but all four
		// boxes are clear, an empty list is added.
		if(statusCheckbox.isChecked()){
			ArrayList<Status> statuses = new ArrayList<Status>();
			if(unknownStatus.isChecked()){
				statuses.add(Status.UNKNOWN);
			}
			if(okStatus.isChecked()){
				statuses.add(Status.OK);
			}
			if(warnStatus.isChecked()){
				statuses.add(Status.WARNING);
			}
			if(errorStatus.isChecked()){
				statuses.add(Status.ERROR);
			}
			ArrayListFilter statusFilter = new ArrayListFilter();
			statusFilter.setValue(statuses);
			// The flags require the status to be one of the listed values, and a missing status
			// does not match.
			statusFilter.setAllowNull(false);
			statusFilter.setShouldContain(true);
			filter.addPropertyFilter("status", statusFilter);
		}
		if(cdpServerCheckbox.isChecked()){
			StringFilter nameFilter = new StringFilter();
			StringFilterType type = (StringFilterType)cdpServerType.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			nameFilter.setValue(cdpServer.getValue().trim());
			// The key is spelled "cDPServerName", which is the property name this filter targets.
			filter.addPropertyFilter("cDPServerName", nameFilter);
		}
		
		return filter;
	}

}
