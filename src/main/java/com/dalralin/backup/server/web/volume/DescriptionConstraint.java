/*
 * Validates a volume description through the volume facade and turns any VolumeException into a
 * field error with a localized message. When the field sits inside an EditWindow, that window's
 * volume id is passed along; otherwise the id is null.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Window;

public class DescriptionConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		UUID selectedID = null;

		// Get volume id if applicable
		Window window = WebUtil.getParentByClass(comp, EditWindow.class);
		if (window != null) {
			selectedID = ((EditWindow) window).getVolume().getId();
		}

		try {
			VolumeFacade.make().validateVolumeDescription(selectedID,value.toString());
		} catch (VolumeException ex) {
			// The exception's message key and arguments are formatted into the shown text.
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs()));
		}

	}
}
