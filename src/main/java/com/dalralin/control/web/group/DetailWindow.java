/*
 * Read-only panel showing one group and the members visible to the current user. It stays current
 * by listening on the application-wide group event queue. afterCompose subscribes a listener for
 * onGroupUpdated and onGroupDeleted events, and onPageDetached unsubscribes it. setGroup must be
 * called to bind a group: it creates the binder the first time and refreshes the member model on
 * every call.
 */
package com.dalralin.control.web.group;

import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;

import java.util.ArrayList;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class DetailWindow extends BaseDetailWindow {
	
	static final long serialVersionUID = 1L;
	static final Integer MODAL_HEIGHT=450;	
	static final Integer MODAL_WIDTH=450;
	
	protected Controller.SelectableGroup group;	
	protected AnnotateDataBinder binder;
	protected ListModelList usersModel = new BindingListModelList(new ArrayList(), false);
	/**
	 * Refers to this window. The delete handler rebuilds the window's content through it.
	 */
	protected DetailWindow local;
	/**
	 * Marked transient so it is not serialized with the window. It is nulled after unsubscribing,
	 * so a second page detach does not unsubscribe again.
	 */
	private transient EventListener groupListener;
	
	
	
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		this.local = this;
		
		// Only the two group events are handled. Any other event name published on the queue is
		// ignored.
		this.groupListener = new EventListener() {
			public void onEvent(final Event event) throws Exception {
				final String eventName = event.getName();
				if (eventName.equals("onGroupUpdated")) {
					onGroupUpdate(event);
				} else if (eventName.equals("onGroupDeleted")) {
					onGroupDelete(event);
				}
			}
		};
		EventQueues.lookup("groupEventQueue", EventQueues.APPLICATION, true).subscribe(this.groupListener);
		
	}
	
	@Override
	public void onPageDetached(final Page page) {
		if (this.groupListener != null) {
			EventQueues.lookup("groupEventQueue", EventQueues.APPLICATION, true).unsubscribe(this.groupListener);
			this.groupListener = null;
		}
		super.onPageDetached(page);
	}
	
	public Controller.SelectableGroup getGroup() {
		return group;
	}
	public void setGroup(final Controller.SelectableGroup group) {
		this.group = group;
		// The binder is created once and bound to the member model. Later calls only rebind the
		// group and refill the same model.
		if (this.binder == null) {
			this.binder = new AnnotateDataBinder(this);
			this.binder.bindBean("usersModel", this.usersModel);
		}
		this.binder.bindBean("group", this.group);
		this.usersModel.clear();
		// group.getUsers applies the current user's visibility. For a user who is not a super
		// user, only they and their sub-users appear.
		this.usersModel.addAll(group.getUsers());
		this.usersModel.sort(com.dalralin.control.web.user.Controller.USERNAME_ASC_COMPARATOR, true);
		this.binder.loadAll();
	}
	
	public void onClick$userDetailButton(final Event evt) {
		final User user = (User)WebUtil.getRowBindingData(evt);		
		final com.dalralin.control.web.user.DetailWindow detailWindow = (com.dalralin.control.web.user.DetailWindow)Executions.createComponents(
				"/User/detail.zul", null, null);
		
		// The user is reloaded by id before being wrapped, so the user detail dialog shows stored
		// data rather than the row's copy.
		User fltuser = UserFacade.getInstance().findById(user.getId());
		
		com.dalralin.control.web.user.Controller.SelectableUser susr = new com.dalralin.control.web.user.Controller.SelectableUser(fltuser);
		detailWindow.setUser(susr);		
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.user-details-for", fltuser.getUsername())); 
		doHighlighted(detailWindow);
	}

	@Override
	protected Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	protected Integer getModalWidth() {
		return MODAL_WIDTH;
	}
		
	private void onGroupUpdate(final Event event) {
		final Controller.SelectableGroup selected = (Controller.SelectableGroup)event.getData();
		// SelectableGroup equality compares ids. An update for the shown group therefore rebinds
		// to the event's wrapper even when it is a different object, and events for other groups
		// are ignored.
		if (selected.equals(this.group)) {				
			this.setGroup(selected);
		}
	}
		
	private void onGroupDelete(final Event event) {
		final Controller.SelectableGroup selected = (Controller.SelectableGroup)event.getData();
		if (!selected.equals(this.group)) { return; }

		// Clears the details and the caption and shows a removal notice, so a deleted group's
		// stale data no longer stays on screen.
		this.local.getChildren().clear();
		
		if (this.local.getCaption() != null) {		
			this.local.getCaption().detach();
		}
		
		final ImageLabel deletedLabel = new ImageLabel();						
		deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-group-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		this.local.appendChild(deletedLabel);
	}
	
}
