/*
 * Shows one native disk in a detail window and keeps it current through the application-wide
 * "nativeDiskEventQueue". afterCompose wires components, creates the data binder and subscribes
 * one listener; onPageAttached and onPageDetached resubscribe and unsubscribe that same listener
 * as the window moves between pages. An update event for the shown disk rebinds it through
 * setNativeDisk, and a removal event replaces the window's content with an error label. The click
 * handlers open the disk's CDP either as a dashboard URL in a new browser window or as a CDP
 * detail window.
 */
package com.dalralin.control.web.nativedisk;

import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DetailWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;

	static final Integer MODAL_HEIGHT = 450;
	static final Integer MODAL_WIDTH = 450;

	protected Controller.SelectableNativeDisk nativeDisk;

	protected AnnotateDataBinder binder;

	protected DetailWindow local;

	/**
	 * Kept in a field so the page callbacks can remove and re-add this exact listener instance; it
	 * stays null until afterCompose runs.
	 */
	private EventListener nativeDiskListener;

	public DetailWindow() {

		super();

	}

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		local = this;

		// setNativeDisk rebinds through this binder, so afterCompose must run before any call to
		// setNativeDisk.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();

		// Application scope means events published from any session reach this window; true
		// creates the queue if it does not exist yet.
		EventQueue eq = EventQueues.lookup("nativeDiskEventQueue", "application", true);
		nativeDiskListener = new EventListener() {

			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("nativeDiskUpdated")) {

					onNativeDiskUpdate(event);

				} else if (eventName.equals(("nativeDiskRemoved"))) {
					onNativeDiskDelete(event);
				}

			}

		};
		eq.subscribe(nativeDiskListener);

	}

	@Override
	public void onPageAttached(Page newpage, Page oldpage) {
		super.onPageAttached(newpage, oldpage);
		// There is no listener before afterCompose, and the isSubscribed check keeps a reattach
		// from subscribing it twice.
		if (nativeDiskListener != null) {
			EventQueue eq = EventQueues.lookup("nativeDiskEventQueue", "application", true);
			if (!eq.isSubscribed(nativeDiskListener)) {
				eq.subscribe(nativeDiskListener);
			}
		}
	}

	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		if (nativeDiskListener != null) {
			EventQueues.lookup("nativeDiskEventQueue", "application", true).unsubscribe(nativeDiskListener);
		}
	}

	public Controller.SelectableNativeDisk getNativeDisk() {
		return nativeDisk;
	}

	public void setNativeDisk(Controller.SelectableNativeDisk nativeDisk) {
		this.nativeDisk = nativeDisk;
		binder.bindBean("nativeDisk", this.nativeDisk);
		binder.loadAll();
	}

	public void onClick$cdpServerAnchor(Event event) {
		if (nativeDisk.getCdp() != null) {
			String url = WebUtil.getDashboardURL(nativeDisk.getCdp());

			// A null URL means no dashboard address was obtained for the CDP, so the user sees an
			// error naming it instead of a redirect.
			if (url == null) {
				showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { nativeDisk.getCdp().getName() });
			} else {

				Executions.getCurrent().sendRedirect(url, "_blank");
			}

		}
	}

	public void onClick$viewCDPButton(Event evt) {
		com.dalralin.control.web.cdp.DetailWindow cdpDetailWin = (com.dalralin.control.web.cdp.DetailWindow) Executions.createComponents("/CDP/detail.zul", null, null);
		// The CDP is read again by id rather than reused from the disk, so the new window gets a
		// freshly loaded record.
		CDP cdp = CDPFacade.getCDPById(nativeDisk.getCdp().getId());
		cdpDetailWin.setCDP(new com.dalralin.control.web.cdp.Controller.SelectableCDP(cdp));
		doHighlighted(cdpDetailWin);
	}

	@Override
	protected Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	protected Integer getModalWidth() {
		return MODAL_WIDTH;
	}

	private void onNativeDiskUpdate(Event event) {
		Controller.SelectableNativeDisk selected = (Controller.SelectableNativeDisk) event.getData();

		// Events for other disks are ignored; matching relies on SelectableNativeDisk.equals, and
		// the event's object then replaces the held one.
		if (selected.equals(nativeDisk)) {
			setNativeDisk(selected);
		}
	}

	private void onNativeDiskDelete(Event event) {
		Controller.SelectableNativeDisk selected = (Controller.SelectableNativeDisk) event.getData();

		if (!selected.equals(nativeDisk)) {
			return;
		}

		// Removes the bound content so the removed disk's fields no longer show, leaving only the
		// label appended below.
		local.getChildren().clear();

		if (local.getCaption() != null) {
			local.getCaption().detach();
		}

		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-disk-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		local.appendChild(deletedLabel);
	}
}
