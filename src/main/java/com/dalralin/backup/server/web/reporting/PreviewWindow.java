/*
 * Preview window for one report that adds a second data binder holding the selected report under
 * "reportInfo" and the rendered HTML under "generatedHTML", on top of the parent's wiring and
 * binder.
 */
package com.dalralin.backup.server.web.reporting;

import org.zkoss.zkplus.databind.AnnotateDataBinder;

/**
 * Window showing a preview of a report.
 */
public class PreviewWindow extends SelectedReportWindow {

    static final long serialVersionUID = 1L;
    /**
     * Hides the parent's binder field: parent methods keep using the binder they created, while
     * this class uses its own.
     */
    protected AnnotateDataBinder binder;
    protected String generatedHTML;

    @Override
    public void afterCompose() {
        // The parent wires components and creates its binder first; this binder exists only after
        // this method, so the setters below need afterCompose to have run.
        super.afterCompose();

        // create the data binder
        binder = new AnnotateDataBinder(this);
        binder.loadAll();
    }

    @Override
    public void setEmailReportInfo(Controller.SelectableEmailReportInfo emailReportInfo) {
        super.setEmailReportInfo(emailReportInfo);

        // Unlike the parent's binding, this one happens even when the value is null.
        binder.bindBean("reportInfo", this.emailReportInfo);
        binder.loadAll();
    }

    // Start-Binder
    public String getGeneratedHTML() {
        return generatedHTML;
    }

    public void setGeneratedHTML(String generatedHTML) {
        this.generatedHTML = generatedHTML;
        // Rebinds and reloads on each call so the preview shows the latest HTML.
        binder.bindBean("generatedHTML", this.generatedHTML);
        binder.loadAll();
    }
    // End-Binder
}
