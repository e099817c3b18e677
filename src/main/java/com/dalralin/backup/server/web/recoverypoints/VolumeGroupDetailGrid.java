/*
 * Grid that shows one LVM volume group and, lazily, its physical and logical volumes. afterCompose
 * takes the volumeGroup argument of the current execution, either a plain LVMVolumeGroup or a
 * selectable wrapper, binds it under that name and loads the bindings. The two nested volume grids
 * get no model until volumesDetail is first opened. onOpen$volumesDetail then builds list models
 * from the group and reloads the binder so their rows render.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class VolumeGroupDetailGrid extends org.zkoss.zul.Grid implements AfterCompose {
	
	static final long serialVersionUID = 1L;
	
	// Wired
	protected Detail volumesDetail;
	protected Grid physicalVolumesGrid;
	protected Grid logicalVolumesGrid;
	
	// Variables
	protected LVMVolumeGroup volumeGroup;
	protected AnnotateDataBinder binder;
	
	protected static final int ENTRY_ROW_PIXEL_COUNT=22;
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		Object argValue = Executions.getCurrent().getArg().get("volumeGroup");
		if(argValue instanceof LVMVolumeGroup){
			this.volumeGroup = (LVMVolumeGroup) argValue;
		}else if(argValue instanceof BareMetalRestoreWindow.SelectableLVMVolumeGroup){
			this.volumeGroup = ((BareMetalRestoreWindow.SelectableLVMVolumeGroup)argValue).getLvmVolumeGroup();
		}
		
		if(this.volumeGroup != null){
			binder.bindBean("volumeGroup", volumeGroup);
			binder.loadAll();
		}
	}
	
	// Getters/Setters
	
	public LVMVolumeGroup getVolumeGroup(){ return this.volumeGroup; }
	public void setVolumeGroup(LVMVolumeGroup volumeGroup){
		this.volumeGroup = volumeGroup;
		binder.loadAll();
	}
	
	// Callbacks
	
	public void onOpen$volumesDetail(Event event){
		// A model is built only for a grid that has none, so opening the detail again reuses the
		// first models; volumeGroup must be set by then.
		ListModelList<?> physicalListModel = (ListModelList<?>) physicalVolumesGrid.getModel();
		boolean loadAll = false;
		if(physicalListModel == null){
			physicalListModel = new BindingListModelList(volumeGroup.getPhysicalVolumes(), false );
			physicalVolumesGrid.setModel(physicalListModel);
			loadAll = true;
		}
		ListModelList<?> logicalListModel = (ListModelList<?>) logicalVolumesGrid.getModel();
		if(logicalListModel == null){
			logicalListModel = new BindingListModelList(volumeGroup.getLogicalVolumes(), false);
			logicalVolumesGrid.setModel(logicalListModel);
			loadAll = true;
		}
		// One reload covers both grids when both models were just created.
		if(loadAll){
			binder.loadAll();
		}
	}
}
