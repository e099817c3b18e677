/*
 * Shows the merged recovery points of one task execution in a ZK window, one page at a time.
 * afterCompose wires the components, restores the page size saved in user data, and listens for
 * paging and for task updates on the application-wide task history queue. Setting the task
 * execution context calls refresh, which resizes the pager, reloads the page when needed and
 * rebinds the bulk-merge flag. Page size changes go through an echo event so the busy mask shows
 * before the reload. A row's button opens a detail window for that record.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPoint;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.DateAndTimeFormatConverter;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Paging;
import org.zkoss.zul.event.PagingEvent;

public class MergedRecoveryPointsWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;
	
	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 600;
	
	protected final static String RESULTS_PER_PAGE_KEY = "mergedRecoveryPointsPerPage";
	protected final static Integer DEFAULT_PAGE_SIZE = 25;
	
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;
	/**
	 * Set to this at the end of afterCompose; the queue listener's handlers call through it.
	 */
	protected MergedRecoveryPointsWindow local;
	
	protected Listbox mergedRecoveryPointsListbox;
	/**
	 * Holds only the records of the current page; updateMergedRecoveryPointsModel clears and
	 * refills it.
	 */
	protected ListModelList<MergedRecoveryPoint> mergedRecoveryPointsListModel = new BindingListModelList<MergedRecoveryPoint>(new ArrayList<MergedRecoveryPoint>(), false);
	protected Paging mergedRecoveryPointsPager;
	protected Intbox itemsPerPage;
	protected AnnotateDataBinder binder;
	
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this,this);
		binder = new AnnotateDataBinder(this);
		
		// A page size saved earlier under RESULTS_PER_PAGE_KEY wins; otherwise 25 is used. The
		// intbox and the pager are kept at the same value, since later offsets read the intbox.
		Integer itemsPerPageKeyValue = (Integer) SessionUtil.getUserData(RESULTS_PER_PAGE_KEY);

		if(itemsPerPageKeyValue != null) {
			itemsPerPage.setValue(itemsPerPageKeyValue);
			mergedRecoveryPointsPager.setPageSize(itemsPerPageKeyValue);
		} else {
			itemsPerPage.setValue(DEFAULT_PAGE_SIZE);
			mergedRecoveryPointsPager.setPageSize(DEFAULT_PAGE_SIZE);
		}
		
		mergedRecoveryPointsPager.addEventListener("onPaging", new EventListener<Event>() {

			@Override
			public void onEvent(Event evt) throws Exception {
				if(!(evt instanceof PagingEvent)) {
					return;
				}
				
				PagingEvent pe = (PagingEvent)evt;
				
				// The first row index is the active page times the page size, e.g. page 2 at 25
				// per page starts at index 50.
				updateMergedRecoveryPointsModel(pe.getActivePage() * itemsPerPage.getValue());
			}
		});
		
		// Before a context is set, these two calls return at once and loadAll shows an empty list.
		updateMergedRecoveryPointsModel();
		updateIsBulkMerge();
		binder.loadAll();
		local = this;
		
		// The queue is application-wide, so it delivers updates for every task; the handlers keep
		// only those this window shows.
		addGlobalEventQueueListener("taskHistoryEventQueue", EventQueues.APPLICATION, new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if(eventName.equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}
		});
	}
	
	/**
	 * Skips agents the user lacks TASK_HISTORY permission for; a context that compares equal to
	 * the shown one replaces it, and the setter's refresh reloads the view.
	 */
	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		
		if(ctx.equals(local.getTaskExecutionContext())) {
			local.setTaskExecutionContext(ctx);
		}
	}
	
	/**
	 * The batch form applies the same filter and stops at the first matching context.
	 */
	private void onTasksUpdate(Event event) {
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for(Controller.SelectableTaskExecutionContext ctx : contexts)
		{
			if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
				continue;
			}
			if(ctx.equals(getTaskExecutionContext()))
			{
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}
	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
    	return taskExecutionContext;
    }

	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {
    	this.taskExecutionContext = taskExecutionContext;
    	refresh();
    }
	
	public ListModelList<MergedRecoveryPoint> getMergedRecoveryPointsModel() {
		return mergedRecoveryPointsListModel;
	}
	
	/**
	 * Both a change and Enter show the busy mask, then echo an event so the reload runs in a later
	 * request after the mask has rendered.
	 */
	public void onChange$itemsPerPage(Event evt){
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	public void onOK$itemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	/**
	 * Returns to the first page because the old page index may not exist at the new size, reloads,
	 * saves the size, then clears the mask.
	 */
	public void onItemsPerPageChanged(Event event) {
		mergedRecoveryPointsPager.setPageSize(itemsPerPage.getValue());
		mergedRecoveryPointsPager.setActivePage(0);
		updateMergedRecoveryPointsModel();
		saveItemsPerPage();
		Clients.clearBusy();
	}
	
	
    public void refresh() {
    	Integer rpCount = 0;
    	// Only the count is used here, to size the pager; a null list counts as zero.
    	List<MergedRecoveryPointID> mrpIDs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(taskExecutionContext.getId());
    	rpCount = mrpIDs == null ? 0 : mrpIDs.size();
    	mergedRecoveryPointsPager.setTotalSize(rpCount);
    	
    	// The page is rebuilt only when the listbox has no model or shows fewer rows than a page,
    	// e.g. with 25 rows at size 25 a new point only grows the pager.
    	if(mergedRecoveryPointsListbox.getModel() == null || mergedRecoveryPointsListbox.getModel().getSize() < itemsPerPage.getValue()) {
    		updateMergedRecoveryPointsModel();
    	}
    	updateIsBulkMerge();
    	binder.loadAll();
    	
	}
    
    protected void updateMergedRecoveryPointsModel() {
    	updateMergedRecoveryPointsModel(mergedRecoveryPointsPager.getActivePage() * itemsPerPage.getValue());
    }
    
    /**
     * Refetches every ID, then loads each record in the half-open range from firstItem, clamped to
     * the list's size. With 60 IDs, firstItem 50 and size 25, lastItem becomes 60 and 10 rows
     * load.
     */
    public void updateMergedRecoveryPointsModel(int firstItem) {
    	if(taskExecutionContext == null) {
    		return;
    	}
    	mergedRecoveryPointsListModel.clear();
    
    	List<MergedRecoveryPointID> mrps = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(taskExecutionContext.getId());
    	int lastItem = firstItem + itemsPerPage.getValue();
    	if(lastItem > mrps.size()) {
    		lastItem = mrps.size();
    	}
    	
    	for(MergedRecoveryPointID mrpid : mrps.subList(firstItem, lastItem)) {
    		mergedRecoveryPointsListModel.add(TaskFacade.make().getMergedRecoveryPoint(mrpid));
    	}
    }
    
    /**
     * Any context value that is not a Boolean counts as false; the result is bound as the bean
     * isBulkMerge for the page to read.
     */
    public void updateIsBulkMerge() {
    	if(taskExecutionContext == null) {
    		return;
    	}
    	Boolean isBulkMerge = false;
    	
    	Object obj = taskExecutionContext.getContextData("isBulkMerge");
    	if(obj instanceof Boolean) {
    		isBulkMerge = (Boolean)obj;
    	}
		binder.bindBean("isBulkMerge", isBulkMerge);
    }
    
    public void onClick$viewMergedRecoveryPointButton(Event event) {
		// The title combines the creation time, formatted for the user's locale, the recovery
		// point ID and the disk safe description held in the context data.
		MergedRecoveryPoint selectedMRP = (MergedRecoveryPoint) WebUtil.getRowBindingData(event);
		MergedRecoveryPointDetailsWindow detailWindow = (MergedRecoveryPointDetailsWindow) Executions.createComponents("/TaskHistory/merged-recovery-point-details.zul", null, null);
		
		String description = (String) taskExecutionContext.getContextData("diskSafeDescription");
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		detailWindow.setMrpId(selectedMRP.getId());
		detailWindow.setTaskExecutionContext(taskExecutionContext);
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.merged-recovery-point-details-for", DateAndTimeFormatConverter.formatTaskHistoryDate(selectedMRP.getCreatedOnTimestamp(), SessionUtil.getUserSessionSettings().getSelectedLocale()), selectedMRP.getId().getRecoveryPointID(), description));
		doHighlighted(detailWindow);
	}
    
    /**
     * A save failure is shown in an error box instead of being thrown, so the new size still
     * applies for this view.
     */
    protected void saveItemsPerPage() {
    	try {
			SessionUtil.setUserData(RESULTS_PER_PAGE_KEY, itemsPerPage.getValue());
		} catch (PersistenceException e) {
			WebUtil.showErrorBox(e, "Messages.UI.could-not-save-results-per-page-for-user");
		}
    }

	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}
}
