/*
 * Builds a CSS width string for the actions column of a ListWindow by counting 22-pixel cells:
 * three to start, three more in a superuser session, and two more when the window has a parent
 * that is not an Include.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;
import org.zkoss.zul.Include;

public class ListWindowActionsColumnWidthConverter implements TypeConverter {
	int pxPerCell = 22;

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return false;
	}

	public Object coerceToUi(Object val, Component comp) {
		ListWindow listWindow = WebUtil.getParentByClass(comp, ListWindow.class);
		// Example: a superuser in a window with a non-Include parent gets 3 + 3 + 2 = 8 cells, 8 *
		// 22 = 176, returned as "176px". A window with no parent gets no extra cells.
		int px = 3 * pxPerCell;
		if (SessionUtil.isSuperUser()) {
			px += 3 * pxPerCell;
		}
		if (listWindow.getParent() != null) {
			if (!(listWindow.getParent() instanceof Include)) {
				px += 2 * pxPerCell;
			}
		}
		return Integer.toString(px) + "px";
	}

}
