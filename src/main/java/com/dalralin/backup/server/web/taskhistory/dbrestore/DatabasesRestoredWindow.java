/*
 * Shows the databases restored by one task run as a paged grid, where each row is a database whose
 * tables, views and stored procedures load only when its detail is first opened. afterCompose must
 * run before any other call, because it wires the pager and creates the binder that
 * setTaskExecutionContext and updateDatabasesModel use. Setting a context runs the path: bind it
 * as "ctx", fetch every restored-database key, fetch the records for the active page only, wrap
 * each one, and reload the bindings. Updates from the application-wide task history queue reach
 * this path only when they match the displayed run and the user may view that agent's task
 * history.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.RestoredDatabasePK;
import com.dalralin.backup.server.om.pojo.RestoredStoredProcedure;
import com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK;
import com.dalralin.backup.server.om.pojo.RestoredTable;
import com.dalralin.backup.server.om.pojo.RestoredTablePK;
import com.dalralin.backup.server.om.pojo.RestoredView;
import com.dalralin.backup.server.om.pojo.RestoredViewPK;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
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

public class DatabasesRestoredWindow extends GenericAbstractWindow implements
	AfterCompose {
    static final long serialVersionUID = 1L;
    /**
     * Page that holds one database's children; it is created inside a row's Detail the first time
     * that Detail opens.
     */
    protected static final String DATABASE_CHILDREN_GRID_URL = "/TaskHistory/dbrestore/database-children-grid.zul";

    /**
     * Wrapper that gives the grid a bean per restored item, holding the item plus a loaded flag
     * that starts false.
     */
    public static abstract class BrowseableDatabaseMember<T> {
	/**
	 * Only reachable through this() in the public constructor, so every wrapper is built around a
	 * member.
	 */
	private BrowseableDatabaseMember() {

	}

	protected Boolean loaded = false;
	protected T member;

	/**
	 * The member is stored as given; a null here fails later in any getter that calls through it.
	 */
	public BrowseableDatabaseMember(T m) {
	    this();
	    this.member = m;
	}

	public T getMember() {
	    return member;
	}

	public Boolean getLoaded() {
	    return loaded;
	}

	public void setLoaded(Boolean loaded) {
	    this.loaded = loaded;
	}
    }

    public static class BrowseableDatabase extends
	    BrowseableDatabaseMember<RestoredDatabase> {

	public BrowseableDatabase(RestoredDatabase database) {
	    super(database);
	}

	public RestoredDatabasePK getId() {
	    return member.getId();
	}

	public RestoredDatabase getDatabase() {
	    return member;
	}

	public String getName() {
	    return member.getDatabaseName();
	}

	public TaskAlert getAlert() {
	    return member.getAlert();
	}

	public Collection<TaskLogMessage> getErrorLogMessages() {
	    return member.getErrorLogMessages();
	}

	public TaskExecutionContext getTaskExecutionContext() {
	    return member.getTaskExecutionContext();
	}

	/**
	 * Two database wrappers are equal when their wrapped RestoredDatabase objects are equal under
	 * that class's own equals.
	 */
	public boolean equals(Object obj) {
	    if (obj == null)
		return false;
	    if (obj == this)
		return true;
	    if (obj.getClass() != getClass()) {
		return false;
	    }
	    BrowseableDatabase rhs = (BrowseableDatabase) obj;
	    return new EqualsBuilder().append(this.member, rhs.member).isEquals();
	}

	public int hashCode() {
	    return new HashCodeBuilder(17, 37).append(this.member).toHashCode();
	}
    }

    public static class BrowseableDatabaseTable extends
	    BrowseableDatabaseMember<RestoredTable> {

	public BrowseableDatabaseTable(RestoredTable table) {
	    super(table);
	}

	public RestoredTablePK getId() {
	    return member.getId();
	}

	public RestoredTable getTable() {
	    return member;
	}

	public RestoredDatabase getDatabase() {
	    return member.getRestoredDatabase();
	}

	public String getName() {
	    return member.getTableName();
	}

	public String getSchema() {
	    return member.getSchema();
	}

	public TaskAlert getAlert() {
	    return member.getAlert();
	}

	public Collection<TaskLogMessage> getErrorLogMessages() {
	    return member.getErrorLogMessages();
	}

	public Long getRestoredRowCount() {
	    return member.getRestoredRowCount();
	}

	public Boolean getSuccessful() {
	    return member.getSuccessful();
	}

	public Long getTotalRowCount() {
	    return member.getTotalRowCount();
	}

	/**
	 * Tables compare by owning database and table name only, so two tables with the same name in
	 * different schemas of one database count as equal.
	 */
	public boolean equals(Object obj) {
	    if (obj == null)
		return false;
	    if (obj == this)
		return true;
	    if (obj.getClass() != getClass()) {
		return false;
	    }
	    BrowseableDatabaseTable rhs = (BrowseableDatabaseTable) obj;
	    return new EqualsBuilder().append(this.getDatabase(),
		    rhs.getDatabase()).append(this.getName(), rhs.getName())
		    .isEquals();
	}

	public int hashCode() {
	    return new HashCodeBuilder(17, 37).append(this.getDatabase())
		    .append(this.getName()).toHashCode();
	}
    }

    public static class BrowseableDatabaseView extends
	    BrowseableDatabaseMember<RestoredView> {

	public BrowseableDatabaseView(RestoredView view) {
	    super(view);
	}

	public RestoredViewPK getId() {
	    return member.getId();
	}

	public RestoredView getView() {
	    return member;
	}

	public RestoredDatabase getDatabase() {
	    return member.getRestoredDatabase();
	}

	public String getName() {
	    return member.getViewName();
	}

	public String getSchema() {
	    return member.getSchema();
	}

	public TaskAlert getAlert() {
	    return member.getAlert();
	}

	public Collection<TaskLogMessage> getErrorLogMessages() {
	    return member.getErrorLogMessages();
	}

	public String getSavedViewName() {
	    return member.getSavedViewName();
	}

	public Boolean getSuccessful() {
	    return member.getSuccessful();
	}

	/**
	 * Views compare by owning database and view name, in the same way as tables.
	 */
	public boolean equals(Object obj) {
	    if (obj == null)
		return false;
	    if (obj == this)
		return true;
	    if (obj.getClass() != getClass()) {
		return false;
	    }
	    BrowseableDatabaseView rhs = (BrowseableDatabaseView) obj;
	    return new EqualsBuilder().append(this.getDatabase(),
		    rhs.getDatabase()).append(this.getName(), rhs.getName())
		    .isEquals();
	}

	public int hashCode() {
	    return new HashCodeBuilder(17, 37).append(this.getDatabase())
		    .append(this.getName()).toHashCode();
	}
    }

    public static class BrowseableDatabaseStoredProcedure extends
	    BrowseableDatabaseMember<RestoredStoredProcedure> {

	public BrowseableDatabaseStoredProcedure(RestoredStoredProcedure sp) {
	    super(sp);
	}

	public RestoredStoredProcedure getStoredProcedure() {
	    return member;
	}

	public RestoredDatabase getDatabase() {
	    return member.getRestoredDatabase();
	}

	public String getName() {
	    return member.getStoredProcedureName();
	}

	public String getProcedure() {
	    return member.getProcedure();
	}

	public TaskAlert getAlert() {
	    return member.getAlert();
	}

	public Collection<TaskLogMessage> getErrorLogMessages() {
	    return member.getErrorLogMessages();
	}

	public RestoredStoredProcedurePK getId() {
	    return member.getId();
	}

	public Boolean getSuccessful() {
	    return member.getSuccessful();
	}

	/**
	 * Stored procedures compare by owning database and procedure name.
	 */
	public boolean equals(Object obj) {
	    if (obj == null)
		return false;
	    if (obj == this)
		return true;
	    if (obj.getClass() != getClass()) {
		return false;
	    }
	    BrowseableDatabaseStoredProcedure rhs = (BrowseableDatabaseStoredProcedure) obj;
	    return new EqualsBuilder().append(this.getDatabase(),
		    rhs.getDatabase()).append(this.getName(), rhs.getName())
		    .isEquals();
	}

	public int hashCode() {
	    return new HashCodeBuilder(17, 37).append(this.getDatabase())
		    .append(this.getName()).toHashCode();
	}
    }

    /**
     * Task run now shown; it stays null until setTaskExecutionContext is called, and
     * updateDatabasesModel needs it set.
     */
    protected Controller.SelectableTaskExecutionContext taskExecutionContext;
    protected AnnotateDataBinder binder;

    /**
     * Model behind the databases grid; it holds only the rows of the active page, never the full
     * list.
     */
    protected ListModelList<BrowseableDatabase> databasesListModel;
    /**
     * Wired by id in afterCompose; its total size and page settings decide which slice of keys is
     * loaded.
     */
    protected Paging databasesPager;

    /**
     * Bound as "displayAllDetails" after each reload; it ends up holding the value of the last
     * database on the page, and stays true when the page is empty.
     */
    protected boolean displayAllDetails = true;

    public DatabasesRestoredWindow() {
	this.databasesListModel = new BindingListModelList(
		new ArrayList<RestoredDatabase>(), false);
    }

    /**
     * Wiring must come first, because the binder and the paging listener need the wired fields,
     * and databasesPager is null until then.
     */
    public void afterCompose() {
	ConventionWires.wireVariables(this, this);
	// Forwards events declared in the page to handlers here, so onOpen$databaseDetail can receive
	// them as ForwardEvents.
	ConventionWires.addForwards(this, this);
	this.binder = new AnnotateDataBinder(this);
	this.binder.loadAll();
	// Changing page re-runs the fetch for the new active page; stopping propagation keeps parent
	// windows from handling the same paging event.
	this.databasesPager.addEventListener("onPaging", new EventListener<Event>() {
	    public void onEvent(Event e) {
		DatabasesRestoredWindow.this.updateDatabasesModel();
		e.stopPropagation();
	    }
	});

	// Listen for task updates that are relevant to this window.
	addGlobalEventQueueListener("taskHistoryEventQueue", "application",
		new EventListener<Event>() {
		    public void onEvent(Event pEvent) throws Exception {
			String eventName = pEvent.getName();
			if (eventName.equals("onTaskUpdated")) {
			    DatabasesRestoredWindow.this.onTaskUpdate(pEvent);
			} else if (eventName.equals("onTasksUpdated")) {
			    DatabasesRestoredWindow.this.onTasksUpdate(pEvent);
			}
		    }
		});
    }

    public ListModelList<BrowseableDatabase> getDatabasesModel() {
	return this.databasesListModel;
    }

    /**
     * A Detail delivered through a forward arrives wrapped, so the original event is unwrapped
     * first to reach the real target.
     */
    public void onOpen$databaseDetail(Event pEvent) {
	if (pEvent instanceof ForwardEvent) {
	    pEvent = ((ForwardEvent) pEvent).getOrigin();
	}
	Detail detail = (Detail) pEvent.getTarget();
	Grid databaseChildrenGrid = (Grid) detail.getFirstChild();
	// A grid that is already present means this Detail was loaded before, so reopening it does no
	// work.
	if (databaseChildrenGrid == null) {
	    Clients.showBusy(ELFunctions
		    .getMessage("Messages.UI.loading-database-details"));
	    // Echoing the load as a separate event lets the client draw the busy message first, then
	    // ask the server to do the slow load.
	    Events.echoEvent("onDoLoadDatabase", this, detail.getUuid());
	}
    }

    /**
     * Second half of the lazy load: the echoed data is the Detail's uuid, so the component is
     * found again on the current desktop.
     */
    public void onDoLoadDatabase(Event pEvent) {
	Clients.clearBusy();
	Detail detail = (Detail) Executions.getCurrent().getDesktop()
		.getComponentByUuid(pEvent.getData().toString());
	// The enclosing Row carries the BrowseableDatabase as its value, which is how the Detail is
	// mapped back to its database.
	Row row = WebUtil.getParentByClass(detail, Row.class);
	RestoredDatabase database = ((DatabasesRestoredWindow.BrowseableDatabase) row
		.getValue()).getDatabase();
	// Creating the grid inside the Detail makes it the Detail's first child, so later opens of the
	// same row skip the load.
	DatabaseChildrenGrid databaseChildrenGrid = (DatabaseChildrenGrid) Executions
		.createComponents(DATABASE_CHILDREN_GRID_URL, detail, null);
	databaseChildrenGrid.setDatabase(database);
    }

    /**
     * Handles one updated run from the queue; an update is dropped when the user lacks
     * task-history permission on its agent.
     */
    private void onTaskUpdate(Event pEvent) {
	Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) pEvent
		.getData();
	if (!SessionUtil.userHasAgentPermission(ctx.getAgent(),
		GrantedAgentPermission.TASK_HISTORY)) {
	    return;
	}

	// If this window isn't displaying the current task return or else the
	// message is redundant
	if (!ctx.equals(getTaskExecutionContext())) {
	    return;
	}
	// Re-setting the same run refreshes the bound ctx and reloads the current page with fresh
	// data.
	setTaskExecutionContext(ctx);
    }

    /**
     * Handles a batch of updated runs; only the first one that both passes the permission check
     * and equals the shown run is applied, then the loop stops.
     */
    private void onTasksUpdate(Event pEvent) {
	List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>) pEvent
		.getData();
	for (Controller.SelectableTaskExecutionContext ctx : contexts) {
	    if (SessionUtil.userHasAgentPermission(ctx.getAgent(),
		    GrantedAgentPermission.TASK_HISTORY)) {
		// If this window isn't displaying the current task return or
		// else the message is redundant
		if (ctx.equals(getTaskExecutionContext())) {
		    setTaskExecutionContext(ctx);
		    break;
		}
	    }
	}
    }

    public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
	return this.taskExecutionContext;
    }

    /**
     * Public entry point used by the parent detail window: it replaces the run, rebinds it as
     * "ctx" and reloads the database page.
     */
    public void setTaskExecutionContext(
	    Controller.SelectableTaskExecutionContext taskExecutionContext) {
	this.taskExecutionContext = taskExecutionContext;

	this.binder.bindBean("ctx", this.taskExecutionContext);
	updateDatabasesModel();
    }

    /**
     * The total size is set from the full key list before the active page is read, so the pager
     * can fit its active page to the new count. The slice end is capped at the list size: with 25
     * keys, page size 10 and active page 2, firstEntry is 20, 20 + 10 = 30 exceeds 25, so keys 20
     * to 24 are loaded.
     */
    protected void updateDatabasesModel() {
	List<BrowseableDatabase> dbs = new ArrayList();
	List<RestoredDatabasePK> databasePKs = TaskFacade.make()
		.getRestoredDatabaseIDs(this.taskExecutionContext.getTaskExecutionContext());

	this.databasesPager.setTotalSize(databasePKs.size());

	// With no keys the fetch is skipped, and the model is cleared to an empty list below.
	if (databasePKs.size() > 0) {
	    int firstEntry = this.databasesPager.getActivePage()
		    * this.databasesPager.getPageSize();
	    int lastEntry = firstEntry + this.databasesPager.getPageSize() > databasePKs
		    .size() ? databasePKs.size() : firstEntry
		    + this.databasesPager.getPageSize();

	    List<RestoredDatabase> databases = TaskFacade.make()
		    .getRestoredDatabases(
			    databasePKs.subList(firstEntry, lastEntry));
	    for (RestoredDatabase db : databases) {
		// Each database on the page overwrites the flag when it differs, so the final value comes
		// from the last database in the returned list.
		if (this.displayAllDetails != db.getDisplayAllDetails()) {
		    this.displayAllDetails = db.getDisplayAllDetails();
		}
		dbs.add(new DatabasesRestoredWindow.BrowseableDatabase(db));
	    }
	}

	// Replacing the model contents in place keeps the grid bound to the same model object.
	this.databasesListModel.clear();
	this.databasesListModel.addAll(dbs);

	// The flag is rebound before loadAll so that bindings using displayAllDetails see the value
	// for this page.
	this.binder.bindBean("displayAllDetails", this.displayAllDetails);
	this.binder.loadAll();
    }
}
