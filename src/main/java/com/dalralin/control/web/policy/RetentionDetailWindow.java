/*
 * Shows one selected policy through data binding and keeps the view current with policy changes
 * published on the application-wide ZK queue "policyEventQueue". afterCompose wires the
 * components, creates the binder and subscribes a listener. The listener sends "onPolicyUpdated"
 * events to onPolicyUpdate and "onPolicyDeleted" events to onPolicyDelete. Both handlers ignore
 * any policy not equal to the displayed one. An update re-fetches the policy from the dispatcher
 * and rebinds it through setPolicy, while a delete replaces the window's contents with an error
 * label. Detaching the page unsubscribes the listener, and setPolicy needs afterCompose to have
 * run first because it uses the binder.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.control.web.policy.Controller.SelectablePolicy;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;
import com.dalralin.web.dispatcher.pojo.Policy;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

@SuppressWarnings({ "unchecked", "rawtypes", "serial" })
public class RetentionDetailWindow extends GenericAbstractWindow
implements AfterCompose {

	private static final long serialVersionUID = 1L;

	protected SelectablePolicy policy = null;
	protected AnnotateDataBinder binder;
	
	
	public SelectablePolicy getPolicy(){
		return policy;
	}
	
	// Binds the policy under the name "policy" and reloads every binding; binder only exists after
	// afterCompose, so an earlier call fails with a NullPointerException.
	public void setPolicy(SelectablePolicy policy){
		this.policy = policy;
		binder.bindBean("policy",this.policy);
		binder.loadAll();
	}
	// Kept so onPageDetached can unsubscribe this exact listener instance; it stays null if
	// afterCompose never ran.
	private EventListener policyEventListener;

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		// The true argument creates the queue if it does not exist yet; APPLICATION scope means
		// events published from any session reach this window.
		EventQueue que = EventQueues.<Event>lookup("policyEventQueue",EventQueues.APPLICATION,true);
		que.subscribe(policyEventListener = new EventListener() {
			@Override
			public void onEvent(final Event event) throws Exception { 
				String eventName = event.getName();
				if(eventName.equals("onPolicyUpdated")){
					onPolicyUpdate(event); 
				}else if(eventName.equals("onPolicyDeleted")){
					onPolicyDelete(event);
				}
			}		
		});
	}

	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		if (policyEventListener != null)
			EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true).unsubscribe(policyEventListener);
	}
	
	private void onPolicyUpdate(Event event){
		SelectablePolicy pol = (SelectablePolicy)event.getData();
		Policy dispatchPolicy = new Policy();
		// Only events for the policy this window shows are handled, compared with
		// SelectablePolicy.equals.
		if(!pol.equals(policy))return;
		try {
			Clients.showBusy(ELFunctions.getMessage("Labels.UI.policy"));
			Dispatcher dispatcher = DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
			// Only the merge schedule, recovery point limit and archive schedules are copied from
			// the dispatcher's copy onto the event's object, so its other fields keep the values
			// the event carried.
			dispatchPolicy = dispatcher.requestPolicy(DispatcherPolicyConverter.convertFromSelectablePolicy(pol));
			pol.setMergeSchedule(dispatchPolicy.getMergeSchedule());
			pol.setRecoveryPointLimit(dispatchPolicy.getRecoveryPointLimit());
			pol.setArchiveSchedules(dispatchPolicy.getArchiveSchedules());
			setPolicy(pol);
		} catch (DispatcherException e) {
			// On failure the displayed policy is not rebound, and the error message receives the
			// policy name as its parameter.
			showErrorBox(false, e.getMsgKey(), new Object[]{pol.getName()});
		} finally {
			Clients.clearBusy();
		}
	}
	
	private void onPolicyDelete(Event event){
		SelectablePolicy selected = (SelectablePolicy) event.getData();
		if(!selected.equals(policy))return;
		//Policy deleted, clear window.
		this.getChildren().clear();
		// Guarded because the window may have no caption.
		if(this.getCaption() != null){
			this.getCaption().detach();
		}
		ImageLabel l = new ImageLabel();
		l.setLabel(ELFunctions.getMessage("Messages.UI.the-policy-you-were-viewing-has-been-removed"));
		l.setImage(ELFunctions.getImageURL("error","small"));
		this.appendChild(l);
	}
	
}
