/*
 * Lists the default paths a task run excluded implicitly, taken from the
 * "dataProtectionPolicyStats" entry of its task execution context. After composition the window
 * wires its components and listens on the application-scope "taskHistoryEventQueue". A single or
 * batch update for the same context, whose agent the user may view task history for, re-runs
 * setTaskExecutionContext, which refills the list model.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

public class ImplicitExcludesWindow extends GenericAbstractWindow implements AfterCompose {

	
	
	static final long serialVersionUID = 1L;
	protected SelectableTaskExecutionContext taskExecutionContext;
	protected Listbox defaultExcludesListbox;
	/**
	 * One model instance bound to the listbox; each context change clears and refills it.
	 */
	protected ListModelList<String> defaultExcludesListModel = new BindingListModelList<String>(new ArrayList<String>(),false);
	protected ImplicitExcludesWindow local;
	
	
	@Override
	public void afterCompose() {
		
		
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this); // forward to ON*
		
		
		// The update handlers call back through this reference.
		local = this;
		
		// Application scope lets updates from any session arrive; event names other than the two
		// below are ignored.
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){
			@SuppressWarnings("unchecked")
			@Override
			public void onEvent(Event event) throws Exception {

				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")) {
					ImplicitExcludesWindow.this.onTaskUpdate(event);
				} else if (eventName.equals("onTasksUpdated")) {
					ImplicitExcludesWindow.this.onTasksUpdate(event);
				}
				
			}
		});
	}
	
	/**
	 * Ignores updates for agents without TASK_HISTORY permission or for a context other than the
	 * one shown.
	 */
	private void onTaskUpdate(Event event) {
		SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext)event.getData();
		if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		if(!ctx.equals(local.getTaskExecutionContext())) {
			return;
		}
		local.setTaskExecutionContext(ctx);
	}
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>)event.getData();
		
		for(SelectableTaskExecutionContext ctx : contexts) {
			if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
				continue;
			}
			if(!ctx.equals(getTaskExecutionContext()) ) {
				continue;
			}
			local.setTaskExecutionContext(ctx);
			break;
		}
	}

	public SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}
	
	public void setTaskExecutionContext(SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		
		DataProtectionPolicyStats stats = (DataProtectionPolicyStats)taskExecutionContext.getContextData("dataProtectionPolicyStats");
					
		// Cleared before refilling, so a context without stats leaves an empty list instead of the
		// previous task's paths.
		defaultExcludesListModel.clear();
		if(stats != null) {
			defaultExcludesListModel.addAll(stats.getDefaultPathsExcluded());
		}
	}
	
	public ListModel<String> getDefaultExcludesModel(){
		return defaultExcludesListModel;
	}
	
}
