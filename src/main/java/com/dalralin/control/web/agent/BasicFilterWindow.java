/*
 * Filter dialog whose checkboxes choose which agent list criteria apply: description, hostname and
 * CDP server name, each with a match type from a combobox, plus operating system type. validate
 * must pass before getListFilter runs. getListFilter reads the same ticked fields and adds one
 * property filter per ticked criterion to a new AgentListFilter, so with nothing ticked it adds
 * none.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.hibernate.entity.OSType;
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

public class BasicFilterWindow extends Window  implements AfterCompose {

	
	static final long serialVersionUID = 1L;
	
	
	protected Checkbox descCheckbox;
	protected Combobox descType;
	protected Textbox description;
	protected Checkbox hostCheckbox;
	protected Combobox hostType;
	protected Textbox hostname;
	protected Checkbox osTypeCheckbox;
	protected Checkbox linuxType;
	protected Checkbox windowsType;
	protected Checkbox unknownType;
	
	protected Combobox cdpServerType;
	protected Checkbox cdpServerCheckbox;
	protected Textbox cdpServer;
	
	/**
	 * Fills the protected fields from child components whose ids match their names, and forwards
	 * events to methods named like onCreate$hostType.
	 */
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	
	/**
	 * Preselecting the first match type lets getListFilter read getSelectedItem even when the user
	 * never picks one.
	 */
	public void onCreate$hostType(Event event) {
		hostType.setSelectedIndex(0);
	}
	
	public void onCreate$descType(Event event) {
		descType.setSelectedIndex(0);
	}
	
	public void onCreate$cdpServerType(Event event) {
		cdpServerType.setSelectedIndex(0);
	}
	
	/**
	 * Each check throws as soon as it fails, so only the first failing field is reported, in the
	 * order description, hostname, CDP server, OS type.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (descCheckbox.isChecked()) {
			String n = description.getValue();
			if (n == null || n.trim().equals("")) 
				throw new WrongValueException(description, ELFunctions.getMessage("Messages.UI.description-cannot-be-empty"));
		}	
		
		if (hostCheckbox.isChecked()) {
			String n = hostname.getValue();
			if (n == null || n.trim().equals("")) 
				throw new WrongValueException(hostname, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
		}
		
		if (cdpServerCheckbox.isChecked()) {
			String n = cdpServer.getValue();
			if (n == null || n.trim().equals("")) 
				throw new WrongValueException(cdpServer, ELFunctions.getMessage("Messages.UI.cdp-server-name-cannot-be-empty"));
		}
		
		// Ticking the OS criterion with no OS box ticked is rejected, and the error is shown on
		// the criterion checkbox.
		if (osTypeCheckbox.isChecked()) {
			if (!windowsType.isChecked() && !linuxType.isChecked() && !unknownType.isChecked())
				throw new WrongValueException(osTypeCheckbox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-os"));
		}
		
		
		
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
		
		
	}
	
	
	public AgentListFilter getListFilter() {
		AgentListFilter filter = new AgentListFilter();
		if (descCheckbox.isChecked()) {
			StringFilter descFilter = new StringFilter();
			// The selected combo item's value must be a StringFilterType. The text is trimmed,
			// which relies on validate having rejected null or blank values.
			StringFilterType type = (StringFilterType)descType.getSelectedItem().getValue();
			descFilter.setFilterType(type);
			descFilter.setValue(description.getValue().trim());
			filter.addPropertyFilter("description", descFilter);
		}
		
		if (hostCheckbox.isChecked()) {
			StringFilter hostFilter = new StringFilter();
			StringFilterType type = (StringFilterType)hostType.getSelectedItem().getValue();
			hostFilter.setFilterType(type);
			hostFilter.setValue(hostname.getValue().trim());
			filter.addPropertyFilter("hostname", hostFilter);
		}
		
		if (osTypeCheckbox.isChecked()) {
			// Types are added in the order LINUX, WINDOWS, UNKNOWN, so ticking Linux and Unknown
			// gives the list [LINUX, UNKNOWN].
			ArrayList<OSType> types = new ArrayList<OSType>();
			if (linuxType.isChecked())
				types.add(OSType.LINUX);
			if (windowsType.isChecked())
				types.add(OSType.WINDOWS);
			if (unknownType.isChecked()) 
				types.add(OSType.UNKNOWN);
			
			
			ArrayListFilter typeFilter = new ArrayListFilter();
			typeFilter.setAllowNull(false);
			typeFilter.setShouldContain(true);
			typeFilter.setValue(types);
			filter.addPropertyFilter("agentOSType", typeFilter );
		}
		
		if (cdpServerCheckbox.isChecked()) {
			StringFilter nameFilter = new StringFilter();
			StringFilterType type = (StringFilterType)cdpServerType.getSelectedItem().getValue();
			nameFilter.setFilterType(type);
			nameFilter.setValue(cdpServer.getValue().trim());
			filter.addPropertyFilter("cDPServerName", nameFilter);
		}

		
		
		return filter;
	}
	
	/**
	 * Closes the dialog without validating or building a filter.
	 */
	public void onClick$cancelButton(org.zkoss.zk.ui.event.Event event) {
		this.detach();
	}
	
	
}
