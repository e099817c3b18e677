/*
 * Data-binding converter that ignores the bound value and shows the localized live-CD label,
 * filled in with the PXE boot image and tar.gz message texts. It converts only toward the UI;
 * coerceToBean returns null.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PXEMediaTarGzLinkLabelConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

	@Override
	public Object coerceToUi(Object arg0, Component arg1) {
		return ELFunctions.getLabelWithParams("Messages.UI.linux-based-live-cd-for-bare-metal-disaster-recovery",
				ELFunctions.getMessage("Messages.UI.pxe-boot-image"),
				ELFunctions.getMessage("Messages.UI.tar-gz")
				);
	}

}
