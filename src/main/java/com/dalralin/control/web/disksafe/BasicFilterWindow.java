/*
 * A ZK dialog that collects disk safe search criteria and turns them into a DiskSafeListFilter.
 * afterCompose wires child components into the fields by id and forwards their events to the
 * onEvent$id methods, which preselect each match-type combobox and close the window on cancel.
 * getListFilter trims each ticked text value without a null check, so validate, which rejects
 * blank or null text for ticked criteria, needs to run first. getListFilter then adds one property
 * filter per ticked section, and subclasses extend it with further criteria.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.filter.BooleanFilter;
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
	
	protected Checkbox stateCheckbox;
	protected Checkbox open;
	protected Checkbox closed;
	
	protected Checkbox nameCheckbox;
	protected Combobox nameType;
	protected Textbox name;
	
	protected Combobox cdpServerType;
	protected Checkbox cdpServerCheckbox;
	protected Textbox cdpServer;
	
	protected Combobox agentNameType;
	protected Checkbox agentNameCheckbox;
	protected Textbox agentName;
	
	protected Combobox volumeNameType;
	protected Checkbox volumeNameCheckbox;
	protected Textbox volumeName;
	
	protected Combobox pathType;
	protected Checkbox pathCheckbox;
	protected Textbox path;
	public void afterCompose(){
		// Both calls rely on component ids matching the field names and handler suffixes; a
		// renamed id leaves its field null or its handler never called.
		Components.wireVariables(this, this);
		Components.addForwards(this,this);
	}

	//selects the first filter type by default
	public void onCreate$nameType(Event event){
		nameType.setSelectedIndex(0);
	}
	
	//selects the first filter type by default
	public void onCreate$cdpServerType(Event event){
		cdpServerType.setSelectedIndex(0);
	}
	
	//selects the first filter type by default
	public void onCreate$agentNameType(Event event){
		agentNameType.setSelectedIndex(0);
	}
	
	//selects the first filter type by default
	public void onCreate$volumeNameType(Event event){
		volumeNameType.setSelectedIndex(0);
	}
	
	//selects the first filter type by default
	public void onCreate$pathType(Event event){
		pathType.setSelectedIndex(0);
	}
	
	
	/**
	 * Detaching removes the window from the page and drops every entered criterion without
	 * building a filter.
	 */
	public void onClick$cancelButton(Event event){
		this.detach();
	}
	
	/**
	 * Checks run in a fixed order and the first blank ticked field throws at once, so only one
	 * field is flagged per call; a blank name and a blank path report only the name.
	 */
	public void validate(){
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		String n;
		if(this.nameCheckbox.isChecked()){
			n = name.getValue();
			// Whitespace-only input counts as empty because of the trim.
			if(n == null || n.trim().equals("")){
				throw new WrongValueException(name, ELFunctions.getMessage("Messages.UI.disksafe-name-cannot-be-empty"));
			}
		}
		
		if(this.cdpServerCheckbox.isChecked()){
			n = cdpServer.getValue();
			if(n == null || n.trim().equals("")){
				throw new WrongValueException(cdpServer, ELFunctions.getMessage("Messages.UI.cdp-server-name-cannot-be-empty"));
			}
		}
		
		if(this.agentNameCheckbox.isChecked()){
			n = agentName.getValue();
			if(n == null || n.trim().equals("")){
				throw new WrongValueException(agentName, ELFunctions.getMessage("Messages.UI.agent-name-cannot-be-empty"));
			}
		}
		
		if(this.volumeNameCheckbox.isChecked()){
			n = volumeName.getValue();
			if(n == null || n.trim().equals("")){
				throw new WrongValueException(volumeName, ELFunctions.getMessage("Messages.UI.volume-name-cannot-be-empty"));
			}
		}
		
		if(this.pathCheckbox.isChecked()){
			n = path.getValue();
			if(n == null || n.trim().equals("")){
				throw new WrongValueException(path, ELFunctions.getMessage("Messages.UI.path-cannot-be-empty"));
			}
		}
		
		if(!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	public DiskSafeListFilter getListFilter(){
		DiskSafeListFilter filter = new DiskSafeListFilter();
		// Open and closed feed the two sides of the boolean "open" property filter; ticking both
		// allows both true and false.
		if(this.stateCheckbox.isChecked()){
			BooleanFilter enabledFilter = new BooleanFilter();
			enabledFilter.setAllowFalse(this.closed.isChecked());
			enabledFilter.setAllowTrue(this.open.isChecked());
			filter.addPropertyFilter("open", enabledFilter);
		}
		if(this.nameCheckbox.isChecked()){
			StringFilter nameFilter = new StringFilter();
			// The selected item's value must be a StringFilterType or the cast fails;
			// onCreate$nameType preselects index 0 so that an item is chosen from the start.
			StringFilterType type = (StringFilterType)nameType.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			// The trimmed text is stored, so "  abc " filters on "abc".
			nameFilter.setValue(this.name.getValue().trim());
			filter.addPropertyFilter("name", nameFilter);
		}
		if(this.cdpServerCheckbox.isChecked()){
			StringFilter nameFilter = new StringFilter();
			StringFilterType type = (StringFilterType)cdpServerType.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			nameFilter.setValue(this.cdpServer.getValue().trim());
			filter.addPropertyFilter("cDPServerName", nameFilter);
		}
		
		if(this.agentNameCheckbox.isChecked()){
			StringFilter agentNameFilter = new StringFilter();
			StringFilterType type = (StringFilterType)agentNameType.getSelectedItem().getValue();
			agentNameFilter.setFilterType(type);
			agentNameFilter.setValue(this.agentName.getValue().trim());
			filter.addPropertyFilter("agentName", agentNameFilter);
		}
		
		if(this.volumeNameCheckbox.isChecked()){
			StringFilter volumeNameFilter = new StringFilter();
			StringFilterType type = (StringFilterType)volumeNameType.getSelectedItem().getValue();
			volumeNameFilter.setFilterType(type);
			volumeNameFilter.setValue(this.volumeName.getValue().trim());
			filter.addPropertyFilter("volumeName", volumeNameFilter);
		}
		
		if(this.pathCheckbox.isChecked()){
			StringFilter pathFilter = new StringFilter();
			StringFilterType type = (StringFilterType)pathType.getSelectedItem().getValue();
			pathFilter.setFilterType(type);
			pathFilter.setValue(this.path.getValue().trim());
			filter.addPropertyFilter("path", pathFilter);
		}
		return filter;
	}
}
