/*
 * A ZK window for choosing SQL Server database instances. Discovered instances sit in one list
 * model and chosen ones in another, and the add and remove click handlers move a spec between the
 * two. After each change the handler reloads only the instance grid, which is visible only while
 * the chosen list is non-empty. afterCompose must run before setDatabaseInstances or
 * setBackupAllDatabases, because both use the binder it sets up and the grid it wires. validate
 * rejects backing up all databases while any instance is also chosen.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.DatabaseInstanceSpec;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class SQLServerDatabasesWindow extends
		GenericAbstractWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;
	protected Checkbox backupAllDatabasesCheckbox;
	protected Combobox databaseCombobox;
	protected Button discoveryInstanceButton, addInstanceButton;
	protected DiskSafe diskSafe;
	protected Grid instanceGrid;
	protected ListModelList<DatabaseInstanceSpec> discoveredDatabaseModel = new BindingListModelList<DatabaseInstanceSpec>(new ArrayList<DatabaseInstanceSpec>(), false);
	protected ListModelList<DatabaseInstanceSpec> selectedDatabaseModel = new BindingListModelList<DatabaseInstanceSpec>(new ArrayList<DatabaseInstanceSpec>(), false);
	protected AnnotateDataBinder binder;
	protected Boolean backupAllDatabases = false;

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		// Reuses a binder already stored as an attribute or fellow named binder, so this window
		// shares it; only when none is found does it create its own.
		binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
        if(binder == null) {
                binder = new AnnotateDataBinder(this);
        }
        // Pushes the current bean values into every bound component.
        binder.loadAll();
	}



	public ListModelList<DatabaseInstanceSpec> getDiscoveredDatabaseModel() {
		return discoveredDatabaseModel;
	}

	public ListModelList<DatabaseInstanceSpec> getSelectedDatabaseModel() {
		return selectedDatabaseModel;
	}

	public DiskSafe getDiskSafe() {
		return diskSafe;
	}

	public void setDiskSafe(DiskSafe diskSafe) {
		this.diskSafe = diskSafe;
	}
	
	
	public Boolean getBackupAllDatabases() {
		return backupAllDatabases;
	}


	public void setBackupAllDatabases(Boolean backupAllDatabases) {
		this.backupAllDatabases = backupAllDatabases;
		// Reloads every binding so components bound to this flag show the new value; binder must
		// already be set by afterCompose.
		binder.loadAll();
	}


	public List<DatabaseInstanceSpec> getDatabaseInstances() {
		// Returns the model's inner list, so the caller sees later adds and removes made through
		// the model.
		return selectedDatabaseModel.getInnerList();
	}

	public void setDatabaseInstances(List<DatabaseInstanceSpec> instances) {
		// Replaces the whole selection and drops every spec whose type is not SQLSERVER; for
		// example, two SQL Server specs and one of another type leave two rows.
		selectedDatabaseModel.clear();
		for( DatabaseInstanceSpec spec : instances) {
			if( DatabaseInstanceSpec.SupportedDatabaseType.SQLSERVER.equals(spec.getType())) {
				selectedDatabaseModel.add(spec);
			}
		}
		instanceGrid.setVisible(!selectedDatabaseModel.isEmpty());
		binder.loadComponent(instanceGrid);
	}

	public void onInitRenderLater$databaseCombobox(Event e) {
		// Once the combobox finishes its deferred render, the first item is preselected so the add
		// button has something to add; this is skipped when nothing was discovered or no items
		// exist yet.
		if( ! discoveredDatabaseModel.isEmpty()  && databaseCombobox.getItemCount() > 0 ) {
			databaseCombobox.setSelectedItem(databaseCombobox.getItemAtIndex(0));
		}
	}
	
	public void onClick$addInstanceButton(Event event) {
		Comboitem comboitem = databaseCombobox.getSelectedItem();
		if(comboitem == null)
			return;
		
		DatabaseInstanceSpec selectedItem = (DatabaseInstanceSpec)comboitem.getValue();
		if( selectedItem == null)
			return;
		
		// The contains check stops a spec from showing twice in the grid, and removing it from the
		// discovered list stops it being offered again.
		if(! selectedDatabaseModel.contains(selectedItem)) {
			selectedDatabaseModel.add(selectedItem);
		}
		
		if(discoveredDatabaseModel.contains(selectedItem)) {
			discoveredDatabaseModel.remove(selectedItem);
		}
		
		instanceGrid.setVisible(true);
		binder.loadComponent(instanceGrid);
	}
	
	
	public void onClick$removeDatabaseButton(Event event) {
		// The spec comes from the grid row whose remove button was clicked, and it goes back into
		// the discovered list unless it is already there.
		DatabaseInstanceSpec deleteInstance = (DatabaseInstanceSpec) WebUtil.getRowBindingData(event);
		selectedDatabaseModel.remove(deleteInstance);
		instanceGrid.setVisible(! selectedDatabaseModel.isEmpty());
		
		if(! discoveredDatabaseModel.contains(deleteInstance)) {
			discoveredDatabaseModel.add(deleteInstance);
		}
		
		if( selectedDatabaseModel == null || selectedDatabaseModel.isEmpty() ) {
			instanceGrid.setVisible(false);
		}
		
		
		binder.loadComponent(instanceGrid);
	}
	
	public void validate() {
		// backupAllDatabases is unboxed here, so it must not be null; a true flag with even one
		// chosen instance is rejected, and the error is attached to the checkbox.
		if(backupAllDatabases == true && ! selectedDatabaseModel.getInnerList().isEmpty() ) {
			throw new WrongValueException(backupAllDatabasesCheckbox, ELFunctions.getMessageWithParams("Labels.UI.backup-all-databases-cannot-be-used-with-selected-instances"));
		}
		
	}
	
}
