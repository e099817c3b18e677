/*
 * Window summarizing the outcome of a restore run: the source disk safe, how many components were
 * restored, failed or warned, and the recovery point used. setTaskExecutionContext does all the
 * loading. It binds the context, the disk safe fields and a VSSComponentRestoreStats built from
 * the context's data, then reloads the view. It also listens on the application-scoped task
 * history queue and reapplies the context when the shown execution is updated and the user holds
 * TASK_HISTORY permission on its agent.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent.exchangerestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.VSSComponentRestoreStats;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class RestoreWindow extends GenericAbstractWindow implements
		AfterCompose {

	static final long serialVersionUID = 1L;

	protected Controller.SelectableTaskExecutionContext taskExecutionContext;

	protected AnnotateDataBinder binder;

	public RestoreWindow() {
		super();
	}

	@Override
	public void afterCompose() {

		// The binder must exist before setTaskExecutionContext is called, since that method binds
		// beans and reloads through it.
		binder = new AnnotateDataBinder(this);

		binder.loadAll();

		this.addGlobalEventQueueListener("taskHistoryEventQueue",
				"application", new EventListener<Event>() {
					@Override
					public void onEvent(final Event event) throws Exception {
						final String eventName = event.getName();
						if (eventName.equals("onTaskUpdated")) {
							onTaskUpdate(event);
						} else if (eventName.equals("onTasksUpdated")) {
							onTasksUpdate(event);
						}
					}
				});
	}

	private void onTaskUpdate(final Event event) {
		final Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event
				.getData();
		// Updates for other executions, or updates that arrive before any context is set, are
		// ignored.
		if (getTaskExecutionContext() != null
				&& getTaskExecutionContext().equals(ctx)) {
			if (!SessionUtil.userHasAgentPermission(ctx.getAgent(),
					GrantedAgentPermission.TASK_HISTORY)) {
				return;
			}
			setTaskExecutionContext(ctx);
		}
	}

	private void onTasksUpdate(final Event event) {
		final List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event
				.getData();
		for (final Controller.SelectableTaskExecutionContext ctx : contexts) {
			// Stops at the first context that matches and passes the permission check.
			if (getTaskExecutionContext().equals(ctx)
					&& SessionUtil.userHasAgentPermission(ctx.getAgent(),
							GrantedAgentPermission.TASK_HISTORY)) {
				setTaskExecutionContext(ctx);
				break;
			}
		}
	}

	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return this.taskExecutionContext;
	}

	public void setTaskExecutionContext(
			final Controller.SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;

		// Keys requested from TaskFacade for fresh context data; only the two disk safe entries
		// are read from the returned map below.
		final HashSet<String> contextDataKeys = new HashSet<String>();
		contextDataKeys.add("diskSafeDescription");
		contextDataKeys.add("diskSafePath");

		contextDataKeys.add("exchangeRestoreTotalCountStats");
		contextDataKeys.add("exchangeRestoreFailedStats");
		contextDataKeys.add("exchangeRestoreRestoredStats");
		contextDataKeys.add("exchangeRestoreWarnedStats");

		contextDataKeys.add("exchangeRestoreRecoverypointID");
		contextDataKeys.add("exchangeRestoreRecoverypointCreatedOn");

		final Map<String, Serializable> contextData = TaskFacade.make()
				.getUpdatedTaskExecutionContextData(
						this.taskExecutionContext.getTaskExecutionContext(),
						contextDataKeys);

		binder.bindBean("ctx", this.taskExecutionContext);

		// Values for these keys must be Strings or the casts fail; a missing key gives null, which
		// is bound as is.
		final String diskSafeDescription = (String) contextData
				.get("diskSafeDescription");
		binder.bindBean("diskSafeDescription", diskSafeDescription);

		final String diskSafePath = (String) contextData.get("diskSafePath");
		binder.bindBean("diskSafePath", diskSafePath);

		// The counts and recovery point are read from the held context's own data, and each value
		// must have its cast type (Integer, Date or Long) to avoid a ClassCastException.
		final VSSComponentRestoreStats stats = new VSSComponentRestoreStats(
				this.taskExecutionContext.getTaskExecutionContext());
		stats.setComponentCount((Integer) this.taskExecutionContext
				.getContextData("exchangeRestoreTotalCountStats"));
		stats.setComponentFailed((Integer) this.taskExecutionContext
				.getContextData("exchangeRestoreFailedStats"));
		stats.setComponentRestored((Integer) this.taskExecutionContext
				.getContextData("exchangeRestoreRestoredStats"));
		stats.setComponentWarned((Integer) this.taskExecutionContext
				.getContextData("exchangeRestoreWarnedStats"));

		stats.setRecoveryPointCreatedOnTimeStamp((Date) this.taskExecutionContext
				.getContextData("exchangeRestoreRecoverypointCreatedOn"));
		stats.setRecoveryPointID((Long) this.taskExecutionContext
				.getContextData("exchangeRestoreRecoverypointID"));
		binder.bindBean("stats", stats);

		// Pushes all beans bound above to the UI in one pass, which is why it runs after every
		// bindBean.
		binder.loadAll();
	}
}
