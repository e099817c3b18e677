/*
 * A popup window that holds several SelectableGroups in its own list. It wires child components
 * and forwards their events to its handlers after composition; the cancel button closes it by
 * detaching.
 */
package com.dalralin.control.web.group;

import com.dalralin.control.web.component.GenericAbstractWindow;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;

public class SelectedGroupsWindow extends GenericAbstractWindow implements AfterCompose {
    static final long serialVersionUID = 1L;

    /**
     * The list is final and only refilled, so references returned by getGroups stay valid across
     * later calls to setGroups.
     */
    protected final LinkedList<Controller.SelectableGroup> groups =
            new LinkedList<Controller.SelectableGroup>();

    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    public List<Controller.SelectableGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<Controller.SelectableGroup> groups) {
        // The given groups are copied into this window's list in their order, so later changes to
        // the caller's list do not affect it.
        this.groups.clear();
        this.groups.addAll(groups);
    }

    public void onClick$cancelButton(Event event) {
        detach();
    }
}
