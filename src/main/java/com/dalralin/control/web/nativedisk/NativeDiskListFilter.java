/*
 * Ties the shared list filter to Controller.SelectableNativeDisk, the element class it uses when
 * filtering native disk lists.
 */
package com.dalralin.control.web.nativedisk;

import com.dalralin.backup.server.web.filter.AbstractListFilter;

/**
 * Filters lists of Controller.SelectableNativeDisk by their properties.
 */
public class NativeDiskListFilter extends AbstractListFilter<Controller.SelectableNativeDisk> {
	static final long serialVersionUID = 1L;

	@Override
	protected Class<?> getListClass() {
		return Controller.SelectableNativeDisk.class;
	}
}
