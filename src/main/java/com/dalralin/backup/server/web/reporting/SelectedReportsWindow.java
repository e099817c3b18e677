/*
 * Window listing several selected reports: afterCompose wires child components and forwarded
 * handlers to this window by name, with no data binder, and the cancel button detaches it. The
 * list starts empty and the setter stores the given list itself.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;

public class SelectedReportsWindow extends GenericAbstractWindow implements AfterCompose {

    static final long serialVersionUID = 1L;

    protected List<Controller.SelectableEmailReportInfo> reportInfoList = new ArrayList<Controller.SelectableEmailReportInfo>();


    @Override
    public void afterCompose() {
        // wire up components with fields of the same name
        ConventionWires.wireVariables(this, this);

        // wire up forward methods of components of the same name
        ConventionWires.addForwards(this, this);


    }


    /**
     * Handles onClick of the cancelButton component through the forward convention.
     */
    public void onClick$cancelButton(Event event) {
        detach();
    }


    //-- Getters/Setters --//

    public List<Controller.SelectableEmailReportInfo> getReportInfoList() {
        return reportInfoList;
    }

    public void setReportInfoList(List<Controller.SelectableEmailReportInfo> reportInfoList) {
        // Replaces the reference, so later changes to the caller's list show here too.
        this.reportInfoList = reportInfoList;
    }
}
