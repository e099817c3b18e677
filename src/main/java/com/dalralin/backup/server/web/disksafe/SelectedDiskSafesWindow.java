/*
 * ZK dialog that keeps its own list of selectable disk safe cache entries; once composed, its
 * children are bound to fields and handlers, and cancel closes it.
 */
package com.dalralin.backup.server.web.disksafe;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Window;

public class SelectedDiskSafesWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	protected LinkedList<Controller.SelectableDiskSafeCacheEntry> diskSafes = new LinkedList<Controller.SelectableDiskSafeCacheEntry>();
	
	public void setDiskSafes(List<Controller.SelectableDiskSafeCacheEntry> diskSafes){
		// Copies the caller's list, so later changes to it do not reach this window; a null list
		// throws NullPointerException.
		this.diskSafes = new LinkedList<Controller.SelectableDiskSafeCacheEntry>(diskSafes);
	}
	
	public List<Controller.SelectableDiskSafeCacheEntry> getDiskSafes(){
		// Returns the internal copy itself, so callers' edits change this window's list.
		return diskSafes;
	}
	
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	
	
	public void onClick$cancelButton(Event event){
		detach();
	}
}
