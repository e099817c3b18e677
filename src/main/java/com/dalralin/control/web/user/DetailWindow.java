/*
 * Shows one selected user and keeps the view current while other sessions change that user. After
 * composing, it subscribes a listener to an application-wide user event queue and dispatches
 * update and delete events by name. An update for the same user rebinds the window through
 * setUser, while a delete replaces all content with a notice. The listener is unsubscribed when
 * the window leaves its page.
 */
package com.dalralin.control.web.user;

import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.control.web.session.SessionUtil;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DetailWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;
	
	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 450;
	
	protected Controller.SelectableUser user;	
	protected AnnotateDataBinder binder;
	/**
	 * Set to this in afterCompose. onUserDelete changes the window's content through it.
	 */
	protected DetailWindow local;
	/**
	 * Kept so the same instance can be unsubscribed later. It is transient, so it is not written
	 * out if the window is serialized.
	 */
	private transient EventListener userListener;
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		local = this;
		userListener = new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onUserUpdated")) {
					onUserUpdate(event);
				} else if(eventName.equals("onUserDeleted")) {
					onUserDelete(event);
				}				
			}			
		};
		// With application scope, events posted from any session reach every open detail window.
		// The true argument creates the queue if it does not yet exist.
		EventQueues.lookup("userEventQueue", "application", true).subscribe(userListener);
	}	

	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		// Nulling the field after unsubscribing makes a second page detach do nothing.
		if(userListener != null) {
			EventQueues.lookup("userEventQueue", "application", true).unsubscribe(userListener);
			userListener = null;
		}
	}
	
	private void onUserUpdate(Event event) {
		Controller.SelectableUser selected = (Controller.SelectableUser)event.getData();
		// The event can come from any session, so it is ignored unless this session may see that
		// user, and then only if it is the user shown here.
		if(!SessionUtil.haveUserPermission(selected.getUser())) {
			return;
		}
		if(!selected.equals(user)) {
			return;
		}
		setUser(selected);
	}
	
	private void onUserDelete(Event event) {
		Controller.SelectableUser selected = (Controller.SelectableUser)event.getData();
		if(!SessionUtil.haveUserPermission(selected.getUser())) {
			return;
		}
		if(!selected.equals(user)) {
			return;
		}
		// Children and caption are both removed, so only the removed-user label remains.
		local.getChildren().clear();
		if(local.getCaption() != null) {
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
		// The binder is created on the first call and reused afterwards, rebinding the "user" bean
		// each time.
		if(binder == null) {
			binder = new AnnotateDataBinder(this);
		}
		binder.bindBean("user", user);
		binder.loadAll();
	}

	@Override
	protected Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	protected Integer getModalWidth() {
		return MODAL_WIDTH;
	}	
}
