/*
 * Shows one software RAID array, taken from the raidArray creation argument either directly or
 * from a selectable wrapper; any other value leaves it null and nothing is bound. When the members
 * detail is first opened, the active and spare grids each get a model built from the array.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.backup.server.web.recoverypoints.BareMetalRestoreWindow;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class RaidArrayDetailGrid extends Grid implements
		AfterCompose {
	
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

		binder = new AnnotateDataBinder(this);

		Object argValue = Executions.getCurrent().getArg()
				.get("raidArray");
		
		if(argValue instanceof SoftwareRAIDArray){
			raidArray = (SoftwareRAIDArray) argValue;
		}else if(argValue instanceof BareMetalRestoreWindow.SelectableSoftwareRAIDArray){
			raidArray = ((BareMetalRestoreWindow.SelectableSoftwareRAIDArray)argValue).getSoftwareRAIDArray();
		}

		if (raidArray != null) {
			binder.bindBean("raidArray", raidArray);
			binder.loadAll();
		}

	}

	/**
	 * Gets the RAID array despite the method name. The matching setter reloads through the binder,
	 * so it must not be called before afterCompose.
	 */
	public SoftwareRAIDArray getPartitionTable() {
		return raidArray;
	}

	public void setPartitionTable(SoftwareRAIDArray raidArray) {
		this.raidArray = raidArray;
		binder.loadAll();
	}

	public void onOpen$softwareRaidMembersDetail(Event event) {
		// Becomes true only if this open created at least one model, so later opens skip the
		// binder reload.
		boolean loadAll = false;
		ListModelList<?> activeListModel = (ListModelList<?>) activeMembersGrid
				.getModel();
		if (activeListModel == null) {
			activeListModel = new BindingListModelList(raidArray.getActiveMembers(), false);
			activeMembersGrid.setModel(activeListModel);
			loadAll = true;
		}
		ListModelList<?> spareListModel = (ListModelList<?>) spareMembersGrid
				.getModel();
		if (spareListModel == null) {
			spareListModel = new BindingListModelList(raidArray.getSpareMembers(), false);
			spareMembersGrid.setModel(spareListModel);
			loadAll = true;
		}
		
		if(loadAll){
			binder.loadAll();
		}
	}
}
