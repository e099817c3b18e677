/*
 * Shows one policy in a modal detail window whose fields are filled through a data binder holding
 * the policy under the name "policy". afterCompose creates the binder, so it must run before
 * setPolicy. It also subscribes to the application-wide "policyEventQueue" so that edits or
 * deletion of the same policy made elsewhere refresh the window or replace its content. The
 * buttons open the matching agent, disk safe or CDP detail window with data fetched again by id,
 * or redirect to the CDP dashboard.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BaseDetailWindow;
import com.dalralin.control.web.component.zul.ImageLabel;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DetailWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;
	/**
	 * MODAL_HEIGHT and MODAL_WIDTH are the sizes handed to BaseDetailWindow through getModalHeight
	 * and getModalWidth.
	 */
	static final Integer MODAL_HEIGHT = 450;
	static final Integer MODAL_WIDTH = 450;
	
	protected Controller.SelectablePolicy policy;
	protected AnnotateDataBinder binder;
	/**
	 * Holds this window so the anonymous queue listener can check whether the window is still on a
	 * page and can reach the refresh and replace methods.
	 */
	protected DetailWindow local;

	public Controller.SelectablePolicy getPolicy() {
		return policy;
	}

	/**
	 * Rebinds the bean and reloads every binding so all bound fields show the new policy. It uses
	 * the binder created in afterCompose, so calling it earlier fails on a null binder.
	 */
	public void setPolicy(Controller.SelectablePolicy policy) {
		this.policy = policy;
		binder.bindBean("policy", this.policy);
		binder.loadAll();
	}
	public void afterCompose() {
		
		// wireVariables fills fields from components with matching ids, and addForwards routes
		// events to handlers named like onClick$viewAgentButton.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		local = this;
		this.binder = new AnnotateDataBinder(this);
		
		// Refresh or replace the view when the shown policy is updated or deleted elsewhere
		final EventQueue policyEventQueue = EventQueues.lookup("policyEventQueue", "application", true);
		// The third lookup argument creates the application-scope queue if it does not exist yet,
		// so subscribing always has a queue to attach to.
		policyEventQueue.subscribe( 
				new EventListener(){	
					public void onEvent(Event event) throws Exception {
						// A detached window has no page; the listener then removes itself from the
						// application queue so closed windows stop receiving events.
						if( local.getPage() == null ){
							policyEventQueue.unsubscribe(this);
							return;
						}
						String eventName = event.getName();
						if( eventName.equals("onPolicyUpdated")){
							onPolicyUpdate(event);
						}else if(eventName.equals("onPolicyDeleted")){
							onPolicyDelete(event);
						}
					}		
				
		});
	}
	
	private void onPolicyUpdate(Event event){
		final Controller.SelectablePolicy ppolicy = (Controller.SelectablePolicy)event.getData();
		// Matching goes through SelectablePolicy.equals, so an event about any other policy is
		// ignored even though every open window receives it.
		if( !ppolicy.equals( policy ) ) return;
		this.local.setPolicy(ppolicy);
	}
	private void onPolicyDelete(Event event){
		final Controller.SelectablePolicy ppolicy = (Controller.SelectablePolicy)event.getData();
		if( !ppolicy.equals( policy ) ) return;
		// The window's body and caption are removed and replaced by a single error label, so no
		// stale fields of the deleted policy stay visible.
		this.local.getChildren().clear();
		if( this.local.getCaption() != null ){
			this.local.getCaption().detach();
		}
		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel( ELFunctions.getMessage("Messages.UI.the-policy-you-were-viewing-has-been-removed"));
		deletedLabel.setImage( ELFunctions.getImageURL("error", "small") );
		this.local.appendChild( deletedLabel );
	}
	
	public void onClick$viewAgentButton(Event evt){
		// The agent window is built from its zul page, and the disk safe and agent are fetched
		// again by id so it shows current data rather than the copies held by the policy. If the
		// disk safe has no agent, the window opens with no agent set.
		org.zkoss.zul.Window newWindow = (org.zkoss.zul.Window) Executions.createComponents("/Agent/detail.zul", null, null);
		com.dalralin.control.web.agent.DetailWindow detailWindow = (com.dalralin.control.web.agent.DetailWindow) newWindow;
		if( policy.getDiskSafe() == null )return;
		DiskSafe diskSafe = DiskSafeFacade.getDiskSafeById(policy.getDiskSafe().getId());
		if( diskSafe.getAgent() != null ){
			Agent agent = AgentFacade.getAgentById(policy.getDiskSafe().getAgent().getId());
			detailWindow.setAgent(new com.dalralin.control.web.agent.Controller.SelectableAgent(agent));
		}
		doHighlighted(detailWindow);
	}
	
	public void onClick$viewDiskSafeButton(Event evt){
		// The disk safe window is filled with the disk safe re-read by id through DiskSafeFacade.
		org.zkoss.zul.Window newWindow = (org.zkoss.zul.Window) Executions.createComponents("/DiskSafe/detail.zul", null, null);
		com.dalralin.control.web.disksafe.DetailWindow detailWindow = (com.dalralin.control.web.disksafe.DetailWindow) newWindow;
		if( policy.getDiskSafe() == null )return;
		DiskSafe diskSafe = DiskSafeFacade.getDiskSafeById(policy.getDiskSafe().getId());		
		detailWindow.setDiskSafe( new com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe(diskSafe) );
		doHighlighted(detailWindow);
	}

	public void onClick$cdpServerAnchor(Event event){
		if( policy.getCdp() != null){
			// A null dashboard URL means the CDP login could not be made, and the error box names
			// the CDP. Otherwise the dashboard opens in a new browser window.
			String url = WebUtil.getDashboardURL(policy.getCdp());
			if( url == null){
				showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[]{policy.getCdp().getName()});
			}else{
				Executions.getCurrent().sendRedirect(url, "_blank");
			}
		}
	}
	
	public void onClick$viewCDPButton(Event evt){
		// A policy without a CDP opens nothing. The CDP shown is fetched again by id.
		if( policy.getCdp() == null )return;
		org.zkoss.zul.Window newWindow = (org.zkoss.zul.Window) Executions.createComponents("/CDP/detail.zul", null, null);
		com.dalralin.control.web.cdp.DetailWindow detailWindow = (com.dalralin.control.web.cdp.DetailWindow) newWindow;
		CDP cdp = CDPFacade.getCDPById( policy.getCdp().getId() );
		detailWindow.setCDP( new com.dalralin.control.web.cdp.Controller.SelectableCDP(cdp));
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
}
