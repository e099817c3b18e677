/*
 * Shows one archive point in a fixed 450 by 450 modal window, binding its ArchivePointInfo under
 * the name "api" so the page's annotated bindings can read it. A listener on the application-wide
 * archive point queue rebinds the window when an update for the same archive point arrives and the
 * user has restore permission on its agent. That listener is subscribed in afterCompose and
 * removed in onPageDetached, so the two must pair up. Two buttons resolve the archive point's disk
 * safe pointer and open the agent or disk safe detail window from it.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.agent.DetailWindow;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class ArchivePointDetailWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;
	static final Integer MODAL_HEIGHT = 450;
	static final Integer MODAL_WIDTH = 450;

	protected ArchivePointInfo archivePointInfo;
	protected AnnotateDataBinder binder;
	/**
	 * The listener is kept so the exact instance subscribed in afterCompose can be unsubscribed
	 * later; transient leaves it out of the window's serialized state.
	 */
	private transient EventListener archivePointListener;

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		// Listen for archive point updates on the application-wide queue
		archivePointListener = new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onArchivePointUpdated")) {
					onArchivePointUpdated(event);
				}
			}
		};
		// Passing true creates the queue if it does not exist yet, and application scope means
		// updates published from any user's session reach this window.
		EventQueues.lookup("archivePointEventQueue", "application", true).subscribe(archivePointListener);
	}

	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		// After the first detach the field is null, so a later detach does not unsubscribe a
		// second time.
		if (archivePointListener != null) {
			EventQueues.lookup("archivePointEventQueue", "application", true).unsubscribe(archivePointListener);
			archivePointListener = null;
		}
	}

	public void setArchivePointInfo(ArchivePointInfo archivePointInfo) {
		this.archivePointInfo = archivePointInfo;
		// The binder is created on the first call and reused afterwards; loadAll then pushes every
		// bound value of the new bean into the components.
		if (binder == null) {
			binder = new AnnotateDataBinder(this);
		}
		binder.bindBean("api", archivePointInfo);
		binder.loadAll();
	}

	public void onClick$viewAgentButton(Event evt) {
		DetailWindow detailWindow = (DetailWindow) Executions.createComponents("/Agent/detail.zul", null, null);
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		// The info only carries the pointer id, so the pointer is loaded first and the agent is
		// then read again by its id, so the agent window gets a full entity.
		DiskSafePointer dsp = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, archivePointInfo.getDiskSafePointerID());
		Agent agent = (Agent) EntityManagerFacade.find(Agent.class, dsp.getAgent().getId());
		detailWindow.setAgent(new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(agent));
		this.doHighlighted(detailWindow);
	}

	public void onClick$viewDiskSafeButton(Event evt) {
		com.dalralin.backup.server.web.disksafe.DetailWindow detailWindow = (com.dalralin.backup.server.web.disksafe.DetailWindow) Executions.createComponents("/DiskSafe/detail.zul", null, null);

		DiskSafePointer pointer = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, archivePointInfo.getDiskSafePointerID());
		// The disk safe window takes the cached entry for the pointer, not the pointer itself.
		DiskSafeCacheEntry dsce = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer);
		detailWindow.setDiskSafeCacheEntry(new com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry(dsce));
		this.doHighlighted(detailWindow);
	}

	protected void onArchivePointUpdated(Event event) {
		ArchivePointInfo api = (ArchivePointInfo) event.getData();
		
		DiskSafePointer dsp = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, api.getDiskSafePointerID());
		// Updates for disk safes whose agent the current user cannot restore are dropped before
		// any comparison is made.
		if (!SessionUtil.userHasAgentPermission(dsp.getAgent(), GrantedAgentPermission.RESTORE))
			return;

		// ArchivePointInfo.equals decides whether the update is for the archive point on display;
		// updates for other points are ignored.
		if (api.equals(archivePointInfo)) {
			setArchivePointInfo(api);
		}
	}

	@Override
	protected Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	protected Integer getModalWidth() {
		return MODAL_WIDTH;
	}
}
