/*
 * A two-step ZK wizard for wiping a recovery-ready drive. The user picks a drive from a list
 * sorted by path and confirms the wipe in a modal dialog. The summary step then schedules a wipe
 * task and follows its progress through a chain of echoed events: onInit, onLaunchTask,
 * waitForStage polling, onDoInit, onCleanup, waitForStage again, onDoCleanup, onFinished. Step
 * switching goes through activate, which swaps CSS classes on the step links and circles, reloads
 * the binder and shows one panel. The handlers share driveModel's selection, the task context tec,
 * and the cancelled and importInitiated flags.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.util.RecoveryDriveUtil;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.dashboard.AddNewServerWizardWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.rest.system.RecoveryReadyDrive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.InputEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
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
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Vbox;
import org.zkoss.zul.Vlayout;
import org.zkoss.zul.Window;

public class WipeRecoveryDriveWizardWindow extends GenericAbstractWindow implements
		AfterCompose {
	private static final long serialVersionUID = 1L;
	/**
	 * Page created as a child by shouldContinue; its onYes and onNo events store the answer in the
	 * window's "continue" attribute, which is read back after doModal.
	 */
	protected static final String CONFIRM_WIPE_URL = "/DiskSafe/confirm-wipe-warning.zul";

	// HTML CSS
	protected static final String ACTIVE_CIRCLE_LABEL_SCLASS = "r1-blue-background-circle-label";
	protected static final String ACTIVE_CIRCLE_SCLASS = "r1-blue-background-circle";
	protected static final String INACTIVE_CIRCLE_LABEL_SCLASS = "r1-transparent-background-circle-label";
	protected static final String INACTIVE_CIRCLE_SCLASS = "r1-transparent-background-circle";
	/**
	 * Class and image pairs applied to the progress ImageLabels by setState; wasSuccessful tests
	 * the image URL, so the image also records a step's outcome.
	 */
	protected static final String ACTIVE_CSS_CLASS = "r1-bold";
	protected static final String SUCCESS_CSS_CLASS = "r1-bold-green";
	protected static final String ERROR_CSS_CLASS = "r1-bold-red";

	/**
	 * Resolved once when the class loads, so equals comparisons against label.getImage() depend on
	 * ELFunctions returning the same URL each time.
	 */
	protected static final String ACTIVE_IMAGE_URL = ELFunctions.getImageURL(
			"three-dot-active-progress", "small");
	protected static final String SUCCESS_IMAGE_URL = ELFunctions.getImageURL(
			"green-check", "small");
	protected static final String ERROR_IMAGE_URL = ELFunctions.getImageURL(
			"x-red", "small");

	/*
	 * Top list items elements
	 */
	protected Hbox wizardListItemsHbox;
	protected Panelchildren mainPanelchildren;
	protected A driveListItem;
	protected A driveCircleListItem;
	protected A diskSafesListItem;
	protected A diskSafesCircleListItem;
	protected A summaryListItem;
	protected A summaryCircleListItem;

	/*
	 * Midsection divs
	 */
	protected Div drivePanel;
	protected Div summaryPanel;

	/**
	 * Lets activate highlight a step's circle together with its text link; filled in afterCompose
	 * once wiring has set the link fields.
	 */
	protected HashMap<A, A> listItemToCircleMap = new HashMap<A, A>();

	/*
	 * Components
	 */
	protected Listbox driveListbox;
	protected A cancelLink;
	protected Label orLabel;
	protected Button nextButton;
	protected Button submitButton;
	protected ImageLabel initLabel;
	protected Cell initErrorCell;
	protected Label initErrorLabel;
	protected ImageLabel cleanupLabel;
	protected Cell cleanupErrorCell;
	protected Label cleanupErrorLabel;
	protected Label summaryTitleLabel;

	/**
	 * Drives shown in driveListbox, exposed to the binder as "driveModel"; its selection decides
	 * which drive onLaunchTask wipes.
	 */
	protected ListModelList<RecoveryReadyDrive> driveModel = new BindingListModelList<RecoveryReadyDrive>(
			new ArrayList<RecoveryReadyDrive>(), false);

	protected AnnotateDataBinder binder;

	/**
	 * Set when the summary panel is activated; from then on the step-link click handlers return at
	 * once, so the user cannot navigate during the wipe.
	 */
	protected Boolean importInitiated = false;
	/**
	 * Set when the task reads as CANCELLED or the polling sleep is interrupted; it stops
	 * waitForStage and makes onFinished mark unfinished steps as errors.
	 */
	protected Boolean cancelled = false;
	protected Integer currentStage = 0;

	/**
	 * Context of the scheduled wipe task, assigned in onLaunchTask; waitForStage and the onDo
	 * handlers read per-stage data through it, so they must not run before scheduling succeeds.
	 */
	protected TaskExecutionContext tec;

	/**
	 * @see org.zkoss.zk.ui.ext.AfterCompose
	 */
	public void afterCompose() {
		// Wiring must come first: it injects the ZUL components by id and forwards the onClick$
		// handlers, and every line below uses those fields.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		driveListbox.setItemRenderer(new DriveListItemRenderer());

		listItemToCircleMap.clear();

		listItemToCircleMap.put(driveListItem, driveCircleListItem);
		listItemToCircleMap.put(diskSafesListItem, diskSafesCircleListItem);
		listItemToCircleMap.put(summaryListItem, summaryCircleListItem);

		// The binder must exist before activate runs, because activate calls binder.loadComponent
		// on the panel.
		binder = new AnnotateDataBinder(this);
		binder.bindBean("driveModel", driveModel);
		binder.loadAll();

		// Opens the drive step; while the model is empty, canGoForward keeps Next disabled.
		activate(this.driveListItem, this.drivePanel);
	}

	/**
	 * Appends the drives, sorts them and reactivates the drive step so the first drive is
	 * preselected and Next is re-evaluated. Repeated calls append more entries, duplicates
	 * included. This relies on afterCompose having wired the components and created the binder.
	 * Example: given "/dev/sdb" then "/dev/sda", the list shows sda first, and sda is selected if
	 * nothing was selected before.
	 */
	public void setDriveEntries(Collection<RecoveryReadyDrive> driveEntryList) {
		driveModel.addAll(driveEntryList);
		driveModel.sort(new Comparator<RecoveryReadyDrive>() {

			@Override
			public int compare(RecoveryReadyDrive o1, RecoveryReadyDrive o2) {
				// String compareTo orders paths lexicographically, so "/dev/sdaa" sorts before
				// "/dev/sdb"; a null path throws NullPointerException. The true argument below
				// requests ascending order.
				return o1.getPath().compareTo(o2.getPath());
			}

		}, true);
		activate(this.driveListItem, this.drivePanel);
	}

	/**
	 * Any panel other than drivePanel is handled as the summary step. The panel-specific
	 * preparation runs before the highlight reset, and the enabled state of Next is computed last,
	 * after the panel has been reloaded and shown.
	 */
	protected void activate(A listItem, Div panel) {
		// Reset first so activateSummaryPanel can overwrite it with the Close label.
		nextButton.setLabel(ELFunctions.getMessage("Labels.UI.next"));

		if (panel.equals(this.drivePanel)) {
			activateDrivePanel();
		} else {
			activateSummaryPanel();
		}

		// Every step link is demoted first, so the previously active step loses its highlight
		// before the new one is set.
		clearActiveListItem();
		hideAllCenterPanels();
		String sclass = listItem.getSclass();
		// An inactive class is swapped in place; otherwise the active class is appended. Example:
		// "step r1-transparent-background-circle-label" becomes "step
		// r1-blue-background-circle-label".
		if (sclass.indexOf(INACTIVE_CIRCLE_LABEL_SCLASS) == -1) {
			sclass += " " + ACTIVE_CIRCLE_LABEL_SCLASS;
		} else {
			sclass = sclass.replaceAll(INACTIVE_CIRCLE_LABEL_SCLASS,
					ACTIVE_CIRCLE_LABEL_SCLASS);
		}
		listItem.setSclass(sclass);

		A circleItem = listItemToCircleMap.get(listItem);
		if (circleItem != null) {
			String circleSClass = circleItem.getSclass();
			// Because the inactive circle class is a prefix of the inactive label class, a circle
			// carrying the label class also takes the replace branch and ends up with
			// "r1-blue-background-circle-label".
			if (circleSClass.indexOf(INACTIVE_CIRCLE_SCLASS) == -1) {
				circleSClass += " " + ACTIVE_CIRCLE_SCLASS;
			} else {
				circleSClass = circleSClass.replaceAll(INACTIVE_CIRCLE_SCLASS,
						ACTIVE_CIRCLE_SCLASS);
			}
			circleItem.setSclass(circleSClass);
		}

		// Refreshes bound values inside the panel before it becomes visible.
		binder.loadComponent(panel);
		panel.setVisible(true);

		nextButton.setDisabled(!canGoForward(panel));
	}

	protected void activateDrivePanel() {
		// Preselects the first sorted drive when none is chosen, so validateStep1 can pass without
		// the user clicking a row.
		if (driveModel.isEmpty() == false && driveModel.isSelectionEmpty()) {
			driveModel.addToSelection(driveModel.get(0));
		}
	}

	/**
	 * Turns Next into Close; onClick$nextButton detaches the window when no further step exists
	 * and the label equals the Close text. echoEvent defers onInit to a later request, so the
	 * summary panel reaches the browser before the task is scheduled.
	 */
	protected void activateSummaryPanel() {
		nextButton.setLabel(ELFunctions.getLabel("Labels.UI.close"));
		nextButton.setImage("");
		this.importInitiated = true;
		Events.echoEvent("onInit", this, null);
	}

	protected void clearActiveListItem() {
		// Demotes every A child of the wizard hbox. Replacing the label class before the circle
		// class gives the same result as the reverse order, because the active circle class is a
		// prefix of the active label class.
		List<A> listItems = WebUtil.getChildrenByClass(this.wizardListItemsHbox, A.class);
		for (A listItem : listItems) {
			String sclass = listItem.getSclass();
			sclass = sclass.replaceAll(ACTIVE_CIRCLE_LABEL_SCLASS,
					INACTIVE_CIRCLE_LABEL_SCLASS);
			sclass = sclass.replaceAll(ACTIVE_CIRCLE_SCLASS,
					INACTIVE_CIRCLE_SCLASS);
			listItem.setSclass(sclass);
		}
	}

	protected void hideAllCenterPanels() {
		List<Div> panels = WebUtil.getChildrenByClass(this.mainPanelchildren, Div.class,
				false);
		for (Div panel : panels) {
			panel.setVisible(false);
		}
	}

	/**
	 * Returns false for both the drive and the summary panel, so going back is allowed only for
	 * some other Div.
	 */
	protected boolean canGoBack(Div panel) {
		return !panel.equals(this.drivePanel)
				&& !panel.equals(this.summaryPanel);
	}

	protected boolean canGoForward(Div panel) {
		// Only the drive panel can block forward movement, and only when no drives are loaded;
		// every other panel allows it.
		return !panel.equals(this.drivePanel) || !driveModel.isEmpty();
	}

	public void onClick$cancelLink(Event event) {
		// Only detaches the window; no task call is made here.
		detach();
	}

	public void onClick$nextButton(Event event) {
		// On the drive panel getNextStep validates, asks for confirmation and returns the summary
		// step. On the summary panel it returns null, and the button, now labelled Close, detaches
		// the window. Answering No also gives null, but then the label is still Next and nothing
		// happens.
		AddNewServerWizardWindow.StepComponents nextStep = getNextStep();
		if (nextStep != null) {
			activate(nextStep);
		} else {
			if (ELFunctions.getLabel("Labels.UI.close").equals(
					nextButton.getLabel())) {
				detach();
			}
		}
	}

	public void activateNextStep(Event event) {
		// Accepts only StepComponents as event data; anything else throws RuntimeException.
		if (!(event.getData() instanceof AddNewServerWizardWindow.StepComponents)) {
			throw new RuntimeException("Event data is not of class "
					+ AddNewServerWizardWindow.StepComponents.class.getSimpleName());
		}
		activate((AddNewServerWizardWindow.StepComponents) event.getData());
	}

	protected Div getActivePanel() {
		// Returns the first visible Div child, or null if none; activate leaves only the chosen
		// panel visible, so this is normally the current step.
		List<Div> panels = WebUtil.getChildrenByClass(this.mainPanelchildren, Div.class,
				false);
		for (Div panel : panels) {
			if (panel.isVisible()) {
				return panel;
			}
		}
		return null;
	}

	protected Boolean shouldContinue() {
		// The answer is read from the window attribute right after doModal returns. It is null
		// when neither onYes nor onNo has fired or doModal threw; getNextStep treats null as No
		// through Boolean.TRUE.equals.
		final Window window = (Window) Executions.createComponents(
				CONFIRM_WIPE_URL, this, null);
		window.addEventListener("onYes", new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				window.setAttribute("continue", true);
				window.detach();
			}

		});
		window.addEventListener("onNo", new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				window.setAttribute("continue", false);
				window.detach();
			}

		});

		try {
			window.doModal();
		} catch (SuspendNotAllowedException ex) {
			ex.printStackTrace();
		} catch (UiException ex) {
			ex.printStackTrace();
		}

		return (Boolean) window.getAttribute("continue");
	}

	protected AddNewServerWizardWindow.StepComponents getNextStep() {
		// Validation runs before the dialog, so with no drive selected validateStep1 throws and
		// the confirmation never opens. The drive-to-summary move is the only forward transition.
		Div active = getActivePanel();

		if (active.equals(this.drivePanel) && validateStep1()
				&& Boolean.TRUE.equals(shouldContinue())) {
			return new AddNewServerWizardWindow.StepComponents(this.summaryListItem, this.summaryPanel);
		}

		return null;
	}

	protected AddNewServerWizardWindow.StepComponents getPrevStep() {
		// Only the summary panel has a previous step, the drive step; the drive panel gets null.
		Div active = getActivePanel();
		if (active.equals(this.summaryPanel)) {
			return new AddNewServerWizardWindow.StepComponents(this.driveListItem, this.drivePanel);
		}
		return null;
	}

	protected void activate(AddNewServerWizardWindow.StepComponents step) {
		activate(step.getListItem(), step.getDiv());
	}

	/**
	 * Never returns false: it either returns true or throws WrongValuesException tied to
	 * driveListbox, so ZK shows the message at the list box.
	 */
	protected boolean validateStep1() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (driveModel.isSelectionEmpty()) {
			exs.add(new WrongValueException(driveListbox, I18NUtil
					.getLocalizedMessage(
							"Messages.Error.you-must-select-a-device",
							new Object[0])));
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(
					exs.toArray(new WrongValueException[] {}));
		}
		return true;
	}

	/**
	 * Renders one drive per row: a 52px cell with the large disk image, then the path in bold and
	 * a line built from "device-labeled-x" and the device label. Each text is repeated as a
	 * tooltip because white-space nowrap can clip it.
	 */
	public static class DriveListItemRenderer implements
			ListitemRenderer<RecoveryReadyDrive> {
		public void render(Listitem item, final RecoveryReadyDrive device,
				int index) throws Exception {
			Listcell listCell = new Listcell();

			Hbox hbox = new Hbox();
			hbox.setStyle("margin: 8px");
			hbox.setHflex("1");

			Cell imageCell = new Cell();
			imageCell.setWidth("52px");

			Image image = new Image(ELFunctions.getImageURL("disk", "large"));
			imageCell.appendChild(image);
			hbox.appendChild(imageCell);

			Cell labelCell = new Cell();
			labelCell.setHflex("1");

			Vlayout vlayout = new Vlayout();
			vlayout.setHflex("1");

			Label deviceLabel = new Label(device.getPath());
			deviceLabel.setTooltiptext(deviceLabel.getValue());
			deviceLabel
					.setStyle("white-space: nowrap; font-weight: bold; font-size: 12px; line-height: 16px;");
			vlayout.appendChild(deviceLabel);

			Label subTextLabel = new Label(
					ELFunctions.getLabelWithParams(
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
	 * Renders a disk-safe row with a selection checkbox, an expand arrow and a hidden options box
	 * (sbox). The options widgets write straight into the RecoveryMetaData object through their
	 * listeners, so the object, not the widgets, holds the user's choices.
	 */
	public static class DiskSafeListItemRenderer implements
			ListitemRenderer<RecoveryDriveUtil.RecoveryMetaData> {
		public void render(Listitem item, final RecoveryDriveUtil.RecoveryMetaData sdsp,
				int index) throws Exception {
			Listcell listCell = new Listcell();

			Vbox vbox = new Vbox();
			vbox.setHflex("1");

			final Vbox sbox = new Vbox();
			sbox.setVisible(false);
			sbox.setStyle("margin: 4px;");
			sbox.setHflex("1");

			Hbox topHbox = new Hbox();
			topHbox.setHflex("1");

			Hbox bottomHbox = new Hbox();
			bottomHbox.setHflex("1");

			final Combobox combobox = new Combobox();
			// Copies the chosen RecoveryAction, stored as the item's value, into sdsp.
			combobox.addEventListener("onChange", new EventListener<Event>() {

				public void onEvent(Event event) throws Exception {
					sdsp.setRecoveryAction((RecoveryDriveUtil.RecoveryAction) combobox
							.getSelectedItem().getValue());
				}

			});
			combobox.getItems().add(
					createComboitem(RecoveryDriveUtil.RecoveryAction.REPLACE_EXISTING));
			combobox.getItems().add(
					createComboitem(RecoveryDriveUtil.RecoveryAction.IMPORT_TO_VOLUME));
			combobox.getItems().add(
					createComboitem(RecoveryDriveUtil.RecoveryAction.IMPORT_TO_DISK_LOCATION));
			combobox.getItems().add(
					createComboitem(RecoveryDriveUtil.RecoveryAction.ATTACH_DIRECTLY));
			// Index 0 is REPLACE_EXISTING, the first item added; a selection set from code does
			// not run the onChange listener, so the same default is written to sdsp explicitly
			// below.
			combobox.setSelectedIndex(0);
			combobox.setReadonly(true);

			sdsp.setRecoveryAction(RecoveryDriveUtil.RecoveryAction.REPLACE_EXISTING);

			Cell comboboxCell = new Cell();
			comboboxCell.setStyle("padding-left: 28px");
			comboboxCell.setHflex("min");
			comboboxCell.appendChild(combobox);
			topHbox.appendChild(comboboxCell);

			Cell spaceCell = new Cell();
			spaceCell.setWidth("20px");
			topHbox.appendChild(spaceCell);

			final Hbox volumeHbox = new Hbox();
			volumeHbox.setVisible(false);
			volumeHbox.setHflex("1");

			Image volumeImage = new Image();
			volumeImage.setSrc(ELFunctions.getImageURL("volume", "small"));
			volumeHbox.appendChild(volumeImage);

			final Combobox volumeCombobox = new Combobox();
			volumeCombobox.addEventListener("onChange",
					new EventListener<Event>() {
						public void onEvent(Event event) throws Exception {
							sdsp.setToVolume((Volume) volumeCombobox
									.getSelectedItem().getValue());
						}

					});

			// Loads the current session user's volumes; when the list is empty the combobox stays
			// empty and setToVolume is never called here.
			List<Volume> volumes = VolumeFacade.make().getVolumesForUser(
					SessionUtil.getCurrentUser());
			if (volumes.isEmpty() == false) {
				for (Volume volume : volumes) {
					volumeCombobox.getItems().add(createComboitem(volume));
				}

				volumeCombobox.setSelectedIndex(0);
				if (volumes.size() > 0) {
					sdsp.setToVolume(volumes.get(0));
				}
			}

			volumeHbox.appendChild(volumeCombobox);

			final Hbox locationHbox = new Hbox();
			locationHbox.setVisible(false);
			locationHbox.setHflex("1");

			Image locationImage = new Image();
			locationImage.setSrc(ELFunctions.getImageURL("folder-closed",
					"small"));
			locationHbox.appendChild(locationImage);

			final Textbox locationTextbox = new Textbox();
			// onChanging delivers an InputEvent on each edit with the text so far, so toPath
			// follows typing without waiting for blur.
			locationTextbox.addEventListener("onChanging",
					new EventListener<Event>() {
						public void onEvent(Event event) throws Exception {
							if (event instanceof InputEvent) {
								InputEvent iEvent = (InputEvent) event;
								sdsp.setToPath(iEvent.getValue());
							}
						}

					});

			locationTextbox.setHflex("1");
			locationHbox.appendChild(locationTextbox);

			Vbox optionsVbox = new Vbox();
			optionsVbox.setHflex("1");
			optionsVbox.appendChild(volumeHbox);
			optionsVbox.appendChild(locationHbox);

			Cell optionsCell = new Cell();
			optionsCell.setStyle("padding-right: 28px");
			optionsCell.setHflex("1");
			optionsCell.appendChild(optionsVbox);
			topHbox.appendChild(optionsCell);

			// Only user toggles reach sdsp; setChecked(true) below changes the widget alone.
			final Checkbox importPolicy = new Checkbox();
			importPolicy.addEventListener("onCheck", new EventListener<Event>() {

				public void onEvent(Event event) throws Exception {
					sdsp.setImportPolicy(importPolicy.isChecked());
				}

			});

			importPolicy.setStyle("padding-left: 28px");
			importPolicy.setChecked(true);
			importPolicy.setLabel(I18NUtil.getLocalizedMessage(
					"Labels.UI.import-policy", new Object[0]));

			final Checkbox importServer = new Checkbox();
			importServer.addEventListener("onCheck", new EventListener<Event>() {

				public void onEvent(Event event) throws Exception {
					sdsp.setImportAgent(importServer.isChecked());
				}

			});

			importServer.setChecked(true);
			importServer.setLabel(I18NUtil.getLocalizedMessage(
					"Labels.UI.import-agent", new Object[0]));

			bottomHbox.appendChild(importPolicy);
			bottomHbox.appendChild(importServer);

			sbox.appendChild(topHbox);
			sbox.appendChild(bottomHbox);

			Hbox hbox = new Hbox();
			hbox.setStyle("margin: 8px");
			hbox.setHflex("1");

			final Checkbox checkbox = new Checkbox();
			// The checkbox starts from sdsp's selected flag, while sbox starts hidden either way.
			checkbox.setChecked(sdsp.getSelected());

			Cell checkboxCell = new Cell();
			checkboxCell.setWidth("32px");
			checkboxCell.appendChild(checkbox);
			hbox.appendChild(checkboxCell);

			Image image = new Image();
			image.setSrc(ELFunctions.getImageURL("disk-safe", "large"));
			image.setTooltiptext(sdsp.getUuid().toString());

			Cell imageCell = new Cell();
			imageCell.setWidth("52px");
			imageCell.appendChild(image);
			hbox.appendChild(imageCell);

			Vlayout vlayout = new Vlayout();
			vlayout.setHflex("1");

			Label diskSafeDescription = new Label(sdsp.getDescription());
			diskSafeDescription.setTooltiptext(diskSafeDescription.getValue());
			diskSafeDescription
					.setStyle("white-space: nowrap; font-weight: bold; font-size: 12px; line-height: 16px;");
			vlayout.appendChild(diskSafeDescription);

			Label serverLabel = new Label(sdsp.getServerName());
			serverLabel.setTooltiptext(serverLabel.getValue());
			serverLabel
					.setStyle("white-space: nowrap; font-size: 12px; line-height: 16px;");
			vlayout.appendChild(serverLabel);

			Cell labelCell = new Cell();
			labelCell.setHflex("1");
			labelCell.appendChild(vlayout);
			hbox.appendChild(labelCell);

			final Image open = new Image();
			open.setSrc(ELFunctions.getImageURL("play-gray", "small"));

			Cell openCell = new Cell();
			openCell.setWidth("32px");
			openCell.appendChild(open);
			hbox.appendChild(openCell);

			vbox.appendChild(hbox);
			vbox.appendChild(sbox);

			listCell.appendChild(vbox);
			item.appendChild(listCell);

			// Checking passes false to toggleOptionsDropdown, which opens the options; unchecking
			// passes true, which closes them.
			checkbox.addEventListener("onClick", new EventListener<Event>() {

				public void onEvent(Event event) throws Exception {
					sdsp.setSelected(checkbox.isChecked());
					toggleOptionsDropdown(!checkbox.isChecked(), sbox, open);
				}

			});
			open.addEventListener("onClick", new EventListener<Event>() {

				public void onEvent(Event event) throws Exception {
					// Passing the current visibility makes the arrow a toggle: an open box closes,
					// a closed one opens.
					toggleOptionsDropdown(sbox.isVisible(), sbox, open);
				}
			});
			// Picks the options box by comparing the selected item's label with the localized
			// texts for import-to-volume and import-to-disk-location; any other action leaves both
			// boxes hidden.
			combobox.addEventListener("onSelect", new EventListener<Event>() {

				public void onEvent(Event event) throws Exception {
					volumeHbox.setVisible(false);
					locationHbox.setVisible(false);
					if (combobox
							.getSelectedItem()
							.getLabel()
							.equals(I18NUtil.getLocalizedMessage(
									"Labels.UI.import-to-volume", new Object[0]))) {
						volumeHbox.setVisible(true);
						volumeCombobox.setFocus(true);
					} else if (combobox
							.getSelectedItem()
							.getLabel()
							.equals(I18NUtil.getLocalizedMessage(
									"Labels.UI.import-to-disk-location", new Object[0]))) {
						locationHbox.setVisible(true);
						locationTextbox.setFocus(true);
					}
				}

			});
		}
	}

	/**
	 * Payload of waitForStage echo events: the stage number selects the "stageN" data keys, and
	 * eventName is the handler echoed once that stage reports.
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
	 * Polls the task. Each call reloads the context; a CANCELLED state or an earlier interrupt
	 * posts onFinished and stops. Otherwise, if the stage reports success or has error text, the
	 * named event is echoed. If not, the handler sleeps one second and re-echoes itself with the
	 * same payload. Each echo is a separate round trip, so the page updates between polls, but
	 * every sleep holds the request thread for a second.
	 */
	public void waitForStage(Event event) {
		TaskFacade taskFacade = TaskFacade.make();

		TaskExecutionContext ctx = taskFacade.getTaskExecutionContextByID(tec
				.getId());
		if (TaskState.CANCELLED.equals(ctx.getState())) {
			cancelled = true;
		}

		if (cancelled) {
			Events.postEvent("onFinished", this, null);
			return;
		}

		if (!(event.getData() instanceof WaitForEvent)) {
			throw new RuntimeException("Event data is not WaitForEvent class");
		}

		WaitForEvent wfe = (WaitForEvent) event.getData();
		currentStage = wfe.getStage();

		// Example: stage 2 reads "stage2ImportKey" and "stage2ErrorKey".
		String exportKey = "stage" + wfe.getStage().toString() + "ImportKey";
		String errorKey = "stage" + wfe.getStage().toString() + "ErrorKey";
		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(tec,
				exportKey);
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(tec,
				errorKey);

		// Either outcome ends the wait; the onDo handler then decides between success and error
		// from the same keys.
		if ((state != null && state) || errorTxt != null) {
			Events.echoEvent(new Event(wfe.getEventName(), this, null));
		} else {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
				// The re-echo below still happens; the next call sees cancelled and posts
				// onFinished.
				this.cancelled = true;
			}
			Events.echoEvent("waitForStage", this, event.getData());
		}
	}

	protected static void toggleOptionsDropdown(Boolean visible, Vbox vbox,
			Image image) {
		// True means the box is open now: it is hidden and the arrow points right. False opens it
		// and turns the arrow down.
		if (visible) {
			vbox.setVisible(false);
			image.setSrc(ELFunctions.getImageURL("play-gray", "small"));
		} else {
			vbox.setVisible(true);
			image.setSrc(ELFunctions.getImageURL("play-gray-down", "small"));
		}
	}

	protected static Comboitem createComboitem(RecoveryDriveUtil.RecoveryAction recoveryAction) {
		// The label is the action's message and the value the action itself, which the onChange
		// listener reads back.
		Comboitem comboitem = new Comboitem(recoveryAction.getMessage());
		comboitem.setValue(recoveryAction);
		return comboitem;
	}

	protected static Comboitem createComboitem(Volume volume) {
		Comboitem comboitem = new Comboitem(volume.getName());
		comboitem.setValue(volume);
		return comboitem;
	}

	/*
	 * Stages
	 */
	public void onInit(Event event) {
		// Reached through the echo from activateSummaryPanel; the init line is shown as active,
		// then onLaunchTask is echoed so that state reaches the browser before scheduling.
		setActive(this.initLabel,
				ELFunctions.getMessage("Labels.UI.wipe-recovery-drive"));
		Events.echoEvent("onLaunchTask", this, null);
	}

	public void onLaunchTask(Event event) {
		// Takes the first element of the selection; validateStep1 ensured the selection was
		// non-empty before the summary step could open.
		RecoveryReadyDrive recoveryReadyDrive = driveModel.getSelection()
				.toArray(new RecoveryReadyDrive[] {})[0];

		com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation executedByInformation = SessionUtil
				.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER);

		try {
			// Schedules the wipe recorded as run by a CDP_USER, then starts polling stage 1, which
			// ends in onDoInit.
			this.tec = TaskFacade.make().scheduleRecoveryDriveWipeTask(
					recoveryReadyDrive, executedByInformation);

			Events.echoEvent("waitForStage", this, new WaitForEvent(1,
					"onDoInit"));
		} catch (TaskException ex) {
			// If scheduling fails, the message key and arguments from the exception are shown and
			// onFinished is posted directly, so polling never starts and tec stays unset.
			setError(this.initLabel,
					ELFunctions.getMessage("Errors.Main.failed-to-initialize-drive"));
			this.initErrorLabel.setValue(ELFunctions.getMessageWithParams(
					ex.getMsgKey(), (Object[]) ex.getVarArgs()));
			this.initErrorCell.setVisible(true);
			// don't bother proceeding
			Events.postEvent("onFinished", this, null);
		}
	}

	public void onDoInit(Event event) {
		TaskFacade taskFacade = TaskFacade.make();

		// Stage 1 counts as passed only when stage1ImportKey is TRUE; otherwise the error text is
		// shown, which may be null if only the state was missing.
		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(
				tec, "stage1ImportKey");
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(
				tec, "stage1ErrorKey");

		if (state != null && state) {
			setSuccess(this.initLabel,
					ELFunctions.getMessage("Labels.UI.wipe-recovery-drive"));
			Events.echoEvent("onCleanup", this, null);
		} else {
			setError(this.initLabel,
					ELFunctions.getMessage("Errors.Main.failed-to-initialize-drive"));
			this.initErrorLabel.setValue(errorTxt);
			this.initErrorCell.setVisible(true);
			// don't bother proceeding
			Events.postEvent("onFinished", this, null);
		}
	}

	public void onImportDiskSafes(Event event) {

	}

	public void onDoImportDiskSafes(Event event) {
	}

	public void onCleanup(Event event) {
		// Cleanup is stage 2: the cleanup line is marked active, then polling continues, ending in
		// onDoCleanup.
		setActive(this.cleanupLabel,
				ELFunctions.getMessage("Labels.UI.cleaning-up"));
		Events.echoEvent("waitForStage", this, new WaitForEvent(2, "onDoCleanup"));
	}

	public void onDoCleanup(Event event) {
		TaskFacade taskFacade = TaskFacade.make();

		// Same rule as onDoInit for stage 2; success echoes onFinished, failure shows
		// stage2ErrorKey's text.
		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(
				tec, "stage2ImportKey");
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(
				tec, "stage2ErrorKey");

		if (state != null && state) {
			setSuccess(this.cleanupLabel,
					ELFunctions.getMessage("Labels.UI.process-complete"));
			Events.echoEvent("onFinished", this, null);
		} else {
			setError(this.cleanupLabel,
					ELFunctions.getMessage("Errors.Main.failed-to-clean-up-recovery-drive"));
			this.cleanupErrorLabel.setValue(errorTxt);
			this.cleanupErrorCell.setVisible(true);
			// don't bother proceeding
			Events.postEvent("onFinished", this, null);
		}
	}

	public void onFinished() {
		// Clears the busy overlay and hides the cancel link and its "or" label, so only the Close
		// button remains, then titles the summary Finished or Cancelled. On cancellation every
		// progress line not showing the success image is restyled as an error, keeping its text.
		Clients.clearBusy();
		this.cancelLink.setVisible(false);
		this.orLabel.setVisible(false);
		this.summaryTitleLabel.setValue(ELFunctions
				.getLabel(this.cancelled ? "Labels.UI.cancelled"
						: "Labels.UI.finished"));
		if (this.cancelled) {
			errorOutIfUnsuccessful(this.initLabel);
			errorOutIfUnsuccessful(this.cleanupLabel);
		}
	}

	/* Progress label helpers */
	protected void setActive(ImageLabel label, String newValue) {
		// setActive, setError and setSuccess differ only in the class and image passed to
		// setState.
		setState(label, newValue, ACTIVE_CSS_CLASS, ACTIVE_IMAGE_URL);
	}

	protected void setError(ImageLabel label, String newValue) {
		setState(label, newValue, ERROR_CSS_CLASS, ERROR_IMAGE_URL);
	}

	protected void setSuccess(ImageLabel label, String newValue) {
		setState(label, newValue, SUCCESS_CSS_CLASS, SUCCESS_IMAGE_URL);
	}

	protected void setState(ImageLabel label, String newValue, String cssClass,
			String imageURL) {
		label.setValue(newValue);
		label.setSclass(cssClass);
		label.setImage(imageURL);
	}

	protected boolean wasSuccessful(ImageLabel label) {
		// Success is known only from the image URL, not from the text or class.
		return SUCCESS_IMAGE_URL.equals(label.getImage());
	}

	protected void errorOutIfUnsuccessful(ImageLabel label) {
		// Successful lines are left alone; the others get the error class and image but keep their
		// current text.
		if (wasSuccessful(label)) {
			return;
		}
		label.setSclass(ERROR_CSS_CLASS);
		label.setImage(ERROR_IMAGE_URL);
	}

	public void onClick$driveCircleListItem(Event event) {
		// Once the summary step has started, clicks on step links are ignored.
		if (this.importInitiated) {
			return;
		}
		activate(this.driveListItem, this.drivePanel);
	}

	public void onClick$driveListItem(Event event) {
		if (this.importInitiated) {
			return;
		}
		activate(this.driveListItem, this.drivePanel);
	}

	public void onClick$summaryCircleListItem(Event event) {
		if (this.importInitiated) {
			return;
		}
		// Goes through getNextStep, so a click here gets the same validation and confirmation as
		// the Next button.
		AddNewServerWizardWindow.StepComponents nextStep = getNextStep();
		if (nextStep != null) {
			activate(nextStep);
		}
	}

	public void onClick$summaryListItem(Event event) {
		if (this.importInitiated) {
			return;
		}
		AddNewServerWizardWindow.StepComponents nextStep = getNextStep();
		if (nextStep != null) {
			activate(nextStep);
		}
	}

}
