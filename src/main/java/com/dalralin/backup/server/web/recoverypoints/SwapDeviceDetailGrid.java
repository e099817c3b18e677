/*
 * Grid that shows details of one swap device. afterCompose wires children, creates a data binder
 * over the grid and reads the swapDevice argument of the current execution. It accepts either a
 * plain RecoveryPointDevice or a selectable wrapper around one, binds it under the name swapDevice
 * and loads all bindings.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Grid;

public class SwapDeviceDetailGrid extends Grid implements AfterCompose {
	
	static final long serialVersionUID = 1L;
	
	// Variables
	protected RecoveryPointDevice swapDevice;
	protected AnnotateDataBinder binder;
	
	protected static final int ENTRY_ROW_PIXEL_COUNT=22;
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder( this );
		Object sd = Executions.getCurrent().getArg().get("swapDevice");
		
		if( sd instanceof RecoveryPointDevice) {
			swapDevice = (RecoveryPointDevice) sd;
		} else if( sd instanceof BareMetalRestoreWindow.SelectableRecoveryPointDevice ) {
			swapDevice = ((BareMetalRestoreWindow.SelectableRecoveryPointDevice) sd).getRecoveryPointDevice();
		}
		
		// With a missing or other-typed argument nothing is bound and the field stays null.
		if( swapDevice != null ) {
			binder.bindBean("swapDevice", swapDevice);
			binder.loadAll();
		}
	}
	
	// Getters/Setters
	
	public RecoveryPointDevice getSwapDevice() { return swapDevice; }
	/**
	 * Reloads through the binder, so it must be called after afterCompose has created it.
	 */
	public void setSwapDevice( RecoveryPointDevice swapDevice ) { this.swapDevice = swapDevice; binder.loadAll(); }
}
