/*
 * Drives the filter links above the recovery-point and archive-point tabs, keeping the
 * clear-filter link visible only while the current tab has a filter stored in the session. After
 * composition it wires its children, sets the link once, and subscribes two listeners to
 * session-scoped event queues so that later filter changes refresh the link. On page detach the
 * same listener instances are unsubscribed. Clicks on the basic-filter and clear-filter links read
 * the selected index of a tabbox found by id and post a recovery-point event for index 0 or an
 * archive-point event for index 1.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.A;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Vbox;

public class Actions extends Vbox implements AfterCompose {
    private static final long serialVersionUID = 1L;

    /**
     * Wired by name in afterCompose; setClearFilter calls setVisible on it, so wiring must come
     * before any call to setClearFilter.
     */
    protected A clearFilter;
    protected static final String RECOVERY_POINT_TABBOX_ID = "recoveryPointsTabbox";

    /**
     * Reacts only to the filter-changed event name by re-evaluating the link; other events on the
     * queue are ignored.
     */
    protected EventListener<Event> rpEventListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event event) throws Exception {
            if (event.getName().equals("onRecoveryPointFilterChanged")) {
                setClearFilter();
            }
        }
    };

    protected EventListener<Event> apEventListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event event) throws Exception {
            if (event.getName().equals("onArchivePointFilterChanged")) {
                setClearFilter();
            }
        }
    };

    /**
     * Wiring runs first so that clearFilter is set before setClearFilter uses it.
     */
    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        setClearFilter();

        // want the lookup, each time the component is mounted on the dom, to always register with its parent page
        EventQueues.lookup("recoveryPointEventQueue", "session", true).subscribe(rpEventListener);
        EventQueues.lookup("archivePointEventQueue", "session", true).subscribe(apEventListener);
    }

    /**
     * Unsubscribes the very listener fields that afterCompose subscribed, so a later remount
     * starts again from a single subscription per queue.
     */
    public void onPageDetached(Page page) {
        // want the lookup / unscribe pattern, so when component is remounted on the dom, it not receiving multiple times
        EventQueues.lookup("recoveryPointEventQueue", "session", true).unsubscribe(rpEventListener);
        EventQueues.lookup("archivePointEventQueue", "session", true).unsubscribe(apEventListener);

        super.onPageDetached(page);
    }

    public void onClick$basicFilter(Event event) {
        Desktop desktop = Executions.getCurrent().getDesktop();
        Tabbox rpTabbox = (Tabbox) WebUtil.getComponentById(desktop, RECOVERY_POINT_TABBOX_ID);
        if (rpTabbox != null) {
            // Index 0 is the recovery-point tab and 1 the archive-point tab; any other index posts
            // nothing, and a missing tabbox posts nothing instead of falling back to 0 as
            // getTabIndex does.
            switch (rpTabbox.getSelectedIndex()) {
                case 0:
                    Events.postEvent(new Event("onBasicRecoveryPointFilterSetup", null, null));
                    break;
                case 1:
                    Events.postEvent(new Event("onBasicArchivePointFilterSetup", null, null));
                    break;
            }
        }
    }

    /**
     * Returns the selected tab of the desktop's tabbox, or 0 when the tabbox is not found, so
     * callers then take the recovery-point branch.
     */
    protected int getTabIndex() {
        Desktop desktop = Executions.getCurrent().getDesktop();
        Tabbox rpTabbox = (Tabbox) WebUtil.getComponentById(desktop, RECOVERY_POINT_TABBOX_ID);
        return rpTabbox != null ? rpTabbox.getSelectedIndex() : 0;
    }

    public void onClick$clearFilter(Event event) {
        switch (getTabIndex()) {
            case 0:
                Events.postEvent(new Event("onClearRecoveryPointFilter", null, null));
                break;
            case 1:
                Events.postEvent(new Event("onClearArchivePointFilter", null, null));
                break;
        }
    }

    /**
     * Reads the session attribute for the current tab and hides the link when it is null; an index
     * other than 0 or 1 leaves visibility as it was.
     */
    public void setClearFilter() {
        switch (getTabIndex()) {
            case 0:
                // check session scoped variable recoveryPointListFilter
                RecoveryPointListFilter rpFilter = (RecoveryPointListFilter) getAttribute("recoveryPointListFilter", Component.SESSION_SCOPE);
                // If its NOT null, then show clear filter link
                clearFilter.setVisible(rpFilter != null);
                break;
            case 1:
                // check session scoped variable archivePointListFilter
                ArchivePointListFilter apFilter = (ArchivePointListFilter) getAttribute("archivePointListFilter", Component.SESSION_SCOPE);
                // If its NOT null, then show clear filter link
                clearFilter.setVisible(apFilter != null);
                break;
        }
    }
}
