/*
 * Manages the control panel instances of a disk safe policy, shown in a grid and backed by a
 * binding list model. afterCompose must run before setDiskSafePointer, because that method uses
 * the wired add button and the binder. setDiskSafePointer decides whether control panels are
 * allowed and enables or disables the add button to match. Each row action opens a modal ZUL
 * window as a child of this window. The delete and disable windows are told which event to post
 * back on submit, and the onControlPanelInstance handlers apply the result to the list model. The
 * per-row action link rebuilds one shared popup menu whose items post the matching onClick event
 * back to this window.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Tab;

public class ControlPanelsWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	
	/**
	 * Each path must point to a ZUL page whose root window is the class it is cast to where it is
	 * created.
	 */
	protected static final String ADD_CP_INSTANCE_WINDOW_URL = "/Policy/add-cp-instance.zul";
	protected static final String EDIT_CP_INSTANCE_WINDOW_URL = "/Policy/edit-cp-instance.zul";
	protected static final String DISABLE_CP_INSTANCE_WINDOW_URL = "/Policy/disable-cp-instance.zul";
	protected static final String DELETE_CP_INSTANCE_WINDOW_URL = "/Policy/delete-cp-instance.zul";
	protected static final String VERIFY_CP_INSTANCE_WINDOW_URL = "/Policy/verify-cp-instance.zul";
	protected static final String INSTANCE_ASSOCIATION_URL = "/Policy/instance-association.zul";
	
	/**
	 * Attribute key under which each popup menu item carries the instance of its row.
	 */
	protected static final String CP_POLICY_OBJECT = "cp_policy_object";
	
	
	/**
	 * Copy of a ControlPanelInstance built field by field, with the advanced options copied entry
	 * by entry into this object's own map.
	 */
	public static class UIControlPanelInstance extends ControlPanelInstance {
		static final long serialVersionUID = 1L;
		
		/**
		 * Kept private so that instances can only be built through the copying constructor.
		 */
		private UIControlPanelInstance(){
			super();
		}
		
		public UIControlPanelInstance(ControlPanelInstance cpInstance){
			this();
			this.taskInstance = cpInstance.getTaskInstance();
			this.advancedOptions.putAll(cpInstance.getAdvancedOptions());
			this.enabled = cpInstance.getEnabled();
			this.id = cpInstance.getId();
			this.name = cpInstance.getName();
			this.description = cpInstance.getDescription();
			this.type = cpInstance.getType();
			this.virtuozzoContainerID = cpInstance.getVirtuozzoContainerID();
			// The auth and list-users scripts are copied only for the CUSTOM type, so for every
			// other type they keep the defaults of the superclass.
			if (com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType.CUSTOM.equals(cpInstance.getType())){
				this.authScript = cpInstance.getAuthScript();
				this.listUsersScript = cpInstance.getListUsersScript();
			}
		}
	}
	
	/**
	 * Every comparator here throws NullPointerException for a null instance, but a null field
	 * value is allowed: CompareToBuilder sorts null before non-null. The descending variants swap
	 * the arguments instead of negating the result. For the enabled flag, ascending puts false
	 * before true.
	 */
	public static final Comparator<ControlPanelInstance> ENABLED_ASC_COMPARATOR = new Comparator<ControlPanelInstance>(){
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1==null || o2==null) throw new NullPointerException();
			return new CompareToBuilder().append(o1.getEnabled(), o2.getEnabled()).toComparison();
		}
	};

	public static final Comparator<ControlPanelInstance> ENABLED_DSC_COMPARATOR = new Comparator<ControlPanelInstance>(){
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1==null || o2==null) throw new NullPointerException();
			return new CompareToBuilder().append(o2.getEnabled(), o1.getEnabled()).toComparison();
		}
	};
	
	
	/**
	 * Names are lower-cased before comparing, so "alpha" sorts before "Beta". A raw comparison
	 * would put "Beta" first, since 'B' is below 'a'. StringUtils.lowerCase keeps a null name
	 * null, so it still sorts first.
	 */
	public static final Comparator<ControlPanelInstance> NAME_ASC_COMPARATOR = new Comparator<ControlPanelInstance>(){
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1==null || o2==null) throw new NullPointerException();
			return new CompareToBuilder().append(StringUtils.lowerCase(o1.getName()), StringUtils.lowerCase(o2.getName())).toComparison();
		}
	};

	public static final Comparator<ControlPanelInstance> NAME_DSC_COMPARATOR = new Comparator<ControlPanelInstance>(){
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1==null || o2==null) throw new NullPointerException();
			return new CompareToBuilder().append(StringUtils.lowerCase(o2.getName()), StringUtils.lowerCase(o1.getName())).toComparison();
		}
	};
	
	
	public static final Comparator<ControlPanelInstance> DESC_ASC_COMPARATOR = new Comparator<ControlPanelInstance>(){
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1==null || o2==null) throw new NullPointerException();
			return new CompareToBuilder().append(StringUtils.lowerCase(o1.getDescription()), StringUtils.lowerCase(o2.getDescription())).toComparison();
		}
	};
	
	public static final Comparator<ControlPanelInstance> DESC_DSC_COMPARATOR = new Comparator<ControlPanelInstance>(){
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1==null || o2==null) throw new NullPointerException();
			return new CompareToBuilder().append(StringUtils.lowerCase(o2.getDescription()), StringUtils.lowerCase(o1.getDescription())).toComparison();
		}
	};
	
	public static final Comparator<ControlPanelInstance> TYPE_ASC_COMPARATOR = new Comparator<ControlPanelInstance>(){
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1==null || o2==null) throw new NullPointerException();
			return new CompareToBuilder().append(o1.getType(), o2.getType()).toComparison();
		}
	};
	
	public static final Comparator<ControlPanelInstance> TYPE_DSC_COMPARATOR = new Comparator<ControlPanelInstance>(){
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1==null || o2==null) throw new NullPointerException();
			return new CompareToBuilder().append(o2.getType(), o1.getType()).toComparison();
		}
	};
	
	/**
	 * Ids are compared by their text form, so the order is lexicographic: an id whose text is "10"
	 * sorts before one whose text is "9".
	 */
	public static final Comparator<ControlPanelInstance> ID_ASC_COMPARATOR = new Comparator<ControlPanelInstance>(){
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1==null || o2==null) throw new NullPointerException();
			return new CompareToBuilder().append(o1.getId().toString(), o2.getId().toString()).toComparison();
		}
	};

	public static final Comparator<ControlPanelInstance> ID_DSC_COMPARATOR = new Comparator<ControlPanelInstance>(){
		public int compare(ControlPanelInstance o1, ControlPanelInstance o2) {
			if (o1==null || o2==null) throw new NullPointerException();
			return new CompareToBuilder().append(o2.getId().toString(), o1.getId().toString()).toComparison();
		}
	};
	
	
	protected DiskSafePointer diskSafePointer;
	
	/**
	 * Set by ConventionWires from the component IDs in the ZUL page when afterCompose runs.
	 */
	protected Grid instancesGrid;
	protected Button addNewInstanceButton;
	protected ListModelList<ControlPanelInstance> controlPanelInstanceListModel = new BindingListModelList<ControlPanelInstance>(new ArrayList<ControlPanelInstance>(), false);
	protected AnnotateDataBinder binder;
	/**
	 * Stays false until setDiskSafePointer computes it.
	 */
	protected Boolean isControlPanelEnabled = false;
	/**
	 * A single popup shared by all rows; onClick$actionLink empties and refills it on every click.
	 */
	protected Menupopup actionsPopup;
	

	public ControlPanelsWindow(){
		super();
	}
	
	public void afterCompose() {
		 ConventionWires.wireVariables(this, this);
		 ConventionWires.addForwards(this, this);
		 this.binder = new AnnotateDataBinder(this);
		 this.binder.loadAll();
	}
	
	public DiskSafePointer getDiskSafePointer() {
		return diskSafePointer;
	}
	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		// The facade flag alone is not enough. A disk safe without an agent, or with a Windows
		// agent, always forces control panels off, whatever the facade returns.
		this.diskSafePointer = diskSafePointer;
		
		
		this.isControlPanelEnabled = DiskSafeFacade.make().isControlPanelsEnabled(getDiskSafePointer());
		if (diskSafePointer.getAgent() == null || diskSafePointer.getAgent().getAgentOSType().equals(Agent.AgentOSType.WINDOWS)) this.isControlPanelEnabled = false; 

		this.addNewInstanceButton.setDisabled(!this.isControlPanelEnabled); 
		// Reloads only the button's bindings so the view matches the new disabled state without
		// reloading the whole window.
		this.binder.loadComponent(this.addNewInstanceButton);
	}
	
	
	public ListModelList<ControlPanelInstance> getControlPanelInstanceListModel() {
		return controlPanelInstanceListModel;
	}

	/**
	 * Returns the model's backing list. Changes made to it directly bypass the model, so they
	 * raise no list events and the grid does not redraw.
	 */
	public List<ControlPanelInstance> getControlPanelInstances() {
		return controlPanelInstanceListModel.getInnerList();
	}

	public void setControlPanelInstances(List<ControlPanelInstance> controlPanelInstances) {
		// Clear and then addAll copies the given elements into the model; the caller's list is not
		// kept.
		this.controlPanelInstanceListModel.clear();
		this.controlPanelInstanceListModel.addAll(controlPanelInstances);
	}
	
	//EVENTS
	public void onClick$addNewInstanceButton(Event event){
		List<com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType> cpits = new ArrayList<com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType>();
		
		if (this.controlPanelInstanceListModel.getInnerList() != null){
			for (ControlPanelInstance cpi : this.controlPanelInstanceListModel.getInnerList()){
				cpits.add(cpi.getType());
			}
		}
		
		// Creating the window as a child of this one makes this window its parent for the events
		// it sends back. doHighlighted shows it in highlighted (modal-style) mode.
		AddControlPanelInstanceWindow addWindow = (AddControlPanelInstanceWindow)Executions.createComponents(ADD_CP_INSTANCE_WINDOW_URL, this, null);
		addWindow.setDiskSafePointer(this.diskSafePointer);
		addWindow.doHighlighted();
	}

	public void onClickEditInstanceButton(Event event){
		ControlPanelInstance controlPanelInstance = (ControlPanelInstance) event.getData();
		List<com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType> cpits = new ArrayList<com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType>();
		// Collects the types of every other listed instance and leaves out the edited instance's
		// own type. With listed types X, Y and an edited instance of type X, cpits ends up as [Y].
		if (this.controlPanelInstanceListModel.getInnerList() != null){
			for (ControlPanelInstance cpi : this.controlPanelInstanceListModel.getInnerList()){
				if(!cpi.getType().equals(controlPanelInstance.getType())){
					cpits.add(cpi.getType());
				}
			}
		}
		EditControlPanelInstanceWindow editWindow = (EditControlPanelInstanceWindow)Executions.createComponents(EDIT_CP_INSTANCE_WINDOW_URL, this, null);
		editWindow.setDiskSafePointer(this.diskSafePointer);
		editWindow.setControlPanelInstance(controlPanelInstance);
		editWindow.doHighlighted();
	}
	
	public void onClickDeleteInstanceButton(Event event){
		ControlPanelInstance controlPanelInstance = (ControlPanelInstance) event.getData();
		SelectedControlPanelInstanceWindow window = (SelectedControlPanelInstanceWindow)Executions.createComponents(DELETE_CP_INSTANCE_WINDOW_URL, this, null);
		window.setControlPanelInstance(controlPanelInstance);
		window.setSubmitEvent("onControlPanelInstanceDeleted");
		window.doHighlighted();
	}
	
	public void onClickVerifyInstanceButton(Event event){
		ControlPanelInstance controlPanelInstance = (ControlPanelInstance) event.getData();
		VerifyControlPanelInstanceWindow window = (VerifyControlPanelInstanceWindow)Executions.createComponents(VERIFY_CP_INSTANCE_WINDOW_URL, this, null);
		// The agent comes from the enclosing CreateWindow's selected disk safe, not from
		// diskSafePointer, so this window must sit inside a CreateWindow.
		CreateWindow parentWindow = WebUtil.getParentByClass(this, CreateWindow.class);
		window.setAgent(parentWindow.getSelectedDiskSafe().getAgent());
		window.setControlPanelInstance(controlPanelInstance);
		window.doHighlighted();
	}
	
	public void onClickEnableDisableInstanceButton(Event event){
		ControlPanelInstance controlPanelInstance = (ControlPanelInstance) event.getData();
		
		// Enabling takes effect at once. Disabling first asks for confirmation in a dialog, and
		// that dialog's submit posts onControlPanelInstanceDisabled back to this window.
		if (!controlPanelInstance.getEnabled()){
			controlPanelInstance.setEnabled(true);
			// Setting the same object at its own index makes the model fire a change event, so the
			// row redraws with the new enabled state.
			controlPanelInstanceListModel.set(controlPanelInstanceListModel.indexOf(controlPanelInstance), controlPanelInstance);
		} else {
			SelectedControlPanelInstanceWindow window = (SelectedControlPanelInstanceWindow)Executions.createComponents(DISABLE_CP_INSTANCE_WINDOW_URL, this, null);
			window.setControlPanelInstance(controlPanelInstance);
			window.setSubmitEvent("onControlPanelInstanceDisabled");
			window.doHighlighted();
		}
	}
	
	//EVENT LISTENERS
	public void onControlPanelInstanceAdded(Event event){
		this.controlPanelInstanceListModel.add((ControlPanelInstance) event.getData());
	}

	public void onControlPanelInstanceEdited(Event event){
		ControlPanelInstance instance = (ControlPanelInstance) event.getData();
		// indexOf matches by equals, so the edited object must equal the listed one for its row to
		// be found and replaced.
		int index = this.controlPanelInstanceListModel.indexOf(instance);
		this.controlPanelInstanceListModel.set(index, instance);
	}
	
	public void onControlPanelInstanceDeleted(Event event){
		// remove(Object) takes out the first element equal to the event data.
		this.controlPanelInstanceListModel.remove(event.getData());
	}
	
	public void onControlPanelInstanceDisabled(Event event){
		ControlPanelInstance instance = (ControlPanelInstance) event.getData();
		instance.setEnabled(false);
		
		int index = this.controlPanelInstanceListModel.indexOf(instance);
		this.controlPanelInstanceListModel.set(index, instance);
	}

	
	public void validate(Tab controlPanelsTab) {
		// Only the facade flag is checked again here, at validation time. The agent checks in
		// setDiskSafePointer are not repeated. If the flag is off and two instances remain,
		// validation throws; if the flag is off and the list is empty, it passes.
		Boolean controlPanelsEnabled = DiskSafeFacade.make().isControlPanelsEnabled(getDiskSafePointer());
		if (!controlPanelsEnabled && !controlPanelInstanceListModel.isEmpty()){
			// Attaching the exception to the tab makes the error message appear on that tab.
			throw new WrongValueException(controlPanelsTab, ELFunctions.getMessageWithParams("Messages.UI.control-panels-are-no-longer-enabled-for-this-disk-safe"));
		}
	}
	
	public void onClick$actionLink(Event event){
		// Captured as a final local so the anonymous listeners below can post their events to this
		// window.
		final Component currentComponent = this;
		final ControlPanelInstance controlPanelInstance = (ControlPanelInstance)WebUtil.getRowBindingData(event);
		// A click outside any bound row returns early and leaves the previous popup content as it
		// was.
		if (controlPanelInstance == null) return;
		// The popup is shared, so the items of the previously clicked row are removed first.
		actionsPopup.getChildren().clear();

		Menuitem editInstanceButton = WebUtil.getFormatedMenuItem("Labels.UI.edit", CP_POLICY_OBJECT, controlPanelInstance, true);
		// The listener reads the instance back from the clicked item's attribute, not from the
		// captured variable. postEvent queues the event, and ZK later calls the same-named onClick
		// method on this window.
		editInstanceButton.addEventListener(Events.ON_CLICK, new EventListener<Event>(){
			public void onEvent(Event event) throws Exception {
				Menuitem mi = (Menuitem) event.getTarget();
				ControlPanelInstance tmpControlPanelInstance = (ControlPanelInstance) mi.getAttribute(CP_POLICY_OBJECT);		
				if (tmpControlPanelInstance != null){
					Events.postEvent(new Event("onClickEditInstanceButton", currentComponent, tmpControlPanelInstance));
				}
			}
		});
		actionsPopup.appendChild(editInstanceButton);
		
		Menuitem verifyInstanceButton = WebUtil.getFormatedMenuItem("Labels.UI.verify-instance", CP_POLICY_OBJECT, controlPanelInstance, true);
		verifyInstanceButton.addEventListener(Events.ON_CLICK, new EventListener<Event>(){
			public void onEvent(Event event) throws Exception {
				Menuitem mi = (Menuitem) event.getTarget();
				ControlPanelInstance tmpControlPanelInstance = (ControlPanelInstance) mi.getAttribute(CP_POLICY_OBJECT);		
				if (tmpControlPanelInstance != null){
					Events.postEvent(new Event("onClickVerifyInstanceButton", currentComponent, tmpControlPanelInstance));
				}
			}
		});
		actionsPopup.appendChild(verifyInstanceButton);
		
		// The label reflects the current state: an enabled instance offers disable and a disabled
		// one offers enable.
		Menuitem enableDisableInstanceButton = WebUtil.getFormatedMenuItem(controlPanelInstance.getEnabled() ? "Labels.UI.disable" : "Labels.UI.enable", CP_POLICY_OBJECT, controlPanelInstance, true);
		enableDisableInstanceButton.addEventListener(Events.ON_CLICK, new EventListener<Event>(){
			public void onEvent(Event event) throws Exception {
				Menuitem mi = (Menuitem) event.getTarget();
				ControlPanelInstance tmpControlPanelInstance = (ControlPanelInstance) mi.getAttribute(CP_POLICY_OBJECT);		
				if (tmpControlPanelInstance != null){
					Events.postEvent(new Event("onClickEnableDisableInstanceButton", currentComponent, tmpControlPanelInstance));
				}
			}
		});
		actionsPopup.appendChild(enableDisableInstanceButton);
		
		Menuitem deleteInstanceButton = WebUtil.getFormatedMenuItem("Labels.UI.delete", CP_POLICY_OBJECT, controlPanelInstance, true);
		deleteInstanceButton.addEventListener(Events.ON_CLICK, new EventListener<Event>(){
			public void onEvent(Event event) throws Exception {
				Menuitem mi = (Menuitem) event.getTarget();
				ControlPanelInstance tmpControlPanelInstance = (ControlPanelInstance) mi.getAttribute(CP_POLICY_OBJECT);		
				if (tmpControlPanelInstance != null){
					Events.postEvent(new Event("onClickDeleteInstanceButton", currentComponent, tmpControlPanelInstance));
				}
			}
		});
		actionsPopup.appendChild(deleteInstanceButton);
	}
}
