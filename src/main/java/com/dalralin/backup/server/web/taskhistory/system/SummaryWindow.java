/*
 * Summary tab for system tasks that binds the selected task context and its "systemTaskStats" data
 * to the page through an AnnotateDataBinder. afterCompose reloads the context from TaskFacade, and
 * refresh pushes ctx and stats to the binder. setTaskExecutionContext always ends in refresh, and
 * the task-history event queue calls it for updates to the shown context.
 */
package com.dalralin.backup.server.web.taskhistory.system;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.SystemTask;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	private static final long serialVersionUID = 1L;

	protected SummaryWindow local;
	protected AnnotateDataBinder binder;
	@Override
	public void afterCompose() {
		super.afterCompose();
		
		binder = new AnnotateDataBinder(this);		
		
		// Set to this window and used by onTasksUpdate to apply a matching update.
		local = this;
		
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		// A context set before composition is replaced by a freshly loaded copy before its first
		// refresh; without one the page is left unbound until setTaskExecutionContext.
		if(ctx != null){
			ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}
		
		// Event names other than the two handled here are ignored.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")){
					onTaskUpdate(event);
				}else if(eventName.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
			}});
	}
	
	/**
	 * Gives 1 only for a FINISHED task with no alerts, and 0 otherwise, including finished with
	 * alerts, cancelled and every other state.
	 */
	public int getTaskState(){
		switch(ctx.getState()){
		case FINISHED:
		{
			if(ctx.getTaskAlertCollectionSize() > 0){
				return 0;
			}else{
				return 1;
			}
		}
		case CANCELLED:
		{
			return 0;
		}
		
		default:
			return 0;
		}
	}

	@Override
	public void refresh() {
		SystemTask.SystemTaskStats stats = (SystemTask.SystemTaskStats) ctx.getContextData("systemTaskStats");
		binder.bindBean("ctx", ctx);
		// a replication receive task counts as a single task that either succeeded or not
		if("com.dalralin.backup.server.task.RemoteReplicationReceiveTask".equals(ctx.getTaskClass().getName())){
			// Stats may be null for other task classes; for this class a missing object is created
			// so the count can be set. Example: a finished task with two alerts shows 0 successful
			// of 1.
			if(stats == null){
				stats = new SystemTask.SystemTaskStats();
			}
			int state = getTaskState();
			stats.setTaskCount(1);
			stats.setSuccessfulTasks(state);
		}

		binder.bindBean("stats", stats);

		binder.loadAll();
	}
	
	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		refresh();
	}

	private void onTaskUpdate(Event event){
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		// Updates for other contexts are dropped before the permission check; a matching context
		// the user may not view leaves the page unchanged.
		if(!ctx.equals(getTaskExecutionContext())){
			return;
		}
		if(SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)){
			setTaskExecutionContext(ctx);
		}
	}

	private void onTasksUpdate(Event event){
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> ctxList = (List<Controller.SelectableTaskExecutionContext>)event.getData();
		for(Controller.SelectableTaskExecutionContext ctx : ctxList){
			if(ctx.equals(getTaskExecutionContext())){
				// A matching context without TASK_HISTORY permission is skipped and the loop keeps
				// looking; the first permitted match is applied.
				if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)){
					continue;
				}
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}
	
}
