/*
 * A ZK wizard window that gathers one control panel instance (enabled flag, name, description,
 * type and an optional Virtuozzo container ID) over an optional introduction, a details step, an
 * advanced step and a summary. Leaving a step with Next validates only that step, while submit and
 * the verify button validate every step and jump to the first step that failed. Submitting posts
 * onCheckForAssociations to this window, which opens the disk safe's metadata for instance IDs
 * matching the type and container. If there are matches it shows an association dialog; otherwise
 * it passes the instance to the parent window and closes. Names, descriptions and container IDs
 * must not repeat those already in the parent ControlPanelsWindow's list.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.AbstractWizardWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.converter.ControlPanelInstanceTypeImageURLConverter;
import com.dalralin.backup.server.web.converter.ControlPanelInstanceTypeLabelConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Textbox;

public class AddControlPanelInstanceWindow extends AbstractWizardWindow
{
    static final long serialVersionUID = 1L;
    protected static final String SHOW_INTRO_KEY = "showAddEditControlPanelInstanceIntro";
    /**
     * Static list filled once by the block below and shared by every window; getControlPanelTypes
     * hands out this same instance rather than a copy.
     */
    protected static final List<ControlPanelInstanceType> INSTANCE_TYPES = new ArrayList<ControlPanelInstanceType>();
    static
    {
        INSTANCE_TYPES.add(ControlPanelInstanceType.CPANEL);
        INSTANCE_TYPES.add(ControlPanelInstanceType.PLESK);
        INSTANCE_TYPES.add(ControlPanelInstanceType.VIRTUOZZO);
        INSTANCE_TYPES.add(ControlPanelInstanceType.PARALLELSPRO);
        INSTANCE_TYPES.add(ControlPanelInstanceType.INTERWORX);
        INSTANCE_TYPES.add(ControlPanelInstanceType.DIRECTADMIN);
    }
    
    /**
     * Must be set before onCheckForAssociations runs, or that handler throws
     * IllegalStateException.
     */
    protected DiskSafePointer diskSafePointer;
    /**
     * Starts as true but is replaced in afterCompose by the value kept in the session.
     */
    protected Boolean displayIntro = true;
    protected AnnotateDataBinder binder;
    
    // Components
    // Tabs
    protected A instanceDetailsListItem;
    protected A advancedOptionsListItem;
    
    // Panels
    protected Panel instanceDetailsPanel;
    protected Panel advancedOptionsPanel;
    
    // Details Tab
    protected Checkbox enabledCheckbox;
    protected Textbox nameTextbox;
    protected Textbox descriptionTextbox;
    protected Combobox typeCombobox;
    
    // Advanced Tab
    protected Checkbox specifyVirtuozzoIDCheckbox;
    protected Intbox virtuozzoContainerIDIntbox;
    
    // Summary Panel
    protected ImageLabel summaryTypeImageLabel;
    
    // Dialogs
    protected AssociationWindow associationWindow;
    
    /**
     * The binder is created after super.afterCompose so it binds components that already exist,
     * and loadAll runs only once displayIntro holds the session value.
     */
    public void afterCompose()
    {
    	super.afterCompose();
    	binder = new AnnotateDataBinder(this);
        
        // The user's choice whether to show the introduction is kept in the session user data
        displayIntro = (Boolean)SessionUtil.getUserData(SHOW_INTRO_KEY);
        // No stored choice yet, so the introduction is shown by default.
        if(displayIntro == null)
        {
        	displayIntro = true;
        }
        
        // Pushes the current field values, including displayIntro, into the bound components
        // before the first step is shown.
        binder.loadAll();
        
        // Set first step of the wizard
        StepComponents firstStep = displayIntro ? new StepComponents(introductionListItem, introductionPanel)
                                                : new StepComponents(instanceDetailsListItem, instanceDetailsPanel); 
        activate(firstStep);
    }
    
    public DiskSafePointer getDiskSafePointer()
    {
        return diskSafePointer;
    }
    
    public void setDiskSafePointer(DiskSafePointer diskSafePointer)
    {
        this.diskSafePointer = diskSafePointer;
    }
    
    public List<ControlPanelInstanceType> getControlPanelTypes()
    {
    	return INSTANCE_TYPES;
    }

    public Boolean getDisplayIntro()
    {
        return displayIntro;
    }
    
    public void setDisplayIntro(Boolean displayIntro)
    {
        this.displayIntro = displayIntro;
    }
    
    /**
     * Saves the checkbox state under SHOW_INTRO_KEY so the next afterCompose starts at the details
     * step when it is unchecked. A forwarded event is first unwrapped to its origin so its checked
     * state can be read.
     */
    public void onCheck$showIntroCheckbox(Event event)
    {
        if(event instanceof ForwardEvent)
        {
            event = ((ForwardEvent)event).getOrigin();
        }
        
        if(event instanceof CheckEvent)
        {
            CheckEvent cEvent = (CheckEvent)event;
            try {
				SessionUtil.setUserData(SHOW_INTRO_KEY, cEvent.isChecked());
			} catch (PersistenceException e) {
				// A persistence failure is only printed and not rethrown, so the wizard keeps
				// working.
				e.printStackTrace();
			}
        }
        else
        {
            // Reached for any event other than a CheckEvent, including a forward whose origin is
            // not one.
            throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent"); 
        }
    }
    
    public void onClick$instanceDetailsListItem(Event event)
    {
        activate(instanceDetailsListItem, instanceDetailsPanel);
    }
    
    public void onClick$advancedOptionsListItem(Event event)
    {
        activate(advancedOptionsListItem, advancedOptionsPanel);
    }
    
    /**
     * validate throws before any dialog is created, so the verify window only ever receives a
     * complete instance. The instance is built fresh for the check, and the agent comes from the
     * disk safe selected in the enclosing CreateWindow.
     */
    public void onClick$verifyInstanceButton(Event event)
    {
        // Test that all values are valid
        validate();
        
        VerifyControlPanelInstanceWindow verifyWindow = (VerifyControlPanelInstanceWindow)Executions.createComponents("/Policy/verify-cp-instance.zul", this, null);
        CreateWindow parentWindow = WebUtil.getParentByClass(this, CreateWindow.class);
        verifyWindow.setControlPanelInstance(buildControlPanelInstance());
        verifyWindow.setAgent(parentWindow.getSelectedDiskSafe().getAgent());
        verifyWindow.doHighlighted();
    }
    
    // *******************************
    // Instance Details Tab Event Listeners
    
    public void onOK$nameTextbox(Event event)
    {
        onNext(event);
    }
    
    /**
     * Change and blur both validate, so an error shows as soon as the user leaves the field, even
     * if the text did not change.
     */
    public void onChange$nameTextbox(Event event)
    {
        validateName();
    }

    public void onBlur$nameTextbox(Event event)
    {
        validateName();
    }

    public void onOK$descriptionTextbox(Event event)
    {
        onNext(event);
    }
    
    public void onChange$descriptionTextbox(Event event)
    {
        validateDescription();
    }

    public void onBlur$descriptionTextbox(Event event)
    {
        validateDescription();
    }

    public void onOK$typeCombobox(Event event)
    {
        onNext(event);
    }
    
    // *******************************
    // Advanced Options Tab Event Listeners
    
    public void onOK$virtuozzoContainerIDIntbox(Event event)
    {
        onNext(event);
    }
    
    public void onChange$virtuozzoContainerIDIntbox(Event event)
    {
        validateVirtuozzoContainerID();
    }

    public void onBlur$virtuozzoContainerIDIntbox(Event event)
    {
        validateVirtuozzoContainerID();
    }

    /**
     * Selects the first combobox item and shows its label and image in the summary, so
     * buildControlPanelInstance has a selected item even if the user never opens the list. The
     * combobox must have at least one item by now.
     */
    public void onInitRenderLater$typeCombobox(Event event)
    {
        Comboitem comboItem = typeCombobox.getItemAtIndex(0);
        ControlPanelInstanceType type = ((ControlPanelInstanceType)comboItem.getValue());
        typeCombobox.setSelectedItem(comboItem);
        summaryTypeImageLabel.setLabel(ControlPanelInstanceTypeLabelConverter.getString(type));
        summaryTypeImageLabel.setImage(ControlPanelInstanceTypeImageURLConverter.getURL(type));
    }

    // ****************************************************
    // AbstractWizardWindow Extensions
    protected StepComponents getNextStep()
    {
        // The panel being left is validated before the next one is returned; a
        // WrongValuesException stops the move. Null is returned from the summary, which has no
        // next step.
        Panel active = getActivePanel();
        if(introductionPanel.equals(active))
        {
            return new StepComponents(instanceDetailsListItem, instanceDetailsPanel);
        }
        else if(instanceDetailsPanel.equals(active))
        {
            validateInstanceDetails();
            return new StepComponents(advancedOptionsListItem, advancedOptionsPanel);
        }
        else if(advancedOptionsPanel.equals(active))
        {
            validateAdvancedOptions();
            return new StepComponents(summaryListItem, summaryPanel);
        }
        return null;
    }

    protected StepComponents getPrevStep()
    {
        // Null is returned from the introduction, which has no previous step.
        Panel active = getActivePanel();
        if(instanceDetailsPanel.equals(active))
        {
            return new StepComponents(introductionListItem, introductionPanel);
        }
        else if(advancedOptionsPanel.equals(active))
        {
            return new StepComponents(instanceDetailsListItem, instanceDetailsPanel);
        }
        else if(summaryPanel.equals(active))
        {
            return new StepComponents(advancedOptionsListItem, advancedOptionsPanel);
        }
        return null;
    }

    protected void validate() throws WrongValuesException
    {
        // Both step groups are checked even if the first fails, so every bad field is marked at
        // once. For example, an empty name and a container ID of 0 give two exceptions, and the
        // details panel is activated because it is checked first.
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        StepComponents firstError = null;
        
        try
        {
            validateInstanceDetails();
        }
        catch(WrongValuesException ex)
        {
            if(firstError == null)
            {
                firstError = new StepComponents(instanceDetailsListItem, instanceDetailsPanel);
            }
            for(WrongValueException wve : ex.getWrongValueExceptions())
            {
                exs.add(wve);
            }
        }
        
        try
        {
            validateAdvancedOptions();
        }
        catch(WrongValuesException ex)
        {
            if(firstError == null)
            {
                firstError = new StepComponents(advancedOptionsListItem, advancedOptionsPanel);
            }
            for(WrongValueException wve : ex.getWrongValueExceptions())
            {
                exs.add(wve);
            }
        }
        
        if(!exs.isEmpty())
        {
            if(null != firstError)
            {
                activate(firstError);
            }
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    
    /**
     * Handled as a posted event after submit. Looks up IDs already stored in the disk safe for the
     * translated type and container ID; the container ID is null when it was not specified. On a
     * MetaDataException an error box is shown and control falls through, so the instance is still
     * added and the window closed.
     */
    public void onCheckForAssociations(Event event)
    {
        if(diskSafePointer == null)
        {
            throw new IllegalStateException("DiskSafe is null.");
        }
        ControlPanelInstance instance = (ControlPanelInstance)event.getData();
        DiskSafeMetaData dsmd = null;
        try
        {
            dsmd = DiskSafeManager.getInstance().openDiskSafe(diskSafePointer.getDiskSafeFile());
            List<UUID> ids = dsmd.getControlPanelInstanceIDs(DiskSafeFacade.make().translateControlPanelType(instance.getType()),
                                                             instance.getVirtuozzoContainerID());
            // For each matching ID only the newest stored record is collected for the association
            // dialog; the return skips the add below, but the finally block still runs.
            if(ids.size() > 0)
            {
                List<MetadataControlPanelInstance> mdcpis = new ArrayList<MetadataControlPanelInstance>();
                for(UUID id : ids)
                {
                    mdcpis.add(dsmd.getNewestControlPanelInstance(id));
                }
                associationWindow = (AssociationWindow)Executions.createComponents("/Policy/instance-association.zul", this, null);
                associationWindow.setControlPanelInstance(instance);
                associationWindow.setAssociatedInstances(mdcpis);
                associationWindow.doHighlighted();
                return;
            }
        }
        catch (MetaDataException e)
        {
            showErrorBox(e, "Errors.UI.could-not-load-disk-safe", new Object[] { diskSafePointer.getDescription() });
        }
        finally
        {
            // Clears the busy message that submit showed, on every path out of the try block.
            Clients.clearBusy();
            // The opened disk safe is handed back to the manager, whether the lookup succeeded,
            // returned early or failed.
            if(dsmd != null)
            {
                DiskSafeManager.getInstance().returnDiskSafe(diskSafePointer.getDiskSafeFile(), dsmd);
            }
        }
        
        // Reached when no IDs matched or the metadata could not be loaded; the parent receives the
        // instance as the event data.
        Events.postEvent("onControlPanelInstanceAdded", getParent(), instance);
        detach();
    }

    /**
     * Validation runs first, so nothing touches the disk safe while a field is invalid. The check
     * itself runs in onCheckForAssociations, which clears the busy message this method shows.
     */
    protected void submit()
    {
        // We validate the values before we even start any of the DiskSafe stuff
        validate();
        
        // Check to see if the disk safe for this Control Panel Instance has any known associations
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.checking-for-previous-associations"));
        Events.postEvent("onCheckForAssociations", this, buildControlPanelInstance());
    }

    
    /**
     * Forwards the event's data unchanged to the parent as the added instance and closes this
     * window.
     */
    public void onControlPanelInstanceContinue(Event event)
    {
        Events.postEvent("onControlPanelInstanceAdded", getParent(), event.getData());
        detach();
    }

    // ****************************************************
    // Additional Methods
    
    protected ControlPanelInstance buildControlPanelInstance()
    {
        // Reads the components directly, not through the binder. typeCombobox must have a selected
        // item, which onInitRenderLater sets.
        ControlPanelInstance instance = new ControlPanelInstance();
        instance.setEnabled(enabledCheckbox.isChecked());
        instance.setName(nameTextbox.getValue());
        instance.setType(((ControlPanelInstanceType)typeCombobox.getSelectedItem().getValue()));
        instance.setDescription(descriptionTextbox.getValue());
        // The container ID is set only when its checkbox is ticked; the Integer becomes its string
        // form, e.g. 101 gives "101", and null stays null.
        if(specifyVirtuozzoIDCheckbox.isChecked())
        {
            instance.setVirtuozzoContainerID(Objects.toString(virtuozzoContainerIDIntbox.getValue(), null));
        }
        
        return instance;
    }
    
    protected void validateInstanceDetails() throws WrongValuesException
    {
        // Name and description are both checked so both fields can show errors together.
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        try
        {
            validateName();
        }
        catch(WrongValueException ex)
        {
            exs.add(ex);
        }
        
        try
        {
            validateDescription();
        }
        catch(WrongValueException ex)
        {
            exs.add(ex);
        }
        
        if(!exs.isEmpty())
        {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }
    
    protected void validateName() throws WrongValueException
    {
        // Blank or whitespace-only names fail. The duplicate test ignores case but does not trim,
        // so "Web1" clashes with "web1" while " web1" does not. getParent must be a
        // ControlPanelsWindow or the cast fails.
        String name = nameTextbox.getValue();
        if(name == null || name.trim().equals(""))
        {
            throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Errors.UI.name-cannot-be-empty"));
        }
        List<ControlPanelInstance> existingInstances = ((ControlPanelsWindow)getParent()).getControlPanelInstances();
        for(ControlPanelInstance instance : existingInstances)
        {
            if(name.toLowerCase().equals(instance.getName().toLowerCase()))
            {
                throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Errors.UI.name-is-in-use"));
            }
        }
    }
    
    protected void validateDescription() throws WrongValueException
    {
        // The description is optional: blank input passes. A non-blank one must differ, ignoring
        // case, from every existing description, and instances without one are skipped.
        String description = descriptionTextbox.getValue();
        if(description == null || description.trim().equals(""))
        {
            return;
        }
        List<ControlPanelInstance> existingInstances = ((ControlPanelsWindow)getParent()).getControlPanelInstances();
        for(ControlPanelInstance instance : existingInstances)
        {
            if(instance.getDescription() != null 
               && description.toLowerCase().equals(instance.getDescription().toLowerCase()))
            {
                throw new WrongValueException(descriptionTextbox, ELFunctions.getMessage("Errors.UI.description-is-in-use"));
            }
        }
    }
    
    protected void validateAdvancedOptions() throws WrongValuesException
    {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        try
        {
            validateVirtuozzoContainerID();
        }
        catch(WrongValueException ex)
        {
            exs.add(ex);
        }
        
        if(!exs.isEmpty())
        {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }
    
    protected void validateVirtuozzoContainerID() throws WrongValueException
    {
        // Nothing is checked when no container ID is specified, since buildControlPanelInstance
        // then leaves it unset.
        if(!specifyVirtuozzoIDCheckbox.isChecked())
        {
            return;
        }
        Integer virtuozzoContainerID = virtuozzoContainerIDIntbox.getValue();        
        // Empty input and values below 1 are rejected, e.g. 0 or -5.
        if(virtuozzoContainerID == null || virtuozzoContainerID < 1)
        {
            throw new WrongValueException(virtuozzoContainerIDIntbox,
                                          ELFunctions.getMessage("Messages.UI.virtuozzo-container-id-cannot-be-empty-and-must-be-greater-then-zero"));
        }
        List<ControlPanelInstance> existingInstances = ((ControlPanelsWindow)getParent()).getControlPanelInstances();
        for(ControlPanelInstance instance : existingInstances)
        {
            // Stored IDs are strings, so the number is compared by its string form, e.g. 42
            // matches "42".
            if(virtuozzoContainerID.toString().equals(instance.getVirtuozzoContainerID()))
            {
                throw new WrongValueException(virtuozzoContainerIDIntbox,
                                              ELFunctions.getMessage("Messages.UI.virtuozzo-conainer-id-is-in-use"));
            }
        }        
    }
}
