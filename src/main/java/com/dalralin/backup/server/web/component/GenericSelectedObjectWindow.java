/*
 * ZK dialog that edits one object through data binding and reports the result to its parent by
 * posting events the caller names. The caller sets the object after composition, picks the submit
 * event and an optional cancel event, and uses autoDetach to decide whether the dialog closes
 * itself after posting.
 */
package com.dalralin.backup.server.web.component;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class GenericSelectedObjectWindow<T> extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected T object;
	protected String submitEvent = "";
	protected String cancelEvent = null;
	protected Boolean autoDetach = true;
	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
	}

	public T getSelectedObject() {
		return object;
	}

	public void setSelectedObject(T object) {
		this.object = object;
		// A null object skips binding, so the fields keep whatever they showed before.
		if (this.object != null) {
			this.binder.bindBean("object", this.object);
			this.binder.loadAll();
		}
	}

	public String getSubmitEvent() {
		return submitEvent;
	}

	public void setSubmitEvent(String submitEvent) {
		this.submitEvent = submitEvent;
	}

	public String getCancelEvent() {
		return cancelEvent;
	}

	public void setCancelEvent(String cancelEvent) {
		this.cancelEvent = cancelEvent;
	}

	public Boolean getAutoDetach() {
		return autoDetach;
	}

	public void setAutoDetach(Boolean autoDetach) {
		this.autoDetach = autoDetach;
	}

	public void onClick$submitButton(Event event) {
		// The event is posted to the window itself when it has no parent, so it still has a
		// target.
		Events.postEvent(submitEvent, getParent() != null ? getParent() : this, object);
		if (autoDetach) {
			detach();
		}
	}

	public void onClick$cancelButton(Event event) {
		if (cancelEvent != null) {
			Events.postEvent(cancelEvent, getParent() != null ? getParent() : this, object);
			if (autoDetach) {
				detach();
			}
		} else {
			detach();
		}
	}

}
