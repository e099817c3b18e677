/*
 * Detail window that lists the per-device stats of a data protection policy task. afterCompose
 * wires the components, creates the binder and subscribes to the application-scoped
 * "taskHistoryEventQueue". An update event counts only if it carries a context equal to the one
 * shown and the user holds TASK_HISTORY permission on its agent. Such an event goes through
 * setTaskExecutionContext, which reads the policy stats from the context and merges them into the
 * list model. It then reloads every binding. Clicking a row's view button opens a
 * DeviceDetailsWindow for that device.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Executions;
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
	public static final String DEVICE_DETAIL_URL = "/TaskHistory/dpp/device-details.zul";
	final static Integer MODAL_HEIGHT = 600;
	final static Integer MODAL_WIDTH = 600;

	protected SelectableTaskExecutionContext taskExecutionContext;
	protected DataProtectionPolicyStats stats;
	protected AnnotateDataBinder binder;
	protected DevicesWindow local;
	
	protected Listbox devicesListbox;

	/**
	 * The model starts empty and is updated in place, so rows that stay in the list keep their
	 * position between refreshes.
	 */
	protected ListModelList<DataProtectionPolicyDeviceStats> devicesListModel = new BindingListModelList<DataProtectionPolicyDeviceStats>(new ArrayList<DataProtectionPolicyDeviceStats>(),false);
	
	public void afterCompose(){
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		// Does nothing until stats has been set through setTaskExecutionContext.
		updateDevicesModel();

		// The queue listener's callbacks reach this window through local.
		local = this;
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				// Events with any other name are ignored.
				if(eventName.equals("onTaskUpdated")){
					onTaskUpdate(event);
				}
				else if(eventName.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
			}
			
		});
	}
	private void onTaskUpdate(Event event){
		SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext) event.getData();
		// Updates for agents the session user may not view the task history of are dropped.
		if( !SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)){
			return;
		}
		// Only a context equal to the one on display is taken; it replaces the stored instance so
		// that its newer context data is read.
		if(!ctx.equals(local.getTaskExecutionContext())){
			return;
		}
		local.setTaskExecutionContext(ctx);
	}
	private void onTasksUpdate(Event event){
		// The event data must be a list of contexts; the cast is not checked.
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>) event.getData();
		for(SelectableTaskExecutionContext ctx: contexts){
			if( !SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)){
				continue;
			}
			if(ctx.equals(getTaskExecutionContext())){
				local.setTaskExecutionContext(ctx);
				// Stops at the first match, so one event refreshes the window at most once.
				break;
			}
		}
	}
	
	public SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		// The stats are read from the context data under "dataProtectionPolicyStats", so the
		// context must not be null and that entry must hold policy stats.
		this.stats = (DataProtectionPolicyStats) this.taskExecutionContext.getContextData("dataProtectionPolicyStats");
		AnnotateDataBinder binder = this.getBinder();
		updateDevicesModel();
		// Reloading after the model update makes the bound components show the merged rows.
		binder.loadAll();
	}

	
	protected AnnotateDataBinder getBinder(){
		if(binder == null){
			// An existing "binder" attribute or fellow is reused before a new binder is created.
			binder =  (AnnotateDataBinder) this.getAttributeOrFellow("binder", false);
			if(binder == null)
				binder = new AnnotateDataBinder(this);
		}
		return binder;
	}

	public ListModel<DataProtectionPolicyDeviceStats> getDevicesModel() {
		return devicesListModel;
	}

	/**
	 * Merges the new stats by device: a row whose device appears again is replaced in place, and
	 * devices not yet shown are appended. Rows whose device is absent from the new stats keep
	 * their old entry. For example, rows [A, B] merged with new stats for B and C become [A (old),
	 * B (new), C]. Appended rows follow HashMap order, not input order, and if a device occurs
	 * twice the later entry wins. Matching depends on Device equals and hashCode.
	 */
	protected void updateDevicesModel() {
		if (stats != null) {
			Map<Device, DataProtectionPolicyDeviceStats> deviceMap = new HashMap<Device, DataProtectionPolicyDeviceStats>();
			for (DataProtectionPolicyDeviceStats devStats : stats.getDeviceStatsCollection()) {
				deviceMap.put(devStats.getDevice(), devStats);
			}

			for (int x = 0; x < devicesListModel.size(); x++) {
				DataProtectionPolicyDeviceStats oldStats = devicesListModel.get(x);
				DataProtectionPolicyDeviceStats newStats = null;
				if (deviceMap.containsKey(oldStats.getDevice())) {
						newStats = deviceMap.get(oldStats.getDevice());
				}
				if (newStats != null) {
					devicesListModel.set(x, newStats);
					// Removing the device here leaves only unseen devices in the map for the
					// append below.
					deviceMap.remove(newStats.getDevice());
				}
			}
			devicesListModel.addAll(deviceMap.values());
		}
	}

	/**
	 * Bound by naming convention to the viewDeviceButton inside each row; the row's bound data is
	 * the device stats of that row.
	 */
	public void onClick$viewDeviceButton(Event event){
		DataProtectionPolicyDeviceStats selectedDeviceStats = (DataProtectionPolicyDeviceStats)WebUtil.getRowBindingData(event);
		DeviceDetailsWindow detailWindow = (DeviceDetailsWindow) Executions.createComponents(DEVICE_DETAIL_URL, null, null);
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		detailWindow.setDeviceID(selectedDeviceStats.getDevice().getUniqueID());
		detailWindow.setTaskExecutionContext(this.taskExecutionContext);
		// The title uses the primary mount point when file-system properties exist, and otherwise
		// the device's last path.
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.replication-details-for", selectedDeviceStats.getDevice().getLastFileSystemProperties() != null ? selectedDeviceStats.getDevice().getLastFileSystemProperties().getPrimaryMountPoint() : selectedDeviceStats.getDevice().getLastDevicePath()));
		doHighlighted(detailWindow);
	}
	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}
	
	@Override
	public Integer getModalWidth(){
		return MODAL_WIDTH;
	}
}
