/*
 * Dashboard panel that only supplies its title key, local backup storage.
 */
package com.dalralin.backup.server.web.dashboard;

public class LocalStoragePortlet extends DashboardPortlet {
	private static final long serialVersionUID = 1L;

	@Override
	protected String getPanelTitleI18NKey() {
		return "Messages.local-backup-storage";
	}

}
