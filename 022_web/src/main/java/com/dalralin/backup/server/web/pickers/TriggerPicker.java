/*
 * Provides a dialog that lists Trigger objects in a combobox and loads the selected trigger's own
 * editor page into a panel. Fields are wired by component id in afterCompose, so setTriggers,
 * setSelectedTrigger and the caption setters work only after composition. On OK the selected
 * trigger must exist and its payload becomes the picker payload before the base window completes.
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
import org.zkoss.zul.Center;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.SimpleConstraint;
import org.zkoss.zul.Window;

public class TriggerPicker extends BasePickerWindow {
	private static final long serialVersionUID = 1L;
	public static final String PICKER_URL = "/Pickers/triggers.zul";

	protected Combobox triggerSelection;
	protected Center triggerPanel;

	protected List<Trigger> triggers;
	
	protected Caption triggerCaption;
	protected ImageLabel triggerType;
	

	public void afterCompose() {
		// Binds fields to child components with matching ids and hooks up the onClick$/onSelect$
		// handlers by name; until this runs the component fields are null.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	public void setTriggers(List<Trigger> triggers) {
		this.triggers = triggers;
		// Replaces the list and rebuilds the combobox items at once.
		populateTriggers();
	}

	public void setSelectedTrigger(Trigger trigger) {
		for (Comboitem comboitem : triggerSelection.getItems()) {
			// Matches by label text against the description, so two triggers with the same
			// description resolve to the first. If nothing matches, the selection is left
			// unchanged.
			if (comboitem.getLabel().equals(trigger.getDescription())) {
				triggerSelection.setSelectedItem(comboitem);
				// A programmatic selection fires no onSelect by itself, so it is posted to load
				// the trigger's editor panel.
				Events.postEvent(new Event("onSelect", triggerSelection, null));
				return;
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
		// With nothing selected, NO_EMPTY throws WrongValueException on the combobox before
		// getSelectedItem is dereferenced.
		if (triggerSelection.getSelectedItem() == null)
			new SimpleConstraint(SimpleConstraint.NO_EMPTY).validate(triggerSelection, null);
		setPayload(((Trigger) triggerSelection.getSelectedItem().getValue())
				.getPayload());
		super.onClick$okButton(event);
	}

	@Override
	public void validate() throws WrongValuesException {
		if (triggerSelection.getSelectedItem() == null)
			new SimpleConstraint(SimpleConstraint.NO_EMPTY).validate(triggerSelection, null);
		Trigger trigger = (Trigger) this.triggerSelection.getSelectedItem()
				.getValue();
		trigger.validate();
	}

	public void onSelect$triggerSelection(Event event) {
		// Removes the previous trigger's editor so only one is shown; a trigger with no URL leaves
		// the panel empty.
		triggerPanel.getChildren().clear();
		Trigger trigger = (Trigger) this.triggerSelection.getSelectedItem()
				.getValue();
		if (trigger.getURL() == null)
			return;

	
		
		// The created window is handed to the trigger so it can read its own fields when
		// validating or building its payload.
		trigger.setWindow((Window) Executions.createComponents(trigger.getURL(), triggerPanel, null));
	}

	/**
	 * A null argument keeps the current label or image.
	 */
	public void setTriggerCaption(String label, String image) {
		if (label != null)
			triggerCaption.setLabel(label);
		if (image != null)
			triggerCaption.setImage(image);
	}

	public void setTriggerType(String label, String image) {
		if (label != null)
			triggerType.setLabel(label);
		if (image != null)
			triggerType.setImage(image);
	}
}
