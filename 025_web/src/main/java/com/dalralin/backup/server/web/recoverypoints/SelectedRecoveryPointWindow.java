/*
 * Base window for dialogs that work on one recovery point, FileRestoreWindow among them, and that
 * close themselves once that point enters a delete state. afterCompose subscribes a listener to
 * the application-scoped recoveryPointEventQueue. Single and batch update events both lead to
 * checkMerged for any info equal to the held one, and checkMerged shows an error box and detaches.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.ext.AfterCompose;

public class SelectedRecoveryPointWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	
	protected RecoveryPointInfo _recoveryPointInfo;
	/**
	 * Guard flag that limits the error box and detach to one occurrence, even if several matching
	 * events arrive.
	 */
	protected Boolean recoveryPointMerged = false;
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this,this);
        Components.addForwards(this,this);
        EventQueue queue = EventQueues.lookup("recoveryPointEventQueue", EventQueues.APPLICATION, true); 
		
		queue.subscribe(new EventListener() { 
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onRecoveryPointUpdated")) {
					onRecoveryPointUpdated(event);
				}else if(eventName.equals("onRecoveryPointsUpdated")){
					onRecoveryPointsUpdated(event);
				}
			}
		});
	}
	
	public RecoveryPointInfo getRecoveryPointInfo() {
		return _recoveryPointInfo;
	}

	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		this._recoveryPointInfo = recoveryPointInfo;
	}

	public void onClick$cancelButton(Event event){
		detach();
	}
	protected void onRecoveryPointUpdated(Event event){
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) event.getData();
		if(rpInfo.equals(this._recoveryPointInfo)){
			checkMerged(rpInfo);
		}
	}
	protected void onRecoveryPointsUpdated(Event event){
		List<RecoveryPointInfo> rpInfoList = (List<RecoveryPointInfo>) event.getData();
		for(RecoveryPointInfo rpInfo : rpInfoList){
			// Does not stop at the first match; repeated matches reach checkMerged, but the flag
			// stops a second error box.
			if(rpInfo.equals(this._recoveryPointInfo)){
				checkMerged(rpInfo);
			}
		}
	}
	protected void checkMerged(RecoveryPointInfo rpInfo ){
		RecoveryPoint.RecoveryPointState state = rpInfo.getState();
		// DELETE_INTERRUPTED, DELETED and DELETING all count as the point having been merged away.
		if( (state == RecoveryPoint.RecoveryPointState.DELETE_INTERRUPTED 
			|| 	state == RecoveryPoint.RecoveryPointState.DELETED
			||	state == RecoveryPoint.RecoveryPointState.DELETING
			) && recoveryPointMerged == false) {
			recoveryPointMerged  = true;
			showErrorBox(true, "Messages.UI.the-recovery-point-you-were-using-has-been-merged-and-is-no-longer-available");
			detach();
		}
	}
}
