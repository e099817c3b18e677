package com.dalralin.control.web.pickers;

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

/**
 * Lets the user pick a Trigger (a schedule of the backup server's policies) from a combobox and
 * shows that trigger's own form in triggerPanel. On OK the selected trigger's payload goes to the
 * parent under the callback event.
 */
public class TriggerPicker extends BasePickerWindow {
	private static final long serialVersionUID = 1L;

	protected Combobox triggerSelection;
	protected Center triggerPanel;
	protected List<Trigger> triggers;
	protected Caption triggerCaption;
	protected ImageLabel triggerType;

	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	/**
	 * Rebuilds the combobox from the triggers.
	 */
	public void setTriggers(List<Trigger> triggers) {
		this.triggers = triggers;
		triggerSelection.getItems().clear();
		for (Trigger trigger : triggers) {
			Comboitem comboitem = new Comboitem();
			comboitem.setLabel(trigger.getDescription());
			comboitem.setValue(trigger);
			triggerSelection.getItems().add(comboitem);
		}
	}

	/**
	 * Selects the item with the trigger's description and loads its form.
	 */
	public void setSelectedTrigger(Trigger trigger) {
		for (Comboitem comboitem : triggerSelection.getItems()) {
			if (comboitem.getLabel().equals(trigger.getDescription())) {
				triggerSelection.setSelectedItem(comboitem);
				// Selecting in code fires no onSelect, so it is posted for onSelect$triggerSelection.
				Events.postEvent(new Event("onSelect", triggerSelection, null));
				return;
			}
		}
	}

	@Override
	public void onClick$okButton(Event event) {
		if (triggerSelection.getSelectedItem() == null)
			new SimpleConstraint(SimpleConstraint.NO_EMPTY).validate(triggerSelection, null);
		setPayload(((Trigger) triggerSelection.getSelectedItem().getValue()).getPayload());
		super.onClick$okButton(event);
	}

	@Override
	public void validate() throws WrongValuesException {
		if (triggerSelection.getSelectedItem() == null)
			new SimpleConstraint(SimpleConstraint.NO_EMPTY).validate(triggerSelection, null);
		((Trigger) triggerSelection.getSelectedItem().getValue()).validate();
	}

	public void onSelect$triggerSelection(Event event) {
		triggerPanel.getChildren().clear();
		Trigger trigger = (Trigger) triggerSelection.getSelectedItem().getValue();
		if (trigger.getURL() == null) {
			return;
		}
		trigger.setWindow((Window) Executions.createComponents(trigger.getURL(), triggerPanel, null));
	}

	/**
	 * A null label or image leaves that part unchanged.
	 */
	public void setTriggerCaption(String label, String image) {
		if (label != null) {
			triggerCaption.setLabel(label);
		}
		if (image != null) {
			triggerCaption.setImage(image);
		}
	}

	public void setTriggerType(String label, String image) {
		if (label != null) {
			triggerType.setLabel(label);
		}
		if (image != null) {
			triggerType.setImage(image);
		}
	}
}
