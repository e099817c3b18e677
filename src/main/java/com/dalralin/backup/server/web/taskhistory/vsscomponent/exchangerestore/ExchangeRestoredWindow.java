/*
 * Window listing the restored VSS components of one task execution, one page at a time, with an
 * expandable detail per row. setTaskExecutionContext stores the context and calls
 * updateDatabasesModel. That method asks TaskFacade for all component IDs, loads only the slice
 * for the pager's active page and rebinds the view; the pager's onPaging listener reruns it.
 * Opening a row detail loads its children grid lazily in a second event, after a busy message is
 * shown. A listener on the application-scoped task history queue reapplies the context when the
 * displayed execution is reported as updated and the user holds TASK_HISTORY permission on its
 * agent.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent.exchangerestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.RestoredVSSComponent;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Row;

@SuppressWarnings("serial")
public class ExchangeRestoredWindow extends GenericAbstractWindow implements
		AfterCompose {

	/**
	 * Wraps a domain object for a list row along with a loaded flag that starts false; the
	 * no-argument constructor is private, so every instance is built with a member.
	 */
	public static abstract class BrowseableDatabaseMember<T> {
		protected Boolean loaded = false;

		protected T member;

		private BrowseableDatabaseMember() {
		};

		public BrowseableDatabaseMember(final T member) {
			this();
			this.member = member;
		}

		public T getMember() {
			return member;
		}

		public Boolean getLoaded() {
			return loaded;
		}

		public void setLoaded(final Boolean loaded) {
			this.loaded = loaded;
		}
	}

	/**
	 * Row value for one restored component; every getter delegates to the wrapped
	 * RestoredVSSComponent, and both getName and getCaption return its caption.
	 */
	public static class BrowseableVSSComponent extends
			BrowseableDatabaseMember<RestoredVSSComponent> {

		public BrowseableVSSComponent(final RestoredVSSComponent database) {
			super(database);
		}

		public Long getId() {
			return this.member.getId();
		}

		public RestoredVSSComponent getVSSComponent() {
			return this.member;
		}

		public String getName() {
			return this.member.getCaption();
		}

		public TaskAlert getAlert() {
			return this.member.getAlert();
		}

		public Collection<TaskLogMessage> getErrorLogMessages() {
			return this.member.getErrorLogMessages();
		}

		public TaskExecutionContext getTaskExecutionContext() {
			return this.member.getTaskExecutionContext();
		}

		public String getCaption() {
			return this.member.getCaption();
		}

		/**
		 * Two wrappers are equal when they are of exactly the same class and wrap equal members,
		 * and hashCode hashes that same member, so equals and hashCode stay consistent.
		 */
		@Override
		public boolean equals(final Object obj) {
			if (obj == null)
				return false;
			if (obj == this)
				return true;
			if (obj.getClass() != getClass())
				return false;

			final BrowseableVSSComponent rhs = (BrowseableVSSComponent) obj;

			return new EqualsBuilder().append(this.member, rhs.member)
					.isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(this.member)
					.toHashCode();
		}
	}

	static final long serialVersionUID = 1L;

	/*
	 * Models
	 */
	protected ListModelList<BrowseableVSSComponent> databasesListModel;

	/*
	 * UI Members
	 */
	protected Paging databasesPager;

	/*
	 * Helper Members
	 */

	protected boolean displayAllDetails = true;

	/**
	 * The execution currently shown; incoming queue events are compared against it to decide
	 * whether they concern this window.
	 */
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;

	protected AnnotateDataBinder binder;

	protected static final String EXCHANGE_CHILDREN_GRID_URL = "/TaskHistory/exchangerestore/exchange-children-grid.zul";

	public ExchangeRestoredWindow() {
		super();
		databasesListModel = new BindingListModelList<BrowseableVSSComponent>(
				new ArrayList<BrowseableVSSComponent>(), false);
	}

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);

		binder.loadAll();

		// Changing pages reloads only that page's slice; stopPropagation ends further processing
		// of the paging event.
		databasesPager.addEventListener("onPaging", new EventListener<Event>() {
			@Override
			public void onEvent(final Event e) {
				updateDatabasesModel();
				e.stopPropagation();
			}
		});

		// Routes both single-task and multi-task update events from the shared queue; other event
		// names are ignored.
		this.addGlobalEventQueueListener("taskHistoryEventQueue",
				"application", new EventListener<Event>() {
					@Override
					public void onEvent(final Event event) throws Exception {
						final String eventName = event.getName();
						if ("onTaskUpdated".equals(eventName)) {
							onTaskUpdate(event);
						} else if ("onTasksUpdated".equals(eventName)) {
							onTasksUpdate(event);
						}
					}
				});
	}

	public ListModelList<BrowseableVSSComponent> getDatabasesModel() {
		return this.databasesListModel;
	}


	/**
	 * The event may arrive forwarded from the ZUL, so it is unwrapped to the original event to
	 * reach the Detail that was opened. A detail that already has a first child was loaded before
	 * and is left as is.
	 */
	public void onOpen$instanceDetail(Event event) {
		if (event instanceof ForwardEvent)
			event = ((ForwardEvent) event).getOrigin();

		final Detail detail = (Detail) event.getTarget();
		final Grid databaseChildrenGrid = (Grid) detail.getFirstChild();

		if (databaseChildrenGrid == null) {
			Clients.showBusy(ELFunctions
					.getMessage("Messages.UI.loading-database-details"));
			// Echoing the load as a separate event lets the client display the busy message before
			// the slower load runs on the next round trip; the detail's UUID identifies the
			// target.
			Events.echoEvent("onDoLoadDatabase", this, detail.getUuid());
		}
	}

	public void onDoLoadDatabase(final Event event) {
		// Looks the detail up again by UUID and takes the component from its parent row's value,
		// which must be a BrowseableVSSComponent. It then builds the children grid inside the
		// detail, so later opens find that grid and skip the reload.
		Clients.clearBusy();
		final Detail detail = (Detail) Executions.getCurrent().getDesktop()
				.getComponentByUuid(event.getData().toString());
		final Row row = (Row) detail.getParent();
		final RestoredVSSComponent database = ((BrowseableVSSComponent) row
				.getValue()).getMember();
		final ExchangeChildrenGrid databaseChildrenGrid = (ExchangeChildrenGrid) Executions
				.createComponents(EXCHANGE_CHILDREN_GRID_URL, detail, null);
		databaseChildrenGrid.setDatabase(database);
	}

	private void onTaskUpdate(final Event event) {
		final Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event
				.getData();
		// Updates for other executions, or updates that arrive before any context is set, are
		// ignored. A matching update is applied again so the list refreshes from the latest data.
		if (getTaskExecutionContext() != null
				&& getTaskExecutionContext().equals(ctx)) {
			if (!SessionUtil.userHasAgentPermission(ctx.getAgent(),
					GrantedAgentPermission.TASK_HISTORY)) {
				return;
			}
			setTaskExecutionContext(ctx);
		}
	}

	@SuppressWarnings("unchecked")
	private void onTasksUpdate(final Event event) {
		final List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) event
				.getData();
		// Applies the first context in the list that equals the shown one and passes the
		// permission check; the loop stops there, so later duplicates are not applied.
		for (final Controller.SelectableTaskExecutionContext ctx : contexts) {
			if (ctx.equals(getTaskExecutionContext())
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
		// Requires afterCompose to have run, since the binder is created there.
		binder.bindBean("ctx", this.taskExecutionContext);
		updateDatabasesModel();
	}

	/**
	 * Reads taskExecutionContext without a null check, so a context must be set before this method
	 * or the paging listener runs.
	 */
	protected void updateDatabasesModel() {
		final List<BrowseableVSSComponent> dbs = new ArrayList<BrowseableVSSComponent>();
		final List<Long> databasePKs = TaskFacade.make()
				.getRestoredVSSComponentIDs(
						this.taskExecutionContext.getTaskExecutionContext());
		this.databasesPager.setTotalSize(databasePKs.size());
		if (databasePKs.size() > 0) {
			// Slice bounds for the active page, capped at the list size. For example, with 25 IDs,
			// page size 10 and active page 2, firstEntry is 20 and lastEntry is min(30, 25) = 25,
			// so five components are fetched.
			final int firstEntry = (this.databasesPager.getActivePage() * this.databasesPager
					.getPageSize());
			final int lastEntry = firstEntry + this.databasesPager.getPageSize() > databasePKs
					.size() ? databasePKs.size() : firstEntry
					+ this.databasesPager.getPageSize();
			final List<RestoredVSSComponent> databases = TaskFacade.make()
					.getRestoredVSSComponents(
							databasePKs.subList(firstEntry, lastEntry));
			for (final RestoredVSSComponent db : databases) {
				dbs.add(new BrowseableVSSComponent(db));
			}
		}
		// The model is cleared even when no IDs exist, so an execution with no restored components
		// shows an empty list with a total size of 0.
		this.databasesListModel.clear();
		this.databasesListModel.addAll(dbs);

		// displayAllDetails is rebound and all bindings are reloaded so the grid reflects the new
		// model.
		binder.bindBean("displayAllDetails", displayAllDetails);

		binder.loadAll();
	}
}
