/*
 * Rejects a volume description that equals, ignoring case, the description of another volume in
 * the same CDP. Null or blank values pass unchecked. When the component sits inside an EditWindow,
 * the volume being edited is skipped. Otherwise the enclosing CreateWindow's CDP is used and any
 * match fails.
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

public class DescriptionConstraint implements Constraint{

	public void validate(Component comp, Object value)
			throws WrongValueException {
		if((value!=null) && (!(((String)value).trim()).isEmpty())){
			Window window = WebUtil.getParentByClass(comp,EditWindow.class);
			if(window!=null) {
				UUID selectedID=((EditWindow)window).getVolume().getId();
				List<Volume>volumes = VolumeFacade.getVolumesForCDP(((EditWindow)window).getCdp());
				for(int i=0;i<volumes.size();i++){
					Volume aVol=volumes.get(i);
					// equalsIgnoreCase returns false for a volume whose description is null, so
					// such volumes never conflict.
					if(value.toString().equalsIgnoreCase(aVol.getDescription())) { 
						if(aVol.getId().equals(selectedID)) continue; //don't check against current item.
						throw new WrongValueException(comp,ELFunctions.getMessage("Messages.UI.description-is-in-use"));
					}
				}
			} else {
				// When creating there is no current volume to exclude, so every match is a
				// conflict.
				window = WebUtil.getParentByClass(comp,CreateWindow.class);
				List<Volume>volumes = VolumeFacade.getVolumesForCDP(((CreateWindow)window).getCdp());
				for(int i=0;i<volumes.size();i++){
					Volume aVol=volumes.get(i);
					if(value.toString().equalsIgnoreCase(aVol.getDescription())) { 
						throw new WrongValueException(comp,ELFunctions.getMessage("Messages.UI.description-is-in-use"));
					}
				}				
			}
		}
	}

}
