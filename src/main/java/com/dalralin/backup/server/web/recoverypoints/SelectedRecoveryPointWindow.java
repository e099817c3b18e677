/*
 * Window for a single recovery point that closes itself once that point is merged away. After
 * wiring, it subscribes to an application-scope event queue, and update and delete events that
 * carry a matching RecoveryPointInfo go to checkMerged. checkMerged pops up an error box when the
 * point is deleting, deleted or delete-interrupted. The box's id is set to its message key, and
 * onClosed detaches this window when a close event carries an error with that id.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;

import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;

public class SelectedRecoveryPointWindow extends GenericAbstractListWindow implements AfterCompose {
	
	static final long serialVersionUID = 1L;
	// wired variables
	protected Boolean _displaySQLServer = false;
	protected RecoveryPointInfo _recoveryPointInfo;
	
	/**
	 * Set on the first merge notice, so later matching events do not open another error box.
	 */
	protected Boolean recoveryPointMerged = false;
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		addGlobalEventQueueListener("recoveryPointEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onRecoveryPointUpdated")){
					onRecoveryPointUpdated(event);
				}else if(eventName.equals("onRecoveryPointsUpdated")){
					onRecoveryPointsUpdated(event);
				}else if(eventName.equals("onRecoveryPointDeleted")){
					// Delete events are handled like a single update, so their event data must be
					// one RecoveryPointInfo.
					onRecoveryPointUpdated(event);
				}
			}
		});
	}

	public RecoveryPointInfo getRecoveryPointInfo() {
		return this._recoveryPointInfo;
	}
	
	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo){
		this._recoveryPointInfo = recoveryPointInfo;
	}
	
	public void onClick$cancelButton(Event event){
		detach();
	}
	
	protected void onRecoveryPointUpdated(Event event){
		RecoveryPointInfo rpInfo = (RecoveryPointInfo) event.getData();
		
		if(rpInfo.equals(_recoveryPointInfo)){
			checkMerged(rpInfo);
		}
	}
	
	protected void onRecoveryPointsUpdated(Event event){
		List<RecoveryPointInfo> rpInfoList = (List<RecoveryPointInfo>) event.getData();
		
		// Every matching entry is checked, but the merged flag limits the error box to one.
		for(RecoveryPointInfo rpInfo: rpInfoList){
			if(rpInfo.equals(_recoveryPointInfo)){
				checkMerged(rpInfo);
			}
		}
	}
	
	protected void checkMerged(RecoveryPointInfo rpInfo){
		RecoveryPoint.RecoveryPointState state = rpInfo.getState();
		if((state == RecoveryPoint.RecoveryPointState.DELETE_INTERRUPTED || state == RecoveryPoint.RecoveryPointState.DELETED || state == RecoveryPoint.RecoveryPointState.DELETING) && recoveryPointMerged == false){
			recoveryPointMerged = true;
			ErrorMessageWindow errMsg = WebUtil.showErrorBox(false, "Messages.UI.the-recovery-point-you-were-using-has-been-merged-and-is-no-longer-available");
			// onClosed matches on this id, so both places must use the same key.
			errMsg.setId("Messages.UI.the-recovery-point-you-were-using-has-been-merged-and-is-no-longer-available");
			errMsg.setTarget(this);
		}
	}
	
	public void onClosed(Event event){
		if(event == null || event.getData() == null){
			return;
		}
		ErrorMessageWindow.ErrorMessage err = (ErrorMessageWindow.ErrorMessage) event.getData();
		if(GlobalUtil.isNullOrEmpty(err.getId())){
			return;
		}
		// Only the merged message detaches the window; errors with any other id leave it open.
		switch(err.getId()){
			case "Messages.UI.the-recovery-point-you-were-using-has-been-merged-and-is-no-longer-available":
				detach();
				break;
		}
	}
}
