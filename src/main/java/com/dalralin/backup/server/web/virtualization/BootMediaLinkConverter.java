/*
 * Data-binding converter that ignores the bound value and writes a boot media URL directly onto
 * the target component. A fixed URL is used when LicenseFacade's build check passes, and the base
 * URL constant otherwise. coerceToBean returns null, so nothing flows back to the bean.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.web.recoverypoints.BootMediaLinkConstants;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;
import org.zkoss.zul.A;
import org.zkoss.zul.Label;
import org.zkoss.zul.impl.LabelElement;

public class BootMediaLinkConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;

	}

	public Object coerceToUi(Object val, Component comp) {
		String boot_url = "";
		if (LicenseFacade.make().isBigSkyBuild()) {
			boot_url = "http://bootmedia.example/media/bmr.iso";

		} else {
			boot_url = BootMediaLinkConstants.BASE_BOOT_MEDIA_URL;
		}

		if (comp instanceof A) {
			A a = (A) comp;
			a.setHref(boot_url);
		}

		if (comp instanceof Label) {
			org.zkoss.zul.Label l = (org.zkoss.zul.Label) comp;
			l.setValue(boot_url);
		}

		// These are independent ifs, so a component of more than one of these types gets every
		// setter that matches.
		if (comp instanceof LabelElement) {
			LabelElement l = (LabelElement) comp;
			l.setLabel(boot_url);
		}

		// The return value is always true; the visible link or text comes only from the setters
		// above.
		return true;

	}
}
