/*
 * Dashboard portlet that only supplies the bandwidth-usage label key as its panel title.
 */
package com.dalralin.backup.server.web.dashboard;

public class BandwidthUsagePortlet extends DashboardPortlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected String getPanelTitleI18NKey() {
		return "Labels.UI.bandwidth-usage";
	}

}
