/*
 * Groups the volume actions in a ZK vertical box. After composition it wires its child components
 * and routes their clicks to handlers that each post a setup or filter event. It also listens on a
 * session-wide event queue, so the clear-filter link shows only while a volume list filter is
 * stored in the session. The queue subscription made in afterCompose is dropped when the page
 * detaches.
 */
package com.dalralin.backup.server.web.volume;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.A;
import org.zkoss.zul.Vbox;

public class Actions extends Vbox implements AfterCompose {

    static final long serialVersionUID = 1L;

    protected A clearFilter;

    public void afterCompose() {
        // Wiring must come before setClearFilter, because clearFilter stays null until it is bound
        // to the matching child component.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
        setClearFilter();
        // Passing true creates the queue if it is absent. The same listener instance is
        // unsubscribed in onPageDetached, so replacing the field would leave a stale subscription.
        EventQueues.lookup("volumeEventQueue", EventQueues.SESSION, true).subscribe(volumeEventListener);
    }

    @Override
    public void onPageDetached(Page page) {
        EventQueues.lookup("volumeEventQueue", EventQueues.SESSION, true).unsubscribe(volumeEventListener);
        super.onPageDetached(page);
    }

    public void onClick$createVolumeActionItem(Event evt) {
        Events.postEvent(new Event("onCreateSetup", null, null));
    }


    public void onClick$importVolumeActionItem(Event evt) {
        Events.postEvent(new Event("onImportSetup", null, null));
    }


    public void onClick$basicFilter(Event evt) {
        Events.postEvent(new Event("onBasicFilterSetup", null, null));
    }


    public void onClick$advancedFilter(Event evt) {
        Events.postEvent(new Event("onAdvancedFilterSetup", null, null));
    }

    public void onClick$clearFilter(Event evt) {
        Events.postEvent(new Event("onClearFilter", null, null));
    }


    protected EventListener volumeEventListener = new EventListener() {
        public void onEvent(Event event) throws Exception {
            // Any other event name on the shared queue is ignored.
            if (event.getName().equals("onVolumeFilterChanged")) {
                setClearFilter();
            }
        }
    };

    public void setClearFilter() {
        // Only whether the attribute exists matters here; the filter's contents are never read.
        VolumeListFilter filter = (VolumeListFilter) getAttribute("volumesListFilter", Component.SESSION_SCOPE);
        clearFilter.setVisible(filter != null);
    }


}
