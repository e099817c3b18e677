/*
 * Ties AbstractListFilter to Controller.SelectableTaskExecutionContext, so every property path
 * given to it is resolved against the getters of that class.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

/**
 * The list class tells the filter which element type it works on.
 */
public class TaskHistoryListFilter extends AbstractListFilter<Controller.SelectableTaskExecutionContext> {

	static final long serialVersionUID = 1L;

	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableTaskExecutionContext.class;
	}
}
