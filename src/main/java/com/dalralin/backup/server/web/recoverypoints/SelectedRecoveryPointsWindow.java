/*
 * Window that carries a RecoveryPointList through a getter and setter; afterCompose wires child
 * components into fields by id and forwards their events, so the cancel button's click reaches
 * onClick$cancelButton, which detaches the window.
 */
package com.dalralin.backup.server.web.recoverypoints;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Window;

public class SelectedRecoveryPointsWindow extends Window implements AfterCompose {
	
	static final long serialVersionUID = 1L;
	
	// wired variables
	protected RecoveryPointList recoveryPointList;
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}
	
	public RecoveryPointList getRecoveryPointList(){
		return recoveryPointList;
	}
	
	public void setRecoveryPointList(RecoveryPointList recoveryPointList){
		this.recoveryPointList = recoveryPointList;
	}
	
	public void onClick$cancelButton(Event event){
		detach();
	}
}
