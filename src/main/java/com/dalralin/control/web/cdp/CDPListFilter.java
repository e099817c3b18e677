/*
 * Ties AbstractListFilter to Controller.SelectableCDP by returning that class from getListClass.
 */
package com.dalralin.control.web.cdp;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class CDPListFilter extends AbstractListFilter<Controller.SelectableCDP>{

	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableCDP.class;
	}

}
