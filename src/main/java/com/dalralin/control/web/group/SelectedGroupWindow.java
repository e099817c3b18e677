/*
 * A popup window that holds one SelectableGroup set by its opener. It wires child components and
 * forwards their events to its handlers after composition; the cancel button closes it by
 * detaching.
 */
package com.dalralin.control.web.group;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Window;

public class SelectedGroupWindow extends Window implements AfterCompose {
    static final long serialVersionUID = 1L;

    protected Controller.SelectableGroup group;

    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    public void setGroup(Controller.SelectableGroup group) {
        this.group = group;
    }

    public Controller.SelectableGroup getGroup() {
        return group;
    }

    //
    // Button handlers
    //

    public void onClick$cancelButton(Event event) {
        // Detaching removes the window from the page without changing the held group.
        detach();
    }
}
