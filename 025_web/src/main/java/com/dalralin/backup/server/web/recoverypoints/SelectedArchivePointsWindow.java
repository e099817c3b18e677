/*
 * Confirmation dialog that holds several archive points and shows a warning label containing how
 * many were passed in.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Label;
import org.zkoss.zul.Window;

public class SelectedArchivePointsWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;

	
	protected LinkedList<ArchivePointInfo> archivePointInfos;
		
	protected Label numberOfItems;
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this,this);
        Components.addForwards(this,this);
	}
	
	public List<ArchivePointInfo> getArchivePointInfos() {
		return archivePointInfos;
	}
	public void setArchivePointInfos(List<ArchivePointInfo> archivePointInfos) {
		// Copies into a new LinkedList, so later changes to the caller's list do not change the
		// held one.
		this.archivePointInfos = new LinkedList<ArchivePointInfo>(archivePointInfos);
		// numberOfItems is wired in afterCompose, so this setter must be called after composition.
		// The count comes from the list passed in.
		numberOfItems.setValue( ELFunctions.getLabelWithParams("Labels.UI.delete-archive-points-warning", archivePointInfos.size()));
	}

	public void onClick$cancelButton(Event event){
		detach();
	}
}
