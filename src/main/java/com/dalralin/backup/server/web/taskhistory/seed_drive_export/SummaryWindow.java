/*
 * Summary panel for a seed drive export task that binds the task context and its export stats for
 * the summary page's converters. Compose reloads the context through TaskFacade and then
 * subscribes to application-wide task updates. An update is applied only when it matches the shown
 * task and the current user holds TASK_HISTORY permission on that task's agent.
 */
package com.dalralin.backup.server.web.taskhistory.seed_drive_export;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow  {
	
	private static final long serialVersionUID = 1L;
	
	protected SummaryWindow local;
	protected AnnotateDataBinder binder;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		binder = new AnnotateDataBinder(this);
		// local holds this window so the batch update handler can call setTaskExecutionContext on
		// it.
		local = this;
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		
		if(ctx != null) {
			TaskFacade facade = TaskFacade.make();
			TaskExecutionContext ctx1 = facade.getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext());
			ctx = new Controller.SelectableTaskExecutionContext(ctx1);
			refresh();
		}
		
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
	
	@Override
	public void refresh() {
		binder.bindBean("ctx", ctx);
		// The stats may be absent from the context data. The null is then bound as is, and
		// CompletedConverter and ProgressLabelConverter show it as empty text.
		binder.bindBean("stats", ctx.getContextData("seedDriveExportStats"));
		binder.loadAll();
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		refresh();
	}
	
	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if( !ctx.equals(getTaskExecutionContext())) {
			return;
		}
		// An update for the matching task is dropped when the user lacks task history permission
		// on its agent, so the panel keeps showing the older state.
		if( !SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY )) {
			return;
		}
		setTaskExecutionContext(ctx);
		
	}

	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		
		// Stops at the first entry that both matches the shown task and passes the permission
		// check.
		for(Controller.SelectableTaskExecutionContext ctx : contexts) {
			if( ctx.equals(getTaskExecutionContext()) && SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}

}
