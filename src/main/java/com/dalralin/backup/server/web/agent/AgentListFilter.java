/*
 * Ties the generic list filter to the agent list's selectable agents by handing their class to the
 * base.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

/**
 * The list class tells the filter which element type it works on.
 */
public class AgentListFilter extends AbstractListFilter<Controller.SelectableAgent> {

	static final long serialVersionUID = 1L;

	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableAgent.class;
	}
}
