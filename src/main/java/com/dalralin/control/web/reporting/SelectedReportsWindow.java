/*
 * Holds the list of selectable email report entries that this window shows. After composition,
 * child components and event handlers are wired to the window, and the cancel button detaches it.
 * The setter stores the given list reference as is and does not copy it.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.control.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;

public class SelectedReportsWindow extends GenericAbstractWindow
		implements AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so the getter returns a non-null list until a setter call replaces
	 * it.
	 */
	protected List<Controller.SelectableEmailReportInfo> reportInfoList = new ArrayList<Controller.SelectableEmailReportInfo>();
	
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	
	public void onClick$cancelButton(Event evt) {
		detach();
	}

	public List<Controller.SelectableEmailReportInfo> getReportInfoList() {
		return reportInfoList;
	}

	public void setReportInfoList(List<Controller.SelectableEmailReportInfo> reportInfoList) {
		this.reportInfoList = reportInfoList;
	}

}
