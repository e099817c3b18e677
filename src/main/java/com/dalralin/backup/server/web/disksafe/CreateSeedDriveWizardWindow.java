/*
 * Drives a three-step ZK wizard that picks a seed-ready drive, picks disk safes to copy onto it,
 * and then runs one scheduled export task while showing its four progress stages. afterCompose
 * wires the components, installs the row renderers and the data binder, and subscribes to a
 * session queue for checkbox changes and an application queue for disk safe changes. It then opens
 * the drive step. Every step change goes through activate, which restyles the step links, shows
 * one panel and sets the back and next buttons from the models. Once the summary step opens, a
 * chain of echoed events launches the task and polls its context data stage by stage, using tec
 * and currentStage, until onFinished runs.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.converter.ByteSizeConverter;
import com.dalralin.backup.server.web.dashboard.AddNewServerWizardWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.rest.system.SeedReadyDrive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Box;
import org.zkoss.zul.Button;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Div;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Image;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.ListitemRenderer;
import org.zkoss.zul.Panelchildren;
import org.zkoss.zul.Space;
import org.zkoss.zul.Vbox;
import org.zkoss.zul.Vlayout;
import org.zkoss.zul.Window;

/**
 * Shared window state: creationInitiated locks the step links once the task starts, cancelled and
 * currentStage drive the cancel handling, and tec holds the scheduled task's context that every
 * polling handler reads.
 */
public class CreateSeedDriveWizardWindow extends GenericAbstractWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;
	/**
	 * Page loaded as a modal by shouldContinue; its root window must fire onYes or onNo for an
	 * answer to be recorded.
	 */
	protected static final String CONFIRM_FORMAT_URL = "/DiskSafe/confirm-format-warning.zul";
	/**
	 * These four class names are swapped inside sclass strings by activate and clearActiveListItem
	 * through replaceAll, so they act as regex patterns and must stay free of regex
	 * metacharacters.
	 */
	protected static final String ACTIVE_CIRCLE_LABEL_SCLASS = "r1-blue-background-circle-label";
	protected static final String ACTIVE_CIRCLE_SCLASS = "r1-blue-background-circle";
	protected static final String INACTIVE_CIRCLE_LABEL_SCLASS = "r1-transparent-background-circle-label";
	protected static final String INACTIVE_CIRCLE_SCLASS = "r1-transparent-background-circle";
	/**
	 * Each style is paired with one of the images below by setState; wasSuccessful detects a
	 * finished stage by its image URL, so SUCCESS_IMAGE_URL must differ from the other two.
	 */
	protected static final String ACTIVE_CSS_CLASS = "r1-bold";
	protected static final String SUCCESS_CSS_CLASS = "r1-bold-green";
	protected static final String ERROR_CSS_CLASS = "r1-bold-red";
	protected static final String ACTIVE_IMAGE_URL = ELFunctions.getImageURL(
			"three-dot-active-progress", "small");
	protected static final String SUCCESS_IMAGE_URL = ELFunctions.getImageURL(
			"green-check", "small");
	protected static final String ERROR_IMAGE_URL = ELFunctions.getImageURL(
			"x-red", "small");
	/**
	 * Session queue on which disk safe checkboxes publish SEED_DRIVE_UPDATE_EVENT; the listener
	 * added in afterCompose redraws the usage bar when it arrives.
	 */
	public static final String SEED_DRIVE_EVENT_QUEUE_NAME = "seedDriveEventQueue";
	public static final String SEED_DRIVE_UPDATE_EVENT = "seedDriveUpdate";

	// Components
	protected Hbox wizardListItemsHbox;
	protected Panelchildren mainPanelchildren;
	protected A driveListItem;
	protected A driveCircleListItem;
	protected A diskSafesListItem;
	protected A diskSafesCircleListItem;
	protected A summaryListItem;
	protected A summaryCircleListItem;
	protected Div drivePanel;
	protected Div diskSafesPanel;
	protected Div summaryPanel;
	/**
	 * Maps each step label link to its numbered circle link so activate can restyle both; filled
	 * in afterCompose after wiring.
	 */
	protected HashMap<A, A> listItemToCircleMap = new HashMap<A, A>();

	protected Listbox driveListbox;
	protected Listbox diskSafesListbox;
	protected A cancelLink;
	protected Label orLabel;

	protected Button backButton;
	protected Button nextButton;
	protected Button submitButton;

	protected ImageLabel formatSeedDriveLabel;
	protected Cell formatSeedDriveErrorCell;
	protected Label formatSeedDriveErrorLabel;

	protected ImageLabel writeFileSystemLabel;
	protected Cell writeFileSystemErrorCell;
	protected Label writeFileSystemErrorLabel;

	protected ImageLabel copyDiskSafesLabel;
	protected Cell copyDiskSafesErrorCell;
	protected Label copyDiskSafesErrorLabel;

	protected ImageLabel finalizeSeedDriveLabel;
	protected Cell finalizeSeedDriveErrorCell;
	protected Label finalizeSeedDriveErrorLabel;

	protected Label summaryTitleLabel;
	protected Hbox driveUsageBox;

	// Data
	protected ListModelList<SeedReadyDrive> driveModel = new BindingListModelList<SeedReadyDrive>(
			new ArrayList<SeedReadyDrive>(), false);
	/**
	 * Disk safe rows carry their own checkbox flag (getIsSelected), which hasSelectedDiskSafes and
	 * getSelectedDiskSafes read; the model selection set by activateDiskSafesPanel is separate
	 * from that flag.
	 */
	protected ListModelList<Controller.SelectableDiskSafePointer> diskSafesModel = new BindingListModelList<Controller.SelectableDiskSafePointer>(
			new ArrayList<Controller.SelectableDiskSafePointer>(), false);

	/**
	 * Created in afterCompose; activate reloads each panel through it just before showing it, so
	 * it must exist before the first activate call.
	 */
	protected AnnotateDataBinder binder;
	/**
	 * Set when the summary step starts; from then on the step links do nothing and the cancel link
	 * stops the task instead of closing the window.
	 */
	protected Boolean creationInitiated = false;
	protected Boolean cancelled = false;
	/**
	 * 0 before polling begins, then 1 to 4 for the stage waitForStage is polling;
	 * onClick$cancelLink marks that stage as cancelled.
	 */
	protected Integer currentStage = 0;
	/**
	 * Context of the scheduled export task, set by onLaunchTask; each stage handler reads its
	 * result data from it by key.
	 */
	protected TaskExecutionContext tec;

	/**
	 * Session-scoped and looked up per window, so all wizard windows in a session share one queue.
	 * Each window unsubscribes its own listener when it closes.
	 */
	protected final EventQueue<Event> seedDriveEventQueue = EventQueues.lookup(SEED_DRIVE_EVENT_QUEUE_NAME,
			EventQueues.SESSION, true);
	/**
	 * Held so the window can unsubscribe it; onClick$nextButton and updateDriveUsageBox set it to
	 * null after unsubscribing.
	 */
	protected EventListener<Event> seedDriveEventListener;

	/**
	 * Renders a drive row as an icon plus its path and label; a drive reporting size 0 gets the
	 * error icon, a tooltip and a disabled row.
	 */
	public static class DriveListItemRenderer implements ListitemRenderer<SeedReadyDrive> {

		@Override
		public void render(Listitem item, SeedReadyDrive device, int index) throws Exception {
			Listcell listCell = new Listcell();
			Hbox hbox = new Hbox();
			hbox.setStyle("margin: 8px");
			hbox.setHflex("1");
			Cell imageCell = new Cell();
			imageCell.setWidth("52px");
			// The size is unboxed here, so it must be non-null; exactly zero marks the drive as
			// unusable.
			if (device.getSize().longValue() == 0L)
			{
				imageCell.appendChild(new Image(ELFunctions.getImageURL("disk-error", "large")));
				imageCell.setTooltiptext(I18NUtil
						.getLocalizedMessage("Errors.Main.no-space-available-on-device"));
				// activateDrivePanel also skips such drives when preselecting, since it only takes
				// sizes above zero.
				item.setDisabled(true);
			}
			else
			{
				imageCell.appendChild(new Image(ELFunctions.getImageURL("disk", "large")));
			}
			hbox.appendChild(imageCell);
			Cell labelCell = new Cell();
			labelCell.setHflex("1");
			Vlayout vlayout = new Vlayout();
			vlayout.setHflex("1");
			Label deviceLabel = new Label(device.getPath());
			// Tooltips repeat the full text because the nowrap styles can clip long paths and
			// labels.
			deviceLabel.setTooltiptext(deviceLabel.getValue());
			deviceLabel
					.setStyle("white-space: nowrap; font-weight: bold; font-size: 12px; line-height: 16px;");
			vlayout.appendChild(deviceLabel);
			Label subTextLabel = new Label(ELFunctions.getLabelWithParams(
					"Labels.UI.device-labeled-x", device.getLabel()));
			subTextLabel.setTooltiptext(subTextLabel.getValue());
			subTextLabel
					.setStyle("white-space: nowrap; font-size: 12px; line-height: 16px;");
			vlayout.appendChild(subTextLabel);
			labelCell.appendChild(vlayout);
			hbox.appendChild(labelCell);
			listCell.appendChild(hbox);
			item.appendChild(listCell);
		}

	}

	/**
	 * Renders a disk safe row with a checkbox, icon, description, server description, optional
	 * size and a colored strip; checkbox clicks write into the row object, not into the model
	 * selection.
	 */
	public static class DiskSafeListItemRenderer implements
			ListitemRenderer<Controller.SelectableDiskSafePointer> {
		@Override
		public void render(final Listitem item, final Controller.SelectableDiskSafePointer sdsp, int index)
				throws Exception {
			DiskSafePointer dsp = sdsp.getDiskSafePointer();
			Listcell listCell = new Listcell();
			Hbox hbox = new Hbox();
			hbox.setStyle("margin: 8px");
			hbox.setHflex("1");
			hbox.setAlign("center");
			final Checkbox checkbox = new Checkbox();
			checkbox.setChecked(sdsp.getIsSelected());
			checkbox.addEventListener(Events.ON_CLICK, new EventListener<Event>() {

				@Override
				public void onEvent(Event event) throws Exception {
					// The flag is updated before publishing so the redraw triggered by the event
					// reads the new state through getSelectedDiskSafes.
					sdsp.setIsSelected(checkbox.isChecked());
					// The renderer is static and has no window field, so it looks the session
					// queue up by name, creating it if needed.
					EventQueues.lookup(SEED_DRIVE_EVENT_QUEUE_NAME, EventQueues.SESSION, true)
							.publish(new Event(SEED_DRIVE_UPDATE_EVENT));
				}

			});
			Cell checkboxCell = new Cell();
			checkboxCell.setWidth("32px");
			checkboxCell.appendChild(checkbox);
			hbox.appendChild(checkboxCell);
			String location;
			// Location text only feeds the icon tooltip, using the volume name for volume-based
			// safes and the disk path otherwise.
			if (dsp.usingVolume())
			{
				location = ELFunctions.getLabelWithParams(
						"Labels.UI.located-in-volume-x", dsp.getVolume().getName());
			}
			else
			{
				location = ELFunctions.getLabelWithParams("Labels.UI.located-on-disk-at-x",
						dsp.getDiskSafePath());
			}
			Image image = new Image();
			image.setSrc(ELFunctions.getImageURL("disk-safe", "large"));
			image.setTooltiptext(dsp.getId() + " - " + location);
			Cell imageCell = new Cell();
			imageCell.setWidth("52px");
			imageCell.appendChild(image);
			hbox.appendChild(imageCell);
			Cell labelCell = new Cell();
			labelCell.setHflex("1");
			Vlayout vlayout = new Vlayout();
			vlayout.setHflex("1");
			Label diskSafeDescription = new Label(dsp.getDescription());
			diskSafeDescription.setTooltiptext(diskSafeDescription.getValue());
			diskSafeDescription
					.setStyle("white-space: nowrap; font-weight: bold; font-size: 12px; line-height: 16px;");
			vlayout.appendChild(diskSafeDescription);
			Label serverDescription = new Label(I18NUtil.getLocalizedMessage("Labels.UI.unknown"));
			// Without an agent the server line keeps the localized unknown text.
			if (dsp.getAgent() != null)
			{
				serverDescription.setValue(dsp.getAgent().getDescription());
			}
			serverDescription.setTooltiptext(serverDescription.getValue());
			serverDescription
					.setStyle("white-space: nowrap; font-size: 12px; line-height: 16px;");
			vlayout.appendChild(serverDescription);
			labelCell.appendChild(vlayout);
			hbox.appendChild(labelCell);
			listCell.appendChild(hbox);
			// The size column is optional: when the disk safe data cannot be read, the
			// DiskSafeException is dropped and the row is drawn without it.
			try
			{
				DiskSafeData dsd = DiskSafeFacade.make().getDiskSafeData(dsp);
				Cell sizeCell = new Cell();
				sizeCell.setHflex("min");
				sizeCell.setVflex("1");
				Vbox sizeBox = new Vbox();
				sizeBox.setHflex("min");
				sizeBox.setVflex("1");
				sizeBox.setAlign("center");
				Label label = new Label();
				label.setValue(ByteSizeConverter.getString(dsd.getSize()));
				label.setStyle("padding-right: 4px");
				label.setParent(sizeBox);
				sizeCell.appendChild(sizeBox);
				hbox.appendChild(sizeCell);
			} catch (DiskSafeException ex)
			{
			}
			Cell colorCell = new Cell();
			colorCell.setHflex("min");
			Space space = new Space();
			space.setWidth("6px");
			space.setVflex("1");
			// The last six characters of the id's string form are used as a CSS hex color, e.g. an
			// id ending in a1b2c3 gives #a1b2c3; updateDriveUsageBox colors the matching bar
			// segment the same way. Id strings need at least six characters for substring to work.
			space.setStyle("margin: 4px; background-color: #"
					+ dsp.getId().toString().substring(dsp.getId().toString().length() - 6));
			colorCell.appendChild(space);
			hbox.appendChild(colorCell);
			item.appendChild(listCell);
		}
	}

	/**
	 * Wiring must come first: the renderers, map and binder below use the wired component fields,
	 * and addForwards hooks up the onClick$ handlers. It ends by opening the drive step, which
	 * needs binder already set.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		driveListbox.setItemRenderer(new DriveListItemRenderer());
		diskSafesListbox.setItemRenderer(new DiskSafeListItemRenderer());

		listItemToCircleMap.clear();
		listItemToCircleMap.put(driveListItem, driveCircleListItem);
		listItemToCircleMap.put(diskSafesListItem, diskSafesCircleListItem);
		listItemToCircleMap.put(summaryListItem, summaryCircleListItem);

		binder = new AnnotateDataBinder(this);
		binder.bindBean("driveModel", driveModel);
		binder.bindBean("diskSafesModel", diskSafesModel);
		// Pushes the bound models into the listboxes before any step opens.
		binder.loadAll();
		// Redraws the usage bar whenever any window in this session publishes a checkbox change.
		seedDriveEventListener = new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				if (SEED_DRIVE_UPDATE_EVENT.equals(event.getName()))
				{
					updateDriveUsageBox();
				}
			}

		};
		seedDriveEventQueue.subscribe(seedDriveEventListener);
		// Application-wide disk safe changes update diskSafesModel through the matching on handler
		// and then redraw the usage bar directly; any other event name is ignored.
		addGlobalEventQueueListener("diskSafeEventQueue",
				EventQueues.APPLICATION, new EventListener<Event>() {

					@Override
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						if (eventName.equals("onDiskSafeCreated"))
						{
							onDiskSafeCreated(event);
							updateDriveUsageBox();
						}
						else if (eventName.equals("onDiskSafeUpdated"))
						{
							onDiskSafeUpdated(event);
							updateDriveUsageBox();
						}
						else if (eventName.equals("onDiskSafeDeleted"))
						{
							onDiskSafeDeleted(event);
							updateDriveUsageBox();
						}
						else if (eventName.equals("onDiskSafesUpdated"))
						{
							onDiskSafesUpdated(event);
							updateDriveUsageBox();
						}
					}

				});
		activate(driveListItem, drivePanel);
	}

	/**
	 * Entries are appended to whatever the model already holds and sorted by path ascending.
	 * Reopening the drive step preselects the first drive with space and resets the buttons for
	 * the new list.
	 */
	public void setDriveEntries(Collection<SeedReadyDrive> driveEntryList) {
		driveModel.addAll(driveEntryList);
		driveModel.sort(new Comparator<SeedReadyDrive>() {
			@Override
			public int compare(SeedReadyDrive o1, SeedReadyDrive o2) {
				return o1.getPath().compareTo(o2.getPath());
			}

		}, true);
		activate(driveListItem, drivePanel);
	}

	/**
	 * Entries are appended and sorted by description ignoring case; no step is reopened here.
	 */
	public void setDiskSafePointers(Collection<Controller.SelectableDiskSafePointer> diskSafeList) {
		diskSafesModel.addAll(diskSafeList);
		diskSafesModel.sort(new Comparator<Controller.SelectableDiskSafePointer>() {
			@Override
			public int compare(Controller.SelectableDiskSafePointer o1, Controller.SelectableDiskSafePointer o2) {
				return o1.getDiskSafePointer().getDescription()
						.compareToIgnoreCase(o2.getDiskSafePointer().getDescription());
			}

		}, true);
	}

	/**
	 * Panel-specific setup runs first, then the restyle. The summary setup relabels next after the
	 * generic label above, so this order keeps Close. The step link gets the active label class by
	 * swapping the inactive one, or by appending it when absent, e.g. "step
	 * r1-transparent-background-circle-label" becomes "step r1-blue-background-circle-label"; its
	 * circle is handled the same way.
	 */
	protected void activate(A listItem, Div panel) {
		nextButton.setLabel(ELFunctions.getMessage("Labels.UI.next"));
		// Any panel other than the drive and disk safes panels is treated as the summary step,
		// which starts the export.
		if (panel.equals(drivePanel))
		{
			activateDrivePanel();
		}
		else if (panel.equals(diskSafesPanel))
		{
			activateDiskSafesPanel();
		}
		else
		{
			activateSummaryPanel();
		}
		clearActiveListItem();
		hideAllCenterPanels();
		String sclass = listItem.getSclass();
		if (sclass.indexOf(INACTIVE_CIRCLE_LABEL_SCLASS) == -1)
		{
			sclass += " " + ACTIVE_CIRCLE_LABEL_SCLASS;
		}
		else
		{
			sclass = sclass.replaceAll(INACTIVE_CIRCLE_LABEL_SCLASS, ACTIVE_CIRCLE_LABEL_SCLASS);
		}
		listItem.setSclass(sclass);
		// Adjust circle
		A circleItem = listItemToCircleMap.get(listItem);
		if (circleItem != null)
		{
			String circleSClass = circleItem.getSclass();
			if (circleSClass.indexOf(INACTIVE_CIRCLE_SCLASS) == -1)
			{
				circleSClass += " " + ACTIVE_CIRCLE_SCLASS;
			}
			else
			{
				circleSClass = circleSClass.replaceAll(INACTIVE_CIRCLE_SCLASS, ACTIVE_CIRCLE_SCLASS);
			}
			circleItem.setSclass(circleSClass);
		}
		// Reload bindings before showing so the panel displays current model data.
		binder.loadComponent(panel);
		panel.setVisible(true);
		// Button states depend on which panel is now showing, so they are set last.
		backButton.setDisabled(!canGoBack(panel));
		nextButton.setDisabled(!canGoForward(panel));
	}

	/**
	 * Preselects the first drive in list order with a positive size, and only when nothing is
	 * selected yet; if no drive has space the selection stays empty and validateStep1 rejects
	 * Next.
	 */
	protected void activateDrivePanel() {
		if (!driveModel.isEmpty() && driveModel.isSelectionEmpty())
		{
			for (SeedReadyDrive drive : driveModel.getInnerList())
			{
				if (drive.getSize() > 0)
				{
					driveModel.addToSelection(drive);
					break;
				}
			}
		}
	}

	/**
	 * Preselects the first row in the model selection, which is separate from the checkbox flags.
	 * The redraw is echoed because updateDriveUsageBox returns early unless this panel is visible,
	 * and activate makes it visible only after this method returns; clearing first removes a
	 * capacity error left from a previous visit.
	 */
	protected void activateDiskSafesPanel() {
		if (!diskSafesModel.isEmpty() && diskSafesModel.isSelectionEmpty())
		{
			diskSafesModel.addToSelection(diskSafesModel
					.get(0));
		}
		Clients.clearWrongValue(driveUsageBox);
		Events.echoEvent(new Event("onUpdateDriveUsageBox", this, null));
	}

	/**
	 * Target of every onUpdateDriveUsageBox event echoed in this class.
	 */
	public void onUpdateDriveUsageBox(Event event) {
		updateDriveUsageBox();
	}

	/**
	 * Entering the summary step commits: back is hidden, next becomes Close, creationInitiated
	 * locks navigation, and onFormatSeedDrive is echoed so the chain starts after this request
	 * renders.
	 */
	protected void activateSummaryPanel() {
		backButton.setVisible(false);
		nextButton.setLabel(ELFunctions.getLabel("Labels.UI.close"));
		nextButton.setImage("");
		creationInitiated = true;
		Events.echoEvent("onFormatSeedDrive", this, null);
	}

	/**
	 * Each A child of the step bar has both active class names swapped to inactive ones, so one
	 * pass resets label links and circle links alike.
	 */
	protected void clearActiveListItem() {
		List<A> listItems = WebUtil.getChildrenByClass(wizardListItemsHbox, A.class);
		for (A a : listItems)
		{
			String sclass = a.getSclass();
			sclass = sclass.replaceAll(ACTIVE_CIRCLE_LABEL_SCLASS, INACTIVE_CIRCLE_LABEL_SCLASS);
			sclass = sclass.replaceAll(ACTIVE_CIRCLE_SCLASS, INACTIVE_CIRCLE_SCLASS);
			a.setSclass(sclass);
		}
	}

	/**
	 * Hides every panel so activate can show exactly one.
	 */
	protected void hideAllCenterPanels() {
		List<Div> panels = WebUtil.getChildrenByClass(mainPanelchildren, Div.class, false);
		for (Div p : panels)
		{
			p.setVisible(false);
		}
	}

	/**
	 * Back is off on the first step and on the summary, where the task has already started.
	 */
	protected boolean canGoBack(Div panel) {
		return !(panel.equals(drivePanel) || panel.equals(summaryPanel));
	}

	/**
	 * Next is blocked only by an empty list on the current step; selection checks happen later in
	 * validateStep1 and validateStep2.
	 */
	protected boolean canGoForward(Div panel) {
		return !(panel.equals(drivePanel) && driveModel.isEmpty())
				&& !(panel.equals(diskSafesPanel) && diskSafesModel.isEmpty());
	}

	/**
	 * On the drive step getPrevStep returns null, so the click does nothing.
	 */
	public void onClick$backButton(Event event) {
		AddNewServerWizardWindow.StepComponents prevStep = getPrevStep();
		if (prevStep != null)
		{
			activate(prevStep);
		}
	}

	/**
	 * Before launch this just closes the window and drops its session listener. After launch it
	 * marks the stage being polled as cancelled, asks the scheduler to cancel the task and shows a
	 * busy mask; waitForStage then sees the flag and posts onFinished, which clears the mask.
	 */
	public void onClick$cancelLink(Event event) {
		if (creationInitiated)
		{
			cancelled = true;
			// Stage 0, before the first poll, leaves every stage label unchanged.
			switch (currentStage)
			{
				// Mark the stage in progress as cancelled
				case 1:
					setError(formatSeedDriveLabel,
							ELFunctions.getMessage("Errors.Main.failed-to-initialize-drive"));
					formatSeedDriveErrorLabel.setValue(ELFunctions.getMessage("Labels.UI.cancelled"));
					formatSeedDriveErrorCell.setVisible(true);
					break;
				case 2:
					setError(writeFileSystemLabel,
							ELFunctions.getMessage("Errors.Main.failed-to-write-encrypted-file-system"));
					writeFileSystemErrorLabel.setValue(ELFunctions.getMessage("Labels.UI.cancelled"));
					writeFileSystemErrorCell.setVisible(true);
					break;
				case 3:
					setError(copyDiskSafesLabel,
							ELFunctions.getMessage("Errors.Main.failed-to-copy-disk-safes"));
					copyDiskSafesErrorLabel.setValue(ELFunctions.getMessage("Labels.UI.cancelled"));
					copyDiskSafesErrorCell.setVisible(true);
					break;
				case 4:
					setError(finalizeSeedDriveLabel,
							ELFunctions.getMessage("Errors.Main.failed-to-complete-seed-drive"));
					finalizeSeedDriveErrorLabel.setValue(ELFunctions.getMessage("Labels.UI.cancelled"));
					finalizeSeedDriveErrorCell.setVisible(true);
					break;
				default:
					break;
			}
			TaskSchedulerWrapper.getInstance().getTaskScheduler()
					.cancelTask(SessionUtil.buildActivitySource(), tec);
			Clients.showBusy(I18NUtil.getLocalizedMessage("Messages.UI.processing"));
		}
		else
		{
			detach();
			seedDriveEventQueue.unsubscribe(seedDriveEventListener);
		}
	}

	/**
	 * On the summary step getNextStep returns null and the button reads Close, so the window
	 * closes and its session listener is removed. On other steps a null step means the format
	 * warning was declined; validation failures arrive as WrongValuesException instead.
	 */
	public void onClick$nextButton(Event event) {
		AddNewServerWizardWindow.StepComponents nextStep = getNextStep();
		if (nextStep != null)
		{
			activate(nextStep);
		}
		else if (ELFunctions.getLabel("Labels.UI.close").equals(nextButton.getLabel()))
		{
			detach();
			if (seedDriveEventListener != null)
			{
				seedDriveEventQueue.unsubscribe(seedDriveEventListener);
				seedDriveEventListener = null;
			}
		}
	}

	/**
	 * Returns the first visible panel in child order, or null when none is visible; activate keeps
	 * at most one visible.
	 */
	protected Div getActivePanel() {
		List<Div> panels = WebUtil.getChildrenByClass(mainPanelchildren, Div.class, false);
		for (Div p : panels)
		{
			if (p.isVisible())
			{
				return p;
			}
		}
		return null;
	}

	/**
	 * Shows the format warning modally and returns the answer its onYes or onNo handler stored on
	 * the window. If doModal fails, the stack trace is printed and the attribute stays unset.
	 */
	protected Boolean shouldContinue() {
		final Window window = (Window) Executions.createComponents(CONFIRM_FORMAT_URL, this, null);
		window.addEventListener("onYes", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("continue", true);
				window.detach();
			}

		});
		window.addEventListener("onNo", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("continue", false);
				window.detach();
			}

		});
		try
		{
			window.doModal();
		} catch (SuspendNotAllowedException ex)
		{
			ex.printStackTrace();
		} catch (UiException ex)
		{
			ex.printStackTrace();
		}
		// Null when neither button fired; every caller compares with Boolean.TRUE, so null counts
		// as no.
		return (Boolean) window.getAttribute("continue");
	}

	/**
	 * Drive to disk safes needs a selected drive; disk safes to summary also needs a checked disk
	 * safe and a yes on the format warning. The validators throw instead of returning false, so
	 * null here means the summary panel, another panel, or a declined warning.
	 */
	protected AddNewServerWizardWindow.StepComponents getNextStep() {
		Div active = getActivePanel();
		if (active.equals(drivePanel) && validateStep1())
		{
			return new AddNewServerWizardWindow.StepComponents(diskSafesListItem, diskSafesPanel);
		}
		else if (active.equals(diskSafesPanel) && validateStep2() && Boolean.TRUE.equals(shouldContinue()))
		{
			return new AddNewServerWizardWindow.StepComponents(summaryListItem, summaryPanel);
		}
		else
		{
			return null;
		}
	}

	protected AddNewServerWizardWindow.StepComponents getPrevStep() {
		Div active = getActivePanel();
		if (active.equals(diskSafesPanel))
		{
			return new AddNewServerWizardWindow.StepComponents(driveListItem, drivePanel);
		}
		else if (active.equals(summaryPanel))
		{
			return new AddNewServerWizardWindow.StepComponents(diskSafesListItem, diskSafesPanel);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Unpacks a step into the link and panel form of activate.
	 */
	protected void activate(AddNewServerWizardWindow.StepComponents step) {
		activate(step.getListItem(), step.getDiv());
	}

	/**
	 * Errors are collected into a list and thrown together; this method returns true or throws,
	 * never false.
	 */
	protected boolean validateStep1() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (driveModel.isSelectionEmpty())
		{
			exs.add(new WrongValueException(driveListbox, I18NUtil
					.getLocalizedMessage("Messages.Error.you-must-select-a-device")));
		}
		if (!exs.isEmpty())
		{
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
		else
		{
			return true;
		}
	}

	/**
	 * Revalidates the drive first, then needs at least one checked row. On failure it switches to
	 * the disk safes step if another step is showing, so the error lands on a visible listbox.
	 */
	protected boolean validateStep2() throws WrongValuesException {
		validateStep1();
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (!hasSelectedDiskSafes())
		{
			exs.add(new WrongValueException(diskSafesListbox, I18NUtil
					.getLocalizedMessage("Messages.Error.you-must-select-a-disk-safe")));
		}
		if (!exs.isEmpty())
		{
			if (diskSafesPanel != null && !diskSafesPanel.equals(getActivePanel()))
			{
				activate(diskSafesListItem, diskSafesPanel);
			}
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
		else
		{
			return true;
		}
	}

	/**
	 * Payload for waitForStage: the stage number to poll and the event to echo once that stage
	 * reports a result.
	 */
	private static class WaitForEvent {
		protected final Integer stage;
		protected final String eventName;

		public WaitForEvent(Integer stage, String eventName) {
			this.stage = stage;
			this.eventName = eventName;
		}

		public Integer getStage() {
			return stage;
		}

		public String getEventName() {
			return eventName;
		}
	}

	/**
	 * Polls one stage of the export task. It re-reads the task state and ends the chain with
	 * onFinished on cancel; otherwise it reads the stage keys, e.g. stage 2 reads stage2ExportKey
	 * and stage2ErrorKey. When either is set it echoes the stage's result handler, else it waits
	 * one second and echoes itself with the same payload.
	 */
	public void waitForStage(Event event) {
		TaskFacade taskFacade = TaskFacade.make();
		TaskExecutionContext ctx = taskFacade.getTaskExecutionContextByID(tec.getId());
		// A cancel recorded on the task itself counts too, not only the cancel link.
		if (TaskState.CANCELLED.equals(ctx.getState()))
		{
			cancelled = true;
		}
		if (cancelled)
		{
			Events.postEvent("onFinished", this, null);
			return;
		}
		// Each echo of waitForStage in this class passes a WaitForEvent.
		if (!WaitForEvent.class.isInstance(event.getData()))
		{
			throw new RuntimeException("Event data is not WaitForEvent class");
		}
		WaitForEvent wfe = (WaitForEvent) event.getData();
		currentStage = wfe.getStage();
		String exportKey = "stage" + wfe.getStage().toString() + "ExportKey";
		String errorKey = "stage" + wfe.getStage().toString() + "ErrorKey";
		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(tec, exportKey);
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(tec, errorKey);
		// A stage is ready when its flag is true or any error text exists; a false or missing flag
		// with no error keeps polling.
		if (state != null && state || errorTxt != null)
		{
			Events.echoEvent(new Event(wfe.getEventName(), this, null));
		}
		else
		{
			try
			{
				// The pause runs on the thread handling this event and the echo goes through the
				// client, giving about one poll per second; an interrupt is treated as a cancel.
				Thread.sleep(1000);
			} catch (InterruptedException ex)
			{
				cancelled = true;
			}
			Events.echoEvent("waitForStage", this, wfe);
		}
	}

	/**
	 * First link in the chain: stage 1 is marked active, then onLaunchTask is echoed so the label
	 * renders before the task is scheduled.
	 */
	public void onFormatSeedDrive(Event event) {
		setActive(formatSeedDriveLabel, ELFunctions.getMessage("Labels.UI.initializing-drive"));
		Events.echoEvent("onLaunchTask", this, null);
	}

	/**
	 * Schedules the export with the selected drive and every checked disk safe, then starts
	 * polling stage 1. If scheduling fails the error is shown on stage 1 and onFinished runs
	 * directly, since no task exists to poll.
	 */
	public void onLaunchTask(Event event) {
		// Only the first selected drive is used.
		SeedReadyDrive usbDevice = (SeedReadyDrive) driveModel.getSelection().toArray()[0];
		LinkedList<DiskSafePointer> diskSafePointers = getSelectedDiskSafes();
		com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation executedByInformation = SessionUtil
				.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER);
		try
		{
			tec = TaskFacade.make().scheduleSeedDriveExportTask(usbDevice, diskSafePointers,
					executedByInformation);
			Events.echoEvent("waitForStage", this, new WaitForEvent(1, "onDoFormatSeedDrive"));
		} catch (TaskException ex)
		{
			setError(formatSeedDriveLabel,
					ELFunctions.getMessage("Errors.Main.failed-to-initialize-drive"));
			formatSeedDriveErrorLabel.setValue(ELFunctions.getMessageWithParams(ex.getMsgKey(),
					(Object[]) ex.getVarArgs()));
			formatSeedDriveErrorCell.setVisible(true);
			Events.postEvent("onFinished", this, null);
		}
	}

	/**
	 * Each result handler has the same shape: a true flag marks success and echoes the next
	 * stage's start handler; anything else, such as error text with a null flag, marks failure,
	 * shows the error text and ends the chain.
	 */
	public void onDoFormatSeedDrive(Event event) {
		TaskFacade taskFacade = TaskFacade.make();
		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(tec, "stage1ExportKey");
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(tec, "stage1ErrorKey");
		if (Boolean.TRUE.equals(state))
		{
			setSuccess(formatSeedDriveLabel,
					ELFunctions.getMessage("Labels.UI.initialized-drive"));
			Events.echoEvent("onWriteFileSystem", this, null);
		}
		else
		{
			setError(formatSeedDriveLabel,
					ELFunctions.getMessage("Errors.Main.failed-to-initialize-drive"));
			formatSeedDriveErrorLabel.setValue(errorTxt);
			formatSeedDriveErrorCell.setVisible(true);
			Events.postEvent("onFinished", this, null);
		}
	}

	/**
	 * Marks stage 2 active and polls it on the task already running; nothing new is scheduled.
	 */
	public void onWriteFileSystem(Event event) {
		setActive(writeFileSystemLabel,
				ELFunctions.getMessage("Labels.UI.writing-encrypted-file-system"));
		Events.echoEvent("waitForStage", this, new WaitForEvent(2, "onDoWriteFileSystem"));
	}

	/**
	 * Stage 2 result; success moves on to copying.
	 */
	public void onDoWriteFileSystem(Event event) {
		TaskFacade taskFacade = TaskFacade.make();
		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(tec, "stage2ExportKey");
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(tec, "stage2ErrorKey");
		if (Boolean.TRUE.equals(state))
		{
			setSuccess(writeFileSystemLabel,
					ELFunctions.getMessage("Labels.UI.wrote-encrypted-file-system"));
			Events.echoEvent("onCopyDiskSafes", this, null);
		}
		else
		{
			setError(writeFileSystemLabel,
					ELFunctions.getMessage("Errors.Main.failed-to-write-encrypted-file-system"));
			writeFileSystemErrorLabel.setValue(errorTxt);
			writeFileSystemErrorCell.setVisible(true);
			Events.postEvent("onFinished", this, null);
		}
	}

	/**
	 * Marks stage 3 active and polls it.
	 */
	public void onCopyDiskSafes(Event event) {
		setActive(copyDiskSafesLabel, ELFunctions.getMessage("Labels.UI.copying-disk-safes"));
		Events.echoEvent("waitForStage", this, new WaitForEvent(3, "onDoCopyDiskSafes"));
	}

	/**
	 * Stage 3 result; success moves on to finalizing.
	 */
	public void onDoCopyDiskSafes(Event event) {
		TaskFacade taskFacade = TaskFacade.make();
		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(tec, "stage3ExportKey");
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(tec, "stage3ErrorKey");
		if (Boolean.TRUE.equals(state))
		{
			setSuccess(copyDiskSafesLabel, ELFunctions.getMessage("Labels.UI.copied-disk-safes"));
			Events.echoEvent("onFinalizeSeedDrive", this, null);
		}
		else
		{
			setError(copyDiskSafesLabel,
					ELFunctions.getMessage("Errors.Main.failed-to-copy-disk-safes"));
			copyDiskSafesErrorLabel.setValue(errorTxt);
			copyDiskSafesErrorCell.setVisible(true);
			Events.postEvent("onFinished", this, null);
		}
	}

	/**
	 * Marks stage 4 active and polls it.
	 */
	public void onFinalizeSeedDrive(Event event) {
		setActive(finalizeSeedDriveLabel, ELFunctions.getMessage("Labels.UI.seed-drive-completion"));
		Events.echoEvent("waitForStage", this, new WaitForEvent(4, "onDoFinalizeSeedDrive"));
	}

	/**
	 * Stage 4 result; success ends the chain since no stage follows.
	 */
	public void onDoFinalizeSeedDrive(Event event) {
		TaskFacade taskFacade = TaskFacade.make();
		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(tec, "stage4ExportKey");
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(tec, "stage4ErrorKey");
		if (Boolean.TRUE.equals(state))
		{
			setSuccess(finalizeSeedDriveLabel,
					ELFunctions.getMessage("Labels.UI.seed-drive-completed"));
			Events.echoEvent("onFinished", this, null);
		}
		else
		{
			setError(finalizeSeedDriveLabel,
					ELFunctions.getMessage("Errors.Main.failed-to-complete-seed-drive"));
			finalizeSeedDriveErrorLabel.setValue(errorTxt);
			finalizeSeedDriveErrorCell.setVisible(true);
			Events.postEvent("onFinished", this, null);
		}
	}

	/**
	 * Ends the chain after success, failure or cancel: clears a busy mask left by cancel, hides
	 * the cancel link and sets the title. After a cancel, every stage that did not succeed is
	 * restyled as an error, so pending stages turn red too.
	 */
	public void onFinished() {
		Clients.clearBusy();
		cancelLink.setVisible(false);
		orLabel.setVisible(false);
		summaryTitleLabel.setValue(ELFunctions.getLabel(cancelled ? "Labels.UI.cancelled"
				: "Labels.UI.finished"));
		if (cancelled)
		{
			errorOutIfUnsuccessful(formatSeedDriveLabel);
			errorOutIfUnsuccessful(writeFileSystemLabel);
			errorOutIfUnsuccessful(copyDiskSafesLabel);
			errorOutIfUnsuccessful(finalizeSeedDriveLabel);
		}
	}

	protected void setActive(ImageLabel label, String newValue) {
		setState(label, newValue, ACTIVE_CSS_CLASS, ACTIVE_IMAGE_URL);
	}

	protected void setError(ImageLabel label, String newValue) {
		setState(label, newValue, ERROR_CSS_CLASS, ERROR_IMAGE_URL);
	}

	protected void setSuccess(ImageLabel label, String newValue) {
		setState(label, newValue, SUCCESS_CSS_CLASS, SUCCESS_IMAGE_URL);
	}

	/**
	 * Text, class and image are set together; the image also serves as the state marker read by
	 * wasSuccessful.
	 */
	protected void setState(ImageLabel label, String newValue, String cssClass, String imageURL) {
		label.setValue(newValue);
		label.setSclass(cssClass);
		label.setImage(imageURL);
	}

	/**
	 * Success is read from the image URL, not from the text.
	 */
	protected boolean wasSuccessful(ImageLabel label) {
		return SUCCESS_IMAGE_URL.equals(label.getImage());
	}

	/**
	 * Only class and image change, so a stage that never started keeps its original text.
	 */
	protected void errorOutIfUnsuccessful(ImageLabel label) {
		if (wasSuccessful(label))
			return;
		label.setSclass(ERROR_CSS_CLASS);
		label.setImage(ERROR_IMAGE_URL);
	}

	/**
	 * Step links are ignored once creation starts; otherwise the drive step can always be
	 * reopened.
	 */
	public void onClick$driveCircleListItem(Event event) {
		if (creationInitiated)
			return;
		activate(driveListItem, drivePanel);
	}

	public void onClick$driveListItem(Event event) {
		if (creationInitiated)
			return;
		activate(driveListItem, drivePanel);
	}

	/**
	 * Jumping ahead to disk safes still requires a selected drive.
	 */
	public void onClick$diskSafesCircleListItem(Event event) {
		if (creationInitiated)
			return;
		if (validateStep1())
		{
			activate(diskSafesListItem, diskSafesPanel);
		}
	}

	public void onClick$diskSafesListItem(Event event) {
		if (creationInitiated)
			return;
		if (validateStep1())
		{
			activate(diskSafesListItem, diskSafesPanel);
		}
	}

	/**
	 * Clicking the summary link starts the export after the same validation and warning as Next.
	 */
	public void onClick$summaryCircleListItem(Event event) {
		if (creationInitiated)
			return;
		if (validateStep2() && Boolean.TRUE.equals(shouldContinue()))
		{
			activate(summaryListItem, summaryPanel);
		}
	}

	public void onClick$summaryListItem(Event event) {
		if (creationInitiated)
			return;
		if (validateStep2() && Boolean.TRUE.equals(shouldContinue()))
		{
			activate(summaryListItem, summaryPanel);
		}
	}

	/**
	 * Reads the per-row checkbox flags, not the listbox selection.
	 */
	protected Boolean hasSelectedDiskSafes() {
		for (Controller.SelectableDiskSafePointer sdsp : diskSafesModel.getInnerList())
		{
			if (sdsp.getIsSelected())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps model order, which is description order after setDiskSafePointers; rows added later by
	 * events sit at the end.
	 */
	protected LinkedList<DiskSafePointer> getSelectedDiskSafes() {
		LinkedList<DiskSafePointer> diskSafePointers = new LinkedList<DiskSafePointer>();
		for (Controller.SelectableDiskSafePointer sdsp : diskSafesModel.getInnerList())
		{
			if (sdsp.getIsSelected())
			{
				diskSafePointers.add(sdsp.getDiskSafePointer());
			}
		}
		return diskSafePointers;
	}

	/**
	 * Pixel width the usage bar segments are scaled to; getWidthFromDriveUsageBox maps a percent
	 * onto it.
	 */
	public static Integer DRIVE_USAGE_BOX_WIDTH = 590;

	/**
	 * Truncates toward zero: 33% of 590 is 194.7, giving 194 px.
	 */
	protected int getWidthFromDriveUsageBox(int pct) {
		return (int) (DRIVE_USAGE_BOX_WIDTH * (pct * 0.01));
	}

	/**
	 * Converts a percent to pixels and adds the percent to the tooltip; returns the pixel width
	 * used.
	 */
	protected int addBoxPctToDriveUsageBox(int pct, long bytes, String color, String tooltip) {
		return addBoxWidthToDriveUsageBox(getWidthFromDriveUsageBox(pct), bytes, color, tooltip
				+ " " + pct + "%");
	}

	/**
	 * Appends one segment to driveUsageBox and returns its width so callers can subtract it from
	 * the space left; a null color keeps the default background.
	 */
	protected int addBoxWidthToDriveUsageBox(int width, long bytes, String color, String tooltip) {
		Box box = new Box();
		box.setWidth(width + "px");
		box.setVflex("1");
		box.setAlign("center");
		box.setPack("center");
		if (color != null)
		{
			box.setStyle("background-color: #" + color);
		}
		box.setTooltiptext(tooltip);
		box.setParent(driveUsageBox);
		// Only add an inner Label if box is at least 15% of drive usage box
		if ((width * 100.0 / DRIVE_USAGE_BOX_WIDTH) >= 15)
		{
			Label label = new Label();
			label.setVflex("1");
			label.setValue(ByteSizeConverter.getString(bytes));
			label.setParent(box);
		}
		return width;
	}

	/**
	 * Redraws the bar showing how the checked disk safes fit on the selected drive. A window with
	 * no desktop drops its session listener and stops. Nothing is drawn unless the disk safes step
	 * is showing and a drive is selected. Segments are sized against the drive size minus 5%, and
	 * overflow fills the bar and raises a capacity error.
	 */
	protected void updateDriveUsageBox() {
		if (getDesktop() == null)
		{
			if (seedDriveEventListener != null)
			{
				seedDriveEventQueue.unsubscribe(seedDriveEventListener);
				seedDriveEventListener = null;
			}
			return;
		}
		Div activePanel = getActivePanel();
		if (activePanel == null || !activePanel.equals(diskSafesPanel))
		{
			return;
		}
		if (driveModel.isSelectionEmpty())
		{
			// Need to have the selected drive
			return;
		}
		SeedReadyDrive usbDevice = (SeedReadyDrive) driveModel.getSelection().toArray()[0];
		LinkedList<DiskSafePointer> diskSafes = getSelectedDiskSafes();
		DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
		Integer availableWidth = DRIVE_USAGE_BOX_WIDTH;
		// Always reserve 5% of the disk size
		Long reservedBytes = (long) (usbDevice.getSize() * 0.05);
		// Example: a 100,000 MB drive reserves 5,000 MB, so 95,000 MB is the base for every
		// percent below.
		Long bytesAvailable = usbDevice.getSize() - reservedBytes;
		Long bytesUsed = 0l;
		// Old segments are removed so each call draws from scratch.
		driveUsageBox.getChildren().clear();
		for (DiskSafePointer diskSafe : diskSafes)
		{
			if (availableWidth <= 0)
			{
				// Don't try to do anything if we're already out of space
				break;
			}
			DiskSafeData dsd;
			try
			{
				dsd = diskSafeFacade.getDiskSafeData(diskSafe);
			} catch (DiskSafeException e)
			{
				// Drop the unreadable disk safe and redraw the usage box
				diskSafesModel
						.remove(new Controller.SelectableDiskSafePointer(diskSafe));
				// The echo redraws after the row is gone; removal matches a fresh wrapper by
				// equals, so the wrapper's equality must compare the pointer.
				Events.echoEvent(new Event("onUpdateDriveUsageBox", this, null));
				return;
			}
			// Percent of usable space: 19,000 MB of 95,000 MB gives 20, which becomes 118 px.
			int pct = (int) (dsd.getSize() * 100 / bytesAvailable + 0.5);
			// Small safes still get 1%, which is 5 px, so each stays visible.
			if (pct < 1)
				pct = 1;
			int width = getWidthFromDriveUsageBox(pct);
			Boolean changedWidth = false;
			// A segment wider than the space left is clipped to fill it, and the flag then sets
			// availableWidth to -1 so the loop stops and the capacity error is raised.
			if (width > availableWidth)
			{
				width = availableWidth;
				changedWidth = true;
			}
			if (width <= 0)
			{
				// Drive can handle no more safes
				break;
			}
			// Segment color uses the last six characters of the id, the same as the row strip in
			// DiskSafeListItemRenderer.
			availableWidth -= addBoxWidthToDriveUsageBox(width, dsd.getSize(), diskSafe.getId()
					.toString().substring(diskSafe.getId().toString().length() - 6), diskSafe
					.getDescription() + " " + pct + "%");
			// Running total used to label the free-space segment.
			bytesUsed += dsd.getSize();
			if (changedWidth)
			{
				availableWidth = -1;
			}
		}
		// Remaining space becomes a free-space segment labeled with the bytes left; e.g. 118 px
		// used leaves 472 px, shown as 80%. Next follows the list rule and any capacity error is
		// cleared. When segments fill the bar exactly, neither branch runs and the buttons keep
		// their state.
		if (availableWidth > 0)
		{
			addBoxPctToDriveUsageBox((int) (availableWidth * 100 / DRIVE_USAGE_BOX_WIDTH + 0.5),
					bytesAvailable - bytesUsed, null,
					I18NUtil.getLocalizedMessage("Labels.UI.free-space"));
			nextButton.setDisabled(!canGoForward(diskSafesPanel));
			Clients.clearWrongValue(driveUsageBox);
		}
		else if (availableWidth < 0)
		{
			// Overflow disables Next and throws a WrongValueException on the bar, which ZK shows
			// as a field error; activateDiskSafesPanel clears it on the next visit.
			nextButton.setDisabled(true);
			throw new WrongValueException(
					driveUsageBox,
					I18NUtil.getLocalizedMessage("Errors.Main.selected-disk-safes-exceed-seed-drive-capacity"));
		}
	}

	/**
	 * Event data must be a SelectableDiskSafeCacheEntry. An open disk safe not yet listed is
	 * appended and the bar redrawn; closed or listed ones are ignored.
	 */
	public void onDiskSafeCreated(Event event) {
		Controller.SelectableDiskSafeCacheEntry sdsce = (Controller.SelectableDiskSafeCacheEntry) event.getData();
		Controller.SelectableDiskSafePointer sdsp = new Controller.SelectableDiskSafePointer(sdsce.getDiskSafePointer());
		if (diskSafesModel.contains(sdsp) || !sdsp.getDiskSafePointer().isOpen())
		{
			return;
		}
		diskSafesModel.add(sdsp);
		Events.echoEvent(new Event("onUpdateDriveUsageBox", this, null));
	}

	/**
	 * Removes a listed disk safe and redraws; unlisted ones are ignored.
	 */
	public void onDiskSafeDeleted(Event event) {
		Controller.SelectableDiskSafeCacheEntry sdsce = (Controller.SelectableDiskSafeCacheEntry) event.getData();
		Controller.SelectableDiskSafePointer sdsp = new Controller.SelectableDiskSafePointer(sdsce.getDiskSafePointer());
		if (diskSafesModel.contains(sdsp))
		{
			diskSafesModel.remove(sdsp);
			Events.echoEvent(new Event("onUpdateDriveUsageBox", this, null));
		}
	}

	/**
	 * Keeps the list in step with the open state: an open unlisted safe is added and a listed
	 * closed one removed; a closed unlisted safe changes nothing.
	 */
	public void onDiskSafeUpdated(Event event) {
		Controller.SelectableDiskSafeCacheEntry sdsce = (Controller.SelectableDiskSafeCacheEntry) event.getData();
		Controller.SelectableDiskSafePointer sdsp = new Controller.SelectableDiskSafePointer(sdsce.getDiskSafePointer());
		if (!diskSafesModel.contains(sdsp) && sdsp.getDiskSafePointer().isOpen())
		{
			diskSafesModel.add(sdsp);
			Events.echoEvent(new Event("onUpdateDriveUsageBox", this, null));
		}
		else if (diskSafesModel.contains(sdsp) && !sdsp.getDiskSafePointer().isOpen())
		{
			diskSafesModel.remove(sdsp);
			Events.echoEvent(new Event("onUpdateDriveUsageBox", this, null));
		}
		else if (diskSafesModel.contains(sdsp))
		{
			// Already listed and still open: just refresh the usage box
			Events.echoEvent(new Event("onUpdateDriveUsageBox", this, null));
		}
	}

	/**
	 * Applies onDiskSafeUpdated to each entry of a list payload; each change echoes its own
	 * redraw, and the afterCompose listener also redraws once directly.
	 */
	public void onDiskSafesUpdated(Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableDiskSafeCacheEntry> sdsces = (List<Controller.SelectableDiskSafeCacheEntry>) event
				.getData();
		for (Controller.SelectableDiskSafeCacheEntry sdsce : sdsces)
		{
			onDiskSafeUpdated(new Event("onDiskSafeUpdated", this, sdsce));
		}
	}

}
