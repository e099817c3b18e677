/*
 * Runs a three-step wizard that imports disk safes from a recovery drive: choose a drive, choose
 * and configure disk safes, then launch an import task and watch its progress. Every step change
 * goes through activate(A, Div), which runs that panel's setup, moves the active CSS classes in
 * the step header, shows the one panel and sets the back and next buttons; entering the disk safes
 * step first opens a password window. Entering the summary step schedules the task and then drives
 * three stages through a chain of echoed events. Each stage polls the task's context data through
 * waitForStage until a success flag or an error text appears. The two list models, the task
 * context tec and the flags cancelled and importInitiated are shared by all of these handlers.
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
import com.dalralin.backup.server.util.RecoveryDriveUtil.RecoveryMetaData;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.dashboard.AddNewServerWizardWindow.StepComponents;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.rest.RestException;
import com.dalralin.rest.system.RecoveryReadyDrive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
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

/**
 * ConventionWires in afterCompose fills the component fields by name and binds the onClick$name
 * handlers, so none of them can be used before that call.
 */
public class ImportRecoveryDriveWizardWindow extends GenericAbstractWindow implements AfterCompose {
	
	private static final long serialVersionUID = 1L;

	protected static final String ACTIVE_CIRCLE_LABEL_SCLASS = "r1-blue-background-circle-label";
	protected static final String ACTIVE_CIRCLE_SCLASS = "r1-blue-background-circle";
	protected static final String INACTIVE_CIRCLE_LABEL_SCLASS = "r1-transparent-background-circle-label";
	protected static final String INACTIVE_CIRCLE_SCLASS = "r1-transparent-background-circle";
	protected static final String ACTIVE_CSS_CLASS = "r1-bold";
	protected static final String SUCCESS_CSS_CLASS = "r1-bold-green";
	protected static final String ERROR_CSS_CLASS = "r1-bold-red";
	/**
	 * The three image URLs also serve as state markers: wasSuccessful compares a label's image
	 * with SUCCESS_IMAGE_URL to tell whether its stage finished.
	 */
	protected static final String ACTIVE_IMAGE_URL = ELFunctions
			.getImageURL("three-dot-active-progress", "small");
	protected static final String SUCCESS_IMAGE_URL = ELFunctions
			.getImageURL("green-check", "small");
	protected static final String ERROR_IMAGE_URL = ELFunctions
			.getImageURL("x-red", "small");
	
	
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
	 * Maps each step label link in the header to its numbered circle link, so activate can restyle
	 * both for the chosen step.
	 */
	protected HashMap<A, A> listItemToCircleMap = new HashMap<A, A>();
	protected Listbox driveListbox;
	protected Listbox diskSafesListbox;
	protected A cancelLink;
	protected Label orLabel;
	protected Button backButton;
	protected Button nextButton;
	protected Button submitButton;

	protected ImageLabel initLabel;
	protected Cell initErrorCell;
	protected Label initErrorLabel;
	protected ImageLabel importDiskSafesLabel;
	protected Cell importDiskSafesErrorCell;
	protected Label importDiskSafesErrorLabel;
	protected ImageLabel cleanupLabel;
	protected Cell cleanupErrorCell;
	protected Label cleanupErrorLabel;
	protected Label summaryTitleLabel;

	/**
	 * Each of the two models holds the rows for its listbox. The binder is bound to them under the
	 * names driveModel and diskSafesModel.
	 */
	protected ListModelList<RecoveryReadyDrive> driveModel = new BindingListModelList<RecoveryReadyDrive>(new ArrayList<RecoveryReadyDrive>(), false);
	protected ListModelList<RecoveryMetaData> diskSafesModel = new BindingListModelList<RecoveryMetaData>(new ArrayList<RecoveryMetaData>(), false);
	protected AnnotateDataBinder binder;
	/**
	 * Set once the summary step is entered. After that, every step-header click handler returns at
	 * once, so the user cannot leave a running import.
	 */
	protected Boolean importInitiated = false;
	/**
	 * Set by waitForStage when the task reports CANCELLED or the poll sleep is interrupted.
	 * onFinished reads it to pick the title and to mark unfinished stages red.
	 */
	protected Boolean cancelled = false;
	
	/**
	 * Stage number of the most recent poll. In the code shown it is only written, by waitForStage.
	 */
	protected Integer currentStage = 0;
	/**
	 * Set by onLaunchTask. waitForStage and the three onDo handlers read context data through it,
	 * so they must run only after a task was scheduled.
	 */
	protected TaskExecutionContext tec;
	
	@Override
	public void afterCompose() {
		// Wiring has to come first, because the renderers, the map and activate below all touch
		// the wired fields.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		driveListbox.setItemRenderer(new DriveListItemRenderer());
		diskSafesListbox.setItemRenderer(new DiskSafeListItemRenderer());
        
		listItemToCircleMap.clear();
		listItemToCircleMap.put(driveListItem, driveCircleListItem);
		listItemToCircleMap.put(diskSafesListItem, diskSafesCircleListItem);
		listItemToCircleMap.put(summaryListItem, summaryCircleListItem);
		// The binder must exist before activate runs, because activate calls binder.loadComponent
		// on the panel it shows.
		binder = new AnnotateDataBinder(this);
		binder.bindBean("driveModel", driveModel);
		binder.bindBean("diskSafesModel", diskSafesModel);
		binder.loadAll();
		activate(driveListItem, drivePanel);
	}
	
	/**
	 * Adds to whatever the drive model already holds, without clearing it; a null collection adds
	 * nothing but still re-sorts and reactivates the drive step.
	 */
	public void setDriveEntries(Collection<RecoveryReadyDrive> driveEntryList) {
		if(driveEntryList != null) {
			driveModel.addAll(driveEntryList);
		}
		// Sorts by device path in ascending order, so the first entry, which activateDrivePanel
		// preselects, is the one with the lowest path.
		driveModel.sort(new Comparator<RecoveryReadyDrive>() {
			@Override
			public int compare(RecoveryReadyDrive o1, RecoveryReadyDrive o2) {
				return o1.getPath().compareTo(o2.getPath());
			}
		}, true);
		// Reactivating the drive step preselects the first drive if none is selected. It also
		// re-enables next once drives exist, because canGoForward blocks the drive step on an
		// empty model.
		activate(driveListItem, drivePanel);
	}
	
	/**
	 * Replaces the disk safe rows with the given list, sorted by description without regard to
	 * case; null leaves the model empty.
	 */
	public void setRecoveryDiskSafes(Collection<RecoveryDriveUtil.RecoveryMetaData> diskSafeList) {
		diskSafesModel.clear();
		
		if(diskSafeList != null) {
			diskSafesModel.addAll(diskSafeList);
		}
		
		diskSafesModel.sort(new Comparator<RecoveryMetaData>() {
			@Override
			public int compare(RecoveryMetaData o1, RecoveryMetaData o2) {
				return o1.getDescription().compareToIgnoreCase(o2.getDescription());
			}
		}, true);
	}

	/**
	 * The next button gets its default label before the panel-specific setup runs, so
	 * activateSummaryPanel can overwrite it with the close label.
	 */
	protected void activate(A listItem, Div panel) {
		nextButton.setLabel(ELFunctions.getMessage("Labels.UI.next"));
		
		// Panel setup runs before the buttons are computed. For the disk safes panel this reloads
		// the list, so canGoForward sees the fresh row count.
		if(panel.equals(drivePanel)) {
			activateDrivePanel();
		}else if(panel.equals(diskSafesPanel)) {
			activateDiskSafesPanel();
		}else {
			activateSummaryPanel();
		}
		clearActiveListItem();
		hideAllCenterPanels();
		
		String sclass = listItem.getSclass();
		// If the link's class string has no inactive token, the active class is appended;
		// otherwise the token is swapped. For example, "x r1-transparent-background-circle-label"
		// becomes "x r1-blue-background-circle-label".
		if(sclass.indexOf(INACTIVE_CIRCLE_LABEL_SCLASS) == -1) {
			sclass += " " + ACTIVE_CIRCLE_LABEL_SCLASS;
		}else {
			// replaceAll treats its first argument as a regular expression. These class names
			// contain only letters, digits and hyphens, so they match literally.
			sclass = sclass.replaceAll(INACTIVE_CIRCLE_LABEL_SCLASS, ACTIVE_CIRCLE_LABEL_SCLASS);
		}
		listItem.setSclass(sclass);
		A circleItem = listItemToCircleMap.get(listItem);
		if(circleItem != null) {
			String circleSClass = circleItem.getSclass();
			if(circleSClass.indexOf(INACTIVE_CIRCLE_SCLASS) == -1 ){
				circleSClass += " " + ACTIVE_CIRCLE_SCLASS;
			}else {
				circleSClass = circleSClass.replaceAll(INACTIVE_CIRCLE_SCLASS, ACTIVE_CIRCLE_SCLASS);
			}
			circleItem.setSclass(circleSClass);
		}
		// Refreshes the data bindings inside the panel before it becomes visible.
		binder.loadComponent(panel);
		panel.setVisible(true);
		// Back is enabled only on the disk safes panel, and next only when the step's list has
		// entries (see canGoBack and canGoForward).
		backButton.setDisabled(!canGoBack(panel));
		nextButton.setDisabled(!canGoForward(panel));
	}
	
	protected void activateDrivePanel() {
		// Preselects the first sorted drive so that next can pass validateStep1 without a click.
		if(!driveModel.isEmpty() && driveModel.isSelectionEmpty()) {
			driveModel.addToSelection(driveModel.get(0));
		}
	}
	
	protected void activateDiskSafesPanel() {
		Clients.clearBusy();
		// Takes the first selected drive. It requires a non-empty selection, which validateStep1
		// checks before any path here; with no selection the array index would throw.
		RecoveryReadyDrive recoveryReadyDrive = (RecoveryReadyDrive) driveModel.getSelection().toArray()[0];
		
		// The list is fetched again from the drive each time this panel is activated. On a
		// RestException an error box is shown and the model keeps its earlier rows.
		try {
			setRecoveryDiskSafes(RecoveryDriveUtil.getRecoveryDiskSafes(recoveryReadyDrive));
		} catch (RestException ex) {
			WebUtil.showErrorBox(ex, "Errors.Main.failed-to-retrieve-list-of-disk-safes-for-x", 
					new Object[]{recoveryReadyDrive.getMountPoint()});
		}
		
		// This marks a model selection only. hasSelectedDiskSafes and getSelectedDiskSafes instead
		// read each row's own selected flag, which the row checkbox sets.
		if(!diskSafesModel.isEmpty() && diskSafesModel.isSelectionEmpty()) {
			diskSafesModel.addToSelection(diskSafesModel.get(0));
		}
	}
	
	protected void activateSummaryPanel() {
		// The summary step is one-way: back is hidden, and next becomes a close button, which
		// detaches the window because getNextStep returns null there.
		backButton.setVisible(false);
		nextButton.setLabel(ELFunctions.getLabel("Labels.UI.close"));
		nextButton.setImage("");
		importInitiated = true;
		// echoEvent runs onInit in a later request, so the summary panel is rendered before the
		// import chain starts.
		Events.echoEvent("onInit", this, null);
	}

	protected void clearActiveListItem() {
		// Resets every step link in the header to its inactive classes; activate then styles only
		// the chosen step.
		List<A> listItems = WebUtil.getChildrenByClass(wizardListItemsHbox, A.class);
		for (A a : listItems) {
			String sclass = a.getSclass();
			sclass = sclass.replaceAll(ACTIVE_CIRCLE_LABEL_SCLASS, INACTIVE_CIRCLE_LABEL_SCLASS);
			sclass = sclass.replaceAll(ACTIVE_CIRCLE_SCLASS,  INACTIVE_CIRCLE_SCLASS);
			a.setSclass(sclass);
		}
	}

	protected void hideAllCenterPanels() {
		// Hides every Div directly under the main panel, so that activate can show exactly one.
		// getActivePanel depends on this, because it returns the first visible Div.
		List<Div> panels = WebUtil.getChildrenByClass(mainPanelchildren, Div.class, false);
		for (Div p : panels) {
			p.setVisible(false);
		}
	}

	protected boolean canGoBack(Div panel) {
		return !panel.equals(drivePanel) && !panel.equals(summaryPanel);
	}

	/**
	 * Forward is blocked only on the drive panel with no drives and on the disk safes panel with
	 * no disk safes. The summary panel always allows it, because there the button closes the
	 * window.
	 */
	protected boolean canGoForward(Div panel) {
		return ((!panel.equals(drivePanel) || !driveModel.isEmpty()) 
		         && (!panel.equals(diskSafesPanel) || !diskSafesModel.isEmpty()));
	}

	/**
	 * getPrevStep returns null on the drive panel, so back does nothing there, even though the
	 * button is disabled anyway.
	 */
	public void onClick$backButton(Event event) {
		StepComponents prevStep = getPrevStep();
		if (prevStep != null) {
			activate(prevStep);
		}
	}

	public void onClick$cancelLink(Event event) {
		detach();
	}

	/**
	 * With null, it targets the disk safes step, which is what the header links ask for. The event
	 * is echoed so the password window opens in a later request.
	 */
	public void askForPassword(StepComponents nextStep) {
		Events.echoEvent(new Event("onAskForPassword", this, nextStep!= null ? nextStep
				: new StepComponents(diskSafesListItem, diskSafesPanel)));
	}

	public void onAskForPassword(Event event) {
		// Only StepComponents data is accepted, because that object is handed to the password
		// window as the step to open next.
		if (!(event.getData() instanceof StepComponents)) {
			throw new RuntimeException("Event data is not of class "
					+ StepComponents.class.getSimpleName());
		}
		RecoveryPasswordWindow window = (RecoveryPasswordWindow) Executions
				.createComponents("/DiskSafe/recovery-password.zul", this, null);
		window.setNextStep((StepComponents) event.getData());
		// Passes the first selected drive to the password window; it requires a selection, just as
		// activateDiskSafesPanel does.
		window.setRecoveryReadyDrive((RecoveryReadyDrive) driveModel.getSelection().toArray()[0]);
		window.doHighlighted();
	}

	/**
	 * getNextStep returns null only on the summary panel, where it means close. A failed
	 * validation throws WrongValuesException instead, which stops the handler before any step
	 * changes.
	 */
	public void onClick$nextButton(Event event) {
		StepComponents nextStep = getNextStep();
		if (nextStep == null) {
			detach();
		} else {
			// Moving from the drive step to the disk safes step always goes through the password
			// window; the summary step is activated directly.
			if (diskSafesPanel.equals(nextStep.getDiv())) {
				askForPassword(nextStep);
			} else {
				activate(nextStep);
			}
		}
	}
	
	/**
	 * Public entry point that switches to the step carried in the event data; any other data type
	 * throws a RuntimeException.
	 */
	public void activateNextStep(Event event) {
		if (!(event.getData() instanceof StepComponents)) {
			throw new RuntimeException("Event data is not of class " + StepComponents.class.getSimpleName());
		}
		activate((StepComponents) event.getData());		
	}

	/**
	 * Returns the first visible Div under the main panel, or null if none is visible. getNextStep
	 * and getPrevStep call equals on the result, so they require a visible panel.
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

	/**
	 * Maps drive to disk safes and disk safes to summary. The validators either return true or
	 * throw, so a null result here comes only from the summary panel.
	 */
	protected StepComponents getNextStep() {
		Div active = getActivePanel();
		if (active.equals(drivePanel) && validateStep1()) {
			return new StepComponents(diskSafesListItem, diskSafesPanel);
		}
		if (active.equals(diskSafesPanel) && validateStep2()) {
			return new StepComponents(summaryListItem, summaryPanel);
		}
		return null;
	}

	protected StepComponents getPrevStep() {
		Div active = getActivePanel();
		if (active.equals(diskSafesPanel)) {
			return new StepComponents(driveListItem, drivePanel);
		}
		if (active.equals(summaryPanel)) {
			return new StepComponents(diskSafesListItem, diskSafesPanel);
		}
		return null;
	}

	protected void activate(StepComponents step) {
		activate(step.getListItem(), step.getDiv());
	}

	/**
	 * Returns true or throws. The exception carries the drive listbox as its target, so the error
	 * is shown next to that list.
	 */
	protected boolean validateStep1() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		if(driveModel.isSelectionEmpty()) {
			exs.add(new WrongValueException(driveListbox, I18NUtil.getLocalizedMessage("Messages.Error.you-must-select-a-device")));
		}
		
		
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[] {}));
		}
		return true;
	}
	
	protected boolean validateStep2() throws WrongValuesException {
		// Re-checks the drive first, so a summary header click with no drive selected reports the
		// drive error rather than the disk safe one.
		validateStep1();
		
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		if(!hasSelectedDiskSafes()) {
			exs.add(new WrongValueException(diskSafesListbox, I18NUtil.getLocalizedMessage("Messages.Error.you-must-select-a-disk-safe")));
		}
		
		if (!exs.isEmpty()) {
			// When no disk safe is checked and the user is elsewhere, the disk safes panel is
			// shown before throwing, so the error appears next to its list. This activate call
			// does not go through the password window and reloads the list from the drive.
			if(diskSafesPanel != null && !diskSafesPanel.equals(getActivePanel())) {
				activate(diskSafesListItem, diskSafesPanel);
			}
			throw new WrongValuesException(exs.toArray(new WrongValueException[] {}));
		}
		return true;
	}

	/**
	 * Renders each drive row as a large disk icon, with the device path in bold and a line built
	 * from the device label below it; each text's tooltip repeats its value for when it is cut
	 * off.
	 */
	public static class DriveListItemRenderer implements ListitemRenderer<RecoveryReadyDrive> { 	
		@Override
		public void render(Listitem item, RecoveryReadyDrive device, int index) throws Exception {
			Listcell listCell = new Listcell();
			Hbox hbox = new Hbox();
			hbox.setStyle("margin: 8px");
			hbox.setHflex("1");
			
			Cell imageCell = new Cell();
			imageCell.setWidth("52px");
			imageCell.appendChild(new Image(ELFunctions.getImageURL("disk", "large")));
			hbox.appendChild(imageCell);
			
			Cell labelCell = new Cell();
			labelCell.setHflex("1");
			Vlayout vlayout = new Vlayout();
			vlayout.setHflex("1");
			Label deviceLabel = new Label(device.getPath());
			deviceLabel.setTooltiptext(deviceLabel.getValue());
			deviceLabel.setStyle("white-space: nowrap; font-weight: bold; font-size: 12px; line-height: 16px;");
			vlayout.appendChild(deviceLabel);
			
			Label subTextLabel = new Label(ELFunctions.getLabelWithParams("Labels.UI.device-labeled-x", device.getLabel()));
			subTextLabel.setTooltiptext(subTextLabel.getValue());
			subTextLabel.setStyle("white-space: nowrap; font-size: 12px; line-height: 16px;");
			vlayout.appendChild(subTextLabel);
									
			labelCell.appendChild(vlayout);
			hbox.appendChild(labelCell);
			listCell.appendChild(hbox);
			item.appendChild(listCell);
		}
	}
	
	protected static Comboitem createComboitem(RecoveryDriveUtil.RecoveryAction recoveryAction) {
		Comboitem comboitem = new Comboitem(recoveryAction.getMessage());
		comboitem.setValue(recoveryAction);
		return comboitem;
	}
	
	protected static Comboitem createComboitem(Volume volume) {
		Comboitem comboitem = new Comboitem(volume.getName());
		comboitem.setValue(volume);
		return comboitem;
	}

	/**
	 * Builds one disk safe row: a checkbox, icon, description and server name, plus a collapsible
	 * options box. The box holds the recovery action, a volume or path input shown for the chosen
	 * action, and two import checkboxes. Each control writes straight into the row's
	 * RecoveryMetaData.
	 */
	public static class DiskSafeListItemRenderer  implements ListitemRenderer<RecoveryMetaData> { 
		@Override
		public void render(Listitem item, final RecoveryMetaData sdsp, int index) throws Exception {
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
			// onChange copies the chosen action into the row's metadata; the onSelect listener
			// further down decides which extra input is shown.
			combobox.addEventListener("onChange", new EventListener<Event>() {
				@Override
			    public void onEvent(Event event) throws Exception {
					sdsp.setRecoveryAction((RecoveryDriveUtil.RecoveryAction) combobox.getSelectedItem().getValue());
			    }
			});
			
			combobox.getItems().add(createComboitem(RecoveryDriveUtil.RecoveryAction.REPLACE_EXISTING));
			combobox.getItems().add(createComboitem(RecoveryDriveUtil.RecoveryAction.IMPORT_TO_VOLUME));
			combobox.getItems().add(createComboitem(RecoveryDriveUtil.RecoveryAction.IMPORT_TO_DISK_LOCATION));
			combobox.getItems().add(createComboitem(RecoveryDriveUtil.RecoveryAction.ATTACH_DIRECTLY));			
			// Each time a row is rendered, its metadata action is reset to REPLACE_EXISTING, to
			// match the combobox's first item.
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
			volumeCombobox.setReadonly(true);
			volumeCombobox.addEventListener("onChange", new EventListener<Event>() {
				@Override
			    public void onEvent(Event event) throws Exception {
					sdsp.setToVolume((Volume) volumeCombobox.getSelectedItem().getValue());
			    }
			});
			
			// Volumes are looked up for the session user once per rendered row. With none, the
			// volume combobox stays empty and toVolume is not set.
			List<Volume> volumes = VolumeFacade.make().getVolumesForUser(SessionUtil.getCurrentUser());
			if(!volumes.isEmpty()) {
				for (Volume volume : volumes) {
					volumeCombobox.getItems().add(createComboitem(volume));
				}
				volumeCombobox.setSelectedIndex(0);
				if(volumes.size() > 0) {
					sdsp.setToVolume(volumes.get(0));
				}
			}
			volumeHbox.appendChild(volumeCombobox);
			
			
			final Hbox locationHbox = new Hbox();
			locationHbox.setVisible(false);
			locationHbox.setHflex("1");
			Image locationImage = new Image();
			locationImage.setSrc(ELFunctions.getImageURL("folder-closed", "small"));
			locationHbox.appendChild(locationImage);
			
			final Textbox locationTextbox = new Textbox();
			// onChanging fires as the user types, so toPath follows each keystroke and does not
			// wait for the box to lose focus.
			locationTextbox.addEventListener("onChanging", new EventListener<Event>() {
				@Override
			    public void onEvent(Event event) throws Exception {
					if(event instanceof InputEvent) {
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
			
			
			final Checkbox importPolicy = new Checkbox();
			importPolicy.addEventListener("onCheck", new EventListener<Event>() {
				@Override
			    public void onEvent(Event event) throws Exception {
					sdsp.setImportPolicy(importPolicy.isChecked());
			    }
			});
			importPolicy.setStyle("padding-left: 28px");
			// Both import checkboxes start checked, while the metadata's importPolicy and
			// importAgent are written only when the user toggles them.
			importPolicy.setChecked(true);
			importPolicy.setLabel(I18NUtil.getLocalizedMessage("Labels.UI.import-policy"));
			
			
			final Checkbox importServer = new Checkbox();
			importServer.addEventListener("onCheck", new EventListener<Event>() {
				@Override
			    public void onEvent(Event event) throws Exception {
					sdsp.setImportAgent(importServer.isChecked());
			    }
			});
			importServer.setChecked(true);
			importServer.setLabel(I18NUtil.getLocalizedMessage("Labels.UI.import-agent"));
			
			bottomHbox.appendChild(importPolicy);
			bottomHbox.appendChild(importServer);
			
			sbox.appendChild(topHbox);
			sbox.appendChild(bottomHbox);
			
			Hbox hbox = new Hbox();
			hbox.setStyle("margin: 8px");
			hbox.setHflex("1");
			
			final Checkbox checkbox = new Checkbox();
			// The checkbox starts from the metadata's selected flag, and this flag is what the
			// step 2 validation and task scheduling read.
			checkbox.setChecked(sdsp.getSelected());
			Cell checkboxCell = new Cell();
			checkboxCell.setWidth("32px");
			checkboxCell.appendChild(checkbox);
			hbox.appendChild(checkboxCell);
			
			Image image = new Image();
			image.setSrc(ELFunctions.getImageURL("disk-safe", "large"));
			// The tooltip shows the disk safe UUID, and getUuid must not return null for the row
			// to render.
			image.setTooltiptext(sdsp.getUuid().toString());
			Cell imageCell = new Cell();
			imageCell.setWidth("52px");
			imageCell.appendChild(image);
			hbox.appendChild(imageCell);
			
			Vlayout vlayout = new Vlayout();
			vlayout.setHflex("1");
			Label diskSafeDescription = new Label(sdsp.getDescription());
			diskSafeDescription.setTooltiptext(diskSafeDescription.getValue());
			diskSafeDescription.setStyle("white-space: nowrap; font-weight: bold; font-size: 12px; line-height: 16px;");
			vlayout.appendChild(diskSafeDescription);
			Label serverLabel = new Label(sdsp.getServerName());
			serverLabel.setTooltiptext(serverLabel.getValue());
			serverLabel.setStyle("white-space: nowrap; font-size: 12px; line-height: 16px;");
			vlayout
					.appendChild(serverLabel);
			
			Cell labelCell = new Cell();
			labelCell.setHflex("1");
			labelCell.appendChild(vlayout);
			hbox.appendChild(labelCell);
			
			final A open = new A();
			open.setStyle("color: #555");
			open.setIconSclass("z-icon-caret-left");
			Cell openCell = new Cell();
			openCell.setWidth("32px");
			openCell.appendChild(open);
			hbox.appendChild(openCell);
			
			vbox.appendChild(hbox);
			vbox.appendChild(sbox);
			
			listCell.appendChild(vbox);
			item.appendChild(listCell);
			
			// Checking a row opens its options box and unchecking it closes it:
			// toggleOptionsDropdown hides the box when passed true, and here it is passed the
			// inverse of the checked state.
			checkbox.addEventListener("onClick", new EventListener<Event>() {
				@Override
				public void onEvent(Event event) throws Exception {
					sdsp.setSelected(checkbox.isChecked());
					toggleOptionsDropdown(!checkbox.isChecked(), sbox, open);
				}
			});
			
			open.addEventListener("onClick", new EventListener<Event>() {
				@Override
				public void onEvent(Event event) throws Exception {
					// Hides the box when it is visible and shows it otherwise, flipping the caret
					// icon to match.
					toggleOptionsDropdown(sbox.isVisible(), sbox, open);
				}
			});
			
			combobox.addEventListener("onSelect", new EventListener<Event>() {
				@Override
				public void onEvent(Event event) throws Exception {
					volumeHbox.setVisible(false);
					locationHbox.setVisible(false);
					
					// The chosen action is recognized by its displayed label. The label from
					// RecoveryAction.getMessage must equal these localized strings for the volume
					// or location input to appear; any other action leaves both hidden.
					if(combobox.getSelectedItem().getLabel().equals(I18NUtil.getLocalizedMessage("Labels.UI.import-to-volume"))) {
						volumeHbox.setVisible(true);
						volumeCombobox.setFocus(true);
					}else if(combobox.getSelectedItem().getLabel().equals(I18NUtil.getLocalizedMessage("Labels.UI.import-to-disk-location"))) {
						locationHbox.setVisible(true);
						locationTextbox.setFocus(true);
					}
			    }
			});
		}
	}
	
	/**
	 * Carries the stage number to poll and the name of the event to fire once that stage reports a
	 * flag or an error.
	 */
	private static class WaitForEvent {
		protected final Integer stage;
		protected final String eventName;

		public WaitForEvent(final Integer stage, final String eventName) {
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

	// Polls the task once a second until the stage reports success or an error, then fires the stage's event
	public void waitForStage(final Event event) {		
		// The task context is read again on every poll, so a cancel made outside this window is
		// seen within about one second.
		TaskFacade taskFacade = TaskFacade.make();
		TaskExecutionContext ctx = taskFacade.getTaskExecutionContextByID(tec.getId());
		if(TaskState.CANCELLED.equals(ctx.getState())) {
			cancelled = true;
		}
		
		if (cancelled) {
			Events.postEvent("onFinished", this, null);
			return;
		}

		if (!(event.getData() instanceof WaitForEvent)) {
			throw new RuntimeException("Event data is not WaitForEvent class");
		}
		final WaitForEvent wfe = (WaitForEvent) event.getData();
		currentStage = wfe.getStage();
		
		// For stage 2, for example, the keys are "stage2ImportKey" and "stage2ErrorKey"; the onDo
		// handlers read the same fixed names.
		String exportKey = "stage" + wfe.getStage().toString()+ "ImportKey";
		String errorKey = "stage"+ wfe.getStage().toString()+ "ErrorKey";		

		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(tec, exportKey);
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(tec, errorKey);
		// Fires the stage's own event on either a success flag or any error text. The onDo handler
		// then decides which of the two it was.
		if ((state != null && state) || errorTxt != null) {
			Events.echoEvent(new Event(wfe.getEventName(), ImportRecoveryDriveWizardWindow.this, null));
		} else {
			try {
				// This sleep holds the thread that is handling this event for one second. The poll
				// then goes on through a new echoed event, not a loop, so each check is a separate
				// event.
				Thread.sleep(1000L);
			} catch (InterruptedException ex) {
				// An interrupted sleep counts as a cancel: the next poll posts onFinished and
				// stops.
				cancelled = true;
			}

			Events.echoEvent("waitForStage", ImportRecoveryDriveWizardWindow.this, wfe);
		}
	}
	
	protected static void toggleOptionsDropdown(Boolean visible, Vbox vbox, A image) {
		if(visible) {
			vbox.setVisible(false);
			image.setIconSclass("z-icon-caret-left");
		}else {
			vbox.setVisible(true);
			image.setIconSclass("z-icon-caret-down");
		}
	}

	/**
	 * First link of the import chain: mark stage 1 as in progress, then schedule the task in a
	 * later event so the busy state shows first.
	 */
	public void onInit(Event event) {
		setActive(initLabel, ELFunctions.getMessage("Labels.UI.initializing-drive"));
		Events.echoEvent("onLaunchTask", this, null);
	}
	
	
	public void onLaunchTask(Event event) {
		final RecoveryReadyDrive recoveryReadyDrive = (RecoveryReadyDrive) driveModel.getSelection().toArray()[0];
		com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation executedByInformation = SessionUtil
				.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER);
		try {
			// Schedules the import with the first selected drive and the checked disk safes, in
			// their sorted order. Polling for stage 1 starts only after tec is set.
			tec = TaskFacade.make().scheduleRecoveryDriveImportTask(recoveryReadyDrive, getSelectedDiskSafes(),executedByInformation);
			Events.echoEvent("waitForStage", ImportRecoveryDriveWizardWindow.this,
					new WaitForEvent(1, "onDoInit"));
		} catch (TaskException e) {
			setError(initLabel, ELFunctions.getMessage("Errors.Main.failed-to-initialize-drive"));
			// On a scheduling failure, the exception's message key and arguments are shown under
			// stage 1, and the chain ends at onFinished without polling.
			initErrorLabel.setValue(ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[])e.getVarArgs()));
			initErrorCell.setVisible(true);
			Events.postEvent("onFinished", ImportRecoveryDriveWizardWindow.this, null);
		}
	}
	
	public void onDoInit(Event event) {
		TaskFacade taskFacade = TaskFacade.make();
		// Reached when stage 1 reported success or an error. A true flag moves on to the disk safe
		// import, and anything else shows the stored error text and finishes.
		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(tec, "stage1ImportKey");
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(tec, "stage1ErrorKey");
		if (state != null && state) {
			setSuccess(initLabel, ELFunctions.getMessage("Labels.UI.initialized-drive"));
			Events.echoEvent("onImportDiskSafes", ImportRecoveryDriveWizardWindow.this, null);
		} else {
			setError(initLabel, ELFunctions.getMessage("Errors.Main.failed-to-initialize-drive"));
			initErrorLabel.setValue(errorTxt);
			initErrorCell.setVisible(true);
			Events.postEvent("onFinished", ImportRecoveryDriveWizardWindow.this, null);
		}
	}
	
	/**
	 * Marks stage 2 as in progress and polls for it. The task is already running; this only
	 * watches for its stage 2 result.
	 */
	public void onImportDiskSafes(Event event) {
		setActive(importDiskSafesLabel,ELFunctions.getMessage("Labels.UI.importing-disk-safes"));
		Events.echoEvent("waitForStage", ImportRecoveryDriveWizardWindow.this,
				new WaitForEvent(2, "onDoImportDiskSafes"));
	}
	
	public void onDoImportDiskSafes(Event event) {
		TaskFacade taskFacade = TaskFacade.make();
		// The same success-or-error decision as onDoInit, applied to the stage 2 keys; success
		// moves on to cleanup.
		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(tec, "stage2ImportKey");
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(tec, "stage2ErrorKey");
		if (state != null && state) {
			setSuccess(importDiskSafesLabel,ELFunctions.getMessage("Labels.UI.imported-disk-safes"));
			Events.echoEvent("onCleanup", ImportRecoveryDriveWizardWindow.this, null);
		} else {
			setError(importDiskSafesLabel, ELFunctions.getMessage("Errors.Main.failed-to-import-disk-safes"));
			importDiskSafesErrorLabel.setValue(errorTxt);
			importDiskSafesErrorCell.setVisible(true);			
			Events.postEvent("onFinished", ImportRecoveryDriveWizardWindow.this, null);
		}
	}
	
	/**
	 * Marks stage 3 as in progress and polls for the cleanup result.
	 */
	public void onCleanup(Event event) {
		setActive(cleanupLabel, ELFunctions.getMessage("Labels.UI.cleaning-up"));
		Events.echoEvent("waitForStage", ImportRecoveryDriveWizardWindow.this,
				new WaitForEvent(3, "onDoCleanup"));
	}

	public void onDoCleanup(Event event) {
		TaskFacade taskFacade = TaskFacade.make();
		// The last stage: success echoes onFinished after the complete message, and failure shows
		// the stage 3 error text before finishing.
		Boolean state = (Boolean) taskFacade.getTaskExecutionContextData(tec, "stage3ImportKey");
		String errorTxt = (String) taskFacade.getTaskExecutionContextData(tec, "stage3ErrorKey");
		if (state != null && state) {
			setSuccess(cleanupLabel, ELFunctions.getMessage("Labels.UI.process-complete"));
			Events.echoEvent("onFinished", ImportRecoveryDriveWizardWindow.this, null);
		} else {
			setError(cleanupLabel, ELFunctions.getMessage("Errors.Main.failed-to-clean-up-recovery-drive"));
			cleanupErrorLabel.setValue(errorTxt);
			cleanupErrorCell.setVisible(true);			
			Events.postEvent("onFinished", ImportRecoveryDriveWizardWindow.this, null);
		}
	}

	/**
	 * Ends every path through the chain: scheduling failure, a stage error, a cancel or full
	 * success. Cancel is hidden because the task can no longer be stopped from here.
	 */
	public void onFinished() {
		Clients.clearBusy();
		cancelLink.setVisible(false);
		orLabel.setVisible(false);
		summaryTitleLabel
				.setValue(ELFunctions.getLabel(cancelled.booleanValue() ? "Labels.UI.cancelled"
						: "Labels.UI.finished"));
		// On a cancel, each stage label without the success image is turned red, including stages
		// that never started. For example, a cancel during stage 2 leaves stage 1 green and makes
		// stages 2 and 3 red.
		if (cancelled) {
			errorOutIfUnsuccessful(initLabel);
			errorOutIfUnsuccessful(importDiskSafesLabel);
			errorOutIfUnsuccessful(cleanupLabel);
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
	 * A stage label's text, style and icon always change together, so the icon alone tells
	 * wasSuccessful whether the stage passed.
	 */
	protected void setState(ImageLabel label, String newValue, String cssClass, String imageURL) {
		label.setValue(newValue);
		label.setSclass(cssClass);
		label.setImage(imageURL);
	}

	protected boolean wasSuccessful(ImageLabel label) {
		return SUCCESS_IMAGE_URL.equals(label.getImage());
	}

	/**
	 * Leaves the text as it is and changes only the style and icon, so a label still reading "in
	 * progress" turns red.
	 */
	protected void errorOutIfUnsuccessful(ImageLabel label) {
		if (wasSuccessful(label)) {
			return;
		}
		label.setSclass(ERROR_CSS_CLASS);
		label.setImage(ERROR_IMAGE_URL);
	}


	/**
	 * After the import has started, every header link is ignored; before that, the drive step can
	 * always be reopened.
	 */
	public void onClick$driveCircleListItem(Event event) {
		if (importInitiated) {
			return;
		}
		activate(driveListItem, drivePanel);
	}
	
	public void onClick$driveListItem(Event event) {
		if (importInitiated) {
			return;
		}
		activate(driveListItem, drivePanel);
	}
	
	/**
	 * The disk safes step needs a selected drive and the password window, just as the next button
	 * does.
	 */
	public void onClick$diskSafesCircleListItem(Event event) {
		if (importInitiated) {
			return;
		}
		if(validateStep1()) {
			askForPassword(null);
		}
	}
	
	public void onClick$diskSafesListItem(Event event) {
		if (importInitiated) {
			return;
		}
		if(validateStep1()) {
			askForPassword(null);
		}		
	}
	
	/**
	 * Jumping to the summary validates both steps. Reaching the summary starts the import right
	 * away through activateSummaryPanel.
	 */
	public void onClick$summaryCircleListItem(Event event) {
		if (importInitiated) {
			return;
		}
		if(validateStep2()) {
			activate(summaryListItem, summaryPanel);
		}
	}
	
	public void onClick$summaryListItem(Event event) {
		if (importInitiated) {
			return;
		}
		if(validateStep2()) {
			activate(summaryListItem, summaryPanel);
		}
	}
	
	/**
	 * Reads the checkbox-driven selected flag of each row, not the listbox model's selection; an
	 * empty model gives false.
	 */
	protected Boolean hasSelectedDiskSafes() {
		for(RecoveryMetaData recoveryMetaData : diskSafesModel.getInnerList()) {
			if(recoveryMetaData.getSelected()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Collects the checked rows in model order, which is the description order from
	 * setRecoveryDiskSafes; the list may be empty.
	 */
	protected LinkedList<RecoveryMetaData> getSelectedDiskSafes() {
		LinkedList<RecoveryMetaData> recoveryDiskSafes = new LinkedList<RecoveryDriveUtil.RecoveryMetaData>();
		for(RecoveryMetaData recoveryMetaData : diskSafesModel.getInnerList()) {
			if(recoveryMetaData.getSelected()) {
				recoveryDiskSafes.add(recoveryMetaData);
			}
		}
		return recoveryDiskSafes;
	}
}
