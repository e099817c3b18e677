/*
 * Shows a paged list of the files restored by one task, filtered by the success and error
 * checkboxes. updateRestoredFilesModel asks TaskFacade for the primary keys of every matching row
 * and caches them in allRowsMatchingFilter. updateListModel then cuts out the keys for the current
 * page and loads each RestoredFile into the bound list model. Paging only re-slices the cached
 * keys, while filter, page-size and context changes fetch them again. Slow actions show a busy
 * message and echo an event so the work runs in a later request, which clears the message. Task
 * updates arrive from an application-wide event queue.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.RestoredFile;
import com.dalralin.backup.server.om.pojo.RestoredFilePK;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Filedownload;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;

public class FilesRestoredWindow extends GenericAbstractListWindow implements
		AfterCompose {

	protected static final String RESULTS_PER_PAGE_KEY = "filesRestoredPerPage";
	
	static final long serialVersionUID = 1L;
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;

	protected Checkbox statusSuccess;
	protected Checkbox statusError;
	
	protected Button downloadRestoredFilesButton;

	protected Grid filesRestoredGrid;
	/**
	 * Bound to the grid; its contents are replaced in place on each page load.
	 */
	protected ListModelList filesRestoredListModel = new BindingListModelList(
			new ArrayList(), false);
	protected Paging restoredFilesPager;
	protected Intbox itemsPerPage;

	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;

	/**
	 * Keys of all matching rows across every page; null when nothing has been loaded or both
	 * status boxes are unchecked.
	 */
	protected List<Long> allRowsMatchingFilter = null;

	public FilesRestoredWindow() {

	}

	public void afterCompose() {
		// Wiring has to come first because loadItemsPerPage and the model update read the wired
		// boxes and pager.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, restoredFilesPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);

		// Returns at once when no context has been set yet; setting the context later triggers the
		// load.
		updateRestoredFilesModel();

		// Application scope means updates published by any session reach this window.
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application",
				new EventListener() {
					public void onEvent(Event event)
					throws Exception {

						String eventName = event.getName();

						// Events with any other name are ignored.
						if (eventName.equals("onTaskUpdated"))
							onTaskUpdate(event);
						else if (eventName.equals("onTasksUpdated"))
							onTasksUpdate(event);


					}
				});

	}

	@SuppressWarnings("unchecked")
	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event
		.getData();

		// Only an update for the task this window shows is taken; the new context replaces the old
		// one and the rows are reloaded.
		if (ctx.equals(getTaskExecutionContext())) {

			setTaskExecutionContext(ctx);

		}
	}

	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event
		.getData();

		// The first matching context wins and the rest of the list is skipped.
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {

			if (ctx.equals(getTaskExecutionContext())) {

				setTaskExecutionContext(ctx);

				break;

			}
		}
	}

	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return this.taskExecutionContext;
	}

	public void setTaskExecutionContext(
			Controller.SelectableTaskExecutionContext taskExecutionContext) {

		this.taskExecutionContext = taskExecutionContext;
		// Every call fetches the keys again, even when the same task is set twice.
		this.refresh();

	}

	public ListModelList getFilesRestoredModel() {
		return this.filesRestoredListModel;
	}

	public void onCheck$statusSuccess(Event evt) {
		updateRestoredFilesModel();
	}
	public void onCheck$statusError(Event evt) {
		updateRestoredFilesModel();
	}
	public void onChange$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.loading-restored-files-list"));
		// echoEvent lets the busy message reach the browser before the reload runs in the echoed
		// request.
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onOK$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.loading-restored-files-list"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onItemsPerPageChanged(Event event) {
		// Uses the same key and limits as afterCompose, with a maximum of 25 and a default of 10.
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, restoredFilesPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		// A new page size fetches the whole key list again, not just the current page.
		updateRestoredFilesModel();
		Events.echoEvent("onClearBusy", this, null);

	}

	public void onPaging$restoredFilesPager(Event evt) {
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.loading-restored-files-list"));
		Events.echoEvent("onListPagerPaging", this, null);
	}

	public void onListPagerPaging(Event event) {
		// Paging reuses the cached keys, so no new key query is made.
		updateListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onRestoredFilesPagerPaging(Event event) {
		updateRestoredFilesModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onClearBusy(Event event) {
		Clients.clearBusy();
	}
	public void refresh() {
		updateRestoredFilesModel();
	}

	
	public void onClick$downloadRestoredFilesButton(Event evt) {
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoDownloadRestoredFiles", this, null);
	}
	public void onDoDownloadRestoredFiles(Event event) {
		// The writer works on the underlying task context, not on the selectable wrapper.
		SaveDetailWriter detailWriter = new SaveDetailWriter(taskExecutionContext.getTaskExecutionContext());
		InputStream is;
		try {
			is = detailWriter.getRestoredFilesInputStream();
		} catch (IOException ex) {
			// The busy message is cleared on both paths, before the error box or the download.
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-load-restored-files-for-task");
			return;
		}
		Clients.clearBusy();
		Filedownload.save(is,"text/plain",detailWriter.getFilename());
	}
	protected void updateRestoredFilesModel() {

		// Nothing to load without a task
		if (taskExecutionContext == null)

			return;

		// Three combinations query: success only, error only, or both.
		boolean allowSuccess = statusSuccess.isChecked();
		boolean allowError = statusError.isChecked();
		
		
		// With both boxes unchecked no query is made, and updateListModel returns at once, so the
		// grid keeps the rows it last showed.
		if ((allowSuccess==false) && (allowError==false)) {
			allRowsMatchingFilter = null; 
		} else {
			allRowsMatchingFilter = TaskFacade.getRestoredFilesPrimaryKeys(
					taskExecutionContext.getTaskExecutionContext(),allowSuccess,allowError);
		}
		
		updateListModel();

	}

	protected void updateListModel() {

		if (allRowsMatchingFilter == null)
			return;

		// Takes the keys for the pager's active page, using the page size from the itemsPerPage
		// box.
		List<Long> visibleRowIDs = getSubListForPage(restoredFilesPager,
				itemsPerPage.getValue(), allRowsMatchingFilter);

		List<RestoredFile> visibleRows = new ArrayList<RestoredFile>(
				visibleRowIDs.size());

		for (Long index : visibleRowIDs) {

			// A row is identified by its task context together with the stored key.
			RestoredFilePK id = new RestoredFilePK(
					this.taskExecutionContext.getTaskExecutionContext(), index);

			RestoredFile row = EntityManagerFacade.findPOJO(
					RestoredFile.class, id);

			// Rows that cannot be found are dropped, so a page can show fewer entries than the
			// page size.
			if (row != null)
				visibleRows.add(row);

		}

		// Clearing and then adding to the same model lets the grid binding pick up the change.
		filesRestoredListModel.clear();
		filesRestoredListModel.addAll(visibleRows);
	}
}
