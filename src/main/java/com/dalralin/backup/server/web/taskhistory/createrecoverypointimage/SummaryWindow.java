/*
 * Shows the summary of one recovery point image creation run and keeps it current. After compose,
 * it sets up data binding and replaces the context with a freshly fetched copy from TaskFacade. It
 * then subscribes to the application-scoped taskHistoryEventQueue. An update event is applied only
 * if its context equals the displayed one and the session user has TASK_HISTORY permission on that
 * agent. An applied update goes through setTaskExecutionContext, which calls refresh to rebind the
 * machine, date and status beans and reload the binder.
 */
package com.dalralin.backup.server.web.taskhistory.createrecoverypointimage;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds this window; onTasksUpdate applies a matching context through it.
	 */
	protected SummaryWindow local;
	protected AnnotateDataBinder binder;
	protected String status;

	@Override
	public void afterCompose() {
		super.afterCompose();
		local = this;
		// The binder must exist before any refresh, because refresh binds beans on it and reloads
		// it.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		if (ctx != null) {
			// Refetching means the summary reflects the task's latest state, not the possibly
			// stale context passed in.
			ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}
		
		
		addGlobalEventQueueListener("taskHistoryEventQueue", "application",
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						if (eventName.equals("onTaskUpdated")) {
							onTaskUpdate(event);
						} else if (eventName.equals("onTasksUpdated")) {
							onTasksUpdate(event);
						}
					}
				});
	}

	@Override
	public void refresh() {

		DecimalFormat df = new DecimalFormat("###");
		binder.bindBean("ctx", ctx);

	
		String protectedMachine = (String) ctx.getContextData("protectedMachine");
		binder.bindBean("protectedMachine", protectedMachine);
		
		Date recoveryPointDate = (Date) ctx.getContextData("recoveryPointDate");
		// A missing date binds as an empty string; a present one is shown with Date.toString
		// rather than a locale formatter.
		if (recoveryPointDate != null) {
			binder.bindBean("recoveryPointDate", recoveryPointDate.toString());
		} else {
			binder.bindBean("recoveryPointDate", "");
		}
		
		String runningStatus = (String)ctx.getContextData("runningStatus");
		// Until the task reports a running status, the label shows the localized waiting message.
		if (runningStatus != null) {
			binder.bindBean("runningStatus", runningStatus);
		} else {
			binder.bindBean("runningStatus", I18NUtil.getLocalizedMessage("Labels.UI.waiting", new Object[] {}));
		}
		
		binder.loadAll();
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		refresh();
	}

	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();

		if (!ctx.equals(getTaskExecutionContext())) {  // Need to ignore this event if
														// we are not
														// displaying
														// this task's summary
			return;
		}
		// Without TASK_HISTORY permission on the agent, the update is dropped and the current view
		// stays as it was.
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {			
			return;
		}

		setTaskExecutionContext(ctx);
	}

	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		// Only the first equal context the user may see is applied; an equal one without
		// permission is skipped and the search continues.
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (ctx.equals(getTaskExecutionContext())) {  // Need to ignore this event if we are not displaying this ctx
				if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {		
					continue;
				} else {
					local.setTaskExecutionContext(ctx);
					break;
				}			
			}
		}
	}

}
