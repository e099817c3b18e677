/*
 * Window for a selected disk safe cache entry that also carries the device being worked on, which
 * callers set and read.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.web.component.GenericSelectedObjectWindow;

public class SelectedDeviceWindow extends GenericSelectedObjectWindow<Controller.SelectableDiskSafeCacheEntry>{
	static final long serialVersionUID = 1L;
	protected Device device;

	public Device getDevice() {
		return device;
	}
	public void setDevice(Device device) {
		this.device = device;
	}
}
