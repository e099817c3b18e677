/*
 * Base ZK window that shows the step-by-step progress of a connection test running on a background
 * QueryThread. The thread schedules named events such as onResolveSetup or onConnectFail, and the
 * listener set in setQueryThread echoes them back so that the handler with the matching name
 * updates that step's label with a processing, pass or fail style. Any fail handler sets hasError
 * and calls onQueryComplete directly, which shows the overall result and turns the cancel button
 * into OK. If a query ran without error and a callback is set, the window instead closes and
 * forwards the payload to the callback component. afterCompose must run before setQueryThread,
 * because the rows, labels and binder are wired there.
 */
package com.dalralin.backup.server.web.testconnection;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;
import org.zkoss.zul.Label;
import org.zkoss.zul.Row;

public abstract class BaseTestConnection extends GenericAbstractWindow
		implements AfterCompose {
	private static final long serialVersionUID = 1L;

	/**
	 * CSS style class names applied to the result labels.
	 */
	protected static final String PROCESSING = "r1-bold-black";

	protected static final String PASS = "r1-bold-green";
	/**
	 * These messages are instance fields, so the text is looked up each time a window is
	 * constructed.
	 */
	protected final String PASS_MESSAGE = ELFunctions.getMessage("Messages.UI.successfully-connected");

	protected static final String FAIL = "r1-bold-red";
	protected final String FAIL_MESSAGE = ELFunctions.getMessage("Messages.UI.failed-to-properly-communicate");
	protected final String CANCELLED_MESSAGE = ELFunctions.getMessage("Messages.UI.request-cancelled");
	protected final String CONNECTED_MESSAGE = ELFunctions.getMessage("Messages.UI.successfully-connected");
	protected final String AUTHENTICATED_MESSAGE = ELFunctions.getMessage("Messages.UI.authenticated");

	protected Label processingLabel;

	protected Label resolveResultLabel;
	protected Label connectResultLabel;
	protected Label authResultLabel;
	protected Label queryResultLabel;

	protected Row queryRow;
	protected Button cancelButton;

	protected AnnotateDataBinder binder;
	/**
	 * Transient, so the running thread is not serialized with the window.
	 */
	protected transient QueryThread queryThread;
	/**
	 * Set by any fail handler and never reset; it selects the failure branch in onQueryComplete.
	 */
	protected boolean hasError = false;
	/**
	 * Set only when the thread reports a query, and required for the callback path in
	 * onQueryComplete.
	 */
	protected boolean hasQuery = false;
	/**
	 * Filled in onQueryPass and handed to the callback component on completion.
	 */
	protected Object payload;
	protected Component callbackComponent;
	protected String callbackEvent;

	public Row resolveRow;
	public Row authRow;

	@Override
	public void afterCompose() {
		// Binds fields to the components with matching ids and connects onClick$cancelButton to
		// the button's click.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public void setCallback(Component callbackComponent, String callbackEvent) {
		this.callbackComponent = callbackComponent;
		this.callbackEvent = callbackEvent;
	}

	/**
	 * Starts the given query thread; its events are echoed back to this window.
	 * @param queryThread the thread to run, or null to start nothing
	 */
	public void setQueryThread(QueryThread queryThread) {
		this.queryThread = queryThread;
		if (queryThread == null) {
			return;
		}
		if (queryThread.hasQuery()) {
			hasQuery = true;
			// queryRow must already be wired, so this call must come after afterCompose.
			queryRow.setVisible(true);
		}
		this.queryThread.setEventListener(new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				// Executions.schedule runs this listener in the desktop's event thread; echoing
				// re-posts the event so the target component's handler with that event name runs.
				Events.echoEvent(event);
			}
		});
		// The thread is started last, once its listener is set, so it never schedules an event to
		// a null listener.
		this.queryThread.start();
	}

	private void finishCommunication() {
		// onQueryComplete never reads its event, so null is passed.
		this.onQueryComplete(null);
	}

	protected void startProcessing(Label imageLabel) {
		imageLabel.setValue(ELFunctions.getLabel("Messages.UI.processing"));
		imageLabel.setSclass(PROCESSING);
		binder.loadComponent(imageLabel);
	}

	protected void passProcessing(Label imageLabel, String message) {
		imageLabel.setValue(message);
		imageLabel.setSclass(PASS);
		binder.loadComponent(imageLabel);
	}

	protected void failProcessing(Label imageLabel, String message) {
		imageLabel.setValue(message);
		imageLabel.setSclass(FAIL);
		binder.loadComponent(imageLabel);
	}

	public void onResolveSetup(Event event) {
		startProcessing(resolveResultLabel);
	}

	public void onResolvePass(Event event) {
		passProcessing(resolveResultLabel, ELFunctions.getMessageWithParams("Messages.UI.resolved-hostname-to", (String) event.getData()));
	}

	public void onResolveFail(Event event) {
		failProcessing(resolveResultLabel, ELFunctions.getMessageWithParams("Messages.UI.failed-to-resolve", (String) event.getData()));
		hasError = true;
		finishCommunication();
	}

	public void onConnectSetup(Event event) {
		startProcessing(connectResultLabel);
	}

	public void onConnectPass(Event event) {
		passProcessing(connectResultLabel, getConnectedMessage());
	}

	public void onConnectFail(Event event) {
		String message = (String) event.getData();
		// Fail data is either a message key starting with "Messages.", which is looked up, or text
		// that is already localized, such as the cancelled text sent by QueryThread, which is
		// shown as is.
		failProcessing(connectResultLabel, (message.startsWith("Messages.")) ? ELFunctions.getMessage(message) : message);
		hasError = true;
		finishCommunication();
	}

	public void onAuthenticateSetup(Event event) {
		startProcessing(authResultLabel);
	}

	public void onAuthenticatePass(Event event) {
		passProcessing(authResultLabel, getAuthenticatedMessage());
	}

	public void onAuthenticateFail(Event event) {
		String message = (String) event.getData();
		failProcessing(authResultLabel, (message.startsWith("Messages.")) ? ELFunctions.getMessage(message) : message);
		hasError = true;
		finishCommunication();
	}

	public void onQuerySetup(Event event) {
		startProcessing(queryResultLabel);
	}

	public void onQueryPass(Event event) {
		// The payload is read from the thread when the query passes, before completion forwards
		// it.
		payload = queryThread.getPayload();
		// Unlike the fail handlers, the pass data is always treated as a message key.
		passProcessing(queryResultLabel, ELFunctions.getMessage((String) event.getData()));
	}

	public void onQueryFail(Event event) {
		String message = (String) event.getData();
		failProcessing(queryResultLabel, (message.startsWith("Messages.")) ? ELFunctions.getMessage(message) : message);
		hasError = true;
		finishCommunication();
	}

	public void onQueryComplete(Event event) {
		// The order of precedence is error first, then the callback path, then the plain pass
		// message.
		if (hasError) {
			processingLabel.setValue(getFailMessage());
			processingLabel.setSclass(FAIL);
			binder.loadComponent(processingLabel);
		} else if (hasQuery && callbackEvent != null) {
			Events.echoEvent(new Event("onRequestCompletedWithCallback", this, null));
			// Returns early and skips the button reset, because the echoed event detaches the
			// window.
			return;
		} else {
			processingLabel.setValue(getPassMessage());
			processingLabel.setSclass(PASS);
			binder.loadComponent(processingLabel);
		}
		// The button changes from Cancel to OK and is enabled again, even if a cancel had disabled
		// it.
		cancelButton.setIconSclass("");
		cancelButton.setLabel(ELFunctions.getLabel("Labels.UI.ok"));
		cancelButton.setDisabled(false);
	}

	public void onRequestCompleted(Event event) {
		detach();
	}

	public void onRequestCompletedWithCallback(Event event) {
		detach();
		Events.echoEvent(new Event (callbackEvent, callbackComponent, payload));
	}

	public void onClick$cancelButton(Event event) {
		if (queryThread != null && (queryThread.isAlive()) && !cancelButton.getLabel().equals("Labels.UI.ok")) {
			// Interrupting makes the thread send its current stage's fail event, which completes
			// the test through a fail handler; disabling the button stops a second interrupt.
			queryThread.interrupt();
			cancelButton.setDisabled(true);
		} else {
			detach();
		}
	}

	/**
	 * The message getters can be overridden by subclasses to change the result text.
	 */
	public String getPassMessage() {
		return PASS_MESSAGE;
	}

	public String getFailMessage() {
		return FAIL_MESSAGE;
	}

	public String getConnectedMessage() {
		return CONNECTED_MESSAGE;
	}

	public String getAuthenticatedMessage() {
		return AUTHENTICATED_MESSAGE;
	}

}
