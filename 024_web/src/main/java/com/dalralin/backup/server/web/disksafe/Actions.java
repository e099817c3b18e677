/*
 * Turns clicks on named disk safe action items into events that carry neither target nor data, and
 * shows the clear-filter link only while a disk safe list filter attribute is set. afterCompose
 * wires fields and onClick$ handlers by naming convention, then subscribes to the session-scoped
 * disk safe queue so filter changes refresh the link; onPageDetached unsubscribes. Creating a seed
 * drive may first show a modal tip, then uses an echoed event so the busy indicator appears before
 * setup starts.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.A;
import org.zkoss.zul.Vbox;

public class Actions extends Vbox implements AfterCompose {
	private static final long serialVersionUID = 1L;
	protected A clearFilter;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// Sets the link's initial state, because the queue listener only reacts to later filter
		// changes.
		setClearFilter();
		EventQueues.lookup(
				"diskSafeEventQueue",
				EventQueues.SESSION, true)
                .subscribe(diskSafeEventListener);
	}

    @Override
    public void onPageDetached(Page page) {
        // Uses the same listener instance as afterCompose, so the unsubscribe matches the
        // subscription.
        EventQueues.lookup(
                "diskSafeEventQueue",
                EventQueues.SESSION, true)
                .unsubscribe(diskSafeEventListener);
        super.onPageDetached(page);
    }

    protected EventListener<Event> diskSafeEventListener = new EventListener<Event>() {
        @Override
        public void onEvent(Event event) throws Exception {
            if(event.getName().equals("onDiskSafeFilterChanged")){
                setClearFilter();
            }
        }
    };

	public void onClick$createDiskSafeActionItem(Event e) {
		Events.postEvent(new Event("onCreateSetup", null, null)); // Launch
																	// Setup
																	// Window
	}

	public void onClick$attachDiskSafeActionItem(Event e) {
		Events.postEvent(new Event("onOpenSetup", null, null));
	}

	public void onClick$basicFilter(Event e) {
		Events.postEvent(new Event("onBasicFilterSetup", null, null));
	}

	public void onClick$advancedFilter(Event e) {
		Events.postEvent(new Event("onAdvancedFilterSetup", null, null));
	}

	public void onClick$clearFilter(Event e) {
		Events.postEvent(new Event("onClearFilter", null, null));
	}

	public void setClearFilter() {
		// Reads the filter attribute from the scope passed as 4. The clearFilter link is visible
		// only when a filter object is present.
		DiskSafeListFilter filter = (DiskSafeListFilter) getAttribute("diskSafeListFilter", 4);

		clearFilter.setVisible(filter != null);
	}

	/**
	 * The tip is shown when the seedDriveBestPracticesTip user setting is unset or true. The tip
	 * window is given that same key.
	 */
	public void onClick$createSeedDriveActionItem(Event e) {
		Boolean displayTip = (Boolean) SessionUtil.getUserData("seedDriveBestPracticesTip");
		if (displayTip == null || displayTip) {
			ToolTipWindow seedDriveBestPracticesTip = (ToolTipWindow) Executions
					.createComponents("/DiskSafe/seed-drive-best-practices-tip.zul", null, null);

			try {
				seedDriveBestPracticesTip.setUserDataKey("seedDriveBestPracticesTip");
				seedDriveBestPracticesTip.doModal();
			} catch (SuspendNotAllowedException ex) {
				return;
			} catch (UiException ex) {
				return;
			} finally {
				seedDriveBestPracticesTip.detach();
			}
		}

		// Shows the busy indicator, then echoes the event through the client, so the indicator is
		// rendered before onDoCreateSeedDriveSetup posts the setup event.
		Clients.showBusy(I18NUtil.getLocalizedMessage("Messages.UI.processing"));
		Events.echoEvent(new Event("onDoCreateSeedDriveSetup", this, null));
	}

	public void onDoCreateSeedDriveSetup(Event e) {
		Events.postEvent(new Event("onCreateSeedDriveSetup", null, null));
	}

	public void onClick$importRecoveryDriveActionItem(Event e) {
		// Unlike seed drive creation, this posts the setup event directly in the same request
		// instead of echoing it.
		Clients.showBusy(I18NUtil.getLocalizedMessage("Messages.UI.processing")); // Show
																					// busy
																					// processing
																					// indicator
		Events.postEvent(new Event("onImportRecoveryDriveSetup", null, null));
	}

	public void onClick$wipeRecoveryDriveActionItem(Event e) {
		Clients.showBusy(I18NUtil.getLocalizedMessage("Messages.UI.processing")); // Show
																					// busy
																					// processing
																					// indicator
		Events.postEvent(new Event("onWipeRecoveryDriveSetup", null, null));
	}

}
