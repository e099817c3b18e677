/*
 * Edit dialog for an existing control panel instance that reuses the add window's form and checks,
 * but fills the form from a stored instance. setControlPanelInstance binds the instance and a
 * custom-type flag into the data binder, loads them, then sets the log level, root restore and
 * InnoDB recovery controls from the instance's advanced options map. On submit the instance
 * rebuilt from the form gets the stored instance's id and is posted to the parent window. The
 * name, description and Virtuozzo ID checks compare against the parent ControlPanelsWindow's list
 * and skip the instance being edited, so its own current values never count as duplicates.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.entity.ControlPanelInstance.AdvanceOptions;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelVerificationLogLevel;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;

public class EditControlPanelInstanceWindow extends AddControlPanelInstanceWindow {

    static final long serialVersionUID = 1L;

    /**
     * The instance being edited. Its id is copied onto the rebuilt instance on submit, and it is
     * the entry every uniqueness check skips, so it must be set before any validation runs.
     */
    protected ControlPanelInstance controlPanelInstance;

    @Override
    public void afterCompose() {
        super.afterCompose();

        // An instance assigned before composition is applied again here, once super.afterCompose
        // has run, so the form controls receive its values.
        if (controlPanelInstance != null) {
            this.setControlPanelInstance(controlPanelInstance);
        }
    }

    /**
     * Returns the stored instance itself rather than building a new one from the form.
     */
    public ControlPanelInstance createControlPanelInstance() {
        return controlPanelInstance;
    }

    public void setControlPanelInstance(final ControlPanelInstance controlPanelInstance) {
        this.controlPanelInstance = controlPanelInstance;
        enabledCheckbox.setChecked(controlPanelInstance.getEnabled());

        // Bind fields.
        binder.bindBean("instance", new ControlPanelsWindow.UIControlPanelInstance(controlPanelInstance));
        // The check is called on the constant, so a null type gives false rather than an
        // exception.
        binder.bindBean(
                "customSelected",
                ControlPanelInstanceType.CUSTOM.equals(controlPanelInstance.getType()));

        // This must follow both bindBean calls, or the bound controls would not show the new
        // instance's values.
        binder.loadAll();

        // Verification log level
        String msgKey = (String) controlPanelInstance.getAdvancedOptions().get(
                AdvanceOptions.CP_LOG_LEVEL_MSG_KEY.getDataKey());
        // The combobox entry is chosen by enum ordinal, so the order of the combobox items must
        // match the declaration order of ControlPanelVerificationLogLevel.
        ControlPanelVerificationLogLevel logLevel = ControlPanelVerificationLogLevel.fromString(msgKey);
        verifyLogLevel.setSelectedIndex(logLevel.ordinal());

        String allowRootRestore = (String) controlPanelInstance.getAdvancedOptions().get(
                AdvanceOptions.ALLOW_ROOT_RESTORE.getDataKey());
        // A missing option leaves the box unchecked, and Boolean.valueOf is true only for "true"
        // in any case, so a stored "yes" also gives false.
        allowRootRestoreCheckbox.setChecked(allowRootRestore != null ? Boolean.valueOf(allowRootRestore) : false);

        // The key's presence alone turns forced recovery on. Its string value is used directly as
        // the list index, so "3" selects the fourth item and item positions must equal the levels.
        // A non-numeric value throws NumberFormatException, and when the key is absent both
        // controls are left as they are.
        if (controlPanelInstance.getAdvancedOptions().containsKey("innodb_force_recovery")) {
            allowInnoDbForceRecoveryCheckbox.setChecked(true);

            int innodbForceRecovery = Integer.parseInt((String) controlPanelInstance.getAdvancedOptions().get(
                    "innodb_force_recovery"));
            innodbForceRecoveryLevel.setSelectedIndex(innodbForceRecovery);
            innodbForceRecoveryLevel.setDisabled(false);
        }
    }

    /**
     * The deferred type-combobox initialisation that the add window handles is skipped here, and
     * the shown type comes from the bound instance instead.
     */
    @Override
    public void onInitRenderLater$typeCombobox(final Event event) {
        // Do nothing, this is intentional
    }

    @Override
    protected void submit() {
        // Validate the instance first
        validate();

        // buildControlPanelInstance makes a new object from the form, so the id is copied to mark
        // it as the stored instance being edited.
        ControlPanelInstance cpInstance = buildControlPanelInstance();
        cpInstance.setId(controlPanelInstance.getId());
        // The event is queued before the window detaches, so the parent still receives the rebuilt
        // instance.
        Events.postEvent("onControlPanelInstanceEdited", getParent(), cpInstance);
        detach();
    }

    @Override
    protected void validateName() throws WrongValueException {
        final String name = nameTextbox.getValue();
        // A blank or whitespace-only name is rejected before any duplicate search.
        if (name == null || name.trim().equals("")) {
            throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Errors.UI.name-cannot-be-empty"));
        }
        @SuppressWarnings("unchecked")
        List<ControlPanelInstance> existingInstances =
                ((ControlPanelsWindow) this.getParent()).getControlPanelInstances();
        for (ControlPanelInstance instance : existingInstances) {
            // Skip self
            if (controlPanelInstance.equals(instance)) {
                continue;
            }

            // The match ignores case, so "Backup" conflicts with an existing "backup".
            if (name.equalsIgnoreCase(instance.getName())) {
                throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Errors.UI.name-is-in-use"));
            }
        }

    }

    @Override
    protected void validateDescription() throws WrongValueException {
        final String description = descriptionTextbox.getValue();
        // The description is optional, so an empty one skips the uniqueness search entirely.
        if (description == null || description.trim().equals("")) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<ControlPanelInstance> existingInstances =
                ((ControlPanelsWindow) this.getParent()).getControlPanelInstances();
        for (ControlPanelInstance instance : existingInstances) {
            // Skip self
            if (controlPanelInstance.equals(instance)) {
                continue;
            }

            // Instances without a description can never conflict.
            if (instance.getDescription() == null) {
                continue;
            }
            if (description.equalsIgnoreCase(instance.getDescription())) {
                throw new WrongValueException(descriptionTextbox, ELFunctions.getMessage("Errors.UI.description-is-in-use"));
            }
        }
    }

    @Override
    protected void validateVirtuozzoContainerID() throws WrongValueException {
        // The ID is checked only when the user chose to specify one.
        if (!specifyVirtuozzoIDCheckbox.isChecked()) {
            return;
        }
        final String virtuozzoContainerID = virtuozzoContainerIDIntbox.getValue();
        // A missing ID, or one the helper reports as below 100, fails with the same message.
        if (virtuozzoContainerID == null || isStringLessThanGivenInteger(virtuozzoContainerID, 100)) {
            throw new WrongValueException(virtuozzoContainerIDIntbox,
                    ELFunctions.getMessage("Messages.UI.virtuozzo-container-id-cannot-be-empty-and-must-be-equal-to-or-greater-then-one-hundred"));
        }
        @SuppressWarnings("unchecked")
        List<ControlPanelInstance> existingInstances =
                ((ControlPanelsWindow) this.getParent()).getControlPanelInstances();

        for (ControlPanelInstance instance : existingInstances) {
            // Skip self
            if (controlPanelInstance.equals(instance)) {
                continue;
            }
            // This compares strings exactly, so "101" and "0101" are treated as different IDs.
            if (virtuozzoContainerID.equals(instance.getVirtuozzoContainerID())) {
                throw new WrongValueException(virtuozzoContainerIDIntbox, ELFunctions.getMessage("Messages.UI.virtuozzo-conainer-id-is-in-use"));
            }
        }
    }
}
