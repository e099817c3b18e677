/*
 * Shows the tables, views and stored procedures of one database in a recovery point as three
 * expandable sections, each with a select-all checkbox. Each section's member grid is built from
 * its ZUL page only on first open, through an echoed event so a busy message shows first, and it
 * starts with the database row's selection. Selection flows down from the database
 * (setParentSelected) and from the section checkboxes to the member grids, and up from member
 * checks to the section checkboxes. Each checkbox handler reports to the enclosing Window.
 * setDatabaseRecoveryPointInfo must be called before a section loads or a checkbox handler runs,
 * since both read dbrpi.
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

import java.util.Set;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Row;
import org.zkoss.zul.Window;

/**
 * Implementing IdSpace makes this component its own ZK ID space, so child ids such as
 * tablesCheckbox are unique per database and wiring finds this instance's own children.
 */
public class DatabaseChildrenGrid extends BaseDBBrowserGrid implements AfterCompose, IdSpace {
    static final long serialVersionUID = 1L;


    /**
     * Each page is instantiated under its section's Detail and must yield a root of the type the
     * load handler casts to (TablesGrid, ViewsGrid or StoredProceduresGrid), or that cast throws
     * ClassCastException.
     */
    protected static final String TABLES_GRID_URL = "/RecoveryPoints/DBBrowser/tables-grid.zul";
    protected static final String VIEWS_GRID_URL = "/RecoveryPoints/DBBrowser/views-grid.zul";
    protected static final String PROCEDURES_GRID_URL = "/RecoveryPoints/DBBrowser/procedures-grid.zul";

    /**
     * Wired by afterCompose from the child with the same id, and null until then.
     */
    protected Checkbox tablesCheckbox;

    protected Checkbox viewsCheckbox;
    protected Checkbox storedProceduresCheckbox;
    /**
     * Created lazily in onDoLoadTables; null means the section has not been opened yet, and that
     * null check is what stops a second load.
     */
    protected TablesGrid tablesGrid;


    protected ViewsGrid viewsGrid;

    protected StoredProceduresGrid storedProceduresGrid;

    protected Boolean parentSelected;
    /**
     * Transient, so it is not serialized with the component and is null after session
     * deserialization until set again.
     */
    protected transient BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi;

    /**
     * Binds fields to same-id children and forwards their events to methods named event$id, which
     * is why every handler unwraps a ForwardEvent to reach the original target.
     */
    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
    }

    /**
     * Pushes a database-level selection to the three section checkboxes and to any member grids
     * already loaded. The null checks skip parts not yet wired or not yet opened; an unopened grid
     * gets the state later from the database row in its onDoLoad handler.
     */
    public void setParentSelected(Boolean parentSelected) {
        this.parentSelected = parentSelected;
        if (tablesCheckbox != null) {
            tablesCheckbox.setChecked(parentSelected);
        }
        if (viewsCheckbox != null) {
            viewsCheckbox.setChecked(parentSelected);
        }
        if (storedProceduresCheckbox != null) {
            storedProceduresCheckbox.setChecked(parentSelected);
        }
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

    /**
     * Requires afterCompose to have wired the checkbox, otherwise this throws
     * NullPointerException.
     */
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
     * The spec carries only the database name, and it needs dbrpi to be set.
     */
    public DatabaseRestoreSpec.DatabaseChildSpec getDatabaseChildSpec() {
        return new DatabaseRestoreSpec.DatabaseChildSpec(dbrpi.getDatabase().getName());
    }

    /**
     * Runs on every open of the tables section but loads only while tablesGrid is null. The echo
     * posts onDoLoadTables back through the client so the busy message appears before the grid is
     * built; the Detail travels as its UUID string.
     */
    public void onOpen$tablesDetail(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }
        final Detail detail = (Detail) event.getTarget();


        if (tablesGrid == null) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-table-details"));
            Events.echoEvent("onDoLoadTables", this, detail.getUuid());
        }
    }

    /**
     * Clears the busy message, then resolves the Detail from its UUID.
     */
    public void onDoLoadTables(Event event) {
        Clients.clearBusy();
        final Detail detail = (Detail) Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
        // Two Row levels up: the first is this section's row and the second is the database row,
        // whose BrowseableDatabase value gives the selection copied into the new grid.
        Row row = WebUtil.getParentByClass(detail, Row.class);
        Row databaseRow = WebUtil.getParentByClass(row, Row.class);
        final Boolean checked = ((BrowseDatabasesWindow.BrowseableDatabase) databaseRow.getValue()).getSelected();

        // createComponents attaches the grid under the Detail, making it the Detail's first child,
        // which the checkbox handler looks up.
        tablesGrid = (TablesGrid) Executions.createComponents(TABLES_GRID_URL, detail, null);
        tablesGrid.setParentSelected(checked);
        tablesGrid.setDatabaseRecoveryPointInfo(dbrpi);
    }

    /**
     * Same lazy, once-only load as the tables section, using the views grid and its message.
     */
    public void onOpen$viewsDetail(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }


        final Detail detail = (Detail) event.getTarget();


        if (viewsGrid == null) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-view-details"));
            Events.echoEvent("onDoLoadViews", this, detail.getUuid());
        }
    }

    /**
     * Same steps as onDoLoadTables, building the views grid.
     */
    public void onDoLoadViews(Event event) {
        Clients.clearBusy();
        final Detail detail = (Detail) Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
        Row row = WebUtil.getParentByClass(detail, Row.class);
        Row databaseRow = WebUtil.getParentByClass(row, Row.class);
        final Boolean checked = ((BrowseDatabasesWindow.BrowseableDatabase) databaseRow.getValue()).getSelected();

        viewsGrid = (ViewsGrid) Executions.createComponents(VIEWS_GRID_URL, detail, null);
        viewsGrid.setParentSelected(checked);
        viewsGrid.setDatabaseRecoveryPointInfo(dbrpi);
    }

    /**
     * Same lazy, once-only load as the tables section, using the stored-procedures grid.
     */
    public void onOpen$storedProceduresDetail(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }


        final Detail detail = (Detail) event.getTarget();


        if (storedProceduresGrid == null) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-stored-procedure-details"));
            Events.echoEvent("onDoLoadStoredProcedures", this, detail.getUuid());
        }

    }

    /**
     * Same steps as onDoLoadTables, building the stored-procedures grid.
     */
    public void onDoLoadStoredProcedures(Event event) {
        Clients.clearBusy();
        final Detail detail = (Detail) Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
        Row row = WebUtil.getParentByClass(detail, Row.class);
        Row databaseRow = WebUtil.getParentByClass(row, Row.class);
        final Boolean checked = ((BrowseDatabasesWindow.BrowseableDatabase) databaseRow.getValue()).getSelected();

        storedProceduresGrid = (StoredProceduresGrid) Executions.createComponents(PROCEDURES_GRID_URL, detail, null);
        storedProceduresGrid.setParentSelected(checked);
        storedProceduresGrid.setDatabaseRecoveryPointInfo(dbrpi);
    }

    /**
     * Applies the section checkbox to its member grid, found as the first child of the Detail in
     * the checkbox's row. An unopened section yields null and is skipped. Two events are then
     * echoed to the enclosing Window in order: a general onDatabaseChildChecked, then a
     * tables-specific event carrying the database.
     */
    public void onCheck$tablesCheckbox(Event event) {

        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }
        final Checkbox checkbox = (Checkbox) event.getTarget();
        Row row = WebUtil.getParentByClass(checkbox, Row.class);
        Detail detail = row.getDetailChild();
        TablesGrid grid = (TablesGrid) detail.getFirstChild();
        if (grid != null) {
            grid.setSelectedOnAllMembers(checkbox.isChecked());
        }
        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.echoEvent("onDatabaseChildChecked", window, null);
        Events.echoEvent("onTablesCheckboxChanged", window, dbrpi.getDatabase());
    }

    /**
     * Same as the tables handler, using the views grid and the views-specific event.
     */
    public void onCheck$viewsCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }
        final Checkbox checkbox = (Checkbox) event.getTarget();
        Row row = WebUtil.getParentByClass(checkbox, Row.class);
        Detail detail = row.getDetailChild();
        ViewsGrid grid = (ViewsGrid) detail.getFirstChild();
        if (grid != null) {
            grid.setSelectedOnAllMembers(checkbox.isChecked());
        }
        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.echoEvent("onDatabaseChildChecked", window, null);
        Events.echoEvent("onViewsCheckboxChanged", window, dbrpi.getDatabase());
    }

    /**
     * Same as the tables handler, using the stored-procedures grid and its specific event.
     */
    public void onCheck$storedProceduresCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }
        final Checkbox checkbox = (Checkbox) event.getTarget();
        Row row = WebUtil.getParentByClass(checkbox, Row.class);
        Detail detail = row.getDetailChild();
        StoredProceduresGrid grid = (StoredProceduresGrid) detail.getFirstChild();
        if (grid != null) {
            grid.setSelectedOnAllMembers(checkbox.isChecked());
        }
        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.echoEvent("onDatabaseChildChecked", window, null);
        Events.echoEvent("onStoredProceduresCheckboxChanged", window, dbrpi.getDatabase());
    }

    /**
     * The event data is a Boolean telling whether a table was checked or unchecked. On a check,
     * the selected set is compared with all table IDs read from the disk safe: 12 of 12 selected
     * re-selects all and ticks the section checkbox, while 11 of 12 leaves it alone. On an uncheck
     * the section cannot be complete, so its checkbox is cleared. This relies on tablesGrid
     * already being loaded.
     */
    public void onTableChildChecked(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }
        if ((Boolean) event.getData()) {
            Set<DatabaseTable> selectedTables = tablesGrid.getSelectedTables();
            try {
                Integer tableCount = DiskSafeFacade.make().getTableIDs(this.dbrpi.getDiskSafePointer(), this.dbrpi.getDatabase()).size();
                // The Integer is unboxed here, so this compares numbers, not references.
                if (tableCount == selectedTables.size()) {
                    tablesGrid.setSelectedOnAllMembers(true);
                    tablesCheckbox.setChecked(true);
                }
            } catch (DiskSafeException e) {
                showErrorBox("Messages.UI.could-not-load-table-details");
            }
        } else {
            tablesCheckbox.setChecked(false);
        }

        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.echoEvent("onDatabaseChildChecked", window, null);
    }

    /**
     * Same completeness check as for tables, using the view IDs and the views checkbox.
     */
    public void onViewChildChecked(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }
        if ((Boolean) event.getData()) {
            Set<DatabaseView> selectedViews = viewsGrid.getSelectedViews();
            try {
                Integer viewCount = DiskSafeFacade.make().getViewIDs(this.dbrpi.getDiskSafePointer(), this.dbrpi.getDatabase()).size();
                if (viewCount == selectedViews.size()) {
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
     * Same completeness check as for tables, using the stored-procedure IDs and their checkbox.
     */
    public void onStoredProcedureChildChecked(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }
        if ((Boolean) event.getData()) {
            Set<DatabaseStoredProcedure> selectedProcedures = storedProceduresGrid.getSelectedStoredProcedures();
            try {
                Integer procedureCount = DiskSafeFacade.make().getStoredProcedureIDs(this.dbrpi.getDiskSafePointer(), this.dbrpi.getDatabase()).size();
                if (procedureCount == selectedProcedures.size()) {
                    storedProceduresGrid.setSelectedOnAllMembers(true);
                    storedProceduresCheckbox.setChecked(true);
                }
            } catch (DiskSafeException e) {
                showErrorBox("Messages.UI.could-not-load-stored-procedure-details");
            }
        } else {
            storedProceduresCheckbox.setChecked(false);
        }
        // Each child-check path ends by echoing onDatabaseChildChecked to the enclosing Window,
        // whether or not the section checkbox changed.
        Window window = WebUtil.getParentByClass(this, Window.class);
        Events.echoEvent("onDatabaseChildChecked", window, null);
    }
}
