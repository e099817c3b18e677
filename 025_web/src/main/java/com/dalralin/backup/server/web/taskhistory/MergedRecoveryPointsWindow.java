/*
 * Backs a paged ZK window that lists the merged recovery points of one selected task execution.
 * afterCompose wires the components and restores the page size from the user's session data,
 * defaulting to 25. It then hooks up paging, loads the first page and subscribes to an
 * application-wide task history queue, from which detach later unsubscribes. When the shown
 * context changes or an update arrives for it, refresh recounts the recovery point keys for the
 * pager, and updateMergedRecoveryPointsModel fetches only the slice for the active page. The view
 * button opens a details window for the clicked row.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPoint;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.converter.ShortDateConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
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
	protected static final String RESULTS_PER_PAGE_KEY = "mergedRecoveryPointsPerPage";
	protected static final Integer DEFAULT_PAGE_SIZE = 25;

	protected Controller.SelectableTaskExecutionContext taskExecutionContext;
	/**
	 * Assigned to this in afterCompose before the queue subscription, so the queue handlers that
	 * call through it do not see null.
	 */
	protected MergedRecoveryPointsWindow local;

	protected Listbox mergedRecoveryPointsListbox;
	/**
	 * Cleared and refilled in place by updateMergedRecoveryPointsModel rather than replaced, so
	 * the bound listbox keeps using this same instance.
	 */
	protected ListModelList mergedRecoveryPointsListModel = new BindingListModelList(new ArrayList(), false);
	protected Paging mergedRecoveryPointsPager;
	protected Intbox itemsPerPage;

	protected AnnotateDataBinder binder;
	private EventListener taskHistoryListener;

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		this.binder = new AnnotateDataBinder(this);

		// The Intbox and the pager must hold the same size, because page offsets are computed from
		// the Intbox value while the pager counts pages from its own size.
		Integer storedPerPage = (Integer)SessionUtil.getUserData(RESULTS_PER_PAGE_KEY);
		if (storedPerPage != null) {
			this.itemsPerPage.setValue(storedPerPage);
			this.mergedRecoveryPointsPager.setPageSize(storedPerPage.intValue());
		} else {
			this.itemsPerPage.setValue(DEFAULT_PAGE_SIZE);
			this.mergedRecoveryPointsPager.setPageSize(DEFAULT_PAGE_SIZE.intValue());
		}

		this.mergedRecoveryPointsPager.addEventListener("onPaging", new EventListener() {
			public void onEvent(Event evt) throws Exception {
				PagingEvent pe = (PagingEvent) evt;
				// Offset of the first row is the active page times the page size, e.g. page 2 at
				// 25 per page starts at item 50.
				MergedRecoveryPointsWindow.this.updateMergedRecoveryPointsModel(pe.getActivePage() * MergedRecoveryPointsWindow.this.itemsPerPage.getValue().intValue());
			}
		});
		// On first compose the context may still be null, in which case this returns without
		// touching the model.
		updateMergedRecoveryPointsModel();

		this.binder.loadAll();

		this.local = this;

		// Passing true creates the application-scoped queue if it does not exist yet, so updates
		// published from any session reach this window.
		EventQueue taskHistoryQueue = EventQueues.lookup("taskHistoryEventQueue", "application", true);
		this.taskHistoryListener = new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onTaskUpdated")) {
					MergedRecoveryPointsWindow.this.onTaskUpdate(event);
				}
				else if (eventName.equals("onTasksUpdated")) {
					MergedRecoveryPointsWindow.this.onTasksUpdate(event);
				}
			}
		};
		taskHistoryQueue.subscribe(this.taskHistoryListener);
	}

	/**
	 * Unsubscribes so the application-wide queue no longer holds a listener for a detached window;
	 * false avoids creating the queue just to leave it.
	 */
	public void detach() {
		EventQueue taskHistoryQueue = EventQueues.lookup("taskHistoryEventQueue", "application", false);
		if (taskHistoryQueue != null && this.taskHistoryListener != null) {
			taskHistoryQueue.unsubscribe(this.taskHistoryListener);
		}
		super.detach();
	}

	/**
	 * Ignores updates for agents where the user lacks task history permission; a matching context
	 * replaces the stored one, and the setter refreshes the view.
	 */
	private void onTaskUpdate(Event event)
	{
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		if (ctx.equals(this.local.getTaskExecutionContext()))
			this.local.setTaskExecutionContext(ctx);
	}

	/**
	 * Same as onTaskUpdate for a batch, stopping at the first permitted context equal to the one
	 * shown.
	 */
	private void onTasksUpdate(Event event)
	{
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
				continue;
			}
			if (ctx.equals(getTaskExecutionContext())) {
				this.local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}

	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return this.taskExecutionContext;
	}

	/**
	 * Triggers refresh, which dereferences the context, so passing null here throws.
	 */
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext)
	{
		this.taskExecutionContext = taskExecutionContext;
		refresh();
	}

	public ListModelList getMergedRecoveryPointsModel()
	{
		return this.mergedRecoveryPointsListModel;
	}

	/**
	 * Shows the busy indicator and echoes an event, so the reload runs in a later request after
	 * the indicator has been displayed; onOK below does the same on Enter.
	 */
	public void onChange$itemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onOK$itemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Resets to page 0 because the old active page may not exist under the new size, then reloads,
	 * persists the size and clears the busy indicator.
	 */
	public void onItemsPerPageChanged(Event event) {
		this.mergedRecoveryPointsPager.setPageSize(this.itemsPerPage.getValue().intValue());
		this.mergedRecoveryPointsPager.setActivePage(0);
		updateMergedRecoveryPointsModel();
		saveItemsPerPage();
		Clients.clearBusy();
	}

	public void refresh() {
		Integer rpCount = Integer.valueOf(0);
		List<MergedRecoveryPointID> mrpIDs = TaskFacade.getMergedRecoveryPointsPrimaryKeys(this.taskExecutionContext.getId());
		// A null key list counts as zero recovery points.
		rpCount = Integer.valueOf(mrpIDs == null ? 0 : mrpIDs.size());
		this.mergedRecoveryPointsPager.setTotalSize(rpCount.intValue());

		// Reloads only when there is no model or the shown rows fill less than a page, so a
		// partial last page can pick up new points; a full page is left as it is.
		if ((this.mergedRecoveryPointsListbox.getModel() == null) || (this.mergedRecoveryPointsListbox.getModel().getSize() < this.itemsPerPage.getValue().intValue())) {
			updateMergedRecoveryPointsModel();
		}
		this.binder.loadAll();
	}

	protected void updateMergedRecoveryPointsModel() {
		updateMergedRecoveryPointsModel(this.mergedRecoveryPointsPager.getActivePage() * this.itemsPerPage.getValue().intValue());
	}

	public void updateMergedRecoveryPointsModel(int firstItem) {
		if (this.taskExecutionContext == null) {
			return;
		}
		this.mergedRecoveryPointsListModel.clear();

		List<MergedRecoveryPointID> mrps = TaskFacade.getMergedRecoveryPointsPrimaryKeys(this.taskExecutionContext.getId());

		// The end is clamped to the key count, e.g. 60 keys, firstItem 50 and 25 per page give 75,
		// cut to 60, so items 50 to 59 load, each fetched by its own facade call.
		int lastItem = firstItem + this.itemsPerPage.getValue().intValue();
		if (lastItem > mrps.size()) {
			lastItem = mrps.size();
		}
		for (MergedRecoveryPointID mrpid : mrps.subList(firstItem, lastItem)) {
			this.mergedRecoveryPointsListModel.add(TaskFacade.getMergedRecoveryPoint(mrpid));
		}
	}

	public void onClick$viewMergedRecoveryPointButton(Event event)
	{
		MergedRecoveryPoint selectedMRP = (MergedRecoveryPoint)WebUtil.getRowBindingData(event);
		MergedRecoveryPointDetailsWindow detailWindow = (MergedRecoveryPointDetailsWindow)Executions.createComponents("/TaskHistory/merged-recovery-point-details.zul", null, null);
		// The disk safe pointer stored in the context data supplies the description shown in the
		// title.
		DiskSafePointer pointer = (DiskSafePointer)this.taskExecutionContext.getContextData("diskSafeDetails");

		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		detailWindow.setMrpId(selectedMRP.getId());
		detailWindow.setTaskExecutionContext(this.taskExecutionContext);
		// Title parameters are the creation date formatted in the user's locale, the recovery
		// point ID and the disk safe description.
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.merged-recovery-point-details-for", new Object[] { ShortDateConverter.convertDate(selectedMRP.getCreatedOnTimestamp(), SessionUtil.getUserSessionSettings().getSelectedLocale()), selectedMRP.getId().getRecoveryPointID(), pointer.getDescription() }));

		doHighlighted(detailWindow);
	}

	protected void saveItemsPerPage() {
		try {
			SessionUtil.setUserData(RESULTS_PER_PAGE_KEY, this.itemsPerPage.getValue());
		} catch (PersistenceException e) {
			showErrorBox(e, "Messages.UI.could-not-save-results-per-page-for-user", new Object[0]);
		}
	}

	/**
	 * The modal is 600 by 600.
	 */
	protected Integer getModalHeight()
	{
		return MODAL_HEIGHT;
	}

	protected Integer getModalWidth()
	{
		return MODAL_WIDTH;
	}
}
