/*
 * Shows the per-device stats of a VM migration task in a listbox and keeps them current from
 * application-wide task updates. afterCompose wires components, creates the binder and subscribes
 * to the taskHistoryEventQueue. Update events that match the shown task are routed into
 * setTaskExecutionContext, which reads the vmMigrationStats entry from the context data and
 * refills devicesListModel in place. getDevicesModel returns that same model, so a listbox bound
 * to it receives the changes as list model events.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.task.VmMigrationDeviceStats;
import com.dalralin.backup.server.task.VmMigrationStats;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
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

/**
 * Lists the per-device stats of a VM migration task.
 */
public class DevicesWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;
	/**
	 * Fixed modal size reported to BaseDetailWindow through getModalHeight and getModalWidth.
	 */
	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 600;
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;
	protected VmMigrationStats stats;
	protected AnnotateDataBinder binder;
	/**
	 * Points to this window for the event handlers and is set in afterCompose.
	 */
	protected DevicesWindow local;
	protected Listbox devicesListbox;
	/**
	 * Created empty once per window and never replaced, so updates only clear and refill it. With
	 * live set to false, the model keeps its own list instead of wrapping the passed ArrayList.
	 */
	protected ListModelList<VmMigrationDeviceStats> devicesListModel = new BindingListModelList<VmMigrationDeviceStats>(new ArrayList<VmMigrationDeviceStats>(), false);

	@Override
	public void afterCompose() {
		// Wires child components into matching fields and forwards their events to this window,
		// then records the window in local for the handlers.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		local = this;
		binder = new AnnotateDataBinder(this);
		// The queue is application-scoped, so updates published from any session reach this
		// window. Only the two event names below are handled, and others are ignored.
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onTaskUpdated")) {
					DevicesWindow.this.onTaskUpdate(event);
				} else if (eventName.equals("onTasksUpdated")) {
					DevicesWindow.this.onTasksUpdate(event);
				}
			}
		});
	}

	/**
	 * Refreshes the window when the updated task is the one shown.
	 */
	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		// Matching uses SelectableTaskExecutionContext.equals. The incoming instance then replaces
		// the stored one, so its newer context data is read.
		if (!ctx.equals(local.getTaskExecutionContext())) {
			return;
		}
		local.setTaskExecutionContext(ctx);
	}

	/**
	 * Refreshes the window with the matching task from a batch of updated tasks.
	 */
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			// Every matching entry is applied in list order, so if the batch holds duplicates the
			// last match wins.
			if (ctx.equals(this.getTaskExecutionContext())) {
				local.setTaskExecutionContext(ctx);
			}
		}
	}

	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		// The entry must be a VmMigrationStats, or the cast throws. When the entry is null, the
		// list keeps its previous rows.
		stats = ((VmMigrationStats) this.taskExecutionContext.getContextData("vmMigrationStats"));
		if (stats != null) {
			// Clearing first replaces rows instead of appending them: 3 existing rows and 4 new
			// device stats leave 4 rows.
			devicesListModel.clear();
			devicesListModel.addAll(stats.getDeviceStatsCollection());
		}
	}

	/**
	 * Returns the live model that setTaskExecutionContext refills, never a copy.
	 */
	public ListModel<VmMigrationDeviceStats> getDevicesModel() {
		return devicesListModel;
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
