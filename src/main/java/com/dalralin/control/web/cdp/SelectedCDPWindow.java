/*
 * A ZK window holding one SelectableCDP, which its creator sets through setCDP. It wires its
 * components after composition and closes when cancel is pressed.
 */
package com.dalralin.control.web.cdp;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Window;

public class SelectedCDPWindow extends Window implements AfterCompose {

    static final long serialVersionUID = 1L;

    /**
     * Null until setCDP is called.
     */
    protected Controller.SelectableCDP cdp;

    public Controller.SelectableCDP getCDP() {
        return cdp;
    }

    public void setCDP(Controller.SelectableCDP cdp) {
        this.cdp = cdp;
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
