/*
 * Shows a read-only summary of a policy's SQL Server instances. afterCompose wires the grid and
 * creates the binder, and it must run before setSelectablePolicy. setSelectablePolicy copies the
 * policy's instance list into a bindable model, reveals the grid when there are entries and
 * reloads every binding so the page reads getInstancesModel and getBackupAllDatabases.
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

public class SQLServerDatabaseDetailWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	protected ListModelList<DatabaseInstanceSpec> instancesListModel = new BindingListModelList(new ArrayList(), false);

	protected Grid instancesGrid;
	protected Controller.SelectablePolicy selectablePolicy;
	protected AnnotateDataBinder binder;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
	}

	public void setSelectablePolicy(Controller.SelectablePolicy policy) {
		this.selectablePolicy = policy;
		// Clearing first keeps instances from a previously shown policy from piling up when the
		// setter is called again.
		this.instancesListModel.clear();
		this.instancesListModel.addAll(policy.getDataProtectionPolicy().getSqlServerInstances());
		// The grid is only ever made visible here, never hidden, so an empty instance list leaves
		// it as it was.
		if (!this.instancesListModel.isEmpty()) {
			this.instancesGrid.setVisible(true);
		}
		this.binder.loadAll();
	}

	public ListModelList<DatabaseInstanceSpec> getInstancesModel() {
		return this.instancesListModel;
	}

	public Boolean getBackupAllDatabases() {
		return this.selectablePolicy.getBackUpAllSQLServerInstances();
	}
}
