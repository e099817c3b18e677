/*
 * Collects the settings for a new volume in a ZK window and exposes them through getters for data
 * binding. The settings are name, description and path, a quota type with soft and hard quotas
 * converted to bytes, chosen power users and groups, a frequency limit, archive and recovery point
 * limits, feature switches, and replication options. afterCompose wires the components and event
 * handlers, then loads all bindings. Event handlers keep fields and list models in step with the
 * user's input. validate gathers every field error from identification, limits and quotas,
 * switches to the tab holding the first group of errors, and throws them together.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.PairedCDPServerFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.i18n.ByteUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Textbox;

public class CreateWindow
		extends GenericAbstractWindow
		implements AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * Created in afterCompose; addUser, addGroup and their removal handlers call it, so those need
	 * composition to have finished.
	 */
	protected AnnotateDataBinder binder;

	/**
	 * This and the other component fields are filled by Components.wireVariables, which matches
	 * each field to the child component with the same id.
	 */
	protected Textbox name;
	protected Textbox description;
	protected Textbox volumePath;

	protected ImageLabel quotaTypeImage;
	protected Combobox quotaTypeCombobox;

	protected Doublebox softQuotaValue;
	protected Combobox softQuotaUnit;

	protected Doublebox hardQuotaValue;
	protected Combobox hardQuotaUnit;

	protected Combobox users;
	protected Grid usersGrid;
	/**
	 * Users chosen for the volume; it starts empty, and addUser and onClick$removeUserButton keep
	 * it free of duplicates by checking contains first.
	 */
	protected ListModelList usersModel = new BindingListModelList(new ArrayList(), true);

	/**
	 * Replaced on every call of getUsersListModel, so it always reflects the latest query rather
	 * than a cached list.
	 */
	protected ListModelList usersListModel = null;

	protected Combobox groups;
	protected Grid groupsGrid;
	protected ListModelList groupsModel = new BindingListModelList(new ArrayList(), true);

	/**
	 * These flags record whether the user has touched each quota box; validateQuota only converts
	 * a box once its flag is set, and in input-check mode only reports an empty box that was
	 * touched.
	 */
	protected boolean softQuotaValueHasBeenSet = false;
	protected boolean hardQuotaValueHasBeenSet = false;

	protected ListModelList frequencyLimitsListModel = null;
	/**
	 * Starts at the facade default and changes only through onChange$frequencyTypeCombobox or
	 * setSelectedFrequencyLimit with a non-null argument.
	 */
	protected FrequencyLimit selectedFrequencyLimit = VolumeFacade.DEFAULT_FREQUENCY_LIMIT;

	protected Combobox frequencyTypeCombobox;

	protected Boolean fileExcludeEnabled = true;
	protected Boolean archivingEnabled = true;
	/**
	 * Read once from the product features when the window is constructed; the setter can override
	 * it later.
	 */
	protected Boolean controlPanelEnabled = CDPServerFacade.make().getCDPProductFeatures().isFeatureEnabled(
			CDPProductFeatures.CDPProductFeature.CONTROL_PANELS);
	/**
	 * Both limits stay null until their intbox fires onChange or a setter runs; validate treats
	 * null as invalid only when the matching checkbox is checked.
	 */
	protected Integer archivePointLimit;
	protected Integer recoveryPointLimit;

	protected Tabbox createVolumeTabbox;

	protected Tab volumeIdentificationTab;
	protected Tab volumeSelectgroupsTab;
	protected Tab volumeSelectUsersTab;
	protected Tab volumeLimitsTab;

	protected Checkbox volumeArchivingLimitCheckbox;
	protected Checkbox volumeRecoveryPointLimitCheckbox;

	protected ListModelList quotaTypesListModel = null;

	protected Boolean databaseBackupsEnabled = true;

	// Replication of the volume's disk safes: what runs after a replication (ACTION, with a path
	// or a script of the scripts directory) and where the disk safes replicate to (type and target
	// server).
	protected Textbox replicationPath;
	protected Combobox replicationTypeCombobox;
	// AMAZON_GLACIER is deprecated and no longer offered.
	protected ListModelList<Volume.ReplicationAction> replicationActionsListModel = new ListModelList<Volume.ReplicationAction>(
			Arrays.asList(Volume.ReplicationAction.NONE, Volume.ReplicationAction.EXECUTE_SCRIPT));
	/**
	 * Empty until loadReplicationScripts fills it from the server.
	 */
	protected ListModelList<String> replicationScriptsListModel = new ListModelList<String>();
	protected ListModelList<Volume.ReplicationType> replicationTypeModel = new ListModelList<Volume.ReplicationType>(
			Volume.ReplicationType.values());
	/**
	 * The paired servers are fetched once at construction, so servers paired later do not appear
	 * until a new window is built.
	 */
	protected ListModelList<PairedCDPServer> targetServersModel = new ListModelList<PairedCDPServer>(
			PairedCDPServerFacade.make().getPairedCDPServers());

	public CreateWindow() {
	}


	/**
	 * The order matters: fields must be wired before any handler runs, forwards connect the onX$id
	 * methods to their components, and loadAll then pulls every bound getter into the components.
	 */
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
		this.binder.loadAll();
	}


	/**
	 * Builds a new list on each call, holding all quota types in enum declaration order.
	 */
	public List<Volume.VolumeQuotaType> getQuotaTypes() {
		ArrayList<Volume.VolumeQuotaType> types = new ArrayList<Volume.VolumeQuotaType>();
		for (Volume.VolumeQuotaType t : Volume.VolumeQuotaType.values()) {
			types.add(t);
		}
		return types;
	}

	public String getName() {
		return this.name.getValue();
	}

	public String getDescription() {
		return this.description.getValue();
	}

	public String getVolumePath() {
		return this.volumePath.getValue();
	}

	/**
	 * Relies on an item being selected; onInitRenderLater$quotaTypeCombobox selects a default so
	 * that later calls find one.
	 */
	public Volume.VolumeQuotaType getQuotaType() {
		return (Volume.VolumeQuotaType) this.quotaTypeCombobox.getSelectedItem().getValue();
	}

	/**
	 * Gives -1 when the quota type is NONE, otherwise the quota in bytes; for example, a value of
	 * 2 with a unit worth 1024 bytes gives 2048.0, and an empty or zero box gives 0.0.
	 */
	public Double getSoftQuota() {
		return Double.valueOf(hasQuotaType().booleanValue()
				? getQuotaValue(this.softQuotaValue, this.softQuotaUnit).doubleValue()
				: -1.0D);
	}

	public Double getHardQuota() {
		return Double.valueOf(hasQuotaType().booleanValue()
				? getQuotaValue(this.hardQuotaValue, this.hardQuotaUnit).doubleValue()
				: -1.0D);
	}

	/**
	 * An empty or zero value returns 0 without reading the unit combobox; otherwise the value is
	 * multiplied by the unit's byte count, which is a long widened to double.
	 */
	private Double getQuotaValue(Doublebox doublebox, Combobox combobox) {
		Double value = doublebox.getValue();
		if ((value == null) || (value.doubleValue() == 0.0D)) {
			return 0.0D;
		}
		ByteUnit unit = (ByteUnit) combobox.getSelectedItem().getValue();
		return Double.valueOf(value.doubleValue() * unit.getNumberOfBytes().longValue());
	}

	public List<User> getUsers() {
		return this.usersModel.getInnerList();
	}

	public ListModel getUsersModel() {
		return this.usersModel;
	}

	/**
	 * Each call queries the POWER_USER users anew and keeps the new model in usersListModel.
	 */
	public ListModel getUsersListModel() {
		this.usersListModel = new BindingListModelList(UserFacade.make().getUsersByType(UserType.POWER_USER), true);
		return this.usersListModel;
	}

	public List<Group> getGroups() {
		return this.groupsModel.getInnerList();
	}

	public ListModel getGroupsModel() {
		return this.groupsModel;
	}

	/**
	 * Selects the fourth unit entry as the default once the combobox has rendered; the hard quota
	 * handler below does the same.
	 */
	public void onInitRenderLater$softQuotaUnit(Event evt) {
		this.softQuotaUnit.setSelectedIndex(3);
	}

	public void onInitRenderLater$hardQuotaUnit(Event evt) {
		this.hardQuotaUnit.setSelectedIndex(3);
	}

	/**
	 * Blur and change both mark the box as touched and revalidate in input-check mode, so an error
	 * appears as soon as the user leaves or edits the field.
	 */
	public void onBlur$softQuotaValue(Event evt) {
		this.softQuotaValueHasBeenSet = true;
		validateQuota(true);
	}

	public void onChange$softQuotaValue(Event evt) {
		this.softQuotaValueHasBeenSet = true;
		validateQuota(true);
	}

	public void onBlur$hardQuotaValue(Event evt) {
		this.hardQuotaValueHasBeenSet = true;
		validateQuota(true);
	}

	public void onChange$hardQuotaValue(Event evt) {
		this.hardQuotaValueHasBeenSet = true;
		validateQuota(true);
	}

	/**
	 * A different unit changes the byte value, so the soft and hard comparison is rechecked.
	 */
	public void onSelect$softQuotaUnit(Event evt) {
		validateQuota(true);
	}

	public void onSelect$hardQuotaUnit(Event evt) {
		validateQuota(true);
	}

	public void onOK$users(Event evt) {
		addUser(evt);
	}

	public void onClick$addUserButton(Event evt) {
		addUser(evt);
	}

	/**
	 * Does nothing when no user is selected, skips a user already in the list, and redraws the
	 * grid only when the list actually changed.
	 */
	protected void addUser(Event evt) {
		if (this.users.getSelectedItem() == null) {
			return;
		}
		User user = (User) this.users.getSelectedItem().getValue();
		if (!this.usersModel.contains(user)) {
			this.usersModel.add(user);
			this.binder.loadComponent(this.usersGrid);
		}
	}

	public void onClick$removeUserButton(Event evt) {
		// The user comes from the data bound to the grid row whose remove button was clicked.
		User user = (User) WebUtil.getRowBindingData(evt);
		if (this.usersModel.contains(user)) {
			this.usersModel.remove(user);
			this.binder.loadComponent(this.usersGrid);
		}
	}

	public void onOK$groups(Event evt) {
		addGroup(evt);
	}

	public void onClick$addGroupButton(Event evt) {
		addGroup(evt);
	}

	/**
	 * Works like addUser: nothing selected is a no-op, and duplicates are ignored.
	 */
	protected void addGroup(Event evt) {
		if (this.groups.getSelectedItem() == null) {
			return;
		}
		Group group = (Group) this.groups.getSelectedItem().getValue();
		if (!this.groupsModel.contains(group)) {
			this.groupsModel.add(group);
			this.binder.loadComponent(this.groupsGrid);
		}
	}

	public void onClick$removeGroupButton(Event evt) {
		Group group = (Group) WebUtil.getRowBindingData(evt);
		if (this.groupsModel.contains(group)) {
			this.groupsModel.remove(group);
			this.binder.loadComponent(this.groupsGrid);
		}
	}

	/**
	 * Pushes the stored frequency limit into the combobox once its items exist.
	 */
	public void onInitRenderLater$frequencyTypeCombobox(Event e) {
		setSelectedFrequencyLimit(this.selectedFrequencyLimit);
	}

	public void onChange$frequencyTypeCombobox(Event event) {
		Component target;
		// A forwarded event carries the combobox in its origin event; a direct event has it as the
		// target.
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}
		Combobox combobox = (Combobox) target;
		this.selectedFrequencyLimit = ((FrequencyLimit) combobox.getSelectedItem().getValue());
	}

	/**
	 * Built lazily on the first call and then reused; setSelectedFrequencyLimit needs this model
	 * for indexOf, so it only matches a limit after the binder has called this getter.
	 */
	public ListModel getFrequencyLimitsModel() {
		if (this.frequencyLimitsListModel == null) {
			this.frequencyLimitsListModel = new BindingListModelList(FrequencyUtil.getFrequencyLimits(), false);
		}
		return this.frequencyLimitsListModel;
	}

	public FrequencyLimit getSelectedFrequencyLimit() {
		return this.selectedFrequencyLimit;
	}

	public ListModel getQuotaTypesModel() {
		if (this.quotaTypesListModel == null) {
			this.quotaTypesListModel = new BindingListModelList(Arrays.asList(Volume.VolumeQuotaType.values()), false);
		}
		return this.quotaTypesListModel;
	}

	public ListModelList<Volume.ReplicationAction> getReplicationActionsModel() {
		return replicationActionsListModel;
	}

	public ListModelList<String> getReplicationScriptsModel() {
		return replicationScriptsListModel;
	}

	public ListModelList<Volume.ReplicationType> getReplicationTypeModel() {
		return replicationTypeModel;
	}

	public ListModelList<PairedCDPServer> getTargetServersModel() {
		return targetServersModel;
	}

	public Boolean getFileExcludeEnabled() {
		return this.fileExcludeEnabled;
	}

	public void setFileExcludeEnabled(Boolean state) {
		this.fileExcludeEnabled = state;
	}

	public Boolean getArchivingEnabled() {
		return this.archivingEnabled;
	}

	public void setArchivingEnabled(Boolean state) {
		this.archivingEnabled = state;
	}

	public Boolean getControlPanelEnabled() {
		return this.controlPanelEnabled;
	}

	public void setControlPanelEnabled(Boolean state) {
		this.controlPanelEnabled = state;
	}

	public Boolean getDatabaseBackupsEnabled() {
		return this.databaseBackupsEnabled;
	}

	public void setDatabaseBackupsEnabled(Boolean state) {
		this.databaseBackupsEnabled = state;
	}

	/**
	 * A null argument becomes NONE, and the selection is replaced by that single action.
	 */
	public void setSelectedReplicationAction(Volume.ReplicationAction replicationAction) {
		List<Volume.ReplicationAction> selection = new ArrayList<Volume.ReplicationAction>();
		selection.add(replicationAction != null ? replicationAction : Volume.ReplicationAction.NONE);
		replicationActionsListModel.setSelection(selection);
	}

	/**
	 * NONE when no action is selected.
	 */
	public Volume.ReplicationAction getReplicationAction() {
		return replicationActionsListModel.getSelection().isEmpty() ? Volume.ReplicationAction.NONE
				: replicationActionsListModel.getSelection().iterator().next();
	}

	public String getReplicationPath() {
		return this.replicationPath.getValue();
	}

	/**
	 * Lists the scripts of the scripts directory and selects the given one when it is there. A
	 * directory that cannot be read shows an error and leaves the list empty.
	 */
	public void loadReplicationScripts(String selectedCommand) {
		// Clearing first stops repeated calls from adding the scripts twice; if the server cannot
		// list them, the method returns before any selection is attempted.
		replicationScriptsListModel.clear();
		try {
			replicationScriptsListModel.addAll(CDPServerFacade.make().getReplicationScripts());
		} catch (ServerException ex) {
			showErrorBox(ex, ex.getMsgKey(), ex.getVarArgs());
			return;
		}
		// A command that is no longer among the listed scripts is left unselected rather than
		// added.
		if (selectedCommand != null && replicationScriptsListModel.contains(selectedCommand)) {
			List<String> selection = new ArrayList<String>();
			selection.add(selectedCommand);
			replicationScriptsListModel.setSelection(selection);
		}
	}

	/**
	 * The selected script, only for the EXECUTE_SCRIPT action; null otherwise.
	 */
	public String getReplicationCommand() {
		if (!Volume.ReplicationAction.EXECUTE_SCRIPT.equals(getReplicationAction())
				|| replicationScriptsListModel.getSelection().isEmpty()) {
			return null;
		}
		return replicationScriptsListModel.getSelection().iterator().next();
	}

	/**
	 * NONE when no type is selected.
	 */
	public Volume.ReplicationType getReplicationType() {
		return replicationTypeModel.getSelection().isEmpty() ? Volume.ReplicationType.NONE
				: replicationTypeModel.getSelection().iterator().next();
	}

	/**
	 * The selected target server, only for remote replication; null otherwise.
	 */
	public PairedCDPServer getTargetServer() {
		if (!Volume.ReplicationType.REMOTE.equals(getReplicationType()) || targetServersModel.getSelection().isEmpty()) {
			return null;
		}
		return targetServersModel.getSelection().iterator().next();
	}

	/**
	 * Stores the intbox value, which is null when the box is empty, whether the event arrives
	 * directly or forwarded.
	 */
	public void onChange$volumeArchivePointLimitIntbox(Event event) {
		Component target;
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}
		Intbox intbox = (Intbox) target;
		this.archivePointLimit = intbox.getValue();
	}

	public Integer getArchivePointLimit() {
		return this.archivePointLimit;
	}

	public void setArchivePointLimit(Integer archivePointLimit) {
		this.archivePointLimit = archivePointLimit;
	}

	/**
	 * Reads the checkbox state on every call; validate uses it to decide whether the archive limit
	 * must be positive.
	 */
	public Boolean getVolumeArchivingLimitCheckbox() {
		return Boolean.valueOf(this.volumeArchivingLimitCheckbox.isChecked());
	}

	public void onChange$volumeRecoveryPointLimitIntbox(Event event) {
		Component target;
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}
		Intbox intbox = (Intbox) target;
		this.recoveryPointLimit = intbox.getValue();
	}

	public Integer getRecoveryPointLimit() {
		return this.recoveryPointLimit;
	}

	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		this.recoveryPointLimit = recoveryPointLimit;
	}

	public Boolean getVolumeRecoveryPointLimitCheckbox() {
		return Boolean.valueOf(this.volumeRecoveryPointLimitCheckbox.isChecked());
	}

	/**
	 * A null argument keeps the stored limit and selects the first item; nothing is selected while
	 * the combobox has no rendered items.
	 */
	protected void setSelectedFrequencyLimit(FrequencyLimit frequencyLimit) {
		if (frequencyLimit != null) {
			this.selectedFrequencyLimit = frequencyLimit;
		}
		if (this.frequencyTypeCombobox.getItemCount() > 0) {
			if ((frequencyLimit != null) && (this.frequencyLimitsListModel != null)) {
				this.frequencyTypeCombobox.setSelectedIndex(this.frequencyLimitsListModel.indexOf(frequencyLimit));
			} else {
				this.frequencyTypeCombobox.setSelectedIndex(0);
			}
		}
	}

	/**
	 * Shows the type's small icon, and for NONE disables all four quota inputs, which matches
	 * hasQuotaType and validateQuota skipping quotas for that type.
	 */
	public void onSelect$quotaTypeCombobox(Event event) {
		Volume.VolumeQuotaType vqt = (Volume.VolumeQuotaType) this.quotaTypeCombobox.getSelectedItem().getValue();
		this.quotaTypeImage.setImage(ELFunctions.getImageURL(vqt.getIcon(), "small"));
		this.softQuotaValue.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));
		this.softQuotaUnit.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));
		this.hardQuotaValue.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));
		this.hardQuotaUnit.setDisabled(vqt.equals(Volume.VolumeQuotaType.NONE));
	}

	public Boolean hasQuotaType() {
		return Boolean.valueOf(!getQuotaType().equals(Volume.VolumeQuotaType.NONE));
	}

	/**
	 * Only when nothing is selected does this pick the third type and post an onSelect event, so
	 * the icon and disabled state are applied as if the user had chosen it.
	 */
	public void onInitRenderLater$quotaTypeCombobox(Event event) {
		if (this.quotaTypeCombobox.getSelectedItem() == null) {
			this.quotaTypeCombobox.setSelectedIndex(2);
			Events.postEvent(new Event("onSelect", this.quotaTypeCombobox, null));
		}
	}

	/**
	 * Closes the window by detaching it, with no validation and no saving.
	 */
	public void onClick$cancelButton(Event event) {
		detach();
	}

	/**
	 * Runs every check before throwing, so all field errors show at once; the identification tab
	 * wins over the limits tab, so an empty name together with a recovery limit of 0 selects the
	 * identification tab and reports both errors.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		Boolean isLimitsValid = Boolean.valueOf(true);
		Boolean isVolumeInfoValid = Boolean.valueOf(true);

		try {
			validateVolumeInformation();
		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
			isVolumeInfoValid = Boolean.valueOf(false);
		}

		try {
			// A checked box needs a limit of at least 1; the exception is thrown and caught at
			// once only to add it to the shared list.
			if ((getVolumeRecoveryPointLimitCheckbox().booleanValue()) && (
					(getRecoveryPointLimit() == null) || (getRecoveryPointLimit().intValue() <= 0))) {
				isLimitsValid = Boolean.valueOf(false);
				throw new WrongValueException(this.volumeRecoveryPointLimitCheckbox,
						ELFunctions.getMessage("Messages.UI.limit-must-be-greater-than-zero"));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			if ((getVolumeArchivingLimitCheckbox().booleanValue()) && (
					(getArchivePointLimit() == null) || (getArchivePointLimit().intValue() <= 0))) {
				isLimitsValid = Boolean.valueOf(false);
				throw new WrongValueException(this.volumeArchivingLimitCheckbox,
						ELFunctions.getMessage("Messages.UI.limit-must-be-greater-than-zero"));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			// Strict mode reports every empty quota box, including boxes the user never touched.
			validateQuota(false);
		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
			isLimitsValid = Boolean.valueOf(false);
		}

		if (!exs.isEmpty()) {
			if (!isVolumeInfoValid.booleanValue()) {
				this.createVolumeTabbox.setSelectedTab(this.volumeIdentificationTab);
			} else if (!isLimitsValid.booleanValue()) {
				this.createVolumeTabbox.setSelectedTab(this.volumeLimitsTab);
			}
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * In ZK, Textbox.getValue throws WrongValueException when the box's constraint fails, so each
	 * box is read only for that check; separate try blocks let all three errors be gathered.
	 */
	public void validateVolumeInformation()
			throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			this.name.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			this.description.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			this.volumePath.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	public void validateQuota(boolean inputCheck)
			throws WrongValuesException {
		// Old error marks are cleared first, so they vanish even when the NONE type returns early
		// below.
		WebUtil.clearWrongValue(this.softQuotaValue);
		WebUtil.clearWrongValue(this.softQuotaUnit);
		WebUtil.clearWrongValue(this.hardQuotaValue);
		WebUtil.clearWrongValue(this.hardQuotaUnit);

		List<WrongValueException> exs = new ArrayList();

		// With the NONE type, the quota inputs are disabled and nothing is checked.
		if (getQuotaType().equals(Volume.VolumeQuotaType.NONE)) {
			return;
		}

		// The raw text is used so an empty box is detected even when its content cannot be parsed
		// as a number.
		String softQuota = this.softQuotaValue.getRawText().trim();
		String hardQuota = this.hardQuotaValue.getRawText().trim();
		Double softValue = null;
		Double hardValue = null;

		if (inputCheck) {
			// In input-check mode, a touched empty box is reported once and its flag reset, which
			// also skips the conversion below until the user edits that box again.
			if ((this.softQuotaValueHasBeenSet) && (softQuota.equals(""))) {
				exs.add(new WrongValueException(this.softQuotaValue,
						ELFunctions.getMessage("Messages.UI.quota-cannot-be-empty")));
				this.softQuotaValueHasBeenSet = false;
			}
			if ((this.hardQuotaValueHasBeenSet) && (hardQuota.equals(""))) {
				exs.add(new WrongValueException(this.hardQuotaValue,
						ELFunctions.getMessage("Messages.UI.quota-cannot-be-empty")));

				this.hardQuotaValueHasBeenSet = false;
			}
		} else {
			// Strict mode reports each empty box whatever its flag says.
			if (softQuota.equals("")) {
				exs.add(new WrongValueException(this.softQuotaValue,
						ELFunctions.getMessage("Messages.UI.quota-cannot-be-empty")));
			}
			if (hardQuota.equals("")) {
				exs.add(new WrongValueException(this.hardQuotaValue,
						ELFunctions.getMessage("Messages.UI.quota-cannot-be-empty")));
			}
		}

		// Only touched, non-empty boxes are converted; getValue may throw WrongValueException for
		// bad input, which is collected.
		if ((this.softQuotaValueHasBeenSet) && (!softQuota.equals(""))) {
			try {
				softValue = Double.valueOf(this.softQuotaValue.getValue().doubleValue()
						* ((ByteUnit) this.softQuotaUnit.getSelectedItem().getValue()).getNumberOfBytes()
						.longValue());
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		if ((this.hardQuotaValueHasBeenSet) && (!hardQuota.equals(""))) {
			try {
				hardValue = Double.valueOf(this.hardQuotaValue.getValue().doubleValue()
						* ((ByteUnit) this.hardQuotaUnit.getSelectedItem().getValue()).getNumberOfBytes()
						.longValue());
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		// The cross-check runs only when no other error was found and both values were converted.
		// For example, soft 2 and hard 1, both in a unit of 1024 bytes, pass 2048.0 and 1024.0 to
		// the facade, and any VolumeException becomes an error on the soft unit combobox.
		if ((exs.isEmpty()) &&
				(softValue != null) && (hardValue != null)) {
			try {
				VolumeFacade.validateVolumeQuota(getQuotaType(), softValue, hardValue);
			} catch (VolumeException ex) {
				exs.add(new WrongValueException(this.softQuotaUnit,
						ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs())));
			}
		}
		// All collected errors are thrown together, so the caller sees every quota problem at
		// once.
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
}
