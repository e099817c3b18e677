/*
 * Dialog window for one archive point, identified by the disk safe pointer and archive point IDs
 * given through its setters. After composition it wires its child components and subscribes to an
 * application-scope event queue, so it closes itself with an error message when its archive point
 * is deleted elsewhere.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;

/**
 * Archive point dialog window
 * 
 */
public class SelectedArchivePointWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	protected UUID diskSafePointerID;
	protected UUID archivePointID;

	public void afterCompose() {
		// Runs after ZK has composed the children, so that fellow components can be bound to
		// fields and handlers named like onClick$cancelButton receive their events.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		// Other event names on this queue are ignored.
		addGlobalEventQueueListener("archivePointEventQueue", "application", new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();

				if (eventName.equals("onArchivePointUpdated")) {
					onArchivePointUpdated(event);
				}
			}
		});
	}

	public UUID getDiskSafePointerID() {
		return diskSafePointerID;
	}

	public void setDiskSafePointerID(UUID diskSafePointerID) {
		this.diskSafePointerID = diskSafePointerID;
	}

	public UUID getArchivePointID() {
		return archivePointID;
	}

	public void setArchivePointID(UUID archivePointID) {
		this.archivePointID = archivePointID;
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}

	protected void onArchivePointUpdated(Event event){
		ArchivePointInfo api = (ArchivePointInfo)event.getData();
		// Both conditions must hold: an update to this window's point that is not a deletion, or a
		// deletion of a different point, leaves the window open.
		if(api.getArchivePoint().getUUID().equals(archivePointID) && api.getArchivePoint().isDeleted()){
			showErrorBox(true,"Messages.UI.the-archive-point-you-were-using-has-been-deleted-and-is-no-longer-available");
			detach();
		}
	}
}
