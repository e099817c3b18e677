/*
 * Modal detail window for one device of a bare-metal restore task, showing its
 * BareMetalRestoreDeviceStats through an annotation data binder. afterCompose wires the variables
 * and forwards, creates the binder, and subscribes to the application-scoped
 * taskHistoryEventQueue. Single or batched task updates whose context equals this window's context
 * replace that context. setTaskExecutionContext then looks up fresh stats for the same source
 * device and reloads the binding. afterCompose must run before any stats setter, because each
 * setter uses the binder.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.task.BareMetalRestoreStats;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DeviceDetailsWindow extends BaseDetailWindow{
	
	static final long serialVersionUID = 1L;
	/**
	 * This fixed modal size is reported through getModalHeight and getModalWidth.
	 */
	static final Integer MODAL_HEIGHT = 625;
	static final Integer MODAL_WIDTH = 600;
	
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;
	protected BareMetalRestoreDeviceStats deviceStats;
	protected AnnotateDataBinder binder;
	/**
	 * This holds the same reference as this. The anonymous listener's handlers use it to reach the
	 * window.
	 */
	protected DeviceDetailsWindow local;
	
	
	
	public void afterCompose(){
		ConventionWires.wireVariables(this, this);
	    ConventionWires.addForwards(this, this);
	    local = this;
	    // The binder is created after wiring. The setters below call it and need it to be
	    // non-null.
	    binder = new AnnotateDataBinder(this);
	    // The queue is application-scoped, so updates for any task arrive here. Each handler
	    // filters them against this window's context.
	    this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new  EventListener<Event>(){

			@Override
			public void onEvent(Event event) throws Exception {
				
				String eventName = event.getName();
				// Only these two event names are handled, and any other event on the queue is
				// ignored.
				if(eventName.equals("onTaskUpdated")){
					onTaskUpdate(event);
				}
				else if (eventName.equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}});
	    
	}
	private void onTaskUpdate(Event event){
		Controller.SelectableTaskExecutionContext ctx =  (Controller.SelectableTaskExecutionContext) event.getData();
		// Contexts are compared with equals, so an updated context object that equals the stored
		// one replaces it and triggers a stats refresh.
		if(!ctx.equals(local.getTaskExecutionContext())){
			//not our event.
			return;
		}
		local.setTaskExecutionContext(ctx);
	}
	
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event){
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		
		// Only the first matching context in the batch is applied, and the loop stops there.
		for(Controller.SelectableTaskExecutionContext ctx: contexts){
			if(ctx.equals(this.getTaskExecutionContext())){
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
		
	}

	public BareMetalRestoreDeviceStats getDeviceStats() {
		return deviceStats;
	}

	public void setDeviceStats(BareMetalRestoreDeviceStats deviceStats) {
		this.deviceStats = deviceStats;
		// Binding the bean under the name deviceStats and calling loadAll refreshes every
		// component bound to it.
		binder.bindBean("deviceStats", this.deviceStats);
		binder.loadAll();
	}

	
	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		BareMetalRestoreStats stats = (BareMetalRestoreStats)this.taskExecutionContext.getContextData("bareMetalRestoreStats");
		// Stats are refreshed only once a device has been set. The device is found again by its
		// source device's unique ID in the context's bareMetalRestoreStats data, so the window
		// keeps following the same device across updates.
		if(deviceStats != null){
			deviceStats = stats.getStatsForDevice(deviceStats.getSourceDevice().getUniqueID());
			binder.bindBean("deviceStats", this.deviceStats);
			binder.loadAll();
		}
	}
	/**
	 * This pair behaves the same as getDeviceStats and setDeviceStats.
	 */
	public BareMetalRestoreDeviceStats getBareMetalRestoreDeviceStats() {
		return deviceStats;
	}

	public void setBareMetalRestoreDeviceStats(BareMetalRestoreDeviceStats deviceStats) {
		this.deviceStats = deviceStats;
		binder.bindBean("deviceStats", this.deviceStats);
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
}
