/*
 * Dialog that lets a user choose which user properties to filter on and turns the ticked options
 * into a UserListFilter. After composition it wires child components and event handlers by naming
 * convention. It then binds visibility flags derived from the session user and server feature
 * checks. Each property section is switched on by its own checkbox, and getListFilter reads only
 * the ticked sections, adding one property filter for each. The onCreate handlers preselect a
 * default match type, and the onCheck handlers move focus to the matching text field.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.filter.StringFilter;
import com.dalralin.backup.server.web.filter.StringFilterType;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;

import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

public class BasicFilterWindow extends Window implements AfterCompose {
	
	static final long serialVersionUID = 1L;
	
	protected Checkbox usernameCheckbox;
	protected Combobox usernameType;
	protected Textbox username;
	
	protected Checkbox nameCheckbox;
	protected Combobox nameType;
	protected Textbox name;
	
	protected Checkbox usertypeCheckbox;
	protected Checkbox superuser;
	protected Checkbox poweruser;
	protected Checkbox subuser;
	
	protected Checkbox emailCheckbox;
	protected Combobox emailType;
	protected Textbox email;
	
	protected Checkbox dccUsertypeCheckbox;
	protected Checkbox localuser;
	protected Checkbox dccuser;
	
	protected AnnotateDataBinder binder;

	/**
	 * Wiring has to come first because the protected component fields stay null until
	 * wireVariables fills them from child ids. The binder then exposes four booleans by name, and
	 * loadAll pushes them to the bound components.
	 */
	public void afterCompose(){
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		
		User currentUser = SessionUtil.getCurrentUser();
		boolean isRegisteredToDCC = CDPServerFacade.make().isRegisteredToDCC();
		boolean isSuperUser = currentUser.isSuperUser();
		boolean powerUsersEnabled = CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.POWER_USERS_ENABLED_CHECK);
		boolean subUsersEnabled = CDPServerFacade.make().userHasFeatureAccess(currentUser, CDPFeatureCheck.SUB_USERS_ENABLED_CHECK);
		
		// The user type row shows only for a super user who is also registered to DCC or has power
		// users enabled; a super user with neither gets false.
		boolean userTypeRowVisible = isSuperUser && (isRegisteredToDCC || powerUsersEnabled);
		
		binder.bindBean("isRegisteredToDCC", isRegisteredToDCC);
		binder.bindBean("userTypeRowVisible", userTypeRowVisible);
		
		binder.bindBean("userTypeCheckboxesVisible", powerUsersEnabled || subUsersEnabled);
		binder.bindBean("subUserCheckboxVisible", subUsersEnabled);
		binder.loadAll();
	}
	
	/**
	 * Detaching closes the window without building a filter, so the choices are discarded.
	 */
	public void onClick$cancelButton(Event event) {
		this.detach();
	}
	
	public void validate() throws WrongValuesException {
		return;
	}
	
	/**
	 * Selecting index 0 gives each match type combobox a default, so getListFilter has a selected
	 * item to read even if the user never opens the list.
	 */
	public void onCreate$usernameType(Event event){
		usernameType.setSelectedIndex(0);
	}
	
	public void onCreate$nameType(Event event){
		nameType.setSelectedIndex(0);
	}

	public void onCreate$emailType(Event event){
		emailType.setSelectedIndex(0);
	}
	
	/**
	 * Ticking a section moves focus to its text field so the user can type straight away;
	 * unticking leaves focus unchanged.
	 */
	public void onCheck$usernameCheckbox(Event e){
		if(usernameCheckbox.isChecked()){
			username.setFocus(true);
		}
	}
	
	public void onCheck$nameCheckbox(Event e){
		if(nameCheckbox.isChecked()){
			name.setFocus(true);
		}
	}
	
	public void onCheck$emailCheckbox(Event e){
		if(emailCheckbox.isChecked()){
			email.setFocus(true);
		}
	}
	
	/**
	 * A section adds a filter only when its checkbox is ticked, keyed by the property name; with
	 * nothing ticked the returned filter has no property filters. Text values are trimmed, so "
	 * bob " is stored as "bob".
	 */
	public UserListFilter getListFilter(){
		UserListFilter filter = new UserListFilter();
		
		if(usernameCheckbox.isChecked()){
			StringFilter usernameFilter = new StringFilter();
			usernameFilter.setFilterType((StringFilterType)usernameType.getSelectedItem().getValue());
			usernameFilter.setValue(username.getValue().trim());
			filter.addPropertyFilter("username", usernameFilter);
		}
		
		if(nameCheckbox.isChecked()){
			StringFilter nameFilter = new StringFilter();
			nameFilter.setFilterType((StringFilterType)nameType.getSelectedItem().getValue());
			nameFilter.setValue(name.getValue().trim());
			filter.addPropertyFilter("name", nameFilter);
		}
		
		// Types are collected only from the ticked boxes, so ticking the section with no box
		// ticked passes an empty list.
		if(usertypeCheckbox.isChecked()){
			ArrayList<UserType> usertypes = new ArrayList<UserType>();
			if(superuser.isChecked()){
				usertypes.add(UserType.SUPER_USER);
			}
			if(poweruser.isChecked()){
				usertypes.add(UserType.POWER_USER);
			}
			if(subuser.isChecked()){
				usertypes.add(UserType.SUB_USER);
			}
			ArrayListFilter usertypeFilter = new ArrayListFilter();
			usertypeFilter.setShouldContain(true);
			usertypeFilter.setAllowNull(false);
			usertypeFilter.setValue(usertypes);
			filter.addPropertyFilter("userType", usertypeFilter);
			
			// The domain filter is added only under the user type checkbox; allowTrue follows
			// localuser and allowFalse follows dccuser.
			BooleanFilter domainFilter = new BooleanFilter();
			domainFilter.setAllowTrue(localuser.isChecked());
			domainFilter.setAllowFalse(dccuser.isChecked());
			filter.addPropertyFilter("isLocalUser", domainFilter);
		}
		

		// Email works the same way as username and name, using the selected match type and trimmed
		// text.
		if(emailCheckbox.isChecked()){
			StringFilter emailFilter = new StringFilter();
			emailFilter.setFilterType((StringFilterType)emailType.getSelectedItem().getValue());
			emailFilter.setValue(email.getValue().trim());
			filter.addPropertyFilter("emailAddress", emailFilter);
		}

		return filter;
	}
}
