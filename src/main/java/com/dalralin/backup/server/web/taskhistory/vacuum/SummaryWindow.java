/*
 * Summary tab for vacuum tasks that binds the task context, its disk safe description, the agent
 * when FeatureUtil reports multiple agents, and the "vacuumStats" data through an
 * AnnotateDataBinder. afterCompose reloads a preset context from TaskFacade and refreshes. The
 * task-history event queue calls setTaskExecutionContext for updates to the shown context, and
 * that method always ends in refresh.
 */
package com.dalralin.backup.server.web.taskhistory.vacuum;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.task.VacuumStats;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	static final long serialVersionUID = 1L;
	/**
	 * Set to this window in afterCompose and used by the update handlers.
	 */
	protected SummaryWindow local;
	protected AnnotateDataBinder binder;
	
	@Override
	public void afterCompose(){
		super.afterCompose();
		

		binder = new AnnotateDataBinder(this);
		
		local = this;
		
		// The reloaded context is assigned directly rather than through setTaskExecutionContext,
		// so refresh runs once here.
		if(ctx != null){
			ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}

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
	
	private void onTaskUpdate(Event event){
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		// Here the permission check comes first, so updates the user may not view are dropped
		// whatever context they carry.
		if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)){
			return;
		}
		if(ctx.equals(local.getTaskExecutionContext())){
			local.setTaskExecutionContext(ctx);
		}
	}

	private void onTasksUpdate(Event event){
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> ctxList = (List<Controller.SelectableTaskExecutionContext>)event.getData();
		for(Controller.SelectableTaskExecutionContext ctx : ctxList){
			// The first permitted entry equal to the shown context is applied, and later entries
			// are not examined.
			if(SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)){
				if(ctx.equals(getTaskExecutionContext())){
					local.setTaskExecutionContext(ctx);
					break;
				}
			}
		}

	}
	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx){
		super.setTaskExecutionContext(ctx);
		refresh();
	}
	
	@Override
	public void refresh(){
		AnnotateDataBinder binder = getBinder();
		binder.bindBean("ctx", ctx);

		String diskSafeDescription = (String)ctx.getContextData("diskSafeDescription");

		binder.bindBean("diskSafeDescription", diskSafeDescription);
		if(FeatureUtil.hasMultipleAgents()){
			Agent taskAgent = ctx.getAgent();
			binder.bindBean("agent", taskAgent);
		}
		
		VacuumStats stats = (VacuumStats) ctx.getContextData("vacuumStats");
		// A missing stats object is replaced by a new VacuumStats built from the task context, so
		// the stats bean is never null.
		if(stats == null){
			stats = new VacuumStats(ctx.getTaskExecutionContext());
		}
		binder.bindBean("stats", stats);
		
		binder.loadAll();
		
		
	}
	/**
	 * Returns the binder field when it is set; otherwise it looks for an attribute or fellow named
	 * "binder" without recursing, and creates a new binder as a last resort, caching the result in
	 * the field.
	 */
	protected AnnotateDataBinder getBinder() {
		if(binder == null){
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if(binder == null){
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}
}
