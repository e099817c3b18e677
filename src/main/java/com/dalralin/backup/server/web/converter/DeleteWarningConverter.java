/*
 * Builds the localized delete-confirmation text for whatever selectable row is bound. Each
 * accepted wrapper type has its own message key and supplies one value as the message parameter: a
 * name, description or username depending on the type. Null gives an empty string, so an unbound
 * confirmation shows no text. Any other type is rejected with IllegalArgumentException.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.volume.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DeleteWarningConverter implements TypeConverter{
	public Object coerceToBean(Object arg0, Component arg1) {
		return null;
	}

    /**
     * The unqualified Controller is the volume controller from the import. The other wrappers are
     * written fully qualified because each comes from a different package's class also named
     * Controller.
     */
    public Object coerceToUi(Object obj, Component arg1) {
        if (obj == null) {
            return "";
        } else if (obj instanceof Controller.SelectableVolume) {
            // Volumes, groups, policies and reports pass getName. Agents and disk safes pass
            // getDescription, and users pass getUsername.
            return ELFunctions.getMessageWithParams("Messages.UI.are-you-sure-you-want-to-delete-volume", ((Controller.SelectableVolume)obj).getName());
        } else if (obj instanceof com.dalralin.backup.server.web.agent.Controller.SelectableAgent) {
            return ELFunctions.getMessageWithParams("Messages.UI.are-you-sure-you-want-to-delete-agent", ((com.dalralin.backup.server.web.agent.Controller.SelectableAgent)obj).getDescription());
        } else if (obj instanceof com.dalralin.backup.server.web.group.Controller.SelectableGroup) {
        	return ELFunctions.getMessageWithParams("Messages.UI.are-you-sure-you-want-to-delete-group", ((com.dalralin.backup.server.web.group.Controller.SelectableGroup)obj).getName());
        } else if (obj instanceof com.dalralin.backup.server.web.user.Controller.SelectableUser) {
        	return ELFunctions.getMessageWithParams("Messages.UI.are-you-sure-you-want-to-delete-user", ((com.dalralin.backup.server.web.user.Controller.SelectableUser)obj).getUsername());
        } else if (obj instanceof com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry) {
        	return ELFunctions.getMessageWithParams("Messages.UI.are-you-sure-you-want-to-delete-disk-safe", ((com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry)obj).getDescription());
        } else if (obj instanceof com.dalralin.backup.server.web.policy.Controller.SelectablePolicy){
        	return ELFunctions.getMessageWithParams("Messages.UI.are-you-sure-you-want-to-delete-policy", ((com.dalralin.backup.server.web.policy.Controller.SelectablePolicy)obj).getName());
        } else if (obj instanceof com.dalralin.backup.server.web.reporting.Controller.SelectableEmailReportInfo){
        	return ELFunctions.getMessageWithParams("Messages.UI.are-you-sure-you-want-to-delete-report", ((com.dalralin.backup.server.web.reporting.Controller.SelectableEmailReportInfo)obj).getName());
        } else {
            throw new IllegalArgumentException("object:"+obj + " of type:" + obj.getClass().getName() + "; expected type: " + Controller.SelectableVolume.class.getName());
        }
    }

}
