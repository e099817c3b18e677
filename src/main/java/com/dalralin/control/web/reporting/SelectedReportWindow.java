/*
 * Holds the report chosen for this window. afterCompose wires the components, and the cancel
 * button closes the window.
 */
package com.dalralin.control.web.reporting;

import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.reporting.Controller.SelectableEmailReportInfo;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;

public class SelectedReportWindow extends GenericAbstractWindow
        implements AfterCompose {

    static final long serialVersionUID = 1L;
    /**
     * Stays null until setEmailReportInfo is called.
     */
    protected SelectableEmailReportInfo emailReportInfo;

    public void afterCompose() {
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
    }

    public SelectableEmailReportInfo getEmailReportInfo() {
        return emailReportInfo;
    }

    public void setEmailReportInfo(SelectableEmailReportInfo emailReportInfo) {
        this.emailReportInfo = emailReportInfo;
    }

    public void onClick$cancelButton(Event evt) {
        // detach removes the window from the page, which closes it.
        this.detach();
    }
}
