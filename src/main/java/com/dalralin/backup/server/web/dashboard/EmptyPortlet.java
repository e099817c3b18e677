/*
 * Dashboard portlet with an empty title key that exposes only the isCloudSBM license flag.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.facade.LicenseFacade;

import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class EmptyPortlet extends DashboardPortlet {
private static final long serialVersionUID = 1L;

	@Override
	protected String getPanelTitleI18NKey() {
		return "";
	}
	
	public void onCreate() {
		// Builds its own binder here rather than calling super.onCreate.
		binder = new AnnotateDataBinder(this);
		binder.bindBean("isCloudSBM", LicenseFacade.make().isCSBMBuild());
		binder.loadAll();
	}
}
