/*
 * Shows a recovery drive import task's context and import stats in a data-bound summary, kept
 * current through the application-scoped taskHistoryEventQueue. afterCompose creates the binder,
 * reloads the context from TaskFacade and refreshes. refresh binds ctx and the object stored under
 * recoveryDriveImportStats. Queued updates are applied only when they match the context shown and
 * the user holds TASK_HISTORY permission on the task's agent.
 */
package com.dalralin.backup.server.web.taskhistory.recovery_drive_import;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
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
	
	@SuppressWarnings("unchecked")
	@Override
	public void afterCompose() {		
	    super.afterCompose();
	    binder = new AnnotateDataBinder(this);
	    local = this;	    		
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		if( ctx != null){
			// Replaces the context handed in with a freshly loaded one. It is skipped when ctx is
			// null, because refresh dereferences it.
			ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}
		
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){
			public void onEvent(Event event) throws Exception {
				String name = event.getName();
				if( name.equals("onTaskUpdated")){
					onTaskUpdate(event);
				}
				else if( name.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
			}			
		});		
	}
	@Override
	public void refresh(){
		binder.bindBean("ctx", ctx);	
		// The stats object is bound as stored, with no type check; a missing entry binds null.
		Object stats = ctx.getContextData("recoveryDriveImportStats");
		binder.bindBean("stats", stats);
		binder.loadAll();			
	}
	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx){
		super.setTaskExecutionContext(ctx);		
		refresh();
	}
	
	/**
	 * Update contents if TaskHistory task contains task in question.
	 * @param event
	 */
	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();	
		if( ctx.equals(getTaskExecutionContext()) == false ){
			return;
		}		
		// Updates for agents the current user lacks TASK_HISTORY permission on are dropped
		// silently.
		if( SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) == false ){
			return;
		}
		setTaskExecutionContext(ctx);				
	}
	
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<Controller.SelectableTaskExecutionContext> tasks = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for( Controller.SelectableTaskExecutionContext ctx : tasks ){
			if( ctx.equals(getTaskExecutionContext()) == false ) continue;		
			if( SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) == false ) continue;
			// Goes through local, which afterCompose sets to this window, and stops after the
			// first match.
			local.setTaskExecutionContext(ctx);
			break;
		}
	}
}
