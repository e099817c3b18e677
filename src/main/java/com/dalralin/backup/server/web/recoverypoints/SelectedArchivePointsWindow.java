/*
 * Window that holds a disk safe pointer ID and a list of archive point IDs, and shows a warning
 * built from how many IDs were given. afterCompose wires child components into fields by id and
 * forwards their events, so it must run before setArchivePointIDs writes the label.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Label;
import org.zkoss.zul.Window;

public class SelectedArchivePointsWindow extends Window implements AfterCompose {
	
	static final long serialVersionUID = 1L;
	
	// wired variables
	protected UUID diskSafePointerID;
	protected List<UUID> archivePointIDs;
	protected Label numberOfItems;
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}
	
	public UUID getDiskSafePointerID() {
		return this.diskSafePointerID;
	}
	
	public void setDiskSafePointerID(UUID diskSafePointerID) {
		this.diskSafePointerID = diskSafePointerID;
	}
	
	public List<UUID> getArchivePointIDs() {
		return this.archivePointIDs;
	}
	
	public void setArchivePointIDs(List<UUID> archivePointIDs) {
		this.archivePointIDs = archivePointIDs;
		// Needs the wired label and a non-null list; with three IDs the warning key is resolved
		// with the parameter 3.
		numberOfItems.setValue(ELFunctions.getLabelWithParams("Labels.UI.delete-archive-points-warning", archivePointIDs.size()));
	}
	
	public void onClick$cancelButton(Event event){
		detach();
	}
}
