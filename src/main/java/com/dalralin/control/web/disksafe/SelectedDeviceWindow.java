/*
 * Selected-object window over a disk safe entry that also carries the device being acted on, set
 * through setDevice.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.web.component.GenericSelectedObjectWindow;

public class SelectedDeviceWindow extends GenericSelectedObjectWindow<Controller.SelectableDiskSafe>
{
	static final long serialVersionUID = 1L;
	protected Device device;
	public Device getDevice(){
		return this.device;
	}
	public void setDevice(Device device){
		this.device = device;
	}
}
