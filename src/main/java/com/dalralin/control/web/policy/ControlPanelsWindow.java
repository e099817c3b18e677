/*
 * Maintains the list of control panel instances attached to a disk safe in the policy UI. Row and
 * add buttons open modal child windows loaded from ZUL pages (add, edit, delete, disable, verify),
 * each created with this window as parent; the results come back through the
 * onControlPanelInstance* handlers, which update the list model in place. The add button is
 * disabled once the list holds as many entries as there are instance types, and the add and edit
 * windows are given the types already in use. The static comparators give ascending and descending
 * orderings by enabled flag, name, description, type and id.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.ControlPanelInstance;
import com.dalralin.control.dao.pojo.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class ControlPanelsWindow extends GenericAbstractWindow
		implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected static final String ADD_CP_INSTANCE_WINDOW_URL = "/Policy/add-cp-instance.zul";
	protected static final String EDIT_CP_INSTANCE_WINDOW_URL = "/Policy/edit-cp-instance.zul";
	protected static final String DISABLE_CP_INSTANCE_WINDOW_URL = "/Policy/disable-cp-instance.zul";
	protected static final String DELETE_CP_INSTANCE_WINDOW_URL = "/Policy/delete-cp-instance.zul";
	protected static final String VERIFY_CP_INSTANCE_WINDOW_URL = "/Policy/verify-cp-instance.zul";
	protected static final String INSTANCE_ASSOCIATION_URL = "/Policy/instance-association.zul";

	/**
	 * Copies an existing instance field by field. The advanced options are added to this object's
	 * own map, and the auth and list-users scripts are copied only for the CUSTOM type, so other
	 * types leave them unset. The no-argument constructor is private, so outside code can build
	 * one only from an existing instance.
	 */
	public static class UIControlPanelInstance extends ControlPanelInstance {

		static final long serialVersionUID = 1L;

		private UIControlPanelInstance() {
		}

		public UIControlPanelInstance(ControlPanelInstance cpInstance) {
			this();
			this.advancedOptions.putAll(cpInstance.getAdvancedOptions());
			this.enabled = cpInstance.getEnabled();
			this.id = cpInstance.getId();
			this.name = cpInstance.getName();
			this.description = cpInstance.getDescription();
			this.type = cpInstance.getType();
			this.virtuozzoContainerID = cpInstance.getVirtuozzoContainerID();
			if (ControlPanelInstanceType.CUSTOM.equals(cpInstance.getType())) {
				this.authScript = cpInstance.getAuthScript();
				this.listUsersScript = cpInstance.getListUsersScript();
			}
		}

	}

	/**
	 * Every comparator here throws NullPointerException for a null argument instead of ordering
	 * it; each DSC variant is its ASC twin with the arguments swapped.
	 */
	public static final Comparator<ControlPanelInstance> ENABLED_ASC_COMPARATOR = new Comparator<ControlPanelInstance>() {
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getEnabled(),
					o2.getEnabled()).toComparison();
		}
	};
	public static final Comparator<ControlPanelInstance> ENABLED_DSC_COMPARATOR = new Comparator<ControlPanelInstance>() {
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o2.getEnabled(),
					o1.getEnabled()).toComparison();
		}
	};

	/**
	 * Names are lowercased first, so ordering ignores case: "alpha" sorts before "Beta".
	 * StringUtils.lowerCase passes a null name through, and CompareToBuilder places null before
	 * non-null.
	 */
	public static final Comparator<ControlPanelInstance> NAME_ASC_COMPARATOR = new Comparator<ControlPanelInstance>() {
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(
					StringUtils.lowerCase(o1.getName()),
					StringUtils.lowerCase(o2.getName())).toComparison();
		}
	};
	public static final Comparator<ControlPanelInstance> NAME_DSC_COMPARATOR = new Comparator<ControlPanelInstance>() {
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(
					StringUtils.lowerCase(o2.getName()),
					StringUtils.lowerCase(o1.getName())).toComparison();
		}
	};

	public static final Comparator<ControlPanelInstance> DESC_ASC_COMPARATOR = new Comparator<ControlPanelInstance>() {
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(
					StringUtils.lowerCase(o1.getDescription()),
					StringUtils.lowerCase(o2.getDescription())).toComparison();
		}
	};
	public static final Comparator<ControlPanelInstance> DESC_DSC_COMPARATOR = new Comparator<ControlPanelInstance>() {
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(
					StringUtils.lowerCase(o2.getDescription()),
					StringUtils.lowerCase(o1.getDescription())).toComparison();
		}
	};

	/**
	 * Types compare by the enum's natural order, which is its declaration order.
	 */
	public static final Comparator<ControlPanelInstance> TYPE_ASC_COMPARATOR = new Comparator<ControlPanelInstance>() {
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getType(), o2.getType())
					.toComparison();
		}
	};
	public static final Comparator<ControlPanelInstance> TYPE_DSC_COMPARATOR = new Comparator<ControlPanelInstance>() {
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o2.getType(), o1.getType())
					.toComparison();
		}
	};

	/**
	 * Ids are compared as strings, so the order is lexicographic: an id of 10 sorts before 9. A
	 * null id throws NullPointerException on toString.
	 */
	public static final Comparator<ControlPanelInstance> ID_ASC_COMPARATOR = new Comparator<ControlPanelInstance>() {
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o1.getId().toString(),
					o2.getId().toString()).toComparison();
		}
	};
	public static final Comparator<ControlPanelInstance> ID_DSC_COMPARATOR = new Comparator<ControlPanelInstance>() {
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1 == null || o2 == null) {
				throw new NullPointerException();
			}
			return new CompareToBuilder().append(o2.getId().toString(),
					o1.getId().toString()).toComparison();
		}
	};

	/**
	 * Passed on to the add and edit windows.
	 */
	protected DiskSafe diskSafePointer;

	protected Grid instancesGrid;

	protected Button addNewInstanceButton;

	/**
	 * Bound by the grid, and refilled in place by setControlPanelInstances.
	 */
	protected ListModelList<ControlPanelInstance> controlPanelInstanceListModel = new BindingListModelList<ControlPanelInstance>(
			new ArrayList<ControlPanelInstance>(), false);

	protected AnnotateDataBinder binder;

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public DiskSafe getDiskSafePointer() {
		return diskSafePointer;
	}

	public void setDiskSafePointer(DiskSafe diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	public ListModelList<ControlPanelInstance> getControlPanelInstanceListModel() {
		return controlPanelInstanceListModel;
	}

	public List<ControlPanelInstance> getControlPanelInstances() {
		// Returns the model's inner list rather than the model itself.
		return controlPanelInstanceListModel.getInnerList();
	}

	/**
	 * Needs afterCompose to have run, since setAddNewInstanceButton uses the wired button and the
	 * binder.
	 */
	public void setControlPanelInstances(
			List<ControlPanelInstance> controlPanelInstances) {
		controlPanelInstanceListModel.clear();
		controlPanelInstanceListModel.addAll(controlPanelInstances);
		setAddNewInstanceButton();
	}

	/**
	 * Disables <code>addNewInstanceButton</code> if all possible control panels
	 * have been added.
	 */
	public void setAddNewInstanceButton() {
		// The count is of entries, not of distinct types. For example, with N enum values and N
		// listed instances the button is disabled; after one delete it is enabled again.
		addNewInstanceButton
				.setDisabled(controlPanelInstanceListModel.size() >= ControlPanelInstanceType
						.values().length);
		// The binder reloads the button so that its bound state matches the new disabled flag.
		binder.loadComponent(addNewInstanceButton);
	}

	public void onClick$addNewInstanceButton(Event event) {
		// Gathers the type of every listed instance so the add window can offer only types not yet
		// used.
		List<ControlPanelInstanceType> cpits = new ArrayList<ControlPanelInstanceType>();
		if (controlPanelInstanceListModel != null) {
			for (ControlPanelInstance cpi : controlPanelInstanceListModel) {
				cpits.add(cpi.getType());
			}
		}
		AddControlPanelInstanceWindow addWindow = (AddControlPanelInstanceWindow) Executions
				.createComponents(ADD_CP_INSTANCE_WINDOW_URL, this, null);
		addWindow.removeExistingTypes(cpits);
		addWindow.setDiskSafePointer(diskSafePointer);
		addWindow.doHighlighted();
	}

	public void onClick$editInstanceButton(Event event) {
		ControlPanelInstance controlPanelInstance = (ControlPanelInstance) WebUtil
				.getRowBindingData(event);
		// The edited instance's own type is left out, so it stays selectable in the edit window
		// while every other used type is removed.
		List<ControlPanelInstanceType> cpits = new ArrayList<ControlPanelInstanceType>();
		if (controlPanelInstanceListModel != null) {
			for (ControlPanelInstance cpi : controlPanelInstanceListModel) {
				if (!cpi.getType().equals(controlPanelInstance.getType())) {
					cpits.add(cpi.getType());
				}
			}
		}
		EditControlPanelInstanceWindow editWindow = (EditControlPanelInstanceWindow) Executions
				.createComponents(EDIT_CP_INSTANCE_WINDOW_URL, this, null);
		// The window is fully set up before doHighlighted displays it.
		editWindow.removeExistingTypes(cpits);
		editWindow.setDiskSafePointer(diskSafePointer);
		editWindow.setControlPanelInstance(controlPanelInstance);
		editWindow.doHighlighted();
	}

	/**
	 * Instantiates and displays the delete control panel instance window.
	 * 
	 * @param event
	 *            - the event which reference the row data for the control panel
	 *            instance which is being deleted.
	 */
	public void onClick$deleteInstanceButton(Event event) {
		ControlPanelInstance controlPanelInstance = (ControlPanelInstance) WebUtil
				.getRowBindingData(event);
		SelectedControlPanelInstanceWindow window = (SelectedControlPanelInstanceWindow) Executions
				.createComponents(DELETE_CP_INSTANCE_WINDOW_URL, this, null);
		window.setControlPanelInstance(controlPanelInstance);
		// The event name tells the shared window class which handler on this window receives the
		// result; the delete and disable pages share that class and differ only in page and event
		// name.
		window.setSubmitEvent("onControlPanelInstanceDeleted");
		window.doHighlighted();
	}

	/**
	 * Instantiates and displays the verify control panel instance window.
	 * 
	 * @param event
	 *            - the event which reference the row data for the control panel
	 *            instance which is being verified.
	 */
	public void onClick$verifyInstanceButton(Event event) {
		ControlPanelInstance controlPanelInstance = (ControlPanelInstance) WebUtil
				.getRowBindingData(event);
		VerifyControlPanelInstanceWindow window = (VerifyControlPanelInstanceWindow) Executions
				.createComponents(VERIFY_CP_INSTANCE_WINDOW_URL, this, null);
		// The agent comes from the disk safe of the enclosing CreateWindow, not from this window's
		// diskSafePointer.
		CreateWindow parentWindow = WebUtil.getParentByClass(this,
				CreateWindow.class);
		window.setAgent(parentWindow.getDiskSafe().getAgent());
		window.setControlPanelInstance(controlPanelInstance);
		window.doHighlighted();
	}

	public void onClick$enableInstanceButton(Event event) {
		ControlPanelInstance controlPanelInstance = (ControlPanelInstance) WebUtil
				.getRowBindingData(event);
		// Enabling needs no dialog. Setting the instance back at its own index makes the model
		// report a change so the row redraws; indexOf finds it by equals.
		controlPanelInstance.setEnabled(true);
		controlPanelInstanceListModel.set(
				controlPanelInstanceListModel.indexOf(controlPanelInstance),
				controlPanelInstance);
	}

	public void onClick$disableInstanceButton(Event event) {
		ControlPanelInstance controlPanelInstance = (ControlPanelInstance) WebUtil
				.getRowBindingData(event);
		SelectedControlPanelInstanceWindow window = (SelectedControlPanelInstanceWindow) Executions
				.createComponents(DISABLE_CP_INSTANCE_WINDOW_URL, this, null);
		window.setControlPanelInstance(controlPanelInstance);
		window.setSubmitEvent("onControlPanelInstanceDisabled");
		window.doHighlighted();
	}

	public void onControlPanelInstanceAdded(Event event) {
		// The add-button state is recomputed because the entry count changed.
		controlPanelInstanceListModel.add((ControlPanelInstance) event.getData());
		setAddNewInstanceButton();
	}

	public void onControlPanelInstanceEdited(Event event) {
		ControlPanelInstance instance = (ControlPanelInstance) event.getData();
		// The instance is found by equals and written back at its index so the row redraws with
		// the edited values.
		int index = controlPanelInstanceListModel.indexOf(instance);
		controlPanelInstanceListModel.set(index, instance);
	}

	public void onControlPanelInstanceDeleted(Event event) {
		// Removal goes by equals on the event data, and the add button is recomputed so that it
		// can turn enabled again.
		controlPanelInstanceListModel.remove(event.getData());
		setAddNewInstanceButton();
	}

	public void onControlPanelInstanceDisabled(Event event) {
		ControlPanelInstance instance = (ControlPanelInstance) event.getData();
		// Unlike enabling, the flag is cleared only here, after the disable window confirms.
		instance.setEnabled(false);
		int index = controlPanelInstanceListModel.indexOf(instance);
		controlPanelInstanceListModel.set(index, instance);
	}

	/**
	 * Collects field errors and throws them together as a single WrongValuesException when the
	 * list is not empty.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs
					.toArray(new WrongValueException[exs.size()]));
		}
	}

}
