/*
 * Lists the UI sections that are subject to access checks, each tied to the exact first path
 * segment that AccessControlFilter extracts, and decides for each section whether a user may
 * enter. Lookup is a linear, case-sensitive match over values(). The access rules delegate to
 * feature checks on the CDP server facade, to the users sidebar rule, or to flags on the user.
 */
package com.dalralin.backup.server.web.servlet;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.sidebar.SidebarFeatureCheckConstants;
import com.dalralin.backup.server.web.sidebar.UsersSidebarVisibilityConverter;

public enum AccessControlledSection { 
	VOLUME("Volume"),
	AGENT("Agent"),
	GROUP("Group"), 
	USER("User"), 
	DISKSAFE("DiskSafe"), 
	POLICY("Policy"),
	RECOVERYPOINTS("RecoveryPoints"),
	TASKHISTORY("TaskHistory"),
	REPORTING("Reporting"),
	CONFIGURATION("Configuration"),
	VIRTUALIZATION("Virtualization"),
	FILEEXPORT("FileExport");
	
	
	/**
	 * The path segment compared exactly, e.g. "RecoveryPoints", not "recoverypoints".
	 */
	private String URI; 
	
	private AccessControlledSection(String URI){
		this.URI = URI;
	}
	
	public String getURI() {
		return URI;
	}
	
	/**
	 * Returns null for a null or unknown name, and the filter then applies no restriction.
	 */
	public static AccessControlledSection fromURI(String URI){
		if(URI  != null)
			for(AccessControlledSection section : AccessControlledSection.values()){
				if(section.getURI().equals(URI)){
					return section;
				}
			}
		return null;
	}
	
	public Boolean userCanAccess(User user){
		// The facade is made on every call, even for cases that never use it.
		CDPServerFacade facade = CDPServerFacade.make();
		switch(this){
			case USER:
				return UsersSidebarVisibilityConverter.userCanAccessUsers(user);
			case AGENT:
				return facade.userHasFeatureAccess(user, SidebarFeatureCheckConstants.AGENTS_SIDEBAR_BUTTON_CHECK);
			case CONFIGURATION:
				return facade.userHasFeatureAccess(user, SidebarFeatureCheckConstants.CONFIGURATION_SIDEBAR_BUTTON_CHECK);
			case GROUP:
				return facade.userHasFeatureAccess(user, SidebarFeatureCheckConstants.GROUPS_SIDEBAR_BUTTON_CHECK);
			case VOLUME:
				return facade.userHasFeatureAccess(user, SidebarFeatureCheckConstants.VOLUMES_SIDEBAR_BUTTON_CHECK);
			case REPORTING:
				return facade.userHasFeatureAccess(user, SidebarFeatureCheckConstants.REPORTING_SIDEBAR_BUTTON_CHECK);
			case POLICY:
			case DISKSAFE:
			case RECOVERYPOINTS:
				// These three sections are closed only to control panel users.
				return !user.isControlPanelUser();
			case TASKHISTORY:
				// Task history also requires a super user.
				return !user.isControlPanelUser() && user.isSuperUser();
			case VIRTUALIZATION:
			case FILEEXPORT:
				// Depends only on the edition feature check, not on the user passed in.
				return facade.hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK);
			default:
				// Every current constant has a case, so this denies only constants added later
				// without one.
				return false;
		}
	}
}
