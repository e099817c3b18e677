/*
 * Converter that points a component at the boot-media download location: the alternate media URL
 * when the license facade reports that build type, and the base directory otherwise.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.LicenseFacade;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;
import org.zkoss.zul.A;
import org.zkoss.zul.Label;
import org.zkoss.zul.impl.LabelElement;

public class BootMediaLinkConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		String url = LicenseFacade.make().isBigSkyBuild() ? BootMediaLinkConstants.CONTINUITY_BOOT_MEDIA_URL : BootMediaLinkConstants.BASE_BOOT_MEDIA_URL;
		// The three type checks are independent, so a component matching several of them, such as
		// an anchor that is also a LabelElement, gets every matching update.
		if(comp instanceof A){
			A anchor = (A) comp;
			anchor.setHref(url);
		}
		if(comp instanceof Label){
			Label label = (Label) comp;
			label.setValue(url);
		}
		if(comp instanceof LabelElement){
			LabelElement labelElement = (LabelElement) comp;
			labelElement.setLabel(url);
		}
		
		// The binder receives true; the visible result comes from the component changes above.
		return true;
	}

}
