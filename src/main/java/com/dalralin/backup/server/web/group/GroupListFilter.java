/*
 * Specializes AbstractListFilter for Controller.SelectableGroup rows; its only addition is
 * returning that same row class from getListClass.
 */
package com.dalralin.backup.server.web.group;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class GroupListFilter extends AbstractListFilter<Controller.SelectableGroup> {

	static final long serialVersionUID = 1L;

	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableGroup.class;
	}
}
