/*
 * Shows a list of path strings in a grid. afterCompose wires the components and binds the grid to
 * an internal list model, and setPathDetailModel then replaces that list's contents, which the
 * bound grid shows.
 */
package com.dalralin.backup.server.web.recoverypoints.vssbrowser;

import com.dalralin.backup.server.web.recoverypoints.dbbrowser.BaseDBBrowserGrid;

import java.util.ArrayList;
import java.util.Collection;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class ComponentDetailGrid extends BaseDBBrowserGrid implements AfterCompose {
	private static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
	protected ListModelList<String> pathDetailModel = new BindingListModelList<String>(new ArrayList<String>(), false);

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// A model already set in the page definition is kept; the internal list is bound only when
		// no model exists yet.
		if (getModel() == null)
			setModel(pathDetailModel);

		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public void setPathDetailModel(Collection<String> pathList) {
		pathDetailModel.clear();
		pathDetailModel.addAll(pathList);
	}
}
