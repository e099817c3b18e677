/*
 * Modal ZK window that shows the details of one merged recovery point and refreshes them when task
 * history events arrive. afterCompose wires the window's variables and event forwards and
 * subscribes to the application-scoped "taskHistoryEventQueue". An "onTaskUpdated" or
 * "onTasksUpdated" event whose context matches the current one, and whose agent the user may view
 * task history for, is passed to setTaskExecutionContext. That method fetches the merged recovery
 * point again by mrpId, binds it as "mrp", and reloads all bindings. setMrpId must therefore be
 * called before the first setTaskExecutionContext.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPoint;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class MergedRecoveryPointDetailsWindow extends BaseDetailWindow{
	
	static final long serialVersionUID = 1L;
	public static final String DETAIL_URL = "/TaskHistory/merged-recovery-point-details.zul";

	static final Integer MODAL_HEIGHT = 400;
	static final Integer MODAL_WIDTH = 600;
	
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;
	protected MergedRecoveryPoint mrp;
	protected MergedRecoveryPointID mrpId;
	
	protected AnnotateDataBinder binder;
	
	/**
	 * Points back to this window so the queue listener's handlers can reach it; it is set in
	 * afterCompose.
	 */
	protected MergedRecoveryPointDetailsWindow local;
	
	@Override
	public void afterCompose(){
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this, this);
		local = this;
		// The listener only sends "onTaskUpdated" and "onTasksUpdated" on; it ignores other event
		// names on the queue.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {

			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")) onTaskUpdate(event);
				else if(eventName.equals("onTasksUpdated")) onTasksUpdate(event);				
			}
		});
	}
	
	private void onTaskUpdate(Event event){
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext)event.getData();
		// Updates for agents the user lacks TASK_HISTORY permission on are dropped.
		if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) return; 
		
		// Only an event for the execution this window shows, matched by the context's equals,
		// causes a refresh.
		if(!ctx.equals(local.getTaskExecutionContext())) return;
		
		local.setTaskExecutionContext(ctx);
	}
	
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event){

		// Only the first permitted context that matches triggers a refresh; the rest of the list
		// is not checked after it.
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>)event.getData();
		for(Controller.SelectableTaskExecutionContext ctx : contexts){
			if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) continue;
			
			if(ctx.equals(this.getTaskExecutionContext())){
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
		
	}
	
	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		
		// The point is fetched again on each context change, so the window shows its latest state;
		// a null mrpId is passed straight to the facade.
		mrp = TaskFacade.make().getUpdatedMergedRecoveryPoint(this.getMrpId());
		
		AnnotateDataBinder binder = getBinder();
		binder.bindBean("mrp", mrp);
		// loadAll refreshes every binding on the window, not just the ones that use "mrp".
		binder.loadAll();
	}
	
	public MergedRecoveryPointID getMrpId() {
		return mrpId;
	}

	public void setMrpId(MergedRecoveryPointID mrpId) {
		this.mrpId = mrpId;
	}

	/**
	 * Lazily resolves the binder: first from a "binder" attribute or fellow, otherwise by creating
	 * one for this window. The result is stored in the field and reused.
	 */
	protected AnnotateDataBinder getBinder(){
		if(binder==null){
			binder = (AnnotateDataBinder)getAttributeOrFellow("binder", false);
			if(binder==null)
				binder = new AnnotateDataBinder(this);
		}
		return binder;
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
