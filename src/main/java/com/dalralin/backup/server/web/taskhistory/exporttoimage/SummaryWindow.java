/*
 * Summary panel for an export-to-image task. afterCompose swaps in the latest task context from
 * TaskFacade, binds it and listens on the application-wide task history queue. Matching updates
 * reach setTaskExecutionContext, which announces finished tasks with an onImageFilesCreated event
 * before rebinding the context and reloading the view.
 */
package com.dalralin.backup.server.web.taskhistory.exporttoimage;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends
		com.dalralin.backup.server.web.taskhistory.SummaryWindow {

	private static final long serialVersionUID = 1L;

	protected SummaryWindow local;
	protected AnnotateDataBinder binder;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		 binder = new AnnotateDataBinder(this);
		this.local = this;
		this.binder = new AnnotateDataBinder(this);
		binder.loadAll();
		// Get updated context (finished or unfinished)
		if (ctx != null) {
			this.ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make()
					.getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}

		// Registered after the first refresh; "onTaskUpdated" carries one context as data and
		// "onTasksUpdated" a list of them.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application",
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						if (eventName.equals("onTaskUpdated")) {
							onTaskUpdate(event);
						}else if (eventName.equals("onTasksUpdated")){
							onTasksUpdate(event);
						}
					}
				});
	}

	@Override
	public void refresh() {
		binder.bindBean("ctx", ctx);
		binder.loadAll();
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		// ZK queues posted events rather than running them at once; this one has no target
		// component, carries the context's virtualboxId as data, and is posted on every update of
		// a finished task, not only the first.
		if (ctx.isFinished()){
			String virtualBoxId = (String) ctx.getContextData("virtualboxId");
			Events.postEvent(new Event("onImageFilesCreated", null, virtualBoxId));
		}
		refresh();
	}

	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event
				.getData();

		// Skips other tasks and agents where the current user lacks task history permission.
		if (!ctx.equals(getTaskExecutionContext()))
			return;

		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(),
				GrantedAgentPermission.TASK_HISTORY))
			return;
		
		setTaskExecutionContext(ctx);

	}

	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		// Stops at the first context matching this window's task that the user may see, and calls
		// setTaskExecutionContext through local, which afterCompose sets to this window.
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {

			if (!ctx.equals(getTaskExecutionContext()))
				continue;

			if (!SessionUtil.userHasAgentPermission(ctx.getAgent(),
					GrantedAgentPermission.TASK_HISTORY))
				continue;

			this.local.setTaskExecutionContext(ctx);
			break;
		}		
	}
	
}
