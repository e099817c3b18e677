/*
 * Lists a policy's SQL Server database instances in a grid. setPolicy converts the policy's
 * database instances, keeps only those of SQLSERVER type, hides the grid when none remain and
 * reloads the bindings. The bindings then read getInstancesModel and getBackupAllDatabases.
 * afterCompose must run before setPolicy, which uses the wired grid and the binder.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.DatabaseInstanceSpec;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.policy.Controller.SelectablePolicy;

import java.util.ArrayList;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

@SuppressWarnings({ "rawtypes", "unchecked", "serial" })
public class SQLServerDatabaseDetailWindow extends GenericAbstractWindow
implements AfterCompose {

	private static final long serialVersionUID = 1L;
	protected ListModelList<DatabaseInstanceSpec> instancesListModel = new BindingListModelList(new ArrayList<DatabaseInstanceSpec>(),false);
	protected Grid instancesGrid;
	protected SelectablePolicy policy;	
	protected AnnotateDataBinder binder;
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
	}
	
	public void setPolicy(SelectablePolicy policy){
		this.policy = policy;
		// Cleared first so that instances from a previously set policy do not remain in the grid.
		instancesListModel.clear();
		for(DatabaseInstanceSpec tmp : DispatcherPolicyConverter.convertDatabaseToSelectPolicies(policy.getDatabaseInstances())){
			if(DatabaseInstanceSpec.SupportedDatabaseType.SQLSERVER.equals(tmp.getType())){
				instancesListModel.add(tmp);
			}
		}
		instancesGrid.setVisible(!instancesListModel.isEmpty());
		binder.loadAll();
	}
	
	public ListModelList<DatabaseInstanceSpec> getInstancesModel() {
		return instancesListModel;
	}
	
	public Boolean getBackupAllDatabases(){
		// Reads from the last policy given to setPolicy; before that call policy is null and this
		// throws a NullPointerException.
		return this.policy.getBackupAllSQLServerInstances();
	}

}
