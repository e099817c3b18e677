/*
 * Checks a disk safe name typed into a ZK component. After trimming, blank names and names longer
 * than DiskSafeFacade.MAX_DESCRIPTION_LENGTH are rejected. The name is then rejected if another
 * disk safe on the same server already uses it, ignoring case. The enclosing EditWindow, or
 * failing that CreateWindow, supplies the server and, when editing, the entry whose own name is
 * allowed.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;

import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Window;

public class DescriptionConstraint implements Constraint {
	public void validate(Component comp, Object value)
			throws WrongValueException {
		// Because of the trim, input made only of spaces counts as empty.
		if (((String) value).trim().length() == 0) {
			throw new WrongValueException(comp, ELFunctions
					.getMessage("Messages.UI.name-cannot-be-empty"));
		}
		if (((String) value).trim().length() > DiskSafeFacade.MAX_DESCRIPTION_LENGTH) {
			String errorMsg = ELFunctions.getMessageWithParams(
					"Messages.UI.name-must-be-x-characters-or-less", Integer
							.valueOf(DiskSafeFacade.MAX_DESCRIPTION_LENGTH));
			throw new WrongValueException(comp, errorMsg);
		}

		// When editing, the disk safe's own current name is not a conflict
		Window window = WebUtil.getParentByClass(comp, EditWindow.class);
		if (window != null) {
			UUID selectedID = ((EditWindow) window).getDiskSafeCacheEntry()
					.getId();
			List<DiskSafe> disksafes = DiskSafeFacade
					.getDiskSafesForCDP(((EditWindow) window).getCDP());
			for (int i = 0; i < disksafes.size(); i++) {
				DiskSafe aSafe = disksafes.get(i);
				// Case is ignored, so "Backup" conflicts with "backup"; a match on the edited
				// safe's own id is allowed.
				if ((aSafe.getName().equalsIgnoreCase(value.toString()))
						&& (!aSafe.getId().equals(selectedID))) {
					throw new WrongValueException(comp, ELFunctions
							.getMessage("Messages.UI.name-is-in-use"));
				}
			}
		} else {
			// When creating there is no existing entry to exempt, so any name already used on the
			// server fails.
			window = WebUtil.getParentByClass(comp, CreateWindow.class);
			List<DiskSafe> disksafes = DiskSafeFacade
					.getDiskSafesForCDP(((CreateWindow) window).getCDP());
			for (int i = 0; i < disksafes.size(); i++) {
				DiskSafe aSafe = disksafes.get(i);
				if (aSafe.getName().equalsIgnoreCase(value.toString()))
					throw new WrongValueException(comp, ELFunctions
							.getMessage("Messages.UI.name-is-in-use"));
			}
		}
	}
}
