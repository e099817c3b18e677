/*
 * A ZK window that shows one recovery point through data binding as "rpi", opens agent and disk
 * safe detail windows from its two buttons, and refreshes itself from application-wide recovery
 * point events. afterCompose subscribes a listener that routes single and batch updates to
 * handlers, which rebind through setRecoveryPointInfo only for a point equal to the one shown and
 * only if the user holds RESTORE permission on its agent. The button handlers read
 * _recoveryPointInfo, so setRecoveryPointInfo must run before they are clicked.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DetailWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;

	static final Integer MODAL_HEIGHT = 450;
	static final Integer MODAL_WIDTH = 450;

	protected RecoveryPointInfo _recoveryPointInfo;

	protected AnnotateDataBinder binder;

	public void afterCompose() {
		// Wiring fills fields from child components with matching ids, and forwarding routes child
		// events to methods named like onClick$viewAgentButton.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		// APPLICATION scope shares this queue across all sessions of the web application. The
		// listener is dropped when the window leaves its page.
		addGlobalEventQueueListener("recoveryPointEventQueue", EventQueues.APPLICATION, new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				// Event names other than these two are ignored.
				if (eventName.equals("onRecoveryPointUpdated")) {
					onRecoveryPointUpdated(event);
				} else if (eventName.equals("onRecoveryPointsUpdated")) {
					onRecoveryPointsUpdated(event);
				}
			}
		});
	}

	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		_recoveryPointInfo = recoveryPointInfo;
		// The binder is created on the first call and then reused, so later updates rebind the
		// same binder.
		if (binder == null) {
			binder = new AnnotateDataBinder(this);
		}
		// Rebinding "rpi" and then calling loadAll pushes the new object's values into every bound
		// component.
		binder.bindBean("rpi", _recoveryPointInfo);
		binder.loadAll();
	}

	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}

	public void onClick$viewAgentButton(Event evt) {
		com.dalralin.backup.server.web.agent.DetailWindow detailWindow = (com.dalralin.backup.server.web.agent.DetailWindow) Executions
				.createComponents("/Agent/detail.zul", null, null);

		detailWindow.setUserSessionSettings(SessionUtil
				.getUserSessionSettings());

		Agent agent = _recoveryPointInfo.getDiskSafePointer().getAgent();

		// The agent window receives the point's agent wrapped as a SelectableAgent, and its title
		// is built from the agent's description.
		detailWindow.setAgent(new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(
				agent));
		detailWindow.setTitle(ELFunctions.getLabelWithParams(
				"Labels.UI.agent-details-for", agent.getDescription()));
		this.doHighlighted(detailWindow);
	}

	public void onClick$viewDiskSafeButton(Event evt) {
		com.dalralin.backup.server.web.disksafe.DetailWindow detailWindow = (com.dalralin.backup.server.web.disksafe.DetailWindow) Executions
				.createComponents("/DiskSafe/detail.zul", null, null);

		DiskSafePointer pointer = _recoveryPointInfo.getDiskSafePointer();

		// The disk safe is looked up in the shared cache by the point's pointer rather than loaded
		// directly.
		com.dalralin.backup.server.cache.DiskSafeCacheEntry dsce = (com.dalralin.backup.server.cache.DiskSafeCacheEntry) DiskSafeCache
				.getInstance().getCacheEntry(pointer);

		detailWindow
				.setDiskSafeCacheEntry(new com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry(
						dsce));
		this.doHighlighted(detailWindow);
	}

	protected void onRecoveryPointUpdated(Event event) {
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) event.getData();
		// The check uses the incoming point's agent, so an update is dropped even when it matches
		// the shown point.
		if (!SessionUtil.userHasAgentPermission(rpInfo.getDiskSafePointer()
				.getAgent(), GrantedAgentPermission.RESTORE)) {
			return;
		}
		if (rpInfo.equals(_recoveryPointInfo)) {
			// The newer object replaces _recoveryPointInfo, since equality here does not imply
			// identical field values.
			setRecoveryPointInfo(rpInfo);
		}
	}

	@SuppressWarnings("unchecked")
	protected void onRecoveryPointsUpdated(Event event) {
		List<RecoveryPointInfo> rpInfoList = (List<RecoveryPointInfo>) event
				.getData();
		// The scan stops at the first permitted match: for a list [A, shown, C], A is skipped,
		// shown is rebound, and C is never examined.
		for (RecoveryPointInfo rpInfo : rpInfoList) {
			if (!SessionUtil.userHasAgentPermission(rpInfo.getDiskSafePointer()
					.getAgent(), GrantedAgentPermission.RESTORE)) {
				continue;
			}
			if (rpInfo.equals(_recoveryPointInfo)) {
				setRecoveryPointInfo(rpInfo);
				break;
			}
		}
	}
}
