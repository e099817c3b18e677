/*
 * Shows a confirmation dialog listing archive points before a merge. Yes posts onDoMergeSetup, or
 * onDoBulkMergeSetup when isBulkMerge is set, to this window with the archive point list as data;
 * No closes it. setArchivePointInfos binds the list and fills apiModel for display.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.RecoveryPointInfo;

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

public class DeleteArchivedWarningWindow extends Window implements AfterCompose{
	private static final long serialVersionUID = 1L;
	protected List<RecoveryPointInfo> recoveryPointInfos = null;
	protected List<ArchivePointInfo> archivePointInfos = null;
	/**
	 * Set by the caller to choose which event name Yes posts.
	 */
	public boolean isBulkMerge = false;
	protected AnnotateDataBinder binder = null;
	/**
	 * Starts empty; setArchivePointInfos appends to it, so calling it twice lists the points
	 * twice.
	 */
	protected ListModelList apiModel = new BindingListModelList(new ArrayList<RecoveryPointInfo>(), true);
	
	public void afterCompose(){
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	public List<RecoveryPointInfo> getRecoveryPointInfos() {
		return recoveryPointInfos;
	}
	public void setRecoveryPointInfos(List<RecoveryPointInfo> recoveryPointInfos) {
		this.recoveryPointInfos = recoveryPointInfos;
	}
	public List<ArchivePointInfo> getArchivePointInfos() {
		return archivePointInfos;
	}
	public void setArchivePointInfos(List<ArchivePointInfo> archivePointInfos) {
		this.archivePointInfos = archivePointInfos;
		// Reuses a binder stored as attribute or fellow, creating one only when none exists.
		binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
		if(binder == null){
			binder = new AnnotateDataBinder(this);
		}
		binder.bindBean("archivePointInfo", this.archivePointInfos);
		binder.loadAll();
		apiModel.addAll(this.archivePointInfos);
	}
	public ListModelList getApiModel(){
		return apiModel;
	}
	public void setApiModel(ListModelList apiModel){
		this.apiModel = apiModel;
	}
	
	public void onClick$yesButton(Event event){
		// Posted to this window itself, so a listener registered on it receives archivePointInfos
		// as the event data.
		Events.postEvent(new Event(isBulkMerge ? "onDoBulkMergeSetup" : "onDoMergeSetup", DeleteArchivedWarningWindow.this, archivePointInfos));
	}
	public void onClick$noButton(Event event){
		detach();
	}
}
