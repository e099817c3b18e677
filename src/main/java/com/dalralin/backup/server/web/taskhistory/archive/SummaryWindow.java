/*
 * Backs the archive-task summary window in task history, which shows the run's archive statistics
 * and two paged lists of archive-point actions: created or unchanged points, and deleted points.
 * afterCompose restores each list's page size from session user data, reloads the context and
 * subscribes to application-wide event queues. refresh rebinds the context, statistics and both
 * lists, and every context change goes through it. Page-size edits are deferred through an echoed
 * event and then saved back to session user data.
 */
package com.dalralin.backup.server.web.taskhistory.archive;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.ArchivePointActionState;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.ArchivePointAction;
import com.dalralin.backup.server.task.ArchivePointStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	
	static final long serialVersionUID = 1L;

	/**
	 * These are the session user-data keys for each list's page size. afterCompose reads them and
	 * the save methods write them, so both sides must use the same key.
	 */
	private static final String CREATED_RESULTS_PER_PAGE_KEY = "createdArchivePointsPerPage";
	private static final String DELETED_RESULTS_PER_PAGE_KEY = "deletedArchivePointsPerPage";
	/**
	 * This page size applies when the session holds no stored value for a list.
	 */
	private static final Integer DEFAULT_PAGE_SIZE = 10;

	protected Listbox archiveCreatedListbox;
	protected Listbox archiveDeletedListbox;

	private Paging createdListPager;
	private Intbox createdItemsPerPage;
	private Paging deletedListPager;
	private Intbox deletedItemsPerPage;

	/**
	 * Both list models start empty. The update methods clear and refill them from TaskFacade, and
	 * onArchivePointActionCreated appends to them as new actions arrive.
	 */
	protected ListModelList<ArchivePointAction> archiveCreatedListModel = new BindingListModelList<ArchivePointAction>(
			new ArrayList<ArchivePointAction>(), false);
	protected ListModelList<ArchivePointAction> archiveDeletedListModel = new BindingListModelList<ArchivePointAction>(
			new ArrayList<ArchivePointAction>(), false);

	protected SummaryWindow local;
	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		super.afterCompose();

		// The binder is created here before refresh runs, so getBinder returns this instance
		// instead of looking one up.
		binder = new AnnotateDataBinder(this);

		local = this;

		Integer createdStoredPerPage = (Integer) SessionUtil
				.getUserData(CREATED_RESULTS_PER_PAGE_KEY);
		// With no stored value the size falls back to DEFAULT_PAGE_SIZE. The size is applied to
		// the input box, the pager and the listbox together so that all three agree.
		if (createdStoredPerPage == null) {
			createdStoredPerPage = DEFAULT_PAGE_SIZE;
		}
		createdItemsPerPage.setValue(createdStoredPerPage);
		createdListPager.setPageSize(createdStoredPerPage);
		archiveCreatedListbox.setPageSize(createdStoredPerPage);

		Integer deletedStoredPerPage = (Integer) SessionUtil
				.getUserData(DELETED_RESULTS_PER_PAGE_KEY);
		if (deletedStoredPerPage == null) {
			deletedStoredPerPage = DEFAULT_PAGE_SIZE;
		}
		deletedItemsPerPage.setValue(deletedStoredPerPage);
		deletedListPager.setPageSize(deletedStoredPerPage);
		archiveDeletedListbox.setPageSize(deletedStoredPerPage);
		// The context is replaced with a freshly loaded copy from TaskFacade. refresh only runs
		// when a context is present, because it reads ctx without checking.
		if (this.ctx != null) {
			TaskFacade f = TaskFacade.make();
			this.ctx = new Controller.SelectableTaskExecutionContext(
					f.getUpdatedTaskExecutionContext(this.ctx.getTaskExecutionContext()));
			refresh();
		}

		// Both queues use application scope, so events published from any session reach this
		// window. The handlers filter the events down to this window's context.
		addGlobalEventQueueListener("taskHistoryEventQueue", "application",
				new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						if (eventName.equals("onTaskUpdated")) {
							onTaskUpdate(event);
						} else if (eventName.equals("onTasksUpdated")) {
							onTasksUpdate(event);
						}
					}
				});
		addGlobalEventQueueListener("archivePointActionEventQueue", "application",
				new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						if (eventName.equals("onArchivePointActionCreated")) {
							onArchivePointActionCreated(event);
						}
					}
				});

	}

	public ListModel<ArchivePointAction> getArchiveCreatedModel() {
		return this.archiveCreatedListModel;
	}

	public ListModel<ArchivePointAction> getArchiveDeletedModel() {
		return this.archiveDeletedListModel;
	}

	/**
	 * A single-task update is applied only if it is for the task this window shows and the user
	 * holds TASK_HISTORY permission on its agent. Otherwise the event is dropped.
	 */
	private void onTaskUpdate(Event event) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if (!ctx.equals(getTaskExecutionContext())) {
			return;
		}
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		setTaskExecutionContext(ctx);
	}

	private void onTasksUpdate(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event
				.getData();
		// The first matching context the user has permission for is applied, and the loop then
		// stops. A match without permission is skipped and the search continues.
		for (Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (ctx.equals(getTaskExecutionContext())) {
				if (SessionUtil.userHasAgentPermission(ctx.getAgent(),
						GrantedAgentPermission.TASK_HISTORY)) {
					local.setTaskExecutionContext(ctx);
					break;
				}
			}
		}
	}

	protected void onArchivePointActionCreated(Event evt) {
		ArchivePointAction apa = (ArchivePointAction) evt.getData();
		// Actions for other task runs, or actions arriving before any context is set, are ignored.
		if (this.ctx != null && apa.getTaskExecutionContext().equals(this.ctx.getTaskExecutionContext())) {
			// This split mirrors the state filters in the two update methods: CREATED and
			// UNCHANGED go to the created list, and every other state goes to the deleted list.
			if (apa.getState() == ArchivePointActionState.CREATED
					|| apa.getState() == ArchivePointActionState.UNCHANGED) {
				// The contains check stops an action already loaded by a refresh from appearing
				// twice. It relies on ArchivePointAction equality.
				if (!archiveCreatedListModel.contains(apa)) {
					archiveCreatedListModel.add(apa);
				}
			} else {
				if (!archiveDeletedListModel.contains(apa)) {
					archiveDeletedListModel.add(apa);
				}
			}
		} else {
			return;
		}
	}

	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		// Every context change is followed by refresh so that the bindings and both lists reflect
		// the new context.
		super.setTaskExecutionContext(ctx);
		refresh();
	}

	/**
	 * Statistics come from the context data. When none are stored yet, an ArchivePointStats built
	 * from the context is bound instead, so the "stats" binding always has a bean. Both list
	 * models are refilled before loadAll pushes every bound value to the UI.
	 */
	@Override
	public void refresh() {
		AnnotateDataBinder binder = getBinder();
		binder.bindBean("ctx", this.ctx);

		ArchivePointStats stats = (ArchivePointStats) ctx.getContextData("archiveStats");
		if (stats == null) {
			stats = new ArchivePointStats(ctx.getTaskExecutionContext());
		}
		binder.bindBean("stats", stats);

		updateArchiveCreatedListModel();
		binder.bindBean("archiveCreatedList", archiveCreatedListModel);

		updateArchiveDeletedListModel();
		binder.bindBean("archiveDeletedList", archiveDeletedListModel);

		binder.loadAll();
	}

	/**
	 * Loads the actions of this task run whose state is CREATED or UNCHANGED. Clearing the list
	 * first means repeated calls replace the contents rather than append to them.
	 */
	protected void updateArchiveCreatedListModel() {
		archiveCreatedListModel.clear();
		List<ArchivePointActionState> states = new ArrayList<ArchivePointActionState>();
		states.add(ArchivePointActionState.CREATED);
		states.add(ArchivePointActionState.UNCHANGED);

		TaskFacade f = TaskFacade.make();
		archiveCreatedListModel.addAll(f.getArchivePointActions(ctx.getId(), states));
	}

	/**
	 * Only actions in state DELETED go into this list.
	 */
	protected void updateArchiveDeletedListModel() {
		archiveDeletedListModel.clear();
		List<ArchivePointActionState> states = new ArrayList<ArchivePointActionState>();
		states.add(ArchivePointActionState.DELETED);

		TaskFacade f = TaskFacade.make();
		archiveDeletedListModel.addAll(f.getArchivePointActions(ctx.getId(), states));
	}

	/**
	 * Uses the binder field first, then a "binder" attribute or fellow of this component, and
	 * finally a new binder. The result is cached in the field.
	 */
	protected AnnotateDataBinder getBinder() {
		if (binder == null) {
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}

	protected void saveCreatedItemsPerPage() {
		try {
			SessionUtil.setUserData(CREATED_RESULTS_PER_PAGE_KEY, createdItemsPerPage.getValue());
		} catch (PersistenceException e) {
		}
	}

	/**
	 * Showing busy and then echoing an event lets the busy indicator reach the browser before the
	 * reload runs in the echoed event's handler. onOK follows the same path.
	 */
	public void onChange$createdItemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onCreatedItemsPerPageChanged", this, null);
	}

	public void onOK$createdItemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onCreatedItemsPerPageChanged", this, null);
	}

	public void onCreatedItemsPerPageChanged(Event event) {
		// An empty input box leaves the page size unchanged, but the busy indicator started by the
		// change handler must still be cleared.
		if (createdItemsPerPage.getValue() == null) {
			Clients.clearBusy();
			return;
		}
		// The steps run in order: set the page size, reload the list, then store the size in
		// session user data so the next afterCompose restores it.
		archiveCreatedListbox.setPageSize(createdItemsPerPage.getValue());
		updateArchiveCreatedListModel();
		saveCreatedItemsPerPage();
		Clients.clearBusy();
	}

	protected void saveDeletedItemsPerPage() {
		try {
			SessionUtil.setUserData(DELETED_RESULTS_PER_PAGE_KEY, deletedItemsPerPage.getValue());
		} catch (PersistenceException e) {
		}
	}

	public void onChange$deletedItemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDeletedItemsPerPageChanged", this, null);
	}

	public void onOK$deletedItemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDeletedItemsPerPageChanged", this, null);
	}

	/**
	 * This follows the same flow as onCreatedItemsPerPageChanged, applied to the deleted list and
	 * its own stored key.
	 */
	public void onDeletedItemsPerPageChanged(Event event) {
		if (deletedItemsPerPage.getValue() == null) {
			Clients.clearBusy();
			return;
		}
		archiveDeletedListbox.setPageSize(deletedItemsPerPage.getValue());
		updateArchiveDeletedListModel();
		saveDeletedItemsPerPage();
		Clients.clearBusy();
	}

}
