/*
 * Detail dialog for one recovery point that keeps its display current by listening on the
 * application-wide recoveryPointEventQueue. afterCompose subscribes a listener that routes single
 * and batch update events, and detach removes it so a closed window stops receiving them.
 * setRecoveryPointInfo rebinds the info under the name rpi and reloads the view. The update
 * handlers call it only for an equal recovery point on an agent where the user has RESTORE
 * permission. Buttons open the agent and disk safe detail windows, both reached through this
 * recovery point's disk safe pointer.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.agent.DetailWindow;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class RecoveryPointDetailWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;
	
	/**
	 * getModalHeight and getModalWidth return these fixed sizes, both 450.
	 */
	static final Integer MODAL_HEIGHT = 450;
	static final Integer MODAL_WIDTH = 450;
	
	
	protected RecoveryPointInfo _recoveryPointInfo;
	
	protected AnnotateDataBinder binder;
	
	/**
	 * Transient, so it is not serialized with the window; it is set to null after unsubscribing,
	 * so detach unsubscribes only once.
	 */
	private transient EventListener queueListener;
	
	
	public void afterCompose() {

		Components.wireVariables(this, this);
        Components.addForwards(this, this);
        
		// The true flag creates the queue if it is missing. APPLICATION scope shares it across
		// sessions, so updates raised anywhere reach this window.
		EventQueue queue = EventQueues.lookup("recoveryPointEventQueue", EventQueues.APPLICATION, true); 
		
		queueListener = new EventListener() { 
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onRecoveryPointUpdated")) {
					onRecoveryPointUpdated(event);
				}else if(eventName.equals("onRecoveryPointsUpdated")){
					onRecoveryPointsUpdated(event);
				}
			}
		};
		queue.subscribe(queueListener);
        
		
	}
	
	@Override
	public void detach() {
		// The false flag avoids creating a queue merely to unsubscribe from it.
		EventQueue queue = EventQueues.lookup("recoveryPointEventQueue", EventQueues.APPLICATION, false);
		if(queue != null && queueListener != null){
			queue.unsubscribe(queueListener);
			queueListener = null;
		}
		super.detach();
	}
	
	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		this._recoveryPointInfo = recoveryPointInfo;
		
		// The binder is created on the first call and reused afterwards; each call rebinds rpi and
		// reloads all bindings.
		if(binder == null){
			binder = new AnnotateDataBinder(this);
		}
		
		binder.bindBean("rpi",this._recoveryPointInfo );
		binder.loadAll();
	}

	public void onClick$viewAgentButton(Event evt){
    	DetailWindow detailWindow = (DetailWindow) Executions.createComponents("/Agent/detail.zul", null, null);
    	detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
    	DiskSafePointer dsp  = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,this._recoveryPointInfo.getDiskSafePointerID());

        // Reloads the agent through EntityManagerFacade by the pointer's agent id before handing
        // it to the agent detail window.
        Agent agent = (Agent) EntityManagerFacade.find(Agent.class, dsp.getAgent().getId());
        detailWindow.setAgent(new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(agent) );
        detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.agent-details-for", agent.getDescription()));
        doHighlighted(detailWindow);
    }
    public void onClick$viewDiskSafeButton(Event evt){
    	com.dalralin.backup.server.web.disksafe.DetailWindow detailWindow = (com.dalralin.backup.server.web.disksafe.DetailWindow)Executions.createComponents("/DiskSafe/detail.zul", null, null);
    	DiskSafePointer pointer  = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,this._recoveryPointInfo.getDiskSafePointerID());
    	// The disk safe window is fed the cache entry for this recovery point's disk safe pointer.
    	DiskSafeCacheEntry dsce = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer);
        detailWindow.setDiskSafeCacheEntry( new com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry(dsce));
        doHighlighted(detailWindow);
    }
    protected void onRecoveryPointUpdated(Event event){
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) event.getData();
		DiskSafePointer dsp  = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,rpInfo.getDiskSafePointerID());
		// Updates for agents where the current user lacks RESTORE permission are ignored before
		// any comparison.
		if(!SessionUtil.userHasAgentPermission(dsp.getAgent(),GrantedAgentPermission.RESTORE)){
			return;
		}
		if(rpInfo.equals(this._recoveryPointInfo)){
			setRecoveryPointInfo(rpInfo);
		}
	}
	protected void onRecoveryPointsUpdated(Event event){
		List<RecoveryPointInfo> rpInfoList = (List<RecoveryPointInfo>) event.getData();
		for(RecoveryPointInfo rpInfo : rpInfoList){
			DiskSafePointer dsp  = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class,rpInfo.getDiskSafePointerID());
			if(!SessionUtil.userHasAgentPermission(dsp.getAgent(),GrantedAgentPermission.RESTORE)){
				continue;
			}
			if(rpInfo.equals(this._recoveryPointInfo)){
				setRecoveryPointInfo(rpInfo);
				// Stops at the first matching, permitted recovery point in the batch.
				break;
			}
		}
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
