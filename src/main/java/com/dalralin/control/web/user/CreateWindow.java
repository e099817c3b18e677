/*
 * Builds a form window for creating a user, with username, a password pair, email, user type, and
 * lists of groups, administrators, sub-users and volumes. afterCompose wires child components and
 * event handlers by name. For power users it removes the administrator and sub-user sections, then
 * builds an AnnotateDataBinder that fills the page from the getters. Each list lives in a
 * BindingListModelList: the add and remove handlers edit that model, re-sort it and reload only
 * its grid, while the picker windows hand back a whole new model through the onSave handlers.
 * getUserType decides which lists the getters return, and validate gathers every field error into
 * one WrongValuesException.
 */
package com.dalralin.control.web.user;

import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.userpicker.PickerWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class CreateWindow extends Window implements AfterCompose {

	static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
	protected PickerWindow subUserPickerWindow;
	protected PickerWindow adminPickerWindow;
	protected com.dalralin.control.web.grouppicker.PickerWindow groupPickerWindow;

	protected Textbox username;
	protected Textbox password;
	protected Textbox confirmPassword;
	protected Textbox emailAddress;
	protected Radiogroup userType;
	
	protected Groupbox groupsGroupbox;
	protected Combobox groups;
	protected Grid groupsGrid;
	protected ListModelList groupsModel = new BindingListModelList(new ArrayList<Group>(), true);
	
	protected Groupbox agentsGroupbox;
	protected Combobox agents;
	protected Grid agentsGrid;
	protected ListModelList agentsModel = new BindingListModelList(new ArrayList<>(), true);
	
	protected Groupbox subUsersGroupbox;
	protected Combobox subUsers;
	protected Grid subUsersGrid;
	protected ListModelList subUsersModel = new BindingListModelList(new ArrayList<User>(), true);
	
	protected Groupbox administratorsGroupbox;
	protected Combobox administrators;
	protected Grid administratorsGrid;
	protected ListModelList administratorsModel = new BindingListModelList(new ArrayList<User>(), true);
	
	protected Groupbox volumesGroupbox;
	protected Combobox volumes;
	protected Grid volumesGrid;
	protected ListModelList volumesModel = new BindingListModelList(new ArrayList<Volume>(), true);
	
	/**
	 * Each flag is set the first time its box gets focus. validatePasswordFields only checks a box
	 * after that, so typing into one box does not mark the still-untouched other box as empty.
	 */
	protected boolean passFocused;
	protected boolean confirmFocused;
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		
		// The sections are detached before the binder is built, so the binder never sees their
		// annotations.
		if(SessionUtil.isPowerUser()) {
			administratorsGroupbox.detach();
			subUsersGroupbox.detach();			
		}
		
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		
	}	
	
	/**
	 * Queried from the facade on every call, so the combobox reflects current assignable groups
	 * each time the binder loads. The returned list is sorted in place by name.
	 */
	public List<Group> getPossibleGroups(){
		List<Group> groups = GroupFacade.getAssignableGroups(SessionUtil.getCurrentUser());
		Collections.sort(groups, com.dalralin.control.web.group.Controller.NAME_ASC_COMPARATOR);
		return groups;
	}
	
	public List<User> getPossibleAdministratorUsers(){
		// The facade result is copied into a new list before sorting, so the sort never reorders
		// the facade's collection. The sort uses User's natural ordering.
		List<User> tmp = new ArrayList<User>(UserFacade.getInstance().getAssignablePowerUsers(SessionUtil.getCurrentUser()));
		Collections.sort(tmp);
		return tmp;
	}
	
	public List<User> getPossibleSubUsers(){
		List<User> tmp =  new ArrayList<User>(UserFacade.getInstance().getAssignableSubUsers(SessionUtil.getCurrentUser()));
		Collections.sort(tmp);
		return tmp;
	}
	
	/**
	 * Which model gets replaced depends on which picker was opened last. Each opener nulls the
	 * other picker field. For example, after pickAdminButton, subUserPickerWindow is null, so the
	 * result goes to administratorsModel.
	 */
	public void onSaveUserPicker(Event evt) {
		if(subUserPickerWindow != null) {
			subUsersModel = (ListModelList)evt.getData();
		} else {
			administratorsModel = (ListModelList)evt.getData();
		}
		binder.loadAll();
		
	}
	
	public void onClick$pickUserButton(Event evt) {
		adminPickerWindow = null;
		// The picker is seeded with the current sub-user model. Clearing adminPickerWindow first
		// routes its save event to subUsersModel.
		subUserPickerWindow = WebUtil.createUserPickerWindow(this, subUsersModel, null, 3, false);
	}
	
	public void onClick$pickAdminButton(Event evt) {		
		subUserPickerWindow = null;
		adminPickerWindow = WebUtil.createUserPickerWindow(this, administratorsModel, null, 2, false);		
	}
	
	public void onSaveGroupPicker(Event evt) {
		groupsModel = (ListModelList)evt.getData();
		binder.loadAll();
	}
	
	public void onClick$pickGroupButton(Event evt) {
		groupPickerWindow = WebUtil.createGroupPickerWindow(this, groupsModel, null, false);		
	}	
	
	public String getUsername() {
		return username.getValue();
	}
	
	public String getPassword() {
		return password.getValue();
	}
	
	public String getEmailAddress() {
		return emailAddress.getValue();
	}
	
	/**
	 * Anyone who is not a super user can only create sub-users, so the radio group is ignored for
	 * them. Otherwise the chosen radio's value must spell a UserType constant name, or valueOf
	 * throws.
	 */
	public UserType getUserType() {
		if(!SessionUtil.isSuperUser()) {
			return UserType.SUB_USER;
		}
		return UserType.valueOf(userType.getSelectedItem().getValue().toString());
	}	
	public List<Group> getGroups(){
		// Super users get an empty list, and every other type gets the groups model's list.
		return getUserType().equals(UserType.SUPER_USER) ? new ArrayList<Group>() : groupsModel.getInnerList(); 
	}
	public ListModelList getGroupsModel() {
		return groupsModel;
	}
	public void setGroupsModel(ListModelList groupsModel) {
		this.groupsModel = groupsModel;
	}	
	public List<User> getSubUsers(){
		// Sub-users are kept only for a power user. Any other type gets an empty list, even if the
		// grid still shows entries.
		return getUserType().equals(UserType.POWER_USER) ? subUsersModel.getInnerList() : new ArrayList<User>();
	}	
	
	public ListModelList getSubUsersModel() {
		return subUsersModel;
	}
	public void setSubUsersModel(ListModelList subUsersModel) {
		this.subUsersModel = subUsersModel;
	}
	public List<User> getAdministrators(){
		// Administrators are kept only for a sub-user. Power and super users get an empty list.
		return getUserType().equals(UserType.SUB_USER) ? administratorsModel.getInnerList() : new ArrayList<User>();
	}	
	
	public ListModelList getAdministratorsModel() {
		return administratorsModel;
	}
	public void setAdministratorsModel(ListModelList administratorsModel) {
		this.administratorsModel = administratorsModel;
	}
	
	public List<Volume> getVolumes(){
		// Volumes follow the same rule as groups: empty for super users, the model's list
		// otherwise.
		return getUserType().equals(UserType.SUPER_USER) ? new ArrayList<Volume>() : volumesModel.getInnerList();
	}
	public ListModelList getVolumesModel() {
		return volumesModel;
	}
	public void setVolumesModel(ListModelList volumesModel) {
		this.volumesModel = volumesModel;
	}
	
	/**
	 * Selects the first radio whose value equals the given text. Returns false if the radio group
	 * is not wired or no value matches, and in that case the selection is left unchanged.
	 */
	protected boolean setUserType(String userTypeString) {
		if(userType != null) {
			for (int x = 0; x < userType.getItemCount(); x++) {
				Radio item = userType.getItemAtIndex(x);
				if(item.getValue().equals(userTypeString)) {
					userType.setSelectedItem(item);
					return true;
				}
			}
		}		
		return false;		
	}
	
	/**
	 * Pressing Enter in the groups combobox and clicking the add button share one path.
	 */
	public void onOK$groups(Event evt) {
		addGroup(evt);
	}
	
	public void onClick$addGroupButton(Event evt) {
		addGroup(evt);
	}
	
	protected void addGroup(Event evt) {
		
		// With nothing chosen in the combobox, the add is a no-op rather than an error.
		if(groups.getSelectedItem()==null) {
			return;
		}
		
		Group group = (Group)groups.getSelectedItem().getValue();
		// The contains check keeps a group from appearing twice. The re-sort keeps rows in name
		// order after every add, and loadComponent refreshes only the groups grid instead of the
		// whole form.
		if(!groupsModel.contains(group)) {
			groupsModel.add(group);
		}		
		groupsModel.sort(com.dalralin.control.web.group.Controller.NAME_ASC_COMPARATOR, true);
		
		binder.loadComponent(groupsGrid);
	}
	
	public void onClick$removeGroupButton(Event evt) {
		// The group comes from the row holding the clicked button. Removing a group not in the
		// model just re-sorts and reloads.
		Group group = (Group)WebUtil.getRowBindingData(evt);
		if(groupsModel.contains(group)) {
			groupsModel.remove(group);
		}
		groupsModel.sort(com.dalralin.control.web.group.Controller.NAME_ASC_COMPARATOR, true);
		binder.loadComponent(groupsGrid);
	}
	
	public void onOK$administrators(Event evt) {
		addAdministrator(evt);
	}
	
	public void onClick$addAdministratorButton(Event evt) {
		addAdministrator(evt);
	}
	
	protected void addAdministrator(Event evt) {
		
		if(administrators.getSelectedItem()==null) {
			return;
		}
		
		User user = (User)administrators.getSelectedItem().getValue();
		// Only one administrator is allowed. With one already listed, choosing a different user
		// throws a WrongValueException shown on the grid. Re-choosing the listed user passes, and
		// the contains check below then skips it.
		if(administratorsModel.size() >= 1) {
			if(!administratorsModel.contains(user))
				throw new WrongValueException(administratorsGrid, ELFunctions.getMessage("Messages.UI.user-may-only-have-one-administrator"));
		}
		if(!administratorsModel.contains(user)) {
			administratorsModel.add(user);
		}
		// Sorted with the user Controller's username comparator, not the group comparator used
		// above.
		administratorsModel.sort(Controller.USERNAME_ASC_COMPARATOR, true);
		binder.loadComponent(administratorsGrid);
	}
	
	public void onClick$removeAdministratorButton(Event evt) {
		User user = (User)WebUtil.getRowBindingData(evt);
		if(administratorsModel.contains(user)) {
			administratorsModel.remove(user);
		}
		administratorsModel.sort(Controller.USERNAME_ASC_COMPARATOR, true);
		binder.loadComponent(administratorsGrid);
	}	
	
	public void onOK$subUsers(Event evt) {
		addSubUser(evt);
	}
	
	public void onClick$addSubUserButton(Event evt) {
		addSubUser(evt);
	}
	
	protected void addSubUser(Event evt) {
		
		if(subUsers.getSelectedItem()==null) {
			return;
		}
		
		User subUser = (User)subUsers.getSelectedItem().getValue();
		// This checks the chosen user's own existing administrators, not this form. A sub-user who
		// already has one administrator is refused.
		if(subUser.getAdministrators().size() >= 1) {
			throw new WrongValueException(subUsersGrid, ELFunctions.getMessage("Messages.UI.user-may-only-have-one-administrator"));
		}
		if(!subUsersModel.contains(subUser)) {
			subUsersModel.add(subUser);
		}
		subUsersModel.sort(Controller.USERNAME_ASC_COMPARATOR, true);
		binder.loadComponent(subUsersGrid);
	}
	
	public void onClick$removeSubUserButton(Event evt) {
		User user = (User)WebUtil.getRowBindingData(evt);
		if(subUsersModel.contains(user)) {
			subUsersModel.remove(user);
		}
		subUsersModel.sort(Controller.USERNAME_ASC_COMPARATOR, true);
		binder.loadComponent(subUsersGrid);
	}	
	
	/**
	 * Cancel only detaches the window. Nothing entered is kept.
	 */
	public void onClick$cancelButton(Event event) {
		detach();
	}
	
	public void onChange$password(Event event) {
		validatePasswordFields();
	}
	
	public void onChange$confirmPassword(Event event) {
		validatePasswordFields();
	}
	
	public void onFocus$password(Event event) {
		passFocused = true;
	}
	
	public void onFocus$confirmPassword(Event event) {
		confirmFocused = true;
	}
	
	/**
	 * Reading getValue on the username and email boxes runs their constraints, which throw on bad
	 * input. Each failure is caught and collected so that all errors show together instead of
	 * stopping at the first.
	 */
	public void validate() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		try {
			username.getValue();
		} catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			validateFinalPassword();
		} catch(WrongValuesException ex) {
			exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
		}
		
		try {
			emailAddress.getValue();
		} catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		// The administrator limit is checked again here because a user picker can replace
		// administratorsModel wholesale without going through addAdministrator's check.
		if(administratorsModel.size() > 1) {
			exs.add(new WrongValueException(administratorsGrid, ELFunctions.getMessage("Messages.UI.user-may-only-have-one-administrator")));
		}
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	/**
	 * Runs the same checks as validatePasswordFields but ignores the focus flags, so untouched
	 * boxes count as empty. Earlier error marks are cleared first, and raw text is read so no
	 * component constraint fires.
	 */
	protected void validateFinalPassword() throws WrongValuesException{
		WebUtil.clearWrongValue(password);
		WebUtil.clearWrongValue(confirmPassword);			
		String pass = password.getRawText();
		String confirm = confirmPassword.getRawText();
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// The length check uses the untrimmed text, but emptiness is judged after trimming, so a
		// password made only of spaces counts as empty.
		if(pass == null || pass.trim().equals("")) {
			exs.add(new WrongValueException(password, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
		} else if(pass.length() > UserFacade.MAX_PASSWORD_LENGTH){
			String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.password-must-be-x-characters-or-less", UserFacade.MAX_PASSWORD_LENGTH);
			exs.add(new WrongValueException(password, errorMsg));
		} 
		if(confirm == null || confirm.trim().equals("")) {
			exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
		} else if(confirm.length() > UserFacade.MAX_PASSWORD_LENGTH){
			String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.password-must-be-x-characters-or-less", UserFacade.MAX_PASSWORD_LENGTH);
			exs.add(new WrongValueException(confirmPassword, errorMsg));
		}
		// Mismatch is reported only when both boxes pass on their own. That keeps pass and confirm
		// non-null here. Values are compared trimmed, so "abc " matches "abc", and the error is
		// placed on both boxes.
		if(exs.isEmpty() && !pass.trim().equals(confirm.trim())) {
			exs.add(new WrongValueException(password, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
			exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
		}
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
	
	/**
	 * Runs on every change to either password box.
	 */
	protected void validatePasswordFields() throws WrongValuesException {	
		WebUtil.clearWrongValue(password);
		WebUtil.clearWrongValue(confirmPassword);		
		String pass = password.getRawText();
		String confirm = confirmPassword.getRawText();
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if(passFocused) {
			if(pass == null || pass.trim().equals("")) {
				exs.add(new WrongValueException(password, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
			} else if(pass.length() > UserFacade.MAX_PASSWORD_LENGTH){
				String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.password-must-be-x-characters-or-less", UserFacade.MAX_PASSWORD_LENGTH);
				exs.add(new WrongValueException(password, errorMsg));
			} 
		}
		if(confirmFocused) {
			if(confirm == null || confirm.trim().equals("")) {
				exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty")));
			} else if(confirm.length() > UserFacade.MAX_PASSWORD_LENGTH){
				String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.password-must-be-x-characters-or-less", UserFacade.MAX_PASSWORD_LENGTH);
				exs.add(new WrongValueException(confirmPassword, errorMsg));
			}		
		}
		// A mismatch needs both boxes to have been focused. After typing only the first password,
		// no mismatch is shown yet.
		if(passFocused && confirmFocused && exs.isEmpty() && !pass.trim().equals(confirm.trim())) {
			exs.add(new WrongValueException(password, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
			exs.add(new WrongValueException(confirmPassword, ELFunctions.getMessage("Messages.UI.passwords-dont-match")));
		}
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}		
	
}
