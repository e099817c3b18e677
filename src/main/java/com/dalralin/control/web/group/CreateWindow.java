/*
 * Dialog for entering a new group's name, description and members. After composition, components
 * are wired and an annotation data binder loads them. Members live in usersModel. It is kept
 * sorted by username and reloaded into the grid after each add or remove, or replaced whole by the
 * user picker through onSaveUserPicker. The controller calls validate and then reads getName,
 * getDescription and getUsers to build the group.
 */
package com.dalralin.control.web.group;

import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.userpicker.PickerWindow;

import java.util.ArrayList;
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
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Textbox;

public class CreateWindow extends GenericAbstractWindow implements AfterCompose {
		
	static final long serialVersionUID = 1L;
	protected PickerWindow userPickerWindow;	
	protected AnnotateDataBinder binder;
	protected Textbox name;
	protected Textbox description;	
	protected Combobox users;
	protected Grid usersGrid;
	/**
	 * Starts empty. getUsersModel sorts it on each read, so bound components always see members in
	 * username order.
	 */
	protected ListModelList usersModel = new BindingListModelList(new ArrayList(), true);

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);			
		this.binder=new AnnotateDataBinder(this);
		this.binder.loadAll();
	}
		
	public String getName() {
		return name.getValue();
	}

	public String getDescription() {
		return description.getValue();
	}
	
	public void onSaveUserPicker(final Event evt) {
		final ListModelList users = (ListModelList) evt.getData();
		// The picker's model replaces the current one outright, and loadAll refreshes every bound
		// component from it.
		this.usersModel = users;
		this.binder.loadAll();
	}
	
	public void onClick$pickUserButton(final Event evt) {
		this.userPickerWindow = WebUtil.createUserPickerWindow(this, this.usersModel, null,  2, false);
	}
	
	/**
	 * Users who are not power users get an empty list. For power users, the assignable users are
	 * wrapped in a model only so they can be sorted by username before the list is returned.
	 */
	public List<User> getPossibleUsers() {
		if (!SessionUtil.getCurrentUser().isPowerUser()) { return new ArrayList<User>(); }
		final ListModelList tmp = new BindingListModelList(new ArrayList<User>(UserFacade.getInstance().getAssignablePowerAndSubUsers(SessionUtil.getCurrentUser())), true);
		tmp.sort(com.dalralin.control.web.user.Controller.USERNAME_ASC_COMPARATOR, true);		
		return tmp.getInnerList();
	}
	
	public List<User> getUsers() {
		return this.usersModel.getInnerList();
	}
	
	public ListModelList getUsersModel() {
		this.usersModel.sort(com.dalralin.control.web.user.Controller.USERNAME_ASC_COMPARATOR,true);
		return this.usersModel;
	}

	public void setUsersModel(final ListModelList usersModel) {
		this.usersModel = usersModel;
	}
	
	
	public void onOK$users(final Event evt) {
		addUser(evt);
	}
	
	public void onClick$addUserButton(final Event evt) {
		addUser(evt);
	}
	
	protected void addUser(final Event evt) {
		// Returns without action when nothing is picked in the combobox, so pressing Enter or the
		// add button on an empty box is harmless.
		if (users.getSelectedItem() == null) { return; }
		final User user = (User)users.getSelectedItem().getValue();
		// A user who is already a member is ignored. Only an actual addition re-sorts the model
		// and reloads the grid.
		if (!this.usersModel.contains(user)) {
			this.usersModel.add(user);
			this.usersModel.sort(com.dalralin.control.web.user.Controller.USERNAME_ASC_COMPARATOR,true);
			this.binder.loadComponent(usersGrid);
		}
	}
	
	public void onClick$removeUserButton(final Event evt) {
		// The clicked row's bound User identifies which member to remove. A user who is not in the
		// model leaves the grid unchanged.
		final User user = (User)WebUtil.getRowBindingData(evt);		
		if (this.usersModel.contains(user)) {
			this.usersModel.remove(user);
			this.usersModel.sort(com.dalralin.control.web.user.Controller.USERNAME_ASC_COMPARATOR,true);
			this.binder.loadComponent(usersGrid);
		}
	}
	
	public void onClick$cancelButton(final Event event) {
		detach();
	}
	
	/**
	 * Reading each textbox value runs its constraint, which throws on bad input. All failures are
	 * collected, plus one per sub-user member and one per super-user member. They are thrown
	 * together so every error is shown at once rather than only the first.
	 */
	public void validate() throws WrongValuesException {
		final List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try { this.name.getValue(); } catch (final WrongValueException ex) {
			exs.add(ex);
		}
		try { this.description.getValue(); } catch (final WrongValueException ex) {
			exs.add(ex);
		}

		for (final User user : getUsers()) {
			if (user.isSubUser()) {
				exs.add(new WrongValueException(
						this.usersGrid,
						ELFunctions.getMessage("Messages.UI.sub-user-cannot-be-a-member-of-a-group")));
			}
			if (user.isSuperUser()) {
				exs.add(new WrongValueException(
						this.usersGrid,
						ELFunctions.getMessage("Messages.UI.super-user-cannot-be-a-member-of-a-group")));
			}			
		}
		
		if (!exs.isEmpty()) {			
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

}
