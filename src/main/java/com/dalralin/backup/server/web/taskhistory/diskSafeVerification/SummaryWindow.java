/*
 * Summary tab of a disk safe verification task, showing the task, its overall stats and the device
 * being verified. setTaskExecutionContext calls refresh, which binds "ctx", "devStat" and "stats"
 * and reloads the binder. Events on the application-scope "taskHistoryEventQueue" are matched
 * against the shown context and pass a permission check before being reapplied.
 */
package com.dalralin.backup.server.web.taskhistory.diskSafeVerification;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.DiskSafeVerificationDeviceStats;
import com.dalralin.backup.server.task.DiskSafeVerificationStats;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	private static final long serialVersionUID = 1L;

	protected AnnotateDataBinder binder;

	public SummaryWindow() {
		super();
	}

	public void afterCompose() {
		super.afterCompose();
		binder = new AnnotateDataBinder(this);

		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if (eventName.equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}
		});
	}

	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext sctx = (Controller.SelectableTaskExecutionContext) event.getData();
		// Equality is checked before permission, so updates for other tasks return without a
		// permission lookup.
		if (!sctx.equals(this.getTaskExecutionContext())) {
			return;
		}
		if (!hasContextPermission(sctx)) {
			return;
		}
		setTaskExecutionContext(sctx);
	}

	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event
				.getData();
		// The first equal context that passes the permission check is applied and the loop stops.
		for (Controller.SelectableTaskExecutionContext sctx : contexts) {
			if (sctx.equals(this.getTaskExecutionContext())) {
				if (hasContextPermission(sctx)) {
					setTaskExecutionContext(sctx);
					break;
				}
			}
		}
	}

	private boolean hasContextPermission(Controller.SelectableTaskExecutionContext sctx) {
		// The check uses the agent of the window's current ctx; every path other than holding
		// TASK_HISTORY for that agent returns false.
		if (SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return true;
		}
		if (!SessionUtil.getCurrentUser().isControlPanelUser()) {
			return false;
		}
		return false;
	}

	public void refresh() {
		AnnotateDataBinder binder = getBinder();
		binder.bindBean("ctx", ctx);

		DiskSafeVerificationStats stats = (DiskSafeVerificationStats) ctx
				.getContextData("diskSafeVerificationStats");
		// With no stats in the context, an empty stats object for the task is bound so the page's
		// bindings still resolve.
		if (stats == null) {
			stats = new DiskSafeVerificationStats(ctx.getTaskExecutionContext());
		}

		// Determine currently running device
		DiskSafeVerificationDeviceStats runningDevice = null;

		// A device is searched for only while the task runs, and the first running device in the
		// map's key order is shown.
		if (!stats.getDeviceStats().isEmpty() && ctx.isRunning()) {
			for (String deviceID : stats.getDeviceStats().keySet()) {
				if (stats.getDeviceStats().get(deviceID).isRunning()) {
					runningDevice = stats.getDeviceStats().get(deviceID);
					break;
				}
			}
		}

		if (runningDevice != null) {
			binder.bindBean("devStat", runningDevice);
		} else {
			// Without a running device, a fresh stats object for the task id is bound, so
			// "devStat" is never null for the page.
			binder.bindBean("devStat", new DiskSafeVerificationDeviceStats(ctx.getId()));
		}
		binder.bindBean("stats", stats);
		// loadAll follows all three bindBean calls so the page reads the new beans together.
		binder.loadAll();
	}

	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		// refresh works from the inherited ctx field rather than the argument, so the superclass
		// setter runs first; a null context skips refresh.
		super.setTaskExecutionContext(ctx);

		if (ctx != null) {
			refresh();
		}
	}

	protected AnnotateDataBinder getBinder() {
		if (binder == null) {
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}

}
