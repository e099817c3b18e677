/*
 * Reuses the creation form to edit an existing user. setUser may be called before the window is
 * composed, in which case it only stores the user, and afterCompose applies it once components and
 * binder exist. Both password boxes are filled with the same fixed text, so password checks pass
 * until someone edits them. The first edit to either box clears the other, forcing both to be
 * typed again. The edit button posts an onEdit event to the parent window.
 */
package com.dalralin.control.web.user;

import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;

public class EditWindow extends CreateWindow {

	static final long serialVersionUID = 1L;
	protected Controller.SelectableUser user;
	/**
	 * Stays false until afterCompose runs. setUser relies on it to know whether the wired
	 * components and binder exist yet.
	 */
	protected Boolean composed = false;
	
	/**
	 * Record whether each password box has been edited, so only the first edit clears the other
	 * box.
	 */
	protected boolean passChanged = false;
	protected boolean confirmChanged = false;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		composed = true;
		if(user != null) {
			setUser(user);
		}
	}
		
	public Controller.SelectableUser getUser(){
		return user;
	}
	
	public void setUser(Controller.SelectableUser user) {
		this.user = user;
		
		// Before composing, the textboxes and binder are still null. The user is stored and
		// applied later by afterCompose.
		if(!composed) {
			return;
		}

		binder.bindBean("user", this.user);
		username.setValue(user.getUsername());
		// Both boxes get identical text, so the match check succeeds if neither is touched.
		password.setValue("n5iq2!e)ap92Go#n");
		confirmPassword.setValue("n5iq2!e)ap92Go#n");
		
		emailAddress.setValue(user.getEmailAddress());
		setUserType(user.getUserType().toString());
		// For super users the group, administrator and sub-user models are not reloaded.
		if(!user.isSuperUser()) {
			groupsModel.clear();
			groupsModel.addAll(user.getGroups());
			groupsModel.sort(com.dalralin.control.web.group.Controller.NAME_ASC_COMPARATOR, true);
			administratorsModel.clear();
			administratorsModel.addAll(user.getAdministrators());
			administratorsModel.sort(Controller.USERNAME_ASC_COMPARATOR,true);
			subUsersModel.clear();
			subUsersModel.addAll(user.getSubUsers());
			subUsersModel.sort(Controller.USERNAME_ASC_COMPARATOR,true);
		}
		binder.loadAll();
	}
	
	@Override
	public void onChange$password(Event event) {
		// Example: editing the password first empties the confirm box. Since passFocused is now
		// set, validation reports the empty confirm box until it is retyped.
		if (!confirmChanged) confirmPassword.setRawValue("");
		passChanged = true;
		super.onChange$password(event);
	}
	
	@Override
	public void onChange$confirmPassword(Event event) {
		if (!passChanged) password.setRawValue("");
		confirmChanged = true;
		super.onChange$confirmPassword(event);
	}
	
	
	@Override
	protected void validatePasswordFields() throws WrongValuesException {	
		WebUtil.clearWrongValue(password);
		WebUtil.clearWrongValue(confirmPassword);		
		

		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Focus on either box triggers checks on both, unlike the base version, which checks each
		// box only after its own focus.
		if(passFocused || confirmFocused) {
			String pass = password.getRawText();
			String confirm = confirmPassword.getRawText();			
			if(pass == null || pass.trim().equals("")) {				
				exs.add(new WrongValueException(password, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
			}  
			if(confirm == null || confirm.trim().equals("")) {
				exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
			} 
			// Reached only when both boxes are non-empty, so pass and confirm are non-null here.
			if(exs.isEmpty() && !pass.trim().equals(confirm.trim())) {
				exs.add(new WrongValueException(password, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
				exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
			}			
		}
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}	
	
	public void onClick$editButton(Event event) {
		// The parent window is expected to handle onEdit.
		Events.postEvent("onEdit", (getParent() != null) ? getParent() : null, null);
	}
}
