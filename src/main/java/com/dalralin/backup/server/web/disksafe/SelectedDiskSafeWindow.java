/*
 * ZK dialog that holds one selectable disk safe cache entry, supplied by its opener; once
 * composed, its children are bound to fields and handlers, and cancel closes it.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;

public class SelectedDiskSafeWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	private UUID _selectedid;
	
	protected Controller.SelectableDiskSafeCacheEntry cacheEntry;
	
	public Controller.SelectableDiskSafeCacheEntry getDiskSafeCacheEntry(){
		return cacheEntry;
	}
	
	public void setDiskSafeCacheEntry(Controller.SelectableDiskSafeCacheEntry diskSafeCacheEntry){
		this.cacheEntry = diskSafeCacheEntry;
	}
	
	
	public void afterCompose() {
		// Must run after composition, when the children with matching ids exist; forwarding routes
		// the cancel button's clicks to onClick$cancelButton.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	
	public void onClick$cancelButton(Event event){
		detach();
	}
}
