/*
 * Shows the summary of a remote agent deployment task execution. It binds the host, user, reboot
 * flag, port, temporary folder and stats from the context data. On compose it refreshes the
 * context through TaskFacade, then redraws. It listens on the application-wide task history queue
 * and switches to an updated copy of the shown context. That switch happens only when the update
 * is for the same context and the user has task history permission on its agent. refresh and
 * setTaskExecutionContext use the binder, so they need afterCompose to have run first.
 */
package com.dalralin.backup.server.web.taskhistory.deployment;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {

	private static final long serialVersionUID = 1L;

	/**
	 * Reference to this window, set in afterCompose and used by onTasksUpdate.
	 */
	protected SummaryWindow local;
	protected AnnotateDataBinder binder;

	public void afterCompose() {
		super.afterCompose();
		local = this;

		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		
		// Replaces any context given before compose with the latest copy from TaskFacade, so the
		// first view is current.
		if(ctx != null){
			// refresh current context
			ctx = new SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			
			refresh();
		}
		
		// Application scope means updates from any session arrive here; the handler filters them
		// by context and permission.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){

			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")){
					onTaskUpdate(event);
				} else if (eventName.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
			}});

	}

	@Override
	public void refresh() {
		binder.bindBean("ctx", ctx);
		binder.bindBean("host", ctx.getContextData("agentHost"));
		binder.bindBean("user", ctx.getContextData("agentUser"));
		binder.bindBean("reboot", ctx.getContextData("agentReboot"));
		Object portNumber = ctx.getContextData("connectUsingPort");
		// A null or blank port shows the "default configuration" label instead.
		binder.bindBean("portNumber", portNumber == null || portNumber.toString().isEmpty()? ELFunctions.getMessage("Label.UI.default-configuration") : portNumber);
		String tempPath = (String) ctx.getContextData("temporaryFolder");
		// The temporary folder is cast to String, and null or empty is shown with the same default
		// label.
		binder.bindBean("tempPath", tempPath == null || tempPath.isEmpty()? ELFunctions.getMessage("Label.UI.default-configuration") : tempPath);
		binder.bindBean("stats", ctx.getContextData("deployStats"));
		// Reloads all bindings so the newly bound beans appear.
		binder.loadAll();
	}


	@Override
	public void setTaskExecutionContext(SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		// Each new context is redrawn at once; this needs the binder that afterCompose creates.
		refresh();
	}

	private void onTaskUpdate(Event event) {
		SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext) event.getData();
		// Updates for other task executions are ignored, compared with equals.
		if(!ctx.equals(getTaskExecutionContext())) {
			// no op, not the current context
			return;
		}
		// user needs task history permission on the agent
		if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			// no op
			return;
		}
		setTaskExecutionContext(ctx);
	}

	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>) event.getData();
		for (SelectableTaskExecutionContext ctx : contexts) {
				// Applies only the first context in the batch that is both the shown one and
				// permitted, then stops.
				if (ctx.equals(getTaskExecutionContext())
						&& SessionUtil.userHasAgentPermission(ctx.getAgent(),
								GrantedAgentPermission.TASK_HISTORY)) {
					local.setTaskExecutionContext(ctx);
					break;
				}
		}
	}

}
