/*
 * Specializes the shared list filter for lists of SelectableDiskSafe entries by reporting that
 * class as the element type.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe;
import com.dalralin.backup.server.web.filter.AbstractListFilter;

public class DiskSafeListFilter extends AbstractListFilter<SelectableDiskSafe>
{

	@Override
	protected Class<?> getListClass()
	{
		return  SelectableDiskSafe.class;
	}	
}
