/*
 * Ignores the bound value and returns the localized bare-metal recovery link label, filled with
 * the PXE boot image and tar.gz messages.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PXEMediaTarGzLinkLabelConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		return ELFunctions.getLabelWithParams(
			"Messages.UI.linux-based-live-cd-for-bare-metal-disaster-recovery",
			ELFunctions.getMessage("Messages.UI.pxe-boot-image"),
			ELFunctions.getMessage("Messages.UI.tar-gz")
		);
	}

}
