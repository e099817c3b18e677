/*
 * Displays the stored procedures restored for one database as a paged grid, loading only the
 * current page of records. setDatabase clears the cached primary keys and marks a first load.
 * updateStoredProceduresModel then fetches all procedure keys once and sets the pager's total. On
 * that call and on each later onPaging event it loads only the keys in the active page's range and
 * refills the shared list model. afterCompose wires the fields, builds the binder and registers
 * the paging listener.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.RestoredStoredProcedure;
import com.dalralin.backup.server.om.pojo.RestoredStoredProcedurePK;
import com.dalralin.backup.server.web.recoverypoints.dbbrowser.BaseDBBrowserGrid;
import com.dalralin.backup.server.web.taskhistory.dbrestore.DatabasesRestoredWindow.BrowseableDatabaseStoredProcedure;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;

public class StoredProceduresGrid extends BaseDBBrowserGrid implements AfterCompose, IdSpace {
    static final long serialVersionUID = 1L;

    protected AnnotateDataBinder binder;

    /**
     * One model instance is reused across pages and databases; updates clear and refill it rather
     * than replace it.
     */
    protected ListModelList<BrowseableDatabaseStoredProcedure> proceduresModel = new BindingListModelList<BrowseableDatabaseStoredProcedure>(new ArrayList<BrowseableDatabaseStoredProcedure>(), false);
    protected Paging proceduresPager;

    /**
     * Pager data model has been initialized.
     */
    protected boolean firstLoad = true;
    /**
     * Database whose procedures are listed; it is set through setDatabase, which also resets the
     * cached keys.
     */
    protected RestoredDatabase database;

    /// Primary keys of all restored stored procedures of the database.
    protected List<RestoredStoredProcedurePK> procedurePKs = new ArrayList<RestoredStoredProcedurePK>();

    /**
     * Default constructor.
     */
    public StoredProceduresGrid() {
        super();
    }

    /* (non-Javadoc)
     * @see org.zkoss.zk.ui.ext.AfterCompose#afterCompose()
     */
    @Override
    public void afterCompose() {
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);

        binder = new AnnotateDataBinder(this);
        binder.loadAll();
        // Each page change reloads only that page's procedures from the cached key list; stopping
        // propagation keeps the paging event from reaching enclosing components.
        proceduresPager.addEventListener("onPaging", new EventListener<Event>() {
            /* (non-Javadoc)
             * @see org.zkoss.zk.ui.event.EventListener#onEvent(org.zkoss.zk.ui.event.Event)
             */
            @Override
            public void onEvent(Event e) {
                updateStoredProceduresModel();
                e.stopPropagation();
            }
        });
    }


    /**
     * @return the database
     */
    public RestoredDatabase getDatabase() {
        return this.database;
    }

    /**
     * @param database the database to set
     */
    public void setDatabase(final RestoredDatabase database) {
        this.database = database;
        // Clearing the keys and raising firstLoad together make the next update fetch this
        // database's keys instead of appending them to the previous database's list.
        this.procedurePKs.clear();
        this.firstLoad = true;
        this.updateStoredProceduresModel();
    }

    /**
     * Update the data model.
     */
    protected void updateStoredProceduresModel() {
        List<BrowseableDatabaseStoredProcedure> procs = new ArrayList<BrowseableDatabaseStoredProcedure>();
        TaskFacade facade = TaskFacade.make();
        // Keys and total size load on the first update after each setDatabase. Later paging calls
        // reuse that key list.
        if (firstLoad) {
            procedurePKs.addAll(facade.getRestoredStoredProcedureIDs(this.database));

            // The total comes from the key count, so the pager knows how many pages exist before
            // any record is loaded.
            proceduresPager.setTotalSize(procedurePKs.size());
            firstLoad = false;
        }

        // For page size 10, active page 2 and 25 keys, firstEntry is 20 and lastEntry is clamped
        // from 30 to 25, so the last page holds 5 records.
        int firstEntry = proceduresPager.getActivePage() * proceduresPager.getPageSize();
        int lastEntry = (firstEntry + proceduresPager.getPageSize()) > procedurePKs.size() ? procedurePKs.size() : firstEntry + proceduresPager.getPageSize();
        List<RestoredStoredProcedure> prcs = facade.getRestoredStoredProcedures(procedurePKs.subList(firstEntry, lastEntry));
        for (RestoredStoredProcedure prc : prcs) {

            procs.add(new BrowseableDatabaseStoredProcedure(prc));
        }
        // The model is attached on the first update; later updates change its contents in place.
        if (this.getModel() == null) {
            this.setModel(proceduresModel);
        }
        proceduresModel.clear();
        proceduresModel.addAll(procs);
    }
}
