/*
 * Grid that shows one filesystem's details, taken from the "filesystem" creation argument and
 * bound under that name. A SelectableFilesystem from the bare-metal restore window is unwrapped
 * first, so one template serves both kinds, and a null or other value leaves the grid with nothing
 * loaded.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;

import java.util.Map;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Grid;

/**
 * 
 * Filesystem Details
 *
 */
public class FilesystemDetailGrid extends Grid implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
	
	public void afterCompose() {
		

		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// A new binder is made on each afterCompose call, before the argument is checked.
		binder = new AnnotateDataBinder(this);
		
		Map<?,?> gridArgs = Executions.getCurrent().getArg();
		Object fs = gridArgs.get("filesystem");
		if (fs == null) return;
		
		if(fs instanceof Filesystem){
			binder.bindBean("filesystem",fs);
			binder.loadAll();
		}
		else if (fs instanceof BareMetalRestoreWindow.SelectableFilesystem) {
			binder.bindBean("filesystem", ((BareMetalRestoreWindow.SelectableFilesystem) fs).getFilesystem());
			binder.loadAll();
		}

	}
}
