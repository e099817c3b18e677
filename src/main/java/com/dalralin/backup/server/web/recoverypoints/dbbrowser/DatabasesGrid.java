/*
 * Lists the databases of one database instance at a recovery point as a paged grid. It loads every
 * database key once, then fetches only the entities for the active page. Each row wraps a Database
 * with a selection flag, and checked databases are kept in selectedDatabases so ticks survive
 * paging. Opening a row's detail builds a DatabaseChildrenGrid for that database on demand;
 * checkbox changes travel down into it and come back up as category-changed events that recompute
 * the row's flag. setRecoveryPointInfo must come before setDatabaseInstance, which triggers the
 * first load.
 */
package com.dalralin.backup.server.web.recoverypoints.dbbrowser;

import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.recoverypoints.BrowseDatabasesWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Row;
import org.zkoss.zul.Window;

public class DatabasesGrid extends BaseDBBrowserGrid implements AfterCompose {

    static final long serialVersionUID = 1L;

    protected final static String DATABASE_CHILDREN_GRID_URL = "/RecoveryPoints/DBBrowser/database-children-grid.zul";

    protected Boolean parentSelected;
    /**
     * Attached to the grid on the first load, then cleared and refilled for every page.
     */
    protected ListModelList databasesModel = new BindingListModelList(new ArrayList(), false);
    protected Paging databasesPager;
    /**
     * Turns false only after the key list is fetched successfully, so a failed first fetch is
     * retried on the next load.
     */
    protected boolean firstLoad = true;

    protected RecoveryPointInfo recoveryPointInfo;
    protected DatabaseInstance databaseInstance;
    /**
     * Databases ticked at database level across all pages; rows built for a page take their flag
     * from this set.
     */
    protected Set<Database> selectedDatabases = new HashSet<Database>();
    
    /**
     * Keys of every database in the instance, fetched once; each page is a sublist of it.
     */
    protected List<DatabasePK> databasePKs = new ArrayList<DatabasePK>();
    protected AnnotateDataBinder binder;

    @Override
    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
        // The binder is kept so single rows can be reloaded after their BrowseableDatabase flag
        // changes.
        binder = new AnnotateDataBinder(this);
        binder.loadAll();

        // Reload the current page of databases when the pager moves
        databasesPager.addEventListener("onPaging", new EventListener() {
            public void onEvent(Event event) {
                updateDatabasesModel();
                event.stopPropagation();
            }
        });
    }

    public Boolean getParentSelected() {
        return parentSelected;
    }

    /**
     * Applies a parent-level selection to the rows of the current page and to their loaded
     * children grids; rows on other pages and selectedDatabases are not changed here.
     */
    public void setParentSelected(Boolean parentSelected) {
        this.parentSelected = parentSelected;

        for (Row childRow : getRows().<Row>getChildren()) {
            BrowseDatabasesWindow.BrowseableDatabase db = (BrowseDatabasesWindow.BrowseableDatabase) childRow.getValue();
            // Rows without a value are skipped.
            if (db == null) {
                continue;
            }

            db.setSelected(parentSelected);

            Detail childDetail = childRow.getDetailChild();
            if (childDetail != null && childDetail.getFirstChild() != null && childDetail.getFirstChild() instanceof DatabaseChildrenGrid) {
                ((DatabaseChildrenGrid) childDetail.getFirstChild()).setParentSelected(parentSelected);
            }
        }
    }

    public RecoveryPointInfo getRecoveryPointInfo() {
        return recoveryPointInfo;
    }

    public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
        this.recoveryPointInfo = recoveryPointInfo;
    }

    public DatabaseInstance getDatabaseInstance() {
        return databaseInstance;
    }

    public void setDatabaseInstance(DatabaseInstance databaseInstance) {
        this.databaseInstance = databaseInstance;
        // Loads the first page at once, so recoveryPointInfo and the wired pager must already be
        // in place.
        updateDatabasesModel();
    }

    public Set<Database> getSelectedDatabases() {
        return selectedDatabases;
    }

    /**
     * Builds the children grid only on first open, detected by the Detail having no child yet. The
     * build is echoed to a later request so the busy message renders first.
     */
    public void onOpen$databaseDetail(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        Detail detail = (Detail) event.getTarget();
        Grid databaseChildrenGrid = (Grid) detail.getFirstChild();

        if (databaseChildrenGrid == null) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-database-details"));
            Events.echoEvent("onDoLoadDatabase", this, detail.getUuid());
        }
    }

    public void onDoLoadDatabase(Event event) {
        Detail detail = (Detail) Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
        Row row = WebUtil.getParentByClass(detail, Row.class);
        // The row's BrowseableDatabase supplies both the Database and its current tick, and the
        // tick seeds all three category checkboxes.
        Database database = ((BrowseDatabasesWindow.BrowseableDatabase) row.getValue()).getDatabase();
        Boolean checked = ((BrowseDatabasesWindow.BrowseableDatabase) row.getValue()).getSelected();

        // Create database children grid
        DatabaseChildrenGrid databaseChildrenGrid = (DatabaseChildrenGrid) Executions.createComponents(DATABASE_CHILDREN_GRID_URL, detail, null);
        databaseChildrenGrid.setParentSelected(checked);
        // Each children grid gets its own DatabaseRecoveryPointInfo, which pairs this recovery
        // point with that database.
        databaseChildrenGrid.setDatabaseRecoveryPointInfo(new BrowseDatabasesWindow.DatabaseRecoveryPointInfo(recoveryPointInfo, database));
        Clients.clearBusy();
    }

    /**
     * All three category events run the same recomputation, with the changed Database as data.
     */
    public void onTablesCheckboxChanged(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        tableChildCheckboxChanged((Database) event.getData());
    }

    public void onViewsCheckboxChanged(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        tableChildCheckboxChanged((Database) event.getData());
    }

    public void onStoredProceduresCheckboxChanged(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        tableChildCheckboxChanged((Database) event.getData());
    }

    /**
     * Finds the changed database's row on the current page by equals; if it is not on this page,
     * only the window notice is sent. The row is ticked only when its loaded children grid has all
     * three category boxes checked, and unticked otherwise. selectedDatabases is not changed by
     * this path.
     */
    protected void tableChildCheckboxChanged(Database database) {
        Row databaseRow = null;
        for (Row row : this.getRows().<Row>getChildren()) {
            if (row.getValue() != null && ((BrowseDatabasesWindow.BrowseableDatabase) row.getValue()).getDatabase().equals(database)) {
                databaseRow = row;
                break;
            }
        }

        if (databaseRow != null) {
            DatabaseChildrenGrid grid = (DatabaseChildrenGrid) databaseRow.getDetailChild().getFirstChild();
            if (grid != null && grid.getRestoringAllTables() && grid.getRestoringAllViews() && grid.getRestoringAllStoredProcedures()) {
                ((BrowseDatabasesWindow.BrowseableDatabase) databaseRow.getValue()).setSelected(true);
                // Reloads only this row's bindings so its checkbox shows the new flag.
                binder.loadComponent(databaseRow);
            } else {
                ((BrowseDatabasesWindow.BrowseableDatabase) databaseRow.getValue()).setSelected(false);
                binder.loadComponent(databaseRow);
            }
        }
        Window window = WebUtil.getParentByClass(this, Window.class);
        // Posted rather than echoed, so the window handles it later in the same request.
        Events.postEvent(new Event("onDatabaseChildChecked", window, null));
    }

    /**
     * Keeps three things in step with the tick: the row's flag, the cross-page selectedDatabases
     * set and the loaded children grid. It then posts onDatabaseChecked with the Boolean state to
     * the enclosing Window.
     */
    public void onCheck$databaseCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        Checkbox checkbox = (Checkbox) event.getTarget();
        Row row = WebUtil.getParentByClass(checkbox, Row.class);
        BrowseDatabasesWindow.BrowseableDatabase db = (BrowseDatabasesWindow.BrowseableDatabase) row.getValue();
        db.setSelected(checkbox.isChecked());
        if (checkbox.isChecked()) {
            selectedDatabases.add(db.getDatabase());
        } else {
            selectedDatabases.remove(db.getDatabase());
        }
        binder.loadComponent(row);

        DatabaseChildrenGrid grid = (DatabaseChildrenGrid) row.getDetailChild().getFirstChild();
        if (grid != null) {
            grid.setParentSelected(checkbox.isChecked());
        }
        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.postEvent(new Event("onDatabaseChecked", window, checkbox.isChecked()));
    }

    protected void updateDatabasesModel() {
        try {
            List<BrowseDatabasesWindow.BrowseableDatabase> dbs = new ArrayList<BrowseDatabasesWindow.BrowseableDatabase>();
            if (firstLoad) {
                // Fetches every key for the instance once and sizes the pager from the key count.
                databasePKs = DiskSafeFacade.make().getDatabaseIDs(recoveryPointInfo.getDiskSafePointer(), recoveryPointInfo.getId(), databaseInstance);
                databasesPager.setTotalSize(databasePKs.size());
                firstLoad = false;
            }

            // Page bounds: with page size 10, active page 2 and 25 keys, firstEntry is 20 and 30
            // exceeds 25, so lastEntry is 25 and five databases load. With no keys both bounds are
            // 0 and the sublist is empty.
            int firstEntry = databasesPager.getActivePage() * databasesPager.getPageSize();
            int lastEntry = (firstEntry + databasesPager.getPageSize() > databasePKs.size()) ? databasePKs.size() : firstEntry + databasesPager.getPageSize();

            List<Database> databases = DiskSafeFacade.make().getDatabases(recoveryPointInfo.getDiskSafePointer(), databasePKs.subList(firstEntry, lastEntry));
            for (Database tbl : databases) {
                // The flag comes from selectedDatabases, so a database ticked on another page
                // shows as ticked when its page returns.
                dbs.add(new BrowseDatabasesWindow.BrowseableDatabase(tbl, selectedDatabases.contains(tbl)));
            }
            // The model is attached once; later pages only replace its contents.
            if (getModel() == null) {
                setModel(databasesModel);
            }
            databasesModel.clear();
            databasesModel.addAll(dbs);
        } catch (DiskSafeException ex) {
            // Clears any busy message from the caller before the error box; the model keeps the
            // rows it already had.
            Clients.clearBusy();
            showErrorBox(ex, "Messages.UI.could-not-load-database-details");
        }
    }
}
