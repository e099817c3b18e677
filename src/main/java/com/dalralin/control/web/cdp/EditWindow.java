package com.dalralin.control.web.cdp;

import com.dalralin.control.web.cdp.Controller.SelectableCDP;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

/**
 * Window used for editing CDPServer properties.
 */
public class EditWindow extends Window implements AfterCompose {

	/**
	 * Version id for serialization.
	 */
	static final long serialVersionUID = 1L;
	/**
	 * The CDP set using setCDP that will be modified for submission. This is
	 * retrieved using getCDP.
	 */
	protected SelectableCDP cdp;
	/**
	 * Text box of the CDP name updated with any modifications on submit.
	 */
	protected Textbox cdpNameTextbox;
	/**
	 * Text box of the CDP description updated with any modifications on submit.
	 */
	protected Textbox cdpDescTextbox;

	/**
	 * Constructor.
	 */
	public EditWindow() {
		super();
	}

	/**
	 * Gets the CDPServer ( as selected in the ListWindow) this object will be
	 * used to modify the CDPServer.
	 * 
	 * @return The CDPServer.
	 */
	public SelectableCDP getCDP() {
		return cdp;
	}

	/**
	 * Sets the CDPServer ( as selected in the ListWindow) for which the form
	 * text box values will be populated.
	 * 
	 * @param cdp
	 *            set.
	 */
	public void setCDP(SelectableCDP cdp) {
		this.cdp = cdp;
	}

	/**
	 * Gets the CDP's new assigned name. This value will contain any
	 * modifications to the name made in the form based on the text box value.
	 * 
	 * @return The CDP's new name.
	 */
	public String getNewName() {
		return cdpNameTextbox.getValue();
	}

	/**
	 * Gets the CDP's new assigned description. This value will contain any
	 * modifications to the description made in the form based on the text box
	 * value.
	 * 
	 * @return The CDP's new description.
	 */
	public String getNewDescription() {
		return cdpDescTextbox.getValue();
	}

	/**
	 * Writes straight into the form, so call it only after afterCompose has wired the text box.
	 */
	public void setCdpNameTextbox(String name) {
		this.cdpNameTextbox.setValue(name);
	}

	public void setCdpDescTextbox(String desc) {
		this.cdpDescTextbox.setValue(desc);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.zkoss.zk.ui.ext.AfterCompose#afterCompose()
	 */
	@Override
	public void afterCompose() {
		// Binds cdpNameTextbox and cdpDescTextbox to the child components with the same ids. Until
		// this runs they are null, and the text box getters and setters throw
		// NullPointerException.
		Components.wireVariables(this, this);
		// Connects methods named onEvent$componentId, such as onClick$cancelButton, to the events
		// of those children.
		Components.addForwards(this, this);
	}

	/**
	 * Handles click events of the cancel button by detaching this window
	 * without applying any changes.
	 * 
	 * @param event
	 *            Zk Button Click Event.
	 */
	public void onClick$cancelButton(Event event) {
		// Nothing is written to cdp, so closing here discards whatever was typed.
		detach();
	}
}
