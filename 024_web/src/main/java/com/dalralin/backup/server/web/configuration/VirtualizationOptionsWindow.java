/*
 * Edits virtualization options in a ZK window: the default export path, the CPUs and memory
 * reserved for the server, and optional per-VM CPU and memory limits. afterCompose binds the
 * server's VirtualizationProperties and builds tooltips from the host's CPU count and memory, read
 * through Sigar. Pressing Enter in an input, or clicking the save button, runs saveOptions. That
 * method validates the inputs and then writes the bound properties object back through the server
 * facade. Reset reloads the object from the server and discards unsaved edits.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.VirtualizationProperties;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.hyperic.sigar.Cpu;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;

public class VirtualizationOptionsWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	
	protected AnnotateDataBinder binder;
	protected VirtualizationProperties virtualizationProperties;

	protected Textbox defaultExportPathTextbox;

	protected Spinner cpusReservedForServerSpinner;
	protected Spinner memoryReservedForServerSpinner;

	protected Checkbox limitMaxCpusPerVmCheckbox;
	protected Spinner maxCpusPerVmSpinner;
	
	protected Checkbox limitMaxMemoryPerVmCheckbox;
	protected Spinner maxMemoryPerVmSpinner;

	protected Integer savedCpuLimit = 2;
	protected Integer savedMemoryLimit = 512;

	public VirtualizationOptionsWindow() { }
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);
		loadVirtualizationProperties();
		
		//Get the number of CPUs in the system
		Sigar sigar = new Sigar();
		// Stays -1 if Sigar cannot list the CPUs, and the tooltip then shows -1 and -2.
		int systemCpuCount = -1;
		try {
			Cpu[] cpus = sigar.getCpuList();
			systemCpuCount = cpus.length;
		} catch (SigarException e) {
			e.printStackTrace();
		}

		//Get the max memory in the system
		Mem mem;
		long systemTotalMemory = -1;
		try {
			mem = sigar.getMem();
			// Sigar reports total memory in bytes, and dividing twice by 1024 gives MB: 8589934592
			// bytes becomes 8192.
			systemTotalMemory = (mem.getTotal() / 1024 / 1024);
		} catch (SigarException e) {
		}

		String defaultExportPathTooltip = ELFunctions.getMessageWithParams("Messages.by-default-when-a-virtual-machine-is-exported-it-will-be-exported-to", "/storage/recovery");
		// Each tooltip is bound as its own bean, and the loadAll at the end pushes them all at
		// once.
		binder.bindBean("defaultExportPathTooltip", defaultExportPathTooltip);
		
		String cpusReservedForServerTooltip = ELFunctions.getMessageWithParams("Messages.by-default-we-reserve-cpus-for-the-server-and-prevent-users-from-assigning-more-than-the-remaining-number-to-vms", 2);
		binder.bindBean("cpusReservedForServerTooltip", cpusReservedForServerTooltip);
		
		// The message gets the CPU count and one less, so with 8 CPUs it receives 8 and 7.
		String maxAvailableCpusTooltip = ELFunctions.getMessageWithParams("Messages.this-value-cannot-be-set-beyond-the-servers-maximum-of-cpus", systemCpuCount, systemCpuCount - 1);
		binder.bindBean("maxAvailableCpusTooltip", maxAvailableCpusTooltip);
		
		String memoryReservedForServerTooltip = ELFunctions.getMessageWithParams("Messages.by-default-we-reserve-mb-for-the-server-and-prevent-users-from-assigning-more-than-the-remaining-amount-to-vms", 4096);
		binder.bindBean("memoryReservedForServerTooltip", memoryReservedForServerTooltip);		
		
		String maxAvailableMemoryTooltip = ELFunctions.getMessageWithParams("Messages.this-value-cannot-be-set-beyond-the-servers-maximum-of-mb", systemTotalMemory, (systemTotalMemory - 1));
		binder.bindBean("maxAvailableMemoryTooltip", maxAvailableMemoryTooltip);

		binder.loadAll();		
	}
	
	/**
	 * Pressing Enter in this input, or in any other wired input, saves the whole form and not just
	 * this one field.
	 */
	public void onOK$defaultExportPathTextbox(Event event) 
	{ saveOptions(); }
	
	public void onOK$cpusReservedForServerSpinner(Event event) 
	{ saveOptions(); }
	
	public void onOK$memoryReservedForServerSpinner(Event event) 
	{ saveOptions(); }
	
	public void onOK$maxCpusPerVmSpinner(Event event) 
	{ saveOptions(); }

	public void onOK$maxMemoryPerVmSpinner(Event event) 
	{ saveOptions(); }
	
	public void onClick$saveButton(Event evt) 
	{ saveOptions(); }
	
	public void onClick$resetButton(Event event) 
	{ 
		// Rebinding a fresh object and calling loadAll replaces what the inputs show with the
		// stored values.
		loadVirtualizationProperties();
		binder.loadAll();
	}
	
	protected void saveOptions()
	{
		// validate throws WrongValuesException on any bad input, which stops the save before the
		// server is called.
		validate();
		try {
			CDPServerFacade.make().setVirtualizationProperties(SessionUtil.buildActivitySource(), virtualizationProperties);
			WebUtil.showSuccessBox("Messages.successfully-updated-virtualization-options");
		} catch (IOException ex) {
			WebUtil.showErrorBox(ex, "Messages.could-not-save-changes-to-virtualization-options");
		}
	}

	public void validate() {
		// Errors are collected instead of thrown one at a time, so every invalid input is marked
		// at once.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Earlier error marks are cleared first, and null entries are skipped in case a component
		// is not on the page.
		for(Component c : new Component[] { defaultExportPathTextbox, cpusReservedForServerSpinner, memoryReservedForServerSpinner, maxCpusPerVmSpinner, maxMemoryPerVmSpinner }) {
			if(c != null) {
				Clients.clearWrongValue(c);
			}
		}

		try {
			// getValue is called only for its check: ZK input components throw WrongValueException
			// when the entered value breaks their constraint.
			defaultExportPathTextbox.getValue();
		} catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		// The reservation and per-VM limit inputs are checked only when the facade grants this
		// feature check; otherwise only the export path is validated.
		if(CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK))
		{
			try {
				cpusReservedForServerSpinner.getValue();
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
			
			try {
				memoryReservedForServerSpinner.getValue();
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
			
			// A per-VM limit spinner is checked only while its checkbox is ticked, so a bad value
			// in an unused limit does not block saving.
			if(limitMaxCpusPerVmCheckbox.isChecked())
			{
				try {
					maxCpusPerVmSpinner.getValue();
				} catch(WrongValueException ex) {
					exs.add(ex);
				}
			}
			
			if(limitMaxMemoryPerVmCheckbox.isChecked())
			{
				try {
					maxMemoryPerVmSpinner.getValue();
				} catch(WrongValueException ex) {
					exs.add(ex);
				}
			}
		}
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	protected void loadVirtualizationProperties()
	{
		try {
			// On IOException an error box appears, and the object bound earlier stays in place, or
			// null on the first load.
			virtualizationProperties = CDPServerFacade.make().getVirtualizationProperties();
			binder.bindBean("virtualizationProperties", virtualizationProperties);
		} catch (IOException ex) {
			showErrorBox(ex, "Messages.could-not-load-virtualization-properties-file");
		}
	}
}
