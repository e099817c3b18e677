/*
 * Builds a ZK dialog that collects the settings for a new disk safe on one CDP and hands them out
 * through getters, which read the live widget state on each call. afterCompose must run first: it
 * wires the child components to the same-named fields, routes events to the onEvent$component
 * handlers and creates the data binder. setCdp must come next, because several methods dereference
 * cdp without a null check. The cdp's product features come from CDPCache, or are requested
 * remotely on a cache miss, and they decide whether volume assignment is offered and whether the
 * control-panel option shows. validate gathers every WrongValueException from settingsValidate and
 * limitsValidate and throws them together as one WrongValuesException, so the page can flag all
 * bad fields at once.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.dao.hibernate.entity.DiskSafe;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPProductFeatures;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.VolumeFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.FrequencyUtil;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.component.zul.ImageLabel;
import com.dalralin.control.web.converter.ByteUnit;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Row;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;
import org.zkoss.zul.Textbox;

/**
 * Besides the widget fields filled in by afterCompose, the window keeps the selected CDP, a lazily
 * created GUID, a cached location and lazily built list models. Every other value is read from the
 * widgets on demand.
 */
public class CreateWindow extends GenericAbstractWindow implements AfterCompose {

    static final long serialVersionUID = 1L;

    /**
     * Value shown in the recovery point box when setRecoveryPointLimit receives -1, the sentinel
     * for no limit.
     */
    public static final Integer DEFAULT_RECOVERY_POINT_LIMIT = 10;

    /**
     * Value shown in the archive point box when setArchivePointLimit receives -1, the sentinel for
     * no limit.
     */
    public static final Integer DEFAULT_ARCHIVE_POINT_LIMIT = 10;

    protected Controller.SelectableDiskSafe diskSafeCacheEntry;

    protected Tabbox diskSafeTabbox;

    protected Tab settingsTab;

    protected Tab dataSettingsTab;

    protected Tab limitsTab;

    protected Tabpanel settingsTabPanel;

    protected Tabpanel limitsTabPanel;

    protected Checkbox assignToVolumeCheckbox;

    protected Combobox volume;

    protected Combobox agent;

    protected Textbox description;

    protected Textbox location;

    protected Textbox replicationPath;

    protected Textbox replicationCommand;

    protected Combobox compressionType;

    protected Combobox compressionLevel;

    protected Combobox encryptionType;

    protected Row encryptionPassphraseRow;

    protected Textbox encryptionPassphrase;

    protected Row encryptionPassphraseConfirmRow;

    protected Textbox encryptionPassphraseConfirm;

    protected Checkbox autoAddDevices;

    protected Checkbox backupPartitionTables;

    protected Checkbox backupUnmountedDevices;

    protected Row compLevelRow;

    /**
     * Holds the location that getLocation computed; in the volume-assigned branch it is filled
     * once and returned unchanged on later calls.
     */
    protected String locationString = null;

    /**
     * Created on first use by getGUID or getLocation, which share this instance, so a
     * volume-assigned location equals the GUID string.
     */
    protected UUID guid = null;

    /**
     * Set by setCdp; supportsVolumesAndIsSuperUser, getAssignToVolume and settingsValidate read
     * its id without checking for null.
     */
    protected CDP cdp;

    protected Checkbox fileExcludesEnabled;

    protected Checkbox archivingEnabled;

    protected Checkbox controlPanelsEnabled;

    protected Checkbox databaseBackupsEnabled;

    protected Checkbox replicationLimitCheckbox;

    protected Combobox replicationFrequencyLimit;

    protected Checkbox recoveryPointLimitCheckbox;

    protected Intbox recoveryPointLimit;

    protected Checkbox archivePointLimitCheckbox;

    protected Intbox archivePointLimit;

    protected Row archivePointLimitRow;

    protected Combobox frequencyTypeCombobox;

    protected Radio onDiskSizeRadio;

    protected Radio sizeOfDeltasRadio;

    protected Radio noQuotaRadio;

    protected Row softQuotaRow;

    protected Doublebox softQuotaValue;

    protected Combobox softQuotaUnit;

    protected Row hardQuotaRow;

    protected Doublebox hardQuotaValue;

    protected Combobox hardQuotaUnit;

    protected Combobox quotaTypeCombobox;

    protected ImageLabel quotaTypeImage;

    /**
     * Built on the first getQuotaTypesModel call and reused afterwards.
     */
    protected ListModelList<Volume.VolumeQuotaType> quotaTypesListModel = null;

    /**
     * Built on the first getFrequencyLimitsModel call and reused afterwards.
     */
    protected ListModelList<FrequencyLimit> frequencyLimitsListModel = null;

    protected Textbox cdpName;

    /**
     * Created in afterCompose; setCdp rebinds through it, so afterCompose must have run before
     * setCdp.
     */
    protected AnnotateDataBinder binder;

    /**
     * Agent to preselect once the agent combobox renders its items; setAgent only stores it here.
     */
    protected Agent selectedAgent;

    /**
     * Derived in setCdp from the product type; it drives the visibility of the agent combobox and
     * whether validateAgent checks anything.
     */
    boolean isEnterpriseEdition;

    protected Checkbox dedupEnabled;


    @Override
    public void afterCompose() {
        // wireVariables fills the fields from children with matching ids, and addForwards routes
        // events to the onEvent$id methods; without these the fields stay null and no handler
        // runs.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);

        // Preselecting the first entry lets getCompressionType, getCompressionLevel and
        // getEncryptionType call getSelectedItem().getValue() before the user picks anything.
        compressionType.setSelectedIndex(0);
        compressionLevel.setSelectedIndex(0);
        encryptionType.setSelectedIndex(0);
        binder = new AnnotateDataBinder(this);
        // Binds false first so that page expressions using hasControlPanels resolve; setCdp later
        // rebinds the real value.
        binder.bindBean("hasControlPanels", false);
        binder.loadAll();
    }

    public void setDescription(String description) {
        this.description.setValue(description);
    }

    /**
     * The options come from FrequencyUtil.getFrequencyLimits, read once when the model is first
     * requested.
     */
    public ListModel<FrequencyLimit> getFrequencyLimitsModel() {
        if (this.frequencyLimitsListModel == null) {
            this.frequencyLimitsListModel = new BindingListModelList(FrequencyUtil.getFrequencyLimits(), false);
        }
        return this.frequencyLimitsListModel;
    }

    /**
     * One entry per VolumeQuotaType constant, in declaration order, so combobox indexes follow
     * that order.
     */
    public ListModel<Volume.VolumeQuotaType> getQuotaTypesModel() {
        if (this.quotaTypesListModel == null) {
            this.quotaTypesListModel = new BindingListModelList(Arrays.asList(Volume.VolumeQuotaType.values()), false);
        }
        return this.quotaTypesListModel;
    }

    public Controller.SelectableDiskSafe getDiskSafeCacheEntry() {
        return diskSafeCacheEntry;
    }

    /**
     * Keeps only agents the current user may use for disk safes whose CDP id equals this window's
     * CDP, skips duplicates by equals, and sorts them for the dropdown. With no CDP set the model
     * is empty.
     */
    public ListModel<Agent> getAgents() {
        User u = SessionUtil.getCurrentUser();
        List<Agent> ret = new ArrayList<Agent>();
        if (this.cdp != null) {
            List<Agent> agents = UserFacade.getAgentsWithDiskSafeAccessForUser(u);

            for (Agent a : agents) {
                if (a.getCdp().getId().equals(this.cdp.getId())) {
                    if (!ret.contains(a)) {
                        ret.add(a);
                    }
                }
            }
            Collections.sort(ret, WebUtil.AGENT_DROPDOWN_COMPARATOR);
        }
        return new BindingListModelList(ret, false);
    }

    /**
     * With a CDP set, a selected combobox item wins, and its agent is reloaded by id through
     * AgentFacade. With nothing selected it falls back to the CDP's first agent, or null if the
     * CDP has none. Without a CDP it returns null.
     */
    public Agent getAgent() {
        Agent agent;
        Comboitem item;
        if (this.cdp != null) {

            if (this.agent != null && this.agent.getSelectedItem() != null) {
                item = this.agent.getSelectedItem();
                Agent selectable = (Agent) item.getValue();
                agent = AgentFacade.getAgentById(selectable.getId());
            } else {
                List<Agent> agents = AgentFacade.getAgentsForCDP(this.cdp);
                if (agents == null || agents.isEmpty()) {
                    return null;
                }
                agent = agents.get(0);
            }
        } else {
            agent = null;
        }
        return agent;
    }

    /**
     * Compares each item's value with a by equals and selects it. If several match, the last one
     * stays selected; if none match, the selection is left as it was.
     */
    public void setSelectedAgent(Agent a) {
        if (this.agent != null && this.agent.getItems() != null) {
            for (Comboitem item : this.agent.getItems()) {
                if (item.getValue() != null && item.getValue().equals(a)) {
                    this.agent.setSelectedItem(item);
                }
            }
        }
    }

    /**
     * The stored agent is applied later by onInitRenderLater$agent, once the combobox items exist.
     */
    public void setAgent(Agent a) {
        this.selectedAgent = a;
    }

    public String getDescription() {
        return description.getValue().trim();
    }

    /**
     * Reads the CDP's features from CDPCache. On a miss it requests them remotely, stores them and
     * reads them back. A LocalizedException shows an error box naming the CDP and leaves
     * hasControlPanels false. A null remote reply caches nothing, so features stays null and
     * volume assignment stays unchecked.
     */
    public void setCdp(CDP cdp) {
        this.cdp = cdp;
        CDPProductFeatures features = CDPCache.getCDPProductFeatures(cdp.getId());
        Boolean hasControlPanels = false;
        // Check to see if we need to make a request to DCC
        if (features == null) {
            // No cache entry found. Going to make a call to DCC to get the features for this CDP then store in the cache
            Map<String, String> remoteFeatures = null;
            try {
                remoteFeatures = DispatcherFactory.dispatcher(Dispatcher.Application.DCC).requestFeatures(cdp.getId());
                if (remoteFeatures != null) {
                    CDPCache.setCDPProductFeatures(cdp.getId(), new CDPProductFeatures(cdp.getProductType(), remoteFeatures));
                    // Reading back from the cache confirms the entry was stored; a null read-back
                    // throws LocalizedException, which the catch below turns into the error box.
                    features = CDPCache.getCDPProductFeatures(cdp.getId());
                    if (features == null) {
                        throw new LocalizedException("Errors.Main.could-not-process-control-product-features-request");
                    }
                    hasControlPanels = features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.CONTROL_PANELS);
                }
            } catch (LocalizedException e) {
                showErrorBox(false, e.getMsgKey(), new Object[]{cdp.getName()});
            }
        } else {
            // use the CDP product features cached
            hasControlPanels = features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.CONTROL_PANELS);
        }
        // Only the enterprise product type shows the agent combobox and turns on agent validation.
        isEnterpriseEdition = cdp.getProductType()
                .equals(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.ENTERPRISE);
        if (this.agent != null) {
            this.agent.setVisible(isEnterpriseEdition);
        }
        if (this.assignToVolumeCheckbox != null) {
            // The box is enabled only for a superuser on a CDP with VOLUMES, but its checked state
            // follows the VOLUMES feature alone. A non-superuser on such a CDP therefore gets a
            // checked box they cannot change.
            this.assignToVolumeCheckbox.setDisabled(!supportsVolumesAndIsSuperUser());
            if (features != null) {
                this.assignToVolumeCheckbox.setChecked(features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES));
            } else {
                this.assignToVolumeCheckbox.setChecked(false);
            }
        }
        // The rebind followed by loadAll pushes the new flag to the page bindings; the checkbox is
        // also set directly to the same value.
        this.binder.bindBean("hasControlPanels", hasControlPanels);

        this.controlPanelsEnabled.setChecked(hasControlPanels);
        this.binder.loadAll();
    }

    public CDP getCDP() {
        return cdp;
    }

    /**
     * Creates the GUID on first call; later calls and getLocation reuse it.
     */
    public UUID getGUID() {
        if (this.guid == null) {
            this.guid = UUID.randomUUID();
        }
        return this.guid;
    }

    /**
     * When the box is checked, the location is the GUID string, computed once and cached, so later
     * edits to the location textbox do not change it. When the box is unchecked, the trimmed
     * textbox value is read afresh and overwrites the cache on every call.
     */
    public String getLocation() {
        if (this.assignToVolumeCheckbox.isChecked()) {
            if (this.locationString == null) {
                if (this.guid == null) {
                    this.guid = UUID.randomUUID();
                }
                this.locationString = (this.assignToVolumeCheckbox.isChecked()) ? this.guid.toString() : this.location.getValue().trim();
            }
            return this.locationString;
        } else {
            locationString = this.location.getValue().trim();
        }
        return locationString;
    }

    /**
     * Returns "" when the field is absent, so callers never receive null.
     */
    public String getReplicationPath() {
        return replicationPath == null ? "" : replicationPath.getValue();
    }

    /**
     *
     * @return the String value of the replicationCommand textbox, or "" if the replicationCommand is null.
     */
    public String getReplicationCommand() {
        return replicationCommand == null ? "" : replicationCommand.getValue();
    }

    /**
     * Relies on an item being selected; afterCompose and onCreate$compressionType select index 0.
     */
    public String getCompressionType() {
        return (String) compressionType.getSelectedItem().getValue();
    }

    public Integer getCompressionLevel() {
        // Item values are cast to String and parsed, so a non-numeric value throws
        // NumberFormatException.
        return Integer.parseInt((String) compressionLevel.getSelectedItem().getValue());
    }

    /**
     * Matches the selected value without regard to case. XTS_AES_256 and AES_256 both map to
     * AES_256 when dedup is checked and to XTS_AES_256 otherwise; every other value gives NONE.
     */
    public DiskSafe.EncryptionType getEncryptionType() {
        String etype = (String) encryptionType.getSelectedItem().getValue();
        if (etype.equalsIgnoreCase("NONE")) {
            return DiskSafe.EncryptionType.NONE;
        } else if (etype.equalsIgnoreCase("BLOWFISH")) {
            return DiskSafe.EncryptionType.NONE;
        } else if (etype.equalsIgnoreCase("XTS_AES_256") || etype.equalsIgnoreCase("AES_256")) {
            if (this.getDedupEnabled()) {
                // Dedup-enabled disk safes use AES_256 instead of XTS_AES_256.
                return DiskSafe.EncryptionType.AES_256;
            } else {
                return DiskSafe.EncryptionType.XTS_AES_256;
            }
        } else {
            return DiskSafe.EncryptionType.NONE;
        }
    }

    public Boolean getDedupEnabled() {
        return dedupEnabled.isChecked();
    }

    public String getEncryptionPassphrase() {
        return encryptionPassphrase.getValue().trim();
    }

    public Boolean getAutoAddDevices() {
        return autoAddDevices.isChecked();
    }

    public Boolean getBackupPartitionTables() {
        return backupPartitionTables.isChecked();
    }

    public Boolean getBackupUnmountedDevices() {
        return backupUnmountedDevices.isChecked();
    }

    /**
     * Reads only the cached features and never requests them remotely. With no cache entry, no
     * VOLUMES feature, or no session user, it returns false.
     */
    public Boolean supportsVolumesAndIsSuperUser() {
        CDPProductFeatures features = CDPCache.getCDPProductFeatures(this.cdp.getId());
        boolean supportsVolumes = false;
        if (features != null) {
            supportsVolumes = features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES);
        }
        // Check if we are superuser as well
        User user = SessionUtil.getCurrentUser();
        if (user == null) {
            return false;
        }
        return (supportsVolumes && user.isSuperUser());
    }

    /**
     * The checkbox state counts only when the cached features include VOLUMES; any other case,
     * including a missing cache entry, returns false.
     */
    public Boolean getAssignToVolume() {
        CDPProductFeatures features = CDPCache.getCDPProductFeatures(this.cdp.getId());
        if (features != null) {
            if (features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES)) {
                return this.assignToVolumeCheckbox.isChecked();
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Returns a volume reloaded by id through VolumeFacade, but only while the box is checked and
     * an item is selected; otherwise it returns null.
     */
    public Volume getVolume() {
        if (this.assignToVolumeCheckbox.isChecked()) {
            if (this.volume.getSelectedItem() == null) {
                return null;
            }
            Volume volume = (Volume) this.volume.getSelectedItem().getValue();
            return VolumeFacade.getVolumeById(volume.getId());
        } else {
            return null;
        }

    }

    /**
     * Before throwing, it switches to the settings tab so the flagged field is visible. For
     * example, 0 characters hits the first branch and 256 characters hits the second.
     */
    public void validateDescription() {
        // Validate CDP name
        String v = description.getValue();
        if (v.length() == 0) {
            diskSafeTabbox.setSelectedTab(settingsTab);
            throw new WrongValueException(description, ELFunctions.getMessage("Errors.UI.name-cannot-be-empty"));
        } else if (v.length() > 255) {
            diskSafeTabbox.setSelectedTab(settingsTab);
            throw new WrongValueException(description, ELFunctions.getMessageWithParams("Messages.UI.name-must-be-x-characters-or-less", 255));
        }
    }

    /**
     * Validates that the value in the replicationPath field, if present, is beginning with a root of a file system for the
     * selected agent operating system.  For instance, if the selected Agent operating system is WINDOWS, the replicationPath
     * must be a Windows path valid for either UNC path or local Windows file system.  If the operating system is LINUX, the
     * replicationPath must begin with the unix file system root, e.g. /
     *
     * UNC path e.g.: \\\\SERVER\\share
     * local windows file system e.g.: C:\ or D:\ or C:\my-folder\
     * linux e.g.: /   or   /tmp/   or   /mnt/backup-destination
     *
     * An empty path is valid.
     */
    public void validateReplicationPath() {
        final String rp = this.getReplicationPath();
        if (rp != null && !rp.trim().isEmpty()) {
            // With no CDP or OS type known, no check is made; OS types other than WINDOWS and
            // LINUX accept any path.
            if (this.cdp != null && this.cdp.getOsType() != null) {
                switch (this.cdp.getOsType()) {
                    case WINDOWS:
                        if (!GlobalUtil.isWindowsOrUNCPath(rp)) {
                            throw new WrongValueException(this.replicationPath, ELFunctions.getMessage("Errors.UI.path-must-be-absolute"));
                        }
                        break;
                    case LINUX:
                        if (!GlobalUtil.isLinuxOrUNCPath(rp)) {
                            throw new WrongValueException(this.replicationPath, ELFunctions.getMessage("Errors.UI.path-must-be-absolute"));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    // Validates the settings tab only.
    public void settingsValidate() {

        // Each check is caught on its own so that a failure does not hide the later checks.
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        try {
            validateDescription();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        try {
            this.validateAgent();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }


        try {
            validateReplicationPath();
        } catch (WrongValueException ex) {
            exs.add(ex);
        }

        // Volume checks apply only when the cached features include VOLUMES. A superuser needs a
        // volume only after ticking the box, while any other user always needs one. Without cached
        // features, no volume check runs.
        CDPProductFeatures features = CDPCache.getCDPProductFeatures(this.cdp.getId());
        if (features != null) {
            if (features.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES)) {
                User u = SessionUtil.getCurrentUser();
                if (u.isSuperUser()) {
                    if (this.assignToVolumeCheckbox.isChecked()) {

                        try {
                            validateVolume();
                        } catch (WrongValueException ex) {
                            exs.add(ex);
                        }
                    }
                } else {
                    try {
                        validateVolume();
                    } catch (WrongValueException ex) {
                        exs.add(ex);
                    }
                }
            }
        }

        if (!this.assignToVolumeCheckbox.isChecked()) {
            try {
                // Textbox.getValue enforces the component's constraint and throws
                // WrongValueException when it fails, so this call validates the location only when
                // it is not taken from a volume.
                this.location.getValue();
            } catch (WrongValueException ex) {
                exs.add(ex);
            }
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    public void onSelect$compressionType(Event e) {
        String value = (String) this.compressionType.getSelectedItem().getValue();
        // The compression level row is shown only for ZLIB; every other compression type hides it.
        compLevelRow.setVisible(value.equals("ZLIB"));
    }

    public void onFocus$agent(Event e) {
        // Clears the placeholder label when the field gets focus, so typing starts in an empty
        // box.
        if (this.agent.getRawValue().equals(ELFunctions.getLabel("Labels.UI.select-an-agent"))) {
            this.agent.setRawValue("");
        }
    }

    public void onInitRenderLater$frequencyTypeCombobox(Event e) {
        // Select the first frequency if none is selected yet.
        if (frequencyTypeCombobox.getSelectedItem() == null) {
            frequencyTypeCombobox.setSelectedIndex(0);
        }
    }


    /**
     * Runs after the items render, so setSelectedAgent can find them; with no preset agent, the
     * placeholder label is shown instead.
     */
    public void onInitRenderLater$agent(Event e) {
        if (this.selectedAgent == null) {
            this.agent.setRawValue(ELFunctions.getLabel("Labels.UI.select-an-agent"));
        } else {
            this.setSelectedAgent(selectedAgent);
        }
    }

    public void onInitRenderLater$quotaTypeCombobox(Event e) {
        if (quotaTypeCombobox.getSelectedItem() == null) {
            // Selects the third quota type in VolumeQuotaType order. setSelectedIndex raises no
            // event by itself, so onSelect is posted to make onSelect$quotaTypeCombobox update the
            // icon and quota fields.
            quotaTypeCombobox.setSelectedIndex(2);
            Events.postEvent(new Event("onSelect", quotaTypeCombobox, null));
        }
    }

    public void onInitRenderLater$softQuotaUnit(Event e) {
        // Preselects the fourth unit entry for the soft quota.
        softQuotaUnit.setSelectedIndex(3);
    }

    public void onInitRenderLater$hardQuotaUnit(Event e) {
        // Preselects the fourth unit entry for the hard quota.
        hardQuotaUnit.setSelectedIndex(3);
    }

    public void onSelect$quotaTypeCombobox(Event e) {
        // Shows the type's small icon. NONE disables both quota values and units; any other type
        // enables them.
        Volume.VolumeQuotaType vqt = (Volume.VolumeQuotaType) quotaTypeCombobox.getSelectedItem().getValue();
        quotaTypeImage.setImage(ELFunctions.getImageURL(vqt.getIcon(), "small"));
        softQuotaValue.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));
        softQuotaUnit.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));

        hardQuotaValue.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));
        hardQuotaUnit.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));
    }

    public void onSelect$volume(Event e) {
        validateVolume();
    }

    public void onFocus$volume(Event e) {
        if (this.volume.getRawValue().equals(ELFunctions.getLabel("Labels.UI.select-a-volume"))) {
            this.volume.setRawValue("");
        }
    }

    public void onInitRenderLater$volume(Event e) {
        this.volume.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-volume"));
    }

    public void onCreate$compressionType(Event e) {
        this.compressionType.setSelectedIndex(0);
    }

    public void onCreate$compressionLevel(Event e) {
        compressionLevel.setSelectedIndex(0);

    }

    public void onCheck$assignToVolumeCheckbox(Event evt) {
        // The volume combobox is enabled only while the assign-to-volume box is checked.
        this.volume.setDisabled(!this.assignToVolumeCheckbox.isChecked());
    }

    public void onSelect$agent(Event evt) {
        validateAgent();
    }

    /**
     * Checks only in the enterprise edition. It fails when no item is selected or the selected
     * item carries no Agent, and switches to the settings tab first.
     */
    protected void validateAgent() {
        if (isEnterpriseEdition) {
            Comboitem agentItem = this.agent.getSelectedItem();
            if (agentItem == null) {
                this.diskSafeTabbox.setSelectedTab(this.settingsTab);
                throw new WrongValueException(this.agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
            }
            Agent agent;
            agent = (Agent) agentItem.getValue();
            if (agent == null) {
                this.diskSafeTabbox.setSelectedTab(this.settingsTab);
                throw new WrongValueException(this.agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
            }
        }
    }

    /**
     * Runs in every edition. It fails when no item is selected or the item carries no Volume,
     * switching to the settings tab first.
     */
    protected void validateVolume() {
        Comboitem volumeItem = this.volume.getSelectedItem();
        if (volumeItem == null) {
            this.diskSafeTabbox.setSelectedTab(this.settingsTab);
            throw new WrongValueException(this.volume, ELFunctions.getMessage("Messages.UI.invalid-volume"));
        }
        Volume volume;
        volume = (Volume) volumeItem.getValue();
        if (volume == null) {
            this.diskSafeTabbox.setSelectedTab(this.settingsTab);
            throw new WrongValueException(this.volume, ELFunctions.getMessage("Messages.UI.invalid-volume"));
        }
    }

    /**
     * Filtered, deduplicated and sorted the same way as getAgents, using the user's volumes and
     * the current CDP; with no CDP the model is empty.
     */
    public ListModel<Volume> getVolumes() {
        User u = SessionUtil.getCurrentUser();
        List<Volume> ret = new ArrayList<Volume>();
        if (this.cdp != null) {
            List<Volume> volumes = UserFacade.getVolumesForUser(u);

            for (Volume v : volumes) {
                if (v.getCdp().getId().equals(this.cdp.getId())) {
                    if (!ret.contains(v)) {
                        ret.add(v);
                    }
                }
            }
            Collections.sort(ret, WebUtil.VOLUME_DROPDOWN_COMPARATOR);
        }
        return new BindingListModelList(ret, false);
    }

    public Boolean hasQuotaType() {
        // getQuotaType reads the selected item directly, so this depends on
        // onInitRenderLater$quotaTypeCombobox having selected a default.
        return !getQuotaType().equals(Volume.VolumeQuotaType.NONE);
    }

    public Volume.VolumeQuotaType getQuotaType() {
        Volume.VolumeQuotaType vqt = (Volume.VolumeQuotaType) quotaTypeCombobox.getSelectedItem().getValue();
        return vqt;
    }

    public void onSelect$encryptionType(Event e) {
        // Index 0 is treated as no encryption, and any other index shows both passphrase rows;
        // afterCompose starts at index 0.
        Boolean encryptionSet = encryptionType.getSelectedIndex() != 0;
        encryptionPassphraseRow.setVisible(encryptionSet);
        encryptionPassphraseConfirmRow.setVisible(encryptionSet);
    }

    public void validate() {

        // Both tab checks may throw either a single WrongValueException or a WrongValuesException,
        // and both forms are flattened into one list.
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        Tab errorTab = null;
        try {
            settingsValidate();
        } catch (WrongValueException ex) {
            exs.add(ex);
        } catch (WrongValuesException ex) {
            for (WrongValueException e : ex.getWrongValueExceptions()) {
                exs.add(e);
            }
        }
        if (!exs.isEmpty()) {
            if (errorTab == null) {
                errorTab = settingsTab;
            }
        }
        try {
            limitsValidate();
        } catch (WrongValueException ex) {
            exs.add(ex);
        } catch (WrongValuesException ex) {
            for (WrongValueException e : ex.getWrongValueExceptions()) {
                exs.add(e);
            }
        }
        if (!exs.isEmpty()) {
            if (errorTab == null) {
                errorTab = limitsTab;
            }
        }

        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    public Boolean getFileExcludesEnabled() {
        return fileExcludesEnabled.isChecked();
    }

    public void setFileExcludesEnabled(Boolean fileExcludesEnabled) {
        this.fileExcludesEnabled.setChecked(fileExcludesEnabled);
    }

    public Boolean getArchivingEnabled() {
        return archivingEnabled.isChecked();
    }

    public void setArchivingEnabled(Boolean archivingEnabled) {
        this.archivingEnabled.setChecked(archivingEnabled);
    }

    public Boolean getControlPanelsEnabled() {
        return controlPanelsEnabled.isChecked();
    }

    public void setControlPanelsEnabled(Boolean controlPanelsEnabled) {
        this.controlPanelsEnabled.setChecked(controlPanelsEnabled);
    }

    public Boolean getDatabaseBackupsEnabled() {
        return databaseBackupsEnabled.isChecked();
    }

    public void setDatabaseBackupsEnabled(Boolean databaseBackupsEnabled) {
        this.databaseBackupsEnabled.setChecked(databaseBackupsEnabled);
    }

    public String getReplicationFrequencyLimit() {
        // Returns the string form of the selected item's value; setReplicationFrequencyLimit
        // matches on the same string form.
        return frequencyTypeCombobox.getSelectedItem().getValue().toString();
    }

    /**
     * A null or zero value gives 0; otherwise the value is multiplied by the selected unit's byte
     * count. For example, 1.5 with a unit of 1024 bytes gives 1536.
     */
    private Double getQuotaValue(Doublebox db, Combobox qc) {
        Double v = db.getValue();
        if (v == null || v == 0D) {
            return 0D;
        }
        ByteUnit unit = (ByteUnit) (qc.getSelectedItem().getValue());
        return v * unit.getNumberOfBytes();
    }

    public Double getSoftQuota() {
        // Returns -1 when the quota type is NONE, whatever the fields hold.
        return hasQuotaType() ? getQuotaValue(softQuotaValue, softQuotaUnit) : -1D;
    }

    public Double getHardQuota() {
        // Returns -1 when the quota type is NONE, whatever the fields hold.
        return hasQuotaType() ? getQuotaValue(hardQuotaValue, hardQuotaUnit) : -1D;
    }

    public void setReplicationFrequencyLimit(String replicationFrequencyLimit) {
        // Selects the first item whose value string equals the argument; with no match it falls
        // back to the first item.
        for (Comboitem item : (List<Comboitem>) frequencyTypeCombobox.getItems()) {
            if (item.getValue().toString().equals(replicationFrequencyLimit)) {
                frequencyTypeCombobox.setSelectedItem(item);
                return;
            }
        }
        frequencyTypeCombobox.setSelectedIndex(0);
    }

    public Boolean hasRecoveryPointLimit() {
        return recoveryPointLimitCheckbox.isChecked();
    }

    public Integer getRecoveryPointLimit() {
        // -1 means no limit and is returned whenever the checkbox is unchecked.
        return hasRecoveryPointLimit() ? recoveryPointLimit.getValue() : -1;
    }

    /**
     * For -1, it shows the default of 10 but leaves the checkbox and field state unchanged. Any
     * other value fills, enables and checks the field. A null argument throws NullPointerException
     * when it is unboxed for the comparison.
     */
    public void setRecoveryPointLimit(Integer recoveryPointLimit) {
        if (recoveryPointLimit != -1) {
            this.recoveryPointLimit.setValue(recoveryPointLimit);
            this.recoveryPointLimit.setDisabled(false);
            recoveryPointLimitCheckbox.setChecked(true);
        } else {
            this.recoveryPointLimit.setValue(DEFAULT_RECOVERY_POINT_LIMIT);
        }
    }

    public Boolean hasArchivePointLimit() {
        // The archive limit counts only when archiving itself is enabled as well.
        return archivingEnabled.isChecked() && archivePointLimitCheckbox.isChecked();
    }

    public Integer getArchivePointLimit() {
        return hasArchivePointLimit() ? archivePointLimit.getValue() : -1;
    }

    /**
     * Same contract as setRecoveryPointLimit, using DEFAULT_ARCHIVE_POINT_LIMIT for the -1 case.
     */
    public void setArchivePointLimit(Integer archivePointLimit) {
        if (archivePointLimit != -1) {
            this.archivePointLimit.setValue(archivePointLimit);
            this.archivePointLimit.setDisabled(false);
            archivePointLimitCheckbox.setChecked(true);
        } else {
            this.archivePointLimit.setValue(DEFAULT_ARCHIVE_POINT_LIMIT);
        }
    }

    public void limitsValidate() {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    public void onClick$cancelButton(Event event) {
        // Detaching removes the window from the page, and the entered values are discarded without
        // any validation.
        detach();
    }
}
