/*
 * Dashboard portlet whose panel title uses the Messages.virtual-machines label key.
 */
package com.dalralin.backup.server.web.dashboard;

public class VirtualMachinesPortlet extends DashboardPortlet{
    private static final long serialVersionUID = 1L;

    @Override
    protected String getPanelTitleI18NKey() {
        return "Messages.virtual-machines";
    }
}
