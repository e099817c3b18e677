package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.policy.BaseOffsitePolicyWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Div;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Image;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Panelchildren;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Vlayout;

/**
 * Wizard window that walks through four steps: server, disk safe, policy and summary. Each step
 * pairs a list item in the header strip with a Div panel. Only one panel is meant to be visible at
 * a time, and getActivePanel relies on that.
 */
public class AddNewServerWizardWindow extends BaseOffsitePolicyWindow implements AfterCompose {

	public static class StepComponents {

		protected A listItem;

		protected Div div;

		public StepComponents(A listItem, Div div) {
			this.listItem = listItem;
			this.div = div;
		}

		public A getListItem() {
			return listItem;
		}

		public Div getDiv() {
			return div;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (!(obj instanceof StepComponents)) {
				return false;
			}
			StepComponents o = (StepComponents) obj;
			// Equality is based on both components. Neither component may be null.
			return listItem.equals(o.listItem) && div.equals(o.div);
		}

		@Override
		public int hashCode() {
			int c = 37;
			int i = 17;
			// Derived only from the same two fields as equals, so equal steps hash equally.
			// Overflow simply wraps.
			i *= c * listItem.hashCode();
			i *= c * div.hashCode();
			return i;
		}

	}

	protected AnnotateDataBinder binder;

	protected Panelchildren mainPanelchildren;

	protected Hbox wizardListItemsHbox;

	protected A serverListItem;

	protected A diskSafeListItem;

	protected A policyListItem;

	protected A summaryListItem;

	protected Div serverPanel;

	protected Div diskSafePanel;

	protected Div policyPanel;

	protected Div summaryPanel;

	protected Textbox hostnameTextbox;

	protected Listbox nativeDiskListbox;

	protected Textbox volumeFolderPathTextbox;

	protected Textbox volumeNameTextbox;

	protected Label volumePathLabel;

	protected Label minutesLabel;

	protected Hlayout minutesHLayout;

	protected Label minutesMessageLabel;

	protected Button hoursButton;

	protected Button archiveHoursButton;

	protected ListModelList<FrequencyType> frequencyTypeModel = new BindingListModelList<>(new ArrayList<>(), false);

	protected ListModelList<Integer> startingMinuteModel = new BindingListModelList<>(new ArrayList<>(), false);

	protected ListModelList<ArchivePoint.ArchiveType> archiveFrequencyTypeModel = new BindingListModelList<>(new ArrayList<>(), false);

	protected Button backButton;

	protected Button nextButton;

	protected ListModelList<SigarDiskCacheEntry> nativeDiskModel = new BindingListModelList<>(new ArrayList<>(), false);

	protected ListModelList<VolumeCacheEntry> volumeModel = new BindingListModelList<>(new ArrayList<>(), false);

	protected ListModelList<PredefinedPolicy> policyModel = new BindingListModelList<>(new ArrayList<>(), false);

	protected HashMap<A, A> listItemToCircleMap = new HashMap<>();

	protected VolumeCacheEntry selectedVolume = null;

	protected boolean creatingTransientVolume = false;

	protected boolean customizingPolicy = false;

	protected boolean cantCreateVolume = false;

	private String translateNumericVolumeLimitis(String value) {
		// Null or -1 are shown as the no-limit message. Any other value is returned unchanged, and
		// a non-numeric value throws NumberFormatException.
		if (value == null || Integer.parseInt(value) == -1) {
			return ELFunctions.getMessage("Labels.UI.no-limit");
		} else {
			return value;
		}
	}

	/**
	 * Builds a tooltip popup for a policy row on hover. Forwarded events are unwrapped so that the
	 * target is the actual Image.
	 */
	public void onMouseOver$policyTooltip(Event event) {
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		if (!(event.getTarget() instanceof Image)) {
			return;
		}

		final Image image = (Image) event.getTarget();
		if (image.getPopup() != null) {
			return;
		}

		PredefinedPolicy pp = (PredefinedPolicy) WebUtil.getRowBindingData(event);
		if (pp == null) {
			return;
		}
		final Popup policyPopup = new Popup();
		policyPopup.setParent(this);

		Vlayout vlayout = new Vlayout();
		vlayout.setWidth("250px");
		vlayout.setStyle("margin: 8px");

		Label name = new Label(PredefinedPolicyNameConverter.getString(pp));
		name.setStyle("font-weight: bold; font-size: large; margin-bottom: 24px");
		vlayout.appendChild(name);
		vlayout.appendChild(new Label(PredefinedPolicyFrequencyMessageConverter.getString(pp)));
		vlayout.appendChild(new Label(PredefinedPolicyRetentionMessageConverter.getString(pp)));

		if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)
			&& ((pp.getComplexArchivingFrequencyType()) != null)) {
			// The detailed local and cloud retention lines are used only when the edition check
			// passes and the policy has complex archiving. Otherwise the simpler archive lines
			// below apply.
			vlayout.appendChild(new Label(ELFunctions.getLabel(pp.getComplexArchivingI18nKey())));
			vlayout.appendChild(new Label(ELFunctions.getLabelWithParams("Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points-locally",
				pp.getComplexArchivingSpec().getHourlyRetentionLimit(),
				pp.getComplexArchivingSpec().getDailyRetentionLimit(),
				pp.getComplexArchivingSpec().getWeeklyRetentionLimit(),
				pp.getComplexArchivingSpec().getMonthlyRetentionLimit(),
				pp.getComplexArchivingSpec().getYearlyRetentionLimit())));

			vlayout.appendChild(new Label(ELFunctions.getLabel("Messages.replicates-to-the-cloud-after-archiving")));
			vlayout.appendChild(new Label(ELFunctions.getLabel(pp.getCloudArchivingI18nKey())));
			vlayout.appendChild(new Label(ELFunctions.getLabelWithParams("Messages.keeps-hourly-daily-weekly-monthly-and-yearly-archive-points-in-the-cloud",
				pp.getCloudArchivingSpec().getHourlyRetentionLimit(),
				pp.getCloudArchivingSpec().getDailyRetentionLimit(),
				pp.getCloudArchivingSpec().getWeeklyRetentionLimit(),
				pp.getCloudArchivingSpec().getMonthlyRetentionLimit(),
				pp.getCloudArchivingSpec().getYearlyRetentionLimit())));
		} else if (pp.getArchiveFrequencyMsgKey() != null && pp.getArchiveSchedule() != null) {
			vlayout.appendChild(new Label(PredefinedPolicyArchiveFrequencyMessageConverter.getString(pp)));
			vlayout.appendChild(new Label(PredefinedPolicyArchiveRetentionMessageConverter.getString(pp)));

			// The replication line also requires a chosen volume that has replication enabled.
			if (pp.getArchiveSchedule().getReplicate() && (selectedVolume != null) && selectedVolume.getVolume().getReplicationEnabled()) {
				vlayout.appendChild(new Label(ELFunctions.getLabel("Messages.replicates-after-archiving")));
			}
		}

		policyPopup.appendChild(vlayout);
		policyPopup.setHflex("min");

		image.addEventListener("onMouseOut", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				if (event.getName().equals("onMouseOut")) {
					policyPopup.close();
					// The listener removes itself, so repeated hovers do not stack mouse-out
					// handlers on the same image.
					image.removeEventListener("onMouseOut", this);
				}
			}
		});

		policyPopup.open(image);
	}

	/**
	 * In transient-volume mode, next becomes save and back is hidden. loadAll pushes the bound
	 * flag to the page.
	 */
	protected void setCreateTransientVolumeMode(boolean creatingTransientVolume) {
		this.creatingTransientVolume = creatingTransientVolume;
		nextButton.setLabel(ELFunctions.getMessage(creatingTransientVolume ? "Labels.UI.save" : "Labels.UI.next"));
		backButton.setVisible(!creatingTransientVolume);
		binder.bindBean("creatingVolume", creatingTransientVolume);
		nativeDiskListbox.setVisible(creatingTransientVolume);
		binder.loadAll();
	}

	public void onSelect$policyListbox(Event event) {
		Set<PredefinedPolicy> policies = policyModel.getSelection();

		// Only a single selection is acted on. Empty or multiple selections are ignored.
		if ((policies.size() == 0) || (policies.size() > 1)) {
			return;
		}

		PredefinedPolicy pp = policies.iterator().next();

		// A null entry in the policy model stands for the custom option. Selecting it switches the
		// panel into customizing mode.
		if (pp == null) {
			customizingPolicy = true;
			binder.bindBean("customizingPolicy", customizingPolicy);
			binder.loadAll();
		}
	}

	public void onSelect$policyFrequencyTypeCombobox(Event event) {
		Set<FrequencyType> freqTypes = frequencyTypeModel.getSelection();
		if (freqTypes.size() == 0 || freqTypes.size() > 1) {
			return;
		}
		FrequencyType freqType = freqTypes.iterator().next();
		switch (freqType) {
			case NOW -> {
				minutesLabel.setVisible(false);
				minutesHLayout.setVisible(false);
				hoursButton.setVisible(false);
			}
			case MINUTELY -> {
				minutesLabel.setVisible(true);
				minutesLabel.setValue(ELFunctions.getMessage("Messages.every"));
				minutesHLayout.setVisible(true);
				minutesMessageLabel.setValue(ELFunctions.getMessage("Labels.UI.minutes"));
				hoursButton.setVisible(false);

				startingMinuteModel.clear();
				startingMinuteModel.clearSelection();

				// Minutely intervals run from 5 to 59, and the first value is preselected.
				for (int x = 5; x < 60; x++) {
					startingMinuteModel.add(x);
				}
				startingMinuteModel.addSelection(startingMinuteModel.get(0));
			}
			case HOURLY -> {
				minutesLabel.setVisible(true);
				minutesLabel.setValue(ELFunctions.getMessage("Messages.starting-at"));
				minutesHLayout.setVisible(true);
				minutesMessageLabel.setValue(ELFunctions.getMessage("Messages.minutes-after-the-hour"));
				hoursButton.setVisible(false);

				startingMinuteModel.clear();
				startingMinuteModel.clearSelection();

				for (int x = 0; x < 59; x++) {
					startingMinuteModel.add(x);
				}
				startingMinuteModel.addSelection(startingMinuteModel.get(0));
			}
			case DAILY -> {
				minutesLabel.setVisible(true);
				minutesLabel.setValue(ELFunctions.getMessage("Messages.starting-at"));
				minutesHLayout.setVisible(true);
				minutesMessageLabel.setValue(ELFunctions.getMessage("Messages.minutes-after-the-hour"));
				hoursButton.setVisible(true);

				startingMinuteModel.clear();
				startingMinuteModel.clearSelection();

				for (int x = 0; x < 59; x++) {
					startingMinuteModel.add(x);
				}
				startingMinuteModel.addSelection(startingMinuteModel.get(0));
			}
		}
	}

	public void onSelect$archiveFrequencyTypeCombobox(Event event) {
		Set<ArchivePoint.ArchiveType> freqTypes = archiveFrequencyTypeModel.getSelection();
		if (freqTypes.size() == 0 || freqTypes.size() > 1) {
			return;
		}
		ArchivePoint.ArchiveType freqType = freqTypes.iterator().next();
		// Only daily archiving needs the hour picker.
		archiveHoursButton.setVisible(ArchivePoint.ArchiveType.DAILY == freqType);
	}

	protected void updateVolumePathLabel() {
		volumePathLabel.setValue(getNewVolumePath());
	}

	/**
	 * Needs exactly one selected disk, otherwise it returns an empty string. Example: mount
	 * "/mnt/data", folder " backups " and name "vol1" give "/mnt/data/backups/vol1". With a blank
	 * folder the second separator check sees the trailing slash, so the result is "/mnt/data/vol1"
	 * with no doubled separator.
	 */
	protected String getNewVolumePath() {
		String slash = File.separator;

		Set<SigarDiskCacheEntry> nativeDisks = nativeDiskModel.getSelection();
		if (nativeDisks.size() == 0 || nativeDisks.size() > 1) {
			return "";
		}

		SigarDiskCacheEntry nativeDisk = nativeDisks.iterator().next();

		StringBuffer buff = new StringBuffer(nativeDisk.getMountPoint());

		if (!(buff.toString().endsWith(slash))) {
			buff.append(slash);
		}
		String folder = volumeFolderPathTextbox.getValue();
		if (folder != null && folder.trim().length() > 0) {
			buff.append(folder.trim());
		}

		if (!(buff.toString().endsWith(slash))) {
			buff.append(slash);
		}
		String volumeName = volumeNameTextbox.getValue();
		if (volumeName != null && volumeName.trim().length() > 0) {
			buff.append(volumeName.trim());
		}

		return buff.toString();
	}

	protected void clearActiveListItem() {
		List<A> listItems = WebUtil.getChildrenByClass(wizardListItemsHbox, A.class);

		for (A a : listItems) {
			String sclass = a.getSclass();
			// The plain circle pattern is a prefix of the label class, so the label variant is
			// replaced first. Either order maps blue to transparent consistently.
			sclass = sclass.replaceAll("r1-blue-background-circle-label", "r1-transparent-background-circle-label");
			sclass = sclass.replaceAll("r1-blue-background-circle", "r1-transparent-background-circle");
			a.setSclass(sclass);
		}
	}

	/**
	 * Returns the first visible direct Div child, or null when none is visible.
	 */
	protected Div getActivePanel() {
		List<Div> panels = WebUtil.getChildrenByClass(mainPanelchildren, Div.class, false);

		for (Div p : panels) {
			if (p.isVisible()) {
				return p;
			}
		}
		return null;
	}

	protected void hideAllCenterPanels() {
		List<Div> panels = WebUtil.getChildrenByClass(mainPanelchildren, Div.class, false);
		for (Div p : panels) {
			p.setVisible(false);
		}
	}

	/**
	 * Back is unavailable on the first step and on the summary, which is final.
	 */
	protected boolean canGoBack(Div div) {
		return !serverPanel.equals(div) && !summaryPanel.equals(div);
	}

	protected boolean canGoForward(Div div) {
		return !summaryPanel.equals(div);
	}

	/**
	 * Returns null when the active step fails validation or is already the summary. Callers must
	 * not advance in that case.
	 */
	protected StepComponents getNextStep() {
		Div active = getActivePanel();
		if (active.equals(serverPanel) && validateStep1()) {
			return new StepComponents(diskSafeListItem, diskSafePanel);
		} else if (active.equals(diskSafePanel) && validateStep2()) {
			return new StepComponents(policyListItem, policyPanel);
		} else if (active.equals(policyPanel) && validateStep3()) {
			return new StepComponents(summaryListItem, summaryPanel);
		}

		return null;
	}

	protected StepComponents getPrevStep() {
		Div active = getActivePanel();
		if (active.equals(diskSafePanel)) {
			return new StepComponents(serverListItem, serverPanel);
		} else if (active.equals(policyPanel)) {
			return new StepComponents(diskSafeListItem, diskSafePanel);
		} else if (active.equals(summaryPanel)) {
			return new StepComponents(policyListItem, policyPanel);
		}
		return null;
	}

	protected void activate(StepComponents step) {
		activate(step.getListItem(), step.getDiv());
	}

	protected void activate(A listItem, Div div) {
		// Reset to "next" first so that only the policy step below can swap in the add-server
		// label.
		nextButton.setLabel(ELFunctions.getMessage("Labels.UI.next"));

		if (serverPanel != null && serverPanel.equals(div)) {
			hostnameTextbox.setFocus(true);
		} else if (diskSafePanel != null && diskSafePanel.equals(div)) {
			// Without volume access the disk safe step is skipped and the summary is shown
			// instead. The early return matters because the recursive call has already styled and
			// shown the summary panel, and this call must not restyle it as the disk safe step.
			if (!userHasVolumeAccess()) {
				cantCreateVolume = true;
				activate(summaryListItem, summaryPanel);
				return;
			} else {
				activateDiskSafePanel();
			}
		} else if (policyPanel != null && policyPanel.equals(div)) {
			activatePolicyPanel();
			nextButton.setLabel(ELFunctions.getMessage("Labels.UI.add-server"));
		} else if (summaryPanel != null && summaryPanel.equals(div)) {
			activateFinishPanel();
		}

		// Panel-specific setup runs before the old panel is hidden. At that point getActivePanel
		// still reports the previous step.
		clearActiveListItem();
		hideAllCenterPanels();

		String sclass = listItem.getSclass();
		// The transparent pattern is only swapped when present. Otherwise the blue class is
		// appended once.
		if (sclass.indexOf("r1-transparent-background-circle-label") == -1) {
			sclass += " r1-blue-background-circle-label";
		} else {
			sclass = sclass.replaceAll("r1-transparent-background-circle-label", "r1-blue-background-circle-label");
		}
		listItem.setSclass(sclass);

		// The circle item is optional. List items with no entry in listItemToCircleMap only get
		// their label restyled.
		A circleItem = listItemToCircleMap.get(listItem);
		if (circleItem != null) {
			String circleSClass = circleItem.getSclass();
			if (circleSClass.indexOf("r1-transparent-background-circle") == -1) {
				circleSClass += " r1-blue-background-circle";
			} else {
				circleSClass = circleSClass.replaceAll("r1-transparent-background-circle", "r1-blue-background-circle");
			}
			circleItem.setSclass(circleSClass);
		}

		div.setVisible(true);

		backButton.setDisabled(!canGoBack(div));
		nextButton.setDisabled(!canGoForward(div));
	}

	protected void activateDiskSafePanel() {
		// The models are filled only on the first visit. Coming back to this step keeps the
		// earlier disk and volume selections.
		if (nativeDiskModel.isEmpty()) {
			for (String path : SigarDiskCache.getInstance().getCacheMap().keySet()) {
				SigarDiskCacheEntry cacheEntry = (SigarDiskCacheEntry) SigarDiskCache.getInstance().getCacheEntry(path);
				if (cacheEntry.isValid()) {
					nativeDiskModel.add(cacheEntry);
				}
			}

			new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					return o1.compareTo(o2);
				}
			};

			nativeDiskModel.sort(NATIVE_DISK_COMPARATOR, true);
			binder.bindBean("nativeDiskModel", nativeDiskModel);
			// Echoed rather than handled inline, so auto-selection runs in a later event, after
			// the binder has loaded the sorted model.
			Events.echoEvent("onAutoSelectNativeDisk", AddNewServerWizardWindow.this, null);
		}

		if (volumeModel.isEmpty()) {
			for (Volume volume : VolumeFacade.make().getVolumesForUser(SessionUtil.getCurrentUser())) {
				volumeModel.add((VolumeCacheEntry) VolumeCache.getInstance().getCacheEntry(volume));
			}

			volumeModel.sort(VOLUME_COMPARATOR, true);

			// empty entry that stands for creating a new volume
			if (!LicenseFacade.make().isSSBMBuild()) {
				Volume dummyVolume = new Volume();
				dummyVolume.setId(null);
				dummyVolume.setName("");
				VolumeCacheEntry dummyCacheEntry = new VolumeCacheEntry(dummyVolume);
				volumeModel.add(dummyCacheEntry);
			}

			binder.bindBean("volumeModel", volumeModel);
			// Create mode is preset only when the dummy is the sole entry, that is, the user has
			// no volumes.
			binder.bindBean("creatingVolume", LicenseFacade.make().isSSBMBuild() ? false : volumeModel.size() <= 1);
			Events.echoEvent("onAutoSelectVolume", AddNewServerWizardWindow.this, null);
		}

		// The default name is only set while the textbox is blank, so a typed name survives
		// revisits. With 3 existing volumes, the message receives 4.
		String defaultVolumeName = volumeNameTextbox.getRawText();
		if (defaultVolumeName == null || defaultVolumeName.trim().isEmpty()) {
			defaultVolumeName = ELFunctions.getMessageWithParams("Messages.volume-x",
				Integer.valueOf(VolumeFacade.make().getVolumeCount().intValue() + 1));
			binder.bindBean("defaultVolumeName", defaultVolumeName);
		}

		binder.loadAll();
	}

}
