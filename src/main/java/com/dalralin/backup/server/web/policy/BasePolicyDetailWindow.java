/*
 * Shows the details of one SelectablePolicy and keeps them current with policy changes broadcast
 * across the application. afterCompose wires the child components, picks up or creates a data
 * binder, and subscribes to two application-scoped event queues. Updates for the shown policy are
 * written into the SelectablePolicy. A deletion replaces the window's content with a notice.
 * setSelectablePolicy uses the binder, so it must come after afterCompose.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.policy.info.PolicyInfo;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.session.SessionUtil;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class BasePolicyDetailWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;
	/**
	 * The modal is a fixed 450 by 450.
	 */
	static final Integer MODAL_HEIGHT = 450;
	static final Integer MODAL_WIDTH = 450;
	protected Controller.SelectablePolicy selectablePolicy;
	protected AnnotateDataBinder binder;
	
	public Controller.SelectablePolicy getSelectablePolicy() {
		return selectablePolicy;
	}

	public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy) {
		this.selectablePolicy = selectablePolicy;
		// Binding under "policy" lets the page's expressions reach the selected policy by that
		// name.
		binder.bindBean("policy",selectablePolicy);
		binder.loadAll();
	}

	public void afterCompose(){	
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this,this);
		// A binder already registered as "binder" is reused, and a new one is created only if none
		// is found.
		binder = (AnnotateDataBinder)getAttributeOrFellow("binder", false);
		if(binder == null){
			binder =  new AnnotateDataBinder(this);
		}
		// Application scope means events from every session arrive here, which is why each handler
		// checks the user's permissions.
		addGlobalEventQueueListener("policyEventQueue", "application", new EventListener<Event>(){
			public void onEvent(Event event) throws Exception {
				final String eventName = event.getName();
				if(eventName.equals("onPolicyUpdated")){
					onPolicyUpdate(event);
				}else if(eventName.equals("onPolicyDeleted")){
					onPolicyDelete(event);
				}
			}
		});
		addGlobalEventQueueListener("policyInfoEventQueue", "application", new EventListener<Event>(){
			public void onEvent(Event event) throws Exception {
				final String eventName = event.getName();
				if(eventName.equals("policyInfoUpdated")){
					onPolicyInfoUpdate(event);
				}
			}
		});
	}
	/**
	 * Events for other policies, or for agents where the user lacks POLICY permission, are
	 * ignored. Matching relies on DataProtectionPolicy.equals.
	 */
	private void onPolicyUpdate(Event event){
		final DataProtectionPolicy dpp = (DataProtectionPolicy)event.getData();
		if(!SessionUtil.userHasAgentPermission(dpp.getAgentUuid(), GrantedAgentPermission.POLICY)) return;
		if(!dpp.equals(selectablePolicy.getDataProtectionPolicy())) return;
		selectablePolicy.setDataProtectionPolicy(dpp);
	}
	/**
	 * Policy info is matched by disk safe UUID, and permission is checked against the agent of the
	 * shown policy.
	 */
	private void onPolicyInfoUpdate(Event event){
		final PolicyInfo policyInfo = (PolicyInfo)event.getData();
		if(!policyInfo.getDiskSafeUuid().equals(selectablePolicy.getDiskSafeUuid())) return;
		if(!SessionUtil.userHasAgentPermission(selectablePolicy.getAgentUuid(), GrantedAgentPermission.POLICY)) return;
		selectablePolicy.setPolicyInfo(policyInfo);
	}
	/**
	 * The same checks as for updates apply. Then all content and the caption are removed and
	 * replaced by a single label with an error image.
	 */
	private void onPolicyDelete(Event event){
		final DataProtectionPolicy dpp = (DataProtectionPolicy)event.getData();
		if(!SessionUtil.userHasAgentPermission(dpp.getAgentUuid(), GrantedAgentPermission.POLICY)) return;
		if(!dpp.equals(selectablePolicy.getDataProtectionPolicy())) return;
		this.getChildren().clear();
		if(this.getCaption() != null){
			this.getCaption().detach();
		}
		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-policy-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		this.appendChild(deletedLabel);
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
