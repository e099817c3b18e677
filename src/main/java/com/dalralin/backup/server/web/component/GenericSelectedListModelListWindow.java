/*
 * ZK dialog that shows a list model supplied by the caller. On submit it hands the model's backing
 * list to its parent as the data of an event whose name the caller sets, then closes; cancel only
 * closes.
 */
package com.dalralin.backup.server.web.component;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Window;

public class GenericSelectedListModelListWindow<T> extends Window implements AfterCompose {
	private static final long serialVersionUID = 1L;
	
	protected ListModelList<T> listModelList;
	protected String submitEvent = "";

	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
	}

	public String getSubmitEvent() {
		return submitEvent;
	}

	public void setSubmitEvent(String eventCallback) {
		this.submitEvent = eventCallback;
	}

	public ListModelList<T> getListModelList() {
		return listModelList;
	}

	public void setListModelList(ListModelList<T> listModelList) {
		this.listModelList = listModelList;
		// Reloads every binding, so it needs the binder created in afterCompose and must be called
		// after composition.
		this.binder.loadAll();
	}

	public void onClick$submitButton(Event event) {
		// echoEvent fires the event only after the client receives this response and echoes it
		// back, not within the current event.
		Events.echoEvent(new Event(submitEvent, this.getParent(), listModelList.getInnerList()));
		detach();
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}

}
