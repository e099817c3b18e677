/*
 * Dialog for disabling a selected user, with two checkboxes; the getters report whether the
 * policies and sub-users options are ticked.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.web.component.GenericSelectedObjectWindow;

import org.zkoss.zul.Checkbox;

public class DisableWindow extends GenericSelectedObjectWindow<Controller.SelectableUser> {
	private static final long serialVersionUID = 1L;

	protected Checkbox disablePoliciesCheckbox;
	protected Checkbox disableSubusersCheckbox;
	
	public boolean getDisablePolicies() {
		return disablePoliciesCheckbox.isChecked();
	}

	public boolean getDisableSubusers() {
		return disableSubusersCheckbox.isChecked();
	}

}
