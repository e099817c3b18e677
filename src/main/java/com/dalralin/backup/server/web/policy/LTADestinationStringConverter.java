/*
 * Turns a selectable policy into a one-way label naming its long-term archive destination from the
 * stored credential's type and name.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class LTADestinationStringConverter implements TypeConverter {

	@Override
	public Object coerceToUi(Object val, Component comp) {
		if (val != null && val instanceof Controller.SelectablePolicy) {
			Controller.SelectablePolicy selectablePolicy = (Controller.SelectablePolicy) val;
			// A label is produced only when the license has long-term archive, archiving is
			// enabled and a credential ID is set. Every other case, a missing credential and a
			// CredentialsException all give an empty string.
			if (LicenseFacade.make().hasLongTermArchive() && selectablePolicy.isLongTermArchivingEnabled() && selectablePolicy.getLongTermArchivingCredentialID() != null) {
				try {
					Credentials tmp = CredentialsFacade.getInstance().getCredentialByID(selectablePolicy.getLongTermArchivingCredentialID());
					if (tmp == null) {
						return "";
					} else {
						return ELFunctions.getLabelWithParams("Errors.Main.archive-destination", tmp.getType().getI18NMessage(), tmp.getName());
					}
				} catch (CredentialsException e) {
					return "";
				}
			}
		}
		return "";
	}

	@Override
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}

}
