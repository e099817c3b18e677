/*
 * Confirmation window for disabling one device; its disable button hands the actual request back
 * to the DevicesWindow that opened it.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.web.ELFunctions;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;

public class DisableDeviceWindow extends SelectedDeviceWindow
{
	static final long serialVersionUID = 1L;

	protected DevicesWindow devicesWindow;
	
	public DevicesWindow getDevicesWindow()
	{
		return this.devicesWindow;
	}
	
	public void setDevicesWindow(DevicesWindow devicesWindow)
	{
		this.devicesWindow = devicesWindow;
	}
	
	/**
	 * Shows a busy message, then posts onDisableDevice with the device to devicesWindow, which
	 * clears the message and detaches this window.
	 */
	public void onClick$disableButton(Event evt)
	{
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", device.getUniqueId()));
		
		Events.postEvent(new Event("onDisableDevice", this.devicesWindow, this.device));
	}
}
