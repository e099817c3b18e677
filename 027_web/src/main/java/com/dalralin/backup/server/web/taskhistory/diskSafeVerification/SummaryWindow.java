/*
 * Shows disk safe verification progress for one task execution, binding the context, its
 * verification stats and one running device into a ZK data binder. The binder is created on
 * compose, but the first refresh comes only from setTaskExecutionContext, which also runs for each
 * matching update on the application-scope "taskHistoryEventQueue". An update is applied only if
 * it equals the context on show and the permission check passes; a list update applies the first
 * such context and stops.
 */
package com.dalralin.backup.server.web.taskhistory.diskSafeVerification;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.DiskSafeVerificationDeviceStats;
import com.dalralin.backup.server.task.DiskSafeVerificationStats;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.Iterator;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {

	private static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {

		super.afterCompose();

		// Once set here, getBinder returns this binder, so its fallback lookup runs only if
		// refresh comes before afterCompose.
		binder = new AnnotateDataBinder(this);

		addGlobalEventQueueListener("taskHistoryEventQueue", "application",
				new EventListener<Event>() {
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
		// Unlike the permission check, equality is tested first, so contexts of other tasks are
		// dropped without a permission lookup.
		if (sctx.equals(this.getTaskExecutionContext()) == false) {
			return;
		}

		if (hasContextPermission(sctx) == false) {
			return;
		}

		this.setTaskExecutionContext(sctx);
	}

	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> ctxs = (List<Controller.SelectableTaskExecutionContext>) event
				.getData();
		for (Controller.SelectableTaskExecutionContext sctx : ctxs) {
			if (sctx.equals(this.getTaskExecutionContext()) == false) {
				continue;
			}

			if (hasContextPermission(sctx) == false) {
				continue;
			}
			this.setTaskExecutionContext(sctx);
			break;
		}
	}

	/**
	 * Checks the agent of this window's own ctx field, not of sctx; every path without
	 * TASK_HISTORY permission returns false, for control-panel users too.
	 */
	private boolean hasContextPermission(Controller.SelectableTaskExecutionContext sctx) {

		if (SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return true;
		} else {
			if (SessionUtil.getCurrentUser().isControlPanelUser() == false) {
				return false;
			}

		}

		return false;
	}

	@Override
	public void refresh() {
		// Goes through getBinder so refresh still has a binder if called before afterCompose.
		AnnotateDataBinder binder = getBinder();

		binder.bindBean("ctx", ctx);

		// When the context holds no stats, a fresh object built from the execution context is
		// bound, so "stats" is never null.
		DiskSafeVerificationStats stats = (DiskSafeVerificationStats) ctx.getContextData("diskSafeVerificationStats");
		if (stats == null) {
			stats = new DiskSafeVerificationStats(ctx.getTaskExecutionContext());
		}

		DiskSafeVerificationDeviceStats runningDevice = null;
		// Only while the task runs is a running device searched for; the first in key-set
		// iteration order wins.
		if ((!stats.getDeviceStats().isEmpty()) && this.ctx.isRunning()) {

			Iterator<?> iter = stats.getDeviceStats().keySet().iterator();
			while (iter.hasNext()) {
				String deviceID = (String) iter.next();
				DiskSafeVerificationDeviceStats devStat = (DiskSafeVerificationDeviceStats) stats.getDeviceStats().get(deviceID);
				if (devStat.isRunning() == true) {
					runningDevice = devStat;
					break;
				}
			}
		}

		if (runningDevice != null) {
			binder.bindBean("devStat", runningDevice);
		} else {
			// A placeholder built from the context id keeps "devStat" bound when no device runs.
			binder.bindBean("devStat", new DiskSafeVerificationDeviceStats(this.ctx.getId()));
		}

		binder.bindBean("stats", stats);

		binder.loadAll();
	}

	@Override
	public void setTaskExecutionContext(
			com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext ctx) {
		
		super.setTaskExecutionContext(ctx);
		// A null context skips refresh, which dereferences ctx.
		if (ctx != null) {
			
			refresh();
		}
	}

	protected AnnotateDataBinder getBinder() {
		if (binder == null) {
			// The false flag keeps the ZK lookup on this component; a new binder is made only when
			// no "binder" attribute or fellow exists.
			this.binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if (binder == null)
				this.binder = new AnnotateDataBinder(this);
		}
		return binder;
	}

}
