/*
 * Detail window for a control panel user restore task in the task history. It loads its own
 * summary page and builds the files-restored view only when that tab is first picked. It also
 * drives one button that first cancels the task and later closes the window. The button's label
 * decides which of these a click does. Updates from the application-wide event queue replace the
 * shown context and, once the task has left the queued and running states, relabel the button to
 * OK.
 */
package com.dalralin.backup.server.web.taskhistory.restorecp;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.web.taskhistory.filerestore.FilesRestoredWindow;

import java.util.List;

import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zul.Button;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends com.dalralin.backup.server.web.taskhistory.DetailWindow {
	@Override
	public void afterCompose() {
		super.afterCompose();
		// The queue has application scope, so updates for every task arrive here; the handlers
		// below keep only contexts equal to the one this window shows.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){

			@Override
			public void onEvent(Event event) throws Exception {
				if( event.getName().equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if(event.getName().equals("onTasksUpdated") ) {
					onTasksUpdate(event);
				}
				
			}});
	}
	static final long serialVersionUID = 1L;
	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/restorecp/summary.zul";
	protected static final String FILES_RESTORED_WINDOW_URL = "/TaskHistory/filerestore/files-restored.zul";
	
	protected Tabpanel filesRestoredTabPanel;
	
	protected FilesRestoredWindow filesRestoredWindow;

	@Override
	public com.dalralin.backup.server.web.taskhistory.SummaryWindow createSummaryWindow() {
		return (com.dalralin.backup.server.web.taskhistory.SummaryWindow) Executions.createComponents(SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}

	/**
	 * The files-restored window is created on the first selection of its tab and given the current
	 * context once; each later selection only refreshes it.
	 */
	public void onSelect$filesRestoredTab(Event evt){
		if(filesRestoredWindow == null) {
			filesRestoredWindow = (FilesRestoredWindow) Executions.createComponents(FILES_RESTORED_WINDOW_URL, filesRestoredTabPanel,null);
			filesRestoredWindow.setTaskExecutionContext(_ctx);
		}
		filesRestoredWindow.refresh();
	}
	
	public void onClick$cancelTaskButton(Event event) {
		Desktop desktop = Executions.getCurrent().getDesktop();
		// The button is looked up by id on the whole desktop at each click rather than kept in a
		// field; if no such component exists, the click is ignored.
		Button cancelTaskButton = (Button) WebUtil.getComponentById(desktop, "cancelTaskButton");
		if (cancelTaskButton == null) {
			return;
		}

		// With the cancel label, the button disables itself first so a second click cannot send
		// another cancel, then asks the scheduler to cancel. With the OK label, which
		// validateCancel sets, the click detaches this window.
		if (!cancelTaskButton.isDisabled()
				&& cancelTaskButton.getLabel().equals(
						ELFunctions.getLabel("Labels.UI.cancel-task"))) {
			cancelTaskButton.setDisabled(true);
			TaskSchedulerWrapper.getInstance().getTaskScheduler().cancelTask(SessionUtil.buildActivitySource(), _ctx.getTaskExecutionContext());
		} else if (cancelTaskButton.getLabel().equals(
				ELFunctions.getLabel("Labels.UI.ok"))) {
			this.detach();
		}
	}
	private void onTaskUpdate(Event event) {
		
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if( ctx.equals(getTaskExecutionContext())) {
			setTaskExecutionContext(ctx);
			validateCancel();
		}
	}
	
	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		
		for(Controller.SelectableTaskExecutionContext ctx : contexts) {
			// Only the first matching context in a batch is applied.
			if( ctx.equals(getTaskExecutionContext())) {
				setTaskExecutionContext(ctx);
				validateCancel();
				break;
			}
		}
	}
	
	private void validateCancel() {
		// Once the task is no longer queued or running, turn the cancel button into an OK button
		Desktop desktop = Executions.getCurrent().getDesktop();
		Button cancelTaskButton = (Button) WebUtil.getComponentById(desktop, "cancelTaskButton");
		if (cancelTaskButton == null) {
			return; 
		}
		if (cancelTaskButton.getLabel().equals(
				ELFunctions.getLabel("Labels.UI.ok"))) {
			return;
		}
		
		// For example, a task that reaches FINISHED or CANCELLED gets an OK button, enabled again
		// so the closing click works even after a cancel click disabled it.
		if (_ctx.getState().equals(TaskState.QUEUED)
				|| _ctx.getState().equals(TaskState.RUNNING)) {

		} else {
			cancelTaskButton.setIconSclass("");
			cancelTaskButton.setLabel(ELFunctions.getLabel("Labels.UI.ok"));
			cancelTaskButton.setTooltip(ELFunctions.getLabel("Labels.UI.ok"));
			cancelTaskButton.setDisabled(false);
		}
	}
}
