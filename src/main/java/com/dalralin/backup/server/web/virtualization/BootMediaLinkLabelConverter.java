/*
 * One-way converter that ignores its inputs and returns a localized label, with the localized
 * live-CD and ISO messages filled in as its two parameters.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BootMediaLinkLabelConverter implements TypeConverter {

	public Object coerceToBean(Object val, Component comp) {
		return null;

	}

	@Override
	public Object coerceToUi(Object val, Component comp) {
		return ELFunctions.getLabelWithParams("Messages.UI.linux-based-live-cd-for-bare-metal-disaster-recovery", ELFunctions.getMessage("Messages.UI.live-cd"),
				ELFunctions.getMessage("Messages.UI.iso"));

	}
}
