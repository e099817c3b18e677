/*
 * Validates a volume name typed into a ZK component. The name must not be blank, must be at most
 * MAX_NAME_LENGTH characters after trimming, and must not match, ignoring case, any volume name
 * already on the CDP of the enclosing window. Inside an EditWindow the edited volume's own id is
 * exempt, so keeping an unchanged name passes. Outside an EditWindow the component is treated as
 * being in a CreateWindow, where any match is rejected.
 */
package com.dalralin.control.web.volume;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.VolumeFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;

import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Window;

public class NameConstraint implements Constraint {
    @Override
    public void validate(Component comp, Object value) throws WrongValueException {
        if (value == null || ((String) value).trim().isEmpty()) {
            throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.name-cannot-be-empty"));
        }
        // Length is measured after trimming, so "  abc  " counts as 3.
        if (((String) value).trim().length() > VolumeFacade.MAX_NAME_LENGTH) {
            System.out.println("Volume CreateWindow: validate() name > 255");
            String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.name-must-be-x-characters-or-less", VolumeFacade.MAX_NAME_LENGTH);
            throw new WrongValueException(comp, errorMsg);
        }
        Window window = WebUtil.getParentByClass(comp, EditWindow.class);
        if (window != null) {
            UUID selectedID = ((EditWindow) window).getVolume().getId();
            List<Volume> volumes = VolumeFacade.getVolumesForCDP(((EditWindow) window).getCdp());
            for (Volume aVol : volumes) {
                // The untrimmed input is compared ignoring case, so "Data" clashes with an
                // existing "data".
                if (aVol.getName().equalsIgnoreCase(value.toString())) {
                    if (!aVol.getId().equals(selectedID)) {
                        throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.name-is-in-use"));
                    }
                }
            }

        } else {
            window = WebUtil.getParentByClass(comp, CreateWindow.class);
            List<Volume> volumes = VolumeFacade.getVolumesForCDP(((CreateWindow) window).getCdp());
            for (Volume aVol : volumes) {
                if (aVol.getName().equalsIgnoreCase(value.toString())) {
                    //duplicate match found!
                    throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.name-is-in-use"));
                }
            }
        }
    }
}
