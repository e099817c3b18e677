/*
 * One-way converter that ignores the bound value and returns the localized live-CD description,
 * filled with the live-CD and ISO message texts.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class BootMediaLinkLabelConverter implements TypeConverter{

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		return ELFunctions.getLabelWithParams("Messages.UI.linux-based-live-cd-for-bare-metal-disaster-recovery", ELFunctions.getMessage("Messages.UI.live-cd") ,ELFunctions.getMessage("Messages.UI.iso"));
	}

}
