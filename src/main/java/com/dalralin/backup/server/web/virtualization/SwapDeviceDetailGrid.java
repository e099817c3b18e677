/*
 * Shows one swap device, taken from the swapDevice creation argument either directly or from a
 * selectable wrapper. A found device is bound as swapDevice and loaded; any other value leaves it
 * null and nothing is bound. setSwapDevice reloads through the binder, which exists only after
 * afterCompose.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.web.recoverypoints.BareMetalRestoreWindow;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Grid;

public class SwapDeviceDetailGrid extends Grid implements
		AfterCompose {
	
	static final long serialVersionUID = 1L;

	
	protected RecoveryPointDevice swapDevice;

	protected AnnotateDataBinder binder;

	protected static final int ENTRY_ROW_PIXEL_COUNT = 22;
	
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);

		Object argValue = Executions.getCurrent().getArg()
				.get("swapDevice");
		
		if(argValue instanceof RecoveryPointDevice){
			swapDevice = (RecoveryPointDevice) argValue;
		}else if(argValue instanceof BareMetalRestoreWindow.SelectableRecoveryPointDevice){
			swapDevice = ((BareMetalRestoreWindow.SelectableRecoveryPointDevice)argValue).getRecoveryPointDevice();
		}

		if (swapDevice != null) {
			binder.bindBean("swapDevice", swapDevice);
			binder.loadAll();
		}

	}

	public RecoveryPointDevice getSwapDevice() {
		return swapDevice;
	}

	public void setSwapDevice(RecoveryPointDevice swapDevice) {
		this.swapDevice = swapDevice;
		binder.loadAll();
	}

	
}
