/*
 * Lists the control panel instances that belong to a policy's task instance. afterCompose wires
 * the fields and event forwards, then builds an annotation binder and loads every binding.
 * setSelectablePolicy looks up the task instance from the policy's ID through TaskFacade and
 * refills the list model. The view reads that model through getControlPanelsListModel.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class ControlPanelsListWindow extends GenericAbstractWindow implements
		AfterCompose {
	private static final long serialVersionUID = 1L;
	/**
	 * The false flag makes the model keep its own copy instead of wrapping a caller's list live.
	 * Changes to it raise list events, so bound components refresh without a reload.
	 */
	protected ListModelList<ControlPanelInstance> controlPanelsListModel = new BindingListModelList<ControlPanelInstance>(new ArrayList<ControlPanelInstance>(), false);	
	protected Controller.SelectablePolicy selectablePolicy;
	protected TaskInstance policyTaskInstance;
	protected AnnotateDataBinder binder;
	
	public ControlPanelsListWindow(){
		super();
	}
	
	public void afterCompose() {
		 // Wiring has to come first so that the fields named after components are set before the
		 // binder reads them.
		 ConventionWires.wireVariables(this, this);
		 ConventionWires.addForwards(this, this);
		 this.binder = new AnnotateDataBinder(this);
		 this.binder.loadAll();
	}
	

	public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy){
		this.selectablePolicy = selectablePolicy;
		// The task instance is stored before the refill because updateListModel reads
		// policyTaskInstance.
		policyTaskInstance = TaskFacade.make().getTaskInstanceById(selectablePolicy.getDPPTaskInstanceID());
		updateListModel();
	}


	public ListModelList<ControlPanelInstance> getControlPanelsListModel() {
		return controlPanelsListModel;
	}



	protected void updateListModel(){
		// Clearing first means that repeated policy changes replace the rows instead of appending
		// to them.
		controlPanelsListModel.clear();
		controlPanelsListModel.addAll(TaskFacade.make().getControlPanelInstances(policyTaskInstance));
	}

}
