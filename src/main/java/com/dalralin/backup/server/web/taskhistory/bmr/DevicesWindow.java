/*
 * Window listing the per-device statistics of a bare metal restore task. afterCompose wires
 * components and listens on the application-scoped task history queue. Update events whose context
 * equals the shown one go to setTaskExecutionContext, which refills the list model behind
 * getDevicesModel. Clicking a row's view button opens a detail window that receives the same task
 * context.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.task.BareMetalRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

/**
 * Lists the per-device statistics of a bare metal restore task.
 */
public class DevicesWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;

	public static final String DEVICE_DETAIL_URL = "/TaskHistory/bmr/device-details.zul";

	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 600;

	/**
	 * The task being shown. Update events are matched against it with equals, so until it is set,
	 * every update is ignored.
	 */
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;

	protected BareMetalRestoreStats stats;

	protected AnnotateDataBinder binder;

	protected DevicesWindow local;

	protected Listbox devicesListbox;

	/**
	 * Backing model for the devices listbox. It is refilled in place rather than replaced, so
	 * bindings to getDevicesModel keep seeing the same object.
	 */
	protected ListModelList<BareMetalRestoreDeviceStats> devicesListModel = new BindingListModelList<BareMetalRestoreDeviceStats>(
			new ArrayList<BareMetalRestoreDeviceStats>(), false);

	/**
	 * Wires fields and event forwards by naming convention, then subscribes to the
	 * application-scoped queue, so updates to the task can reach this window.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		local = this;
		binder = new AnnotateDataBinder(this);
		addGlobalEventQueueListener("taskHistoryEventQueue", "application",
				new EventListener<Event>() {
					@Override
					public void onEvent(Event event) throws Exception {
						final String eventName = event.getName();
						if (eventName.equals("onTaskUpdated")) {
							onTaskUpdate(event);
						} else if (eventName.equals("onTasksUpdated")) {
							onTasksUpdate(event);
						}
					}
				});
	}

	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event
				.getData();
		// Events for other tasks are ignored; a matching event replaces the stored context so that
		// its newer stats are reloaded.
		if (!ctx.equals(local.getTaskExecutionContext())) {
			return;
		}
		local.setTaskExecutionContext(ctx);
	}

	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event
				.getData();
		// Every matching context in the batch is applied in turn; after the first, later ones are
		// compared with the context just set.
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (ctx.equals(getTaskExecutionContext())) {
				// and now update the bare metal stats
				local.setTaskExecutionContext(ctx);
			}
		}
	}

	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(
			Controller.SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		// Stats come from the context data under "bareMetalRestoreStats". When they are absent,
		// the list keeps its previous rows; otherwise clearing first stops rows from piling up on
		// each update.
		this.stats = (BareMetalRestoreStats) this.taskExecutionContext
				.getContextData("bareMetalRestoreStats");
		if (this.stats != null) {
			this.devicesListModel.clear();
			this.devicesListModel.addAll(this.stats
					.getDeviceStatsCollection());
		}
	}

	public ListModel<BareMetalRestoreDeviceStats> getDevicesModel() {
		return this.devicesListModel;
	}

	/**
	 * Takes the device stats bound to the clicked row and builds a detail window from
	 * DEVICE_DETAIL_URL. The title uses the primary mount point, or an empty parameter when there
	 * are no file system properties, and the window is then shown highlighted.
	 */
	public void onClick$viewDeviceButton(Event event) {
		final BareMetalRestoreDeviceStats selectedDeviceStats = (BareMetalRestoreDeviceStats) WebUtil
				.getRowBindingData(event);
		final DeviceDetailsWindow detailWindow = (DeviceDetailsWindow)Executions
				.createComponents(DEVICE_DETAIL_URL, null, null);
		detailWindow.setTaskExecutionContext(this.taskExecutionContext);
		detailWindow.setDeviceStats(selectedDeviceStats);
		final String title = ELFunctions.getLabelWithParams("Labels.UI.restore-details-for",
				selectedDeviceStats.getSourceDevice().getLastFileSystemProperties() != null ? selectedDeviceStats
						.getSourceDevice().getLastFileSystemProperties()
						.getPrimaryMountPoint() : "");
		detailWindow.setTitle(title);
		doHighlighted(detailWindow);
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
