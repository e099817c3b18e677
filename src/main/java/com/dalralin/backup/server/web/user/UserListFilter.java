/*
 * Specializes AbstractListFilter for Controller.SelectableUser rows; its only addition is
 * returning that same row class from getListClass.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class UserListFilter extends AbstractListFilter<Controller.SelectableUser> {

	static final long serialVersionUID = 1L;

	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableUser.class;
	}
}
