/*
 * Collects the fields of one control panel instance across wizard steps. getNextStep checks each
 * step as the user moves forward, and validate checks all steps together. The offered types start
 * as a per-window copy of INSTANCE_TYPES, which the caller narrows with removeExistingTypes; that
 * call also reloads the combobox binding. Name, description and container id must differ from
 * those of the instances the parent ControlPanelsWindow already holds. submit and the verify
 * button both build a new instance from the form: submit posts it to the parent, and the verify
 * button hands it to a verification window together with the disk safe's agent.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.ControlPanelInstance;
import com.dalralin.control.dao.pojo.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.AbstractWizardWindow;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Panel;
import org.zkoss.zul.Textbox;

/**
 * Wizard that adds one control panel instance to a policy: introduction, details, advanced options
 * and summary. A disk safe holds at most one instance of each type, so the types already used are
 * not offered. Its parent is the ControlPanelsWindow, which gets the new instance as an
 * onControlPanelInstanceAdded event.
 */
public class AddControlPanelInstanceWindow extends AbstractWizardWindow {
	static final long serialVersionUID = 1L;
	/**
	 * Session user data key that holds the show-intro choice as text; afterCompose reads it and
	 * onCheck$showIntroCheckbox writes it.
	 */
	protected static final String SHOW_INTRO_KEY = "showAddEditControlPanelInstanceIntro";
	/**
	 * Page created as a child of this wizard by the verify button; its root is cast to
	 * VerifyControlPanelInstanceWindow.
	 */
	protected static final String VERIFY_CP_INSTANCE_WINDOW_URL = "/Policy/verify-cp-instance.zul";

	/** The order in which the types are offered; the first one left is preselected. */
	protected static final List<ControlPanelInstanceType> INSTANCE_TYPES = new ArrayList<ControlPanelInstanceType>();
	static {
		INSTANCE_TYPES.add(ControlPanelInstanceType.CPANEL);
		INSTANCE_TYPES.add(ControlPanelInstanceType.PLESK);
		INSTANCE_TYPES.add(ControlPanelInstanceType.VIRTUOZZO);
		INSTANCE_TYPES.add(ControlPanelInstanceType.PARALLELSPRO);
		INSTANCE_TYPES.add(ControlPanelInstanceType.INTERWORX);
		INSTANCE_TYPES.add(ControlPanelInstanceType.DIRECTADMIN);
	}

	/**
	 * A copy per window, so removeExistingTypes can remove entries without changing the shared
	 * static list.
	 */
	protected List<ControlPanelInstanceType> controlPanelTypes = new ArrayList<ControlPanelInstanceType>(INSTANCE_TYPES);
	/**
	 * Optional; when it is null, verification takes the disk safe of an enclosing CreateWindow
	 * instead.
	 */
	protected DiskSafe diskSafePointer;
	/**
	 * Chooses the first step and decides whether the details step has a step before it.
	 */
	protected Boolean displayIntro = Boolean.TRUE;
	/**
	 * Created in afterCompose; until then removeExistingTypes only changes the list.
	 */
	protected AnnotateDataBinder binder;

	protected A instanceDetailsListItem;
	protected A advancedOptionsListItem;
	protected Panel instanceDetailsPanel;
	protected Panel advancedOptionsPanel;

	protected Checkbox enabledCheckbox;
	protected Textbox nameTextbox;
	protected Textbox descriptionTextbox;
	protected Combobox typeCombobox;

	protected Checkbox specifyVirtuozzoIDCheckbox;
	protected Intbox virtuozzoContainerIDIntbox;

	@Override
	public void afterCompose() {
		super.afterCompose();
		binder = new AnnotateDataBinder(this);
		String stored = SessionUtil.getUserData(SHOW_INTRO_KEY);
		// Without a stored value the intro is shown; any stored text other than "true" (ignoring
		// case) hides it, because Boolean.valueOf returns false for that text.
		displayIntro = stored == null ? Boolean.TRUE : Boolean.valueOf(stored);
		// Runs after displayIntro is set, so bindings on it show the session's choice.
		binder.loadAll();
		activate(displayIntro ? new StepComponents(introductionListItem, introductionPanel)
				: new StepComponents(instanceDetailsListItem, instanceDetailsPanel));
	}

	public DiskSafe getDiskSafePointer() {
		return diskSafePointer;
	}

	public void setDiskSafePointer(DiskSafe diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	/** The types still offered. */
	public List<ControlPanelInstanceType> getControlPanelTypes() {
		return controlPanelTypes;
	}

	/**
	 * Takes the types the disk safe already has an instance of out of the offered ones and shows
	 * the rest.
	 */
	public void removeExistingTypes(List<ControlPanelInstanceType> existingTypes) {
		if (existingTypes != null) {
			// removeAll drops every entry equal to a given type, and types not offered are
			// ignored. Example: existing [CPANEL, PLESK] leaves VIRTUOZZO first, and
			// onInitRenderLater$typeCombobox then preselects it.
			controlPanelTypes.removeAll(existingTypes);
		}
		// Before afterCompose the binder is null, so only the list changes; loadAll shows it
		// later.
		if (binder != null && typeCombobox != null) {
			binder.loadComponent(typeCombobox);
		}
	}

	public Boolean getDisplayIntro() {
		return displayIntro;
	}

	public void setDisplayIntro(Boolean displayIntro) {
		this.displayIntro = displayIntro;
	}

	public void onCheck$showIntroCheckbox(Event event) {
		// A forwarded onCheck arrives wrapped, and only the original CheckEvent carries the
		// checked state.
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		if (!(event instanceof CheckEvent)) {
			throw new IllegalArgumentException("onCheck event handler called with an event other than CheckEvent");
		}
		// The choice is stored as "true" or "false", which afterCompose reads back the next time
		// the wizard opens in this session.
		SessionUtil.setUserData(SHOW_INTRO_KEY, String.valueOf(((CheckEvent) event).isChecked()));
	}

	public void onClick$instanceDetailsListItem(Event event) {
		activate(instanceDetailsListItem, instanceDetailsPanel);
	}

	public void onClick$advancedOptionsListItem(Event event) {
		activate(advancedOptionsListItem, advancedOptionsPanel);
	}

	/**
	 * Lets the agent of the policy's disk safe check the instance as it is in the form.
	 */
	public void onClick$verifyInstanceButton(Event event) {
		// A failing form throws before the verification window is created, and validate has
		// already switched to the first failing step.
		validate();
		VerifyControlPanelInstanceWindow verifyWindow = (VerifyControlPanelInstanceWindow) Executions
				.createComponents(VERIFY_CP_INSTANCE_WINDOW_URL, this, null);
		DiskSafe diskSafe = diskSafePointer;
		if (diskSafe == null) {
			// Used only when no disk safe was set; with no enclosing CreateWindow the disk safe
			// stays null.
			CreateWindow parentWindow = WebUtil.getParentByClass(this, CreateWindow.class);
			diskSafe = parentWindow != null ? parentWindow.getDiskSafe() : null;
		}
		verifyWindow.setControlPanelInstance(buildControlPanelInstance());
		// A null agent is passed on when no disk safe is found.
		verifyWindow.setAgent(diskSafe != null ? diskSafe.getAgent() : null);
		verifyWindow.doHighlighted();
	}

	public void onOK$nameTextbox(Event event) {
		// Pressing Enter in this field acts like the Next button.
		onNext(event);
	}

	public void onChange$nameTextbox(Event event) {
		validateName();
	}

	public void onBlur$nameTextbox(Event event) {
		validateName();
	}

	public void onOK$descriptionTextbox(Event event) {
		onNext(event);
	}

	public void onChange$descriptionTextbox(Event event) {
		validateDescription();
	}

	public void onBlur$descriptionTextbox(Event event) {
		validateDescription();
	}

	public void onOK$typeCombobox(Event event) {
		onNext(event);
	}

	public void onOK$virtuozzoContainerIDIntbox(Event event) {
		onNext(event);
	}

	public void onChange$virtuozzoContainerIDIntbox(Event event) {
		validateVirtuozzoContainerID();
	}

	public void onBlur$virtuozzoContainerIDIntbox(Event event) {
		validateVirtuozzoContainerID();
	}

	/**
	 * Preselects the first offered type, so that a type is always chosen.
	 */
	public void onInitRenderLater$typeCombobox(Event event) {
		// When every type was removed the combobox is empty, nothing is selected, and validateType
		// reports the empty type later.
		if (typeCombobox.getItemCount() > 0) {
			typeCombobox.setSelectedItem(typeCombobox.getItemAtIndex(0));
		}
	}

	@Override
	protected StepComponents getNextStep() {
		Panel active = getActivePanel();
		// Leaving the intro needs no check; a failing check on the other steps throws, so no step
		// is returned and the wizard stays where it is.
		if (introductionPanel.equals(active)) {
			return new StepComponents(instanceDetailsListItem, instanceDetailsPanel);
		} else if (instanceDetailsPanel.equals(active)) {
			validateInstanceDetails();
			return new StepComponents(advancedOptionsListItem, advancedOptionsPanel);
		} else if (advancedOptionsPanel.equals(active)) {
			validateAdvancedOptions();
			return new StepComponents(summaryListItem, summaryPanel);
		}
		// The summary panel and any other panel have no next step.
		return null;
	}

	@Override
	protected StepComponents getPrevStep() {
		Panel active = getActivePanel();
		if (instanceDetailsPanel.equals(active)) {
			// Without the intro the details step is the first one, so it has no step before it.
			return displayIntro ? new StepComponents(introductionListItem, introductionPanel) : null;
		} else if (advancedOptionsPanel.equals(active)) {
			return new StepComponents(instanceDetailsListItem, instanceDetailsPanel);
		} else if (summaryPanel.equals(active)) {
			return new StepComponents(advancedOptionsListItem, advancedOptionsPanel);
		}
		return null;
	}

	/**
	 * Runs both steps' checks so that every error shows at once, and goes to the first failing step.
	 */
	@Override
	protected void validate() throws WrongValuesException {
		// Errors from both steps are gathered here, so every wrong field is marked in one pass.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		StepComponents firstError = null;
		try {
			validateInstanceDetails();
		} catch (WrongValuesException ex) {
			// The details step is checked first, so when both steps fail it is the one shown.
			firstError = new StepComponents(instanceDetailsListItem, instanceDetailsPanel);
			for (WrongValueException wve : ex.getWrongValueExceptions()) {
				exs.add(wve);
			}
		}
		try {
			validateAdvancedOptions();
		} catch (WrongValuesException ex) {
			if (firstError == null) {
				firstError = new StepComponents(advancedOptionsListItem, advancedOptionsPanel);
			}
			for (WrongValueException wve : ex.getWrongValueExceptions()) {
				exs.add(wve);
			}
		}
		if (!exs.isEmpty()) {
			// The failing step is shown before throwing, so the marked fields are visible.
			activate(firstError);
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	@Override
	protected void submit() {
		// The instance is built at submit time from the form as last edited; the queued event
		// reaches the parent after detach.
		Events.postEvent("onControlPanelInstanceAdded", getParent(), buildControlPanelInstance());
		detach();
	}

	/** A new instance (with a new id) from the form. */
	protected ControlPanelInstance buildControlPanelInstance() {
		ControlPanelInstance instance = new ControlPanelInstance();
		instance.setEnabled(enabledCheckbox.isChecked());
		instance.setName(nameTextbox.getValue());
		Comboitem selected = typeCombobox.getSelectedItem();
		// The type is null when nothing is selected.
		instance.setType(selected != null ? (ControlPanelInstanceType) selected.getValue() : null);
		instance.setDescription(descriptionTextbox.getValue());
		// The container id is kept only when its box is checked and holds a value; it is stored as
		// text, so 101 becomes "101".
		if (specifyVirtuozzoIDCheckbox.isChecked() && virtuozzoContainerIDIntbox.getValue() != null) {
			instance.setVirtuozzoContainerID(virtuozzoContainerIDIntbox.getValue().toString());
		}
		return instance;
	}

	/** The other instances of the parent window, for the checks of unique values. */
	protected List<ControlPanelInstance> getOtherInstances() {
		List<ControlPanelInstance> others = new ArrayList<ControlPanelInstance>();
		// Outside a ControlPanelsWindow the list is empty, so every uniqueness check passes.
		if (getParent() instanceof ControlPanelsWindow) {
			others.addAll(((ControlPanelsWindow) getParent()).getControlPanelInstances());
		}
		return others;
	}

	/**
	 * Runs all three checks before throwing, so one Next marks every wrong field of the step.
	 */
	protected void validateInstanceDetails() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validateName();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateDescription();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateType();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	/** The name must be given and, ignoring case, not be another instance's. */
	protected void validateName() throws WrongValueException {
		String name = nameTextbox.getValue();
		// A name of only spaces counts as empty, but the untrimmed name is compared below, so "web
		// " does not match "web".
		if (name == null || name.trim().equals("")) {
			throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Errors.UI.name-cannot-be-empty"));
		}
		for (ControlPanelInstance instance : getOtherInstances()) {
			// Example: "Main" clashes with an existing "main".
			if (name.equalsIgnoreCase(instance.getName())) {
				throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Errors.UI.name-is-in-use"));
			}
		}
	}

	/** The description is optional; a given one must not be another instance's. */
	protected void validateDescription() throws WrongValueException {
		String description = descriptionTextbox.getValue();
		// A blank description skips the uniqueness check entirely.
		if (description == null || description.trim().equals("")) {
			return;
		}
		for (ControlPanelInstance instance : getOtherInstances()) {
			if (description.equalsIgnoreCase(instance.getDescription())) {
				throw new WrongValueException(descriptionTextbox, ELFunctions.getMessage("Errors.UI.description-is-in-use"));
			}
		}
	}

	protected void validateType() throws WrongValueException {
		if (typeCombobox.getSelectedItem() == null) {
			throw new WrongValueException(typeCombobox, ELFunctions.getMessage("Errors.UI.type-cannot-be-empty"));
		}
	}

	protected void validateAdvancedOptions() throws WrongValuesException {
		try {
			validateVirtuozzoContainerID();
		} catch (WrongValueException ex) {
			// Wrapped so that callers catch the same exception type for every step.
			throw new WrongValuesException(new WrongValueException[] { ex });
		}
	}

	/** A checked container id must be at least 1 and not be another instance's. */
	protected void validateVirtuozzoContainerID() throws WrongValueException {
		// Unchecked means the box is ignored, whatever it holds.
		if (!specifyVirtuozzoIDCheckbox.isChecked()) {
			return;
		}
		Integer containerId = virtuozzoContainerIDIntbox.getValue();
		// Example: 0 or -5 fail and 1 passes.
		if (containerId == null || containerId < 1) {
			throw new WrongValueException(virtuozzoContainerIDIntbox,
					ELFunctions.getMessage("Messages.UI.virtuozzo-container-id-cannot-be-empty-and-must-be-greater-then-zero"));
		}
		for (ControlPanelInstance instance : getOtherInstances()) {
			// The other instances store the id as text, so the value is compared through toString:
			// 101 matches "101" but not "0101".
			if (containerId.toString().equals(instance.getVirtuozzoContainerID())) {
				throw new WrongValueException(virtuozzoContainerIDIntbox,
						ELFunctions.getMessage("Messages.UI.virtuozzo-conainer-id-is-in-use"));
			}
		}
	}
}
