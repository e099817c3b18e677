/*
 * Grid that lists the child entries recorded for one restored VSS component, shown inside the
 * expanded row detail of the restored-components list. The constructor creates an empty model,
 * afterCompose wires the component and loads its bindings, and setDatabase fills the model from
 * TaskFacade.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent.exchangerestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.RestoredVSSComponent;
import com.dalralin.backup.server.om.pojo.RestoredVSSComponentChild;
import com.dalralin.backup.server.web.recoverypoints.dbbrowser.BaseDBBrowserGrid;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class ExchangeChildrenGrid extends BaseDBBrowserGrid implements
		AfterCompose, IdSpace {

	static final long serialVersionUID = 1L;

	/*
	 * Models
	 */
    protected ListModelList<RestoredVSSComponentChild> vssComponentChildModel;

	protected AnnotateDataBinder binder;

	public ExchangeChildrenGrid() {
        this.vssComponentChildModel = new BindingListModelList<RestoredVSSComponentChild>(new ArrayList<RestoredVSSComponentChild>(), false);
	}

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);

		binder.loadAll();
	}

	public ListModelList<RestoredVSSComponentChild> geTVssComponentChildModel() {
		return vssComponentChildModel;
	}


	/**
	 * Fetches the children and replaces the model contents. The model is attached only if the grid
	 * has none yet, so repeated calls reuse it, and an empty result leaves an empty grid.
	 */
	public void setDatabase(final RestoredVSSComponent componentInstance) {
		List<RestoredVSSComponentChild> componentChildren;
		componentChildren = TaskFacade.make()
				.getAllRestoredVSSComponentChildren(componentInstance);
		if (this.getModel() == null) {
			setModel(vssComponentChildModel);
		}
		vssComponentChildModel.clear();

		vssComponentChildModel.addAll(componentChildren);
	}
}
