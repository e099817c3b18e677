/*
 * Summary panel for a control panel user restore task, showing the task context and its archive
 * statistics through an annotate data binder. On compose it swaps the inherited context for a
 * freshly loaded copy from TaskFacade, then follows task updates on the application event queue.
 * Every context change goes through setTaskExecutionContext, which rebinds and reloads the view.
 */
package com.dalralin.backup.server.web.taskhistory.restorecp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.StreamControlPanelUsersArchiveStats;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	
	static final long serialVersionUID = 1L;
	
	protected AnnotateDataBinder binder;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		// The binder is created before anything that calls refresh, because refresh, and so
		// setTaskExecutionContext, depend on it existing.
		binder = new AnnotateDataBinder(this);
		if(ctx != null) {
			TaskFacade facade = TaskFacade.make();
			TaskExecutionContext ctx1 = facade.getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext());
			ctx = new Controller.SelectableTaskExecutionContext(ctx1);
			
			refresh();
		}
		// Also runs when ctx is null, the case where refresh was skipped and nothing has been
		// bound yet.
		binder.loadAll();
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){

			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if( eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if(eventName.equals("onTasksUpdated") ) {
					onTasksUpdate(event);
				}
				
			}});
	}
	
	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if( !ctx.equals(getTaskExecutionContext())) {
			return;
		}
		
		setTaskExecutionContext(ctx);
	}
	
	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		
		for(Controller.SelectableTaskExecutionContext ctx : contexts) {
			if( ctx.equals(getTaskExecutionContext())) {
				setTaskExecutionContext(ctx);
				break;
			}
		}
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		refresh();
	}

	@Override
	public void refresh(){

		binder.bindBean("ctx", ctx);
		
		StreamControlPanelUsersArchiveStats stats = (StreamControlPanelUsersArchiveStats) ctx.getContextData("streamControlPanelUsersArchiveStats");
		// A context with no stored archive stats gets an empty stats object for the same id, so
		// the bound fields still have a bean to read.
		if(stats == null ) {
			stats = new StreamControlPanelUsersArchiveStats(ctx.getId());
		}
		binder.bindBean("stats", stats);
		binder.loadAll();
	}
}
