/*
 * Window for confirming an action on one cached disk safe. The submit button posts the configured
 * event name and then detaches, while cancel only detaches.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Button;

public class SelectedDiskSafeWindow extends GenericAbstractWindow implements AfterCompose
{
	static final long serialVersionUID = 1L;
	@SuppressWarnings("unused")
	private UUID _selectedid;	
	/**
	 * Stays empty until setSubmitEvent is called, so callers must set the event name before the
	 * window is submitted.
	 */
	protected String submitEvent = "";
	protected Button submitButton;
	protected Controller.SelectableDiskSafe cacheEntry;
	
	public SelectedDiskSafeWindow(){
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

	public String getSubmitEvent() {
		return submitEvent;
	}
	
	public void setSubmitEvent(String submitEvent) {
		this.submitEvent = submitEvent;
	}
	
	/**
	 * The target is read before detach, so the event reaches the parent; after detaching,
	 * getParent() would no longer return it.
	 */
	public void onClick$submitButton(Event event) {
		Events.postEvent(submitEvent, this.getParent() != null ? this.getParent() : this, null);
		this.detach();
	}

}
