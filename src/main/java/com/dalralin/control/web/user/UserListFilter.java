/*
 * Supplies AbstractListFilter with Controller.SelectableUser as the element class of the list it
 * filters.
 */
package com.dalralin.control.web.user;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class UserListFilter extends AbstractListFilter<Controller.SelectableUser> {	

	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableUser.class;
	}

}
