/*
 * Lets the user link a control panel instance to one of a list of metadata instances, or decline,
 * inside a ZK window. setAssociatedInstances fills the bound list model, and a listbox selection
 * enables the associate button. Either button posts onControlPanelInstanceAdded to the window's
 * grandparent with the instance as data, then removes this window and its parent.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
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

	protected ListModelList associationModel = new BindingListModelList(new ArrayList<MetadataControlPanelInstance>(), true);

	@Override
	public void afterCompose() {
		// Wires fields such as associateButton to the components with the same id and connects the
		// onClick$ and onSelect$ handlers below; the binder made here must exist before
		// setAssociatedInstances is called.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public ControlPanelInstance getControlPanelInstance() {
		return controlPanelInstance;
	}

	public void setControlPanelInstance(ControlPanelInstance controlPanelInstance) {
		this.controlPanelInstance = controlPanelInstance;
	}

	public void setAssociatedInstances(List<MetadataControlPanelInstance> mdcpis) {
		// Replaces rather than appends, then reloads bindings so the listbox shows the new list.
		associationModel.clear();
		associationModel.addAll(mdcpis);
		binder.loadAll();
	}

	public ListModelList getAssociationModel() {
		return associationModel;
	}

	private void callEventCallback() {
		// The grandparent is read before anything is detached; both the parent and its parent must
		// be non-null.
		Component parent = this.getParent();
		Events.postEvent("onControlPanelInstanceAdded", parent.getParent(), controlPanelInstance);
		detach();
		parent.detach();
	}

	public void onClick$associateButton(Event event) {
		MetadataControlPanelInstance mdcpi = (MetadataControlPanelInstance) instanceAssociationListbox.getSelectedItem().getValue();
		// A selection is required here; the chosen entry's instance ID overwrites the control
		// panel instance's id before the event carries it.
		controlPanelInstance.setId(mdcpi.getId().getInstanceID());
		callEventCallback();
	}

	public void onClick$doNotAssociateButton(Event event) {
		callEventCallback();
	}

	public void onSelect$instanceAssociationListbox(Event event) {
		associateButton.setDisabled(instanceAssociationListbox.getSelectedItem() == null);
	}
}
