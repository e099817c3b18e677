/*
 * A ZK window holding a list of selected CDPs, given by its creator through setCDPs. It closes
 * when cancel is pressed.
 */
package com.dalralin.control.web.cdp;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Window;

public class SelectedCDPsWindow extends Window implements AfterCompose {

    static final long serialVersionUID = 1L;

    protected LinkedList<Controller.SelectableCDP> cdps;

    public LinkedList<Controller.SelectableCDP> getCDPs() {
        return cdps;
    }

    public void setCDPs(List<Controller.SelectableCDP> cdps) {
        // Copies into a new LinkedList, so adding or removing entries in the caller's list later
        // does not change this one. The elements themselves are shared.
        this.cdps = new LinkedList<Controller.SelectableCDP>(cdps);
    }

    @Override
    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    public void onClick$cancelButton(Event event) {
        detach();
    }
}
