package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.policy.BaseOffsitePolicyWindow;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Div;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Panelchildren;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Timebox;
import org.zkoss.zul.Vbox;

/**
 * This is a four-step wizard (server, disk safe, policy, summary) for adding a protected server.
 * Each step has a text link, a circle link and a panel.
 */
public class AddNewServerWizardWindow extends BaseOffsitePolicyWindow implements AfterCompose {
	protected static final String SHOW_INTRO_KEY = "showAddNewServerIntro";

	protected static final String SERVER_EXISTS_WARNING_URL = "/Dashboard/server-exists-warning.zul";
	protected static final String SERVER_EXISTS_ERROR_URL = "/Dashboard/server-exists-error.zul";

	protected static final String AGENT_ALREADY_INSTALLED_WARNING_URL = "/Dashboard/agent-already-installed-warning.zul";

	protected static final String PERMISSIONS_AND_QUOTA_DIALOG_URL = "/Dashboard/permissions-and-quota-dialog.zul";

	protected static final String ACTIVE_CIRCLE_LABEL_SCLASS = "r1-blue-background-circle-label";
	protected static final String ACTIVE_CIRCLE_SCLASS = "r1-blue-background-circle";
	protected static final String INACTIVE_CIRCLE_LABEL_SCLASS = "r1-transparent-background-circle-label";
	protected static final String INACTIVE_CIRCLE_SCLASS = "r1-transparent-background-circle";

	protected static final String WINDOWS_SYSTEM_ROOT_ENV_VAR = "SystemRoot";
	protected static final String LINUX_BOOT_MOUNT_POINT = "/boot";

	protected static final String ACTIVE_CSS_CLASS = "r1-bold";
	protected static final String SUCCESS_CSS_CLASS = "r1-bold-green";
	protected static final String ERROR_CSS_CLASS = "r1-bold-red";

	/**
	 * These image URLs are resolved once, when the class loads, and are shared by all instances.
	 */
	protected static final String ACTIVE_IMAGE_URL = ELFunctions.getImageURL("three-dot-active-progress", "small");
	protected static final String SUCCESS_IMAGE_URL = ELFunctions.getImageURL("green-check", "small");
	protected static final String ERROR_IMAGE_URL = ELFunctions.getImageURL("x-red", "small");

	protected AnnotateDataBinder binder;

	protected Panelchildren mainPanelchildren;

	protected Hbox wizardListItemsHbox;
	protected A serverListItem;
	protected A serverCircleListItem;
	protected A diskSafeListItem;
	protected A diskSafeCircleListItem;
	protected A policyListItem;
	protected A policyCircleListItem;
	protected A summaryListItem;
	protected A summaryCircleListItem;

	protected Div serverPanel;
	protected Div diskSafePanel;
	protected Div policyPanel;
	protected Div summaryPanel;

	protected Textbox hostnameTextbox;
	protected Checkbox deployAgentSoftwareNowCheckbox;
	protected Vbox deployOptionsVbox;
	protected Textbox usernameTextbox;
	protected Textbox passwordTextbox;
	protected Checkbox rebootAfterDeployCheckbox;
	protected Checkbox enableDeduplicationCheckbox;
	protected Checkbox compressBackupsCheckbox;
	protected Vbox compressionSettingsVbox;
	protected Slider compressionSlider;
	protected Checkbox encryptBackupsCheckbox;
	protected Grid encryptionSettingsGrid;
	protected Textbox passphraseTextbox;
	protected Textbox confirmPassphraseTextbox;

	protected Boolean displayIntro = false;

	protected Listbox nativeDiskListbox;
	protected Listbox volumeListbox;
	protected Textbox volumeFolderPathTextbox;
	protected Textbox volumeNameTextbox;
	protected Label volumePathLabel;

	protected Listbox policyListbox;
	protected Textbox policyNameTextbox;
	protected Combobox policyFrequencyTypeCombobox;
	protected Combobox policyStartingMinuteCombobox;
	protected Intbox policyRecoveryPointLimitIntbox;
	protected Cell replicationPolicyHoursOfDayCell;
	protected Label minutesLabel;

	protected Hlayout minutesHLayout;

	protected Label minutesMessageLabel;

	protected Button hoursButton;

	protected Popup hoursPopup;

	protected Combobox archiveFrequencyTypeCombobox;
	protected Combobox archiveStartingMinuteCombobox;
	protected Intbox archivePointLimitIntbox;

	protected Label archiveMinutesLabel;

	protected Hlayout archiveMinutesHLayout;

	protected Label archiveMinutesMessageLabel;

	protected Button archiveHoursButton;

	protected Popup archiveHoursPopup;

	protected Checkbox enableReplicationCheckbox;
	protected Popup addArchivePopup;
	protected Button addArchiveButton;

	protected Vbox cantCreateVolumeVbox;
	protected Vbox demoUserWarningVbox;
	protected Vbox deploymentSummaryVbox;
	protected Label deploymentSummaryTitleLabel;

	protected ImageLabel createServerLabel;
	protected Cell createServerErrorCell;
	protected Label createServerErrorLabel;

	protected Cell createVolumeCell;
	protected ImageLabel createVolumeLabel;
	protected Cell createVolumeErrorCell;
	protected Label createVolumeErrorLabel;

	protected ImageLabel createDiskSafeLabel;
	protected Cell createDiskSafeErrorCell;
	protected Label createDiskSafeErrorLabel;

	protected ImageLabel createPolicyLabel;
	protected Cell createPolicyErrorCell;
	protected Label createPolicyErrorLabel;

	protected Cell deploySoftwareCell;
	protected ImageLabel deploySoftwareLabel;
	protected Cell runningStatusCell;
	protected Label runningStatusLabel;
	protected Cell sendEncryptionKeyToServerCell;
	protected ImageLabel sendEncryptionKeyToServerLabel;
	protected Cell sendEncryptionKeyToServerErrorCell;
	protected Label sendEncryptionKeyToServerErrorLabel;
	protected Cell backupServerNowCell;
	protected Checkbox backupServerNowCheckbox;

	protected Cell mustRebootCell;

	protected Cell mustSendEncryptionKeyToServerCell;

	/**
	 * The models start empty and are filled in afterCompose before being bound.
	 */
	protected ListModelList<FrequencyType> frequencyTypeModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);

	protected ListModelList<Integer> startingMinuteModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);

	protected ListModelList<ArchivePoint.ArchiveType> archiveFrequencyTypeModel = new BindingListModelList<ArchivePoint.ArchiveType>(new ArrayList<ArchivePoint.ArchiveType>(), false);
	protected ListModelList<ArchiveScheduleInfo> archiveScheduleModel = new BindingListModelList<ArchiveScheduleInfo>(new ArrayList<ArchiveScheduleInfo>(), false);

	protected ListModelList<Integer> archiveStartingMinuteModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);

	protected Checkbox enableComplexArchivingCheckbox;

	protected Combobox complexArchivingFrequencyTypeCombobox;

	protected Hlayout dateChoicesLayout;
	protected Hlayout daysOfWeekLayout;
	protected Hlayout daysOfMonthLayout;
	protected Hlayout monthsOfYearLayout;
	protected Hlayout hourlyLayout;
	protected Hlayout timeOfDayLayout;
	protected Combobox monthsOfYearCombobox;
	protected Combobox daysOfWeekCombobox;
	protected Combobox daysOfMonthCombobox;
	protected Combobox minutesOfHourCombobox;
	protected Timebox timeOfDayTimebox;

	protected Checkbox replicateAfterComplexArchivingCheckbox;

	protected Combobox cloudArchiveFrequencyTypeCombobox;

	protected Hlayout cloudDateChoicesLayout;
	protected Hlayout cloudDaysOfWeekLayout;
	protected Hlayout cloudDaysOfMonthLayout;
	protected Hlayout cloudMonthsOfYearLayout;
	protected Hlayout cloudHourlyLayout;
	protected Hlayout cloudTimeOfDayLayout;
	protected Combobox cloudMonthsOfYearCombobox;
	protected Combobox cloudDaysOfWeekCombobox;
	protected Combobox cloudDaysOfMonthCombobox;
	protected Combobox cloudMinutesOfHourCombobox;
	protected Timebox cloudTimeOfDayTimebox;

	protected Spinner hourlyRetentionSpinner;
	protected Spinner cloudHourlyRetentionSpinner;
	protected Spinner dailyRetentionSpinner;
	protected Spinner cloudDailyRetentionSpinner;
	protected Combobox hourlyPointsCombobox;
	protected Spinner weeklyRetentionSpinner;
	protected Spinner cloudWeeklyRetentionSpinner;
	protected Combobox dailyPointsCombobox;
	protected Spinner monthlyRetentionSpinner;
	protected Spinner cloudMonthlyRetentionSpinner;
	protected Combobox weeklyPointsCombobox;
	protected Spinner yearlyRetentionSpinner;
	protected Spinner cloudYearlyRetentionSpinner;
	protected Combobox monthlyPointsCombobox;

	protected ListModelList<FrequencyType> complexArchivingFrequencyTypesModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);
	protected ListModelList<Integer> minutesOfHourModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> daysOfWeekModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> daysOfMonthModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> monthsOfYearModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);

	protected ListModelList<FrequencyType> cloudFrequencyTypesModel = new BindingListModelList<FrequencyType>(new ArrayList<FrequencyType>(), false);
	protected ListModelList<Integer> cloudMinutesOfHourModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudDaysOfWeekModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudDaysOfMonthModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);
	protected ListModelList<Integer> cloudMonthsOfYearModel = new BindingListModelList<Integer>(new ArrayList<Integer>(), false);

	protected Button backButton;
	protected Button nextButton;
	protected Button submitButton;

	protected ListModelList<SigarDiskCacheEntry> nativeDiskModel = new BindingListModelList<SigarDiskCacheEntry>(new ArrayList<SigarDiskCacheEntry>(), false);

	protected ListModelList<VolumeCacheEntry> volumeModel = new BindingListModelList<VolumeCacheEntry>(new ArrayList<VolumeCacheEntry>(), false);

	protected ListModelList<PredefinedPolicy> policyModel = new BindingListModelList<PredefinedPolicy>(new ArrayList<PredefinedPolicy>(), false);

	/**
	 * Each step's text link maps to its circle link, so the pair can be found from the text link.
	 */
	protected HashMap<A, A> listItemToCircleMap = new HashMap<A, A>();

	protected Agent existingAgent = null;

	protected PermissionsAndQuotaDialog.PermissionsAndQuotaDetails permissionsAndQuotaDetails = null;
	protected Agent createdAgent = null;
	protected VolumeCacheEntry selectedVolume = null;
	protected Volume createdVolume = null;
	protected DiskSafePointer createdDiskSafePointer = null;
	protected DPPInfo createdPolicy = null;
	protected TaskExecutionContext agentDeploymentContext = null;

	protected EventListener<Event> deploymentTaskEventListener = null;

	/**
	 * The counter starts at zero. rebootCheckStart stays null until it is set.
	 */
	protected Integer rebootCheckSleepCount = 0;
	protected Long rebootCheckStart;

	protected A cancelLink;

	protected Label orLabel;

	protected boolean creatingTransientVolume = false;
	/**
	 * These flags hold wizard state across steps and event handlers. creationInitiated and
	 * cantCreateVolume block navigation between steps.
	 */
	protected boolean customizingPolicy = false;
	protected boolean cancelAddition = false;
	protected boolean cantCreateVolume = false;
	protected boolean creationInitiated = false;
	protected boolean deployTaskActive = false;
	protected boolean deploymentSuccessful = false;
	protected boolean serverRebooted = false;
	protected boolean hadAnyError = false;
	protected boolean sentEncryptionKey = false;
	protected boolean verifiedServerCredentials = false;
	protected boolean checkedForExistingAgent = false;
	protected boolean rebootedNotRequired = false;
	protected boolean bigSkyEdition = false;

	/**
	 * Wiring must run first, because every later step reads component fields that are null until
	 * they are wired.
	 */
	public void afterCompose() {
		// Wires the components to the fields of the same name.
		ConventionWires.wireVariables(this, this);

		// Adds the event forwards declared on the components.
		ConventionWires.addForwards(this, this);

		nativeDiskListbox.setItemRenderer(new NativeDiskListItemRenderer());

		volumeListbox.setItemRenderer(new VolumeListitemRenderer());

		// The map is cleared before refilling, so each step link is paired only with its own
		// circle link. No entry is left over from an earlier fill.
		listItemToCircleMap.clear();
		listItemToCircleMap.put(serverListItem, serverCircleListItem);
		listItemToCircleMap.put(diskSafeListItem, diskSafeCircleListItem);
		listItemToCircleMap.put(policyListItem, policyCircleListItem);
		listItemToCircleMap.put(summaryListItem, summaryCircleListItem);

		// The edition check runs once per compose. The result is kept in the field and also bound
		// for the page.
		bigSkyEdition = CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK);

		binder = new AnnotateDataBinder(this);

		// Binds the beans to the component that uses the object.
		binder.bindBean("nativeDiskModel", nativeDiskModel);
		binder.bindBean("volumeModel", volumeModel);
		// This binds a Boolean computed once, here, from the model's size at this point. Later
		// changes to volumeModel do not update it unless it is bound again.
		binder.bindBean("creatingVolume", (volumeModel.size() <= 1));
		binder.bindBean("defaultVolumeName", "");
		binder.bindBean("bigSkyEdition", bigSkyEdition);
		// The wording of the replication checkbox and its popup depends on whether cloud backup is
		// enabled. Only the labels differ; the same three bean names are bound in both branches.
		if (CDPServerFacade.make().isCloudBackupEnabled()) {
			binder.bindBean("enableReplicationLabel", ELFunctions.getLabel("Messages.enable-offsite-replication"));
			binder.bindBean("enableReplicationPopupTitle", ELFunctions.getLabel("Messages.offsite-replication"));
			binder.bindBean("enableReplicationPopupContents", ELFunctions.getLabel("Messages.enabling-offsite-replication-will-securely-replicate-your-data-to-a-server-in-the-cloud-after-its-archived"));
		} else {
			binder.bindBean("enableReplicationLabel", ELFunctions.getLabel("Labels.UI.enable-replication"));
			binder.bindBean("enableReplicationPopupTitle", ELFunctions.getLabel("Labels.UI.replication"));
			binder.bindBean("enableReplicationPopupContents", ELFunctions.getLabel("Messages.enabling-replication-will-replicate-your-disk-safe-based-on-the-settings-on-the-volume-you-selected"));
		}

		complexArchivingFrequencyTypesModel.add(FrequencyType.HOURLY);
		complexArchivingFrequencyTypesModel.add(FrequencyType.DAILY);
		complexArchivingFrequencyTypesModel.add(FrequencyType.WEEKLY);
		complexArchivingFrequencyTypesModel.add(FrequencyType.MONTHLY);
		complexArchivingFrequencyTypesModel.add(FrequencyType.YEARLY);

		binder.bindBean("complexArchivingFrequencyTypesModel", complexArchivingFrequencyTypesModel);
		// The list must be filled before this line, because get(0) throws on an empty model. The
		// first entry, HOURLY, becomes the default frequency.
		complexArchivingFrequencyTypesModel.setSelection(Arrays.asList(complexArchivingFrequencyTypesModel.get(0)));

		cloudFrequencyTypesModel.add(FrequencyType.HOURLY);
		cloudFrequencyTypesModel.add(FrequencyType.DAILY);
		cloudFrequencyTypesModel.add(FrequencyType.WEEKLY);
		cloudFrequencyTypesModel.add(FrequencyType.MONTHLY);
		cloudFrequencyTypesModel.add(FrequencyType.YEARLY);

		binder.bindBean("cloudFrequencyTypesModel", cloudFrequencyTypesModel);
		// This is the same rule for the cloud list: it must be filled first, and HOURLY is
		// selected by default.
		cloudFrequencyTypesModel.setSelection(Arrays.asList(cloudFrequencyTypesModel.get(0)));

		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.MONTH, cal.getActualMinimum(Calendar.MONTH)); // calculate
																		// minimum
																		// field
																		// values
																		// on
																		// January

		setIntegerRangeAndBindModel(minutesOfHourModel, "minutesOfHourModel", cal, Calendar.MINUTE);

		// bind the things that need binded in the cloud as well
		setIntegerRangeAndBindModel(cloudMinutesOfHourModel, "cloudMinutesOfHourModel", cal, Calendar.MINUTE);

		setIntegerRangeAndBindModel(daysOfWeekModel, "daysOfWeekModel", cal, Calendar.DAY_OF_WEEK);

		setIntegerRangeAndBindModel(cloudDaysOfWeekModel, "cloudDaysOfWeekModel", cal, Calendar.DAY_OF_WEEK);

		setIntegerRangeAndBindModel(daysOfMonthModel, "daysOfMonthModel", cal, Calendar.DAY_OF_MONTH, -1);

		setIntegerRangeAndBindModel(cloudDaysOfMonthModel, "cloudDaysOfMonthModel", cal, Calendar.DAY_OF_MONTH, -1);

		// Calendar.MONTH counts from zero, so adding one stores the months as 1 to 12 (January
		// becomes 1). Both month models are filled in this one loop and always hold the same
		// values.
		for (int x = cal.getActualMinimum(Calendar.MONTH); x <= cal.getActualMaximum(Calendar.MONTH); x++) {
			monthsOfYearModel.add(x + 1);
			cloudMonthsOfYearModel.add(x + 1);
		}

		// Month 1 is the default selection for both month combo boxes.
		monthsOfYearModel.setSelection(Arrays.asList(monthsOfYearModel.get(0)));
		binder.bindBean("monthsOfYearModel", monthsOfYearModel);

		cloudMonthsOfYearModel.setSelection(Arrays.asList(cloudMonthsOfYearModel.get(0)));
		binder.bindBean("cloudMonthsOfYearModel", cloudMonthsOfYearModel);

		// These fields are zeroed after the month was set to January, so the default time is
		// 00:00:00.000. The year and day of the month stay as they were when the Calendar was
		// created.
		cal.set(Calendar.HOUR_OF_DAY, cal.getActualMinimum(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, cal.getActualMinimum(Calendar.MINUTE));
		cal.set(Calendar.SECOND, cal.getActualMinimum(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, cal.getActualMinimum(Calendar.MILLISECOND));

		// Both time boxes start from the same midnight value. Each gets its own Date from
		// getTime(), so changing one does not affect the other.
		timeOfDayTimebox.setValue(cal.getTime());

		// bind the default time for the cloud as well
		cloudTimeOfDayTimebox.setValue(cal.getTime());

		// do initial setup on complex archiving components
		flushComplexArchivingOptions();

		// In an SSBM build encryption is forced on and the checkbox is locked. setChecked does not
		// post an onCheck event, so the grid's visibility has to be set here directly from the
		// checkbox.
		if (LicenseFacade.make().isSSBMBuild()) {
			encryptBackupsCheckbox.setChecked(true);
			encryptBackupsCheckbox.setDisabled(true);
			encryptionSettingsGrid.setVisible(encryptBackupsCheckbox.isChecked());
		}

		// loadAll runs only after every bean above is bound, so the components show the initial
		// values. The wizard then opens on the server step.
		binder.loadAll();
		activate(serverListItem, serverPanel);
	}

	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		// The listener is non-null only after a deployment subscribed to the task history queue.
		// Unsubscribing stops task events from reaching a window that is no longer on a page.
		if (deploymentTaskEventListener != null) {
			GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
		}
	}

	/**
	 * Navigation is locked while a volume cannot be created and after creation has started.
	 * Returning to the server step needs no validation.
	 */
	public void onClick$serverListItem(Event event) {
		if (cantCreateVolume) {
			return;
		}
		if (creationInitiated) {
			return;
		}
		activate(serverListItem, serverPanel);
	}

	/**
	 * The circle link behaves the same as the text link for this step.
	 */
	public void onClick$serverCircleListItem(Event event) {
		if (cantCreateVolume) {
			return;
		}
		if (creationInitiated) {
			return;
		}
		activate(serverListItem, serverPanel);
	}

	/**
	 * Moving to the disk safe step is allowed only when the server step passes validation.
	 */
	public void onClick$diskSafeListItem(Event e) {
		if (cantCreateVolume) {
			return;
		}
		if (creationInitiated) {
			return;
		}
		if (validateStep1()) {
			activate(diskSafeListItem, diskSafePanel);
		}
	}

	/**
	 * The circle link uses the same guards and validation as the disk safe text link.
	 */
	public void onClick$diskSafeCircleListItem(Event e) {
		if (cantCreateVolume) {
			return;
		}
		if (creationInitiated) {
			return;
		}
		if (validateStep1()) {
			activate(diskSafeListItem, diskSafePanel);
		}
	}

	/**
	 * Both earlier steps must pass. Because of short-circuiting, validateStep2 is not called when
	 * validateStep1 fails.
	 */
	public void onClick$policyListItem(Event event) {
		if (cantCreateVolume) {
			return;
		}
		if (creationInitiated) {
			return;
		}
		if (validateStep1() && validateStep2()) {
			activate(policyListItem, policyPanel);
		}
	}
}
