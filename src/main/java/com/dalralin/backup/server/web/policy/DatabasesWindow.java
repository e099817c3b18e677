/*
 * Edits the list of database instances attached to a backup disk safe policy, shown in a
 * data-bound grid. Each instance spec is wrapped with UI flags and held in one shared list model.
 * Row actions come from a popup menu that is rebuilt on each click; each menu item posts a named
 * event back to this window, and the handler of that name opens a dialog page or changes the list.
 * Added or edited specs come back through onAddDatabaseInstance and onEditDatabaseInstance.
 * afterCompose must run before setDiskSafe, because setDiskSafe uses the binder it creates.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.facade.DatabaseFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Tab;

public class DatabasesWindow extends GenericAbstractWindow implements
		AfterCompose {
	/**
	 * Wraps a DatabaseInstanceSpec for grid binding, adding selected (default true) and loaded
	 * (default false) flags. Every other property reads and writes the wrapped spec directly, so
	 * grid edits change that spec object.
	 */
	public static class SelectableDatabaseInstanceSpec {
		protected Boolean selected = true;
		protected Boolean loaded = false;
		protected DatabaseInstanceSpec spec;

		public SelectableDatabaseInstanceSpec(DatabaseInstanceSpec spec) {
			this.spec = spec;
		}

		public SelectableDatabaseInstanceSpec(DatabaseInstanceSpec spec, boolean loaded) {
			this(spec);
			this.loaded = loaded;
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public Boolean getLoaded() {
			return loaded;
		}

		public void setLoaded(Boolean loaded) {
			this.loaded = loaded;
		}

		public DatabaseInstanceSpec getDatabaseInstanceSpec() {
			return spec;
		}

		public void setDatabaseInstanceSpec(DatabaseInstanceSpec spec) {
			this.spec = spec;
		}

		public String getName() {
			return spec.getName();
		}

		public void setName(String name) {
			spec.setName(name);
		}

		public String getHostname() {
			return spec.getHostname();
		}

		public void setHostname(String hostname) {
			spec.setHostname(hostname);
		}

		public Integer getPortNumber() {
			return spec.getPortNumber();
		}

		public void setPortNumber(Integer portNumber) {
			spec.setPortNumber(portNumber);
		}

		public String getUsername() {
			return spec.getUsername();
		}

		public void setUsername(String username) {
			spec.setUsername(username);
		}

		public String getPassword() {
			return spec.getPassword();
		}

		public void setPassword(String password) {
			spec.setPassword(password);
		}

		public SupportedDatabaseType getType() {
			return spec.getType();
		}

		public void setType(SupportedDatabaseType type) {
			spec.setType(type);
		}

		public Boolean getBackupAllDatabases() {
			return spec.getBackupAllDatabases();
		}

		public void setBackupAllDatabases(Boolean backupAllDatabases) {
			spec.setBackupAllDatabases(backupAllDatabases);
		}

		public Set<String> getIncludeDatabaseNames() {
			return spec.getIncludeDatabaseNames();
		}

		public void setIncludeDatabaseNames(Set<String> includeDatabaseNames) {
			spec.setIncludeDatabaseNames(includeDatabaseNames);
		}

		public Boolean getEnabled() {
			return spec.getEnabled();
		}

		public void setEnabled(Boolean enabled) {
			spec.setEnabled(enabled);
		}

		public Boolean getDoTableStatsOption() {
			return spec.getDoTableStatsOption();
		}

		public void setDoTableStatsOption(Boolean enabled) {
			spec.setDoTableStatsOption(enabled);
		}

		/**
		 * The spec stores the container ID as text, but the grid works with an Integer. Text such
		 * as "101" becomes 101, null stays null, and non-numeric text makes Integer.valueOf throw
		 * NumberFormatException.
		 */
		public Integer getVirtuozzoContainerID() {
			return spec.getVirtuozzoContainerID() != null ? Integer.valueOf(spec.getVirtuozzoContainerID()) : null;
		}

		/**
		 * Objects.toString(value, null) keeps null as null instead of producing the text "null";
		 * for example, 7 is stored as "7".
		 */
		public void setVirtuozzoContainerID(Integer value) {
			spec.setVirtuozzoContainerID(Objects.toString(value, null));
		}

		/**
		 * Equality is decided only by the wrapped spec, and both flags are ignored. indexOf,
		 * remove and set on the list model therefore find a row by its spec, even through a
		 * different wrapper. The exact class check makes a subclass instance unequal.
		 */
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (obj.getClass() != getClass()) {
				return false;
			}
			SelectableDatabaseInstanceSpec rhs = (SelectableDatabaseInstanceSpec) obj;
			return new EqualsBuilder().append(spec, rhs.spec).isEquals();
		}

		/**
		 * Hashes the same single field that equals compares, so equal wrappers get equal hash
		 * codes.
		 */
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(spec).toHashCode();
		}
	}

	/**
	 * Pairs a database name with selected and loaded flags; equals and hashCode use only the name.
	 */
	public static class SelectableDatabaseDiscovery {
		protected Boolean selected = true;
		protected Boolean loaded = false;
		protected String databasename;

		public SelectableDatabaseDiscovery(String name, boolean loaded, boolean sel) {
			databasename = name;
			selected = sel;
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public Boolean getLoaded() {
			return loaded;
		}

		public void setLoaded(Boolean loaded) {
			this.loaded = loaded;
		}

		public String getName() {
			return databasename;
		}

		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (obj.getClass() != getClass()) {
				return false;
			}
			SelectableDatabaseDiscovery rhs = (SelectableDatabaseDiscovery) obj;
			return new EqualsBuilder().append(databasename, rhs.databasename)
					.isEquals();
		}

		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(databasename)
					.toHashCode();
		}
	}

	static final long serialVersionUID = 1L;
	protected static final String NO_DB_WRAPPER_LOADED_URL = "/Policy/no_db_wrapper.zul";
	protected static final String ADD_INSTANCE_URL = "/Policy/add-database-instance.zul";
	protected static final String EDIT_INSTANCE_URL = "/Policy/edit-database-instance.zul";
	protected static final String TEST_DB_CONNECTION_URL = "/Policy/test-db-connection.zul";
	/**
	 * Attribute key under which each popup menu item stores its row wrapper; the menu listeners
	 * read it back with the same key.
	 */
	protected static final String POLICY_DB_OBJECT = "policy_db_object";

	protected DiskSafePointer diskSafe;
	protected Agent agent;

	protected Menupopup dbActionsPopup;
	protected A dbActionLink;

	/**
	 * Backing model for the instances grid and the single source for getDatabaseInstances, the row
	 * handlers and validate.
	 */
	protected ListModelList<SelectableDatabaseInstanceSpec> instancesListModel = new BindingListModelList<SelectableDatabaseInstanceSpec>(
			new ArrayList<SelectableDatabaseInstanceSpec>(), false);
	protected org.zkoss.zul.Grid instancesGrid;
	protected org.zkoss.zul.Button addNewInstanceButton;
	protected NoDBWrapperWindow noDBWrapperLoadedWindow;
	protected AddDatabaseInstanceWindow addDatabaseInstanceWindow;
	protected EditDatabaseInstanceWindow editDatabaseInstanceWindow;
	protected TestDBConnectionWindow testDBConnectionWindow;
	protected org.zkoss.zkplus.databind.AnnotateDataBinder binder;

	/**
	 * Wires fellow components to same-named fields and forwards events by naming convention, which
	 * is what connects onClick$addNewInstanceButton and onClick$dbActionLink. An existing "binder"
	 * attribute or fellow is reused, and a new AnnotateDataBinder is created only if none is
	 * found.
	 */
	public void afterCompose() {
		org.zkoss.zk.ui.util.ConventionWires.wireVariables(this, this);
		org.zkoss.zk.ui.util.ConventionWires.addForwards(this, this);
		binder = (org.zkoss.zkplus.databind.AnnotateDataBinder) getAttributeOrFellow("binder", false);
		if (binder == null) {
			binder = new org.zkoss.zkplus.databind.AnnotateDataBinder(this);
		}
		binder.loadAll();
	}

	public DiskSafePointer getDiskSafe() {
		return diskSafe;
	}

	/**
	 * Also takes the agent from the disk safe, replacing any agent set earlier. Then it reloads
	 * only the add button's bindings so that button reflects the new disk safe.
	 */
	public void setDiskSafe(DiskSafePointer diskSafe) {
		this.diskSafe = diskSafe;
		this.agent = diskSafe.getAgent();
		binder.loadComponent(addNewInstanceButton);
	}

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public ListModelList<SelectableDatabaseInstanceSpec> getInstancesModel() {
		return instancesListModel;
	}

	/**
	 * Returns the underlying specs, not the wrappers, and only those of type MYSQL. Rows with a
	 * null or other type are left out. For example, rows typed MYSQL, null and MYSQL give a list
	 * of two.
	 */
	public List<DatabaseInstanceSpec> getDatabaseInstances() {
		List<DatabaseInstanceSpec> specs = new ArrayList();
		for (SelectableDatabaseInstanceSpec sdis : instancesListModel
				.getInnerList()) {
			if ((sdis.getType() != null)
					&& (SupportedDatabaseType.MYSQL.equals(sdis.getType()))) {
				specs.add(sdis.getDatabaseInstanceSpec());
			}
		}
		return specs;
	}

	/**
	 * Replaces the whole model. Each spec is wrapped with loaded=false. A null list throws
	 * NullPointerException once the model has been cleared.
	 */
	public void setDatabaseInstances(List<DatabaseInstanceSpec> instances) {
		instancesListModel.clear();
		for (DatabaseInstanceSpec spec : instances) {
			SelectableDatabaseInstanceSpec sSpec = new SelectableDatabaseInstanceSpec(
					spec, false);
			// When the spec does not use an alternate hostname, its hostname is overwritten with
			// "localhost". This goes through the wrapper, so the passed-in spec object itself is
			// changed.
			if (!spec.getUseAlternateHostname()) {
				sSpec.setHostname("localhost");
			}
			instancesListModel.add(sSpec);
		}
	}

	/**
	 * Opens the driver-missing dialog when the MySQL driver test fails. Otherwise it opens the add
	 * dialog with this window as its parent; the spec that dialog produces is appended by
	 * onAddDatabaseInstance.
	 */
	public void onClick$addNewInstanceButton(Event event) {
		if (!DatabaseFacade.make().testMySQLDatabaseDriver()) {
			noDBWrapperLoadedWindow = (NoDBWrapperWindow) Executions
					.createComponents("/Policy/no_db_wrapper.zul", this, null);
			noDBWrapperLoadedWindow.doHighlighted();
		} else {
			addDatabaseInstanceWindow = (AddDatabaseInstanceWindow) Executions
					.createComponents(
							"/Policy/add-database-instance.zul", this, null);
			addDatabaseInstanceWindow.setParentWindow(this);
			addDatabaseInstanceWindow.doHighlighted();
		}
	}

	/**
	 * Event data is the row wrapper posted by the popup's edit item; the edit dialog receives that
	 * wrapper and this window as its parent.
	 */
	public void editInstanceButton(Event event) {
		SelectableDatabaseInstanceSpec instance = (SelectableDatabaseInstanceSpec) event
				.getData();
		editDatabaseInstanceWindow = (EditDatabaseInstanceWindow) Executions
				.createComponents(
						"/Policy/edit-database-instance.zul", this, null);
		editDatabaseInstanceWindow.setParentWindow(this);
		editDatabaseInstanceWindow.setDatabaseInstance(instance);
		editDatabaseInstanceWindow.doHighlighted();
	}

	/**
	 * The test dialog gets the row wrapper and the current agent; the agent is null if no disk
	 * safe or agent has been set.
	 */
	public void testConnectionButton(Event event) {
		SelectableDatabaseInstanceSpec instance = (SelectableDatabaseInstanceSpec) event
				.getData();
		testDBConnectionWindow = (TestDBConnectionWindow) Executions
				.createComponents("/Policy/test-db-connection.zul", this,
						null);
		testDBConnectionWindow.setInstance(instance);
		testDBConnectionWindow.setAgent(getAgent());
		testDBConnectionWindow.doHighlighted();
	}
    /**
     * Ignores a null row or a row not found in the model. Otherwise it flips the enabled flag on
     * the model's own element, which equals the posted row by spec, and reloads all bindings so
     * the grid and menu labels update. A null enabled value throws on unboxing.
     */
    public void enableDisableInstanceButton(Event event)
    {
      SelectableDatabaseInstanceSpec instance = (SelectableDatabaseInstanceSpec)event.getData();
      if (instance == null) {
        return;
      }
      int index = instancesListModel.indexOf(instance);
      if (index == -1) {
        return;
      }
      boolean enabled = instancesListModel.get(instancesListModel.indexOf(instance)).getEnabled();
      
      instancesListModel.get(instancesListModel.indexOf(instance)).setEnabled(Boolean.valueOf(!enabled));
      binder.loadAll();
    }
	/**
	 * Removes the first model entry whose spec equals the posted row's spec; nothing changes if
	 * none matches.
	 */
	public void deleteInstanceButton(Event event) {
		SelectableDatabaseInstanceSpec instance = (SelectableDatabaseInstanceSpec) event
				.getData();
		instancesListModel.remove(instance);
	}

	/**
	 * The new row starts with selected=true and loaded=false and is appended at the end.
	 */
	public void onAddDatabaseInstance(Event event) {
		instancesListModel
				.add(new SelectableDatabaseInstanceSpec(
						(DatabaseInstanceSpec) event.getData()));
	}

	/**
	 * Finds the existing row by spec equality and replaces it in place with a new wrapper. If no
	 * equal row exists, indexOf returns -1 and set throws IndexOutOfBoundsException.
	 */
	public void onEditDatabaseInstance(Event event) {
		SelectableDatabaseInstanceSpec spec = new SelectableDatabaseInstanceSpec(
				(DatabaseInstanceSpec) event.getData());
		instancesListModel.set(instancesListModel.indexOf(spec), spec);
	}

    /**
     * Rebuilds the popup for the clicked row; clearing first keeps items from earlier clicks from
     * piling up. Each item stores the row under the policy_db_object attribute. Its listener reads
     * the row back, does nothing if it is missing, and posts a named event to this window. The
     * event names match the handler methods above.
     */
    public void onClick$dbActionLink(Event event)
    {
      // Captured because inside the anonymous listeners below, this refers to the listener and not
      // the window.
      final Component currentComponent = this;
      dbActionsPopup.getChildren().clear();
      SelectableDatabaseInstanceSpec instance = (SelectableDatabaseInstanceSpec)WebUtil.getRowBindingData(event);
      

      Menuitem editDB = WebUtil.getFormatedMenuItem("Labels.UI.edit", "policy_db_object", instance, true);
      editDB.addEventListener("onClick", new EventListener()
      {
        public void onEvent(Event event)
          throws Exception
        {
          Menuitem mi = (Menuitem)event.getTarget();
          DatabasesWindow.SelectableDatabaseInstanceSpec sdbInstance = (DatabasesWindow.SelectableDatabaseInstanceSpec)mi.getAttribute("policy_db_object");
          if (sdbInstance == null) {
            return;
          }
          Events.postEvent(new Event("editInstanceButton", currentComponent, sdbInstance));
        }
      });
      dbActionsPopup.appendChild(editDB);
      
      
      Menuitem removeDB = WebUtil.getFormatedMenuItem("Labels.UI.remove", "policy_db_object", instance, true);
      removeDB.addEventListener("onClick", new EventListener()
      {
        public void onEvent(Event event)
          throws Exception
        {
          Menuitem mi = (Menuitem)event.getTarget();
          DatabasesWindow.SelectableDatabaseInstanceSpec sdbInstance = (DatabasesWindow.SelectableDatabaseInstanceSpec)mi.getAttribute("policy_db_object");
          if (sdbInstance == null) {
            return;
          }
          Events.postEvent(new Event("deleteInstanceButton", currentComponent, sdbInstance));
        }
      });
      dbActionsPopup.appendChild(removeDB);
      

      Menuitem testDBConnection = WebUtil.getFormatedMenuItem("Labels.UI.test-connection", "policy_db_object", instance, true);
      testDBConnection.addEventListener("onClick", new EventListener()
      {
        public void onEvent(Event event)
          throws Exception
        {
          Menuitem mi = (Menuitem)event.getTarget();
          DatabasesWindow.SelectableDatabaseInstanceSpec sdbInstance = (DatabasesWindow.SelectableDatabaseInstanceSpec)mi.getAttribute("policy_db_object");
          if (sdbInstance == null) {
            return;
          }
          Events.postEvent(new Event("testConnectionButton", currentComponent, sdbInstance));
        }
      });
      dbActionsPopup.appendChild(testDBConnection);
      
      
      // The label follows the current state: an enabled row offers "disable" and a disabled one
      // offers "enable". A null enabled value throws here.
      Menuitem enableDBToggle = WebUtil.getFormatedMenuItem(instance.getEnabled().booleanValue() ? "Labels.UI.disable" : "Labels.UI.enable", "policy_db_object", instance, true);
      enableDBToggle.addEventListener("onClick", new EventListener()
      {
        public void onEvent(Event event)
          throws Exception
        {
          Menuitem mi = (Menuitem)event.getTarget();
          DatabasesWindow.SelectableDatabaseInstanceSpec sdbInstance = (DatabasesWindow.SelectableDatabaseInstanceSpec)mi.getAttribute("policy_db_object");
          if (sdbInstance == null) {
            return;
          }
          Events.postEvent(new Event("enableDisableInstanceButton", currentComponent, sdbInstance));
        }
      });
      dbActionsPopup.appendChild(enableDBToggle);
    }
	/**
	 * Fails on the given tab when database backups are disabled for the disk safe but instances
	 * remain in the list; an empty list always passes. The disk safe must be set before this is
	 * called.
	 */
	public void validate(Tab mySqlInstancesTab) {
		Boolean databaseBackupsEnabled = DiskSafeFacade.make()
				.isDatabaseBackupsEnabled(diskSafe);
		if ((!databaseBackupsEnabled) && (!instancesListModel.isEmpty())) {
			throw new org.zkoss.zk.ui.WrongValueException(mySqlInstancesTab,
					ELFunctions
							.getLabel("Messages.UI.database-backups-are-no-longer-enabled-for-this-disk-safe"));
		}
	}
}
