/*
 * Base window that carries one cached disk safe entry through its getter and setter. afterCompose
 * wires fields and event forwards to this window, and the cancel button detaches it without
 * posting any event.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;

public class SelectableDiskSafeWindow extends GenericAbstractWindow implements AfterCompose
{
	static final long serialVersionUID = 1L;
	
	@SuppressWarnings("unused")
	private UUID _selectedid;	
	protected Controller.SelectableDiskSafe cacheEntry;
	
	public SelectableDiskSafeWindow(){
	}
	public Controller.SelectableDiskSafe getDiskSafeCacheEntry(){
		return this.cacheEntry;
	}
	public void setDiskSafeCacheEntry(Controller.SelectableDiskSafe diskSafeCacheEntry){
		this.cacheEntry = diskSafeCacheEntry;
	}
	


	public void afterCompose()
	{
		Components.wireVariables(this, this);
		Components.addForwards(this,this);
	}

	public void onClick$cancelButton(Event event)
	{
		this.detach();
	}
}
