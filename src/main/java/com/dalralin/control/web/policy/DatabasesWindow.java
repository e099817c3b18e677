/*
 * Manages the list of database instances set up for a disk safe's agent in a ZK window.
 * setDatabaseInstances wraps each DatabaseInstanceSpec in a SelectableDatabaseInstanceSpec held in
 * instancesListModel, and getDatabaseInstances unwraps them again, so edits made through the
 * wrappers land on the specs themselves. Row buttons open add, edit and test-connection dialogs as
 * children of this window, and onAddDatabaseInstance and onEditDatabaseInstance take a
 * DatabaseInstanceSpec from event data back into the model. Opening an instance's detail shows a
 * busy message, then echoes an event that fills the detail's grid and marks the instance loaded,
 * so this happens once per instance. afterCompose must run before setDiskSafe, which uses the
 * wired button and the binder.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DatabaseInstanceSpec;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

public class DatabasesWindow extends GenericAbstractWindow implements
		AfterCompose {
	static final long serialVersionUID = 1L;

	protected final static String ADD_INSTANCE_URL = "/Policy/add-database-instance.zul";
	protected final static String EDIT_INSTANCE_URL = "/Policy/edit-database-instance.zul";
	protected final static String TEST_DB_CONNECTION_URL = "/Policy/test-db-connection.zul";
	protected DiskSafe diskSafe;
	protected Agent agent;


	/**
	 * Rows of the instances grid; wrappers in it compare equal when their specs are equal, which
	 * is how the enable, disable, delete and edit handlers find their row.
	 */
	protected ListModelList<SelectableDatabaseInstanceSpec> instancesListModel = new BindingListModelList<SelectableDatabaseInstanceSpec>(
			new ArrayList<SelectableDatabaseInstanceSpec>(), false);

	protected Grid instancesGrid;
	protected Button addNewInstanceButton;

	protected AddDatabaseInstanceWindow addDatabaseInstanceWindow;
	protected EditDatabaseInstanceWindow editDatabaseInstanceWindow;
	protected TestDBConnectionWindow testDBConnectionWindow;

	protected AnnotateDataBinder binder;

	/**
	 * Wires fields and forwarded events by component id, then reuses a binder found under the name
	 * "binder" or creates one for this window; every handler below that reloads the view depends
	 * on this binder being set.
	 */
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
		if (binder == null) {
			binder = new AnnotateDataBinder(this);
		}

		binder.loadAll();
	}

	/**
	 * @return the disk safe
	 */public DiskSafe getDiskSafe() {
		return diskSafe;
	}

	/**
	 * @param diskSafe
	 *            the disk safe to set
	 */public void setDiskSafe(DiskSafe diskSafe) {
		this.diskSafe = diskSafe;
		// The agent comes from the disk safe and replaces any agent set earlier through setAgent;
		// the dialogs opened later receive this agent.
		this.agent = diskSafe.getAgent();

		boolean sqlSupported = agent.getMySQLAddOnEnabled();

		// The driver flag is read from the CDP fetched by id through CDPFacade; a null result
		// counts as driver not loaded.
		CDP cdp = CDPFacade.getCDPById(diskSafe.getCdp().getId());
		
		Boolean driverLoaded = cdp != null ? cdp.getMysqlDriverLoaded() : Boolean.FALSE;

		// Adding is allowed only when the add-on is enabled and the driver flag is TRUE; for
		// example, add-on enabled with a null CDP gives driverLoaded FALSE and the button is
		// disabled, and a null flag disables it too.
		addNewInstanceButton.setDisabled(!sqlSupported || driverLoaded == null
				|| !driverLoaded);
		
		// Reloads just the button so its disabled state reaches the client without reloading the
		// whole window.
		binder.loadComponent(addNewInstanceButton);
	}

	/**
	 * @return the agent
	 */public Agent getAgent() {
		return agent;
	}

	/**
	 * @param agent
	 *            the agent to set
	 */public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public ListModelList<SelectableDatabaseInstanceSpec> getInstancesModel() {
		return this.instancesListModel;
	}

	/**
	 * Returns a new list of the underlying specs in model order; they are the same objects the
	 * wrappers hold, so changes made through the grid are included.
	 */
	public List<DatabaseInstanceSpec> getDatabaseInstances() {
		List<DatabaseInstanceSpec> specs = new ArrayList<DatabaseInstanceSpec>();
		for (SelectableDatabaseInstanceSpec sdis : instancesListModel
				.getInnerList()) {
			specs.add(sdis.getDatabaseInstanceSpec());
		}
		return specs;
	}

	/**
	 * Replaces the model contents, wrapping each spec with loaded false so its databases are
	 * polled when its detail is opened.
	 */
	public void setDatabaseInstances(List<DatabaseInstanceSpec> instances) {
		instancesListModel.clear();
		for (DatabaseInstanceSpec spec : instances) {
			SelectableDatabaseInstanceSpec sSpec = new SelectableDatabaseInstanceSpec(spec, false);
			// setHostname writes through to the given spec, so a spec not using an alternate
			// hostname has its hostname overwritten with localhost in the caller's own object.
			if (!spec.getUseAlternateHostname())
			    sSpec.setHostname("localhost");
			instancesListModel.add(sSpec);
		}
	}

	
	public void onClick$addNewInstanceButton(Event event) {
		
		addDatabaseInstanceWindow =
				(AddDatabaseInstanceWindow) Executions.createComponents(
						ADD_INSTANCE_URL, this, null);
		addDatabaseInstanceWindow.setParentWindow(this);
		addDatabaseInstanceWindow.setAgent(agent);
		addDatabaseInstanceWindow.doHighlighted();
	}
	
	/**
	 * The wrapper handed to the edit dialog is the same object held in the model, not a copy.
	 */
	public void onClick$editInstanceButton(Event event) {
		SelectableDatabaseInstanceSpec instance =
				(SelectableDatabaseInstanceSpec) WebUtil.getRowBindingData(event);
		editDatabaseInstanceWindow = (EditDatabaseInstanceWindow) Executions.createComponents(
				EDIT_INSTANCE_URL, this, null);
		editDatabaseInstanceWindow.setParentWindow(this);
		editDatabaseInstanceWindow.setAgent(agent);
		editDatabaseInstanceWindow.setDatabaseInstance(instance);
		editDatabaseInstanceWindow.doHighlighted();
	}
	
	/**
	 * Unlike the add and edit dialogs, the test dialog is not given this window as parent window;
	 * it gets only the row's wrapper and the agent.
	 */
	public void onClick$testConnectionButton(Event event) {
		SelectableDatabaseInstanceSpec instance =
				(SelectableDatabaseInstanceSpec) WebUtil.getRowBindingData(event);
		testDBConnectionWindow =
				(TestDBConnectionWindow) Executions.createComponents(
						TEST_DB_CONNECTION_URL, this, null);
		testDBConnectionWindow.setInstance(instance);
		testDBConnectionWindow.setAgent(getAgent());
		testDBConnectionWindow.doHighlighted();
	}
	
	/**
	 * indexOf finds the row through the wrapper's spec-based equality and setEnabled writes
	 * through to the spec; loadAll then refreshes every bound component so the row shows the new
	 * state.
	 */
	public void onClick$enableInstanceButton(Event event) {
		SelectableDatabaseInstanceSpec instance =
				(SelectableDatabaseInstanceSpec) WebUtil.getRowBindingData(event);
		instancesListModel.get(instancesListModel.indexOf(instance)).setEnabled(true);
		binder.loadAll();
	}
	
	/**
	 * Same lookup as enabling, setting the spec's enabled flag to false.
	 */
	public void onClick$disableInstanceButton(Event event) {
		SelectableDatabaseInstanceSpec instance =
				(SelectableDatabaseInstanceSpec) WebUtil.getRowBindingData(event);
		instancesListModel.get(instancesListModel.indexOf(instance)).setEnabled(false);
		binder.loadAll();
	}
	
	/**
	 * Removes the first wrapper equal to the row's wrapper, that is the one whose spec is equal.
	 */
	public void onClick$deleteInstanceButton(Event event) {
		SelectableDatabaseInstanceSpec instance =
				(SelectableDatabaseInstanceSpec) WebUtil.getRowBindingData(event);
		instancesListModel.remove(instance);
	}

	/**
	 * The event data must be a DatabaseInstanceSpec; it is appended as a new wrapper with selected
	 * true and loaded false.
	 */
	public void onAddDatabaseInstance(Event event) {
		instancesListModel.add(new SelectableDatabaseInstanceSpec((DatabaseInstanceSpec) event.getData()));
	}
	
	/**
	 * The new wrapper equals the old one when their specs are equal, so indexOf finds the row to
	 * replace; the replacement starts again with loaded false and selected true, so the instance's
	 * databases are polled again when its detail is next opened.
	 */
	public void onEditDatabaseInstance(Event event) {
		SelectableDatabaseInstanceSpec spec = new SelectableDatabaseInstanceSpec((DatabaseInstanceSpec) event.getData());
		instancesListModel.set(instancesListModel.indexOf(spec), spec);
	}

	/**
	 * Opening the details of an instance loads the list of its databases
	 * into the detail's grid, once per instance.
	 */
	protected static final String NO_DB_WRAPPER_LOADED_URL = "/Policy/no_db_wrapper.zul";
	protected NoDBWrapperWindow    noDBWrapperLoadedWindow;
	
	/**
	 * Runs when an instance row's detail is opened; the row's value must be its
	 * SelectableDatabaseInstanceSpec, and a wrapper already marked loaded is skipped.
	 */
	public void onOpen$instanceDetail(Event event) {
		if (event instanceof ForwardEvent)
		    /* -- 
		     * When this event was forwarded, the event.getTarget() is the component that the
		     * forward-event took place on. So we need to get the actual originator of the
		     * event.
		     */
			event = ((ForwardEvent)event).getOrigin();
		
		Detail detail = (Detail)event.getTarget();
		
		Row row = WebUtil.getParentByClass(detail, Row.class);
		
		SelectableDatabaseInstanceSpec spec = (SelectableDatabaseInstanceSpec)row.getValue();
		
		if (spec.getLoaded())
		    return;
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.polling-instance-for-databases"));
		/* -- The loading runs in an echoed event so that the busy
		 *  message is shown to the user first
		 */
		Events.echoEvent("onDoLoadInstanceDetails", this, detail.getUuid());		
	}


	/**
	 * Handles the echoed event, which targets this window; its data is the detail's UUID, used to
	 * find the Detail on the current desktop.
	 */
	public void onDoLoadInstanceDetails(Event event) {
		// The busy message is cleared first so it goes away even when the loading below throws.
		Clients.clearBusy();
		try {
			List<SelectableDatabaseDiscovery> databases = new ArrayList<SelectableDatabaseDiscovery>();
			
			Detail detail =  (Detail)Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
				
			Row row = WebUtil.getParentByClass(detail, Row.class);
						
			
			// The detail's first child must be its databases grid; any other first child makes
			// this cast throw, which the catch below reports.
			Grid   databasesGrid = (Grid) detail.getFirstChild();

			
			// A new model is set on each load and the grid invalidated so the client redraws it.
			databasesGrid.setModel(new BindingListModelList<SelectableDatabaseDiscovery>(databases,false));
			databasesGrid.invalidate();
			
			binder.loadComponent(databasesGrid);

			((SelectableDatabaseInstanceSpec)row.getValue()).setLoaded(true);
			
			// The wrapper was just marked loaded; reloading the row pushes that state, and later
			// openings of this detail return early in onOpen$instanceDetail.
			binder.loadComponent(row);
		}catch (Exception ex) {
			// Failures are shown in an error box under the failed-to-poll message key; if the
			// failure came before the wrapper was marked loaded, opening the detail again retries.
			showErrorBox(ex,"Messages.UI.failed-to-poll-instance-for-databases");
		}
	}

	/**
	 * Grid row for one discovered database; selected and loaded are row state only, and identity
	 * is the database name alone.
	 */
	public static class SelectableDatabaseDiscovery {
	    protected Boolean selected = true;
	    protected Boolean loaded = false;
	    protected String  databasename;
	    
	    public SelectableDatabaseDiscovery(String name,boolean loaded,boolean sel) {
	    	this.databasename = name;
	    	this.loaded = loaded;
	    	this.selected = sel;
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
			return this.databasename;
		}
		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			else if (obj == this)
				return true;
			else if (obj.getClass() != this.getClass()) {
				return false;
			}

			SelectableDatabaseDiscovery rhs = (SelectableDatabaseDiscovery) obj;
			// Only databasename is compared, so entries with the same name but different selected
			// or loaded flags are equal; hashCode uses the same field to stay consistent.
			return new EqualsBuilder().append(this.databasename,
					rhs.databasename).isEquals();
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37).append(this.databasename)
					.toHashCode();
		}
	}
	
	/**
	 * Wraps a DatabaseInstanceSpec for the instances grid: selected and loaded belong to the
	 * wrapper, while every other property reads and writes the wrapped spec directly.
	 */
	public static class SelectableDatabaseInstanceSpec {
		protected Boolean selected = true;
		protected Boolean loaded   = false;
		protected DatabaseInstanceSpec spec;

		public SelectableDatabaseInstanceSpec(DatabaseInstanceSpec spec) {
			this.spec = spec;
		}
		
		/**
		 * loaded false makes the detail poll the instance when opened; true makes
		 * onOpen$instanceDetail skip it.
		 */
		public SelectableDatabaseInstanceSpec(DatabaseInstanceSpec spec,boolean loaded) {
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

		public DatabaseInstanceSpec.SupportedDatabaseType getType() {
			return spec.getType();
		}

		public void setType(DatabaseInstanceSpec.SupportedDatabaseType type) {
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
		
		public String getVirtuozzoContainerID() {
			return spec.getVirtuozzoContainerID();
		}
		
		public void setVirtuozzoContainerID(String value) {
			spec.setVirtuozzoContainerID(value);
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null)
				return false;
			else if (obj == this)
				return true;
			else if (obj.getClass() != this.getClass()) {
				return false;
			}

			SelectableDatabaseInstanceSpec rhs = (SelectableDatabaseInstanceSpec) obj;
			// Equality delegates to the spec's own equals and ignores selected and loaded, which
			// lets a fresh wrapper in onEditDatabaseInstance match the existing row.
			return new EqualsBuilder().append(this.spec, rhs.spec).isEquals();
		}

		@Override
		public int hashCode() {
			// Hashes the spec alone so wrappers that are equal also hash alike.
			return new HashCodeBuilder(17, 37).append(this.spec).toHashCode();
		}
	}
}
