/*
 * Serves as the base detail window for a single policy. afterCompose wires fields, finds or
 * creates a data binder and subscribes a listener to the policy event queue. setPolicy binds the
 * policy under the name "policy" and reloads every binding, so it depends on afterCompose having
 * run first. An update event for the shown policy refetches that policy through the dispatcher and
 * rebinds it. A delete event replaces the window's content with a removal notice.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class BasePolicyDetailWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;
	final static Integer MODAL_HEIGHT = 450;
	final static Integer MODAL_WIDTH = 450;
	protected Controller.SelectablePolicy policy;
	protected AnnotateDataBinder binder;
	protected BasePolicyDetailWindow local;
	
	
	public Controller.SelectablePolicy getPolicy() {
		return policy;
	}
	
	public void setPolicy(Controller.SelectablePolicy policy) {
		this.policy = policy;
		// Every later call rebinds the same "policy" name, so the bindings always follow the most
		// recently set policy.
		binder.bindBean("policy", this.policy);
		binder.loadAll();
	}
	
	private EventListener policyEventListener;

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		// Reuses a binder found as an attribute or fellow named "binder", and creates one only
		// when none is found.
		binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
		if (binder == null) {
			binder = new AnnotateDataBinder(this);
		}
		// The queue is application-scoped, so policy events from every session reach this window.
		// Each afterCompose adds a subscription, and onPageDetached removes it.
		EventQueues.lookup("policyEventQueue", "application", true).subscribe(policyEventListener = new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onPolicyUpdated")) {
					onPolicyUpdate(event);
				} else if (eventName.equals("onPolicyDeleted")) {
					onPolicyDelete(event);
				}
			}
		});
	}

	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		if (policyEventListener != null)
			EventQueues.lookup("policyEventQueue", "application", true).unsubscribe(policyEventListener);
	}

	private void onPolicyUpdate(Event event) {
		Controller.SelectablePolicy policy = (Controller.SelectablePolicy) event.getData();
		// Events for other policies are ignored; the match relies on SelectablePolicy.equals.
		if (!policy.equals(this.policy)) {
			return;
		}
		try {
			Clients.showBusy(ELFunctions.getMessage("Labels.UI.policy"));
			// Requests the current copy from the DCC dispatcher and wraps it back into a
			// selectable policy. The busy indicator is cleared in finally, whatever the outcome.
			this.setPolicy(new Controller.SelectablePolicy(DispatcherFactory.dispatcher(
					Dispatcher.Application.DCC).requestPolicy(
					DispatcherPolicyConverter.convertFromSelectablePolicy(policy))));
		} catch (DispatcherException e) {
			// On failure, the error box shows the dispatcher's message with the policy name, and
			// the displayed policy stays as it was.
			showErrorBox(false, e.getMsgKey(),
					new Object[] { policy.getName() });
		} finally {
			Clients.clearBusy();
		}
	}

	private void onPolicyDelete(Event event) {
		Controller.SelectablePolicy policy = (Controller.SelectablePolicy) event.getData();
		// Delete events for agents where the user lacks POLICY permission are dropped before the
		// policy is compared.
		if (!SessionUtil.userHasAgentPermission(policy.getAgent(), GrantedAgentPermission.POLICY)) {
			return;
		}
		if (!this.policy.equals(policy)) {
			return;
		}
		// Removes all content and the caption so that only the removal notice remains.
		getChildren().clear();
		if (getCaption() != null) {
			getCaption().detach();
		}
		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions
				.getMessage("Messages.UI.the-policy-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		// The notice is appended to the component held in local, which must already be set when a
		// delete event arrives.
		local.appendChild(deletedLabel);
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
