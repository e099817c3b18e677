/*
 * Shows a listbox of MetadataControlPanelInstance entries so the user can link the held
 * ControlPanelInstance to one of them, or decline. afterCompose wires the named child components
 * and handlers by convention and creates the data binder. setAssociatedInstances refills the model
 * and reloads the bindings. Both buttons end in the same callback, which posts
 * onControlPanelInstanceAdded with the instance to the grandparent component and then removes this
 * window and its parent.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Window;

public class AssociationWindow extends Window implements AfterCompose {

	private static final long serialVersionUID = 1L;
	protected ControlPanelInstance controlPanelInstance;
	protected AnnotateDataBinder binder = null;
	protected Button associateButton;	
	protected Listbox instanceAssociationListbox;
	
	/**
	 * Starts empty and is refilled in place, so the binder keeps working with this one model
	 * instance.
	 */
	protected ListModelList<MetadataControlPanelInstance> associationModel = new BindingListModelList<MetadataControlPanelInstance>(new ArrayList<MetadataControlPanelInstance>(),true);
	
	@Override
	public void afterCompose() {	
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this,this);
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}
	
	public ControlPanelInstance getControlPanelInstance() {
		return controlPanelInstance;
	}

	public void setControlPanelInstance(ControlPanelInstance controlPanelInstance) {
		this.controlPanelInstance = controlPanelInstance;
	}
	
	/**
	 * Must run after afterCompose, because binder stays null until then.
	 */
	public void setAssociatedInstances(List<MetadataControlPanelInstance> mdcpis){
		associationModel.clear();
		associationModel.addAll(mdcpis);
		binder.loadAll();		
	}
	
	public ListModelList<MetadataControlPanelInstance> getAssociationModel() {
		return associationModel;
	}
	
	/**
	 * The event goes to the grandparent because the parent is detached here too. The target is
	 * captured before anything is detached.
	 */
	private void callEventCallback(){
		Component parent = getParent();
		Events.postEvent("onControlPanelInstanceAdded",parent.getParent(), controlPanelInstance);
		detach();
		parent.detach();
		
	}
	
	public void onClick$associateButton(Event event){
		// Relies on a selected item, because the select handler disables associateButton whenever
		// nothing is selected.
		MetadataControlPanelInstance mdcpi = (MetadataControlPanelInstance) instanceAssociationListbox.getSelectedItem().getValue();		
		// Associating only copies the chosen metadata entry's instance ID onto the held
		// ControlPanelInstance.
		controlPanelInstance.setId(mdcpi.getId().getInstanceID());
		callEventCallback();
	}
	
	/**
	 * Declining still fires the added event, with the ControlPanelInstance left unchanged.
	 */
	public void onClick$doNotAssociateButton(Event event){
		callEventCallback();
	}
	
	public void onSelect$instanceAssociationListbox(Event event){
		associateButton.setDisabled(instanceAssociationListbox.getSelectedItem() == null);
	}

}
