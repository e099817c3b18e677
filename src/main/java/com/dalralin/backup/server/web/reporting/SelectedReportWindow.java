/*
 * Base window for one selected report: afterCompose wires child components and forwarded handlers
 * to this window by name and creates a data binder, which setEmailReportInfo then uses to expose
 * the report as "emailReport". The cancel button detaches the window.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SelectedReportWindow extends GenericAbstractWindow implements AfterCompose {

    static final long serialVersionUID = 1L;
    protected Controller.SelectableEmailReportInfo emailReportInfo;
    protected AnnotateDataBinder binder;

    @Override
    public void afterCompose() {
        // wire up components with fields of the same name
        ConventionWires.wireVariables(this, this);

        // wire up forward methods of components of the same name
        ConventionWires.addForwards(this, this);

        // create the data binder
        binder = new AnnotateDataBinder(this);
    }

    //-- Getters/Setters --//
    public Controller.SelectableEmailReportInfo getEmailReportInfo() {
        return emailReportInfo;
    }

    // Start-Binder
    public void setEmailReportInfo(Controller.SelectableEmailReportInfo emailReportInfo) {

        this.emailReportInfo = emailReportInfo;
        // A null report is stored but not bound, so the components keep whatever was loaded last.
        if (this.emailReportInfo != null) {
            binder.bindBean("emailReport", this.emailReportInfo);
            binder.loadAll();
        }
    }

    /**
     * Named by ZK's forward convention, so it handles onClick of the component with id
     * cancelButton once addForwards has run.
     */
    public void onClick$cancelButton(Event event) {
        detach();
    }
}
