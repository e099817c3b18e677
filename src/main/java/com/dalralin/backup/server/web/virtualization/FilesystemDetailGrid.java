/*
 * Shows one filesystem in a grid, taken from the "filesystem" argument passed when the page is
 * created. The argument is bound directly or unwrapped from a bare metal restore selection.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.web.recoverypoints.BareMetalRestoreWindow;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Grid;

public class FilesystemDetailGrid extends Grid implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		 binder = new AnnotateDataBinder(this);
		 
		 // With no argument, or one of another type, nothing is bound or loaded and the grid stays
		 // empty.
		 Object fs = Executions.getCurrent().getArg().get("filesystem");
		 if (fs == null) {
			 return;
		 }
		if (fs instanceof Filesystem) {
			binder.bindBean("filesystem", fs);
			binder.loadAll();
		} else if (fs instanceof BareMetalRestoreWindow.SelectableFilesystem) {
			binder.bindBean("filesystem", ((BareMetalRestoreWindow.SelectableFilesystem)fs).getFilesystem());
			binder.loadAll();
		}
	}

}
