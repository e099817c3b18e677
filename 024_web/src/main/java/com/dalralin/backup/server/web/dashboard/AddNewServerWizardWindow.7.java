package com.dalralin.backup.server.web.dashboard;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.Volume.ReplicationType;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.policy.BaseOffsitePolicyWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Textbox;

/**
 * A wizard that adds a server through a chain of stages: agent, volume, disk safe, policy, then
 * optionally agent deployment or sending the encryption key. Each stage stores its result in a
 * created* field for the later stages. Any error or cancel ends the chain by posting
 * onCreationComplete.
 */
public class AddNewServerWizardWindow extends BaseOffsitePolicyWindow implements AfterCompose {
	protected Textbox hostnameTextbox;
	protected Checkbox deployAgentSoftwareNowCheckbox;
	protected Checkbox enableDeduplicationCheckbox;
	protected Checkbox compressBackupsCheckbox;
	protected Slider compressionSlider;
	protected Checkbox encryptBackupsCheckbox;
	protected Textbox passphraseTextbox;
	protected Textbox volumeNameTextbox;
	protected Textbox policyNameTextbox;
	protected Intbox policyRecoveryPointLimitIntbox;
	protected ImageLabel createServerLabel;
	protected Cell createServerErrorCell;
	protected Label createServerErrorLabel;
	protected ImageLabel createVolumeLabel;
	protected Cell createVolumeErrorCell;
	protected Label createVolumeErrorLabel;
	protected ImageLabel createDiskSafeLabel;
	protected Cell createDiskSafeErrorCell;
	protected Label createDiskSafeErrorLabel;
	protected ImageLabel createPolicyLabel;
	protected Cell createPolicyErrorCell;
	protected Label createPolicyErrorLabel;
	protected ImageLabel deploySoftwareLabel;
	protected ListModelList<ArchiveScheduleInfo> archiveScheduleModel = new BindingListModelList<ArchiveScheduleInfo>(
			new ArrayList<ArchiveScheduleInfo>(), false);
	protected Checkbox enableComplexArchivingCheckbox;
	protected Checkbox replicateAfterComplexArchivingCheckbox;
	protected ListModelList<PredefinedPolicy> policyModel = new BindingListModelList<PredefinedPolicy>(
			new ArrayList<PredefinedPolicy>(), false);
	/**
	 * When set, this agent is reused instead of creating one from the host name.
	 */
	protected Agent existingAgent = null;
	protected PermissionsAndQuotaDialog.PermissionsAndQuotaDetails permissionsAndQuotaDetails = null;
	protected Agent createdAgent = null;
	protected VolumeCacheEntry selectedVolume = null;
	protected Volume createdVolume = null;
	protected DiskSafePointer createdDiskSafePointer = null;
	protected DPPInfo createdPolicy = null;
	protected boolean customizingPolicy = false;
	protected boolean cancelAddition = false;
	protected boolean hadAnyError = false;
	protected boolean bigSkyEdition = false;
	
	public void onDoCreateServer (Event event) {

		// Every stage checks the cancel flag first, labels its own row as cancelled and ends the
		// chain through onCreationComplete.
		if (cancelAddition) {
			this.setError(createServerLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		// With no existing agent, a new one is created whose name and description are both the
		// host name. Otherwise the existing agent is reused and nothing is created.
		if (existingAgent == null) {
			Agent agent = new Agent(hostnameTextbox.getValue());
			agent.setDescription(hostnameTextbox.getValue());
		
			try {
				createdAgent = AgentFacade.make().createAgent(SessionUtil.buildActivitySource(), agent, null);
				this.setSuccess(createServerLabel, ELFunctions.getMessage("Messages.created-server"));
			} catch (AgentException e) {
				this.setError(createServerLabel, ELFunctions.getMessage("Messages.UI.could-not-create-agent"));
				createServerErrorLabel.setValue(ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()));
				createServerErrorCell.setVisible(true);
				hadAnyError = true;
				Events.postEvent("onCreationComplete", this, null);
				return;
			}
		} else {
			createdAgent = existingAgent;
		}
		// Each stage is split into an onX handler that marks its label active and an onDoX handler
		// that does the work. Using echoEvent lets the client redraw the progress label before the
		// blocking call runs.
		Events.echoEvent("onCreateVolume", this, null);
	}
	
	public void onCreateVolume (Event event) {
		if (cancelAddition) {
			this.setError(createVolumeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		this.setActive(createVolumeLabel, ELFunctions.getMessage("Messages.UI.creating-volume"));
		Events.echoEvent("onDoCreateVolume", this, null);
	}
	
	public void onDoCreateVolume (Event event) {
		
		if (cancelAddition) {
			this.setError(createVolumeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		// This local variable shadows the field. An id that no longer resolves to a stored volume
		// falls through to creating a new volume, named from the text box.
		Volume selectedVolume = this.selectedVolume != null ? this.selectedVolume.getVolume() : null;
		Volume loadedVolume = null;
		if (selectedVolume != null && selectedVolume.getId() != null) {
			loadedVolume = VolumeFacade.make().getVolumeById(selectedVolume.getId());
		}
		
		if (selectedVolume != null && selectedVolume.getId() != null && loadedVolume != null) {
			createdVolume = VolumeFacade.make().getVolumeById(selectedVolume.getId());
		} else {		
			Volume volume = new Volume();
			volume.setName(volumeNameTextbox.getValue());
			volume.setVolumePath(getNewVolumePath());
			volume.setDescription("");
			
			if (permissionsAndQuotaDetails != null) {
				volume.setVolumeQuotaType(permissionsAndQuotaDetails.getQuotaType());
				// Hard and soft quotas are copied only for a quota type other than NONE.
				if (!VolumeQuotaType.NONE.equals(permissionsAndQuotaDetails.getQuotaType())) {
					volume.setHardQuota(permissionsAndQuotaDetails.getHardQuota());
					volume.setSoftQuota(permissionsAndQuotaDetails.getSoftQuota());
				}
		
				for(UUID uuid : permissionsAndQuotaDetails.getSelectedUserIds()) {
					User user = UserFacade.make().getUserById(uuid);
					// Selected user and group ids that no longer resolve are skipped without an
					// error.
					if (user != null) {
						volume.getUsers().add(user);
					}
				}
		
				for (UUID uuid : permissionsAndQuotaDetails.getSelectedGroupIds()) {
					Group group = GroupFacade.make().getGroupById(uuid);
					if (group != null) {
						volume.getGroups().add(group);
					}
				}
			} else {
				// With no permissions dialog result, the volume has no quota, and -1 is used for
				// both limits.
				volume.setVolumeQuotaType(VolumeQuotaType.NONE);
				volume.setHardQuota(-1D);
				volume.setSoftQuota(-1D);
			}
	
			// Big Sky builds create the volume with remote replication enabled.
			if (LicenseFacade.make().isBigSkyBuild()) {
				volume.setReplicationEnabled(true);
				volume.setReplicationType(ReplicationType.REMOTE);
			}
	
			try {
				createdVolume = VolumeFacade.make().createVolume(SessionUtil.buildActivitySource(), volume, new HashMap<>());
				this.setSuccess(createVolumeLabel, ELFunctions.getMessage("Messages.created-volume"));
			} catch (VolumeException e) {
				this.setError(createVolumeLabel, ELFunctions.getMessage("Messages.UI.could-not-create-volume"));
				createVolumeErrorLabel.setValue(ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()));
				createVolumeErrorCell.setVisible(true);
				hadAnyError = true;
				Events.postEvent("onCreationComplete", this, null);
				return;
			}
		}
		
		Events.echoEvent("onCreateDiskSafe", this, null);
	}
	
	public void onCreateDiskSafe (Event event) {
		if (cancelAddition) {
			this.setError(createDiskSafeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		this.setActive(createDiskSafeLabel, ELFunctions.getMessage("Messages.UI.creating-disk-safe"));
		Events.echoEvent("onDoCreateDiskSafe", this, null);
	}
	
	public void onDoCreateDiskSafe (Event event) {
		if (cancelAddition) {
			this.setError(createDiskSafeLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		DiskSafePointer pointer = new DiskSafePointer();
		pointer.setDescription(hostnameTextbox.getValue());
		pointer.setAgent(createdAgent);
		pointer.setVolume(createdVolume);
		// The disk safe path is the pointer's own id as a string, so a new DiskSafePointer must
		// already carry a non-null id here.
		pointer.setDiskSafePath(pointer.getId().toString());
		
		/* Settings not available to the user at the moment */
		boolean autoAddDevices = true;
		boolean backupPartitionTables = true;
		boolean backupUnmountedDevices = true;
		
		/* Determine the compression settings */
		CompressionType compressionType = CompressionType.NONE;
		// A level of -1 goes with NONE and QUICKLZ; only zlib gets an explicit level.
		Integer compressionLevel = -1;
		EncryptionType encryptionType = EncryptionType.NONE;
		String encryptionPassphrase = null;
		
		if (compressBackupsCheckbox.isChecked()) {
			// Slider positions map to QuickLZ (0) or zlib at levels 1, 3 and 5 (1 to 3). Any other
			// position leaves compression at NONE with level -1, even though the checkbox is
			// ticked.
			switch (compressionSlider.getCurpos()) {
			case 0:
				compressionType = CompressionType.QUICKLZ;
				break;
			case 1:
				compressionType = CompressionType.ZLIB;
				compressionLevel = 1;
				break;
			case 2:
				compressionType = CompressionType.ZLIB;
				compressionLevel = 3;
				break;
			case 3:
				compressionType = CompressionType.ZLIB;
				compressionLevel = 5;
				break;
			}
		}
		
		if (encryptBackupsCheckbox.isChecked()) {
			// The cipher depends on deduplication: AES_256 when deduplication is on, XTS_AES_256
			// when it is off. The passphrase is read only when encrypting, so it stays null
			// otherwise.
			encryptionType =  enableDeduplicationCheckbox.isChecked() ? EncryptionType.AES_256 : EncryptionType.XTS_AES_256;
			encryptionPassphrase = passphraseTextbox.getValue();
		}
		
		try {
			createdDiskSafePointer = DiskSafeFacade.make().createDiskSafe(SessionUtil.buildActivitySource(),
					pointer, 
					enableDeduplicationCheckbox.isChecked(), 
					encryptionType, 
					encryptionPassphrase, 
					compressionType, compressionLevel, 
					autoAddDevices, backupPartitionTables, backupUnmountedDevices,
					null, null, 
					false);
			this.setSuccess(createDiskSafeLabel, ELFunctions.getMessage("Messages.created-disk-safe"));
		} catch (DiskSafeException e) {
			this.setError(createDiskSafeLabel, ELFunctions.getMessage("Errors.UI.could-not-create-disk-safe"));
			createDiskSafeErrorLabel.setValue(ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()));
			createDiskSafeErrorCell.setVisible(true);
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		} catch (AgentException e) {
			this.setError(createDiskSafeLabel, ELFunctions.getMessage("Errors.UI.could-not-create-disk-safe"));
			createDiskSafeErrorLabel.setValue(ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()));
			createDiskSafeErrorCell.setVisible(true);
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		Events.echoEvent("onCreatePolicy", this, null);
	}
	
	public void onCreatePolicy (Event event) {
		if (cancelAddition) {
			this.setError(createPolicyLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		this.setActive(createPolicyLabel, ELFunctions.getMessage("Messages.UI.creating-policy"));
		Events.echoEvent("onDoSavePolicy", this, null);
	}
	
	public void onSavePolicy (Event event) {
		if (cancelAddition) {
			this.setError(createPolicyLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		DPPInfo dppInfo = new DPPInfo();
		dppInfo.setPointer(createdDiskSafePointer);
		
		if (customizingPolicy) {
			/* Full customization of the data protection policy */
			dppInfo.setName(policyNameTextbox.getValue());
			dppInfo.setRecoveryPointLimit(policyRecoveryPointLimitIntbox.getValue());
			if (bigSkyEdition) {
				if (enableComplexArchivingCheckbox.isChecked()) {
					dppInfo.setComplexArchivingEnabled(true);
					dppInfo.setComplexArchivingFrequencyType(getComplexFrequencyType());
					dppInfo.setComplexArchivingCrontabEntry(getComplexCrontabEntry());
					dppInfo.setComplexArchivingReplicationEnabled(replicateAfterComplexArchivingCheckbox.isChecked());
					dppInfo.setComplexArchivingSpec(getLocalArchivingSpec());
				}
			} else {
				// This passes the model's inner list itself, so the replication reset below also
				// changes the entries shown in the model.
				dppInfo.setArchivingSchedules(archiveScheduleModel.getInnerList());
			}
			
			FrequencyType freqType = getSelectedPolicyFrequencyType();
			dppInfo.setDPPScheduleFrequencyType(freqType);
			Integer minuteValue = getSelectedPolicyMinutelyValue();
			// Switching on a null frequency type throws NullPointerException. Frequency types
			// other than the four listed leave the schedule crontab unset.
			switch (freqType) {
			case NOW: 
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getOnDemandEntry());
				break;
			case MINUTELY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getMinutelyEntry(minuteValue));
				break;
			case HOURLY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getHourlyEntry(minuteValue));
				break;
			case DAILY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getDailyEntry(minuteValue, getPolicyHoursOfDay()));
				break;
			}
			dppInfo.setDiskSafeVerificationScheduleFrequencyType(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_SCHEDULE_TYPE);
			dppInfo.setDiskSafeVerificationScheduleCrontabEntry(PolicyFacade.DEFAULT_DISKSAFE_VERIFICATION_CRONTAB_ENTRY);
			// A customized policy runs merges on demand and uses the facade's default verification
			// schedule.
			dppInfo.setMergeScheduleFrequencyType(FrequencyType.NOW);
			dppInfo.setMergeScheduleCrontabEntry(CrontabEntryBuilder.getOnDemandEntry());
		} else {
			/* Simple selection of an available data protection policy */
			Set<PredefinedPolicy> selectedPolicies = policyModel.getSelection();
			// STANDARD is the fallback when nothing is selected. Only the first element from the
			// selection's iterator is used.
			PredefinedPolicy preset = PredefinedPolicy.STANDARD;
			if (!selectedPolicies.isEmpty()) {
				preset = selectedPolicies.iterator().next();
			}
			
			dppInfo.setName(hostnameTextbox.getValue());
			dppInfo.setRecoveryPointLimit(preset.getRecoveryPointLimit());
			dppInfo.setArchivingSchedules(new ArrayList<ArchiveScheduleInfo>());
			// On Big Sky, a preset with a complex archiving frequency uses complex archiving, with
			// replication always on. Otherwise it uses at most one plain archive schedule.
			if (bigSkyEdition && preset.getComplexArchivingFrequencyType() != null) {
				dppInfo.setComplexArchivingEnabled(true);
				dppInfo.setComplexArchivingCrontabEntry(preset.getComplexArchivingCrontabEntry());
				dppInfo.setComplexArchivingFrequencyType(preset.getComplexArchivingFrequencyType());
				dppInfo.setComplexArchivingReplicationEnabled(true);
				dppInfo.setComplexArchivingSpec(preset.getComplexArchivingSpec());
			} else if (preset.getArchiveSchedule() != null) {
				ArchiveScheduleInfo asi = new ArchiveScheduleInfo(preset.getArchiveSchedule());
				// The schedule copied from the preset gets a fresh random id, so policies built
				// from the same preset do not share one.
				asi.setId(UUID.randomUUID());
				dppInfo.getArchivingSchedules().add(asi);
			}
		
			dppInfo.setDPPScheduleFrequencyType(preset.getFrequencyType());
			switch (preset.getFrequencyType()) {
			case NOW: 
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getOnDemandEntry());
				break;
			case MINUTELY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getMinutelyEntry(preset.getStartingMinute()));
				break;
			case HOURLY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getHourlyEntry(preset.getStartingMinute()));
				break;
			case DAILY:
				dppInfo.setDPPScheduleCrontabEntry(CrontabEntryBuilder.getDailyEntry(preset.getStartingMinute(), preset.getHoursOfDay()));
				break;
			}
			
			dppInfo.setMergeScheduleFrequencyType(preset.getMergeSchedule().getFrequencyType());
			dppInfo.setMergeScheduleCrontabEntry(preset.getMergeSchedule().getCrontabEntry());
			dppInfo.setDiskSafeVerificationScheduleFrequencyType(preset.getVerifySchedule().getFrequencyType());
			dppInfo.setDiskSafeVerificationScheduleCrontabEntry(preset.getVerifySchedule().getCrontabEntry());
		}
		
		// Replication on archive schedules is kept only when an existing volume with replication
		// enabled was selected. With a newly created volume (selectedVolume is null) it is always
		// turned off, even if that volume was created with replication enabled. The check uses the
		// cached entry, not createdVolume.
		if (selectedVolume == null || !selectedVolume.getVolume().getReplicationEnabled()) {
			for (ArchiveScheduleInfo info : dppInfo.getArchivingSchedules()) {
				info.setReplicate(false);
			}
		}
		
		try {
			createdPolicy = PolicyFacade.make().createDataProtectionPolicy(SessionUtil.buildActivitySource(), dppInfo, SessionUtil.getCurrentUser());
			this.setSuccess(createPolicyLabel, ELFunctions.getMessage("Messages.created-policy"));
		} catch (PolicyException e) {
			this.setError(createPolicyLabel, ELFunctions.getMessage("Messages.UI.could-not-create-policy"));
			createPolicyErrorLabel.setValue(ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()));
			createPolicyErrorCell.setVisible(true);
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		// Deployment takes precedence, so when it is chosen this method does not post the
		// encryption-key step. When neither deployment nor encryption is chosen, the chain ends
		// here.
		if (deployAgentSoftwareNowCheckbox.isChecked()) {
			Events.echoEvent("onDeployAgentSoftware", this, null);
		} else if (encryptBackupsCheckbox.isChecked()) {
			Events.echoEvent("onSendEncryptionKeyToServer", this, null);
		} else {
			Events.echoEvent("onCreationComplete", this, null);
		}
	}
	
	public void onDeployAgentSoftware (Event event) {
		if (cancelAddition) {
			this.setError(deploySoftwareLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		
		this.setActive(deploySoftwareLabel, ELFunctions.getMessage("Messages.deploying-agent-software"));
		Events.echoEvent("onDoDeployAgentSoftware", this, null);
	}
	
}
