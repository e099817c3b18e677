/*
 * List filter whose property filters apply to SelectableGroup rows, as getListClass declares.
 */
package com.dalralin.control.web.group;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class GroupListFilter extends AbstractListFilter<Controller.SelectableGroup> {
	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableGroup.class;
	}

}
