/*
 * Holds an ordered queue of objects for a window, so a caller can load a selection and then read
 * or pop it from the front one item at a time. The submit button posts the configurable
 * submitEvent, and the cancel button detaches the window.
 */
package com.dalralin.control.web.component;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;

@SuppressWarnings("all")
public class GenericSelectedObjectsWindow<T> extends GenericAbstractWindow  implements AfterCompose{
	static final long serialVersionUID = 1L;
	protected final LinkedList<T> objects = new LinkedList<T>();
	protected String submitEvent = "";	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	
	public List<T> getSelectedObjects(){
		return objects;
	}
	
	/**
	 * Replaces the queue contents rather than appending to them.
	 */
	public void setSelectedObjects(List<T> users){
		objects.clear();
		objects.addAll(users);
	}
	
	public String getSubmitEvent(){
		return submitEvent;
	}
	
	public void setSubmitEvent(String submitEvent){
		this.submitEvent = submitEvent;
	}
	
	public void onClick$cancelButton(Event event){
		detach();
	}
	
	public void onClick$submitButton(Event event){
		Events.postEvent( submitEvent , (getParent() !=  null) ? getParent() : this, null);
	}
	
	public T getNextObject(){
		// element() and pop() throw NoSuchElementException when the queue is empty, so check
		// hasMoreObjects first.
		return objects.element();
	}
	
	public T popNextObject(){
		return objects.pop();
	}
	
	public boolean hasMoreObjects(){
		return ! objects.isEmpty();
	}
}
