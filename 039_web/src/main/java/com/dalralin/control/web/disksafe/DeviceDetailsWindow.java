/*
 * Shows one device in a modal window through data binding. afterCompose only wires children and
 * forwards events; setDevice then reuses a binder found as an attribute or fellow named "binder",
 * or creates one, binds the device as "device" and loads all bindings, so each call refreshes the
 * view.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.web.component.BaseDetailWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DeviceDetailsWindow extends BaseDetailWindow {
    static final long serialVersionUID = 1L;
    final static Integer MODAL_HEIGHT = 600;
    final static Integer MODAL_WIDTH = 450;
    protected Device device;
    protected AnnotateDataBinder binder;

    @Override
    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    public void setDevice(Device device) {
        this.device = device;

        binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
        if (this.binder == null) {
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

}
