/*
 * Devices tab of a disk safe verification task, listing each device's verification stats in a list
 * model bound to the page. setTaskExecutionContext takes the "diskSafeVerificationStats" entry
 * from the context, reloads the binder and refills the model. A listener on the application-scope
 * "taskHistoryEventQueue" passes matching contexts that the user may view back into
 * setTaskExecutionContext. The model stays empty until a context is set.
 */
package com.dalralin.backup.server.web.taskhistory.diskSafeVerification;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.DiskSafeVerificationDeviceStats;
import com.dalralin.backup.server.task.DiskSafeVerificationStats;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

public class DevicesWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;

	public static final String DEVICE_DETAIL_URL = "/TaskHistory/diskSafeVerification/device-details.zul";
	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 600;

	protected Controller.SelectableTaskExecutionContext taskExecutionContext;
	protected DiskSafeVerificationStats stats;

	protected AnnotateDataBinder binder;
	/**
	 * Refers to this same window; it is set in afterCompose and used by the update handlers.
	 */
	protected DevicesWindow local;

	protected Listbox devicesListbox;

	/**
	 * One instance serves for the window's life, and updateDevicesModel replaces its contents, so
	 * the model returned by getDevicesModel stays current.
	 */
	protected ListModelList<DiskSafeVerificationDeviceStats> devicesListModel = new BindingListModelList<DiskSafeVerificationDeviceStats>(
			new ArrayList<DiskSafeVerificationDeviceStats>(), false);

	public DevicesWindow() {
		super();
	}

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);
		// stats is still null at this point, so this call leaves the model empty.
		updateDevicesModel();
		local = this;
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

		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		// Events can carry any task's context, so only one equal to the context shown here is
		// applied.
		if (!ctx.equals(local.getTaskExecutionContext())) {
			return;
		}
		local.setTaskExecutionContext(ctx);
	}

	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event
				.getData();
		// The first context that the user may view and that equals the shown one is applied, and
		// the rest are ignored.
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
				if (ctx.equals(this.getTaskExecutionContext())) {
					local.setTaskExecutionContext(ctx);
					break;
				}
			}
		}
	}

	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		// A null context throws NullPointerException here. If the context holds no stats, stats
		// becomes null and the model keeps its previous rows.
		this.stats = (DiskSafeVerificationStats) this.taskExecutionContext.getContextData("diskSafeVerificationStats");

		AnnotateDataBinder binder = getBinder();
		binder.loadAll();
		updateDevicesModel();
	}

	protected AnnotateDataBinder getBinder() {
		if (binder == null) {
			// A binder found under "binder" as an attribute or fellow is reused before a new one
			// is made.
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}

	public ListModel<DiskSafeVerificationDeviceStats> getDevicesModel() {
		return devicesListModel;
	}

	protected void updateDevicesModel() {
		if (stats != null) {
			devicesListModel.clear();
			// Rows follow the iteration order of the device stats map.
			devicesListModel.addAll(this.stats.getDeviceStats().values());
		}
	}

	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}

}
