/*
 * Dashboard portlet that only supplies the cloud-backup-storage message key as its panel title.
 */
package com.dalralin.backup.server.web.dashboard;

public class CloudStoragePortlet extends DashboardPortlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected String getPanelTitleI18NKey() {
		return "Messages.cloud-backup-storage";
	}

}
