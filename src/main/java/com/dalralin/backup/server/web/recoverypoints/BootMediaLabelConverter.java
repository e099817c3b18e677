/*
 * Display-only converter that renders a disaster-recovery media message naming the server's
 * edition and its major.minor.maint version; the bound value is ignored and coerceToBean always
 * returns null.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BootMediaLabelConverter implements TypeConverter {

	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public Object coerceToUi(Object value, Component comp) {
		String productTypeString;
		
		// Edition checks run in the order free, standard, advanced, and the first that passes
		// wins; if none passes, the enterprise label is used.
		if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_FREE_EDITION_CHECK)){
			productTypeString=ELFunctions.getLabel("Labels.UI.free");
		}
		else if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_STANDARD_EDITION_CHECK)){
			productTypeString=ELFunctions.getLabel("Labels.UI.standard");
		}
		else if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)){
			productTypeString=ELFunctions.getLabel("Labels.UI.advanced");
		}
		else{
			productTypeString=ELFunctions.getLabel("Labels.UI.enterprise");
		}
		
		// Two-level formatting: the edition label is first inserted into the edition-server label,
		// which then fills the message together with the trimmed version string.
		return ELFunctions.getLabelWithParams("Messages.UI.disaster-recovery-media-compatible-with-x-version-y-is-available-here", ELFunctions.getLabelWithParams("Labels.UI.cdp-edition-server", productTypeString), BootMediaLinkConstants.TRIM_SERVER_VERSION_STRING);
	}

}
