/*
 * ZK dialog holding a queue of objects that callers fill with setSelectedObjects and drain from
 * the front. Submit posts the list to the parent under an event the caller names, cancel posts
 * onCancelled to the window itself, and both then close.
 */
package com.dalralin.backup.server.web.component;

import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;

public class GenericSelectedObjectsWindow<T> extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected final LinkedList<T> objects = new LinkedList<T>();
	protected String submitEvent = "";

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public List<T> getSelectedObjects() {
		return objects;
	}

	public void setSelectedObjects(List<T> objects) {
		this.objects.clear();
		this.objects.addAll(objects);
	}

	public String getSubmitEvent() {
		return submitEvent;
	}

	public void setSubmitEvent(String submitEvent) {
		this.submitEvent = submitEvent;
	}

	public void onClick$cancelButton(Event event) {
		Events.postEvent("onCancelled", this, event.getData());
		detach();
	}

	public void onClick$submitButton(Event event) {
		// The posted data is this same list, not a copy, so later pops change what the listener
		// sees.
		Events.postEvent(submitEvent, getParent() != null ? getParent() : this, objects);
		detach();
	}

	/**
	 * Peeks at the head without removing it. element and pop throw NoSuchElementException on an
	 * empty list, so check hasMoreObjects first.
	 */
	public T getNextObject() {
		return objects.element();
	}

	public T popNextObject() {
		return objects.pop();
	}

	public boolean hasMoreObjects() {
		return !objects.isEmpty();
	}
}
