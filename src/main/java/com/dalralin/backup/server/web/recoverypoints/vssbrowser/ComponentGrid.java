/*
 * Lists the VSS components of one component instance in a recovery point, and loads each row's
 * backup path list only when that row's detail is first opened. Callers set the recovery point
 * info and parent caption, then the instance; the instance setter fetches the components through
 * the disk safe facade and refills the bound model. Opening a row's Detail posts an echo event
 * that carries the Detail's uuid, so a busy message shows before the second handler builds a
 * ComponentDetailGrid inside that Detail.
 */
package com.dalralin.backup.server.web.recoverypoints.vssbrowser;

import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.recoverypoints.BrowseVSSComponentWindow;
import com.dalralin.backup.server.web.recoverypoints.dbbrowser.BaseDBBrowserGrid;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

public class ComponentGrid extends BaseDBBrowserGrid implements AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * Page built inside a row's Detail to show that component's backup paths; its root must be a
	 * ComponentDetailGrid, as the cast after creation expects.
	 */
	protected final static String COMPONENT_DETAIL_GRID_URL = "/RecoveryPoints/VSSComponentBrowser/component-detail-grid.zul"; 
	
	protected ListModelList<BrowseVSSComponentWindow.BrowseableVSSComponentData> vssComponentModel = 
		new BindingListModelList<BrowseVSSComponentWindow.BrowseableVSSComponentData>(new ArrayList<BrowseVSSComponentWindow.BrowseableVSSComponentData>(), false);
	protected boolean firstLoad = true;
	protected RecoveryPointInfo recoveryPointInfo;
	protected VSSComponentInstance vssComponentInstance;
	protected Set<VSSComponentData> selectedVSSComponentData = new HashSet<VSSComponentData>();
	protected Detail componentDetail;
	protected String parentComponentCaption;
	
	protected AnnotateDataBinder binder;

	public void afterCompose() {
		// Wire variables and add event forwards
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public RecoveryPointInfo getRecoveryPointInfo() {
		return recoveryPointInfo;
	}

	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		this.recoveryPointInfo = recoveryPointInfo;
	}

	public VSSComponentInstance getVSSComponentInstance() {
		return vssComponentInstance;
	}

	/**
	 * recoveryPointInfo and parentComponentCaption must already be set, because the refill reads
	 * both right away.
	 */
	public void setVSSComponentInstance(VSSComponentInstance vssComponentInstance) {
		this.vssComponentInstance = vssComponentInstance;
		updateVSSComponentDataModel();
		
	}

	public Set<VSSComponentData> getSelectedVSSComponentData() {
		return selectedVSSComponentData;
	}
	
	public void setParentComponentCaption(String parentComponentCaption) {
		this.parentComponentCaption = parentComponentCaption;
	}
	
	public String getParentComponentCaption() {
		return parentComponentCaption;
	}
	
	public void onOpen$componentDetail(Event event) {
		// Events that reach this handler through a forward arrive wrapped; the origin event's
		// target is the Detail that was opened.
		if(event instanceof ForwardEvent) {
			ForwardEvent fwEvent = (ForwardEvent)event;
			event = fwEvent.getOrigin();
		}
		
		Detail detail = (Detail)event.getTarget();
		
		Grid databaseChildrenGrid = (Grid)detail.getFirstChild();
		// A Detail with no child has not been loaded yet; once it is filled, opening it again
		// skips the reload.
		if(databaseChildrenGrid == null) {
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-details"));
			// Echoing instead of loading here lets the busy message reach the browser before the
			// slow work, and the uuid lets the later handler find the same Detail.
			Events.echoEvent("onDoLoadComponentDetails", this, detail.getUuid());
		}
	}
	
	public void onDoLoadComponentDetails(Event event) {
		Clients.clearBusy();
		// Each of the three lookups can come back empty; any failure shows the same error and
		// builds nothing.
		Detail detail = (Detail)Executions.getCurrent().getDesktop().getComponentByUuid(event.getData().toString());
		if(detail == null) {
			showErrorBox("Messages.UI.could-not-load-details-for-task");
			return; 
		}

		Row row = WebUtil.getParentByClass(detail, Row.class);
		if(row == null) {
			showErrorBox("Messages.UI.could-not-load-details-for-task");
			return; 
		}
		
		BrowseVSSComponentWindow.BrowseableVSSComponentData vssComponentData = 
			(BrowseVSSComponentWindow.BrowseableVSSComponentData)row.getValue();
		if(vssComponentData == null) {
			showErrorBox("Messages.UI.could-not-load-details-for-task");
			return; 
		}
		
		// Creating the page runs its afterCompose, so its model is bound before the paths are put
		// in.
		ComponentDetailGrid componentDetailGrid = (ComponentDetailGrid)Executions.createComponents(COMPONENT_DETAIL_GRID_URL, detail, null);
		componentDetailGrid.setPathDetailModel(vssComponentData.getVSSComponentData().getBackupPathList());
	}
	
	protected void updateVSSComponentDataModel() {
		Clients.clearBusy();
		try {
			List<BrowseVSSComponentWindow.BrowseableVSSComponentData> dbs = new ArrayList<BrowseVSSComponentWindow.BrowseableVSSComponentData>();
			List<VSSComponentData> vssComponentData = DiskSafeFacade.make().getExchangeComponentsByInstanceID(
					recoveryPointInfo.getDiskSafePointerID(), this.vssComponentInstance);
			// A null list leaves the current rows untouched.
			if(vssComponentData == null) {
				showErrorBox("Messages.UI.could-not-load-component");
				return;
			}
			for(VSSComponentData db: vssComponentData) {
				// Drops the entry whose caption equals the parent component's caption; with a null
				// parent caption equals is false, so every entry is kept.
				if(!db.getCaption().equals(this.parentComponentCaption)){
					dbs.add(new BrowseVSSComponentWindow.BrowseableVSSComponentData(db, false));
				}
				
			}
			// Binding waits for the first load and keeps any model set elsewhere; clear and addAll
			// then update the bound grid in place.
			if(getModel() == null)
				setModel(vssComponentModel);
			vssComponentModel.clear();
			vssComponentModel.addAll(dbs);
		} catch (DiskSafeException ex) {
			showErrorBox(ex, "Messages.UI.could-not-load-component");
		}
	}
}
