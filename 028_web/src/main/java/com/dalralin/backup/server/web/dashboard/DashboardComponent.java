package com.dalralin.backup.server.web.dashboard;

import org.zkoss.zul.Panel;

/**
 * Common type for dashboard panels, so that panels from different zul pages can be stored
 * together.
 */
public interface DashboardComponent extends Panel{
}
