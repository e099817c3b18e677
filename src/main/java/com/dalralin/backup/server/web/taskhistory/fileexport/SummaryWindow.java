/*
 * Shows the summary tab of a file-export task run and keeps it in step with task updates.
 * afterCompose creates the data binder, reloads any context already assigned from TaskFacade and
 * subscribes to the application-scoped "taskHistoryEventQueue". Matching update events go through
 * setTaskExecutionContext to refresh, which binds the context and its optional context data under
 * page variable names and then reloads the bindings.
 */
package com.dalralin.backup.server.web.taskhistory.fileexport;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Groupbox;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	private static final long serialVersionUID = 1L;

	@Override
	public void afterCompose() {
		super.afterCompose();
		local = this;
		binder = new AnnotateDataBinder(this);
		binder.loadAll();

    	// A context assigned before composition may be stale, so it is replaced by a freshly
    	// fetched copy, wrapped again as a selectable context, before the first refresh.
    	if(ctx != null) {
	    	ctx = new Controller.SelectableTaskExecutionContext(TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()));
			refresh();
    	}


    	this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if(eventName.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
			}
		});
	}

	@Override
	public void refresh() {
    	binder.bindBean("ctx", ctx);
		// Optional entries are bound only when present; when a key is missing, the earlier binding
		// for that name is kept. Keys and page names differ, for example "rpId" is bound as
		// "recoveryPointId".
		if(ctx.getContextData("rpId")!=null) {
    		binder.bindBean("recoveryPointId", ctx.getContextData("rpId"));
    	}
    	if(ctx.getContextData("rpTimeStamp")!=null) {
    		binder.bindBean("recoveryPointTimeStamp", ctx.getContextData("rpTimeStamp"));

    	}

    	if(ctx.getContextData("allowedHosts") != null) {
    	    binder.bindBean("allowedHosts", ctx.getContextData("allowedHosts"));
    	}

    	if(ctx.getContextData("agentDescription") != null) {
    	    binder.bindBean("agentDescription", ctx.getContextData("agentDescription"));
    	}

    	if(ctx.getContextData("fileExportActionLabel") != null) {
    	    binder.bindBean("exportActionLabel", ctx.getContextData("fileExportActionLabel"));
    	}

    	if(ctx.getContextData("fileExportActionSummaryLabel") != null) {
    	    binder.bindBean("exportActionSummaryLabel", ctx.getContextData("fileExportActionSummaryLabel"));
    	}

    	// Stats are bound even when null, so the page then sees no stats rather than an older
    	// value.
    	binder.bindBean("stats", ctx.getContextData("fileExportStats"));

    	if(ctx.getContextData("bulkOperation") != null) {
            boolean bulkOperation = (boolean) ctx.getContextData("bulkOperation");
    	    summaryGroupBox.setVisible(!bulkOperation);
    	}

    	// Reloads last so the page reads every bean bound above in one pass.
    	binder.loadAll();
	}

	private void onTaskUpdate(final Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if(ctx.equals(this.getTaskExecutionContext())) {
			setTaskExecutionContext(ctx);
		}
	}

	@SuppressWarnings("unchecked")
	private void onTasksUpdate(final Event event) {
		List<Controller.SelectableTaskExecutionContext> ctxList = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for(Controller.SelectableTaskExecutionContext ctx : ctxList) {
			if(ctx.equals(this.getTaskExecutionContext())) {
				setTaskExecutionContext(ctx);
				break;
			}
		}
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		// refresh dereferences the inherited ctx field, so a null context skips it and the page
		// keeps its current content.
		if(ctx != null) {
			refresh();
		}
	}

	protected SummaryWindow local;
	protected Groupbox summaryGroupBox;
	protected AnnotateDataBinder binder;
}
