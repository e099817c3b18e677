/*
 * Specializes the generic list filter for SelectableVM rows by reporting that class as the element
 * type.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class VMListFilter extends AbstractListFilter<Controller.SelectableVM> {

	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableVM.class;
	}

}
