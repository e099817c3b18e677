package com.dalralin.control.web.reporting;

import org.zkoss.zkplus.databind.AnnotateDataBinder;

/**
 * Shows the HTML a report would send now. The binder has the report as "reportInfo" and the HTML
 * as "generatedHTML".
 */
public class PreviewWindow extends SelectedReportWindow {
	static final long serialVersionUID = 1L;

	protected AnnotateDataBinder binder;
	protected String generatedHTML;

	@Override
	public void afterCompose() {
		super.afterCompose();
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	@Override
	public void setEmailReportInfo(Controller.SelectableEmailReportInfo emailReportInfo) {
		super.setEmailReportInfo(emailReportInfo);
		binder.bindBean("reportInfo", this.emailReportInfo);
		binder.loadAll();
	}

	public String getGeneratedHTML() {
		return generatedHTML;
	}

	public void setGeneratedHTML(String generatedHTML) {
		this.generatedHTML = generatedHTML;
		binder.bindBean("generatedHTML", this.generatedHTML);
		binder.loadAll();
	}
}
