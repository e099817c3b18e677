/*
 * Dialog for changing the port number of several selected agents at once. validate checks the port
 * box, and the edit button passes the work to the parent by echoing an onBulkEdit event that
 * carries the click event's data.
 */
package com.dalralin.backup.server.web.agent;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Intbox;

public class BulkEditWindow extends SelectedAgentsWindow {
	static final long serialVersionUID = 1L;

	protected Intbox portNumber;

	/**
	 * @return the portNumber
	 */
	public Integer getPortNumber() {
		return portNumber.getValue();
	}

	/**
	 * @param portNumber
	 *            the portNumber to set
	 */
	public void setPortNumber(Integer portNumber) {
		this.portNumber.setValue(portNumber);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	/**
	 * This method is used to validate form inputs.
	 */
	@SuppressWarnings("unchecked")
	public void validate() {
		// Reading the Intbox value runs its constraint check, which throws WrongValueException on
		// bad input. Errors are collected and rethrown together as one WrongValuesException.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		try {
			this.portNumber.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	public void onClick$editButton(Event event) {

		// echoEvent delivers onBulkEdit to the parent in a later request, not inside this click
		// handler.
		Events.echoEvent("onBulkEdit", getParent(), event.getData());
	}

}
