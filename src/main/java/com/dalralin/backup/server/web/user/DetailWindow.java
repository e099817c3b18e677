/*
 * Shows one user's details in a ZK window and keeps that view in step with changes made elsewhere.
 * afterCompose wires the ZUL components and subscribes to the application-scope "userEventQueue".
 * An update for the shown user rebinds its data through setUser, while a delete replaces the
 * window's content with a notice. Nothing is displayed until setUser is called, since it builds
 * the data binder on first use. The row buttons open further detail windows for related users,
 * groups and volumes, each fetched again from its facade by ID before display.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

/**
 * The modal size is fixed at 650 by 650 and is reported through getModalHeight and getModalWidth.
 */
public class DetailWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;
	static final Integer MODAL_HEIGHT = 650;
	static final Integer MODAL_WIDTH = 650;
	protected Controller.SelectableUser user;
	protected AnnotateDataBinder binder;
	/**
	 * Holds this window so onUserDelete can clear and refill it; it is set in afterCompose.
	 */
	protected DetailWindow local;

	public void afterCompose(){
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		local = this;
		// Each DetailWindow registers its own listener on the application queue, so each one hears
		// every user event and filters it itself.
		addGlobalEventQueueListener("userEventQueue", "application", new EventListener<Event>(){
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName=event.getName();
				if (eventName.equals("onUserUpdated")){
					onUserUpdate(event);
				}
				else if (eventName.equals("onUserDeleted")){
					onUserDelete(event);
				}
			}
		});
	}
	
	private void onUserUpdate(Event event){
		Controller.SelectableUser selected=(Controller.SelectableUser)event.getData();
		// Events about users this session has no permission for are dropped before any comparison.
		if (!SessionUtil.userHasUserPermission(selected.getUser())){
			return;
		}
		// Only the user currently shown is refreshed, matched through SelectableUser.equals;
		// events for other users end here.
		if (!selected.equals(user)){
			return;
		}
		setUser(selected);
	}
	private void onUserDelete(Event event){
		Controller.SelectableUser selected=(Controller.SelectableUser)event.getData();
		if (!SessionUtil.userHasUserPermission(selected.getUser())){
			return;
		}
		if (!selected.equals(user)){
			return;
		}
		// Remove all items from the window
		local.getChildren().clear();
		if (local.getCaption() != null){
			local.getCaption().detach();
		}
		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-user-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		local.appendChild(deletedLabel);
	}
	
	public Controller.SelectableUser getUser() {
		return user;
	}

	public void setUser(Controller.SelectableUser user) {
		this.user = user;
		// The binder is built on the first call only. Later calls, such as from onUserUpdate,
		// reuse it and just rebind the "user" bean and reload all bound components.
		if (binder == null){
			binder = new AnnotateDataBinder(this);
		}
		binder.bindBean("user", user);
		binder.loadAll();
	}

	/**
	 * Admin and sub-user rows are bound to User data too, so they share the user-detail handler.
	 */
	public void onClick$adminDetailButton(Event evt){
		onClick$userDetailButton(evt);
	}

	public void onClick$subUserDetailButton(Event evt){
		onClick$userDetailButton(evt);
	}
	
	public void onClick$userDetailButton(Event evt){
		// The row's bound User is used only for its ID. The user is fetched again through
		// UserFacade, so the new window is built from a fresh lookup rather than from the list
		// row's object.
		User user = (User)WebUtil.getRowBindingData(evt);
		DetailWindow detailWindow=(DetailWindow)Executions.createComponents("/User/detail.zul", null, null);
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		user = UserFacade.make().getUserById(user.getId());
		Controller.SelectableUser susr = new Controller.SelectableUser(user);
		// setUser creates the new window's binder and loads the wrapped user into it before the
		// title is set and the window is shown.
		detailWindow.setUser(susr);
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.user-details-for", user.getUsername()));	
		doHighlighted(detailWindow);	
	}

	public void onClick$groupDetailButton(Event evt){
		// Groups follow the same pattern: take the ID from the row, reload through GroupFacade,
		// wrap the result as a SelectableGroup and open the group detail ZUL.
		Group group = (Group)WebUtil.getRowBindingData(evt);
		com.dalralin.backup.server.web.group.DetailWindow detailWindow=(com.dalralin.backup.server.web.group.DetailWindow)Executions.createComponents("/Group/detail.zul", null, null);
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		group = GroupFacade.make().getGroupById(group.getId());
		com.dalralin.backup.server.web.group.Controller.SelectableGroup sgrp = new com.dalralin.backup.server.web.group.Controller.SelectableGroup(group);
		detailWindow.setGroup(sgrp);
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.group-details-for", group.getName()));	
		doHighlighted(detailWindow);	
	}

	public void onClick$volumeDetailButton(Event evt){
		// Volumes follow the same steps through VolumeFacade and the volume detail ZUL.
		Volume volume = (Volume)WebUtil.getRowBindingData(evt);
		com.dalralin.backup.server.web.volume.DetailWindow detailWindow=(com.dalralin.backup.server.web.volume.DetailWindow)Executions.createComponents("/Volume/detail.zul", null, null);
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		volume = VolumeFacade.make().getVolumeById(volume.getId());
		com.dalralin.backup.server.web.volume.Controller.SelectableVolume svol = new com.dalralin.backup.server.web.volume.Controller.SelectableVolume(volume);
		detailWindow.setVolume(svol);
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.volume-details-for", volume.getName()));	
		doHighlighted(detailWindow);		
	}

	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}

}
