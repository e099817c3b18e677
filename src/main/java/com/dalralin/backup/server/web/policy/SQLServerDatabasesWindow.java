/*
 * Lets a user pick SQL Server instances for a disk safe's policy. On compose it echoes a click on
 * the discovery button, which opens an agent query window running a discovery thread, and the
 * results arrive in onSQLDiscoveryCompleted to fill the combobox model. Adding moves an instance
 * from the discovered model to the selected model and shows the grid, and removing moves it back.
 * validate rejects a selection when the disk safe no longer allows database backups, or when "back
 * up all" is checked as well. diskSafe must be set before discovery runs, because the click
 * handler reads its agent.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.AgentQueryWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Tab;

public class SQLServerDatabasesWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	protected Checkbox backupAllDatabasesCheckbox;
	protected Combobox databaseCombobox;
	protected Button discoveryInstanceButton;
	protected Button addInstanceButton;
	protected DiskSafePointer diskSafe;
	protected Grid instanceGrid;
	/**
	 * The discovered model feeds the combobox and the selected model feeds the grid. Add and
	 * remove move an instance from one to the other, so it normally appears in only one list at a
	 * time.
	 */
	protected ListModelList<DatabaseInstanceSpec> discoveredDatabaseModel = new BindingListModelList(new ArrayList(),
			false);
	protected ListModelList<DatabaseInstanceSpec> selectedDatabaseModel = new BindingListModelList(new ArrayList(),
			false);
	protected AnnotateDataBinder binder;
	/**
	 * When true, adding an instance or checking "back up all" opens the VSS writer tip. It
	 * defaults to false.
	 */
	protected Boolean skippVSSWritersState = Boolean.valueOf(false);

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// Reuses a binder already found under the name "binder" on this window and creates one
		// only if none exists, so the page and this class drive the same binder.
		this.binder = ((AnnotateDataBinder) getAttributeOrFellow("binder", false));
		if (this.binder == null) {
			this.binder = new AnnotateDataBinder(this);
		}
		this.binder.loadAll();

		// Echoing the click instead of calling the handler directly lets the window finish
		// rendering first and starts discovery after a client round trip, by which time diskSafe
		// must be set.
		Events.echoEvent("onClick", this.discoveryInstanceButton, null);
	}

	public void setSkippVSSWritersState(Boolean skippVSSWritersState) {
		this.skippVSSWritersState = skippVSSWritersState;
	}

	public ListModelList<DatabaseInstanceSpec> getDiscoveredDatabaseModel() {
		return this.discoveredDatabaseModel;
	}

	public ListModelList<DatabaseInstanceSpec> getSelectedDatabaseModel() {
		return this.selectedDatabaseModel;
	}

	public DiskSafePointer getDiskSafe() {
		return this.diskSafe;
	}

	public void setDiskSafe(DiskSafePointer diskSafe) {
		this.diskSafe = diskSafe;
	}

	public Boolean getBackupAllDatabases() {
		return Boolean.valueOf(this.backupAllDatabasesCheckbox.isChecked());
	}

	public void setBackupAllDatabases(Boolean value) {
		this.backupAllDatabasesCheckbox.setChecked(value.booleanValue());
		this.binder.loadAll();
	}

	public List<DatabaseInstanceSpec> getDatabaseInstances() {
		// Returns the list that backs the selected model, holding the instances the user has
		// chosen.
		return this.selectedDatabaseModel.getInnerList();
	}

	/**
	 * Only specs whose type is SQL Server are kept. For example, a list of two SQL Server specs
	 * and one of another type leaves two rows.
	 */
	public void setDatabaseInstances(List<DatabaseInstanceSpec> instances) {
		this.selectedDatabaseModel.clear();
		for (DatabaseInstanceSpec spec : instances) {
			if ((spec.getType() != null) && (SupportedDatabaseType.SQLSERVER.equals(spec.getType()))) {
				this.selectedDatabaseModel.add(spec);
			}
		}
		if ((this.selectedDatabaseModel != null) && (!this.selectedDatabaseModel.isEmpty())) {
			this.instanceGrid.setVisible(true);
		}
		this.binder.loadComponent(this.instanceGrid);
	}

	/**
	 * Runs when the combobox finishes its deferred rendering. If discovery found anything, the
	 * first item is preselected so Add works without an explicit pick.
	 */
	public void onInitRenderLater$databaseCombobox(Event e) {
		if (!this.discoveredDatabaseModel.isEmpty()) {
			if (this.databaseCombobox.getItemCount() > 0) {
				this.databaseCombobox.setSelectedItem(this.databaseCombobox.getItemAtIndex(0));
			}
		}
	}

	public void onClick$discoveryInstanceButton(Event event) {
		// Reloads the agent by id so that an agent deleted since the page loaded gives an error
		// box instead of a query.
		Agent agent = AgentFacade.make().getAgentById(this.diskSafe.getAgent().getId());
		if (agent == null) {
			WebUtil.showErrorBox("Messages.Main.the-specified-agent-no-longer-exists");
			return;
		}
		AgentQueryWindow window = (AgentQueryWindow) Executions.createComponents("/Agent/agent_query.zul", this,
				null);
		// The query window calls back onSQLDiscoveryCompleted on this window, with the discovered
		// instance list as the event data.
		window.setCallback(this, "onSQLDiscoveryCompleted");
		window.setQueryThread(new SQLDiscoveryAgentQueryThread(agent, window.getDesktop(), window,
				SessionUtil.getSelectedLocale()));
		window.doHighlighted();
	}

	public void onSQLDiscoveryCompleted(Event event) {
		this.discoveredDatabaseModel.clear();
		// Event data is cast unchecked to a List of DatabaseInstanceSpec.
		this.discoveredDatabaseModel.addAll((List) event.getData());
		if (this.discoveredDatabaseModel.isEmpty()) {
			WebUtil.showWarningBox("Messages.API.no-databaes-discovered");
		}
		// Only the combobox is reloaded. Its onInitRenderLater handler then preselects the first
		// entry.
		this.binder.loadComponent(this.databaseCombobox);
	}

	public void onClick$addInstanceButton(Event event) {
		// With no selected item, or an item that carries no value, the click does nothing.
		Comboitem comboitem = this.databaseCombobox.getSelectedItem();
		if (comboitem == null) {
			return;
		}
		DatabaseInstanceSpec selectedItem = (DatabaseInstanceSpec) comboitem.getValue();
		if (selectedItem == null) {
			return;
		}
		// The contains check keeps the same instance from being added twice if it is picked again.
		if (!this.selectedDatabaseModel.contains(selectedItem)) {
			this.selectedDatabaseModel.add(selectedItem);
		}
		if (this.discoveredDatabaseModel.contains(selectedItem)) {
			this.discoveredDatabaseModel.remove(selectedItem);
		}
		if (this.skippVSSWritersState.booleanValue()) {
			onShowToolTip();
		}
		this.instanceGrid.setVisible(true);
		this.binder.loadComponent(this.instanceGrid);
	}

	public void onClick$removeDatabaseButton(Event event) {
		// The instance comes from the data bound to the grid row whose remove button was clicked.
		DatabaseInstanceSpec deleteInstance = (DatabaseInstanceSpec) WebUtil.getRowBindingData(event);
		this.selectedDatabaseModel.remove(deleteInstance);
		this.instanceGrid.setVisible(!this.selectedDatabaseModel.isEmpty());
		// Putting the instance back into the discovered model lets the user add it again from the
		// combobox.
		if (!this.discoveredDatabaseModel.contains(deleteInstance)) {
			this.discoveredDatabaseModel.add(deleteInstance);
		}
		if ((this.selectedDatabaseModel == null) || (this.selectedDatabaseModel.isEmpty())) {
			this.instanceGrid.setVisible(false);
		}
		this.binder.loadComponent(this.instanceGrid);
	}

	public void validate(Tab sqlServersTab) {
		// The disk safe setting is read again at validation time, so a change made elsewhere while
		// the window was open is caught here.
		Boolean databaseBackupsEnabled = DiskSafeFacade.make().isDatabaseBackupsEnabled(this.diskSafe);
		if ((!databaseBackupsEnabled.booleanValue()) && (!this.selectedDatabaseModel.isEmpty())) {
			throw new WrongValueException(sqlServersTab,
					ELFunctions.getLabel("Messages.UI.database-backups-are-no-longer-enabled-for-this-disk-safe"));
		}
		// "Back up all" and an explicit instance list are mutually exclusive, so having both fails
		// validation on the checkbox.
		if ((this.backupAllDatabasesCheckbox.isChecked()) && (!this.selectedDatabaseModel.isEmpty()))
			throw new WrongValueException(this.backupAllDatabasesCheckbox, ELFunctions
					.getMessageWithParams("Labels.UI.backup-all-databases-cannot-be-used-with-selected-instances"));
	}

	public void onCheck$backupAllDatabasesCheckbox(Event event) {
		// A forwarded event wraps the original, and only the original CheckEvent carries the
		// checked state.
		if ((event instanceof ForwardEvent)) {
			event = ((ForwardEvent) event).getOrigin();
		}
		if ((event instanceof CheckEvent)) {
			// The tip is offered only when the box becomes checked, not when it is cleared.
			if (((CheckEvent) event).isChecked())
				if (this.skippVSSWritersState.booleanValue())
					onShowToolTip();
		} else {
			throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
		}
	}

	public void onShowToolTip() {
		// A missing session value means the user has not answered yet, so the tip is shown. Only
		// an explicit false suppresses it.
		Boolean displayTip = (Boolean) SessionUtil.getUserData("vssWriterBestPracticesTip");
		if (displayTip != null) {
			if (!displayTip.booleanValue()) {
				return;
			}
		}
		ToolTipWindow vssWriterBestPracticesTip = (ToolTipWindow) Executions.createComponents(
				"/Policy/volume-shadow-copy-writer-tip.zul", null, null);
		// The tip window is given the same session key that is read above.
		vssWriterBestPracticesTip.setUserDataKey("vssWriterBestPracticesTip");
		vssWriterBestPracticesTip.doHighlighted();
	}
}
