/*
 * Modal window showing the stats of one device within a task execution context. setDeviceID
 * chooses the device. setTaskExecutionContext reads the policy stats and snapshot time from the
 * context data, picks the stats for this device and reloads the data binder. Like the detail
 * window, it listens on the task history queue. It re-applies a context only when the user has
 * task history permission for the context's agent and the context equals the one shown.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DeviceDetailsWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;

	/**
	 * Fixed modal size returned by getModalHeight and getModalWidth.
	 */
	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 600;

	protected Controller.SelectableTaskExecutionContext taskExecutionContext;
	protected DataProtectionPolicyStats stats;
	/**
	 * Null until setDeviceID is called; while it is null, no device stats are looked up.
	 */
	protected String deviceID = null;
	protected DataProtectionPolicyDeviceStats deviceStats;
	protected AnnotateDataBinder binder;

	/**
	 * Set to this in afterCompose; the update handlers apply contexts through it.
	 */
	protected DeviceDetailsWindow local;

	/**
	 * Parsed from the context's snapshot time text; keeps its previous value when that text cannot
	 * be parsed.
	 */
	protected Long multiVolumeSnapshotTime = null;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		local = this;
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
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
		final Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext)event.getData();
		// A context for an agent on which the session user lacks task history permission is
		// dropped before any comparison.
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		/*
		 * If this is a different context, we have nothing to do here.
		 */
		if (!ctx.equals(local.getTaskExecutionContext())) {
			return;
		}
		local.setTaskExecutionContext(ctx);
	}

	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		final List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>)event.getData();
		for (final Controller.SelectableTaskExecutionContext ctx : contexts) {
			// Contexts without task history permission are skipped, so the next context in the
			// batch can still match.
			if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
				continue;
			}
			/*
			 * Only the context shown in this window is applied.
			 */
			if (ctx.equals(this.getTaskExecutionContext())) {
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}

	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() { return taskExecutionContext; }

	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		this.stats = (DataProtectionPolicyStats) this.taskExecutionContext.getContextData("dataProtectionPolicyStats");
		try {
			// Long.parseLong throws NumberFormatException for both a missing (null) and a
			// non-numeric value, and the exception is swallowed; for example "42" gives 42, while
			// an absent entry leaves the earlier time in place.
			multiVolumeSnapshotTime = Long.parseLong((String) this.taskExecutionContext.getContextData("multiVolumeSnapshotTimetaken"));
		} catch(NumberFormatException e) {}
		// setDeviceID must run before this for the device's stats to be picked; otherwise
		// deviceStats keeps its previous value, which starts as null.
		if (deviceID != null) {
			this.deviceStats = stats.getStatsForDevice(deviceID);
		}
		// Binds both values by name, then loadAll refreshes every bound component.
		AnnotateDataBinder binder = getBinder();
		binder.bindBean("deviceStats", deviceStats);
		binder.bindBean("multiVolumeSnapshotTime", multiVolumeSnapshotTime);
		binder.loadAll();
	}

	public String getDeviceID() { return deviceID; }

	public void setDeviceID(String deviceID) { this.deviceID = deviceID; }

	/**
	 * Finds the binder once, as an attribute or fellow named binder on this window without
	 * recursing, or else creates a new AnnotateDataBinder over this window; the result is cached
	 * in the field.
	 */
	protected AnnotateDataBinder getBinder() {
		if (binder == null) {
			binder = (AnnotateDataBinder)this.getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}

	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}

}
