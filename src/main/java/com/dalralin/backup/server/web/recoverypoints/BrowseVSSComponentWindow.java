/*
 * Base ZK window that lists the VSS component instances of one writer, chosen by the subclass
 * through getWriterName, for a selected recovery point, and lets the user tick instances for a
 * restore. setRecoveryPointInfo fetches the instances through DiskSafeFacade, wraps each in
 * BrowseableVSSComponentInstance, refills instancesListModel and reloads the binder, so
 * afterCompose must already have created that binder. Opening an instance's detail row defers,
 * through an echoed event, the creation of a ComponentGrid page inside that detail. Checkbox
 * handlers update each wrapper's selected flag and then setButtonStates, which enables
 * restoreButton only when something is selected and the user holds the RESTORE agent permission.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.recoverypoints.vssbrowser.ComponentGrid;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

/**
 * Subclasses supply the writer through getWriterName.
 */
public abstract class BrowseVSSComponentWindow extends SelectedRecoveryPointWindow {
	static final long serialVersionUID = 1L;
	/**
	 * ZUL page created inside an opened detail, once per instance row.
	 */
	protected static final String COMPONENT_GRID_URL = "/RecoveryPoints/VSSComponentBrowser/component-grid.zul";

	/**
	 * Pairs a metadata member with UI flags; selected and loaded start as false, and each
	 * constructor chains to the previous one, setting one more field.
	 */
	public static abstract class BrowseableVSSComponentMember<T> {

		protected Boolean loaded = false;
		protected Boolean selected = false;
		protected T member;

		/**
		 * Private, but still reachable from the other classes nested in the outer class, as
		 * BrowseableVSSComponentInstance() shows; that path leaves member null.
		 */
		@SuppressWarnings("unused")
		private BrowseableVSSComponentMember() {
		}

		public BrowseableVSSComponentMember(T member) {
			this();
			this.member = member;
		}

		public BrowseableVSSComponentMember(T member, Boolean selected) {
			this(member);
			this.selected = selected;
		}

		public BrowseableVSSComponentMember(T member, Boolean selected, Boolean loaded) {
			this(member, selected);
			this.loaded = loaded;
		}

		public T getMember() {
			return member;
		}

		public Boolean getLoaded() {
			return loaded;
		}

		public void setLoaded(Boolean loaded) {
			this.loaded = loaded;
		}

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

	}

	public static class BrowseableVSSComponentInstance extends BrowseableVSSComponentMember<VSSComponentInstance> {
		public BrowseableVSSComponentInstance() {
			super();
		}

		public BrowseableVSSComponentInstance(VSSComponentInstance VSSComponentInstance) {
			super(VSSComponentInstance);
		}

		public BrowseableVSSComponentInstance(VSSComponentInstance VSSComponentInstance, Boolean selected) {
			super(VSSComponentInstance, selected);
		}

		public BrowseableVSSComponentInstance(VSSComponentInstance VSSComponentInstance, Boolean selected,
				Boolean loaded) {
			super(VSSComponentInstance, selected, loaded);
		}

		public VSSComponentInstance getVSSComponentInstance() {
			return member;
		}

		public Map<String, String> getConfiguration() {
			return member.getConfiguration();
		}

	}

	/**
	 * Wraps one VSSComponentData and exposes its name, caption and owning instance for binding.
	 */
	public static class BrowseableVSSComponentData extends BrowseableVSSComponentMember<VSSComponentData> {

		public BrowseableVSSComponentData(VSSComponentData database) {
			super(database);
		}

		public BrowseableVSSComponentData(VSSComponentData database, Boolean selected) {
			super(database, selected);
		}

		public BrowseableVSSComponentData(VSSComponentData database, Boolean selected, Boolean loaded) {
			super(database, selected, loaded);
		}

		public VSSComponentData getVSSComponentData() {
			return member;
		}

		public VSSComponentInstance getVSSComponentInstance() {
			return member.getComponentInstance();
		}

		/**
		 * The name comes from the member's ID, not from the member itself.
		 */
		public String getName() {
			return member.getID().getName();
		}

		public String getCaption() {
			return member.getCaption();
		}

		/**
		 * Equality looks only at member, so two wrappers of the same data with different selected
		 * or loaded flags compare equal; the exact class check keeps subclasses from ever
		 * matching.
		 */
		@Override
		public boolean equals(final Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj == this) {
				return true;
			}
			if (obj.getClass() != getClass()) {
				return false;
			}
			final BrowseableVSSComponentData rhs = (BrowseableVSSComponentData) obj;
			return new EqualsBuilder().append(member, rhs.member).isEquals();
		}

		@Override
		public int hashCode() {
			// Hashes only member, matching equals.
			return new HashCodeBuilder(17, 37).append(member).toHashCode();
		}

	}

	/**
	 * Model behind the instance rows; getAllSelected and anyChildSelected walk its inner list.
	 */
	protected ListModelList<BrowseableVSSComponentInstance> instancesListModel = new BindingListModelList<BrowseableVSSComponentInstance>(
			new ArrayList<BrowseableVSSComponentInstance>(), false);
	/**
	 * Null until afterCompose runs.
	 */
	protected AnnotateDataBinder binder;
	protected Checkbox allInstancesCheckbox;
	protected Checkbox instanceCheckbox;
	protected Detail instanceListDetail;
	protected Button restoreButton;

	/**
	 * Writer whose instances setRecoveryPointInfo asks the disk safe for.
	 */
	abstract protected ComponentData.SupportedWriters getWriterName();

	@Override
	public void afterCompose() {
		super.afterCompose();
		// Created after the parent has composed; setRecoveryPointInfo calls loadAll on it.
		binder = new AnnotateDataBinder(this);
	}

	public ListModelList<BrowseableVSSComponentInstance> getInstancesModel() {
		return instancesListModel;
	}

	@Override
	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		super.setRecoveryPointInfo(recoveryPointInfo);
		List<BrowseableVSSComponentInstance> instances = new ArrayList<BrowseableVSSComponentInstance>();
		List<VSSComponentInstance> mdInstances;
		DiskSafePointer dsp = DiskSafeFacade.make()
				.getDiskSafePointerById(recoveryPointInfo.getDiskSafePointerID());
		// On a DiskSafeException or a null result, an error box shows and the method returns with
		// the model unchanged, so any earlier instances stay listed.
		try {
			mdInstances = DiskSafeFacade.make().getVSSComponentInstances(dsp,
					recoveryPointInfo.getId(), this.getWriterName());
		} catch (DiskSafeException ex) {
			WebUtil.showErrorBox(ex, "Errors.Main.could-not-load-exchange-instance-details");
			return;
		}
		if (mdInstances == null) {
			WebUtil.showErrorBox("Errors.Main.could-not-load-exchange-instance-details");
			return;
		}
		for (VSSComponentInstance dbInstance : mdInstances) {
			instances.add(new BrowseableVSSComponentInstance(dbInstance));
		}
		// Clearing before adding replaces the rows; an empty result leaves an empty list without
		// any error.
		instancesListModel.clear();
		instancesListModel.addAll(instances);
		binder.loadAll();
	}

	public void onOpen$instanceDetail(Event event) {
		// A forwarded event is unwrapped so getTarget yields the Detail itself, not the forwarding
		// component.
		if (event instanceof org.zkoss.zk.ui.event.ForwardEvent) {
			event = ((org.zkoss.zk.ui.event.ForwardEvent) event).getOrigin();
		}
		Detail detail = (Detail) event.getTarget();
		Grid showComponentsGrid = (Grid) detail.getFirstChild();
		// A missing first child means the grid was never built; once onDoLoadComponents has
		// attached it, later opens do nothing.
		if (showComponentsGrid == null) {
			// Lets load it now.
			Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-details"));
			// Echoing lets the busy message reach the browser before the slow load runs; the
			// detail's UUID travels as event data so the handler can find it again.
			Events.echoEvent("onDoLoadComponents", this, detail.getUuid());
		}
	}

	public void onDoLoadComponents(Event event) {
		// Busy is cleared first so the message goes away on every return path, errors included.
		Clients.clearBusy();
		Detail detail = (Detail) Executions.getCurrent().getDesktop()
				.getComponentByUuid(event.getData().toString());
		if (detail == null) {
			WebUtil.showErrorBox("Messages.UI.could-not-load-component");
			return;
		}
		// The enclosing Row's value is expected to hold the BrowseableVSSComponentInstance for
		// that detail.
		Row row = WebUtil.getParentByClass(detail, Row.class);
		if (row == null) {
			WebUtil.showErrorBox("Messages.UI.could-not-load-component");
			return;
		}

		BrowseableVSSComponentInstance vssComponentInstance = (BrowseableVSSComponentInstance) row.getValue();
		if (vssComponentInstance == null) {
			WebUtil.showErrorBox("Messages.UI.could-not-load-component");
			return;
		}
		// The grid becomes the detail's child, which is what onOpen$instanceDetail checks to skip
		// reloading.
		ComponentGrid componentGrid = (ComponentGrid) Executions.createComponents(
				BrowseVSSComponentWindow.COMPONENT_GRID_URL,
				detail, null);
		componentGrid.setRecoveryPointInfo(_recoveryPointInfo);
		componentGrid.setParentComponentCaption(vssComponentInstance.getMember().getCaption());
		componentGrid.setVSSComponentInstance(vssComponentInstance.getVSSComponentInstance());
	}

	public void onCheck$allInstancesCheckbox(Event event) {
		// Work is deferred to onDoCheckAll through an echoed event.
		Events.echoEvent("onDoCheckAll", this, null);
	}

	public void onDoCheckAll(Event event) {
		for (int x = 0; x < instancesListModel.getSize(); x++) {
			BrowseableVSSComponentInstance instance = instancesListModel.get(x);
			instance.setSelected(allInstancesCheckbox.isChecked());
			// Setting the same object back at index x makes the model report a change, so the
			// bound row redraws its checkbox.
			instancesListModel.set(x, instance);
		}
		this.setButtonStates();
	}

	public void onCheck$instancesCheckbox(Event event) {
		if (event instanceof org.zkoss.zk.ui.event.ForwardEvent) {
			event = ((org.zkoss.zk.ui.event.ForwardEvent) event).getOrigin();
		}
		// Despite its name, this variable holds the clicked Checkbox.
		Checkbox detail = (Checkbox) event.getTarget();
		Row row = WebUtil.getParentByClass(detail, Row.class);
		if (row == null) {
			WebUtil.showErrorBox("Errors.Main.could-not-load-exchange-instance-details");
			return;
		}
		BrowseableVSSComponentInstance instance = (BrowseableVSSComponentInstance) row.getValue();
		if (instance == null) {
			WebUtil.showErrorBox("Errors.Main.could-not-load-exchange-instance-details");
			return;
		}
		instance.setSelected((event == null ? false : ((org.zkoss.zk.ui.event.CheckEvent) event).isChecked()));
		// Unticking one instance clears select-all; ticking every instance by hand does not set it
		// again.
		if (instance.getSelected() == false && allInstancesCheckbox.isChecked()) {
			allInstancesCheckbox.setChecked(false);
		}
		this.setButtonStates();
	}

	/**
	 * Re-runs the permission lookups in canRestore each time it is called.
	 */
	protected void setButtonStates() {
		if (this.canRestore()) {
			restoreButton.setDisabled(!this.anyChildSelected());
		} else {
			restoreButton.setDisabled(true);
		}
	}

	/**
	 * Returns the members of ticked wrappers, in model order.
	 */
	protected List<VSSComponentInstance> getAllSelected() {
		List<VSSComponentInstance> returnList = new ArrayList<VSSComponentInstance>();
		for (BrowseableVSSComponentInstance tmp : instancesListModel.getInnerList()) {
			if (tmp.getSelected()) {
				returnList.add(tmp.getMember());
			}
		}
		return returnList;
	}

	protected boolean anyChildSelected() {
		// A ticked select-all box counts as a selection before the list is checked, so it returns
		// true even when the list is empty.
		if (allInstancesCheckbox.isChecked()) {
			return true;
		}
		for (BrowseableVSSComponentInstance tmp : instancesListModel.getInnerList()) {
			if (tmp.getSelected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reloads the session user, resolves the agent behind the recovery point's disk safe pointer
	 * through getAgentFromPossibleLTADiskSafe, and checks that user for RESTORE on that agent.
	 */
	public boolean canRestore() {
		User user = UserFacade.make().getUserById(SessionUtil.getCurrentUser().getId());
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(this.getRecoveryPointInfo().getDiskSafePointerID());
		Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(dsp);
		return UserFacade.make().userHasAgentPermission(user, agent, GrantedAgentPermission.RESTORE);
	}
	
}
