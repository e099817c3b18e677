/*
 * Marker interface for dashboard panels; it adds no members to Component.
 */
package com.dalralin.backup.server.web.dashboard;

import org.zkoss.zk.ui.Component;

public interface DashboardComponent extends Component {
}
