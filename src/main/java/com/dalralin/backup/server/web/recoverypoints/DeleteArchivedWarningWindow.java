/*
 * Shows a confirmation window for a list of archive points and reports the user's choice. The
 * window is composed first, then given its list through setArchivePointInfos, which binds the list
 * for the page's data bindings and copies it into the list model. The yes button posts a
 * merge-setup event carrying the list, and the no button closes the window.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.ArchivePointInfo;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Window;

public class DeleteArchivedWarningWindow extends Window implements AfterCompose {
	

	private static final long serialVersionUID = 1L;

	protected RecoveryPointList recoveryPointList = null;
	
	protected List<ArchivePointInfo> archivePointInfos = null;
	
	public boolean isBulkMerge = false;
	
	protected  AnnotateDataBinder binder = null;
	
	protected ListModelList	apiModel	= new BindingListModelList(new ArrayList<ArchivePointInfo>(), true);
			

	@Override
	public void afterCompose()
	{
		
		// Injects the window's child components into fields of the same name and routes their
		// events to the onClick$... handlers, so neither button works without it; it runs after
		// composition so those children exist.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

	}


	public RecoveryPointList getRecoveryPointList()
	{
		return recoveryPointList;
	}


	public void setRecoveryPointList(RecoveryPointList recoveryPointList)
	{
		this.recoveryPointList = recoveryPointList;
	}


	public List<ArchivePointInfo> getArchivePointInfos()
	{
		return archivePointInfos;
	}


	public void setArchivePointInfos(List<ArchivePointInfo> archivePointInfos)
	{
		this.archivePointInfos = archivePointInfos;
	
		// Reuses a binder stored on or beside this window under the name "binder", without
		// searching parent scopes, and only creates a new one if none is found.
		this.binder = (AnnotateDataBinder) this.getAttributeOrFellow("binder", false);
		if(this.binder == null) {
			this.binder = new AnnotateDataBinder(this);
		}
		this.binder.bindBean("archivePointInfo", this.archivePointInfos);
		this.binder.loadAll();
		
		// Appends without clearing, so calling this setter twice lists every point twice.
		this.apiModel.addAll(this.archivePointInfos);
	}


	public ListModelList getApiModel() 
	{
		return apiModel;
	}


	public void setApiModel(ListModelList apiModel) 
	{
		this.apiModel = apiModel;
	}
	
	public void onClick$yesButton(Event event) {
		// The event is posted to this window itself with the list as its data; isBulkMerge picks
		// which of the two event names is sent.
		Events.postEvent(new Event((this.isBulkMerge) ? "onDoBulkMergeSetup" : "onDoMergeSetup", this, this.archivePointInfos));
	}
	
	public void onClick$noButton(Event event) {
	   this.detach();
	}
}
