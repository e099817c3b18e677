/*
 * Collects the settings for a new volume under a CDP in a ZK window: name, description, path,
 * quota type with soft and hard limits, users, groups, frequency limit, feature flags and archive
 * and recovery point limits. afterCompose wires the components and event handlers and creates the
 * data binder, which reads values through the getters. Handlers named after a component update
 * fields or models and then reload the bound components. Quota inputs are checked leniently as
 * they are edited through validateQuota(true). validate() runs the full check, including
 * validateQuota(false), and reports the quota errors together in one WrongValuesException.
 */
package com.dalralin.control.web.volume;

import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.dao.pojo.Volume.VolumeQuotaType;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.VolumeFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.FrequencyUtil;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.i18n.ByteUnit;
import com.dalralin.control.web.userpicker.PickerWindow;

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

public class CreateWindow extends GenericAbstractWindow implements
		AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Created in afterCompose, so setCdp, the picker callbacks and the add and remove handlers all
	 * need afterCompose to have run first.
	 */
	protected AnnotateDataBinder binder;

	protected PickerWindow userPickerWindow;
	protected com.dalralin.control.web.grouppicker.PickerWindow groupPickerWindow;

	protected CDP cdp;

	protected Textbox name;
	protected Textbox description;
	protected Textbox volumePath;
	protected Textbox cdpName;
	protected ImageLabel quotaTypeImage;
	protected Combobox quotaTypeCombobox;
	protected Doublebox softQuotaValue;
	protected Combobox softQuotaUnit;
	protected Doublebox hardQuotaValue;
	protected Combobox hardQuotaUnit;
	protected Combobox users;
	protected Grid usersGrid;
	/**
	 * Holds the chosen users for the grid. onSaveUserPicker replaces the whole model, so code must
	 * not keep its own reference to the old instance.
	 */
	protected ListModelList usersModel;
	protected Combobox groups;
	protected Grid groupsGrid;
	protected ListModelList groupsModel;

	/**
	 * Rebuilt from the facade on every getUsersListModel call, so each binder load fetches the
	 * power users again.
	 */
	protected ListModelList usersListModel = null;

	/**
	 * Marks whether the user has touched each quota box. The lenient check reports an empty box
	 * only once it was touched, and then clears the flag so the error is raised once per edit. The
	 * strict check converts a value only when its flag is set.
	 */
	protected boolean softQuotaValueHasBeenSet = false;
	protected boolean hardQuotaValueHasBeenSet = false;

	protected ListModelList frequencyLimitsListModel = null;
	/**
	 * Starts at the facade default and changes only through the combobox change handler or
	 * setSelectedFrequencyLimit.
	 */
	protected FrequencyLimit selectedFrequencyLimit = VolumeFacade.DEFAULT_FREQUENCY_LIMIT;
	protected Combobox frequencyTypeCombobox;

	protected Boolean fileExcludeEnabled = true;
	protected Boolean archivingEnabled = true;
	protected Boolean controlPanelEnabled = true;
	protected Integer archivePointLimit;
	protected Integer recoveryPointLimit;

	protected Tabbox createVolumeTabbox;

	// VOLUME CREATION TAB GROUP
	protected Tab volumeIdentificationTab;
	protected Tab volumeSelectgroupsTab;
	protected Tab volumeSelectUsersTab;
	protected Tab volumeLimitsTab;

	// Limits
	protected Checkbox volumeArchivingLimitCheckbox;
	protected Checkbox volumeRecoveryPointLimitCheckbox;

	protected ListModelList quotaTypesListModel = null;

	/**
	 * Starts with empty user and group lists, so getUsers and getGroups return an empty list
	 * rather than null before anything is chosen.
	 */
	public CreateWindow() {
		usersModel = new BindingListModelList(new ArrayList<User>(), true);
		groupsModel = new BindingListModelList(new ArrayList<Group>(), true);
	}

	/**
	 * The variables and forwards are wired before the binder loads, because loadAll calls getters
	 * such as getName that dereference the wired component fields.
	 */
	@SuppressWarnings("unchecked")
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		this.binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public CDP getCdp() {
		return cdp;
	}

	/**
	 * Reloads only cdpName, not the whole binder.
	 */
	public void setCdp(CDP cdp) {
		this.cdp = cdp;
		binder.loadComponent(cdpName);
	}

	/**
	 * Gives the same values as getQuotaTypesModel, but as a fresh plain list on each call.
	 */
	@SuppressWarnings("unchecked")
	public List<VolumeQuotaType> getQuotaTypes() {
		List<VolumeQuotaType> types = new ArrayList<VolumeQuotaType>();
		for (VolumeQuotaType t : VolumeQuotaType.values()) {
			types.add(t);
		}
		return types;
	}

	public String getName() {
		return name.getValue();
	}

	public String getDescription() {
		return description.getValue();
	}

	public String getVolumePath() {
		return volumePath.getValue();
	}

	/**
	 * Fails with a NullPointerException when nothing is selected, so
	 * onInitRenderLater$quotaTypeCombobox must select a default before any quota getter runs.
	 */
	public VolumeQuotaType getQuotaType() {
		return (VolumeQuotaType) quotaTypeCombobox.getSelectedItem().getValue();
	}

	/**
	 * Returns -1 when the quota type is NONE, otherwise the value in bytes. For example, 2.5 with
	 * a unit of 1024 bytes gives 2560.0.
	 */
	public Double getSoftQuota() {
		return hasQuotaType() ? getQuotaValue(softQuotaValue, softQuotaUnit)
				.doubleValue() : -1;
	}

	public Double getHardQuota() {
		return hasQuotaType() ? getQuotaValue(hardQuotaValue, hardQuotaUnit)
				.doubleValue() : -1;
	}

	/**
	 * An empty or zero box gives 0.0 without reading the unit combobox, so no unit needs to be
	 * selected in that case.
	 */
	private Double getQuotaValue(Doublebox doublebox, Combobox combobox) {
		Double value = doublebox.getValue();
		if ((value != null) && (value != 0.0D)) {
			ByteUnit unit = (ByteUnit) combobox.getSelectedItem().getValue();
			return Double.valueOf(value.doubleValue()
					* unit.getNumberOfBytes().longValue());
		}
		return Double.valueOf(0.0D);
	}

	public List<User> getUsers() {
		return usersModel.getInnerList();
	}

	public ListModel getUsersListModel() {
		usersListModel = new BindingListModelList(
				UserFacade.getInstance().getUsersByType(UserType.POWER_USER), true);

		return usersListModel;
	}

	public ListModel getUsersModel() {
		return usersModel;
	}

	public List<Group> getGroups() {
		return groupsModel.getInnerList();
	}

	public ListModel getGroupsModel() {
		return groupsModel;
	}

	/**
	 * The unit list is ready only after rendering, so index 3 is chosen here as the starting unit.
	 */
	public void onInitRenderLater$softQuotaUnit(Event evt) {
		softQuotaUnit.setSelectedIndex(3);
	}

	public void onInitRenderLater$hardQuotaUnit(Event evt) {
		hardQuotaUnit.setSelectedIndex(3);
	}

	/**
	 * Blur and change both mark the box as touched, so leaving an empty box still reports the
	 * empty-quota error.
	 */
	public void onBlur$softQuotaValue(Event evt) {
		softQuotaValueHasBeenSet = true;
		validateQuota(true);
	}

	public void onChange$softQuotaValue(Event evt) {
		softQuotaValueHasBeenSet = true;
		validateQuota(true);
	}

	public void onBlur$hardQuotaValue(Event evt) {
		hardQuotaValueHasBeenSet = true;
		validateQuota(true);
	}

	public void onChange$hardQuotaValue(Event evt) {
		hardQuotaValueHasBeenSet = true;
		validateQuota(true);
	}

	public void onSelect$softQuotaUnit(Event evt) {
		validateQuota(true);
	}

	public void onSelect$hardQuotaUnit(Event evt) {
		validateQuota(true);
	}

	/**
	 * Pressing Enter in the users combobox and clicking the add button take the same path.
	 */
	public void onOK$users(Event evt) {
		addUser(evt);
	}

	public void onClick$addUserButton(Event evt) {
		addUser(evt);
	}

	/**
	 * Swaps in the model carried by the event and reloads everything so the grid binds to it.
	 * Later addGroup and removeGroup calls act on this new list.
	 */
	public void onSaveGroupPicker(Event evt) {
		groupsModel = (ListModelList) evt.getData();
		binder.loadAll();
	}

	public void onClick$pickGroupButton(Event evt) {
		groupPickerWindow = WebUtil.createGroupPickerWindow(this, groupsModel,
				null, false);
	}

	public void onSaveUserPicker(Event evt) {
		usersModel = (ListModelList) evt.getData();
		binder.loadAll();
	}

	public void onClick$pickUserButton(Event evt) {
		userPickerWindow = WebUtil.createUserPickerWindow(this, usersModel,
				null, 2, false);
	}

	@SuppressWarnings("unchecked")
	protected void addUser(Event evt) {
		if (users.getSelectedItem() == null)
			return;
		User user = (User) users.getSelectedItem().getValue();
		if (!usersModel.contains(user)) {
			usersModel.add(user);
			binder.loadComponent(usersGrid);
		}
	}

	public void onClick$removeUserButton(Event evt) {
		// The user comes from the binding data of the row whose remove button was clicked, not
		// from the combobox.
		User user = (User) WebUtil.getRowBindingData(evt);
		if (usersModel.contains(user)) {
			usersModel.remove(user);
			binder.loadComponent(usersGrid);
		}
	}

	public void onOK$groups(Event evt) {
		addGroup(evt);
	}

	public void onClick$addGroupButton(Event evt) {
		addGroup(evt);
	}

	@SuppressWarnings("unchecked")
	protected void addGroup(Event evt) {
		if (groups.getSelectedItem() == null)
			return;
		Group group = (Group) groups.getSelectedItem().getValue();
		if (!groupsModel.contains(group)) {
			groupsModel.add(group);
			binder.loadComponent(groupsGrid);
		}
	}

	public void onClick$removeGroupButton(Event evt) {
		Group group = (Group) WebUtil.getRowBindingData(evt);
		if (groupsModel.contains(group)) {
			groupsModel.remove(group);
			binder.loadComponent(groupsGrid);
		}
	}

	/**
	 * Items exist only after rendering, so the stored limit is applied to the combobox here.
	 */
	public void onInitRenderLater$frequencyTypeCombobox(Event e) {
		setSelectedFrequencyLimit(selectedFrequencyLimit);
	}

	/**
	 * The event may arrive forwarded, so the ForwardEvent is unwrapped to its origin to get the
	 * real combobox to cast.
	 */
	public void onChange$frequencyTypeCombobox(Event event) {

		Component target;
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}

		Combobox combobox = (Combobox) target;
		selectedFrequencyLimit = (FrequencyLimit) combobox.getSelectedItem()
				.getValue();
	}

	public ListModel getFrequencyLimitsModel() {
		// Built once so that indexOf in setSelectedFrequencyLimit searches the same list instance
		// that backs the combobox.
		if (frequencyLimitsListModel == null) {
			frequencyLimitsListModel = new BindingListModelList(
					FrequencyUtil.getFrequencyLimits(), false);
		}
		return frequencyLimitsListModel;
	}

	public FrequencyLimit getSelectedFrequencyLimit() {
		return selectedFrequencyLimit;
	}

	public ListModel getQuotaTypesModel() {
		if (quotaTypesListModel == null) {
			quotaTypesListModel = new BindingListModelList(
					Arrays.asList(Volume.VolumeQuotaType.values()), false);
		}
		return quotaTypesListModel;
	}

	public Boolean getFileExcludeEnabled() {
		return fileExcludeEnabled;
	}

	public void setFileExcludeEnabled(Boolean state) {
		this.fileExcludeEnabled = state;
	}

	public Boolean getArchivingEnabled() {
		return archivingEnabled;
	}

	public void setArchivingEnabled(Boolean state) {
		this.archivingEnabled = state;
	}

	public Boolean getControlPanelEnabled() {
		return controlPanelEnabled;
	}

	public void setControlPanelEnabled(Boolean state) {
		this.controlPanelEnabled = state;
	}

	/**
	 * Uses the same unwrapping as the frequency handler. The stored limit becomes null when the
	 * box is cleared.
	 */
	public void onChange$volumeArchivePointLimitIntbox(Event event) {

		Component target;
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}

		Intbox intbox = (Intbox) target;
		archivePointLimit = intbox.getValue();
	}

	public Integer getArchivePointLimit() {
		return archivePointLimit;
	}

	public void setArchivePointLimit(Integer archivePointLimit) {
		this.archivePointLimit = archivePointLimit;
	}

	/**
	 * Reads the checkbox directly instead of going through a bound field.
	 */
	public Boolean getVolumeArchivingLimitCheckbox() {
		return volumeArchivingLimitCheckbox.isChecked();
	}

	public void onChange$volumeRecoveryPointLimitIntbox(Event event) {

		Component target;
		if (event instanceof ForwardEvent) {
			target = ((ForwardEvent) event).getOrigin().getTarget();
		} else {
			target = event.getTarget();
		}

		Intbox intbox = (Intbox) target;
		recoveryPointLimit = intbox.getValue();
	}

	public Integer getRecoveryPointLimit() {
		return recoveryPointLimit;
	}

	public void setRecoveryPointLimit(Integer recoveryPointLimit) {
		this.recoveryPointLimit = recoveryPointLimit;
	}

	public Boolean getVolumeRecoveryPointLimitCheckbox() {
		return volumeRecoveryPointLimitCheckbox.isChecked();
	}

	/**
	 * A null argument keeps the stored limit but selects the first item. The combobox is touched
	 * only when it already has items, and without a built model it also falls back to index 0.
	 */
	protected void setSelectedFrequencyLimit(FrequencyLimit frequencyLimit) {
		if (frequencyLimit != null) {
			selectedFrequencyLimit = frequencyLimit;
		}
		if (frequencyTypeCombobox.getItemCount() > 0) {
			if ((frequencyLimit != null) && (frequencyLimitsListModel != null))
				frequencyTypeCombobox
						.setSelectedIndex(frequencyLimitsListModel
								.indexOf(frequencyLimit));
			else {
				frequencyTypeCombobox.setSelectedIndex(0);
			}
		}
	}

	/**
	 * Updates the icon and disables all four quota inputs when the type is NONE, matching
	 * validateQuota, which skips that type.
	 */
	public void onSelect$quotaTypeCombobox(Event event) {
		VolumeQuotaType vqt = getQuotaType();
		quotaTypeImage
				.setImage(ELFunctions.getImageURL(vqt.getIcon(), "small"));
		softQuotaValue.setDisabled(vqt.equals(VolumeQuotaType.NONE));
		softQuotaUnit.setDisabled(vqt.equals(VolumeQuotaType.NONE));
		hardQuotaValue.setDisabled(vqt.equals(VolumeQuotaType.NONE));
		hardQuotaUnit.setDisabled(vqt.equals(VolumeQuotaType.NONE));
	}

	public Boolean hasQuotaType() {
		return Boolean.valueOf(!getQuotaType().equals(VolumeQuotaType.NONE));
	}

	/**
	 * Chooses index 2 only if nothing is selected. It then posts onSelect so the icon and enabled
	 * state update as if the user had picked it.
	 */
	public void onInitRenderLater$quotaTypeCombobox(Event event) {
		if (quotaTypeCombobox.getSelectedItem() == null) {
			quotaTypeCombobox.setSelectedIndex(2);
			Events.postEvent(new Event("onSelect", quotaTypeCombobox, null));
		}
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}

	/**
	 * Calling getValue on name and volumePath runs their ZK constraints, which throw
	 * WrongValueException on bad input. An over-long description also throws at once. Only the
	 * quota errors are collected and thrown together.
	 */
	public void validate() throws WrongValueException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		name.getValue();
		String descriptionString = null;
		descriptionString = description.getValue();

		if (descriptionString.length() > VolumeFacade.MAX_DESCRIPTION_LENGTH) {
			String errorMsg = ELFunctions.getMessageWithParams(
					"Messages.UI.description-must-be-x-characters-or-less", VolumeFacade.MAX_DESCRIPTION_LENGTH);
			throw new WrongValueException(description, errorMsg);
		}

		volumePath.getValue();

		try {
			validateQuota(false);
		} catch (WrongValuesException ex) {
			for (WrongValueException e : ex.getWrongValueExceptions()) {
				exs.add(e);
			}
		}

		if (!exs.isEmpty())
			throw new WrongValuesException(
					exs
							.toArray(new WrongValueException[exs.size()]));
	}

	@SuppressWarnings("unchecked")
	public void validateQuota(boolean inputCheck) throws WrongValuesException {
		WebUtil.clearWrongValue(softQuotaValue);
		WebUtil.clearWrongValue(softQuotaUnit);
		WebUtil.clearWrongValue(hardQuotaValue);
		WebUtil.clearWrongValue(hardQuotaUnit);

		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (getQuotaType().equals(VolumeQuotaType.NONE))
			return;
		// Uses the raw text so an empty box can be detected without getValue parsing it or running
		// its constraint.
		String softQuota = softQuotaValue.getRawText().trim();
		String hardQuota = hardQuotaValue.getRawText().trim();

		Double softValue = null;
		Double hardValue = null;
		if (inputCheck) {
			if ((softQuotaValueHasBeenSet) && (softQuota.equals(""))) {
				exs.add(new WrongValueException(
						softQuotaValue,
						ELFunctions.getMessage("Messages.UI.quota-cannot-be-empty")));
				softQuotaValueHasBeenSet = false;
			}
			if ((hardQuotaValueHasBeenSet) && (hardQuota.equals(""))) {
				exs.add(new WrongValueException(
						hardQuotaValue,
						ELFunctions.getMessage("Messages.UI.quota-cannot-be-empty")));
				hardQuotaValueHasBeenSet = false;
			}
		} else {
			// The strict mode reports empty boxes whether or not they were touched. Conversion and
			// range checks still need the touched flag.
			if (softQuota.equals(""))
				exs.add(new WrongValueException(
						softQuotaValue,
						ELFunctions.getMessage("Messages.UI.quota-cannot-be-empty")));
			if (hardQuota.equals(""))
				exs.add(new WrongValueException(
						hardQuotaValue,
						ELFunctions.getMessage("Messages.UI.quota-cannot-be-empty")));
			if ((softQuotaValueHasBeenSet) && (!softQuota.equals(""))) {
				try {
					// getValue can throw WrongValueException for text that does not parse, and it
					// is collected with the other errors. For example, 3 with a unit of 1024 bytes
					// gives 3072.0.
					softValue = softQuotaValue.getValue()
						* ((ByteUnit) softQuotaUnit.getSelectedItem()
								.getValue()).getNumberOfBytes().doubleValue();
				} catch (WrongValueException ex) {
					exs.add(ex);
				}
				if (softValue != null && softValue <= 0.0)
					exs.add(new WrongValueException(
							softQuotaUnit,
							ELFunctions.getMessage("Messages.UI.quota-must-be-greater-than-zero")));
			}
			if ((hardQuotaValueHasBeenSet) && (!hardQuota.equals(""))) {
				try {
					hardValue = hardQuotaValue.getValue()
						* ((ByteUnit) hardQuotaUnit.getSelectedItem()
								.getValue()).getNumberOfBytes().doubleValue();
				} catch (WrongValueException ex) {
					exs.add(ex);
				}
				if (hardValue != null && hardValue <= 0.0)
					exs.add(new WrongValueException(
							hardQuotaUnit,
							ELFunctions.getMessage("Messages.UI.quota-must-be-greater-than-zero")));
			}
			// Compared only when both values were converted and nothing else failed. For example,
			// soft 500 at 1 byte against hard 0.25 at 1024 bytes gives 500 >= 256, so the error is
			// put on the soft unit.
			if ((exs.isEmpty()) && (softValue != null) && (hardValue != null)
					&& (softValue.doubleValue() >= hardValue.doubleValue()))
				exs.add(new WrongValueException(
						softQuotaUnit,
						ELFunctions.getMessage("Messages.UI.hard-quota-must-be-larger-than-soft-quota")));
		}
		if (!exs.isEmpty())
			throw new WrongValuesException(
					exs
							.toArray(new WrongValueException[exs.size()]));
	}
}
