/*
 * A ZK window that lists the files restored by one task execution, filtered by success and error
 * checkboxes and split into pages. A filter change fetches only the primary keys of every matching
 * row, and each page load then reads just that page's RestoredFile rows. Slow actions show a busy
 * message and defer their work through echoEvent so the message is drawn first; a later
 * onClearBusy event removes it. An application-scope event queue delivers task updates, which
 * replace the shown context and rebuild the list.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.RestoredFile;
import com.dalralin.backup.server.om.pojo.RestoredFilePK;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.web.taskhistory.filerestore.SaveDetailWriter;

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

public class FilesRestoredWindow extends GenericAbstractListWindow implements AfterCompose {
	protected static final String RESULTS_PER_PAGE_KEY = "filesRestoredPerPage";
	static final long serialVersionUID = 1L;
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;
	protected Checkbox statusSuccess;
	protected Checkbox statusError;
	protected Button downloadRestoredFilesButton;
	protected Grid filesRestoredGrid;
	/**
	 * Holds only the rows of the current page; updateListModel clears and refills it on each page
	 * load.
	 */
	protected ListModelList filesRestoredListModel = new BindingListModelList(new ArrayList(), false);
	protected Paging restoredFilesPager;
	protected Intbox itemsPerPage;
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;

	protected FilesRestoredWindow local;
	/**
	 * Keys of every row that passes the status filter, or null when neither checkbox is checked,
	 * in which case updateListModel leaves the model unchanged.
	 */
	protected List<Long> allRowsMatchingFilter =null;	
	
	public void afterCompose(){
		// Wiring must come first, because loadItemsPerPage and the list refresh below read
		// itemsPerPage, restoredFilesPager and the checkboxes through these fields.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, restoredFilesPager,DEFAULT_MAX_ITEMS_PER_PAGE,DEFAULT_ITEMS_PER_PAGE);

		this.local = this;
		// If no task context has been set yet, this returns at once and the grid stays empty until
		// setTaskExecutionContext is called.
		updateRestoredFilesModel();

		// The queue has application scope, so updates for every user's tasks arrive here; the
		// handlers drop contexts the current user has no task-history permission for.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener() {

			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onTaskUpdated"))
					onTaskUpdate(event);
				else if (eventName.equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}
		});
	}

	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext)event.getData();
		if(SessionUtil.userHasAgentPermission(ctx.getAgent(),GrantedAgentPermission.TASK_HISTORY) == false)
			return;
		// An equal context carries newer data for the task already shown; passing it to the setter
		// stores it and reloads the list.
		if( ctx.equals(local.getTaskExecutionContext()) == false)
			return;
		local.setTaskExecutionContext(ctx);
	}

	private void onTasksUpdate(Event event) {
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>)event.getData();
		for( Controller.SelectableTaskExecutionContext ctx: contexts) {
			if(SessionUtil.userHasAgentPermission(ctx.getAgent(),GrantedAgentPermission.TASK_HISTORY) == false)
				continue;
			// Only the first equal context is applied; break skips the rest of the batch.
			if( ctx.equals(getTaskExecutionContext()) == true) {
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}


	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return this.taskExecutionContext;
	}



	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		updateRestoredFilesModel();
	}



	public ListModelList getFilesRestoredModel(){
		return this.filesRestoredListModel;

	}



	public void onCheck$statusSuccess(Event evt){
		updateRestoredFilesModel();
	}

	public void onCheck$statusError(Event evt){
		updateRestoredFilesModel();
	}

	public void onChange$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-restored-files-list"));
		// echoEvent posts the work as a separate event, so the busy message reaches the browser
		// before the page is reloaded.
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onOK$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-restored-files-list"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onItemsPerPageChanged(Event event){
		setItemsPerPage(RESULTS_PER_PAGE_KEY,itemsPerPage, restoredFilesPager,DEFAULT_MAX_ITEMS_PER_PAGE,DEFAULT_ITEMS_PER_PAGE);
		updateRestoredFilesModel();
		Events.echoEvent("onClearBusy", this, null);
	}


	public void onPaging$restoredFilesPager(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-restored-files-list"));
		Events.echoEvent("onListPagerPaging", this, null);
	}

	public void onListPagerPaging(Event event) {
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
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoDownloadRestoredFiles", this, null);
	}

	public void onDoDownloadRestoredFiles(Event event) {
		// On IOException the busy message is cleared and an error box shown with no download;
		// otherwise the stream is sent as a text/plain file named by the writer.
		SaveDetailWriter detailWriter = new SaveDetailWriter(this.taskExecutionContext.getTaskExecutionContext());
		InputStream is = null;
		try {
			is = detailWriter.getRestoredFilesInputStream();
		} catch (IOException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-load-restored-files-for-task", new Object[0]);
			return;
		}
		Clients.clearBusy();

		Filedownload.save(is, "text/plain", detailWriter.getFilename());
	}



	protected void updateRestoredFilesModel(){
		// The setter can run before the grid is wired, so nothing is loaded until both the context
		// and the grid exist.
		if((taskExecutionContext == null) || filesRestoredGrid == null){
			return;
		}


		boolean allowSuccess = this.statusSuccess.isChecked();
		boolean allowError = this.statusError.isChecked();

		if((allowSuccess == false) && (allowError == false)){
			// Not showing any results no point in querying the database
			allRowsMatchingFilter = null;
			// Cleared here because updateListModel returns early while the key list is null.
			filesRestoredListModel.clear();
		}else{
			// Only keys are fetched for the whole filter; full rows are read page by page in
			// updateListModel.
			allRowsMatchingFilter = TaskFacade.getRestoredFilesPrimaryKeys(taskExecutionContext.getTaskExecutionContext(), allowSuccess, allowError);
		}

		updateListModel();
	}

	protected void updateListModel(){
		if(allRowsMatchingFilter == null)
			return;
		
		// The page slice is taken from the cached key list, so paging never re-runs the filter
		// query.
		List<Long> visibleRowIDs = getSubListForPage(restoredFilesPager,itemsPerPage.getValue(),allRowsMatchingFilter);
		
		List<RestoredFile> visibleRows = new ArrayList<RestoredFile>(visibleRowIDs.size());
		
		for(Long index :visibleRowIDs){
			// Each key is joined with the execution context to form the composite primary key; a
			// key with no matching row is skipped, so a page can hold fewer rows than
			// itemsPerPage.
			RestoredFilePK id = new RestoredFilePK(taskExecutionContext.getTaskExecutionContext(),index);
			RestoredFile row = EntityManagerFacade.findPOJO(RestoredFile.class,id);
			if(row != null)
				visibleRows.add(row);
		}
		
		
		// Clearing before addAll replaces the previous page instead of appending to it.
		filesRestoredListModel.clear();
		filesRestoredListModel.addAll(visibleRows);

	}

}
