/*
 * List filter for Controller.SelectableAgent rows; it tells the shared base filter which element
 * class the list holds.
 */
package com.dalralin.control.web.agent;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class AgentListFilter extends
		AbstractListFilter<Controller.SelectableAgent> {

	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableAgent.class;
	}
}
