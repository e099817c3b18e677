/*
 * Edits an existing control panel instance in a form inherited from the add window. The caller
 * supplies the instance through setControlPanelInstance, which fills the form by data binding. On
 * submit, the form's values are rebuilt into a new object that carries the original ID and is
 * posted to the parent. The validators check names, descriptions and container IDs against the
 * parent's other instances and skip the one being edited.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;

public class EditControlPanelInstanceWindow extends AddControlPanelInstanceWindow {

    static final long serialVersionUID = 1L;

    protected ControlPanelInstance controlPanelInstance;

    @Override
    public void afterCompose() {
    	super.afterCompose();
    	// If the instance was set before the form components were composed, it is applied again
    	// here so the checkbox and bindings reach controls that now exist.
    	if( this.controlPanelInstance != null )
    		setControlPanelInstance( this.controlPanelInstance );
    }
    
    /**
     * Returns the instance under edit instead of building a new one, so code in the parent class
     * that calls this works on the existing object.
     */
    public ControlPanelInstance createControlPanelInstance() {
        return this.controlPanelInstance;
    }

    /**
     * The argument must not be null, because getEnabled is called on it right away; the bound bean
     * is a UI wrapper, not the instance itself.
     */
    public void setControlPanelInstance(ControlPanelInstance controlPanelInstance) {
        this.controlPanelInstance = controlPanelInstance;
        enabledCheckbox.setChecked(this.controlPanelInstance.getEnabled());
        binder.bindBean("instance", new ControlPanelsWindow.UIControlPanelInstance(controlPanelInstance));
        binder.loadAll();
    }

    @Override
    public void onInitRenderLater$typeCombobox(Event evt) {
    	// Is okay, were overriding this because we don't want to use the technique used in the fragment super class
    	// Since, we load the controlPanelInstance via setControlPanelInstance above
    }
    
    @Override
    protected void submit() {
        // validate throws WrongValueException on the first failing field, so nothing is posted and
        // the window stays open.
        validate();
        ControlPanelInstance cpInstance = buildControlPanelInstance();
        // Copying the ID lets the parent match the rebuilt object to the entry it replaces.
        cpInstance.setId(controlPanelInstance.getId());
        Events.postEvent("onControlPanelInstanceEdited", this.getParent(), cpInstance);
        this.detach();
    }

    @Override
    protected void validateName() throws WrongValueException {
        String name = nameTextbox.getValue();
        if (name == null || name.trim().equals(""))
            throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Errors.UI.name-cannot-be-empty"));
        // The parent must be a ControlPanelsWindow, or this cast fails.
        ControlPanelsWindow parent = (ControlPanelsWindow) this.getParent();
        List<ControlPanelInstance> existingInstances = parent.getControlPanelInstances();
        for (ControlPanelInstance instance : existingInstances) {
            // Skipping the instance being edited lets it keep its own name; any other instance
            // named "Main" would block "main", since the comparison ignores case.
            if (this.controlPanelInstance.equals(instance)) {
                continue;
            } else if (name.toLowerCase().equals(instance.getName().toLowerCase())) {
                throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Errors.UI.name-is-in-use"));
            }
        }
    }

    @Override
    protected void validateDescription() throws WrongValueException {
        String description = descriptionTextbox.getValue();
        // An empty description is allowed and is never checked for duplicates.
        if (description == null || description.trim().equals(""))
            return;
        ControlPanelsWindow parent = (ControlPanelsWindow) this.getParent();
        List<ControlPanelInstance> existingInstances = parent.getControlPanelInstances();
        for (ControlPanelInstance instance : existingInstances) {
            if (this.controlPanelInstance.equals(instance)) {
                continue;
            } else {
                if (instance.getDescription() == null)
                    continue;
                if (description.toLowerCase().equals(instance.getDescription().toLowerCase())) {
                    throw new WrongValueException(descriptionTextbox, ELFunctions.getMessage("Errors.UI.description-is-in-use"));
                }
            }
        }
    }

    @Override
    protected void validateVirtuozzoContainerID() throws WrongValueException {
        // The container ID is checked only when the user chose to specify one.
        if (!this.specifyVirtuozzoIDCheckbox.isChecked()) {
            return;
        }
        Integer virtuozzoContainerID = virtuozzoContainerIDIntbox.getValue();
        if (virtuozzoContainerID == null || virtuozzoContainerID < 1) {
            throw new WrongValueException(virtuozzoContainerIDIntbox,
                    ELFunctions.getMessage("Messages.UI.virtuozzo-container-id-cannot-be-empty-and-must-be-greater-then-zero"));
        }
        ControlPanelsWindow parent = (ControlPanelsWindow) this.getParent();
        List<ControlPanelInstance> existingInstances = parent.getControlPanelInstances();
        for (ControlPanelInstance instance : existingInstances) {
            if (this.controlPanelInstance.equals(instance)) {
                continue;
            } else if (virtuozzoContainerID.toString().equals(instance.getVirtuozzoContainerID())) {
                throw new WrongValueException(virtuozzoContainerIDIntbox, ELFunctions.getMessage("Messages.UI.virtuozzo-conainer-id-is-in-use"));
            }
        }
    }

}
