/*
 * Shows the MySQL instances of the selected policy's data protection policy in a grid.
 * afterCompose wires fields and creates the binder but loads nothing. setSelectablePolicy refills
 * the model and reloads only the grid, so it must be called after afterCompose.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class DatabasesDetailWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	
	protected Controller.SelectablePolicy selectablePolicy;
	/**
	 * The false flag makes the model keep its own copy instead of wrapping a caller's list live.
	 */
	protected ListModelList<DatabaseInstanceSpec> instancesListModel = new BindingListModelList<DatabaseInstanceSpec>(new ArrayList<DatabaseInstanceSpec>(), false);	
	protected Grid instancesGrid;
	protected AnnotateDataBinder binder;
	
	public DatabasesDetailWindow(){
		super();
	}
	
	public void afterCompose() {
		 ConventionWires.wireVariables(this, this);
		 ConventionWires.addForwards(this, this);
		 this.binder = new AnnotateDataBinder(this);
	}
	

	public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy) {
		this.selectablePolicy = selectablePolicy;
		// Clearing first means that selecting another policy replaces the rows instead of
		// appending to them.
		instancesListModel.clear();
		
		for (DatabaseInstanceSpec spec : this.selectablePolicy.getDataProtectionPolicy().getMySqlInstances()){
			// When the policy has an agent UUID and a spec does not use an alternate hostname, its
			// hostname is shown as "localhost". The spec objects themselves are changed, not
			// copies.
			if (!spec.getUseAlternateHostname() && selectablePolicy.getAgentUuid() != null){
				spec.setHostname("localhost");
			}
			instancesListModel.add(spec);
		}

		// Only the grid is reloaded; other bindings in the window are left untouched.
		binder.loadComponent(instancesGrid);
		
	}
	
	
	public ListModelList<DatabaseInstanceSpec> getInstancesModel(){
		return instancesListModel;
	}

}
