/*
 * Shows the tables, views and stored procedures of one database as three category rows, each with
 * an all-or-nothing checkbox and a detail that builds its member grid from a ZUL page only on
 * first open. Selection flows down through setParentSelected into the three checkboxes and any
 * member grids already loaded. It flows up when a category checkbox or a member changes, by
 * echoing events to the nearest enclosing Window. setDatabaseRecoveryPointInfo must be called
 * before any loader or handler runs, since they all read dbrpi. getDatabaseChildSpec turns the
 * current checkbox and member selections into the restore spec for this database.
 */
package com.dalralin.backup.server.web.recoverypoints.dbbrowser;

import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.recoverypoints.BrowseDatabasesWindow;

import java.util.HashSet;
import java.util.Set;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Row;
import org.zkoss.zul.Window;

/**
 * Implements IdSpace so each instance is its own ZK ID space. The same child ids, such as
 * tablesCheckbox and tablesDetail, can then repeat once per database row while wireVariables and
 * addForwards still resolve them locally.
 */
public class DatabaseChildrenGrid extends BaseDBBrowserGrid implements AfterCompose, IdSpace {

    static final long serialVersionUID = 1L;

    /**
     * ZUL pages built under each category's Detail on first open; each page's root must be the
     * matching grid class, because the result is cast to it.
     */
    protected final static String TABLES_GRID_URL = "/RecoveryPoints/DBBrowser/tables-grid.zul";
    protected final static String VIEWS_GRID_URL = "/RecoveryPoints/DBBrowser/views-grid.zul";
    protected final static String PROCEDURES_GRID_URL = "/RecoveryPoints/DBBrowser/procedures-grid.zul";

    /**
     * Wired by id in afterCompose. A checked box means the whole category is restored, and that is
     * the state the restore spec and the getRestoringAll getters read.
     */
    protected Checkbox tablesCheckbox;
    protected Checkbox viewsCheckbox;
    protected Checkbox storedProceduresCheckbox;

    /**
     * Null until the user first opens the matching detail; the other methods check for null before
     * using these, except the child-checked handlers.
     */
    protected TablesGrid tablesGrid;
    protected ViewsGrid viewsGrid;
    protected StoredProceduresGrid storedProceduresGrid;

    protected Boolean parentSelected;
    /**
     * Recovery point and database this grid belongs to; needed by the loaders, the facade count
     * lookups and the restore spec.
     */
    protected BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi;

    @Override
    public void afterCompose() {
        // Binds the checkbox fields to the components with matching ids, then routes the onX$id
        // methods to those components' events; the fields are null until this runs.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    /**
     * Applies a database-level check or uncheck to all three categories and to whichever member
     * grids are loaded. Grids not yet loaded pick the state up later from the database row in
     * their loader.
     */
    public void setParentSelected(Boolean parentSelected) {
        this.parentSelected = parentSelected;
        tablesCheckbox.setChecked(parentSelected);
        viewsCheckbox.setChecked(parentSelected);
        storedProceduresCheckbox.setChecked(parentSelected);

        if (tablesGrid != null) {
            tablesGrid.setSelectedOnAllMembers(parentSelected);
        }
        if (viewsGrid != null) {
            viewsGrid.setSelectedOnAllMembers(parentSelected);
        }
        if (storedProceduresGrid != null) {
            storedProceduresGrid.setSelectedOnAllMembers(parentSelected);
        }
    }

    public void setDatabaseRecoveryPointInfo(BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi) {
        this.dbrpi = dbrpi;
    }

    public boolean getRestoringAllTables() {
        return tablesCheckbox.isChecked();
    }

    public boolean getRestoringAllViews() {
        return viewsCheckbox.isChecked();
    }

    public boolean getRestoringAllStoredProcedures() {
        return storedProceduresCheckbox.isChecked();
    }

    /**
     * Builds the spec from the checkbox state first and the member selections second. For example,
     * tables checked, views unchecked and never opened, and procedures unchecked with two ticked
     * gives restoreAllTables true, an empty view set and those two procedures.
     */
    public DatabaseRestoreSpec.DatabaseChildSpec getDatabaseChildSpec() {
        DatabaseRestoreSpec.DatabaseChildSpec spec = new DatabaseRestoreSpec.DatabaseChildSpec();
        spec.setDatabase(dbrpi.getDatabase());

        // Check to see if restoring all children
        if (tablesCheckbox.isChecked() && viewsCheckbox.isChecked() && storedProceduresCheckbox.isChecked()) {
            // When all three boxes are checked, only the restore-all flag is set; the per-category
            // flags and sets keep their defaults.
            spec.setRestoreAllChildren(true);
            return spec;
        }

        spec.setRestoreAllTables(tablesCheckbox.isChecked());
        spec.setRestoreAllViews(viewsCheckbox.isChecked());
        spec.setRestoreAllStoredProcedures(storedProceduresCheckbox.isChecked());

        // Add specific table children as needed
        if (!tablesCheckbox.isChecked()) {
            // An unchecked category whose grid was never opened contributes an empty set rather
            // than null.
            spec.setTables((tablesGrid != null) ? tablesGrid.getSelectedTables() : new HashSet<DatabaseTable>());
        }

        // Add specific view children as needed
        if (!viewsCheckbox.isChecked()) {
            spec.setViews((viewsGrid != null) ? viewsGrid.getSelectedViews() : new HashSet<DatabaseView>());
        }

        // Add specific stored procedure children as needed
        if (!storedProceduresCheckbox.isChecked()) {
            spec.setStoredProcedures((storedProceduresGrid != null) ? storedProceduresGrid.getSelectedStoredProcedures() : new HashSet<DatabaseStoredProcedure>());
        }

        // Null means nothing under this database is selected, as judged by the spec's
        // restoringAnyChildren test.
        return (spec.restoringAnyChildren()) ? spec : null;
    }

    public void onOpen$tablesDetail(Event event) {
        // Events forwarded by addForwards wrap the real event; unwrapping makes the Detail the
        // target.
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        Detail detail = (Detail) event.getTarget();

        // Loads only once. The busy message is shown first and the build is echoed to a later
        // request, so the indicator reaches the browser before the grid is created.
        if (tablesGrid == null) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-table-details"));
            Events.echoEvent("onDoLoadTables", this, detail.getUuid());
        }
    }

    public void onDoLoadTables(Event event) {
        // Finds the Detail by the UUID carried in the echo. It then climbs two Row levels: first
        // the category row that holds the Detail, then the database row of the outer grid, whose
        // BrowseableDatabase flag seeds the new grid.
        Detail detail = (Detail) Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
        Row row = WebUtil.getParentByClass(detail, Row.class);
        Row databaseRow = WebUtil.getParentByClass(row, Row.class);
        Boolean checked = ((BrowseDatabasesWindow.BrowseableDatabase) databaseRow.getValue()).getSelected();

        // Create table details grid
        tablesGrid = (TablesGrid) Executions.createComponents(TABLES_GRID_URL, detail, null);
        tablesGrid.setParentSelected(checked);
        tablesGrid.setDatabaseRecoveryPointInfo(dbrpi);
        // Clears the busy message shown when the detail was opened.
        Clients.clearBusy();
    }

    /**
     * Same lazy load as the tables detail, for views.
     */
    public void onOpen$viewsDetail(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        Detail detail = (Detail) event.getTarget();

        if (viewsGrid == null) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-view-details"));
            Events.echoEvent("onDoLoadViews", this, detail.getUuid());
        }
    }

    public void onDoLoadViews(Event event) {
        Detail detail = (Detail) Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
        Row row = WebUtil.getParentByClass(detail, Row.class);
        Row databaseRow = WebUtil.getParentByClass(row, Row.class);
        Boolean checked = ((BrowseDatabasesWindow.BrowseableDatabase) databaseRow.getValue()).getSelected();

        // Create view details grid
        viewsGrid = (ViewsGrid) Executions.createComponents(VIEWS_GRID_URL, detail, null);
        viewsGrid.setParentSelected(checked);
        viewsGrid.setDatabaseRecoveryPointInfo(dbrpi);
        Clients.clearBusy();
    }

    /**
     * Same lazy load as the tables detail, for stored procedures.
     */
    public void onOpen$storedProceduresDetail(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        Detail detail = (Detail) event.getTarget();

        if (storedProceduresGrid == null) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-stored-procedure-details"));
            Events.echoEvent("onDoLoadStoredProcedures", this, detail.getUuid());
        }
    }

    public void onDoLoadStoredProcedures(Event event) {
        Detail detail = (Detail) Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
        Row row = WebUtil.getParentByClass(detail, Row.class);
        Row databaseRow = WebUtil.getParentByClass(row, Row.class);
        Boolean checked = ((BrowseDatabasesWindow.BrowseableDatabase) databaseRow.getValue()).getSelected();

        // Create stored procedure details grid
        storedProceduresGrid = (StoredProceduresGrid) Executions.createComponents(PROCEDURES_GRID_URL, detail, null);
        storedProceduresGrid.setParentSelected(checked);
        storedProceduresGrid.setDatabaseRecoveryPointInfo(dbrpi);
        Clients.clearBusy();
    }

    /**
     * Pushes the category checkbox state into the loaded member grid, if there is one. It reaches
     * that grid through the checkbox's row and Detail, then tells the enclosing Window which
     * Database changed.
     */
    public void onCheck$tablesCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        Checkbox checkbox = (Checkbox) event.getTarget();
        Row row = WebUtil.getParentByClass(checkbox, Row.class);
        Detail detail = row.getDetailChild();
        // getFirstChild is null when the detail has never been opened, so the push is skipped.
        TablesGrid grid = (TablesGrid) detail.getFirstChild();
        if (grid != null) {
            grid.setSelectedOnAllMembers(checkbox.isChecked());
        }

        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.echoEvent("onTablesCheckboxChanged", window, dbrpi.getDatabase());
    }

    public void onCheck$viewsCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        Checkbox checkbox = (Checkbox) event.getTarget();
        Row row = WebUtil.getParentByClass(checkbox, Row.class);
        Detail detail = row.getDetailChild();
        ViewsGrid grid = (ViewsGrid) detail.getFirstChild();
        if (grid != null) {
            grid.setSelectedOnAllMembers(checkbox.isChecked());
        }

        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.echoEvent("onViewsCheckboxChanged", window, dbrpi.getDatabase());
    }

    public void onCheck$storedProceduresCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        Checkbox checkbox = (Checkbox) event.getTarget();
        Row row = WebUtil.getParentByClass(checkbox, Row.class);
        Detail detail = row.getDetailChild();
        StoredProceduresGrid grid = (StoredProceduresGrid) detail.getFirstChild();
        if (grid != null) {
            grid.setSelectedOnAllMembers(checkbox.isChecked());
        }

        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.echoEvent("onStoredProceduresCheckboxChanged", window, dbrpi.getDatabase());
    }

    /**
     * Handles a member tick from the tables grid; the event data is the new Boolean state. A tick
     * checks the category box only once every table is selected: with 5 tables and 4 already
     * ticked, the fifth gives 5 equal to 5 and the box is checked. Any untick clears the box.
     */
    public void onTableChildChecked(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        if ((Boolean) event.getData()) {
            // tablesGrid is read without a null check, so this event is expected only from a
            // loaded tables grid.
            Set<DatabaseTable> selectedTables = tablesGrid.getSelectedTables();
            try {
                // The total comes from the facade on each tick, not from the grid; a lookup
                // failure shows an error and leaves the checkbox unchanged.
                Integer tableCount = DiskSafeFacade.getTableIDs(dbrpi.getDiskSafePointer(), dbrpi.getDatabase()).size();
                if (tableCount.intValue() == selectedTables.size()) {
                    tablesGrid.setSelectedOnAllMembers(true);
                    tablesCheckbox.setChecked(true);
                }
            } catch (DiskSafeException e) {
                showErrorBox("Messages.UI.could-not-load-table-details");
            }
        } else {
            tablesCheckbox.setChecked(false);
        }

        // Tells the enclosing Window, in a later request and with no data, that some child
        // selection changed.
        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.echoEvent("onDatabaseChildChecked", window, null);
    }

    /**
     * Same counting rule as onTableChildChecked, applied to views.
     */
    public void onViewChildChecked(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        if ((Boolean) event.getData()) {
            Set<DatabaseView> selectedViews = viewsGrid.getSelectedViews();
            try {
                Integer viewCount = DiskSafeFacade.getViewIDs(dbrpi.getDiskSafePointer(), dbrpi.getDatabase()).size();
                if (viewCount.intValue() == selectedViews.size()) {
                    viewsGrid.setSelectedOnAllMembers(true);
                    viewsCheckbox.setChecked(true);
                }
            } catch (DiskSafeException e) {
                showErrorBox("Messages.UI.could-not-load-view-details");
            }
        } else {
            viewsCheckbox.setChecked(false);
        }

        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.echoEvent("onDatabaseChildChecked", window, null);
    }

    /**
     * Same counting rule as onTableChildChecked, applied to stored procedures.
     */
    public void onStoredProcedureChildChecked(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        if ((Boolean) event.getData()) {
            Set<DatabaseStoredProcedure> selectedProcedures = storedProceduresGrid.getSelectedStoredProcedures();
            try {
                Integer procedureCount = DiskSafeFacade.getStoredProcedureIDs(dbrpi.getDiskSafePointer(), dbrpi.getDatabase()).size();
                if (procedureCount.intValue() == selectedProcedures.size()) {
                    storedProceduresGrid.setSelectedOnAllMembers(true);
                    storedProceduresCheckbox.setChecked(true);
                }
            } catch (DiskSafeException e) {
                showErrorBox("Messages.UI.could-not-load-stored-procedure-details");
            }
        } else {
            storedProceduresCheckbox.setChecked(false);
        }

        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.echoEvent("onDatabaseChildChecked", window, null);
    }
}
