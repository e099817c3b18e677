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

/**
 * Validates the desired volume name string to see if it conflicts with any
 * other volumes on the system.
 */
public class NameConstraint implements Constraint {

  /**
   * Validate if the desired volume name is unique.
   */
  public void validate(Component comp, Object value) throws WrongValueException {
    try {
      // This stays null in create and import windows, so the name is checked with no existing
      // volume ID.
      UUID selectedID = null;

      // Only the edit window has an existing volume whose ID is passed along.
      Window window = WebUtil.getParentByClass(comp, EditWindow.class);
      if (window != null) {
        // In the edit window the edited volume's ID is passed, so the check can tell that volume
        // apart from the others.
        selectedID = ((EditWindow) window).getVolume().getId();
      }

      VolumeFacade.make().validateVolumeName(selectedID, value.toString());
    } catch (VolumeException ex) {
      // A VolumeException becomes a field error showing the localized message and its parameters.
      throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()));
    }
  }
}
