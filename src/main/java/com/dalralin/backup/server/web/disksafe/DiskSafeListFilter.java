/*
 * Narrows the generic list filter to ListWindow's ShallowDiskSafeEntry rows by returning that
 * class from getListClass.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.disksafe.ListWindow.ShallowDiskSafeEntry;
import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class DiskSafeListFilter extends AbstractListFilter<ShallowDiskSafeEntry> {

	@Override
	protected Class<?> getListClass() {
		return ShallowDiskSafeEntry.class;
	}

}
