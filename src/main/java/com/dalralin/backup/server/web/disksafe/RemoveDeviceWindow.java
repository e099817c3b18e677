/*
 * ZK dialog whose remove button passes the selected device on to a separate devices window.
 */
package com.dalralin.backup.server.web.disksafe;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;

public class RemoveDeviceWindow extends SelectedDeviceWindow{

	static final long serialVersionUID = 1L;

	protected DevicesWindow devicesWindow;

	public DevicesWindow getDevicesWindow() {
		return devicesWindow;
	}

	public void setDevicesWindow(DevicesWindow devicesWindow) {
		this.devicesWindow = devicesWindow;
	}
	
	public void onClick$removeButton(Event evt){
		// The event is queued rather than sent, so devicesWindow must already be set, and it then
		// receives onRemoveDevice carrying the device.
		Events.postEvent(new Event("onRemoveDevice",devicesWindow,device));
	}
	
}
