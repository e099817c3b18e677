/*
 * Confirmation dialog for disabling one device: its button shows a busy message and posts
 * onDisableDevice to the DevicesWindow that opened it.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;

public class DisableDeviceWindow extends SelectedDeviceWindow {

    static final long serialVersionUID = 1l;
    protected DevicesWindow devicesWindow;

    public DisableDeviceWindow() {
    }

    public DevicesWindow getDevicesWindow() {
        return devicesWindow;
    }

    public void setDevicesWindow(DevicesWindow devicesWindow) {
        this.devicesWindow = devicesWindow;
    }

    /**
     * setDevicesWindow must have been called first, because a null target leaves the disable
     * unhandled.
     */
    public void onClick$disableButton(Event evt) {
        Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", device.getUniqueID()));
        Events.postEvent(new Event("onDisableDevice", devicesWindow, device));
    }
}
