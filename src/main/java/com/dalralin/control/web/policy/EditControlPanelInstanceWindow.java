package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.ControlPanelInstance;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Comboitem;

/**
 * The control panel instance wizard on an existing instance. The checks of unique values skip the
 * instance itself, and the instance built on submit keeps its id, so that the parent
 * ControlPanelsWindow replaces the row (onControlPanelInstanceEdited).
 */
public class EditControlPanelInstanceWindow extends AddControlPanelInstanceWindow {
	static final long serialVersionUID = 1L;

	protected ControlPanelInstance controlPanelInstance;

	@Override
	public void afterCompose() {
		super.afterCompose();
		if (controlPanelInstance != null) {
			setControlPanelInstance(controlPanelInstance);
		}
	}

	public ControlPanelInstance getControlPanelInstance() {
		return controlPanelInstance;
	}

	/**
	 * Fills the form from the instance (the binder has a copy of it as "instance"). Its own type
	 * stays offered.
	 */
	public void setControlPanelInstance(ControlPanelInstance controlPanelInstance) {
		this.controlPanelInstance = controlPanelInstance;
		if (controlPanelInstance.getType() != null && !controlPanelTypes.contains(controlPanelInstance.getType())) {
			controlPanelTypes.add(0, controlPanelInstance.getType());
		}
		enabledCheckbox.setChecked(!Boolean.FALSE.equals(controlPanelInstance.getEnabled()));
		nameTextbox.setValue(controlPanelInstance.getName());
		descriptionTextbox.setValue(controlPanelInstance.getDescription());
		String containerId = controlPanelInstance.getVirtuozzoContainerID();
		specifyVirtuozzoIDCheckbox.setChecked(containerId != null);
		if (containerId != null) {
			try {
				virtuozzoContainerIDIntbox.setValue(Integer.valueOf(containerId.trim()));
			} catch (NumberFormatException ex) {
				virtuozzoContainerIDIntbox.setRawValue(containerId);
			}
		}
		binder.bindBean("instance", new ControlPanelsWindow.UIControlPanelInstance(controlPanelInstance));
		binder.loadAll();
		selectType();
	}

	private void selectType() {
		for (Comboitem item : typeCombobox.getItems()) {
			if (item.getValue() == controlPanelInstance.getType()) {
				typeCombobox.setSelectedItem(item);
				return;
			}
		}
	}

	/**
	 * Selects the instance's type instead of the first one.
	 */
	@Override
	public void onInitRenderLater$typeCombobox(Event event) {
		if (controlPanelInstance != null) {
			selectType();
		} else {
			super.onInitRenderLater$typeCombobox(event);
		}
	}

	@Override
	protected List<ControlPanelInstance> getOtherInstances() {
		List<ControlPanelInstance> others = new ArrayList<ControlPanelInstance>(super.getOtherInstances());
		others.remove(controlPanelInstance);
		return others;
	}

	/**
	 * A new instance from the form with the edited one's id and advanced options.
	 */
	@Override
	protected void submit() {
		ControlPanelInstance cpInstance = buildControlPanelInstance();
		cpInstance.setId(controlPanelInstance.getId());
		cpInstance.getAdvancedOptions().putAll(controlPanelInstance.getAdvancedOptions());
		cpInstance.setLogin(controlPanelInstance.getLogin());
		cpInstance.setPlugin(controlPanelInstance.getPlugin());
		cpInstance.setAuthScript(controlPanelInstance.getAuthScript());
		cpInstance.setListUsersScript(controlPanelInstance.getListUsersScript());
		Events.postEvent("onControlPanelInstanceEdited", getParent(), cpInstance);
		detach();
	}
}
