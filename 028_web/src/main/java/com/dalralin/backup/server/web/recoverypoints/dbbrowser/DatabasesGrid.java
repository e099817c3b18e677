/*
 * Shows the databases of one database instance in a recovery point as a ZK grid, with a checkbox
 * per database and a child grid of tables, views and stored procedures that is built only when a
 * row's detail is first opened. setDatabaseInstance fills the model: MySQL instances list
 * databases from backup data through the disk safe facade, and other instances read keys from
 * metadata and fetch one pager page at a time. Selection is kept both in each BrowseableDatabase
 * and in selectedDatabases. Changes are pushed down to child grids through setParentSelected and
 * up to the enclosing Window as onDatabaseChecked and onDatabaseChildChecked events. afterCompose
 * must run before setDatabaseInstance or setControlPanelUserInfo, because both use the binder it
 * creates.
 */
package com.dalralin.backup.server.web.recoverypoints.dbbrowser;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.controlpanel.ListWindow;
import com.dalralin.backup.server.web.recoverypoints.ArchivePointListWindow;
import com.dalralin.backup.server.web.recoverypoints.BrowseDatabasesWindow;
import com.dalralin.backup.server.web.recoverypoints.RecoveryPointListWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.worker.ICPanelDatabaseFilterPolicy;
import com.dalralin.backup.server.worker.db.mysql.MySQLUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.Component;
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
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Row;
import org.zkoss.zul.Window;

public class DatabasesGrid extends BaseDBBrowserGrid implements
		AfterCompose {
	static final long serialVersionUID = 1L;
	protected static final String DATABASE_CHILDREN_GRID_URL = "/RecoveryPoints/DBBrowser/database-children-grid.zul";
	/**
	 * Whole-list selection flag; while true, metadata reloads mark every listed database selected,
	 * and unchecking any single database resets it to false.
	 */
	protected Boolean parentSelected = false;
	protected ListModelList<BrowseDatabasesWindow.BrowseableDatabase> databasesModel = new BindingListModelList<BrowseDatabasesWindow.BrowseableDatabase>(
			new ArrayList<BrowseDatabasesWindow.BrowseableDatabase>(), false);
	protected Paging databasesPager;
	/**
	 * Guards the one-time fetch of database keys and the pager total; later metadata loads only
	 * slice databasePKs for the active page.
	 */
	protected boolean firstLoad = true;
	protected RecoveryPointInfo recoveryPointInfo;
	protected DatabaseInstance databaseInstance;
	protected Set<Database> selectedDatabases = new HashSet<Database>();
	/**
	 * Full key list for non-MySQL instances; each page is a sublist of it, so it must stay
	 * unchanged while paging.
	 */
	protected List<DatabasePK> databasePKs = new ArrayList<DatabasePK>();
	protected AnnotateDataBinder binder;
	protected boolean isSQLServer = false;
	protected Detail databaseDetail;
	protected ListWindow.ControlPanelUserInfo cpUserInfo;
	/**
	 * Holds the data directory from the last getDatabasesFromBackupData call.
	 */
	protected String mysqlDataDir = null;
	protected ICPanelDatabaseFilterPolicy cpanelDatabaseFilterPolicy = null;

	@Override
	public void afterCompose() {
		// Wires components such as databasesPager and databaseDetail by ID and forwards their
		// events, which the $-named handlers below depend on.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		this.binder = new AnnotateDataBinder(this);
		// Binds the initial false value; setDatabaseInstance binds again once the real type is
		// known.
		this.binder.bindBean("isSQLServer", isSQLServer);
		this.binder.loadAll();

		// Paging reloads the model, and for metadata instances the new active page picks a
		// different slice of databasePKs; stopPropagation keeps onPaging from reaching ancestor
		// components.
		this.databasesPager
				.addEventListener("onPaging", new EventListener<Event>() {

					@Override
					public void onEvent(Event e) {
						updateDatabasesModel();
						e.stopPropagation();
					}

				});
	}

	public Boolean getParentSelected() {
		return parentSelected;
	}

	/**
	 * Cascades a whole-list check state to every child grid that has been built, then to every
	 * model item, then rebuilds selectedDatabases.
	 */
	public void setParentSelected(Boolean parentSelected) {
		this.parentSelected = parentSelected;

		// notify all the children that their parent database was checked/unchecked
		for (Component component : this.getRows().getChildren()) {
			if (!(component instanceof Row)) {
				continue;
			}

			Row childRow = (Row) component;
			BrowseDatabasesWindow.BrowseableDatabase db = (BrowseDatabasesWindow.BrowseableDatabase) childRow.getValue();

			if (db == null) {
				continue;
			}

			Detail childDetail = childRow.getDetailChild();
			if (childDetail == null
					|| childDetail.getFirstChild() == null
					|| !(childDetail.getFirstChild() instanceof DatabaseChildrenGrid)) {
				continue;
			}

			DatabaseChildrenGrid child = (DatabaseChildrenGrid) childDetail
					.getFirstChild();
			child.setParentSelected(parentSelected);
		}

		// update the model with the selected state adjusted
		for (BrowseDatabasesWindow.BrowseableDatabase db : databasesModel.getInnerList()) {
			db.setSelected(parentSelected);
			databasesModel.set(databasesModel.indexOf(db), db);
		}

		// update the list we keep track of
		selectedDatabases.clear();
		if (parentSelected == true && databaseInstance != null) {
			if (databaseInstance instanceof MySQLDatabaseInstance) {
				selectedDatabases.addAll(getDatabasesFromBackupData());
			} else {
				selectedDatabases.addAll(getDatabasesFromMetadata());
			}
		}
	}

	public RecoveryPointInfo getRecoveryPointInfo() {
		return recoveryPointInfo;
	}

	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		this.recoveryPointInfo = recoveryPointInfo;
	}

	public boolean getIsSQLServer() {
		return isSQLServer;
	}

	public DatabaseInstance getDatabaseInstance() {
		return databaseInstance;
	}

	public void setDatabaseInstance(DatabaseInstance databaseInstance) {
		this.databaseInstance = databaseInstance;
		// Only SQL Server instances set the flag; a null type leaves it false.
		isSQLServer = (databaseInstance.getDataBaseType() != null && SupportedDatabaseType.SQLSERVER
				.equals(databaseInstance.getDataBaseType()));
		// The model is refreshed before the flag is rebound, and loadComponent then re-renders the
		// detail content that reads isSQLServer.
		updateDatabasesModel();
		this.binder.bindBean("isSQLServer", isSQLServer);
		this.binder.loadComponent(databaseDetail);
	}

	public Set<Database> getSelectedDatabases() {
		return selectedDatabases;
	}

	/**
	 * A child grid is created only the first time a detail opens. The busy message is shown and
	 * the load is echoed as onDoLoadDatabase so that the message reaches the browser before the
	 * slow load begins.
	 */
	public void onOpen$databaseDetail(Event event) {
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}

		Detail detail = (Detail) event.getTarget();
		Grid databaseChildrenGrid = (Grid) detail.getFirstChild();
		if (databaseChildrenGrid == null) {
			Clients.showBusy(ELFunctions
					.getMessage("Messages.UI.loading-database-details"));
			Events.echoEvent("onDoLoadDatabase", this, detail.getUuid());
		}
	}

	/**
	 * Reports whether the model currently holds any databases; the reload runs only if the model
	 * field is null.
	 */
	public boolean hasSelectableDatabases() {
		if (this.databasesModel == null) {
			updateDatabasesFromBackupData();
		}

		return this.databasesModel != null && !this.databasesModel.isEmpty();
	}

	/**
	 * Receives the detail's UUID from onOpen$databaseDetail, finds the row's database and builds
	 * the child grid under that detail, seeding it with the row's selected state. MySQL instances
	 * also need the data directory to read tables from backup data.
	 */
	public void onDoLoadDatabase(Event event) {
		Clients.clearBusy();
		Detail detail = (Detail) Executions.getCurrent().getDesktop()
				.getComponentByUuid(event.getData().toString());

		Row row = WebUtil.getParentByClass(detail, Row.class);
		BrowseDatabasesWindow.BrowseableDatabase bdb = (BrowseDatabasesWindow.BrowseableDatabase) row
				.getValue();

		DatabaseChildrenGrid databaseChildrenGrid = (DatabaseChildrenGrid) Executions
				.createComponents(DATABASE_CHILDREN_GRID_URL, detail, null);
		databaseChildrenGrid.setParentSelected(bdb.getSelected());

		BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi = new BrowseDatabasesWindow.DatabaseRecoveryPointInfo(recoveryPointInfo, bdb.getDatabase());
		if( databaseInstance instanceof MySQLDatabaseInstance ) {
			dbrpi.setDataDir(getMySQLDataDir((MySQLDatabaseInstance)databaseInstance));
		}
		databaseChildrenGrid.setDatabaseRecoveryPointInfo(dbrpi);
	}
	
	/**
	 * The views and stored procedure handlers below behave the same way: each unwraps a forwarded
	 * event and passes the Database carried in its data on.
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
	 * A database counts as selected only if its child grid reports all tables, all views and all
	 * stored procedures as restoring. For example, with every table checked but one view
	 * unchecked, the row is cleared. selectedDatabases is not changed here; only the row's
	 * BrowseableDatabase and its rendering are.
	 */
	protected void tableChildCheckboxChanged(Database database) {
		Row databaseRow = null;

		for (Component component : this.getRows().getChildren()) {
			if (!(component instanceof Row)) {
				continue;
			}

			Row row = (Row) component;

			if (row.getValue() != null
					&& ((BrowseDatabasesWindow.BrowseableDatabase) row.getValue()).getDatabase()
							.equals(database)) {
				databaseRow = (Row) component;
				break;
			}
		}

		if (databaseRow != null) {
			DatabaseChildrenGrid grid = (DatabaseChildrenGrid) databaseRow
					.getDetailChild().getFirstChild();

			if (grid != null && grid.getRestoringAllTables()
					&& grid.getRestoringAllViews()
					&& grid.getRestoringAllStoredProcedures()) {
				((BrowseDatabasesWindow.BrowseableDatabase) databaseRow.getValue()).setSelected(true);
				binder.loadComponent(databaseRow);
			} else {
				((BrowseDatabasesWindow.BrowseableDatabase) databaseRow.getValue()).setSelected(false);
				binder.loadComponent(databaseRow);
			}
		}

		// DatabaseChildrenGrid notifies us when its totals have changed
		// we pass this event on up the event chain, so whoever is listening
		// knows to update it's totals/data with this new information
		Window window = WebUtil.getParentByClass(DatabasesGrid.this,
				Window.class);
		// The event goes to the nearest enclosing Window with no data, so listeners have to
		// recompute their totals themselves.
		Events.postEvent(new Event("onDatabaseChildChecked", window, null));
	}

	/**
	 * Keeps the row's BrowseableDatabase and selectedDatabases in step with the checkbox, then
	 * cascades the state to the child grid and reports it upward.
	 */
	public void onCheck$databaseCheckbox(Event event) {
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}

		Checkbox checkbox = (Checkbox) event.getTarget();
		Row row = WebUtil.getParentByClass(checkbox, Row.class);

		BrowseDatabasesWindow.BrowseableDatabase bdb = (BrowseDatabasesWindow.BrowseableDatabase) row.getValue();
		bdb.setSelected(checkbox.isChecked());

		if (checkbox.isChecked()
				&& !selectedDatabases.contains(bdb.getDatabase())) {
			selectedDatabases.add(bdb.getDatabase());
		} else if (!checkbox.isChecked()
				&& selectedDatabases.contains(bdb.getDatabase())) {
			selectedDatabases.remove(bdb.getDatabase());
		}

		// Re-renders only this row so that bound controls reflect the new selected state.
		this.binder.loadComponent(row);

		// if the user is deselecting anything, then we need to
		// remove the overall checkbox selection
		if (parentSelected && !checkbox.isChecked()) {
			parentSelected = false;
		}

		// notify this databases DatabaseChildrenGrid child that it's parent is been toggle
		DatabaseChildrenGrid grid = (DatabaseChildrenGrid) row.getDetailChild()
				.getFirstChild();

		if (grid != null) {
			grid.setParentSelected(checkbox.isChecked());
		}
		// pass the check state on up the event chain, so whoever is listening
		// knows to update it's totals/data with this new information
		Window window = WebUtil.getParentByClass(DatabasesGrid.this,
				Window.class);
		// The event data is the Boolean check state, so listeners can tell a select from a
		// deselect.
		Events.postEvent(new Event("onDatabaseChecked", window, checkbox
				.isChecked()));
	}
	
	public void setCPanelDatabaseFilterPolicy(ICPanelDatabaseFilterPolicy filterPolicy) {
		cpanelDatabaseFilterPolicy = filterPolicy;
	}

	/**
	 * The user info is used as a filter by the next database load; for metadata instances it takes
	 * effect only if set before the first load.
	 */
	public void setControlPanelUserInfo(ListWindow.ControlPanelUserInfo cpUserInfo) {
		this.cpUserInfo = cpUserInfo;
		this.binder.bindBean("cpUserInfo", this.cpUserInfo);
		this.binder.loadAll();
	}

	protected void updateDatabasesModel() {
		if(databaseInstance instanceof MySQLDatabaseInstance) {
			updateDatabasesFromBackupData();
		} else {
			updateDatabasesFromMetadata();
		}
	}

	/**
	 * When the instance runs in a Virtuozzo container and its disk safe pointer is found, the
	 * default Virtuozzo data path is appended using the agent's OS type; otherwise the instance's
	 * own data directory is returned unchanged.
	 */
	protected String getMySQLDataDir( MySQLDatabaseInstance mysqlInstance ) {
		String mysqlDataDir = mysqlInstance.getDataDirectory();
		String virtuozzoContainerId = mysqlInstance.getVirtuozzoContainerID();
		
		if( !GlobalUtil.isNullOrEmpty(virtuozzoContainerId) ) {
	    	DiskSafeFacade facade = DiskSafeFacade.make();
			DiskSafePointer diskSafePointer = facade.getDiskSafePointerById(recoveryPointInfo.getDiskSafePointerID());
			if( diskSafePointer != null ) {
				Agent agent = diskSafePointer.getAgent();
				mysqlDataDir = MySQLUtil.appendToPath(com.dalralin.backup.server.om.entity.Agent.AgentOSType.getAgentOSType(agent), mysqlDataDir, MySQLUtil.DEFAULT_MYSQL_DATA_DIRECTORY_PATH_FOR_VIRTUOZZO);
			}
		}		
		return mysqlDataDir;
	}
	
	/**
	 * Replaces the whole model with every database found, without paging. Items use the
	 * single-argument constructor, so parentSelected and selectedDatabases are not applied here as
	 * they are in updateDatabasesFromMetadata.
	 */
	protected void updateDatabasesFromBackupData() {
		List<BrowseDatabasesWindow.BrowseableDatabase> databases = new ArrayList<BrowseDatabasesWindow.BrowseableDatabase>();
		for(Database db : getDatabasesFromBackupData()) {
			databases.add(new BrowseDatabasesWindow.BrowseableDatabase(db));
		}
		
		if( getModel() == null ) {
			setModel(this.databasesModel);
		}

		this.databasesModel.clear();
		this.databasesModel.addAll(databases);		
	}
	
	/**
	 * Casts unconditionally, so callers must first check that the instance is MySQL. Control panel
	 * users pass their name, and cPanel users also pass a flag, so the facade can limit the list
	 * to that user's databases.
	 */
	protected List<Database> getDatabasesFromBackupData() {
		MySQLDatabaseInstance mysqlInstance = (MySQLDatabaseInstance)databaseInstance;
    	DiskSafeFacade facade = DiskSafeFacade.make();
    	mysqlDataDir = getMySQLDataDir(mysqlInstance);
		DiskSafePointer diskSafePointer = facade.getDiskSafePointerById(recoveryPointInfo.getDiskSafePointerID());
		
		String cpUserName = null;
		boolean cPanelUser = false;
		if( cpUserInfo != null && cpUserInfo.getControlPanelInstance() != null ) {
			cpUserName = cpUserInfo.getUsername();
			if(ControlPanelInstance.ControlPanelInstanceType.CPANEL.equals(cpUserInfo.getControlPanelInstance().getType())) {
				cPanelUser = true;
			}
		}
		
		// The encryption key comes from the nearest RecoveryPointListWindow, then
		// ArchivePointListWindow, then ListWindow; with none of these the key stays null.
		Component parent = (Component)WebUtil.getParentByClass(DatabasesGrid.this, RecoveryPointListWindow.class);
    	EncryptionKey encryptionKey = null;
    	if( parent == null ) {
    		parent = (Component)WebUtil.getParentByClass(DatabasesGrid.this, ArchivePointListWindow.class);
    	}
    	if( parent == null ) {
    		parent = (Component)WebUtil.getParentByClass(DatabasesGrid.this, ListWindow.class);
    	}
		if( parent != null ) {
			encryptionKey = SessionUtil.getDiskSafeEncryptionKey(parent, diskSafePointer.getId());
		}
		
		List<Database> mysqlDatabases = new ArrayList<Database>();
		try {
			mysqlDatabases.addAll(facade.getMySQLDatabasesForUser( diskSafePointer, recoveryPointInfo.getId(),
					encryptionKey, mysqlInstance, mysqlDataDir,
					cpUserName, cPanelUser, cpanelDatabaseFilterPolicy));
		} catch( DiskSafeException e ) {
			// A failure shows an error box and the method returns an empty list, which empties the
			// grid.
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
		}
		return mysqlDatabases;
	}
	
	protected void updateDatabasesFromMetadata() {
		Clients.clearBusy();

		if (getModel() == null) {
			setModel(this.databasesModel);
		}

		this.databasesModel.clear();

		// A database is shown checked if select-all is on or if it was checked earlier, so checks
		// survive moving between pages.
		for (Database db : getDatabasesFromMetadata()) {
			this.databasesModel.add(new BrowseDatabasesWindow.BrowseableDatabase(
					db, (parentSelected || selectedDatabases.contains(db))));
		}
	}

	protected List<Database> getDatabasesFromMetadata() {
		try {
			DiskSafePointer dsp = DiskSafeFacade.make()
					.getDiskSafePointerById(
							recoveryPointInfo.getDiskSafePointerID());

			// On the first load, control panel users get only the keys that match their name.
			// cPanel names are cut to 8 characters, so "exampleuser1" is matched as "exampleu";
			// callers with no user info get every key.
			if (this.firstLoad) {
				if (cpUserInfo != null) {
					String username = cpUserInfo.getUsername();
					if (cpUserInfo.getControlPanelInstance() != null
							&& ControlPanelInstance.ControlPanelInstanceType.CPANEL.equals(cpUserInfo
							.getControlPanelInstance().getType())) {
						if (username != null && username.length() > 8) {
							// cPanel names are matched on their first 8 characters
							username = username.substring(0, 8);
						}
					}

					this.databasePKs = DiskSafeFacade.make()
							.getDatabaseIDsByNameFilter(dsp,
									recoveryPointInfo.getId(), databaseInstance,
									username);
				} else {
					this.databasePKs = DiskSafeFacade.make().getDatabaseIDs(
							dsp, recoveryPointInfo.getId(), databaseInstance);
				}

				this.databasesPager.setTotalSize(this.databasePKs.size());
				this.firstLoad = false;
			}

			// Example: page size 10, active page 2 and 25 keys give firstEntry 20 and lastEntry
			// min(30, 25) = 25, so 5 databases are fetched.
			int firstEntry = this.databasesPager.getActivePage()
					* this.databasesPager.getPageSize();
			int lastEntry = (firstEntry + this.databasesPager.getPageSize()) > this.databasePKs
					.size() ? this.databasePKs.size() : firstEntry
					+ this.databasesPager.getPageSize();
			return DiskSafeFacade.make().getDatabases(dsp,
					this.databasePKs.subList(firstEntry, lastEntry));
		} catch (DiskSafeException ex) {
			// Errors show a message and fall through to an empty list.
			WebUtil.showErrorBox(ex,
					"Messages.UI.could-not-load-database-details");
		}

		return new ArrayList<Database>();
	}

}
