/*
 * Ties the shared list filter to ControlPanelInstance, so the policy windows can filter their
 * lists of control panel instances.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.web.filter.AbstractListFilter;
import com.dalralin.control.dao.pojo.ControlPanelInstance;

/**
 * Filters lists of ControlPanelInstance by their properties.
 */
public class ControlPanelInstanceListFilter extends AbstractListFilter<ControlPanelInstance> {
	static final long serialVersionUID = 1L;

	@Override
	protected Class<?> getListClass() {
		return ControlPanelInstance.class;
	}
}
