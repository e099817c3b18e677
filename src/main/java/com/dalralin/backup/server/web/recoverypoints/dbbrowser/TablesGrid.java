/*
 * Shows a backed-up database's tables as a checkbox grid and tracks which tables the user has
 * picked. After composition wires the pager and checkbox handlers, setDatabaseRecoveryPointInfo
 * loads rows from one of two sources: the MySQL table files in the backup data, or paged metadata.
 * Each pager move reloads the rows. A checkbox change updates selectedTables and the row wrapper,
 * then posts onTableChildChecked to the enclosing DatabaseChildrenGrid. Together, parentSelected
 * and selectedTables decide which metadata rows start ticked.
 */
package com.dalralin.backup.server.web.recoverypoints.dbbrowser;

import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.controlpanel.ListWindow;
import com.dalralin.backup.server.web.recoverypoints.ArchivePointListWindow;
import com.dalralin.backup.server.web.recoverypoints.BrowseDatabasesWindow;
import com.dalralin.backup.server.web.recoverypoints.RecoveryPointListWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.worker.db.mysql.MySQLUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Row;

public class TablesGrid extends BaseDBBrowserGrid implements
		AfterCompose, IdSpace, BrowseableDatabaseMemberGrid {

	static final long serialVersionUID = 1L;
	
	/**
	 * Created in afterCompose and used by setSelectedOnAllMembers to redraw the checkboxes after
	 * their flags change, so that method must not run before composition.
	 */
	protected AnnotateDataBinder binder;
	
	/**
	 * Holds the disk safe, recovery point and database being browsed; every load and the uncheck
	 * path read it, so it has to be set through setDatabaseRecoveryPointInfo before paging or
	 * checking.
	 */
	protected BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi = null;
	protected Boolean parentSelected = false;
	/**
	 * Kept for the grid's whole life: the load methods install it as the model once and afterwards
	 * only clear and refill it, so the grid keeps the same model object.
	 */
	protected ListModelList<BrowseDatabasesWindow.BrowseableDatabaseTable> tablesModel = 
		new BindingListModelList(new ArrayList<BrowseDatabasesWindow.BrowseableDatabaseTable>(), false);
	protected Paging tablesPager;
	
	protected boolean firstLoad = true;
	/**
	 * IDs of every table, fetched only on the first metadata load; later pages are sliced from
	 * this list rather than queried again.
	 */
	protected List<DatabaseTablePK> tablePKs = new ArrayList<DatabaseTablePK>();
	/**
	 * Tables ticked one by one; when it is empty while a box is being cleared, the uncheck handler
	 * reads that as every table being selected.
	 */
	protected Set<DatabaseTable> selectedTables = new HashSet<DatabaseTable>();
	
	protected static final String TABLE_CHILDREN_GRID = "/RecoveryPoints/DBBrowser/table-children-grid.zul"; 
	
	public void afterCompose() {
		// Wiring has to come first: it fills tablesPager from the composed page and routes the
		// checkbox events to onCheck$tableCheckbox, and the listener added below needs tablesPager
		// to be set.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		tablesPager.addEventListener("onPaging", new EventListener<Event>() {
			public void onEvent(Event e) {
				updateTablesModel();
				// Stopping propagation keeps the paging event from reaching enclosing components,
				// so only this grid reloads.
				e.stopPropagation();
			}
		});
	}

	public Set<DatabaseTable> getSelectedTables() {
		return selectedTables;
	}

	public Boolean getParentSelected() {
		return parentSelected;
	}
	
	public void setParentSelected(Boolean parentSelected) {
		this.parentSelected = parentSelected;
	}
	
	public void setDatabaseRecoveryPointInfo(BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi) {
		this.dbrpi = dbrpi;
		updateTablesModel();	
	}
	
	public void setSelectedOnAllMembers(boolean selected) {
		// The explicit set is cleared because parentSelected now stands for every table; only
		// wrappers on the loaded page are flagged, and loadComponent redraws their checkboxes.
		parentSelected = selected;
		selectedTables.clear();
		for(BrowseDatabasesWindow.BrowseableDatabaseTable table : tablesModel) {
			table.setSelected(selected);
		}
		binder.loadComponent(this);
	}
	
	public void onCheck$tableCheckbox(Event event) {
        // A forwarded event carries the real check event as its origin, and only that one has the
        // checkbox as its target.
        if(event instanceof ForwardEvent) 
        	event = ((ForwardEvent)event).getOrigin();
        
        Checkbox checkbox = (Checkbox)event.getTarget();
        Row row = WebUtil.getParentByClass(checkbox, Row.class);
        DatabaseChildrenGrid dbChildrenGrid = WebUtil.getParentByClass(row, DatabaseChildrenGrid.class);
        // The row value is the wrapper held in tablesModel, so calling setSelected on it changes
        // what the binder shows for this row.
        BrowseDatabasesWindow.BrowseableDatabaseTable bTable = (BrowseDatabasesWindow.BrowseableDatabaseTable)row.getValue();
        
        if(checkbox.isChecked() == false) {
          	
          	if(selectedTables.isEmpty() == true) {
          		// we need to get all the tables at the time and put their values in selectedTables
          		// except for our value;
	          	try {
	    			List<DatabaseTable> tables = 
	    				DiskSafeFacade.make().getTables(dbrpi.getDiskSafePointer(), dbrpi.getRecoveryPointId(), dbrpi.getDatabase());
	    			for(DatabaseTable table : tables) {
	    				// Compares by table equality, so every table except the one being cleared
	    				// becomes an explicit choice: with tables a, b and c and b unticked, the
	    				// set ends as {a, c}.
	    				if(table.equals(bTable.getDatabaseTable()) == false) selectedTables.add(table);
	    			}
	    			bTable.setSelected(false);
	    			// postEvent queues the event, so the parent grid handles it after this handler
	    			// returns; the data is the new checked state, false here.
	    			Events.postEvent(new Event("onTableChildChecked", dbChildrenGrid, checkbox.isChecked()));
	    			return;
				} catch (DiskSafeException e) {
					WebUtil.showErrorBox(e, "Messages.UI.could-not-load-table-details");
				}  
          	} else { 
          		selectedTables.remove(bTable.getDatabaseTable());
          		bTable.setSelected(false);
          		Events.postEvent(new Event("onTableChildChecked", dbChildrenGrid, checkbox.isChecked()));
          		return; 
          	}
	    } else {
	    	selectedTables.add(bTable.getDatabaseTable());
	    	bTable.setSelected(true);
	    	Events.postEvent(new Event("onTableChildChecked", dbChildrenGrid, checkbox.isChecked()));
	    }
	          	     
	}
	
	protected void updateTablesModel() {
		Database database = dbrpi.getDatabase();
		// MySQL databases with a known data directory are read from the table files in the backup
		// itself; all other databases fall back to the stored metadata, which is paged.
		if(database instanceof MySQLDatabase && dbrpi.getDataDir() != null) {
			updateTablesFromBackupData();
		} else {
			updateTablesFromMetadata();
		}
	}
	
	protected void updateTablesFromBackupData() {
		// The database folder inside the data directory, with the database name encoded by
		// MySQLUtil before it is appended.
		String databasePath = dbrpi.getDataDir() + "/" + MySQLUtil.getEncodedNameForDatabase(dbrpi.getDatabase().getName());
		DiskSafeFacade facade = DiskSafeFacade.make();
		// The encryption key is found through the nearest enclosing recovery point window, archive
		// point window or list window, tried in that order; if none is found the key stays null
		// and is passed as null.
		Component parent = WebUtil.getParentByClass(this, RecoveryPointListWindow.class);
		EncryptionKey encryptionKey = null;
		if(parent == null) parent = WebUtil.getParentByClass(this, ArchivePointListWindow.class);
		
		if(parent == null) parent = WebUtil.getParentByClass(this, ListWindow.class);
		
		if(parent != null) {
			encryptionKey = SessionUtil.getDiskSafeEncryptionKey(parent, 
					dbrpi.getDiskSafePointer().getId());
		}
		
		List<DiskSafeFacade.MySQLFrmFileInfo> frmFiles = null;
		
		try {
			frmFiles = facade.getMySQLTableFileInfo(dbrpi.getDiskSafePointer(),
					dbrpi.getRecoveryPointId(), databasePath, encryptionKey);
		} catch (DiskSafeException e) {
			// The message key and arguments come from the exception, and the early return leaves
			// the model untouched, so the previous rows stay shown.
			WebUtil.showErrorBox(e,
					e.getMsgKey(), (Object[]) e.getVarArgs());
			return; 
		}
		
		List<BrowseDatabasesWindow.BrowseableDatabaseTable> databaseTables = 
			new ArrayList<BrowseDatabasesWindow.BrowseableDatabaseTable>();
		
		// This path fills the model with every table at once; the pager's active page is not
		// applied.
		for(DiskSafeFacade.MySQLFrmFileInfo frmFile : frmFiles) {
			// We don't support browsing views from backups
			if("VIEW".equals(frmFile.getType())) continue;
			
			MySQLDatabaseTable table = new MySQLDatabaseTable();
			table.setName(MySQLUtil.sanitizeName(frmFile.getName()));
			databaseTables.add(new BrowseDatabasesWindow.BrowseableDatabaseTable(table));
		}
		
		if(getModel() == null) setModel(tablesModel);
		tablesModel.clear();
		tablesModel.addAll(databaseTables);
	}
	
	protected void updateTablesFromMetadata() {
	    Clients.clearBusy();
		try {
    		List<BrowseDatabasesWindow.BrowseableDatabaseTable> tables = 
    			new ArrayList<BrowseDatabasesWindow.BrowseableDatabaseTable>(); 
    		
    		if(firstLoad == true) {
    			tablePKs.addAll(DiskSafeFacade.make().getTableIDs(dbrpi.getDiskSafePointer(), dbrpi.getDatabase()));
    			tablesPager.setTotalSize(tablePKs.size());
    			firstLoad = false;
    		}
    		
    		// Slice bounds for the active page, clipped to the end of the list: page 2 of size 20
    		// over 45 IDs gives firstEntry 40, and because 60 exceeds 45, lastEntry is 45, so five
    		// rows load.
    		int firstEntry = tablesPager.getActivePage() * tablesPager.getPageSize();
    		int lastEntry = 0;
    		if(firstEntry + tablesPager.getPageSize() > tablePKs.size()) {
    			lastEntry = tablePKs.size();
    		} else {
    			lastEntry = firstEntry + tablesPager.getPageSize();
    		}
    		
    		List<DatabaseTable> tbls = DiskSafeFacade.make().getTables(dbrpi.getDiskSafePointer(), tablePKs.subList(firstEntry, lastEntry));
    		
    		for(DatabaseTable tbl : tbls) {
    			// A row starts ticked when the whole database is selected or the table is in the
    			// explicit set, which keeps single choices across page changes.
    			tables.add(new BrowseDatabasesWindow.BrowseableDatabaseTable(tbl, 
    				parentSelected || selectedTables.contains(tbl)));
    		}

    		if(getModel() == null) setModel(tablesModel);
    		tablesModel.clear();
    		tablesModel.addAll(tables);
    		
    		
    	} catch (DiskSafeException ex) {
    		WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-table-details");
    	}
	}

}
