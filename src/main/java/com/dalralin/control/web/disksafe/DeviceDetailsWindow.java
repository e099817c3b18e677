/*
 * Displays one device in a ZK detail window sized 600 by 450. afterCompose wires the components,
 * and setDevice then binds the device under the name "device" and loads all bindings. It reuses a
 * binder found as an attribute or fellow named binder, and creates its own binder only when none
 * is found.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.web.component.BaseDetailWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DeviceDetailsWindow extends BaseDetailWindow {
	
	static final long serialVersionUID = 1L;
	
	final static Integer MODAL_HEIGHT = 600;
	final static Integer MODAL_WIDTH  = 450;
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards( this, this );
	} 
	
	protected Device device;
	
	public void setDevice(Device device) {
		this.device = device;
		this.binder = (AnnotateDataBinder) getAttributeOrFellow("binder",  false);
		if( this.binder == null ){
			this.binder = new AnnotateDataBinder(this);
		}
		this.binder.bindBean("device", this.device);
		this.binder.loadAll();
	}
	
	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}
	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}
	
	protected AnnotateDataBinder binder;

}
