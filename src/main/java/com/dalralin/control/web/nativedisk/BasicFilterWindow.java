/*
 * Collects a basic native-disk filter in a dialog. Each criterion (drive name, status set, server
 * name) counts only when its checkbox is ticked. Controller calls validate first and then
 * getListFilter, which turns the ticked criteria into a NativeDiskListFilter. getListFilter trims
 * the text boxes but does not check them itself.
 */
package com.dalralin.control.web.nativedisk;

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
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose {
	
	static final long serialVersionUID = 1L;
		
	protected Checkbox driveCheckbox;
	protected Combobox driveType;
	protected Textbox drive;
	protected Row statusRow;
	protected Checkbox statusCheckbox;
	protected Checkbox unknownStatus;
	protected Checkbox okStatus;
	protected Checkbox warnStatus;
	protected Checkbox errorStatus;
	protected Combobox cdpServerType;
	protected Checkbox cdpServerCheckbox;
	protected Textbox cdpServer;
	
	public void afterCompose() {
		Components.wireVariables(this,this);
		Components.addForwards(this,this);
	}
	
	/**
	 * Defaults the match-type combobox to its first entry so getListFilter finds a selected item.
	 */
	public void onCreate$driveType(Event event){
		driveType.setSelectedIndex(0);
	}
	
	
	
	public void onCreate$cdpServerType(Event event){
		cdpServerType.setSelectedIndex(0);
	}
	
	
	public void onClick$cancelButton(Event event){
		this.detach();
	}

	/**
	 * An empty drive or server name throws one WrongValueException at once, so only the first such
	 * error shows, and whitespace-only counts as empty. The missing-status error is collected and
	 * thrown as WrongValuesException only if neither name check threw.
	 */
	public void validate() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if(driveCheckbox.isChecked()){
			String n = drive.getValue();
			 if(n == null || n.trim().equals("")){
				 throw new WrongValueException(drive, ELFunctions.getMessage("Messages.UI.disk-name-cannot-be-empty"));	
			 }
		}
		
		if(statusCheckbox.isChecked() && getSelectedStatuses().isEmpty()){
			exs.add(new WrongValueException(statusRow, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-status")));
		}
		
		if(cdpServerCheckbox.isChecked()){
			String n = cdpServer.getValue();
			if(n == null || n.trim().equals("")){
				throw new WrongValueException(cdpServer, ELFunctions.getMessage("Messages.UI.name-cannot-be-empty"));
			}
		}
		
		if(!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	/**
	 * Adds one property filter per ticked criterion; with nothing ticked the filter comes back
	 * with no property filters.
	 */
	public NativeDiskListFilter getListFilter(){
		NativeDiskListFilter filter = new NativeDiskListFilter();
		if(driveCheckbox.isChecked()){
			StringFilter driveFilter = new StringFilter();
			StringFilterType type = (StringFilterType) driveType.getSelectedItem().getValue();
			driveFilter.setFilterType(type);
			driveFilter.setValue(drive.getValue().trim());
			filter.addPropertyFilter("drive", driveFilter);
		}
		
		
		if(statusCheckbox.isChecked()){
			ArrayListFilter statusFilter = new ArrayListFilter();
			statusFilter.setValue(getSelectedStatuses());
			statusFilter.setAllowNull(false);
			statusFilter.setShouldContain(true);
			filter.addPropertyFilter("status", statusFilter);
		}
		
		if(cdpServerCheckbox.isChecked()){
			StringFilter nameFilter = new StringFilter();
			StringFilterType type = (StringFilterType) cdpServerType.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			nameFilter.setValue(cdpServer.getValue().trim());
			filter.addPropertyFilter("cDPServerName", nameFilter);
		}
		
		return filter;
	}
	
	/**
	 * Lists ticked statuses in the order UNKNOWN, OK, WARNING, ERROR. The list is empty when none
	 * is ticked, which validate rejects if the status checkbox is checked.
	 */
	protected ArrayList<Status> getSelectedStatuses(){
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
		
		return statuses;
	}
	
	
	
}
