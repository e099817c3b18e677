/*
 * A ZK error window showing a primary cause above a list of messages, bound through a data binder
 * created in afterCompose. The setters can run before or after composition; they reload the binder
 * only once it exists. The OK button posts an optional callback event, then detaches the window.
 * The detach override hands the result to the target through onClosed.
 */
package com.dalralin.backup.server.web.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Window;

/**
 * Error dialog (/error-msg.zul): a localized primary cause and the messages of the exception
 * chain. When it closes and a target is set, the target gets an onClosed event whose data is an
 * ErrorMessage holding this window's id and the return parameters, so it can carry on.
 */
public class ErrorMessageWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * What a closed error dialog hands back to its target: its id and the caller's data.
	 */
	public static class ErrorMessage implements Serializable {

		static final long serialVersionUID = 1L;

		private final String id;

		private final Object data;

		public ErrorMessage(String id, Object data) {
			this.id = id;
			this.data = data;
		}

		public String getId() {
			return id;
		}

		public Object getData() {
			return data;
		}
	}

	protected AnnotateDataBinder binder;

	protected String primaryCause;

	/**
	 * Starts empty; setErrorMessages refills this same instance, so the binding made in
	 * afterCompose stays valid.
	 */
	protected ListModelList<String> errorMessagesListModel = new BindingListModelList<String>(new ArrayList<String>(), false);

	protected Component target;

	protected Object returnParams;

	protected Component callbackComponent;

	protected String callbackEvent;

	/**
	 * Runs after the children exist. Fields and onClick$okButton are wired to the child components
	 * by name, then the current values are bound and loaded into the page.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.bindBean("primaryCause", primaryCause);
		binder.bindBean("errorMessagesListModel", errorMessagesListModel);
		binder.loadAll();
	}

	public String getPrimaryCause() {
		return primaryCause;
	}

	public void setPrimaryCause(String primaryCause) {
		this.primaryCause = primaryCause;
		// The bound bean is the String itself, which cannot change, so a new value has to be bound
		// again before loading. Before afterCompose only the field is set, and afterCompose binds
		// it.
		if (binder != null) {
			binder.bindBean("primaryCause", primaryCause);
			binder.loadAll();
		}
	}

	public void setErrorMessages(Collection<String> errorMessages) {
		errorMessagesListModel.clear();
		errorMessagesListModel.addAll(errorMessages);
		// The list model object stays the same, so a reload is enough here.
		if (binder != null) {
			binder.loadAll();
		}
	}

	public Component getTarget() {
		return target;
	}

	/**
	 * The component that gets onClosed when this window closes.
	 */
	public void setTarget(Component target) {
		this.target = target;
	}

	public Object getReturnParams() {
		return returnParams;
	}

	public void setReturnParams(Object returnParams) {
		this.returnParams = returnParams;
	}

	/**
	 * The component that gets the named event when OK is pressed, before this window closes.
	 */
	public void setCallbackEvent(Component callbackComponent, String callbackEvent) {
		this.callbackComponent = callbackComponent;
		this.callbackEvent = callbackEvent;
	}

	public void onClick$okButton(Event event) {
		if (callbackComponent != null) {
			// The callback event is posted before detach posts onClosed, so it is queued first. It
			// carries the same return parameters.
			Events.postEvent(new Event(callbackEvent, callbackComponent, returnParams));
		}
		detach();
	}

	@Override
	public void detach() {
		// The target is cleared before detaching, so a second detach posts no second onClosed.
		Component closedTarget = target;
		target = null;
		super.detach();
		if (closedTarget != null) {
			// The window's id is still readable after detaching, so the target can tell which
			// error window closed.
			Events.postEvent(new Event("onClosed", closedTarget, new ErrorMessage(getId(), returnParams)));
		}
	}
}
