/*
 * Summary panel for a recovery-point-to-image export task. afterCompose reloads the task context
 * from TaskFacade, binds it and listens on the application-wide task history queue. Each matching
 * update goes through setTaskExecutionContext to refresh, which binds the context, recovery point
 * date, export status, percent progress and transfer rate, then reloads every binding.
 */
package com.dalralin.backup.server.web.taskhistory.exportrecoverypointtoimage;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.rest.ctl.RecoveryPointToImageStatus;

import java.text.DecimalFormat;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends
		com.dalralin.backup.server.web.taskhistory.SummaryWindow {

	private static final long serialVersionUID = 1L;

	protected SummaryWindow local;
	protected AnnotateDataBinder binder;
	protected Long transferRate;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		transferRate = 0L;
		// The multi-task update handler calls setTaskExecutionContext through this reference.
		this.local = this;
		this.binder = new AnnotateDataBinder(this);
		binder.loadAll();
		// Get updated context (finished or unfinished)
		if (ctx != null) {
			// Swaps the context passed in for the latest one from the server, so a task that
			// advanced or finished since the page opened shows current data.
			this.ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make()
					.getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
		}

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

	/**
	 * Expects a non-null ctx, since it reads context data from it without a check.
	 */
	@Override
	public void refresh() {
	
		// Pattern "###" shows progress as a whole number with no fraction digits.
		DecimalFormat df = new DecimalFormat ("###");
		binder.bindBean("ctx", ctx);
		String rpDate = (String)ctx.getContextData("recoveryPointDate");
		binder.bindBean("rpDate", rpDate);
		if(ctx.getContextData("recoveryPointToImageStatus") != null){
			RecoveryPointToImageStatus status = (RecoveryPointToImageStatus) ctx.getContextData("recoveryPointToImageStatus");
			binder.bindBean("status", status);
			if(isSizeSet(status.getTotalBytes())){
				Long transferedBytes = status.getTransferedBytes();
				Long totalBytes = status.getTotalBytes();
				// isSizeSet accepts zero, so this check keeps a zero total out of the division;
				// e.g. 512 of 2048 bytes gives 100*0.25 = 25.0, shown as "25".
				if(totalBytes > 0){
					double progress = 100*((double)transferedBytes/totalBytes);
					binder.bindBean("progress", df.format(progress).toString());
				}
				if(ctx.getContextData("transferRate") != null){
					binder.bindBean("transferRate", ctx.getContextData("transferRate"));
				}
				
				
			}
		}
		binder.loadAll();
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		refresh();
	}

	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event
				.getData();

		// Ignores updates for other tasks or for agents where the user lacks task history
		// permission.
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
		// Applies only the first context that matches this window's task and passes the permission
		// check, then stops.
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
	
	/**
	 * True for any non-null total of zero or more, so a negative value counts as unset.
	 */
	public boolean isSizeSet(Long totalBytes){
		if(  totalBytes != null && totalBytes >= 0 ){
			return true;
		}
		return false;
	}

}
