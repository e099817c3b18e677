/*
 * Converts any bound value into a localized notice that disaster recovery media for this server's
 * edition and version is available; the bound value itself is ignored.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.recoverypoints.BootMediaLinkConstants;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BootMediaLabelConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object val, Component comp){
		return null;
	}

	@Override
	public Object coerceToUi(Object val, Component comp){
		// Edition checks run in the order free, standard, advanced, and the first that passes
		// picks the label; if none pass, the enterprise label is used.
		String productTypeString;
		if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_FREE_EDITION_CHECK)) {
			productTypeString = ELFunctions.getLabel("Labels.UI.free");
		} else if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_STANDARD_EDITION_CHECK)){
			productTypeString = ELFunctions.getLabel("Labels.UI.standard");
		} else if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
			productTypeString = ELFunctions.getLabel("Labels.UI.advanced");
		} else {
			productTypeString = ELFunctions.getLabel("Labels.UI.enterprise");
		}
		return ELFunctions.getLabelWithParams("Messages.UI.disaster-recovery-media-compatible-with-x-version-y-is-available-here",
											  ELFunctions.getLabelWithParams("Labels.UI.cdp-edition-server", productTypeString),
											  BootMediaLinkConstants.TRIM_SERVER_VERSION_STRING);
	}

}
