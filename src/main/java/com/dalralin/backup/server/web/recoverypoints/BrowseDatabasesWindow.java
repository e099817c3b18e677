/*
 * Lets a user browse the database instances captured in one recovery point, pick databases from
 * them and start setting up a restore. setRecoveryPointInfo fills the instance combobox model from
 * the disk safe; choosing an instance sets currentInstance and, through echoed events, rebuilds a
 * DatabasesGrid and reloads the instance configuration grid. The master checkbox, the grid's check
 * events and the user's RESTORE permission on the agent decide whether the restore button is
 * enabled. A click on it packs the instance, the recovery point and either "all databases" or the
 * selected database names into a restore info that is posted as an onRestoreDatabasesSetup event.
 * afterCompose must run first, because it creates the binder that the setters use.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.recoverypoints.dbbrowser.DatabasesGrid;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import com.dalralin.backup.server.web.controlpanel.ListWindow;

public class BrowseDatabasesWindow extends SelectedRecoveryPointWindow {
	static final long serialVersionUID = 1L;

	// ~ Constants -----------------------------------------------------------------------------------------------------------------------
	protected static final String DATABASES_GRID_URL = "/RecoveryPoints/DBBrowser/databases-grid.zul";

	// ~ Inner classes -------------------------------------------------------------------------------------------------------------------

	public static abstract class BrowseableDatabaseMember<T> {
		protected Boolean loaded = false;
		protected Boolean selected = false;
		protected T		  member;

		/**
		 * Leaves member null; only the no-argument BrowseableDatabaseInstance constructor reaches
		 * this through super().
		 */
		private BrowseableDatabaseMember() {
		};

		public BrowseableDatabaseMember(T member) {
			this();
			this.member = member;
		}

		public BrowseableDatabaseMember(T member, Boolean selected) {
			this(member);
			this.selected = selected;
		}

		public BrowseableDatabaseMember(T member, Boolean selected, Boolean loaded) {
			this(member, selected);
			this.loaded = loaded;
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

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
	}

	/**
	 * Instance wrapper whose getters pass through to the wrapped instance, so the data binder can
	 * read them as bean properties.
	 */
	public static class BrowseableDatabaseInstance extends BrowseableDatabaseMember<DatabaseInstance> {
		public BrowseableDatabaseInstance() {
			super();
		}

		public BrowseableDatabaseInstance(DatabaseInstance databaseInstance) {
			super(databaseInstance);
		}

		public BrowseableDatabaseInstance(DatabaseInstance databaseInstance, Boolean selected) {
			super(databaseInstance, selected);
		}

		public BrowseableDatabaseInstance(DatabaseInstance databaseInstance, Boolean selected, Boolean loaded) {
			super(databaseInstance, selected, loaded);
		}

		public DatabaseInstance getDatabaseInstance() {
			return member;
		}

		/**
		 * The connection details belong to MySQL instances; for other instances they are null.
		 */
		private MySQLDatabaseInstance mySQLInstance() {
			// Each connection getter below calls this and returns null when the wrapped instance
			// is not a MySQL instance.
			return member instanceof MySQLDatabaseInstance ? (MySQLDatabaseInstance) member : null;
		}

		public Map<String, String> getConfiguration() {
			return member.getConfiguration();
		}

		public String getDatabaseVersion() {
			return member.getDatabaseVersion();
		}

		public String getHostname() {
			return mySQLInstance() != null ? mySQLInstance().getHostname() : null;
		}

		public String getPassword() {
			return mySQLInstance() != null ? mySQLInstance().getPassword() : null;
		}

		public Integer getPortNumber() {
			return mySQLInstance() != null ? mySQLInstance().getPortNumber() : null;
		}

		public String getUsername() {
			return mySQLInstance() != null ? mySQLInstance().getUsername() : null;
		}
	}

	public static class BrowseableDatabase extends BrowseableDatabaseMember<Database> {
		public BrowseableDatabase(Database database) {
			super(database);
		}

		public BrowseableDatabase(Database database, Boolean selected) {
			super(database, selected);
		}

		public BrowseableDatabase(Database database, Boolean selected, Boolean loaded) {
			super(database, selected, loaded);
		}

		public Database getDatabase() {
			return member;
		}

		public DatabaseInstance getDatabaseInstance() {
			return member.getDatabaseInstance();
		}

		public String getName() {
			return member.getName();
		}

		/**
		 * Two wrappers are equal only when their classes match exactly and they wrap equal
		 * Database objects; the selected and loaded flags are ignored.
		 */
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (obj == this)
				return true;
			if (obj.getClass() != getClass())
				return false;
			BrowseableDatabase rhs = (BrowseableDatabase) obj;
			return new EqualsBuilder().append(this.member, rhs.member).isEquals();
		}

		public int hashCode() {
			// Uses the same single field as equals, so the two stay consistent in hash-based sets.
			return new HashCodeBuilder(17, 37).append(this.member).toHashCode();
		}
	}

	public static class BrowseableDatabaseTable extends BrowseableDatabaseMember<DatabaseTable> {
		public BrowseableDatabaseTable(DatabaseTable table) {
			super(table);
		}

		public BrowseableDatabaseTable(DatabaseTable table, Boolean selected) {
			super(table, selected);
		}

		public BrowseableDatabaseTable(DatabaseTable table, Boolean selected, Boolean loaded) {
			super(table, selected, loaded);
		}

		public DatabaseTable getDatabaseTable() {
			return member;
		}

		public Database getDatabase() {
			return member.getDatabase();
		}

		public String getName() {
			return member.getName();
		}

		public String getSchema() {
			return member.getSchema();
		}

		public Map<String, String> getStats() {
			return member.getStats();
		}

		public Collection<DatabaseTableConstraint> getConstraints() {
			return member.getConstraints();
		}

		public Collection<DatabaseTableIndex> getIndexes() {
			return member.getIndexes();
		}

		public Collection<DatabaseTableTrigger> getTriggers() {
			return member.getTriggers();
		}

		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (obj == this)
				return true;
			if (obj.getClass() != getClass())
				return false;
			BrowseableDatabaseTable rhs = (BrowseableDatabaseTable) obj;
			// Tables count as the same when they share database and name, even if the two wrappers
			// hold different DatabaseTable objects; the schema is not compared.
			return new EqualsBuilder().append(this.getDatabase(), rhs.getDatabase()).append(this.getName(), rhs.getName()).isEquals();
		}

		public int hashCode() {
			// Hashes the same two fields that equals compares.
			return new HashCodeBuilder(17, 37).append(this.getDatabase()).append(this.getName()).toHashCode();
		}
	}

	public static class BrowseableDatabaseView extends BrowseableDatabaseMember<DatabaseView> {
		public BrowseableDatabaseView(DatabaseView view) {
			super(view);
		}

		public BrowseableDatabaseView(DatabaseView view, Boolean selected) {
			super(view, selected);
		}

		public BrowseableDatabaseView(DatabaseView view, Boolean selected, Boolean loaded) {
			super(view, selected, loaded);
		}

		public DatabaseView getDatabaseView() {
			return member;
		}

		public Database getDatabase() {
			return member.getDatabase();
		}

		public String getName() {
			return member.getName();
		}

		public String getSchema() {
			return member.getSchema();
		}

		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (obj == this)
				return true;
			if (obj.getClass() != getClass())
				return false;
			BrowseableDatabaseView rhs = (BrowseableDatabaseView) obj;
			// Views are identified by database plus name, in the same way as tables.
			return new EqualsBuilder().append(this.getDatabase(), rhs.getDatabase()).append(this.getName(), rhs.getName()).isEquals();
		}

		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(this.getDatabase()).append(this.getName()).toHashCode();
		}
	}

	public static class BrowseableDatabaseStoredProcedure extends BrowseableDatabaseMember<DatabaseStoredProcedure> {
		public BrowseableDatabaseStoredProcedure(DatabaseStoredProcedure procedure) {
			super(procedure);
		}

		public BrowseableDatabaseStoredProcedure(DatabaseStoredProcedure procedure, Boolean selected) {
			super(procedure, selected);
		}

		public BrowseableDatabaseStoredProcedure(DatabaseStoredProcedure procedure, Boolean selected, Boolean loaded) {
			super(procedure, selected, loaded);
		}

		public DatabaseStoredProcedure getDatabaseStoredProcedure() {
			return member;
		}

		public Database getDatabase() {
			return member.getDatabase();
		}

		public String getName() {
			return member.getName();
		}

		public String getProcedure() {
			return member.getProcedure();
		}

		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			if (obj == this)
				return true;
			if (obj.getClass() != getClass())
				return false;
			BrowseableDatabaseStoredProcedure rhs = (BrowseableDatabaseStoredProcedure) obj;
			// Procedures are identified by database plus name; the procedure text is not compared.
			return new EqualsBuilder().append(this.getDatabase(), rhs.getDatabase()).append(this.getName(), rhs.getName()).isEquals();
		}

		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(this.getDatabase()).append(this.getName()).toHashCode();
		}
	}

	/**
	 * Simple key/value row bean; onDoLoadConfiguration builds one per configuration entry as the
	 * model of the configuration grid.
	 */
	public static class KeyValueString {
		protected String key;
		protected String value;

		private KeyValueString() {
		}

		public KeyValueString(String key, String value) {
			this();
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Carries the disk safe, recovery point ID and database that identify a database inside one
	 * recovery point.
	 */
	public static class DatabaseRecoveryPointInfo {
		protected DiskSafePointer diskSafePointer;
		protected Long			  recoveryPointID;
		protected Database		  database;

		public DatabaseRecoveryPointInfo(DiskSafePointer diskSafePointer, Long recoveryPointID, Database database) {
			this.diskSafePointer = diskSafePointer;
			this.recoveryPointID = recoveryPointID;
			this.database = database;
		}

		public DatabaseRecoveryPointInfo(RecoveryPointInfo rpi, Database db) {
			// Looks up the disk safe pointer from the ID held in the recovery point info, then
			// delegates to the three-argument constructor.
			this(EntityManagerFacade.findPOJO(DiskSafePointer.class, rpi.getDiskSafePointerID()), rpi.getId(), db);
		}

		/**
		 * The data directory of the database's instance, null when it is not known.
		 */
		public String getDataDir() {
			// Guards against both a null database and a database with no instance, so the method
			// returns null rather than throwing.
			DatabaseInstance instance = database != null ? database.getDatabaseInstance() : null;
			return instance != null ? instance.getDataDirectory() : null;
		}

		public Database getDatabase() {
			return database;
		}

		public void setDatabase(Database database) {
			this.database = database;
		}

		public DiskSafePointer getDiskSafePointer() {
			return diskSafePointer;
		}

		public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
			this.diskSafePointer = diskSafePointer;
		}

		public Long getRecoveryPointId() {
			return recoveryPointID;
		}

		public void setRecoveryPointID(Long recoveryPointID) {
			this.recoveryPointID = recoveryPointID;
		}
	}

	// ~ Instance fields -----------------------------------------------------------------------------------------------------------------
	// UI Component
	protected ListModelList							  instancesListModel	 = new BindingListModelList(new ArrayList(), false);
	/**
	 * Created in afterCompose; setRecoveryPointInfo, updateSelectedInstance and
	 * setControlPanelUserInfo all use it, so afterCompose must run before them.
	 */
	protected AnnotateDataBinder					  binder;
	protected Combobox								  instancesCombobox;
	/**
	 * The instance picked in the combobox; it is transient, so it is not serialized with the
	 * window and stays null until a selection is made.
	 */
	protected transient BrowseableDatabaseInstance    currentInstance;
	protected Checkbox								  databasesCheckbox;
	protected DatabasesGrid							  databasesGrid;
	protected Grid									  configurationGrid;
	protected Detail								  databasesDetail;
	protected Detail								  configurationDetail;
	protected Button								  restoreDatabasesButton;

	// ~ Methods -------------------------------------------------------------------------------------------------------------------------

	public void afterCompose() {
		super.afterCompose();
		// Annotation bindings in the page are resolved against this window.
		binder = new AnnotateDataBinder(this);
	}

	public ListModelList getInstancesModel() {
		return instancesListModel;
	}

	public BrowseableDatabaseInstance getCurrentInstance() {
		return this.currentInstance;
	}

	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		// The parent keeps the recovery point in _recoveryPointInfo, which the load and restore
		// handlers read later.
		super.setRecoveryPointInfo(recoveryPointInfo);
		{
			List<BrowseableDatabaseInstance> instances = new ArrayList();
			DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, recoveryPointInfo.getDiskSafePointerID());
			List<DatabaseInstance> mdInstances;
			try {

				// Only MySQL instances are requested here.
				mdInstances = DiskSafeFacade.make().getMySQLDatabaseInstances(dsp, recoveryPointInfo.getId());
			} catch (DiskSafeException ex) {
				showErrorBox(ex, "Messages.UI.could-not-load-database-instance-details");
				// Returns before the model or the bindings are touched, so the combobox keeps
				// whatever it showed before the failure.
				return;
			}

			for (DatabaseInstance dbInstance : mdInstances) {
				instances.add(new BrowseableDatabaseInstance(dbInstance));
			}
			// Clears first, so that loading a second recovery point replaces the list instead of
			// adding to it.
			instancesListModel.clear();
			instancesListModel.addAll(instances);
		}
		// Refreshes the bound components, including the combobox, from the new model.
		binder.loadAll();
	}

	private void updateSelectedInstance() {
		// Expects a selected item; both callers have a selection when they reach this point.
		this.currentInstance = (BrowseableDatabaseInstance) instancesCombobox.getSelectedItem().getValue();
		// Dropping the configuration model makes onDoLoadDatabases and onOpen$configurationDetail
		// treat the configuration as not yet loaded, so it is fetched again for the new instance.
		configurationGrid.setModel((ListModel) null);
		binder.loadAll();

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-database-details"));
		// Echoing the event sends the busy message to the browser first; the slow database load
		// then runs in a later request handled by onDoLoadDatabases.
		Events.echoEvent("onDoLoadDatabases", this, databasesDetail.getUuid());
	}

	public void onSelect$instancesCombobox(Event event) {
		updateSelectedInstance();
	}

	public void onInitRenderLater$instancesCombobox(Event event) {
		// Auto-selects only when nothing is selected and there is exactly one instance; for
		// example, two instances leave the choice to the user.
		if (instancesCombobox.getSelectedItem() == null && (instancesCombobox.getItemCount() == 1)) {
			instancesCombobox.setSelectedIndex(0);
			updateSelectedInstance();
		}
	}

	public void onOpen$configurationDetail(Event event) {
		// The first child of the configuration detail is taken to be the configuration grid; a
		// null model means the configuration was never loaded or was cleared when the instance
		// changed.
		Grid databasesGrid = (Grid) this.configurationDetail.getFirstChild();
		if (databasesGrid.getModel() == null) {
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-instance-details"));
			// Same show-busy-then-echo pattern, so the spinner appears before
			// onDoLoadConfiguration does the work.
			Events.echoEvent("onDoLoadConfiguration", this, null);
		}
	}

	public void onDoLoadConfiguration(Event event) {
		List<KeyValueString> config = new ArrayList();

		// Needs currentInstance to be set, which every path that leads here arranges through
		// updateSelectedInstance.
		Map<String, String> configMap = this.currentInstance.getConfiguration();
		List<String> keys = new ArrayList(configMap.keySet());
		// Sorting gives a stable alphabetical order whatever the map's own iteration order; for
		// example keys "port" and "datadir" display as "datadir", then "port".
		Collections.sort(keys);

		for (String key : keys) {
			config.add(new KeyValueString(key, configMap.get(key)));
		}

		this.configurationGrid.setModel(new BindingListModelList(config, false));
		// Ends the busy state started by whichever handler echoed this event.
		Clients.clearBusy();

	}

	public void onOpen$databasesDetail(Event event) {
		// Reloads the grid each time the detail is opened, using the same echo pattern as instance
		// selection.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-database-details"));
		Events.echoEvent("onDoLoadDatabases", this, null);
	}

	public void onDoLoadDatabases(Event event) {
		if (this.databasesGrid != null) {
			// Detaching the old grid keeps exactly one DatabasesGrid under the detail; without it,
			// each reload would stack another grid.
			this.databasesGrid.detach();
			this.databasesGrid = null;
		}
		// Builds a fresh grid from the zul page and places it inside databasesDetail.
		this.databasesGrid = (DatabasesGrid) (Executions.createComponents(DATABASES_GRID_URL, this.databasesDetail, null));
		this.databasesGrid.setRecoveryPointInfo(_recoveryPointInfo);
		// The grid needs both the recovery point and the instance to list that instance's
		// databases.
		this.databasesGrid.setDatabaseInstance(currentInstance.getDatabaseInstance());
		// A fresh grid starts with the state of the master checkbox, so "all selected" survives an
		// instance change or a reload.
		this.databasesGrid.setParentSelected(this.databasesCheckbox.isChecked());

		// Chains the configuration load when that detail is open but its model was cleared; the
		// busy state then stays up until onDoLoadConfiguration clears it.
		if (this.configurationDetail.isOpen() && this.configurationGrid.getModel() == null) {
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-instance-details"));
			Events.echoEvent("onDoLoadConfiguration", this, null);
		} else {
			Clients.clearBusy();
		}
	}

	public void onCheck$databasesCheckbox(Event event) {

		// Events arriving through a forward carry the real checkbox in their origin event, so the
		// event is unwrapped before reading its target.
		if (event instanceof ForwardEvent)
			event = ((ForwardEvent) event).getOrigin();

		Checkbox checkbox = (Checkbox) event.getTarget();

		// The grid may not exist yet if no instance has been loaded; then only the button state is
		// updated.
		if (this.databasesGrid != null)
			this.databasesGrid.setParentSelected(checkbox.isChecked());

		// Passes the inverse of the checkbox; see setButtonStates for how this flag is combined
		// with the current selection.
		setButtonStates(!checkbox.isChecked());
	}

	public void onDatabaseChecked(Event event) {
		// Chained event from grid, so we must unwrap
		// the event...
		if (event instanceof ForwardEvent)
			event = ((ForwardEvent) event).getOrigin();
		// The event data is true when a database was checked and false when one was unchecked.
		if ((Boolean) event.getData()) {
			Set<Database> selectedDatabases = this.databasesGrid.getSelectedDatabases();
			DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, _recoveryPointInfo.getDiskSafePointerID());
			try {
				// Counts every database the recovery point holds for the current instance, so it
				// can be compared with how many are selected in the grid.
				Integer databaseCount = DiskSafeFacade.make().getDatabaseIDs(dsp, _recoveryPointInfo.getId(), this.currentInstance.getDatabaseInstance()).size();
				// When every database is selected by hand, the master checkbox and the grid's
				// parent flag switch on; for example, with 3 databases and 3 checked, the state
				// becomes "all".
				if ((databaseCount.intValue() == selectedDatabases.size())) {
					this.databasesGrid.setParentSelected(true);
					this.databasesCheckbox.setChecked(true);
				}
			}
			catch (DiskSafeException e) {
				// On failure the master checkbox is left as it was, and the button state below is
				// still updated.
				showErrorBox("Messages.UI.could-not-load-database-details");
			}
		} else {
			// Unchecking any single database means "all" no longer holds.
			this.databasesCheckbox.setChecked(false);
		}
		setButtonStates(!this.databasesCheckbox.isChecked());
	}

	public void onClick$restoreDatabasesButton(Event event) {
		Controller.DatabaseRestoreInfo dri = new Controller.DatabaseRestoreInfo();
		dri.setDatabaseInstance(this.currentInstance.getDatabaseInstance());
		dri.setRecoveryPointInfo(_recoveryPointInfo);

		Set<DatabaseRestoreSpec.DatabaseChildSpec> databases = new HashSet();

		// With the master checkbox on, only the flag is set and the database set stays empty;
		// otherwise the set holds one spec per selected database name.
		if (this.databasesCheckbox.isChecked()) {
			dri.setRestoreAllDatabases(true);
		} else {
			dri.setRestoreAllDatabases(false);
			for (DatabaseRestoreSpec.DatabaseChildSpec dcs : getRestoreChildrenFromModels())
				databases.add(dcs);
		}
		dri.setDatabases(databases);
		// Hands the gathered restore details on as the data of the posted event.
		Events.postEvent(new Event("onRestoreDatabasesSetup", null, dri));
	}

	public void onDatabaseChildChecked(Event event) {
		// Passes true, so the button state depends on whether anything is selected.
		setButtonStates(true);
	}

	public void onDatabaseChildUnchecked(Event event) {
		BrowseableDatabase db = (BrowseableDatabase) event.getData();
		// Walks the grid rows looking for the wrapper equal to the unchecked one, comparing by the
		// wrapped Database.
		List<Row> databaseRows = this.databasesGrid.getRows().getChildren();
		for (Row databaseRow : databaseRows) {
			BrowseableDatabase bDatabase = (BrowseableDatabase) databaseRow.getValue();
			if (bDatabase.equals(db)) {
				// Clears the flag on the wrapper carried by the event, then stops at the first
				// match.
				db.setSelected(false);
				break;
			}
		}
		// Passing false always leaves the button enabled when the user may restore.
		setButtonStates(false);
	}

	protected Set<DatabaseRestoreSpec.DatabaseChildSpec> getRestoreChildrenFromModels() {
		Set<DatabaseRestoreSpec.DatabaseChildSpec> databases = new HashSet();
		for (Database db : this.databasesGrid.getSelectedDatabases()) {
			// Only database names go into the specs, so the HashSet collapses selections that
			// share a name.
			databases.add(new DatabaseRestoreSpec.DatabaseChildSpec(db.getName()));
		}
		return databases;
	}

	protected boolean anyChildSelected() {
		// A checked master checkbox always yields true, whatever the grid holds.
		if (this.databasesCheckbox.isChecked())
			return true;

		// Otherwise the result is true exactly when no database is selected in the grid.
		return getRestoreChildrenFromModels().isEmpty();
	}

	protected void setButtonStates(boolean checked) {
		// Without the RESTORE permission the button stays disabled, whatever the selection.
		if (canRestore()) {
			// Trace: with the master checkbox off, no database selected and checked true, disable
			// is true. With two databases selected it is false, so the button is enabled.
			boolean disable = anyChildSelected();
			// A false argument overrides the selection check; for example,
			// onCheck$databasesCheckbox with the master checkbox on passes false and enables the
			// button.
			if (!checked)
				disable = false;
			this.restoreDatabasesButton.setDisabled(disable);
		} else {
			this.restoreDatabasesButton.setDisabled(true);
		}
	}

	public boolean canRestore() {
		// Reloads the current user by ID from the session, so the permission check runs against
		// the stored user record.
		User user = UserFacade.make().getUserById(SessionUtil.getCurrentUser().getId());
		DiskSafePointer dsp = EntityManagerFacade.findPOJO(DiskSafePointer.class, getRecoveryPointInfo().getDiskSafePointerID());
		// A missing disk safe pointer or a pointer with no agent means no restore permission.
		if ((dsp != null) && (dsp.getAgent() != null)) {
			{
				return UserFacade.make().userHasAgentPermission(user, dsp.getAgent(), GrantedAgentPermission.RESTORE);
			}
		}
		return false;
	}

    public void setControlPanelUserInfo(ListWindow.ControlPanelUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;

        // Exposes the info to the page's bindings under the name "cpUserInfo"; binder must already
        // exist, so afterCompose has to run first.
        binder.bindBean("cpUserInfo", cpUserInfo);

        // Reloads only the restore button, so any of its bindings that read cpUserInfo pick up the
        // new value.
        binder.loadComponent(restoreDatabasesButton);
    }

    protected ListWindow.ControlPanelUserInfo cpUserInfo;
}
