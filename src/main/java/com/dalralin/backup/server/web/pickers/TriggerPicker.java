/*
 * Picker window that lists Trigger objects in a combobox. When one is chosen, it loads that
 * trigger's own ZUL page into a panel so its settings can be edited. setTriggers fills the
 * combobox, so it needs the wired fields. A selection made by the user or through
 * setSelectedTrigger fires onSelect, which swaps the panel content. On OK the chosen trigger's
 * payload is stored before the base picker's OK handling runs.
 */
package com.dalralin.backup.server.web.pickers;

import com.dalralin.backup.server.web.component.BasePickerWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;

import java.util.List;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Caption;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.SimpleConstraint;
import org.zkoss.zul.Vlayout;
import org.zkoss.zul.Window;

public class TriggerPicker extends BasePickerWindow {

	private static final long serialVersionUID = 1L;
	public static final String PICKER_URL = "/Pickers/triggers.zul";

	protected Combobox triggerSelection;
	protected Vlayout triggerPanel;
	protected List<Trigger> triggers;
	protected Caption triggerCaption;
	protected ImageLabel triggerType;

	public TriggerPicker() {
	}

	/**
	 * Wires triggerSelection, triggerPanel, triggerCaption and triggerType by id and forwards the
	 * onX$id handlers; every setter below dereferences these fields.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

	}

	public void setTriggers(List<Trigger> triggers) {
		this.triggers = triggers;
		populateTriggers();
	}

	/**
	 * Set the selected {@link Trigger}. The trigger will be selected by Trigger.getDescription().
	 * @param trigger - The {@link Trigger} to select
	 */
	public void setSelectedTrigger(Trigger trigger) {
		// Matching is by label text, so of two triggers with the same description the first is
		// selected; with no match nothing changes and no event fires.
		for (Comboitem comboitem : triggerSelection.getItems()) {
			if (comboitem.getLabel().equals(trigger.getDescription())) {
				triggerSelection.setSelectedItem(comboitem);
				// Posting onSelect mirrors a user pick, so onSelect$triggerSelection loads the
				// trigger's page.
				Events.postEvent(new Event("onSelect", triggerSelection, null));
				break;
			}
		}
	}

	private void populateTriggers() {

		// Clearing first keeps repeated setTriggers calls from piling up duplicate items.
		triggerSelection.getItems().clear();

		for (Trigger trigger : triggers) {
			Comboitem comboitem = new Comboitem();
			comboitem.setLabel(trigger.getDescription());
			comboitem.setValue(trigger);
			triggerSelection.getItems().add(comboitem);
		}

	}

	@Override
	public void onClick$okButton(Event event) {
		if (this.triggerSelection.getSelectedItem() == null) {
			// With nothing selected this throws the empty-field error, so getSelectedItem below
			// never returns null.
			new SimpleConstraint(SimpleConstraint.NO_EMPTY).validate(this.triggerSelection, null);
		}
		setPayload(((Trigger) this.triggerSelection.getSelectedItem().getValue()).getPayload());
		super.onClick$okButton(event);
	}

	@Override
	public void validate() throws WrongValuesException {
		if (this.triggerSelection.getSelectedItem() == null) {
			new SimpleConstraint(SimpleConstraint.NO_EMPTY).validate(this.triggerSelection, null);
		}
		Trigger trigger = (Trigger) this.triggerSelection.getSelectedItem().getValue();
		trigger.validate();
	}

	public void onSelect$triggerSelection(Event event) {
		// The old trigger page is removed first so only the selected trigger's page is shown; a
		// trigger without a URL leaves the panel empty.
		this.triggerPanel.getChildren().clear();
		Trigger trigger = (Trigger) this.triggerSelection.getSelectedItem().getValue();
		// Some triggers have no URL and therefore no window
		if (trigger.getURL() == null) {
			return;
		}
		Window window = (Window) Executions.createComponents(trigger.getURL(), triggerPanel, null);
		trigger.setWindow(window);

	}

	public void setTriggerCaption(String label) {
		if (label != null) {
			this.triggerCaption.setLabel(label);
		}
	}

	/**
	 * Sets the trigger type message.
	 * @param label
	 */
	public void setTriggerType(String label) {
		if (label != null) {
			triggerType.setValue(label);
		}
	}

	/**
	 * The caption and its image; a null argument leaves that part as it is.
	 */
	public void setTriggerCaption(String label, String image) {
		setTriggerCaption(label);
		if (image != null) {
			triggerCaption.setImage(image);
		}
	}

	/**
	 * The trigger type message and its image; a null argument leaves that part as it is.
	 */
	public void setTriggerType(String label, String image) {
		setTriggerType(label);
		if (image != null) {
			triggerType.setImage(image);
		}
	}

}
