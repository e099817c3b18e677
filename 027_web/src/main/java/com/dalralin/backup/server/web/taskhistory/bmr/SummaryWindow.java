/*
 * Shows the progress of one bare-metal restore task execution in a task-history summary window by
 * binding the context, its restore stats and one running device's stats into a ZK data binder. On
 * compose the window creates the binder, replaces the context with the one TaskFacade returns for
 * it, refreshes, and then listens on the application-scope "taskHistoryEventQueue". An update
 * event replaces the context only when the user has TASK_HISTORY permission for its agent and it
 * equals the context on show. Setting the context calls refresh, which rebinds every bean and
 * reloads the UI.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.BareMetalRestoreDeviceStats;
import com.dalralin.backup.server.task.BareMetalRestoreStats;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.Iterator;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {

	static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
	protected BareMetalRestoreDeviceStats runningDevice;
	protected Boolean deviceRunning;

	

	@Override
	public void afterCompose() {

		super.afterCompose();
		
		// The binder must exist before refresh below, because refresh dereferences it at once.
		binder = new AnnotateDataBinder(this);

		if( ctx != null ) {
			// The context the window was built with is swapped for the one TaskFacade returns for
			// it before the first refresh.
			ctx = new Controller.SelectableTaskExecutionContext( TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()) );
			refresh();
		}
		
		addGlobalEventQueueListener( "taskHistoryEventQueue", "application", new EventListener<Event>() { public void onEvent(Event event) throws Exception {
			String eventName = event.getName();
			if(eventName.equals("onTaskUpdated")) {
				onTaskUpdate(event);
			}
			else if( eventName.equals( "onTasksUpdated" )) {
				onTasksUpdate(event);
			}
		}});
	}
	
	private void onTaskUpdate( Event event ) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		
		// Contexts for agents the user may not view are dropped before the equality check.
		if( SessionUtil.userHasAgentPermission( ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY )  == false )
			return;
		
		if( ctx.equals(this.getTaskExecutionContext()) == false ) {
			return;
		}
		
		this.setTaskExecutionContext(ctx);
	}
	
	private void onTasksUpdate( Event event ) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> ctxs = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for( Controller.SelectableTaskExecutionContext ctx : ctxs ) {
			if( SessionUtil.userHasAgentPermission( ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY )  == false )
				continue;
			
			if( ctx.equals(this.getTaskExecutionContext()) == false  ) {
				continue;
			}
			this.setTaskExecutionContext(ctx);
			// Only the first permitted, equal context in the list is applied.
			break;
			
		}
	}
	
	
	
	@Override
	public void setTaskExecutionContext(
			com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		// A null context skips refresh, which would dereference this.ctx.
		if( ctx != null ) {
			refresh();
		}
	    
	}

	@Override
	public void refresh() {
		
		binder.bindBean("ctx", this.ctx);
		// When the context holds no stats, a fresh object built from the execution context is
		// bound, so "stats" is never null.
		BareMetalRestoreStats stats = (BareMetalRestoreStats) this.ctx.getContextData("bareMetalRestoreStats");
		if (stats == null) {
			stats = new BareMetalRestoreStats(this.ctx.getTaskExecutionContext());

		}
		
		binder.bindBean("stats", stats);

		// These are reset on each refresh so a device from an earlier refresh stays unbound once
		// nothing is running.
		runningDevice = null;
		deviceRunning = false;
		// Devices are searched only while the task runs; the first running one in key-set
		// iteration order wins.
		if ((!stats.getDeviceStats().isEmpty()) && this.ctx.isRunning()) {

			Iterator iter = stats.getDeviceStats().keySet().iterator();
			while (iter.hasNext()) {
				String deviceID = (String) iter.next();
				BareMetalRestoreDeviceStats devStat = (BareMetalRestoreDeviceStats) stats.getDeviceStats().get(deviceID);
				if (devStat.isRunning() == true) {
					runningDevice = devStat;
					deviceRunning = true;
					break;
				}
			}
		}

		if (runningDevice != null) {
			binder.bindBean("devStat", runningDevice);
		} else {
			// A placeholder keeps "devStat" bound when no device runs.
			binder.bindBean("devStat", new BareMetalRestoreDeviceStats(this.ctx.getId(),null,null));
		}
		
		binder.bindBean("deviceRunning", deviceRunning);

		binder.loadAll();
	}
}
