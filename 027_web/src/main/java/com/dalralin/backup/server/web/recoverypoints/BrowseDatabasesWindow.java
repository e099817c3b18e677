/*
 * Lets a user browse the database instances stored in one recovery point and start restoring their
 * databases, as a ZK window. setRecoveryPointInfo fills the instance combobox model from disk safe
 * metadata, narrowed by a Virtuozzo container ID when control panel user info is set. Picking an
 * instance discards the lazily built databases and configuration grids. Opening either detail
 * shows a busy message and echoes an event, so the slow load runs in a later request. Check events
 * recompute the restore button, which opens a restore dialog or, for some control panel users,
 * schedules the restore directly. binder exists only after afterCompose, so
 * setControlPanelUserInfo and setRecoveryPointInfo must run after it.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.GlobalUtil;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.task.DatabaseRestoreSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.controlpanel.ListWindow;
import com.dalralin.backup.server.web.recoverypoints.dbbrowser.DatabasesGrid;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.worker.AgentCPanelDatabaseLister;
import com.dalralin.backup.server.worker.AgentDirectAdminDatabaseLister;
import com.dalralin.backup.server.worker.AgentPleskDatabaseLister;
import com.dalralin.backup.server.worker.CPanelDatabasePrefixFilterPolicy;
import com.dalralin.backup.server.worker.ControlPanelDatabaseResultFilterPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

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

public class BrowseDatabasesWindow extends SelectedRecoveryPointWindow {
    static final long serialVersionUID = 1L;

    /**
     * Used for the warnings logged when a control panel agent cannot be reached. It is keyed on
     * the nested BrowseableDatabase class rather than on the window.
     */
    protected final static Logger logger = LoggerFactory.getLogger(BrowseableDatabase.class);

    /**
     * ZUL page built under databasesDetail on every databases load. Its root component must be a
     * DatabasesGrid, because onDoLoadDatabases casts the result of createComponents to that type.
     */
    protected final static String DATABASES_GRID_URL = "/RecoveryPoints/DBBrowser/databases-grid.zul";

    /**
     * Base for the row beans: it holds one metadata entity plus selected and loaded flags, and
     * both flags start as false. A null Boolean passed to a constructor or setter is stored as is,
     * so readers of getSelected/getLoaded may see null.
     */
    public static abstract class BrowseableDatabaseMember<T> {
        /**
         * Leaves member null; it is reachable from the chained constructors and from the no-arg
         * BrowseableDatabaseInstance constructor, which is allowed because both classes are nested
         * in the same top-level class.
         */
        private BrowseableDatabaseMember() {
        }

        public BrowseableDatabaseMember(T member) {
            this();
            this.member = member;
        }

        public BrowseableDatabaseMember(T member, Boolean selected) {
            this(member);
            this.selected = selected;
        }

        /**
         * Each wider constructor delegates to the narrower one, so member is set first and then
         * the flags in order.
         */
        public BrowseableDatabaseMember(T member, Boolean selected, Boolean loaded) {
            this(member, selected);
            this.loaded = loaded;
        }

        public T getMember() {
            return member;
        }

        protected T member;

        protected Boolean loaded = false;

        public Boolean getLoaded() {
            return loaded;
        }

        public void setLoaded(Boolean loaded) {
            this.loaded = loaded;
        }

        protected Boolean selected = false;

        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Wraps a Database. Equality and hashing look only at the wrapped Database, so two wrappers of
     * equal databases match in a set even when their selected or loaded flags differ.
     */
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

        @Override
        public boolean equals(final Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            // Comparing getClass rather than using instanceof means a subclass wrapper is never
            // equal to a plain BrowseableDatabase.
            if (obj.getClass() != this.getClass()) {
                return false;
            }
            final BrowseableDatabase rhs = (BrowseableDatabase) obj;
            return new EqualsBuilder().append(member, rhs.member).isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                .append(member).toHashCode();
        }
    }

    /**
     * Wraps a DatabaseInstance. When the instance type is MYSQL it also keeps a typed reference,
     * which the hostname, password, port and username getters read; for every other type those
     * getters return null. This class does not override equals, so two wrappers compare by
     * identity.
     */
    public static class BrowseableDatabaseInstance extends BrowseableDatabaseMember<DatabaseInstance> {
        MySQLDatabaseInstance mySQLInstance = null;

        /**
         * Leaves member null, so initMySQLInstance skips the cast. getConfiguration,
         * getDatabaseInstanceType and getDatabaseVersion dereference member directly and would
         * throw on such an object.
         */
        public BrowseableDatabaseInstance() {
            super();

            initMySQLInstance();
        }

        public BrowseableDatabaseInstance(DatabaseInstance databaseInstance) {
            super(databaseInstance);
            initMySQLInstance();
        }

        public BrowseableDatabaseInstance(DatabaseInstance databaseInstance, Boolean selected) {
            super(databaseInstance, selected);
            initMySQLInstance();
        }

        public BrowseableDatabaseInstance(DatabaseInstance databaseInstance, Boolean selected, Boolean loaded) {
            super(databaseInstance, selected, loaded);
            initMySQLInstance();
        }

        /**
         * The cast assumes every instance reporting the MYSQL type is a MySQLDatabaseInstance. A
         * mismatch throws ClassCastException while the wrapper is being constructed.
         */
        private void initMySQLInstance() {
            if (member != null && SupportedDatabaseType.MYSQL.equals(member.getDataBaseType())) {
                mySQLInstance = (MySQLDatabaseInstance) member;
            }
        }

        public DatabaseInstance getDatabaseInstance() {
            return member;
        }

        public Map<String, String> getConfiguration() {
            return member.getConfiguration();
        }

        public SupportedDatabaseType getDatabaseInstanceType() {
            return member.getDataBaseType();
        }

        public String getDatabaseVersion() {
            return member.getDatabaseVersion();
        }

        public String getHostname() {
            return (mySQLInstance == null) ? null : mySQLInstance.getHostname();
        }

        public String getPassword() {
            return (mySQLInstance == null) ? null : mySQLInstance.getPassword();
        }

        public Integer getPortNumber() {
            return (mySQLInstance == null) ? null : mySQLInstance.getPortNumber();
        }

        public String getUsername() {
            return (mySQLInstance == null) ? null : mySQLInstance.getUsername();
        }
    }

    /**
     * Wraps a table. Equality and hash use only the owning Database and the table name, so
     * wrappers built from separately loaded copies of the same table still match.
     */
    public static class BrowseableDatabaseTable extends BrowseableDatabaseMember<DatabaseTable> {
        public BrowseableDatabaseTable(DatabaseTable databaseTable) {
            super(databaseTable);
        }

        public BrowseableDatabaseTable(DatabaseTable databaseTable, Boolean selected) {
            super(databaseTable, selected);
        }

        public BrowseableDatabaseTable(DatabaseTable databaseTable, Boolean selected, Boolean loaded) {
            super(databaseTable, selected, loaded);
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

        @Override
        public boolean equals(final Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            if (obj.getClass() != this.getClass()) {
                return false;
            }
            final BrowseableDatabaseTable rhs = (BrowseableDatabaseTable) obj;
            return new EqualsBuilder().append(this.getDatabase(), rhs.getDatabase()).append(this.getName(), rhs.getName()).isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                .append(this.getDatabase()).append(this.getName()).toHashCode();
        }
    }

    /**
     * Wraps a view, and keys equality on owning Database plus name in the same way as tables.
     */
    public static class BrowseableDatabaseView extends BrowseableDatabaseMember<DatabaseView> {
        public BrowseableDatabaseView(DatabaseView databaseView) {
            super(databaseView);
        }

        public BrowseableDatabaseView(DatabaseView databaseView, Boolean selected) {
            super(databaseView, selected);
        }

        public BrowseableDatabaseView(DatabaseView databaseView, Boolean selected, Boolean loaded) {
            super(databaseView, selected, loaded);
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

        @Override
        public boolean equals(final Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            if (obj.getClass() != this.getClass()) {
                return false;
            }
            final BrowseableDatabaseView rhs = (BrowseableDatabaseView) obj;
            return new EqualsBuilder().append(this.getDatabase(), rhs.getDatabase()).append(this.getName(), rhs.getName()).isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                .append(this.getDatabase()).append(this.getName()).toHashCode();
        }
    }

    /**
     * Wraps a stored procedure. It keys equality on owning Database plus name, so the procedure
     * text plays no part.
     */
    public static class BrowseableDatabaseStoredProcedure extends BrowseableDatabaseMember<DatabaseStoredProcedure> {
        public BrowseableDatabaseStoredProcedure(DatabaseStoredProcedure databaseStoredProcedure) {
            super(databaseStoredProcedure);
        }

        public BrowseableDatabaseStoredProcedure(DatabaseStoredProcedure databaseStoredProcedure, Boolean selected) {
            super(databaseStoredProcedure, selected);
        }

        public BrowseableDatabaseStoredProcedure(DatabaseStoredProcedure databaseStoredProcedure, Boolean selected, Boolean loaded) {
            super(databaseStoredProcedure, selected, loaded);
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

        @Override
        public boolean equals(final Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            if (obj.getClass() != this.getClass()) {
                return false;
            }
            final BrowseableDatabaseStoredProcedure rhs = (BrowseableDatabaseStoredProcedure) obj;
            return new EqualsBuilder().append(this.getDatabase(), rhs.getDatabase()).append(this.getName(), rhs.getName()).isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder(17, 37)
                .append(this.getDatabase()).append(this.getName()).toHashCode();
        }
    }

    /**
     * One row of the sorted configuration grid that onDoLoadConfiguration builds from the
     * instance's configuration map.
     */
    public static class KeyValueString {
        private KeyValueString() {
        }

        public KeyValueString(String myKey, String myValue) {
            this();
            key = myKey;
            value = myValue;
        }

        protected String key;

        protected String value;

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
     * Bundles what is needed to locate one database inside a recovery point: the disk safe
     * pointer, the recovery point ID, the database and an optional data directory.
     */
    public static class DatabaseRecoveryPointInfo {
        protected DiskSafePointer diskSafePointer;

        protected Long recoveryPointID;

        protected Database database;

        protected String dataDir;

        public DatabaseRecoveryPointInfo(DiskSafePointer diskSafePointer, Long recoveryPointID, Database database) {
            this.diskSafePointer = diskSafePointer;
            this.recoveryPointID = recoveryPointID;
            this.database = database;
        }

        /**
         * Resolves the disk safe pointer through DiskSafeFacade at construction time; dataDir
         * stays null.
         */
        public DatabaseRecoveryPointInfo(RecoveryPointInfo rpi, Database database) {
            this(DiskSafeFacade.make().getDiskSafePointerById(rpi.getDiskSafePointerID()), rpi.getId(), database);
        }

        /**
         * Same lookup as the two-argument form, then records the data directory.
         */
        public DatabaseRecoveryPointInfo(RecoveryPointInfo rpi, Database database, String dataDir) {
            this(DiskSafeFacade.make().getDiskSafePointerById(rpi.getDiskSafePointerID()), rpi.getId(), database);
            this.dataDir = dataDir;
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

        public String getDataDir() {
            return dataDir;
        }

        public void setDataDir(String dataDir) {
            this.dataDir = dataDir;
        }
    }

    /**
     * Backs the instance combobox. It is cleared and refilled in place rather than replaced, so
     * whatever is bound to getInstancesModel keeps the same model object.
     */
    protected ListModelList<BrowseableDatabaseInstance> instancesListModel = new BindingListModelList<BrowseableDatabaseInstance>(new ArrayList<BrowseableDatabaseInstance>(), false);

    /**
     * Created in afterCompose. Until then it is null, and every method that reloads bindings would
     * throw.
     */
    protected AnnotateDataBinder binder;

    protected Combobox instancesCombobox;

    /**
     * Null until an instance is first picked; updateSelectedInstance is the only writer. Several
     * handlers dereference it, so they assume a selection has been made.
     */
    protected transient BrowseableDatabaseInstance currentInstance;

    protected Checkbox databasesCheckbox;

    /**
     * Null until the databases detail is opened or the parent checkbox is checked. It is reset to
     * null on each instance change, which makes the next open rebuild it.
     */
    protected DatabasesGrid databasesGrid;

    protected Grid configurationGrid;

    protected Detail databasesDetail;

    protected Row configurationRow;

    protected Detail configurationDetail;

    /**
     * Recomputed on each instance change and exposed to the page through getIsSQLServer.
     */
    protected boolean isSQLServer = false;

    /**
     * Null for ordinary users. When set, it narrows the instance list by Virtuozzo container and
     * filters the databases by panel type. It also keeps restore-all off and routes restores
     * through the control panel dialog or direct scheduling.
     */
    protected ListWindow.ControlPanelUserInfo cpUserInfo;

    protected Button restoreDatabasesButton;

    /**
     * The binder is created only here, after the superclass finishes composing, so any caller of
     * binder depends on this having run.
     */
    @Override
    public void afterCompose() {
        super.afterCompose();

        binder = new AnnotateDataBinder(this);
    }

    public ListModelList<BrowseableDatabaseInstance> getInstancesModel() {
        return instancesListModel;
    }

    public BrowseableDatabaseInstance getCurrentInstance() {
        return currentInstance;
    }

    public boolean getIsSQLServer() {
        return isSQLServer;
    }

    /**
     * Rebuilds the instance list for the given recovery point. On a DiskSafeException it shows an
     * error and returns before touching the model, so the previous list stays on screen.
     */
    @Override
    public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
        super.setRecoveryPointInfo(recoveryPointInfo);

        final List<BrowseableDatabaseInstance> instances = new ArrayList<BrowseableDatabaseInstance>();

        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(recoveryPointInfo.getDiskSafePointerID());

        String virtuozzoIdFilter = null;

        // Picks the container filter. For a VIRTUOZZO panel the panel username is used as the
        // container ID; for any other panel type the panel's own container ID is used, which may
        // be null. With no control panel info the filter stays null.
        if (cpUserInfo != null && cpUserInfo.getControlPanelInstance() != null) {
            ControlPanelInstance.ControlPanelInstanceType cpInstType = cpUserInfo.getControlPanelInstance().getType();

            if (cpInstType == ControlPanelInstance.ControlPanelInstanceType.VIRTUOZZO) {
                virtuozzoIdFilter = cpUserInfo.getUsername();
            } else {
                virtuozzoIdFilter = cpUserInfo.getControlPanelInstance().getVirtuozzoContainerID();
            }
        }

        List<DatabaseInstance> mdInstances;
        try {
            mdInstances = DiskSafeFacade.make()
                    .getDatabaseInstances(
                            dsp,
                            recoveryPointInfo.getId(),
                            true,
                            true,
                            virtuozzoIdFilter
                    );
        } catch (DiskSafeException ex) {
            WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-database-instance-details");
            return;
        }

        for (final DatabaseInstance dbInstance : mdInstances) {
            instances.add(new BrowseableDatabaseInstance(dbInstance));
        }

        // Clearing and adding, rather than assigning a new model, keeps existing bindings attached
        // to instancesListModel.
        instancesListModel.clear();
        instancesListModel.addAll(instances);

        // Pushes the refreshed model to every annotated component of this window.
        binder.loadAll();
    }

    /**
     * Switches the window to the instance chosen in the combobox and tears down the state built
     * for the previous one. It does nothing when nothing is selected or the same wrapper is chosen
     * again.
     */
    private void updateSelectedInstance() {

        BrowseableDatabaseInstance newInstance = null;

        if (instancesCombobox.getSelectedItem() != null) {
            newInstance = instancesCombobox.getSelectedItem().getValue();
        }

        // Because BrowseableDatabaseInstance compares by identity, re-selecting the same wrapper
        // returns here. After setRecoveryPointInfo rebuilds the wrappers, any selection counts as
        // a change.
        if (newInstance == null || newInstance.equals(currentInstance)) {
            return;
        }

        currentInstance = newInstance;

        // Checks for null before equals, so an instance with no reported type is treated as not
        // SQL Server.
        isSQLServer = ((currentInstance.getDatabaseInstanceType() != null) && (currentInstance.getDatabaseInstanceType().equals(SupportedDatabaseType.SQLSERVER)));

        // The configuration row is hidden for SQL Server instances and for every control panel
        // user; this method only ever hides it.
        if (isSQLServer || (cpUserInfo != null)) {
            configurationRow.setVisible(false);
        }

        // Detaching the old grid and nulling the field makes onOpen$databasesDetail rebuild it for
        // the new instance. The detail is closed so stale rows are not shown.
        if (databasesGrid != null) {
            databasesGrid.detach();

            databasesGrid = null;
            databasesDetail.setOpen(false);
        }

        // A null model is the signal onOpen$configurationDetail uses to reload, so clearing it
        // forces the configuration of the new instance to load on the next open.
        if (configurationGrid != null) {
            configurationGrid.setModel((ListModel<?>) null);
            configurationDetail.setOpen(false);
        }

        binder.loadAll();
    }

    /**
     * Wired by name to instancesCombobox's onSelect event.
     */
    public void onSelect$instancesCombobox(Event event) {
        updateSelectedInstance();
    }

    // NOTE! We do initRenderLater for instancesCombobox so we can
    // update the grids associated w/ the instance. This will sort of
    // do it 'onLoaded'
    public void onInitRenderLater$instancesCombobox(Event event) {
        // Picks the only instance automatically when there is exactly one and nothing is selected
        // yet. With zero or several instances the user must choose.
        if (instancesCombobox.getSelectedItem() == null && instancesCombobox.getItemCount() == 1) {
            instancesCombobox.setSelectedIndex(0);

            updateSelectedInstance();
        }
    }

    /**
     * Starts loading the configuration only when the grid inside the detail has no model yet. The
     * local variable holds the detail's first child, which must be a Grid. The busy message is
     * sent first, and the echoed event runs the load in a later request, so the message is visible
     * while it works.
     */
    public void onOpen$configurationDetail(Event event) {
        Grid databasesGrid = (Grid) configurationDetail.getFirstChild();

        if (databasesGrid.getModel() == null) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-instance-details"));

            Events.echoEvent("onDoLoadConfiguration", this, null);
        }
    }

    /**
     * Builds one row per configuration entry with keys sorted alphabetically; for example, keys
     * port and datadir become rows datadir then port. It needs currentInstance to be set, and it
     * clears the busy message shown by whichever handler echoed this event.
     */
    public void onDoLoadConfiguration(Event event) {
        final List<KeyValueString> config = new ArrayList<KeyValueString>();

        final Map<String, String> configMap = currentInstance.getConfiguration();

        final List<String> keys = new ArrayList<String>(configMap.keySet());
        Collections.sort(keys);

        for (final String key : keys) {
            config.add(new KeyValueString(key, configMap.get(key)));
        }

        configurationGrid.setModel(new BindingListModelList<KeyValueString>(config, false));

        Clients.clearBusy();
    }

    public void onOpen$databasesDetail(Event event) {
        if (databasesGrid == null) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-database-details"));

            Events.echoEvent("onDoLoadDatabases", this, null);
        }
    }

    /**
     * Creates a fresh databases grid under databasesDetail and configures it. Any earlier grid is
     * detached first, so the detail never holds two grids.
     */
    public void onDoLoadDatabases(Event event) {
        Clients.clearBusy();

        if (databasesGrid != null) {
            databasesGrid.detach();
            databasesGrid = null;
        }

        databasesGrid = (DatabasesGrid) Executions.createComponents(DATABASES_GRID_URL, databasesDetail, null);

        // The three panel types are mutually exclusive because each check compares one enum value,
        // so at most one filter branch runs. The cPanel branch always installs a filter; Plesk and
        // DirectAdmin can fail.
        if (isCpanelUser(cpUserInfo)) {
            setCpanelDatabaseFilterPolicy(cpUserInfo);
        }

        if (isPleskUser(cpUserInfo)) {
            if (!canSetPleskDatabaseFilterPolicy(cpUserInfo)) {
                // The check method has already shown an error box. Detaching removes this whole
                // window and leaves the new grid without recovery point or instance.
                detach();
                // Sorry! UI Shows pop up when it fails
                return;
            }
        }

        if (isDirectAdminUser(cpUserInfo)) {
            if (!canSetDirectAdminDatabaseFilterPolicy(cpUserInfo)) {
                detach();
                // Sorry! UI Shows pop up when it fails
                return;
            }
        }

        // These setters run only after a filter policy, if any, is installed on the grid.
        databasesGrid.setControlPanelUserInfo(cpUserInfo);
        databasesGrid.setRecoveryPointInfo(_recoveryPointInfo);
        databasesGrid.setDatabaseInstance(currentInstance.getDatabaseInstance());
        databasesGrid.setParentSelected(databasesCheckbox.isChecked());

        // The data is TRUE only when onCheck$databasesCheckbox triggered the load; the open-detail
        // path passes null, so button states are left alone there.
        if (event.getData() != null && event.getData() instanceof Boolean) {
            if (Boolean.TRUE.equals(event.getData())) {
                // User has clicked 'databasesCheckbox' to cause this doLoad
                // we should update the database button(s)
                setButtonStates();
            }
        }

        // Chains a configuration load when that detail is already open but its model was cleared
        // by an instance change.
        if (configurationDetail.isOpen() && configurationGrid.getModel() == null) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-instance-details"));

            Events.echoEvent("onDoLoadConfiguration", this, null);
        }
    }

    /**
     * These three checks are null-safe on both cpUserInfo and its panel instance, so they return
     * false for ordinary users.
     */
    public boolean isPleskUser(ListWindow.ControlPanelUserInfo cpUserInfo) {

        return (cpUserInfo != null
                && cpUserInfo.getControlPanelInstance() != null
                && cpUserInfo.getControlPanelInstance().getType() == ControlPanelInstance.ControlPanelInstanceType.PLESK);
    }

    public boolean isDirectAdminUser(ListWindow.ControlPanelUserInfo cpUserInfo) {
        return (cpUserInfo != null
                && cpUserInfo.getControlPanelInstance() != null
                && ControlPanelInstance.ControlPanelInstanceType.DIRECTADMIN
                .equals(cpUserInfo.getControlPanelInstance().getType()));
    }

    public boolean isCpanelUser(ListWindow.ControlPanelUserInfo cpUserInfo) {
        return (cpUserInfo != null
                && cpUserInfo.getControlPanelInstance() != null
                && cpUserInfo.getControlPanelInstance().getType() == ControlPanelInstance.ControlPanelInstanceType.CPANEL);
    }

    /**
     * Delegates to GlobalUtil with fixed thresholds. The Plesk and DirectAdmin paths refuse to
     * continue when this is true, while the cPanel path never calls it.
     */
    public boolean isOlderAgentVersion(final String agentVersion) {
        return GlobalUtil.isOlderAgentVersion(agentVersion, 6, 14);
    }

    /**
     * Asks the agent for the Plesk user's databases and installs a filter built from that list on
     * databasesGrid, which must already exist. Every failure shows an error box and returns false:
     * an outdated agent, an unsuccessful listing with the agent's error message, or an
     * AgentException that is also logged.
     */
    public boolean canSetPleskDatabaseFilterPolicy(ListWindow.ControlPanelUserInfo cpUserInfo) {
        AgentPleskDatabaseLister pleskDatabaseLister = null;

        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(getRecoveryPointInfo().getDiskSafePointerID());
        Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(dsp);
        if (isOlderAgentVersion(agent.getLastKnownAgentVersion())) {
            WebUtil.showErrorBox("Errors.UI.agent-not-updated");
            return false;
        }
        try {
            pleskDatabaseLister = AgentFacade.make().listPleskDatabaseByUser(agent, cpUserInfo.getUsername(), cpUserInfo.getControlPanelInstance()
                    .getVirtuozzoContainerID());
            if (pleskDatabaseLister.isSuccessFlag()) {
                //Connection with PleskBackup agent was successful.
                ControlPanelDatabaseResultFilterPolicy filterPolicy = new ControlPanelDatabaseResultFilterPolicy(pleskDatabaseLister.getDatabaseList());
                databasesGrid.setCPanelDatabaseFilterPolicy(filterPolicy);
                return true;
            } else {
                WebUtil.showErrorBox("Errors.UI.could-not-connect-to-the-agent", pleskDatabaseLister.getErrorMessage());
                return false;
            }
        } catch (AgentException e) {
            WebUtil.showErrorBox("Errors.UI.could-not-connect-to-plesk-agent");
            logger.warn("Errors.UI.could-not-connect-to-plesk-agent", e);
            return false;
        }
    }

    /**
     * Does the same as the Plesk check for DirectAdmin users, including the agent version test and
     * the three ways of returning false.
     */
    public boolean canSetDirectAdminDatabaseFilterPolicy(ListWindow.ControlPanelUserInfo cpUserInfo) {
        AgentDirectAdminDatabaseLister directAdminDatabaseLister = null;

        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(getRecoveryPointInfo().getDiskSafePointerID());
        Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(dsp);
        if (isOlderAgentVersion(agent.getLastKnownAgentVersion())) {
            WebUtil.showErrorBox("Errors.UI.agent-not-updated");
            return false;
        }
        try {
            directAdminDatabaseLister = AgentFacade.make().listDirectAdminDatabaseByUser(agent, cpUserInfo.getUsername(), cpUserInfo.getControlPanelInstance()
                    .getVirtuozzoContainerID());

            if (directAdminDatabaseLister.isSuccessFlag()) {
                // Connection with DirectAdmin agent was successful.

                ControlPanelDatabaseResultFilterPolicy filterPolicy = new ControlPanelDatabaseResultFilterPolicy(directAdminDatabaseLister.getDatabaseList());
                databasesGrid.setCPanelDatabaseFilterPolicy(filterPolicy);
                return true;
            } else {
                WebUtil.showErrorBox("Errors.UI.could-not-connect-to-the-agent", directAdminDatabaseLister
                        .getErrorMessage());
                return false;
            }
        } catch (AgentException e) {
            WebUtil.showErrorBox("Errors.UI.could-not-connect-to-direct-admin-machine");
            logger.warn("Errors.UI.could-not-connect-to-direct-admin-machine", e);
            return false;
        }
    }

    /**
     * Installs a cPanel filter on databasesGrid and never fails. If the agent lists the user's
     * databases, the filter uses that list. If the listing is unsuccessful or throws
     * AgentException, it falls back to a name-prefix filter built from the panel username and logs
     * a warning.
     */
    public void setCpanelDatabaseFilterPolicy(ListWindow.ControlPanelUserInfo cpUserInfo) {
        AgentCPanelDatabaseLister cpanelDatabaseLister = null;

        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(getRecoveryPointInfo().getDiskSafePointerID());
        Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(dsp);
        try {
            cpanelDatabaseLister = AgentFacade.make().listCpanelDatabaseByUser(
                    agent,
                    cpUserInfo.getUsername(),
                    cpUserInfo
                        .getControlPanelInstance()
                            .getVirtuozzoContainerID()
            );

            if (cpanelDatabaseLister.isSuccessFlag()) {
                ControlPanelDatabaseResultFilterPolicy filterPolicy = new ControlPanelDatabaseResultFilterPolicy(cpanelDatabaseLister.getDatabaseList());
                databasesGrid.setCPanelDatabaseFilterPolicy(filterPolicy);
            } else {
                CPanelDatabasePrefixFilterPolicy filterPolicy = new CPanelDatabasePrefixFilterPolicy(cpUserInfo.getUsername());
                databasesGrid.setCPanelDatabaseFilterPolicy(filterPolicy);
                logger.warn("Messages.Main.falling-back-to-name-prefix-filter");
            }

        } catch (AgentException e) {
            CPanelDatabasePrefixFilterPolicy filterPolicy = new CPanelDatabasePrefixFilterPolicy(cpUserInfo.getUsername());
            databasesGrid.setCPanelDatabaseFilterPolicy(filterPolicy);
            logger.warn("Messages.Main.falling-back-to-name-prefix-filter");
        }
    }

    /**
     * Unwraps a forwarded event so getTarget is the checkbox itself. If the grid has not been
     * built yet, the load is echoed with TRUE so button states are refreshed once the grid exists.
     * Otherwise the checked state is pushed to the existing grid at once.
     */
    public void onCheck$databasesCheckbox(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        final Checkbox checkbox = (Checkbox) event.getTarget();

        if (databasesGrid == null) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-database-details"));
            Events.echoEvent("onDoLoadDatabases", this, true); // NOTE! true
                                                               // means user
                                                               // clicked
                                                               // 'databasesCheckbox'
        } else {
            databasesGrid.setParentSelected(checkbox.isChecked());
            setButtonStates();
        }
    }

    /**
     * The event data must be the child's checked state as a Boolean; unboxing a null would throw.
     */
    public void onDatabaseChecked(Event event) {
        if (event instanceof ForwardEvent) {
            event = ((ForwardEvent) event).getOrigin();
        }

        // If an item is not checked, we should 'uncheck' the parent (if it has
        // an uncheckable parent)
        if (!(Boolean) event.getData()) {
            // Unchecking any child clears the parent checkbox, but checking a child never sets it.
            databasesCheckbox.setChecked(false);
        }

        setButtonStates();
    }

    /**
     * Collects the chosen instance and databases and then either opens a restore dialog or, for
     * control panel users without the innodb_force_recovery advanced option, schedules the restore
     * directly.
     */
    public void onClick$restoreDatabasesButton(Event event) {
        final Controller.DatabaseRestoreInfo dri = new Controller.DatabaseRestoreInfo();

        dri.setDatabaseInstance(currentInstance.getDatabaseInstance());
        dri.setRecoveryPointInfo(_recoveryPointInfo);

        List<DatabaseRestoreSpec.DatabaseChildSpec> databases;

        databases = new ArrayList<DatabaseRestoreSpec.DatabaseChildSpec>();

        // Control panel users never restore all databases, only the
        // ones they selected.
        if (databasesCheckbox.isChecked() && cpUserInfo == null) {
            dri.setRestoreAllDatabases(true);
        } else {
            dri.setRestoreAllDatabases(false);

            databases.addAll(getRestoreChildrenFromModels());
        }

        dri.setDatabases(databases);

        DatabaseRestoreWindow databaseRestoreWindow = null;

        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(dri.getRecoveryPointInfo().getDiskSafePointerID());
        Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(dsp);
        if (cpUserInfo != null) {
            // Refreshes the panel instance from the current policy, so the advanced-options check
            // below sees up-to-date settings.
            cpUserInfo = updateControlPanelUserInfo(dsp);
            Map<String, Object> arg = new HashMap<String, Object>();
            arg.put("cpUserInfo", cpUserInfo);

            if (!cpUserInfo.getControlPanelInstance().getAdvancedOptions()
                    .containsKey("innodb_force_recovery")) {
                // Hands the restore info to controlPanelUserDatabaseRestore through an echoed
                // event of the same name, so no dialog is opened.
                Events.echoEvent("controlPanelUserDatabaseRestore", this, dri);
                return;
            }

            databaseRestoreWindow = (DatabaseRestoreWindow) Executions.createComponents(
                    "/RecoveryPoints/restore-controlpanel-databases.zul", this, arg);
        } else {
            databaseRestoreWindow = (DatabaseRestoreWindow) Executions.createComponents(
                    "/RecoveryPoints/restore-databases.zul", this, null);
        }

        // Both dialog pages are cast to DatabaseRestoreWindow and receive the same agent, recovery
        // point, instance and database selection before being shown.
        databaseRestoreWindow.setAgent(agent);
        databaseRestoreWindow.setRecoveryPointInfo(dri.getRecoveryPointInfo());
        databaseRestoreWindow.setDatabaseInstance(dri.getDatabaseInstance());
        databaseRestoreWindow.setRestoreAllDatabases(dri.getRestoreAllDatabases());
        databaseRestoreWindow.setDatabases(dri.getDatabases());
        databaseRestoreWindow.doHighlighted();
    }

    /**
     * Replaces the panel instance in cpUserInfo with the policy's copy that has the same ID. If no
     * ID matches, or fetching the policy throws PolicyException after an error box, the old
     * instance is kept. It returns the same cpUserInfo object, now possibly updated.
     */
    public ListWindow.ControlPanelUserInfo updateControlPanelUserInfo(final DiskSafePointer dsp) {
        try {
            List<com.dalralin.backup.server.om.pojo.ControlPanelInstance> cpInstaneList = PolicyFacade.getInstance().fetchDataProtectionPolicy(dsp).getControlPanelInstances();
            for (com.dalralin.backup.server.om.pojo.ControlPanelInstance cpInstance : cpInstaneList) {
                if (cpInstance.getId().equals(cpUserInfo.getControlPanelInstance().getId())) {
                    cpUserInfo.setControlPanelInstance(cpInstance);
                    break;
                }
            }
        } catch (PolicyException ex) {
            WebUtil.showErrorBox(ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
        }
        return cpUserInfo;
    }

    /**
     * Schedules a database restore for a control panel user without showing a dialog. The event
     * data must be the DatabaseRestoreInfo built by onClick$restoreDatabasesButton.
     */
    public void controlPanelUserDatabaseRestore(Event event) {
        final Controller.DatabaseRestoreInfo dri = (Controller.DatabaseRestoreInfo) event.getData();

        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(dri.getRecoveryPointInfo().getDiskSafePointerID());
        // The encryption key is looked up through getParent before detach, because detaching
        // removes this window from its parent.
        EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(getParent(), dsp.getId());

        detach();

        DatabaseRestoreSpec spec = new DatabaseRestoreSpec();
        spec.setDiskSafePointer(dsp);
        spec.setDatabaseInstanceID(dri.getDatabaseInstance().getId());
        spec.setRestoreAllDatabases(dri.getRestoreAllDatabases());
        spec.setDatabases(dri.getDatabases());
        spec.setRecoveryPointID(dri.getRecoveryPointInfo().getId());

        // The container ID is copied onto the spec only when it is neither null nor empty.
        if (cpUserInfo != null
                && cpUserInfo.getControlPanelInstance() != null
                && !GlobalUtil.isNullOrEmpty(cpUserInfo
                .getControlPanelInstance().getVirtuozzoContainerID())) {

            spec.setVirtuozzoContainerID(cpUserInfo
                    .getControlPanelInstance().getVirtuozzoContainerID());
        }

        try {
            // Records the task as executed by a control panel, passing the panel instance when
            // there is one. On success the new task's detail window is shown; on TaskException an
            // error box is shown, and this window is already detached either way.
            TaskExecutionContext ctx = TaskFacade.make().scheduleDatabaseRestore(spec, encryptionKey, SessionUtil
                .buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CONTROL_PANEL,
                        cpUserInfo == null ? null : cpUserInfo.getControlPanelInstance()));

            // Show newly scheduled task
            WebUtil.displayTaskWindow(ctx, "/TaskHistory/dbrestore/detail.zul");
        } catch (TaskException ex) {
            WebUtil.showErrorBox(ex, "Messages.UI.could-not-schedule-database-restore");
        }
    }

    /**
     * Turns the grid's selected databases into restore specs keyed by database name. It returns an
     * empty set when the grid has not been built.
     */
    protected Set<DatabaseRestoreSpec.DatabaseChildSpec> getRestoreChildrenFromModels() {
        final Set<DatabaseRestoreSpec.DatabaseChildSpec> databases = new HashSet<DatabaseRestoreSpec.DatabaseChildSpec>();

        if (databasesGrid != null) {

            for (final Database db : databasesGrid.getSelectedDatabases()) {
                final DatabaseRestoreSpec.DatabaseChildSpec tmp = new DatabaseRestoreSpec.DatabaseChildSpec(db.getName());
                databases.add(tmp);
            }
        }

        return databases;
    }

    /**
     * The parent checkbox counts as a selection only when the grid exists and has selectable
     * databases. For example, parent checked but grid not yet loaded falls through to the
     * individual check, which is empty without a grid, so the result is false.
     */
    protected boolean anyChildSelected() {
        // FIRST! See if the user clicked the global checkbox
        if (databasesCheckbox.isChecked()
                && databasesGrid != null
                && databasesGrid.hasSelectableDatabases()) {
            return true;
        }

        // SECOND! See if any individual checkboxes were selected
        if (!getRestoreChildrenFromModels().isEmpty()) {
            return true;
        }

        // THIRD! Nothing is selected
        return false;
    }

    /**
     * The restore button is enabled only when canRestore holds and something is selected;
     * otherwise it is disabled.
     */
    protected void setButtonStates() {
        if (canRestore()) {
            boolean disabled = !anyChildSelected();

            restoreDatabasesButton.setDisabled(disabled);
        } else {
            restoreDatabasesButton.setDisabled(true);
        }
    }

    /**
     * Restoring requires an active task scheduler, a resolvable disk safe pointer and an agent.
     * Control panel users pass once those exist. Other users need the RESTORE permission on that
     * agent, checked against a freshly loaded copy of the session user.
     */
    public boolean canRestore() {
        // First test if schedules are enabled
        if (!TaskSchedulerWrapper.getInstance().isSchedulerActive()) {
            return false;
        }

        DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(getRecoveryPointInfo().getDiskSafePointerID());
        if (dsp == null) {
            return false;
        }
        Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(dsp);
        if (agent == null) {
            return false;
        }
        User currentUser = SessionUtil.getCurrentUser();
        if (currentUser.isControlPanelUser()) {
            return true;
        }
        User user = UserFacade.make().getUserById(currentUser.getId());
        return UserFacade.make().userHasAgentPermission(user, agent, GrantedAgentPermission.RESTORE);
    }

    /**
     * Publishes the info to the page's binding expressions under the name cpUserInfo, then reloads
     * the restore button so its bound attributes reflect it. cpUserInfo must be set before
     * setRecoveryPointInfo runs for the container filter to apply.
     */
    public void setControlPanelUserInfo(ListWindow.ControlPanelUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;

        binder.bindBean("cpUserInfo", cpUserInfo);

        binder.loadComponent(restoreDatabasesButton);
    }
}
