package com.dalralin.backup.server.web.dashboard;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.converter.FrequencyLimitConverter;
import com.dalralin.backup.server.web.policy.BaseOffsitePolicyWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.apache.commons.lang.SystemUtils;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

/**
 * Wizard for adding a server. Step 1 covers the host and deployment credentials, step 2 the
 * storage and encryption, and step 3 the backup policy. Each validateStep method collects every
 * field error and throws them together, so all bad fields are marked at once.
 */
public class AddNewServerWizardWindow extends BaseOffsitePolicyWindow implements AfterCompose {
	protected Textbox hostnameTextbox;
	protected Checkbox deployAgentSoftwareNowCheckbox;
	protected Textbox usernameTextbox;
	protected Textbox passwordTextbox;
	protected Checkbox encryptBackupsCheckbox;
	protected Textbox passphraseTextbox;
	protected Textbox confirmPassphraseTextbox;
	protected Listbox nativeDiskListbox;
	protected Textbox volumeFolderPathTextbox;
	protected Textbox volumeNameTextbox;
	protected Listbox policyListbox;
	protected Textbox policyNameTextbox;
	protected Combobox policyFrequencyTypeCombobox;
	protected Intbox policyRecoveryPointLimitIntbox;
	protected Cell replicationPolicyHoursOfDayCell;
	protected Popup hoursPopup;
	protected ImageLabel createServerLabel;

	protected ListModelList<FrequencyType> frequencyTypeModel = new BindingListModelList(
			new ArrayList(), false);
	protected ListModelList<SigarDiskCacheEntry> nativeDiskModel = new BindingListModelList(
			new ArrayList(), false);
	protected ListModelList<VolumeCacheEntry> volumeModel = new BindingListModelList(
			new ArrayList(), false);
	protected ListModelList<PredefinedPolicy> policyModel = new BindingListModelList(
			new ArrayList(), false);

	protected Agent existingAgent = null;
	protected VolumeCacheEntry selectedVolume = null;
	/**
	 * True when a new volume is to be made on a native disk, which makes a disk choice mandatory.
	 */
	protected boolean creatingTransientVolume = false;
	protected boolean customizingPolicy = false;
	protected boolean cancelAddition = false;

	/**
	 * These two flags let a repeated step 1 skip the dialogs already answered.
	 */
	protected boolean verifiedServerCredentials = false;
	protected boolean checkedForExistingAgent = false;

	/**
	 * Throws for empty fields first; no server is contacted until the fields themselves pass.
	 */
	protected boolean validateStep1() throws WrongValuesException {
		List exs = new ArrayList();
		try {
			validateHostname();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateUsername();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validatePassword();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException((WrongValueException[]) exs
					.toArray(new WrongValueException[0]));
		}

		// The lookup for an existing agent runs once per wizard. A refusal returns false without
		// setting the flag, so it is asked again on the next attempt.
		if ((!this.checkedForExistingAgent)
				&& (!checkForExistingAgent())) {
			return false;
		}
		this.checkedForExistingAgent = true;

		if (this.verifiedServerCredentials) {
			return true;
		}

		Map args = new HashMap();
		args.put("hostname", this.hostnameTextbox.getValue());
		args.put("validateDeploymentCredentials",
				Boolean.valueOf(this.deployAgentSoftwareNowCheckbox.isChecked()));
		if (this.deployAgentSoftwareNowCheckbox.isChecked()) {
			args.put("username", this.usernameTextbox.getValue());
			args.put("password", this.passwordTextbox.getValue());
		}
		VerifyNewServerSettingsWindow verifyNewServerSettingsWindow = (VerifyNewServerSettingsWindow) Executions
				.createComponents(
						"/Dashboard/verify-new-server-settings-window.zul",
						this, args);
		verifyNewServerSettingsWindow.setPosition("center");
		try {
			verifyNewServerSettingsWindow.doModal();
			// Each check reports on its own field: an unresolved hostname marks the hostname box,
			// and rejected credentials mark the password box with the text the dialog returned.
			if ((verifyNewServerSettingsWindow.getTriedToResolveHostname())
					&& (!verifyNewServerSettingsWindow.getResolvedHostname())) {
				throw new WrongValueException(
						this.hostnameTextbox,
						ELFunctions
								.getLabel("Messages.this-server-host-name-could-not-be-resolved"));
			}
			if ((verifyNewServerSettingsWindow.getTriedToValidateCredentials())
					&& (!verifyNewServerSettingsWindow
							.getValidatedCredentials())) {
				throw new WrongValueException(
						this.passwordTextbox,
						verifyNewServerSettingsWindow.getCredentialsErrorMsg());
			}
			if ((verifyNewServerSettingsWindow.getHadAnyError())
					|| (verifyNewServerSettingsWindow.getCancelled())) {
				return false;
			}

			// The agent is already installed and the user declined reinstalling. Deployment is
			// switched off and the check handler is posted, so the page reacts as if the user had
			// unchecked the box. The credentials are not marked as verified.
			if ((verifyNewServerSettingsWindow.getAgentSoftwareExists())
					&& (!verifyNewServerSettingsWindow
							.getInstallSoftwareAnyway())) {
				this.deployAgentSoftwareNowCheckbox.setChecked(false);
				Events.postEvent(
						"onCheck$deployAgentSoftwareNowCheckbox", this, null);
				return true;
			}
		} catch (SuspendNotAllowedException e) {
			return true;
		} catch (UiException e) {
			return true;
		}
		// Reached only when the dialog ran to the end without any early return, so the dialog is
		// skipped on later passes. Every earlier return leaves the flag false and shows the dialog
		// again next time.
		this.verifiedServerCredentials = true;

		return true;
	}

	protected boolean validateStep2() throws WrongValuesException {
		List exs = new ArrayList();

		try {
			validateEncryption();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateStorageDisk();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateFolderName();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateVolumeName();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException((WrongValueException[]) exs
					.toArray(new WrongValueException[0]));
		}

		return true;
	}

	protected boolean validateStep3() throws WrongValuesException {
		List exs = new ArrayList();

		if (this.customizingPolicy) {
			try {
				validatePolicyName();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}

			try {
				validateKeepNumberOfBackups();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}

			try {
				validatePolicySchedule();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		} else {
			Set<PredefinedPolicy> selectedPolicies = (Set) this.policyModel.getSelection();
			// With nothing selected, the STANDARD preset is checked.
			PredefinedPolicy preset = PredefinedPolicy.STANDARD;
			// Errors are attached to the selected row when there is one, otherwise to the list
			// itself.
			Component errorOn = this.policyListbox.getSelectedItem() != null ? this.policyListbox
					.getSelectedItem() : this.policyListbox;
			if (!selectedPolicies.isEmpty()) {
				preset = (PredefinedPolicy) selectedPolicies.iterator().next();
			}
			Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume
					.getVolume() : null;

			Volume loadedVolume = null;
			// A volume without an id has not been stored yet, so no fresh copy is loaded and null
			// is passed on.
			if ((selectedVolume != null) && (selectedVolume.getId() != null)) {
				loadedVolume = VolumeFacade.make().getVolumeById(
						selectedVolume.getId());
			}

			FrequencyLimit frequencyLimit = VolumeFacade.make()
					.getReplicationFrequencyLimit(loadedVolume);
			// A preset that runs NOW is never held against the volume's frequency limit.
			if ((frequencyLimit != null)
					&& (!FrequencyLimit.NO_LIMIT.equals(frequencyLimit))
					&& (!FrequencyType.NOW.equals(preset.getFrequencyType()))) {
				FrequencyLimit sFrequencyLimit = FrequencyLimit
						.frequencytypeToFrequencyLimit(preset
								.getFrequencyType());
				// The check treats a lower ordinal as more frequent. Reordering FrequencyLimit
				// changes which presets are rejected.
				if (sFrequencyLimit.ordinal() < frequencyLimit.ordinal()) {
					exs.add(new WrongValueException(
							errorOn,
							ELFunctions
									.getLabelWithParams(
											"Messages.the-volume-you-have-selected-does-not-allow-backups-more-frequent-than-x",
											new Object[] { FrequencyLimitConverter
													.getString(frequencyLimit)
													.toLowerCase(
															SessionUtil
																	.getSelectedLocale()) })));
				}
			}
			Integer recoveryPointLimit = VolumeFacade.make()
					.getRecoveryPointLimit(loadedVolume);
			// Here a null or non-positive volume limit means there is no cap. A preset above a
			// positive cap is rejected, for example a preset keeping 30 on a volume capped at 10.
			if ((recoveryPointLimit != null)
					&& (recoveryPointLimit.intValue() > 0)
					&& (preset.getRecoveryPointLimit().intValue() > recoveryPointLimit
							.intValue())) {
				exs.add(new WrongValueException(
						errorOn,
						I18NUtil
								.getLocalizedMessage(
										"Messages.the-volume-you-have-selected-doesnt-allow-keeping-more-than-x-backups",
										new Object[] { recoveryPointLimit })));
			}

		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException((WrongValueException[]) exs
					.toArray(new WrongValueException[0]));
		}

		return true;
	}

	protected void validateHostname() throws WrongValueException {
		String hostname = this.hostnameTextbox.getValue();
		if (hostname != null) {
			hostname = hostname.trim();
		}
		if ((hostname != null) && (!"".equals(hostname))) {
			return;
		}
		throw new WrongValueException(this.hostnameTextbox,
				ELFunctions.getLabel("Messages.UI.hostname-cannot-be-empty"));
	}

	/**
	 * A username is only required when the agent is to be deployed now.
	 */
	protected void validateUsername() throws WrongValueException {
		if (!this.deployAgentSoftwareNowCheckbox.isChecked()) {
			return;
		}
		String username = this.usernameTextbox.getValue();
		if (username != null) {
			username = username.trim();
		}
		if ((username != null) && (!"".equals(username))) {
			return;
		}
		throw new WrongValueException(this.usernameTextbox,
				ELFunctions.getLabel("Messages.UI.username-cannot-be-empty"));
	}

	protected void validatePassword() throws WrongValueException {
		if (!this.deployAgentSoftwareNowCheckbox.isChecked()) {
			return;
		}
		// Trimming only decides emptiness; the untrimmed value is what step 1 sends for
		// verification.
		String password = this.passwordTextbox.getValue();
		if (password != null) {
			password = password.trim();
		}
		if ((password != null) && (!"".equals(password))) {
			return;
		}
		throw new WrongValueException(this.passwordTextbox,
				ELFunctions.getLabel("Messages.UI.password-cannot-be-empty"));
	}

	protected void validateEncryption() {
		if (!this.encryptBackupsCheckbox.isChecked()) {
			return;
		}
		String passphrase = this.passphraseTextbox.getValue();
		String passphraseConfirm = this.confirmPassphraseTextbox.getValue();

		// Both entries must match before the passphrase is checked for XTS_AES_256. A rejection
		// from that check is shown with the message key and arguments it carries.
		if (!passphrase.equals(passphraseConfirm)) {
			throw new WrongValueException(this.confirmPassphraseTextbox,
					ELFunctions.getMessage("Messages.UI.passwords-dont-match"));
		}
		try {
			DiskSafeFacade.make().validateEncryptionPassphrase(
					EncryptionType.XTS_AES_256,
					passphrase);
		} catch (DiskSafeException ex) {
			throw new WrongValueException(this.passphraseTextbox,
					ELFunctions.getMessageWithParams(ex.getMsgKey(),
							(Object[]) ex.getVarArgs()));
		}
	}

	protected void validateFolderName() {
		String folderName = this.volumeFolderPathTextbox.getValue();

		// This depends on the operating system the server runs on, not the browser's.
		if ((SystemUtils.IS_OS_WINDOWS)
				&& (!GlobalUtil.isValidWindowsPath(folderName))) {
			throw new WrongValueException(
					this.volumeFolderPathTextbox,
					ELFunctions
							.getMessage("Messages.this-folder-name-contains-characters-that-are-not-valid-for-a-windows-path"));
		}
	}

	protected void validateVolumeName() {
		String volumeName = this.volumeNameTextbox.getValue();

		if ((SystemUtils.IS_OS_WINDOWS)
				&& (!GlobalUtil.isValidWindowsFilename(volumeName))) {
			throw new WrongValueException(
					this.volumeNameTextbox,
					ELFunctions
							.getMessage("Messages.this-volume-name-contains-characters-that-are-not-valid-for-a-windows-path"));
		}

		// This applies on every operating system and uses the server's own separator.
		if (volumeName.contains(File.separator))
			throw new WrongValueException(this.volumeNameTextbox,
					ELFunctions
							.getMessage("Messages.name-cannot-contain-the-path-separator"));
	}

	protected void validateStorageDisk() {
		// An existing volume needs no disk choice.
		if (!this.creatingTransientVolume) {
			return;
		}
		Set nativeDisks = this.nativeDiskModel
				.getSelection();
		if (nativeDisks.isEmpty())
			throw new WrongValueException(this.nativeDiskListbox,
					ELFunctions.getMessage("Messages.you-must-choose-a-disk"));
	}

	protected void validatePolicyName() {
		this.policyNameTextbox.getValue();
	}

	/**
	 * The limit must be present and at least 1, and not above the selected volume's limit unless
	 * that limit is -1.
	 */
	protected void validateKeepNumberOfBackups() {
		Integer policyRecoveryPointLimit = this.policyRecoveryPointLimitIntbox
				.getValue();

		if (policyRecoveryPointLimit == null) {
			throw new WrongValueException(
					this.policyRecoveryPointLimitIntbox,
					ELFunctions
							.getMessage("Errors.UI.recovery-point-limit-cannot-be-empty"));
		}
		if (policyRecoveryPointLimit.intValue() <= 0) {
			throw new WrongValueException(
					this.policyRecoveryPointLimitIntbox,
					ELFunctions
							.getMessage("Errors.UI.recovery-point-limit-must-be-greater-than-zero"));
		}

		// If no volumes are listed or none is selected, only the positive-number rule applies.
		if (this.volumeModel != null) {
			if (this.volumeModel.isEmpty()) {
				return;
			}

			Set volumes = (Set) this.volumeModel
					.getSelection();
			if ((volumes == null) || (volumes.size() == 0)) {
				return;
			}

			VolumeCacheEntry volume = (VolumeCacheEntry) volumes
					.iterator().next();
			Integer recoveryPointLimitOnVolume = VolumeFacade.make()
					.getRecoveryPointLimit(volume.getVolume());
			// -1 means the volume has no recovery point restriction
			if ((recoveryPointLimitOnVolume.intValue() == -1)
					|| (policyRecoveryPointLimit.intValue() <= recoveryPointLimitOnVolume
							.intValue()))
				return;
			throw new WrongValueException(
					this.policyRecoveryPointLimitIntbox,
					ELFunctions
							.getLabelWithParams(
									"Errors.DiskSafe.recovery-point-limit-exceeds-restriction",
									new Object[] { recoveryPointLimitOnVolume }));
		}
	}

	protected void validatePolicySchedule() {
		List exs = new ArrayList();

		Set freqTypes = (Set) this.frequencyTypeModel
				.getSelection();
		// A frequency type must already be selected; on an empty selection, next() throws.
		FrequencyType selectedFreqType = (FrequencyType) freqTypes
				.iterator().next();

		Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume
				.getVolume() : null;
		Volume loadedVolume = null;
		if ((selectedVolume != null) && (selectedVolume.getId() != null)) {
			loadedVolume = VolumeFacade.make().getVolumeById(
					selectedVolume.getId());
		}
		// Only a stored volume is checked against a replication frequency limit.
		if (loadedVolume != null) {
			FrequencyLimit frequencyLimit = VolumeFacade.make()
					.getReplicationFrequencyLimit(loadedVolume);

			if ((frequencyLimit != null)
					&& (!FrequencyLimit.NO_LIMIT.equals(frequencyLimit))
					&& (FrequencyLimit
							.frequencytypeToFrequencyLimit(selectedFreqType)
							.ordinal() < frequencyLimit.ordinal())) {
				Locale locale = SessionUtil.getSelectedLocale();
				exs.add(new WrongValueException(
						this.policyFrequencyTypeCombobox,
						ELFunctions
								.getLabelWithParams(
										"Messages.the-volume-you-have-selected-does-not-allow-backups-more-frequent-than-x",
										new Object[] { FrequencyLimitConverter
												.getString(frequencyLimit)
												.toLowerCase(locale) })));
			}
		}
		// A daily schedule needs at least one hour ticked in the hours popup.
		if (FrequencyType.DAILY.equals(selectedFreqType)) {
			boolean anyChecked = false;
			for (Checkbox checkbox : WebUtil.getChildrenByClass(this.hoursPopup,
					Checkbox.class)) {
				if (checkbox.isChecked()) {
					anyChecked = true;
					break;
				}
			}
			if (!anyChecked) {
				exs.add(new WrongValueException(
						this.replicationPolicyHoursOfDayCell,
						ELFunctions
								.getMessage("Errors.UI.at-least-one-hour-of-day-must-be-selected")));
			}
		}

		if (!exs.isEmpty())
			throw new WrongValuesException((WrongValueException[]) exs
					.toArray(new WrongValueException[0]));
	}

	protected boolean checkForExistingAgent() {
		// Cleared first so that a refused or failed lookup never keeps an agent from an earlier
		// hostname.
		this.existingAgent = null;
		// Matches on the trimmed hostname and the default agent port only.
		Agent agent = AgentFacade.make().getAgentByHostnameAndPort(
				this.hostnameTextbox.getValue().trim(),
				Agent.DEFAULT_PORT);
		if (agent != null) {
			// In this build, a host already owning disk safes cannot be added again. Only an agent
			// without disk safes may be reused.
			if ((LicenseFacade.make().isBigSkyBuild())
					&& (!AgentFacade.make().getAgentsWithoutDiskSafes()
							.contains(agent))) {
				final Window serverExistsErrorWindow = (Window) Executions
						.createComponents("/Dashboard/server-exists-error.zul",
								this, null);
				serverExistsErrorWindow.addEventListener("onOk",
						new EventListener<Event>() {
							public void onEvent(Event event) throws Exception {
								serverExistsErrorWindow.detach();
							}
						});
				try {
					serverExistsErrorWindow.doModal();
				} catch (SuspendNotAllowedException e) {
					e.printStackTrace();
				} catch (UiException e) {
					e.printStackTrace();
				}
				return false;
			}

			final Window serverExistsWarningWindow = (Window) Executions
					.createComponents("/Dashboard/server-exists-warning.zul",
							this, null);
			serverExistsWarningWindow.addEventListener("onYes",
					new EventListener<Event>() {
						public void onEvent(Event event) throws Exception {
							serverExistsWarningWindow.setAttribute(
									"useExisting", Boolean.valueOf(true));
							serverExistsWarningWindow.detach();
						}
					});
			serverExistsWarningWindow.addEventListener("onNo",
					new EventListener<Event>() {
						public void onEvent(Event event) throws Exception {
							serverExistsWarningWindow.setAttribute(
									"useExisting", Boolean.valueOf(false));
							serverExistsWarningWindow.detach();
						}
					});
			try {
				serverExistsWarningWindow.doModal();
			} catch (SuspendNotAllowedException e) {
				e.printStackTrace();
			} catch (UiException e) {
				e.printStackTrace();
			}
			// The answer is stored on the window by the Yes and No handlers before it detaches,
			// and is read here after the modal returns.
			Boolean useExisting = (Boolean) serverExistsWarningWindow
					.getAttribute("useExisting");
			if (useExisting.booleanValue()) {
				this.existingAgent = agent;
				return true;
			}
			return false;
		}

		return true;
	}

	public void onCreateServer(Event event) {
		// A cancelled addition still posts onCreationComplete, so the wizard finishes through the
		// same path.
		if (this.cancelAddition) {
			setError(this.createServerLabel,
					ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
		} else {
			setActive(this.createServerLabel,
					ELFunctions.getMessage("Messages.UI.creating-agent"));
			// An echo event goes through the client first, so the creating status is shown before
			// onDoCreateServer starts its work.
			Events.echoEvent("onDoCreateServer", this, null);
		}
	}
}
