/*
 * Detail window that shows one Device through ZK annotation data binding. afterCompose wires this
 * window's variables and event forwards onto itself. setDevice stores the device and picks a
 * binder, binds the device and loads every binding. The overrides report a fixed modal size of 600
 * high by 450 wide.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.web.component.BaseDetailWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DeviceDetailsWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;
	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH  = 450;

	// Variable-resolver injections
	protected Device device;

	// Special AnnotateDataBinder object, which it can pick from the page
	protected AnnotateDataBinder binder;
	
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		
	}
	
    public void setDevice(Device device) {
    	this.device = device;
        // Reuses a binder stored under the name "binder" when there is one; otherwise a new binder
        // is created on this window.
        binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
        if (binder == null) { // auto-create one
            binder = new AnnotateDataBinder(this);
        }
        // Binding expressions on the page refer to the bean as "device". loadAll must follow
        // bindBean so bound components show the new device, and each later call to setDevice
        // rebinds and reloads.
        binder.bindBean("device", this.device);
        binder.loadAll();

    }

    
	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}

}
