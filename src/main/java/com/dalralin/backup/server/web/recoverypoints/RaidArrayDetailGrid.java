/*
 * Shows one software RAID array inside a grid detail. After composition it takes the array from
 * the "raidArray" creation argument and binds it for data binding. The active and spare member
 * grids get their models only when the members detail is first opened, so member lists are built
 * on demand.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class RaidArrayDetailGrid extends Grid implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected Detail softwareRaidMembersDetail;
	protected Grid activeMembersGrid;
	protected Grid spareMembersGrid;

	protected SoftwareRAIDArray raidArray;
	protected AnnotateDataBinder binder;

	protected static final int ENTRY_ROW_PIXEL_COUNT = 22;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// user data binder
		binder = new AnnotateDataBinder(this);

		// Callers may pass the array itself or a
		// BareMetalRestoreWindow.SelectableSoftwareRAIDArray wrapper; any other value leaves
		// raidArray null and nothing is bound.
		Object argVal = Executions.getCurrent().getArg().get("raidArray");
		if (argVal instanceof SoftwareRAIDArray) {
			this.raidArray = (SoftwareRAIDArray) argVal;
		} else if (argVal instanceof BareMetalRestoreWindow.SelectableSoftwareRAIDArray) {
			this.raidArray = ((BareMetalRestoreWindow.SelectableSoftwareRAIDArray) argVal).getSoftwareRAIDArray();
		}

		if (this.raidArray != null) {
			binder.bindBean("raidArray", this.raidArray);
			binder.loadAll();
		}
	}

	public SoftwareRAIDArray getPartitionTable() {
		return raidArray;
	}

	/**
	 * Uses binder, so it must be called only after afterCompose has created it.
	 */
	public void setPartitionTable(SoftwareRAIDArray partitionTable) {
		this.raidArray = partitionTable;
		binder.loadAll();
	}

	/**
	 * A null model means that grid has not been filled yet, so each grid is filled once; bindings
	 * reload only when at least one grid was filled on this open.
	 */
	public void onOpen$softwareRaidMembersDetail(Event evt) {
		ListModelList activeMembersModel = (ListModelList) activeMembersGrid.getModel();
		boolean updated = false;
		if (activeMembersModel == null) {
			activeMembersModel = new BindingListModelList(this.raidArray.getActiveMembers(), false);
			activeMembersGrid.setModel(activeMembersModel);
			updated = true;
		}

		ListModelList spareMembersModel = (ListModelList) spareMembersGrid.getModel();
		if (spareMembersModel == null) {
			spareMembersModel = new BindingListModelList(this.raidArray.getSpareMembers(), false);
			spareMembersGrid.setModel(spareMembersModel);
			updated = true;
		}

		if (updated)
			binder.loadAll();
	}
}
