/*
 * Backs a ZK window that collects the settings for a new disk safe on one server. afterCompose
 * wires components and the onX$id handlers, picks default compression and encryption entries, and
 * creates the data binder. setCdp then fixes the server and reloads the bindings, so the agent and
 * volume lists are filtered to it. Event handlers show, hide and disable rows as the user makes
 * choices, and getters turn widget state into values, using -1 for an absent quota or limit.
 * validate merges the errors from settingsValidate and limitsValidate into one
 * WrongValuesException, so every bad field is reported at once.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.dao.hibernate.entity.OSType;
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
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import org.zkoss.zul.Tabpanel;
import org.zkoss.zul.Textbox;

public class CreateWindow extends GenericAbstractWindow implements
		AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Preset shown in the limit box when the stored value is -1 (no limit), so ticking the
	 * checkbox later starts from 10.
	 */
	public static final Integer DEFAULT_RECOVERY_POINT_LIMIT = Integer
			.valueOf(10);
	public static final Integer DEFAULT_ARCHIVE_POINT_LIMIT = Integer
			.valueOf(10);

	protected Controller.SelectableDiskSafe diskSafeCacheEntry;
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
	 * Cached location used while the volume checkbox is checked; getLocation resets it to null
	 * whenever it finds the box unchecked.
	 */
	protected String locationString = null;
	/**
	 * Created lazily by getGUID or getLocation and then kept, so both return the same identifier
	 * for the life of this window.
	 */
	protected UUID guid = null;
	protected Row backupUnmountedDevicesRow;
	protected CDP cdp;
	protected Checkbox fileExcludesEnabled;

	protected Checkbox archivingEnabled;

	protected Checkbox controlPanelsEnabled;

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
	 * Both list models are built on first request and reused by later bindings.
	 */
	protected ListModelList quotaTypesListModel = null;
	protected ListModelList frequencyLimitsListModel = null;
	protected Textbox cdpName;
	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		// Wiring binds each protected field to the component with the matching id and registers
		// the onX$id handlers; the selections below need those fields set, so this must run first.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		compressionType.setSelectedIndex(0);
		compressionLevel.setSelectedIndex(0);
		encryptionType.setSelectedIndex(0);
		// The binder is created after the defaults are selected so its first loadAll sees them;
		// setCdp calls loadAll again and needs this binder to exist.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public void setDescription(String description) {
		this.description.setValue(description);
	}

	public ListModel getFrequencyLimitsModel() {
		if (frequencyLimitsListModel == null) {
			frequencyLimitsListModel = new BindingListModelList(
					FrequencyUtil.getFrequencyLimits(), false);
		}
		return frequencyLimitsListModel;
	}

	public ListModel getQuotaTypesModel() {
		if (quotaTypesListModel == null) {
			quotaTypesListModel = new BindingListModelList(Arrays
					.asList(Volume.VolumeQuotaType.values()), false);
		}
		return quotaTypesListModel;
	}

	public Controller.SelectableDiskSafe getDiskSafeCacheEntry() {
		return diskSafeCacheEntry;
	}

	/**
	 * Builds the agent dropdown: the agents the current user may use, kept only if they belong to
	 * the current server and sorted for display. With no server set, the model is empty rather
	 * than null.
	 */
	public ListModel getAgents() {
		User currentUser = SessionUtil.getCurrentUser();
		List<Agent> agents = UserFacade.getInstance()
				.getAgentsWithDiskSafeAccessForUser(currentUser);
		ArrayList<Agent> cdpAgents = new ArrayList<Agent>();
		if (cdp != null) {
			for (int i = 0; i < agents.size(); i++) {
				Agent anAgent = agents.get(i);
				if (anAgent.getCdp().getId().equals(cdp.getId())) {
					cdpAgents.add(anAgent);
				}
			}
			Collections.sort(cdpAgents, WebUtil.AGENT_DROPDOWN_COMPARATOR);
		}
		return new BindingListModelList(cdpAgents, false);
	}

	/**
	 * Returns the agent picked in the combobox, reloaded by id so the caller gets a fresh record
	 * instead of the list entry. Without a combobox it falls back to the first agent of the
	 * server, and with no server it returns null.
	 */
	public Agent getAgent() {
		if (cdp != null) {
			if (agent != null) {
				Agent selectableAgent = (Agent) agent.getSelectedItem()
						.getValue();
				return AgentFacade.getAgentById(selectableAgent.getId());
			}
			List<Agent> agents = AgentFacade.getAgentsForCDP(cdp);
			if (agents != null) {
				return agents.get(0);
			}
			return null;
		}
		return null;
	}

	public String getDescription() {
		return description.getValue();
	}

	/**
	 * Stores the server, then prepares the volume checkbox: it is enabled only for a super user on
	 * a server with volumes, and it starts checked whenever the volumes feature is on. The final
	 * loadAll refreshes the bound lists, which depend on cdp.
	 */
	public void setCdp(CDP cdp) {
		this.cdp = cdp;

		CDPProductFeatures features = CDPCache.getCDPProductFeatures(cdp
				.getId());
		if (assignToVolumeCheckbox != null) {
			assignToVolumeCheckbox.setDisabled(!supportsVolumesAndIsSuperUser()
					.booleanValue());
			if (features != null) {
				assignToVolumeCheckbox.setChecked(features
						.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES));
			} else {
				assignToVolumeCheckbox.setChecked(false);
			}
		}

		binder.loadAll();
	}

	public CDP getCDP() {
		return cdp;
	}

	public UUID getGUID() {
		if (guid == null) {
			guid = UUID.randomUUID();
		}
		return guid;
	}

	/**
	 * The result depends on the checkbox at the time of the call: checked gives the GUID string,
	 * unchecked gives the typed path.
	 */
	public String getLocation() {
		// Disk safes assigned to a volume use a generated GUID as their location
		if (assignToVolumeCheckbox.isChecked()) {
			// The value is computed once per checked period; inside this branch the box is
			// checked, so the GUID string is what gets stored.
			if (this.locationString == null) {
				if (this.guid == null) {
					this.guid = UUID.randomUUID();
				}
				this.locationString = (this.assignToVolumeCheckbox.isChecked() ? this.guid
						.toString() : this.location.getValue());
			}

			return this.locationString;
		}

		// Unchecking drops the cached string; checking again rebuilds it from the same guid, so
		// the location stays the same.
		this.locationString = null;
		return this.location.getValue();
	}

	public String getCompressionType() {
		return (String) compressionType.getSelectedItem().getValue();
	}

	/**
	 * Item values are strings: "6" parses to 6, and a value that is not numeric throws
	 * NumberFormatException.
	 */
	public Integer getCompressionLevel() {
		return Integer.parseInt((String) compressionLevel.getSelectedItem()
				.getValue());
	}

	public String getEncryptionType() {
		return (String) encryptionType.getSelectedItem().getValue();
	}

	public String getEncryptionPassphrase() {
		return encryptionPassphrase.getValue();
	}

	public Boolean getAutoAddDevices() {
		return Boolean.valueOf(autoAddDevices.isChecked());
	}

	public Boolean getBackupPartitionTables() {
		return Boolean.valueOf(backupPartitionTables.isChecked());
	}

	public Boolean getBackupUnmountedDevices() {
		return Boolean.valueOf(backupUnmountedDevices.isChecked());
	}

	/**
	 * Both conditions must hold: the server's VOLUMES feature is on and the session user is a
	 * super user. Missing feature data or no user gives false, and cdp must already be set.
	 */
	public Boolean supportsVolumesAndIsSuperUser() {
		CDPProductFeatures features = CDPCache.getCDPProductFeatures(cdp
				.getId());
		boolean supportsVolumes = false;
		if (features != null) {
			supportsVolumes = features
					.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES);
		}
		User user = SessionUtil.getCurrentUser();
		if (user == null)
			return Boolean.valueOf(false);

		return Boolean.valueOf((supportsVolumes) && (user.isSuperUser()));
	}

	/**
	 * True only when the server has the volumes feature and the box is checked; missing feature
	 * data counts as feature off.
	 */
	public Boolean getAssignToVolume() {
		CDPProductFeatures features = CDPCache.getCDPProductFeatures(cdp
				.getId());
		if (features != null) {
			if (features
					.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES)) {
				return Boolean.valueOf(assignToVolumeCheckbox.isChecked());
			}

			return Boolean.valueOf(false);
		}

		return Boolean.valueOf(false);
	}

	/**
	 * Reloads the selected volume by id; returns null when volume assignment is off or nothing is
	 * selected.
	 */
	public Volume getVolume() {
		if ((assignToVolumeCheckbox.isChecked())
				&& (this.volume.getSelectedItem() != null)) {
			Volume volume = (Volume) this.volume.getSelectedItem().getValue();
			return VolumeFacade.getVolumeById(volume.getId());
		}
		return null;
	}

	/**
	 * Collects every settings error instead of stopping at the first one, then throws them
	 * together as WrongValuesException.
	 */
	public void settingsValidate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		User currentUser = SessionUtil.getCurrentUser();

		String descriptionString = null;
		try {
			descriptionString = this.description.getValue();
			// An empty name is thrown at once, which skips the length check; the catch below
			// records it like the other errors.
			if (descriptionString.length() == 0) {
				throw new WrongValueException(this.description,
						ELFunctions.getMessage("Messages.UI.name-cannot-be-empty"));
			}

			// With the limit at 255, a 256-character name is added as an error while checking goes
			// on.
			if (descriptionString.length() > 255) {
				String errorMsg = ELFunctions.getMessageWithParams(
						"Messages.UI.name-must-be-x-characters-or-less", Integer
								.valueOf(255));
				exs.add(new WrongValueException(this.description, errorMsg));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
			try
			{
				validateAgent();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}

			CDPProductFeatures features = CDPCache
					.getCDPProductFeatures(this.cdp.getId());
			// A volume must be chosen when the server supports volumes and either the user is not
			// a super user, whose checkbox setCdp disables while leaving it checked, or the box is
			// checked.
			if ((features != null)
					&& (features
							.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES))
							&& (features
									.isFeatureEnabled(CDPProductFeatures.CDPProductFeature.VOLUMES))
									&& ((!currentUser.isSuperUser()) || (this.assignToVolumeCheckbox
											.isChecked()))) {
										try
										{
											validateVolume();
										} catch (WrongValueException ex) {
											exs.add(ex);
										}

			}

			if (!this.assignToVolumeCheckbox.isChecked()) {
				try {
					// The value is read only for its side effect: getValue throws
					// WrongValueException when the textbox holds an invalid value.
					this.location.getValue();
				} catch (WrongValueException ex) {
					exs.add(ex);
				}
			}

			if (!exs.isEmpty())
				throw new WrongValuesException(exs
						.toArray(new WrongValueException[exs.size()]));
		}

	public void onSelect$compressionType(Event event) {
		String value = (String) this.compressionType.getSelectedItem()
				.getValue();
		// The compression level row is shown only for the ZLIB entry.
		this.compLevelRow.setVisible(value.equals("ZLIB"));
	}

	/**
	 * Clears the placeholder prompt on focus, so the user types into an empty field instead of
	 * after the prompt text.
	 */
	public void onFocus$agent(Event e) {
		if (this.agent.getRawValue().equals(
				ELFunctions.getLabel("Labels.UI.select-an-agent"))) {
			this.agent.setRawValue("");
		}
	}

	public void onInitRenderLater$frequencyTypeCombobox(Event event) {
		if (this.frequencyTypeCombobox.getSelectedItem() == null)
			this.frequencyTypeCombobox.setSelectedIndex(0);
	}

	public void onInitRenderLater$agent(Event e) {
		this.agent.setRawValue(ELFunctions.getLabel("Labels.UI.select-an-agent"));
	}

	/**
	 * With no selection yet, picks the entry at index 2 and posts onSelect, so
	 * onSelect$quotaTypeCombobox updates the icon and the quota inputs as if the user had chosen
	 * it.
	 */
	public void onInitRenderLater$quotaTypeCombobox(Event event) {
		if (this.quotaTypeCombobox.getSelectedItem() == null) {
			this.quotaTypeCombobox.setSelectedIndex(2);
			Events.postEvent(new Event("onSelect", this.quotaTypeCombobox,
					null));
		}
	}

	/**
	 * Preselects the entry at index 3, replacing any earlier choice.
	 */
	public void onInitRenderLater$softQuotaUnit(Event event) {
		this.softQuotaUnit.setSelectedIndex(3);
	}

	public void onInitRenderLater$hardQuotaUnit(Event event) {
		this.hardQuotaUnit.setSelectedIndex(3);
	}

	/**
	 * Shows the chosen type's small icon; NONE disables all four quota inputs and any other type
	 * enables them.
	 */
	public void onSelect$quotaTypeCombobox(Event event) {
		Volume.VolumeQuotaType vqt = (Volume.VolumeQuotaType) this.quotaTypeCombobox
				.getSelectedItem().getValue();
		this.quotaTypeImage.setImage(ELFunctions.getImageURL(vqt.getIcon(),
				"small"));
		this.softQuotaValue.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));
		this.softQuotaUnit.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));

		this.hardQuotaValue.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));

		this.hardQuotaUnit.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));
	}

	public void onSelect$volume(Event event) {
		validateVolume();
	}

	public void onFocus$volume(Event e) {
		if (this.volume.getRawValue().equals(
				ELFunctions.getLabel("Labels.UI.select-a-volume")))
			this.volume.setRawValue("");
	}

	public void onInitRenderLater$volume(Event e) {
		this.volume
				.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-volume"));
	}

	public void onCreate$compressionType(Event event) {
		this.compressionType.setSelectedIndex(0);
	}

	public void onCreate$compressionLevel(Event event) {
		this.compressionLevel.setSelectedIndex(0);
	}

	public void onCheck$assignToVolumeCheckbox(Event evt) {
		this.volume.setDisabled(!this.assignToVolumeCheckbox.isChecked());
	}

	/**
	 * Validation runs first, so an empty selection shows an error instead of reaching the lookup.
	 * The agent is reloaded by id to read its OS type, and the unmounted-devices row is shown only
	 * for Windows agents.
	 */
	public void onSelect$agent(Event evt) {
		validateAgent();
		Comboitem comboitem = this.agent.getSelectedItem();
		Agent agent = null;
		if (comboitem != null) {
			agent = (Agent) comboitem.getValue();
		}
		if (agent != null) {
			agent = AgentFacade.getAgentById(agent.getId());
			this.backupUnmountedDevicesRow.setVisible(agent.getAgentOSType()
					.equals(OSType.WINDOWS));
		}
	}

	/**
	 * Throws when no item is selected or the item carries no Agent, for example when text is typed
	 * without choosing from the list.
	 */
	protected void validateAgent() {
		Comboitem comboitem = this.agent.getSelectedItem();
		if (comboitem == null) {
			throw new WrongValueException(this.agent, ELFunctions
					.getMessage("Messages.UI.invalid-agent"));
		}
		Agent agent = (Agent) comboitem.getValue();
		if (agent == null)
			throw new WrongValueException(this.agent, ELFunctions
					.getMessage("Messages.UI.invalid-agent"));
	}

	protected void validateVolume() {
		Comboitem comboitem = this.volume.getSelectedItem();
		if (comboitem == null) {
			throw new WrongValueException(this.volume, ELFunctions
					.getMessage("Messages.UI.invalid-volume"));
		}
		Volume volume = (Volume) comboitem.getValue();
		if (volume == null)
			throw new WrongValueException(this.volume, ELFunctions
					.getMessage("Messages.UI.invalid-volume"));
	}

	/**
	 * Keeps the user's volumes that belong to the current server. The HashSet drops duplicates,
	 * using Volume equality, before sorting. Returns null when no server is set.
	 */
	public ListModel getVolumes() {
		User currentUser = SessionUtil.getCurrentUser();
		if (this.cdp != null) {
			List<Volume> cdpVols = UserFacade.getInstance()
					.getVolumesForUser(currentUser);

			Set<Volume> userAndGroupVolumes = new HashSet<Volume>();

			for (int i = 0; i < cdpVols.size(); i++) {
				Volume aVol = cdpVols.get(i);
				if (aVol.getCdp().getId().equals(this.cdp.getId())) {
					userAndGroupVolumes.add(aVol);
				}

			}

			List<Volume> volumes = new ArrayList<Volume>(
					userAndGroupVolumes);

			Collections.sort(volumes, WebUtil.VOLUME_DROPDOWN_COMPARATOR);

			return new BindingListModelList(volumes, false);
		}

		return null;
	}

	/**
	 * Needs a selected quota type, or getQuotaType fails on the null item.
	 */
	public Boolean hasQuotaType() {
		return Boolean.valueOf(!getQuotaType().equals(
				Volume.VolumeQuotaType.NONE));
	}

	public Volume.VolumeQuotaType getQuotaType() {
		return (Volume.VolumeQuotaType) this.quotaTypeCombobox
				.getSelectedItem().getValue();
	}

	/**
	 * Any entry other than the first shows both passphrase rows; the first entry hides them.
	 */
	public void onSelect$encryptionType(Event event) {
		Boolean encryptionSet = Boolean.valueOf(this.encryptionType
				.getSelectedIndex() != 0);
		this.encryptionPassphraseRow.setVisible(encryptionSet.booleanValue());
		this.encryptionPassphraseConfirmRow
				.setVisible(encryptionSet.booleanValue());
	}

	/**
	 * Runs both validators and merges their errors, with settings errors first, so a single
	 * WrongValuesException reports every field.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		Tab errorTab = null;
		try {
			settingsValidate();
		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}

		}

		catch (WrongValueException ex) {
			exs.add(ex);
		}

		if ((!exs.isEmpty()) && (errorTab == null)) {
			errorTab = this.settingsTab;
		}

		try {
			limitsValidate();
		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}

		}

		catch (WrongValueException ex) {
			exs.add(ex);
		}

		if ((!exs.isEmpty()) && (errorTab == null)) {
			errorTab = this.limitsTab;
		}

		if (!exs.isEmpty())
			throw new WrongValuesException(exs
					.toArray(new WrongValueException[exs.size()]));
	}

	public Boolean getFileExcludesEnabled() {
		return Boolean.valueOf(this.fileExcludesEnabled.isChecked());
	}

	public void setFileExcludesEnabled(Boolean fileExcludesEnabled) {
		this.fileExcludesEnabled.setChecked(fileExcludesEnabled
				.booleanValue());
	}

	public Boolean getArchivingEnabled() {
		return Boolean.valueOf(this.archivingEnabled.isChecked());
	}

	public void setArchivingEnabled(Boolean archivingEnabled) {
		this.archivingEnabled.setChecked(archivingEnabled.booleanValue());
	}

	public Boolean getControlPanelsEnabled() {
		return Boolean.valueOf(this.controlPanelsEnabled.isChecked());
	}

	public void setControlPanelsEnabled(Boolean controlPanelsEnabled) {
		this.controlPanelsEnabled.setChecked(controlPanelsEnabled
				.booleanValue());
	}

	public String getReplicationFrequencyLimit() {
		return this.frequencyTypeCombobox.getSelectedItem().getValue()
				.toString();
	}

	/**
	 * Converts value and unit to bytes: 2.5 with a unit of 1024 bytes gives 2560.0. A null or zero
	 * value returns 0 without reading the unit, so the unit combobox does not need a selection in
	 * that case.
	 */
	private Double getQuotaValue(Doublebox doublebox, Combobox combobox) {
		Double value = doublebox.getValue();
		if ((value == null) || (value.doubleValue() == 0.0D)) {
			return Double.valueOf(0.0D);
		}

		ByteUnit unit = (ByteUnit) combobox.getSelectedItem().getValue();
		return Double.valueOf(value.doubleValue()
				* unit.getNumberOfBytes().longValue());
	}

	/**
	 * -1 means no quota, which is returned when the quota type is NONE; otherwise the result is in
	 * bytes and may be 0.
	 */
	public Double getSoftQuota() {
		return Double.valueOf(hasQuotaType().booleanValue() ? getQuotaValue(
				this.softQuotaValue, this.softQuotaUnit).doubleValue() : -1.0D);
	}

	public Double getHardQuota() {
		return Double.valueOf(hasQuotaType().booleanValue() ? getQuotaValue(
				this.hardQuotaValue, this.hardQuotaUnit).doubleValue() : -1.0D);
	}

	/**
	 * Items are matched by the string form of their value; a string that matches no item falls
	 * back to the first item.
	 */
	public void setReplicationFrequencyLimit(String replicationFrequencyLimit) {
		for (Comboitem item : this.frequencyTypeCombobox.getItems()) {
			if (item.getValue().toString().equals(replicationFrequencyLimit)) {
				this.frequencyTypeCombobox.setSelectedItem(item);
				return;
			}

		}

		this.frequencyTypeCombobox.setSelectedIndex(0);
	}

	public Boolean hasRecoveryPointLimit() {
		return Boolean.valueOf(this.recoveryPointLimitCheckbox.isChecked());
	}

	/**
	 * -1 means no limit, returned when the checkbox is unticked whatever the box holds.
	 */
	public Integer getRecoveryPointLimit() {
		return Integer.valueOf(hasRecoveryPointLimit().booleanValue() ? this.recoveryPointLimit
				.getValue().intValue() : -1);
	}

	/**
	 * For -1 the checkbox and the box's enabled state are left as they are and only the default is
	 * filled in, so ticking later starts from 10.
	 */
	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		if (recoveryPointLimit.intValue() != -1) {
			this.recoveryPointLimit.setValue(recoveryPointLimit);
			this.recoveryPointLimit.setDisabled(false);
			this.recoveryPointLimitCheckbox.setChecked(true);
		} else {
			this.recoveryPointLimit.setValue(DEFAULT_RECOVERY_POINT_LIMIT);
		}
	}

	/**
	 * An archive point limit applies only while archiving itself is also enabled.
	 */
	public Boolean hasArchivePointLimit() {
		return Boolean.valueOf((this.archivingEnabled.isChecked())
				&& (this.archivePointLimitCheckbox.isChecked()));
	}

	public Integer getArchivePointLimit() {
		return Integer.valueOf(hasArchivePointLimit().booleanValue() ? this.archivePointLimit
				.getValue().intValue() : -1);
	}

	public void setArchivePointLimit(Integer archivePointLimit) {
		if (archivePointLimit.intValue() != -1) {
			this.archivePointLimit.setValue(archivePointLimit);
			this.archivePointLimit.setDisabled(false);
			this.archivePointLimitCheckbox.setChecked(true);
		} else {
			this.archivePointLimit.setValue(DEFAULT_ARCHIVE_POINT_LIMIT);
		}
	}

	public void limitsValidate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		if (!exs.isEmpty())
			throw new WrongValuesException(exs
					.toArray(new WrongValueException[exs.size()]));
	}

	/**
	 * Cancel removes the window from the page without validating or saving anything.
	 */
	public void onClick$cancelButton(Event event) {
		detach();
	}
}
