/*
 * Specializes the shared list filter for ControlPanelInstance objects by reporting that class as
 * the type of list being filtered.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class ControlPanelInstanceListFilter extends AbstractListFilter<ControlPanelInstance> {
	@Override
	protected Class<?> getListClass() {
		return ControlPanelInstance.class;
	}
}
