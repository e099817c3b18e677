/*
 * Confirmation window for deleting several selected agents. It exposes two checkbox options for
 * also deleting their disk safes and offsite disk safes.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.web.component.GenericSelectedObjectsWindow;

import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;

public class BulkDeleteWindow extends GenericSelectedObjectsWindow<Controller.SelectableAgent>{
	
	static final long serialVersionUID = 1L;
	
	protected Checkbox deleteDiskSafesCheckbox;
	protected Checkbox deleteOffsiteDiskSafesCheckbox;
	
	
	//
	// Zk Databinder
	// 
	protected AnnotateDataBinder binder;
	

	/*
	 * This is called automatically after this window is created
	 */
	@Override
	public void afterCompose() {
		// The superclass setup runs before the binder is created and all bindings are loaded.
		super.afterCompose();
		this.binder = new AnnotateDataBinder(this);
		this.binder.loadAll();
	}
	
	public boolean getDeleteDiskSafes(){
		// When the checkbox was not wired, the result is false, so a page without it reads as "do
		// not delete".
		return (deleteDiskSafesCheckbox!=null)?deleteDiskSafesCheckbox.isChecked():false;
	}
	
	public boolean getDeleteOffsiteDiskSafes(){
		return (deleteOffsiteDiskSafesCheckbox!=null)?deleteOffsiteDiskSafesCheckbox.isChecked():false;
	}

	

}
