/*
 * Shows the tables of a restored database in a grid, one page at a time. setDatabase drops the
 * cached table keys, sets firstLoad and calls updateTablesModel. That first call fetches every
 * table key through TaskFacade and gives their count to the pager. Each later call, including
 * those from the pager's onPaging listener, fetches full rows only for the active page's slice of
 * keys and puts them in the shared model. afterCompose has to run before setDatabase, because the
 * pager field is wired there.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.RestoredTable;
import com.dalralin.backup.server.om.pojo.RestoredTablePK;
import com.dalralin.backup.server.web.recoverypoints.dbbrowser.BaseDBBrowserGrid;
import com.dalralin.backup.server.web.taskhistory.dbrestore.DatabasesRestoredWindow.BrowseableDatabaseTable;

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

public class TablesGrid extends BaseDBBrowserGrid implements AfterCompose,
		IdSpace {

	static final long serialVersionUID = 1L;

	protected AnnotateDataBinder binder;
	
	/**
	 * Starts empty; updateTablesModel attaches it to the grid on its first run, then clears and
	 * refills it for each page.
	 */
	protected ListModelList<BrowseableDatabaseTable> tablesModel = new BindingListModelList<BrowseableDatabaseTable>(
			new ArrayList<BrowseableDatabaseTable>(), false);
	
	protected Paging tablesPager;

	/**
	 * True until the keys of the current database have been fetched.
	 */
	protected boolean firstLoad = true;

	protected RestoredDatabase database;

	/**
	 * Keys of every table in the current database, in the order TaskFacade returned them; pages
	 * are slices of this list.
	 */
	protected List<RestoredTablePK> tablePKs = new ArrayList<RestoredTablePK>();

	public void afterCompose() {
		// Fills fields such as tablesPager from child components with matching ids, so this must
		// come before the listener is added below.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);
		binder.loadAll();

		tablesPager.addEventListener("onPaging", new EventListener<Event>() {

			public void onEvent(Event e) {
				updateTablesModel();
				// Stops the paging event here once this grid has handled it.
				e.stopPropagation();
			}
		});

	}

	public RestoredDatabase getDatabase() {
		return database;
	}

	public void setDatabase(RestoredDatabase database) {
		this.database = database;
		// Clearing first keeps the next fetch from adding to the previous database's keys.
		tablePKs.clear();
		firstLoad = true;
		updateTablesModel();
	}

	protected void updateTablesModel() {
		List<BrowseableDatabaseTable> tables = new ArrayList<BrowseableDatabaseTable>();

		// The table IDs are fetched and counted on the first call after each setDatabase; later
		// paging calls page through this cached list.
		if (firstLoad) {
			tablePKs.addAll(TaskFacade.make().getRestoredTableIDs(database));
			tablesPager.setTotalSize(tablePKs.size());
			firstLoad = false;
		}

		// Example: active page 2 with page size 20 and 45 keys gives firstEntry 40; 40 + 20
		// exceeds 45, so lastEntry is capped at 45 and the slice holds 5 keys.
		int firstEntry = tablesPager.getActivePage()
				* tablesPager.getPageSize();
		int lastEntry = firstEntry + tablesPager.getPageSize() > tablePKs
				.size() ? tablePKs.size() : firstEntry
				+ tablesPager.getPageSize();

		// With no tables, both bounds are 0 and an empty key list is passed.
		List<RestoredTable> tbls = TaskFacade.make().getRestoredTables(
				tablePKs.subList(firstEntry, lastEntry));

		for (RestoredTable tbl : tbls) {
			tables.add(new BrowseableDatabaseTable(tbl));
		}

		// If model is not yet set, set to proper model value
		if (getModel() == null) {
			setModel(tablesModel);
		}

		tablesModel.clear();

		tablesModel.addAll(tables);

	}

}
