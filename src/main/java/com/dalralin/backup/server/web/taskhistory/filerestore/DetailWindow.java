/*
 * Adapts the task-history detail window to file-restore tasks. The summary tab is built from
 * summary.zul into the inherited summaryTabPanel, while the files-restored and restore tabs are
 * built from their ZUL pages only when first selected and are then handed the current context
 * _ctx. Later context changes are forwarded to whichever tab windows exist. On close, control
 * panel users also have this task's id removed from the desktop-wide list of executed tasks.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Tabpanel;

public class DetailWindow
		extends
			com.dalralin.backup.server.web.taskhistory.DetailWindow {
	static final long serialVersionUID = 1L;

	protected static final String SUMMARY_WINDOW_URL = "/TaskHistory/filerestore/summary.zul";
	protected static final String FILES_RESTORED_WINDOW_URL = "/TaskHistory/filerestore/files-restored.zul";
	protected static final String RESTORE_WINDOW_URL = "/TaskHistory/filerestore/restore.zul";

	public static final String CP_EXECUTED_TASKS = "controlPanelExecutedTasks";

	protected SummaryWindow summaryWindow;
	protected RestoreWindow restoreWindow;
	protected FilesRestoredWindow filesRestoredWindow;

	protected Tabpanel filesRestoredTabPanel;
	protected Tabpanel restoreTabPanel;

	public DetailWindow() {

	}

	@Override
	public void afterCompose() {
		super.afterCompose();
	}

	/**
	 * Passes the context on to the tab windows that have already been created.
	 */
	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		super.setTaskExecutionContext(ctx);
		// Tabs that were never opened are skipped here; they receive _ctx when first selected.
		if (filesRestoredWindow != null)
			filesRestoredWindow.setTaskExecutionContext(ctx);
		if (restoreWindow != null)
			restoreWindow.setTaskExecutionContext(ctx);
	}

	@Override
	public SummaryWindow createSummaryWindow() {
		// The root component of summary.zul is cast to SummaryWindow, so that page must declare a
		// SummaryWindow root or this cast fails.
		return (SummaryWindow) Executions.createComponents(
				SUMMARY_WINDOW_URL, summaryTabPanel, null);
	}

	public void onSelect$filesRestoredTab(Event evt) {
		// The tab window is built once per detail window, but every selection still refreshes it
		// so the rows match the latest restore results.
		if (filesRestoredWindow == null) {
			filesRestoredWindow = (FilesRestoredWindow) Executions
					.createComponents(FILES_RESTORED_WINDOW_URL,
							filesRestoredTabPanel, null);
			filesRestoredWindow.setTaskExecutionContext(_ctx);
		}
		filesRestoredWindow.refresh();

	}

	public void onSelect$restoreTab(Event evt) {
		// Unlike the files-restored tab, a repeat selection of this tab does not refresh it.
		if (restoreWindow == null) {
			restoreWindow = (RestoreWindow) Executions.createComponents(
					RESTORE_WINDOW_URL, restoreTabPanel, null);
			restoreWindow.setTaskExecutionContext(_ctx);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onClose(Event event) {

		if (SessionUtil.getCurrentUser().isControlPanelUser()) {
			List<UUID> tasks = (List<UUID>) getDesktop().getAttribute(
					CP_EXECUTED_TASKS);

			// The list lives on the desktop and is shared with other windows; the contains check
			// skips the write-back when this task is not listed.
			if (tasks != null && tasks.contains(_ctx.getId())) {
				tasks.remove(_ctx.getId());
				getDesktop().setAttribute(CP_EXECUTED_TASKS, tasks);
			}
		}

		// Delegates to the no-argument onClose of the base window, not the overridden event
		// variant.
		super.onClose();
	}
}
