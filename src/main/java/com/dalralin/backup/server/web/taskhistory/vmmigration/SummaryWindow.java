/*
 * Shows the summary of a VM migration task in the task history, building on the general summary
 * window it extends. After composition it reloads the task's context through TaskFacade and
 * listens on an application-wide queue for task updates. It applies only updates that the user is
 * permitted to see and that match the shown task. Each refresh rebinds the context, the migration
 * statistics and the first running device's statistics, then reloads every binding.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.VmMigrationDeviceStats;
import com.dalralin.backup.server.task.VmMigrationStats;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	static final long serialVersionUID = 1l;
	
	
	/**
	 * Created in afterCompose. refresh binds through it, so refresh must not run before
	 * composition.
	 */
	protected AnnotateDataBinder binder;
	
	protected VmMigrationDeviceStats runningDevice;
	protected Boolean deviceRunning;
	
	@Override
	public void afterCompose(){
		super.afterCompose();
		// The binder has to exist before the refresh call below, which binds through it.
		binder = new AnnotateDataBinder(this);
		if(ctx != null){
			// Wraps a freshly fetched copy of the current task's context, so the first display
			// shows current state rather than what was set before composition.
			ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				}else if(eventName.equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}
		});
	}
	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		// Updates for agents without task history permission are dropped without any notice.
		if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		if(ctx.equals(getTaskExecutionContext())){
			setTaskExecutionContext(ctx);
		}
	}
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for(Controller.SelectableTaskExecutionContext ctx : contexts) {
			if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
				continue;
			}
			// Only the first matching context in a batch is applied, and later ones are skipped.
			if(ctx.equals(getTaskExecutionContext())){
				setTaskExecutionContext(ctx);
				break;
			}
		}
	}
	
	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx){
		super.setTaskExecutionContext(ctx);
		if(ctx != null){
			refresh();
		}
	}
	
	@Override
	public void refresh() {		
		binder.bindBean("ctx", ctx);
		
		// When the task has not stored any statistics yet, empty ones are built from the context,
		// so the bindings always get a bean.
		VmMigrationStats stats = (VmMigrationStats) ctx.getContextData("vmMigrationStats");
		if(stats == null){
			stats = new VmMigrationStats(ctx.getTaskExecutionContext());
		}
		
		binder.bindBean("stats", stats);
		
		runningDevice = null;
		deviceRunning = false;
		
		// A device is searched for only while the task itself is running. For a finished task,
		// deviceRunning stays false even if a device entry still reports running.
		if(!stats.getDeviceStats().isEmpty() && ctx.isRunning()) {
			
			for(String deviceID : stats.getDeviceStats().keySet()){
				if(stats.getDeviceStats().get(deviceID).isRunning()) {
					runningDevice = stats.getDeviceStats().get(deviceID);
					deviceRunning = true;
					break;
				}
			}
		}
		
		if(runningDevice != null){
			binder.bindBean("devStat", runningDevice);
		}else{
			// With no running device, a placeholder stats object keyed by the task id is bound, so
			// devStat bindings never see null.
			binder.bindBean("devStat", new VmMigrationDeviceStats(ctx.getId()));
		}
		
		binder.bindBean("deviceRunning", deviceRunning);
		
		binder.loadAll();
	}
}
