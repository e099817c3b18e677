/*
 * ZK dialog that shows a main error message above a grid of ErrorMessage entries and closes itself
 * from its OK button. afterCompose wires the child components and button handlers by name and
 * builds the data binder, so both setters may run only after composition, because they use that
 * binder.
 */
package com.dalralin.backup.server.web.component;

import java.util.ArrayList;
import java.util.Collection;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Window;

public class ErrorMessagesWindow extends Window implements AfterCompose {
	private static final long serialVersionUID = 1L;
	protected Label mainErrorMessageLabel;
	protected Grid errorMessageGrid;
	protected String mainErrorMessage = null;
	/**
	 * The same list-model instance lives as long as the window: setErrorMessages refills it in
	 * place, so the binding made in afterCompose stays valid.
	 */
	protected ListModelList<ErrorMessage> errorMessagesListModel = new BindingListModelList<ErrorMessage>(new ArrayList<ErrorMessage>(), false);
	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
		this.binder.bindBean("mainErrorMessage", mainErrorMessage);
		this.binder.bindBean("errorMessagesListModel", errorMessagesListModel);
		this.binder.loadAll();
	}

	public void setErrorMessages(Collection<ErrorMessage> messages) {
		errorMessagesListModel.clear();
		errorMessagesListModel.addAll(messages);
		this.binder.loadComponent(errorMessageGrid);
	}

	public void setMainErrorMessage(String mainErrorMessage) {
		this.mainErrorMessage = mainErrorMessage;
		// The binder holds the String value that was bound earlier, not this field, so the new
		// string has to be bound again before the label is reloaded.
		this.binder.bindBean("mainErrorMessage", this.mainErrorMessage);
		this.binder.loadComponent(this.mainErrorMessageLabel);
	}

	public void onClick$okButton(Event event) {
		detach();
	}

}
