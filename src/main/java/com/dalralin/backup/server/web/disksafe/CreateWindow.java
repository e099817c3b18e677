/*
 * Backs a ZK window for creating a disk safe. afterCompose wires the fields and event handlers,
 * reads an optional agent to pre-select, and sets which rows are visible before loading the data
 * bindings. The getters turn widget state into the values read from this window, such as quotas in
 * bytes, -1 for a limit that is turned off, and the location taken from the guid when the safe
 * goes on a volume. validate runs one checker per tab, collects their errors, selects the first
 * tab that failed and throws them all together. The onEvent$component handlers keep dependent rows
 * and placeholder text in step, and look up an agent's OS type in a later request, opening a
 * dialog to set it when the lookup fails.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade.DiskSafeAttribute;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.Controller.SelectableAgent;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Textbox;

public class CreateWindow extends GenericAbstractWindow implements AfterCompose {
    static final long serialVersionUID = 1L;
    /**
     * Page built by showSetOSTypeBox as a child of this window; its root component is cast to
     * SetAgentOSTypeWindow, so the page must produce one.
     */
    protected static final String SET_OS_TYPE_URL = "/DiskSafe/set-os-type.zul";

    public static final Integer DEFAULT_RECOVERY_POINT_LIMIT = 10;
    public static final Integer DEFAULT_ARCHIVE_POINT_LIMIT = 10;
    
	/**
	 * These component fields are filled by name through Components.wireVariables in afterCompose,
	 * so each field name must match a component id on the page; a field with no matching id stays
	 * null.
	 */
	protected Tabbox diskSafeTabbox;
    protected Tab settingsTab;
    protected Tab dataSettingsTab;
    protected Tab limitsTab;

    /**
     * Created lazily by getGUID or getLocation and then kept, so a volume-assigned location string
     * always equals the value getGUID returns.
     */
    protected UUID guid = null;

	protected Textbox description;
	protected Combobox agent;

	protected Checkbox assignToVolumeCheckbox;
    protected Combobox volume;

    protected Textbox location;
    /**
     * Cache of guid.toString() used while the safe is assigned to a volume; getLocation clears it
     * whenever the checkbox is unchecked.
     */
    protected String locationString = null;

    protected Checkbox autoAddDevices;
    protected Checkbox backupPartitionTables;
    protected Row backupUnmountedDevicesRow;
    protected Checkbox backupUnmountedDevices;

    protected Combobox compressionType;
    protected Combobox compressionLevel;
    protected Row compLevelRow;

    protected Combobox encryptionType;
    protected Row encryptionPassphraseRow;
    protected Textbox encryptionPassphrase;
    protected Row encryptionPassphraseConfirmRow;
    protected Textbox encryptionPassphraseConfirm;

    protected Checkbox fileExcludesEnabled;
    protected Checkbox archivingEnabled;
    protected Checkbox controlPanelsEnabledCheckbox;
    protected Combobox frequencyTypeCombobox;

    protected Checkbox recoveryPointLimitCheckbox;
    protected Intbox recoveryPointLimit;
    protected Checkbox archivePointLimitCheckbox;
    protected Intbox archivePointLimit;

    protected Combobox quotaTypeCombobox;
    protected ImageLabel quotaTypeImage;
    protected Row softQuotaRow;
    protected Doublebox softQuotaValue;
    protected Combobox softQuotaUnit;
    protected Row hardQuotaRow;
    protected Doublebox hardQuotaValue;
    protected Combobox hardQuotaUnit;

    /**
     * Built on first request and then reused, so each binder call gets the same model instance.
     */
    protected ListModelList frequencyLimitsListModel = null;
    protected ListModelList quotaTypesListModel = null;

    protected AnnotateDataBinder binder;

    /**
     * Set from the execution argument in afterCompose and used only by onInitRenderLater$agent to
     * pre-select that agent.
     */
    protected UUID autoSelectAgentID = null;

    @SuppressWarnings("unchecked")
    public void afterCompose() {
        // Wiring must run first, because every step below dereferences wired fields; addForwards
        // routes the onEvent$id methods of this class to their components.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);

        // The argument map comes from whoever created this window; the value must be a UUID or the
        // cast fails.
        if (Executions.getCurrent().getArg().containsKey("autoSelectAgentID")) {
            this.autoSelectAgentID = (UUID) Executions.getCurrent().getArg().get("autoSelectAgentID");
        }

        binder = new AnnotateDataBinder(this);

        // Order matters: the row is first hidden when bare-metal restore is unsupported, then
        // shown again for the advanced edition when the default agent runs Windows, so the second
        // check wins.
        if (!FeatureUtil.supportsBareMetalRestore()) {
            backupUnmountedDevicesRow.setVisible(false);
        }

        if (FeatureUtil.isAdvancedEdition() && EntityManagerFacade.getDefaultAgentPOJO().getAgentOSType() == AgentOSType.WINDOWS) {
            backupUnmountedDevicesRow.setVisible(true);
        }

        // The checkbox may be absent from the page, hence the null check; for a superuser it
        // starts checked only when at least one volume exists.
        if (assignToVolumeCheckbox != null && SessionUtil.getCurrentUser().isSuperUser()) {
            assignToVolumeCheckbox.setChecked(VolumeFacade.hasVolumes());
        }

        if (!CDPServerFacade.make().getCDPProductFeatures().isFeatureEnabled(CDPProductFeatures.CDPProductFeature.CONTROL_PANELS)) {
            controlPanelsEnabledCheckbox.setChecked(false);
        }

        // Bindings load first, and only then do the three comboboxes get their first item as the
        // initial choice.
        binder.loadAll();
        compressionType.setSelectedIndex(0);
        compressionLevel.setSelectedIndex(0);
        encryptionType.setSelectedIndex(0);
    }

    /**
     * Merges the user's own volumes with, for non-superusers only, those of each of their groups;
     * the HashSet drops a volume reachable both ways. The sorted list is wrapped in a new model on
     * every call, unlike the cached models below.
     */
    public ListModel getVolumes() {
        User user = SessionUtil.getCurrentUser();
        Set<Volume> userAndGroupVolumes = new HashSet<Volume>(VolumeFacade.make().getVolumesForUser(user));
        if (!user.isSuperUser()) {
            for (Group tmpGroup : user.getGroups()) {
                userAndGroupVolumes.addAll(VolumeFacade.make().getVolumesForGroup(tmpGroup));
            }
        }
        List<Volume> volumes = new ArrayList<Volume>(userAndGroupVolumes);
        Collections.sort(volumes, WebUtil.VOLUME_DROPDOWN_COMPARATOR);
        return new BindingListModelList(volumes, false);
    }

    public ListModel getFrequencyLimitsModel() {
        if (frequencyLimitsListModel == null) {
            frequencyLimitsListModel = new BindingListModelList(FrequencyUtil.getFrequencyLimits(), false);
        }
        return frequencyLimitsListModel;
    }

    public ListModel getQuotaTypesModel() {
        if (quotaTypesListModel == null) {
            quotaTypesListModel = new BindingListModelList(Arrays.asList(VolumeQuotaType.values()), false);
        }
        return quotaTypesListModel;
    }
    
    /**
     * Lazy and stable for the window's life; shares the guid field with getLocation.
     */
    public UUID getGUID() {
        if (guid == null) {
            guid = UUID.randomUUID();
        }
        return guid;
    }
    
    public String getDescription() {
        return description.getValue();
    }

    /**
     * With a multi-agent combobox present, reloads the selected agent by id so the caller gets the
     * entity manager's copy rather than the one held by the combo item. This needs a selected
     * item, which validateAgent checks. In every other case the default agent is returned.
     */
    public Agent getAgent() {
        if (this.agent != null && FeatureUtil.hasMultipleAgents()) {
            Agent a = agent.getSelectedItem().getValue();
            return EntityManagerFacade.findPOJO(Agent.class, a.getId());
        } else {
            return EntityManagerFacade.getDefaultAgentPOJO();
        }
    }

    /**
     * When assigned to a volume, the location is the guid string, computed once and then cached;
     * otherwise it is read from the location box.
     */
    public String getLocation() {
        if (!isAssignToVolumeChecked()) {
            locationString = null;
            return location.getValue();
        }
        if (locationString == null) {
            if (guid == null) {
                guid = UUID.randomUUID();
            }
            locationString = guid.toString();
        }
        return locationString;
    }

    /**
     * Reports false when the checkbox is missing from the page, just like an unchecked box.
     */
    public Boolean getAssignToVolume() {
        return isAssignToVolumeChecked();
    }

    private boolean isAssignToVolumeChecked() {
        return assignToVolumeCheckbox != null && assignToVolumeCheckbox.isChecked();
    }
    
    /**
     * Returns null in the standard edition, when the safe is not assigned to a volume, or when
     * nothing is selected. Otherwise it reloads the selected volume by id. The local variable
     * hides the field, hence this.volume for the combobox.
     */
    public Volume getVolume() {
        if (FeatureUtil.isStandardEdition() || !isAssignToVolumeChecked() || volume.getSelectedItem() == null) {
            return null;
        } else {
            Volume volume = this.volume.getSelectedItem().getValue();
            return EntityManagerFacade.findPOJO(Volume.class, volume.getId());
        }
    }

    public Boolean getAutoAddDevices() {
        return autoAddDevices.isChecked();
    }
    
    public Boolean getBackupPartitionTables() {
        return backupPartitionTables.isChecked();
    }
    
    /**
     * Forced to false for the standard edition or a Linux agent whatever the checkbox says;
     * getAgent is called twice here, and each call does a lookup.
     */
    public Boolean getBackupUnmountedDevices() {
        if (FeatureUtil.isStandardEdition() || (getAgent() != null && getAgent().getAgentOSType() == AgentOSType.LINUX)) {
            return false;
        } else {
            return (backupUnmountedDevices.isChecked());
        }
    }

    public String getCompressionType() {
        return compressionType.getSelectedItem().getValue();
    }

    public Integer getCompressionLevel() {
        // The selected item's value must be a numeric string or parseInt throws
        // NumberFormatException.
        return Integer.parseInt(compressionLevel.getSelectedItem().getValue());
    }

    public String getEncryptionType() {
        return encryptionType.getSelectedItem().getValue();
    }

    public String getEncryptionPassphrase() {
        return encryptionPassphrase.getValue();
    }

    public Boolean getFileExcludesEnabled() {
        return fileExcludesEnabled.isChecked();
    }

    public Boolean getArchivingEnabled() {
        return archivingEnabled.isChecked();
    }

    public Boolean getControlPanelsEnabled() {
        return controlPanelsEnabledCheckbox.isChecked();
    }

    public String getReplicationFrequencyLimit() {
        return frequencyTypeCombobox.getSelectedItem().getValue().toString();
    }

    public Boolean hasRecoveryPointLimit() {
        return recoveryPointLimitCheckbox.isChecked();
    }

    public Integer getRecoveryPointLimit() {
        // -1 is returned when the limit checkbox is unchecked; otherwise the Intbox value, which
        // may be null if the box is empty.
        return hasRecoveryPointLimit() ? recoveryPointLimit.getValue() : -1;
    }

    public Boolean hasArchivePointLimit() {
        // An archive point limit counts only while archiving is enabled too, so unchecking
        // archiving turns the limit off even if its own checkbox stays checked.
        return archivingEnabled.isChecked() && archivePointLimitCheckbox.isChecked();
    }

    public Integer getArchivePointLimit() {
        return hasArchivePointLimit() ? archivePointLimit.getValue() : -1;
    }

    public Boolean hasQuotaType() {
        // Any quota type other than NONE counts; this needs a selected quota type.
        return !getQuotaType().equals(VolumeQuotaType.NONE);
    }

    public VolumeQuotaType getQuotaType() {
        return quotaTypeCombobox.getSelectedItem().getValue();
    }

    /**
     * An empty or zero box gives 0.0 without reading the unit. Otherwise the value is scaled by
     * the unit's byte count; for example 2.5 with a unit reporting 1024 bytes gives 2560.0.
     */
    private Double getQuotaValue(Doublebox doublebox, Combobox combobox) {
        Double value = doublebox.getValue();
        if (value == null || value == 0.0) {
            return 0.0;
        } else {
            ByteUnit unit = combobox.getSelectedItem().getValue();
            return value *= unit.getNumberOfBytes();
        }
    }

    public Double getSoftQuota() {
        // -1.0 is returned when the quota type is NONE; otherwise the size in bytes from
        // getQuotaValue.
        return hasQuotaType() ? getQuotaValue(softQuotaValue, softQuotaUnit) : -1.0;
    }

    public Double getHardQuota() {
        return hasQuotaType() ? getQuotaValue(hardQuotaValue, hardQuotaUnit) : -1.0;
    }

    /**
     * All three tab checkers always run, even after one fails, so the user sees every error at
     * once. errorTab records only the first failing tab in the order settings, data settings,
     * limits.
     */
    public void validate() {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        Tab errorTab = null;

        try {
            validateSettingsTab();
        } catch (WrongValuesException ex) {
            if (errorTab == null) {
                errorTab = settingsTab;
            }
            exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }
        
        try {
            validateDataSettingsTab();
        } catch (WrongValuesException ex) {
            if (errorTab == null) {
                errorTab = dataSettingsTab;
            }
            exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }

        try {
            validateLimitsTab();
        } catch (WrongValuesException ex) {
            if (errorTab == null) {
                errorTab = limitsTab;
            }
            exs.addAll(Arrays.asList(ex.getWrongValueExceptions()));
        }

        if (!exs.isEmpty()) {
            if (errorTab != null) {
                // Switches to the tab holding the first error so the highlighted fields are
                // visible.
                diskSafeTabbox.setSelectedTab(errorTab);
            }
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    protected void validateSettingsTab() {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        User currentUser = SessionUtil.getCurrentUser();

        // validate description
        try {
            // Reading the value makes ZK check the textbox constraint, which throws
            // WrongValueException when the text breaks it.
            this.description.getValue();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        // validate agent
        if (FeatureUtil.hasMultipleAgents()) {    
            // The agent is checked only when several agents can be chosen; otherwise getAgent uses
            // the default agent.
            try {
                validateAgent();
            } catch (WrongValueException ex) {
                exs.add(ex);
            }
        }

        // validate volume
        if (FeatureUtil.supportsVolumes() && (!currentUser.isSuperUser() || isAssignToVolumeChecked())) {
            // Non-superusers must always pick a valid volume; superusers only when they ask to
            // assign one.
            try {
                validateVolume();
            } catch (WrongValueException ex) {
                exs.add(ex);
            }
        }

        // check the location
        if (!isAssignToVolumeChecked()) {
            // The first getValue applies the textbox constraint, and then the facade checks the
            // path. A DiskSafeException is turned into a WrongValueException on the location box
            // so the outer catch gathers it like a constraint error.
            try {
                location.getValue();
                try {
                    DiskSafeFacade.make().validatePathNonVolume(location.getValue());
                } catch (DiskSafeException ex) {
                    throw new WrongValueException(location, ex.getMessage());
                }
            } catch (WrongValueException ex) {
                exs.add(ex);
            }
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }

    }
    
    /**
     * Compression and encryption are checked separately, so each can add at most one error and a
     * failure in one does not hide the other.
     */
    protected void validateDataSettingsTab() {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        // validate compression
        try {
            validateCompression();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        // validate encryption
        try {
            validateEncryption();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }

    }

    protected void validateLimitsTab() {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();

        // validateLimitAttributes stops at its first failure, so this tab reports at most one
        // error; getVolume may be null here when no volume is in use.
        try {
            validateLimitAttributes(getVolume());
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    public void onSelect$compressionType(Event event) {
        String value = compressionType.getSelectedItem().getValue();
        // The level row is shown only for the "ZLIB" item value and hidden for every other
        // compression type.
        compLevelRow.setVisible(value.equals("ZLIB"));
    }

    public void onFocus$agent(Event e) {
        // Clears the placeholder text on focus so the user starts typing into an empty field.
        if (agent.getRawValue().equals(ELFunctions.getLabel("Labels.UI.select-an-agent"))) {
            agent.setRawValue("");
        }
    }

    public void onInitRenderLater$agent(Event e) {
        // On first render, selects the item whose agent id matches autoSelectAgentID and returns.
        // Items with no value are skipped, and when nothing matches the placeholder text is shown
        // instead.
        if (this.autoSelectAgentID != null) {
            for (Comboitem comboitem : agent.getItems()) {
                if (comboitem.getValue() != null) {
                    Agent a = (Agent) comboitem.getValue();
                    if (a.getId().equals(this.autoSelectAgentID)) {
                        agent.setSelectedItem(comboitem);
                        return;
                    }
                }
            }
        }
        agent.setRawValue(ELFunctions.getLabel("Labels.UI.select-an-agent"));
    }

    public void onSelect$volume(Event event) {
        // Checks the volume as soon as it is chosen; the WrongValueException this may throw marks
        // the volume combobox right away.
        validateVolume();
    }

    public void onFocus$volume(Event e) {
        if (volume.getRawValue().equals(ELFunctions.getLabel("Labels.UI.select-a-volume"))) {
            volume.setRawValue("");
        }
    }
    
    public void onInitRenderLater$volume(Event event) {
        volume.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-volume"));
    }
    
    public void onInitRenderLater$frequencyTypeCombobox(Event event) {
        // Falls back to the first frequency limit only when binding left nothing selected.
        if (frequencyTypeCombobox.getSelectedItem() == null) {
            frequencyTypeCombobox.setSelectedIndex(0);
        }
    }

    public void onInitRenderLater$quotaTypeCombobox(Event event) {
        if (quotaTypeCombobox.getSelectedItem() == null) {
            // The default is the third quota type in list order. The onSelect event is posted by
            // hand so onSelect$quotaTypeCombobox sets the icon and the enabled state for this
            // choice, since setting the index here does not run that handler.
            quotaTypeCombobox.setSelectedIndex(2);
            Events.postEvent(new Event("onSelect", quotaTypeCombobox, null));
        }
    }

    public void onInitRenderLater$softQuotaUnit(Event event) {
        // Both unit comboboxes start on their fourth item on every initial render, whatever was
        // selected before.
        softQuotaUnit.setSelectedIndex(3);
    }

    public void onInitRenderLater$hardQuotaUnit(Event event) {
        hardQuotaUnit.setSelectedIndex(3);
    }

    public void onCheck$assignToVolumeCheckbox(Event evt) {
        // The volume combobox is enabled only while the assign checkbox is checked.
        this.volume.setDisabled(!assignToVolumeCheckbox.isChecked());
    }

    public void onClick$cancelButton(Event event) {
        detach();
    }

    public void onSelect$agent(Event evt) {
        // validateAgent throws when the choice is invalid, which ends the handler before any OS
        // handling.
        validateAgent();
        Comboitem comboitem = this.agent.getSelectedItem();
        Agent agent = null;
        if (comboitem != null) {
            agent = (Agent) comboitem.getValue();
        }

        if (agent != null) {
            // The agent is reloaded by id before its OS type is read.
            agent = EntityManagerFacade.findPOJO(Agent.class, agent.getId());
            if (agent.getAgentOSType().equals(AgentOSType.UNKNOWN)) {
                // For an unknown OS the busy overlay is shown first, and echoEvent runs
                // onGetAgentOSType in a later request, so the overlay appears while the agent is
                // queried.
                Clients.showBusy(ELFunctions.getMessage("Messages.UI.determining-agent-os"));
                Events.echoEvent("onGetAgentOSType", this, null);
            } else {
                backupUnmountedDevicesRow.setVisible(!FeatureUtil.isStandardEdition() && agent.getAgentOSType().equals(AgentOSType.WINDOWS));
            }
        }
    }
    
    public void onSelect$quotaTypeCombobox(Event event) {
        VolumeQuotaType vqt = (VolumeQuotaType) quotaTypeCombobox.getSelectedItem().getValue();

        quotaTypeImage.setImage(ELFunctions.getImageURL(vqt.getIcon(), "small"));
        // A NONE quota type disables all four quota inputs; any other type enables them.
        softQuotaValue.setDisabled(vqt.equals(VolumeQuotaType.NONE));
        softQuotaUnit.setDisabled(vqt.equals(VolumeQuotaType.NONE));
        hardQuotaValue.setDisabled(vqt.equals(VolumeQuotaType.NONE));
        hardQuotaUnit.setDisabled(vqt.equals(VolumeQuotaType.NONE));
    }

    /**
     * Asks the agent for its OS type to set the unmounted-devices row; the result is not stored
     * here. Both paths clear the busy overlay that onSelect$agent showed. On failure, the dialog
     * opens so the user can enter the OS type by hand.
     */
    public void onGetAgentOSType(Event evt) {
        Comboitem comboitem = this.agent.getSelectedItem();
        Agent agent = (Agent) comboitem.getValue();
        agent = EntityManagerFacade.findPOJO(Agent.class, agent.getId());

        AgentOSType osType = null;
        try {
            osType = AgentFacade.make().getOSTypeFromAgent(agent);
        } catch (AgentException e) {
            Clients.clearBusy();
            showSetOSTypeBox(e, agent, "Messages.UI.could-not-determine-agent-os");
            return;
        }

        backupUnmountedDevicesRow.setVisible(!FeatureUtil.isStandardEdition() && osType == AgentOSType.WINDOWS);
        Clients.clearBusy();
    }

    public void onSetAgentOSType(Event evt) {
        // The event data is an Agent carrying the chosen OS type, which is read before reloading
        // because findPOJO returns the stored copy, which lacks that choice.
        Agent agent = (Agent) evt.getData();
        AgentOSType osType = agent.getAgentOSType();

        agent = EntityManagerFacade.findPOJO(Agent.class, agent.getId());
        agent.setAgentOSType(osType);
        // The row is updated before saving, so it follows the chosen type even if the merge below
        // fails.
        backupUnmountedDevicesRow.setVisible(!FeatureUtil.isStandardEdition() && osType == AgentOSType.WINDOWS);
        try {
            agent = EntityManagerFacade.mergePOJO(agent);
            // After a successful save, listeners on "agentEventQueue" get an onAgentUpdated event
            // wrapping the merged agent.
            GlobalUpdater.lookupEventQueue("agentEventQueue").publish(new Event("onAgentUpdated", null, new SelectableAgent(agent)) );
        } catch (PersistenceException e) {
            showErrorBox(e, "Messages.UI.could-not-save-changes-to-agent");
        }
    }

    /**
     * Builds the message with parameters only when some are given. It then creates the OS-type
     * dialog as a child of this window, passes it the agent, the message and the exception's
     * localized strings, and shows it with doHighlighted.
     */
    protected void showSetOSTypeBox(Throwable ex, com.dalralin.backup.server.om.pojo.Agent agent, String msgKey, Object ... varargs) {
        String msg;
        if (varargs.length == 0) {
            msg = ELFunctions.getMessage(msgKey);
        } else {
            msg = ELFunctions.getMessageWithParams(msgKey, varargs);
        }
        SetAgentOSTypeWindow setAgentOSTypeWindow = (SetAgentOSTypeWindow) Executions.createComponents(SET_OS_TYPE_URL, this, null);
        setAgentOSTypeWindow.setAgent(agent);
        setAgentOSTypeWindow.setPrimaryCause(msg);
        setAgentOSTypeWindow.setErrorMessages(new ListModelList(getLocalizedExceptionStrings(ex)));
        setAgentOSTypeWindow.setClosable(true);
        setAgentOSTypeWindow.setMaximizable(true);
        setAgentOSTypeWindow.doHighlighted();
    }

    public void onSelect$encryptionType(Event event) {
        // Item index 0 is taken to mean no encryption; any other choice shows both passphrase
        // rows.
        Boolean encryptionSet = (encryptionType.getSelectedIndex() != 0);
        encryptionPassphraseRow.setVisible(encryptionSet);
        encryptionPassphraseConfirmRow.setVisible(encryptionSet);
    }

    /**
     * No selection gives the invalid-agent message; otherwise the facade's DiskSafeException
     * message is used. Both errors are attached to the agent combobox.
     */
    protected void validateAgent() {
        Comboitem comboitem = this.agent.getSelectedItem();
        if (comboitem == null) {
            throw new WrongValueException(agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
        } else {
            try {
                DiskSafeFacade.make().validateAgent((Agent) comboitem.getValue());
            } catch (DiskSafeException ex) {
                throw new WrongValueException(agent, ex.getMessage());
            }
        }
    }

    /**
     * Same pattern as validateAgent: no selection gives the invalid-volume message, otherwise the
     * facade's message is used. Both errors are attached to the volume combobox.
     */
    protected void validateVolume() {
        Comboitem comboitem = volume.getSelectedItem();
        if (comboitem == null) {
            throw new WrongValueException(volume, ELFunctions.getMessage("Messages.UI.invalid-volume"));
        } else {
            try {
                DiskSafeFacade.make().validateVolume((Volume) comboitem.getValue());
            } catch (DiskSafeException ex) {
                throw new WrongValueException(volume, ex.getMessage());
            }
        }
    }

    protected void validateCompression() {
        // The level is parsed even when the type does not use it. The type is checked first, so a
        // level error is reported only after the type passes.
        CompressionType compressionType = CompressionType.fromString(this.compressionType.getSelectedItem().getValue());
        Integer compressionLevel = Integer.valueOf(this.compressionLevel.getSelectedItem().getValue());

        try {
            DiskSafeFacade.validateCompressionType(compressionType);
        } catch (DiskSafeException ex) {
            throw new WrongValueException(this.compressionType, ex.getMessage());
        }

        try {
            DiskSafeFacade.make().validateCompressionLevel(compressionType, compressionLevel);
        } catch (DiskSafeException ex) {
            throw new WrongValueException(this.compressionLevel, ex.getMessage());
        }
    }

    /**
     * The type, then the passphrase for that type, are checked by the facade, and each throws on
     * its first failure.
     */
    protected void validateEncryption() {
        EncryptionType encryptionType = EncryptionType.fromString(this.encryptionType.getSelectedItem().getValue());
        String encryptionPassphrase = this.encryptionPassphrase.getValue();
        String encryptionPassphraseConfirm = this.encryptionPassphraseConfirm.getValue();

        try {
            DiskSafeFacade.make().validateEncryptionType(encryptionType);
        } catch (DiskSafeException ex) {
            throw new WrongValueException(this.encryptionType, ex.getMessage());
        }

        try {
            DiskSafeFacade.make().validateEncryptionPassphrase(encryptionType, encryptionPassphrase);
        } catch (DiskSafeException ex) {
            throw new WrongValueException(this.encryptionPassphrase, ex.getMessage());
        }

        // Confirmation is compared only when encryption is on. A mismatch is reported on the
        // passphrase box, not on the confirm box.
        if (!encryptionType.equals(EncryptionType.NONE)) {
            if (!encryptionPassphrase.equals(encryptionPassphraseConfirm)) {
                throw new WrongValueException(this.encryptionPassphrase, ELFunctions.getMessage("Messages.UI.passwords-dont-match"));
            }
        }
    }

    /**
     * Turns the facade's DiskSafeException for one attribute into a WrongValueException attached
     * to the given component.
     */
    private void validateAttribute(Component component, Volume volume, DiskSafeAttribute diskSafeAttribute, String value) throws WrongValueException {
        try {
            DiskSafeFacade.make().validateAttribute(volume, diskSafeAttribute, value);
        } catch (DiskSafeException ex) {
            throw new WrongValueException(component, ex.getMessage());
        }
    }

    /**
     * Checks each attribute against the volume, which may be null, and stops at the first failure.
     * Booleans go as "true" or "false", and quotas as byte counts from getSoftQuota and
     * getHardQuota.
     */
    protected void validateLimitAttributes(Volume volume) throws WrongValueException {
        validateAttribute(fileExcludesEnabled, volume, DiskSafeAttribute.FILE_EXCLUDES_ENABLED, (this.fileExcludesEnabled.isChecked() ? "true" : "false"));
        validateAttribute(archivingEnabled, volume, DiskSafeAttribute.ARCHIVING_ENABLED, (this.archivingEnabled.isChecked() ? "true" : "false"));
        validateAttribute(controlPanelsEnabledCheckbox, volume, DiskSafeAttribute.CONTROLPANELS_ENABLED, (this.controlPanelsEnabledCheckbox.isChecked() ? "true" : "false"));
        validateAttribute(this.frequencyTypeCombobox, volume, DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT, this.frequencyTypeCombobox.getSelectedItem().getValue().toString());
        // validate recoveryPointLimit
        if (this.recoveryPointLimitCheckbox.isChecked()) {
            // Only checked limits are validated; an Intbox left empty here makes getValue return
            // null and the toString call fails.
            validateAttribute(this.recoveryPointLimit, volume, DiskSafeAttribute.RECOVERY_POINT_LIMIT, this.recoveryPointLimit.getValue().toString());
        }
        
        if (this.archivingEnabled.isChecked() && this.archivePointLimitCheckbox.isChecked()) {
            validateAttribute(this.archivePointLimit, volume, DiskSafeAttribute.ARCHIVE_POINT_LIMIT, this.archivePointLimit.getValue().toString());
        }

        validateAttribute(quotaTypeCombobox, volume, DiskSafeAttribute.QUOTA_TYPE, this.getQuotaType().toString());
        if (!this.getQuotaType().equals(VolumeQuotaType.NONE)) {
            // Quota value errors are attached to the unit comboboxes, not to the number boxes.
            validateAttribute(softQuotaUnit, volume, DiskSafeAttribute.SOFT_QUOTA_VALUE, this.getSoftQuota().toString());
            validateAttribute(hardQuotaUnit, volume, DiskSafeAttribute.HARD_QUOTA_VALUE, this.getHardQuota().toString());
            // The hard quota must be strictly larger than the soft quota; for example a soft quota
            // of 2560.0 bytes with an equal hard quota is rejected.
            if (this.getHardQuota() <= this.getSoftQuota()) {
                throw new WrongValueException(this.softQuotaUnit, ELFunctions.getMessage("Messages.UI.hard-quota-must-be-larger-than-soft-quota"));
            }
        }
      
    }
}
