/*
 * Confirmation window for removing one device. The remove button posts onRemoveDevice to the
 * devices window given to setDevicesWindow, with the selected device as event data, and leaves
 * this window open.
 */
package com.dalralin.control.web.disksafe;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;

public class RemoveDeviceWindow extends SelectedDeviceWindow
{
	static final long serialVersionUID = 1L;
	protected DevicesWindow devicesWindow;

	public DevicesWindow getDevicesWindow(){
		return this.devicesWindow;
	}
	public void setDevicesWindow(DevicesWindow devicesWindow){
		this.devicesWindow = devicesWindow;
	}
	public void onClick$removeButton(Event evt)
	{
		Events.postEvent( new Event("onRemoveDevice", this.devicesWindow, this.device ));
	}
}
