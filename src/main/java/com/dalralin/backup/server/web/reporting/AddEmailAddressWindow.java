/*
 * Dialog that takes one email address, hands it to its parent window as the data of an
 * onAddEmailAddress event, and then closes; pressing Enter in the box does the same as the add
 * button.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Textbox;

public class AddEmailAddressWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected Textbox emailAddressTextbox;

	public void afterCompose() {
		// Wire variables and add event forwards
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);	
	}
	
	public void onClick$addButton(Event event) {
		validateAndSubmit();
	}
	
	public void onOK$emailAddressTextbox(Event event) {
		validateAndSubmit();
	}
	
	protected void validateAndSubmit() {
		// ZK's Textbox.getValue checks the box's constraint and throws WrongValueException when it
		// fails, so an invalid entry stops here and the dialog stays open.
		validateEmailAddress();
		Events.postEvent("onAddEmailAddress", getParent(), emailAddressTextbox.getValue());
		detach();
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
	
	protected void validateEmailAddress() {
		emailAddressTextbox.getValue();
	}
}
