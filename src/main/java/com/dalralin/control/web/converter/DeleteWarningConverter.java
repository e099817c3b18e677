/*
 * Turns a selected row object into a localized delete-confirmation prompt for a ZK data binding.
 * It picks the message key by the row's concrete type and passes that row's display value as the
 * message parameter; only the bean-to-UI direction produces text.
 */
package com.dalralin.control.web.converter;

import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.volume.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeleteWarningConverter implements TypeConverter
{

	/**
	 * Nothing is converted back to the bean; this direction always yields null.
	 */
	public Object coerceToBean(Object obj, Component comp) {
		return null;
	}

	public Object coerceToUi(Object obj, Component comp) {
		// An empty selection gives an empty prompt rather than an exception.
		if (obj == null)
			return "";

		if (obj instanceof Controller.SelectableVolume) {
			return ELFunctions
					.getMessageWithParams(
							"Messages.UI.are-you-sure-you-want-to-delete-volume",
							((Controller.SelectableVolume) obj).getName());
		} else if (obj instanceof com.dalralin.control.web.agent.Controller.SelectableAgent) {
			// Agents fill the prompt from their description and users from their username; every
			// other matched type uses its name.
			return ELFunctions
					.getMessageWithParams(
							"Messages.UI.are-you-sure-you-want-to-delete-agent",
							((com.dalralin.control.web.agent.Controller.SelectableAgent) obj)
									.getDescription());
		} else if (obj instanceof com.dalralin.control.web.group.Controller.SelectableGroup) {
			return ELFunctions
					.getMessageWithParams(
							"Messages.UI.are-you-sure-you-want-to-delete-group",
							((com.dalralin.control.web.group.Controller.SelectableGroup) obj)
									.getName());
		} else if (obj instanceof com.dalralin.control.web.user.Controller.SelectableUser) {
			return ELFunctions
					.getMessageWithParams(
							"Messages.UI.are-you-sure-you-want-to-delete-user",
							((com.dalralin.control.web.user.Controller.SelectableUser) obj)
									.getUsername());
		} else if (obj instanceof com.dalralin.control.web.policy.Controller.SelectablePolicy) {
			return ELFunctions
					.getMessageWithParams(
							"Messages.UI.are-you-sure-you-want-to-delete-policy",
							((com.dalralin.control.web.policy.Controller.SelectablePolicy) obj)
									.getName());
		}
		
		else if(obj instanceof com.dalralin.control.web.reporting.Controller.SelectableEmailReportInfo){
			return ELFunctions
			.getMessageWithParams(
					"Messages.UI.are-you-sure-you-want-to-delete-report",
					((com.dalralin.control.web.reporting.Controller.SelectableEmailReportInfo) obj)
							.getName());
		}
		
		else {
			// Any type not matched above fails here; obj cannot be null at this point, since null
			// already returned an empty string.
			throw new IllegalArgumentException("object:" + obj + " of type:"
					+ obj.getClass().getName() + "; expected type: "
					+ Controller.SelectableVolume.class.getName());
		}
	}

}
