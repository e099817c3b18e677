/*
 * Reuses the user creation form to edit an existing user. setUser stores the user and, once
 * afterCompose has run, fills the fields and list models from it. It then loads the binder and
 * switches to LDAP mode when the stored password equals the LDAP token. Password edits are tracked
 * per box so that untouched boxes skip the facade check. validate adds a rule that sub-users may
 * hold no volumes and selects the volumes tab when that rule fails.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.LDAPProperties;
import com.dalralin.backup.server.facade.LangProperties;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Row;
import org.zkoss.zul.Tab;

public class EditWindow extends CreateWindow {
	static final long serialVersionUID = 1L;
	protected Controller.SelectableUser user;
	/**
	 * setUser may be called before the ZUL components are wired. This flag makes it only store the
	 * user until afterCompose replays the call.
	 */
	protected Boolean composed = false;
	protected boolean passChanged = false;
	protected boolean confirmChanged = false;
	protected Row useLDAPAuthenticationRow;

	@Override
	public void afterCompose(){
		super.afterCompose();
		composed = true;
		// Replays a user that was set before composition, now that the fields and binder exist.
		if (user != null){
			setUser(user);
		}	
	}

	public Controller.SelectableUser getUser() {
		return user;
	}

	public void setUser(Controller.SelectableUser user) {
		this.user = user;
		if (! composed){
			return;
		}
		binder.bindBean("user", this.user);
		username.setRawValue(user.getUsername());
		// Both password boxes get the same fixed text, so they match and appear filled. The
		// changed flags later tell whether a new value was actually typed.
		password.setRawValue("n5iq2!e)ap92Go#n");
		confirmPassword.setRawValue("n5iq2!e)ap92Go#n");
		name.setRawValue(user.getName());
		emailAddress.setRawValue(user.getEmailAddress());
		setUserType(user.getUserType());
		// Super users skip the list models and the power-user limits; only their basic fields and
		// user type are loaded.
		if (!user.isSuperUser()){
			groupsModel.clear();
			groupsModel.addAll(user.getGroups());
			groupsModel.sort(WebUtil.GROUP_DROPDOWN_COMPARATOR, true);
			
			agentsModel.clear();
			agentsModel.addAll(user.getUserAgentPermissions());
			agentsModel.sort(WebUtil.UAP_AGENT_COMPARATOR, true);
			
			administratorsModel.clear();
			administratorsModel.addAll(user.getAdministrators());
			administratorsModel.sort(WebUtil.USER_DROPDOWN_COMPARATOR, true);
			
			subUsersModel.clear();
			subUsersModel.addAll(user.getSubUsers());
			subUsersModel.sort(WebUtil.USER_DROPDOWN_COMPARATOR, true);
			
			volumesModel.clear();
			volumesModel.addAll(user.getVolumes());
			volumesModel.sort(WebUtil.VOLUME_DROPDOWN_COMPARATOR, true);

			if (user.isPowerUser()){
				if (user.canCreateAndAdminAgents()){
					userCanCreateAgentsCheckbox.setChecked(true);
					// A limit is filled in only when one is set; otherwise the restrict checkbox
					// and intbox are left untouched.
					if (user.hasMaxAgentCount()){
						restrictMaxAgentsCheckbox.setChecked(true);
						maxAgentsIntbox.setValue(user.getMaxAgentCount());
					}
				}
				else{
					userCanCreateAgentsCheckbox.setChecked(false);
				}

				if (user.canCreateAndAdminSubUsers()){
					userCanCreateSubUsersCheckbox.setChecked(true);
					if (user.hasMaxSubUserCount()){
						restrictMaxSubUsersCheckbox.setChecked(true);
						maxSubUsersIntbox.setValue(user.getMaxSubUserCount());
					}
				}
				else{
					userCanCreateSubUsersCheckbox.setChecked(false);
				}
			}
		}
		binder.loadAll();
		// Now that load has been completed, enable / disable password fields
		if (LDAPProperties.ENCRYPTED_LDAP_AUTHENTICATION_PASSWORD_TOKEN.equals(user.getPassword())) {
			// Binding ldapAuthenticationConfigured and reloading just that row lets the row
			// reflect LDAP mode. The password boxes are then emptied and disabled.
			binder.bindBean("ldapAuthenticationConfigured", true);
			binder.loadComponent(useLDAPAuthenticationRow);
			useLDAPAuthenticationCheckbox.setChecked(true);
			password.setDisabled(true);
			password.setValue("");
			confirmPassword.setDisabled(true);
			confirmPassword.setValue("");
		}
	}

	@Override
	public void onChange$password(Event event){
		// The first edit to either password box clears the other box unless that one was edited
		// too, so the fixed text cannot pass as a confirmation. Example: editing the password
		// clears confirm; a later confirm edit leaves the password alone because passChanged is
		// already true.
		if (!confirmChanged){
			confirmPassword.setRawValue("");
		}
		passChanged = true;
		super.onChange$password(event);
	}

	@Override
	public void onChange$confirmPassword(Event event){
		if (!passChanged){
			password.setRawValue("");
		}
		confirmChanged = true;
		super.onChange$confirmPassword(event);
	}

	
	public void onCheck$useLDAPAuthenticationCheckbox(Event event){
		// Both password boxes follow the LDAP checkbox: checking it disables them and unchecking
		// re-enables them, keeping their contents.
		password.setDisabled(useLDAPAuthenticationCheckbox.isChecked());
		confirmPassword.setDisabled(useLDAPAuthenticationCheckbox.isChecked());
	}
	
	@Override
	protected void validatePasswordFields() throws WrongValuesException {
		if (useLDAPAuthenticationCheckbox.isChecked()) {
			// User is using LDAP authentication so we don't need to validate the password fields
			return;
		}
		
		WebUtil.clearWrongValue(password);
		WebUtil.clearWrongValue(confirmPassword);
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Nothing is checked unless one of the password boxes has had focus.
		if (passFocused || confirmFocused){
			String pass = password.getRawText();
			String confirm = confirmPassword.getRawText();
			// The facade check runs for a blank or edited field, and the facade supplies the message.
			if (passChanged || pass == null || pass.trim().equals("")){
				try {
					UserFacade.make().validateUserPassword(pass);
				} catch (UserException ex) {
					exs.add(new WrongValueException(password, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs())));
				}
			}
			if (confirmChanged || confirm == null || confirm.trim().equals("")){
				try {
					UserFacade.make().validateUserPassword(confirm);
				} catch (UserException ex) {
					exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs())));
				}
			}
			// The match check runs only if both boxes passed, so no box carries two errors. Two
			// untouched boxes both still hold the fixed text and therefore match.
			if (exs.isEmpty() && !pass.trim().equals(confirm.trim())){
				exs.add(new WrongValueException(password, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
				exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
			}
		}
		if (!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}	
	}
	
	@Override
	public void validate() throws WrongValuesException{
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		Tab errorTab = null;
		try {
			// Errors from the parent's checks and from the volume rule are gathered so that every
			// failing field is reported in one exception.
			super.validate();
		} catch (WrongValuesException ex) {
			exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));			
		}
		try {
			validateVolumes();
		} catch (WrongValueException ex) {
			// Only the volume rule chooses a tab; errors from super.validate leave the tab
			// selection as it was.
			if (errorTab == null){
				errorTab = userVolumesTab;
			}
			exs.add(ex);
		}
		if (!exs.isEmpty()){
			// If there was an Error select the tab
			if (errorTab != null){
				userTabbox.setSelectedTab(errorTab);
			}
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	public void onClick$editButton(Event event){
		// Hands the edit on to the parent as an onEdit event; this window saves nothing itself.
		Events.postEvent("onEdit", (getParent() != null)?(getParent()):(null), null);
	}
	
	public void onInitRenderLater$language(Event event){
		Locale selectedLocale = null;
		// The stored locale comes from the user's data under the SELECTED_LOCALE key. If it is
		// absent, an empty Locale is matched against the item values instead. If no item matches,
		// the selection is left as it was.
		String selectedLocaleString = (String)UserFacade.make().getUserDataValue(user.getUser(), UserFacade.UserAttributes.SELECTED_LOCALE.getDataKey());
		if (selectedLocaleString != null){
			selectedLocale = LangProperties.parseLocaleString(selectedLocaleString);
		}
		else{
			selectedLocale = new Locale("");
		}
		for (int x = 0; x < language.getItemCount(); x++){
			if (selectedLocale.equals(language.getItemAtIndex(x).getValue())){
				language.setSelectedIndex(x);
				break;
			}
		}
	}

	/**
	* The goal of this method is to ensure that sub users cannot be assigned
	* to volumes.
	* 
	* @throws WrongValueException
	*        - if type is sub-user, and any volumes are assigned.
	*/
	protected void validateVolumes() throws WrongValueException {
		// Example: a SUB_USER with one volume in volumesModel fails, while any other type passes
		// whatever its volumes.
		if (UserType.SUB_USER.equals(getUserType())){
			if (!volumesModel.isEmpty()){
				throw new WrongValueException(volumes, ELFunctions.getMessage("Messages.UI.sub-users-cannot-be-assigned-to-volumes"));
			}
		}
	}
}
