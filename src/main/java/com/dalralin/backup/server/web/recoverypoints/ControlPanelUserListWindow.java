/*
 * Shows the users of one control panel instance in a recovery point of a disk safe, lets the
 * operator filter and tick them, and opens child windows that download or stream their data.
 * Setting the disk safe pointer and the recovery point fills the instance combobox from the disk
 * safe metadata. Choosing an instance or toggling a filter checkbox rebuilds the user list through
 * DiskSafeFacade. Each row holds a SelectableControlPanelUserData, whose selected flag drives the
 * bulk buttons and getSelectedUserSpecs. Both update methods end with binder.loadAll, so
 * afterCompose must have created the binder before either list is rebuilt.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.task.ControlPanelUserSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.controlpanel.RecoveryPointDetailVbox;
import com.dalralin.control.web.filter.BooleanFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class ControlPanelUserListWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	protected static final String DOWNLOAD_USER_DATA_WINDOW_URL = "/RecoveryPoints/cp-user-download.zul";
	protected static final String STREAM_USERS_DATA_WINDOW_URL = "/RecoveryPoints/cp-users-stream.zul";
	protected static final String DOWNLOAD_USERS_DATA_WINDOW_URL = "/RecoveryPoints/cp-users-download.zul";

	/**
	 * Orders rows by control panel type, smallest first. At each level a null row, a null control
	 * panel instance or a null type sorts before a non-null one, and two nulls at the same level
	 * compare equal without looking further. For example, a row whose instance has no type comes
	 * before any row whose instance has a type.
	 */
	public Comparator<MetadataControlPanelInstanceUserData> USER_DATA_TYPE_ASC_COMPARATOR = new Comparator<MetadataControlPanelInstanceUserData>() {
		// Compare by ControlPanel Type (ascending)
		public int compare(MetadataControlPanelInstanceUserData o1,
				MetadataControlPanelInstanceUserData o2) {
			if (o1 == null && o2 != null) {
				return -1;
			}
			if( o1 != null && o2 == null ) {
				return 1;
			}
			if( o1 == null && o2 == null ) {
				return 0;
			}
			
			if (o1.getId().getControlPanelInstance() == null
					&& o2.getId().getControlPanelInstance() != null) {
				return -1;
			}
			if( o1.getId().getControlPanelInstance() != null && o2.getId().getControlPanelInstance() == null ) {
				return 1;
			}
			if( o1.getId().getControlPanelInstance() == null && o2.getId().getControlPanelInstance() == null ) {
				return 0;
			}
			
			if (o1.getId().getControlPanelInstance().getType() == null
					&& o2.getId().getControlPanelInstance().getType() != null) {
				return -1;
			}
			if( o1.getId().getControlPanelInstance().getType() != null && o2.getId().getControlPanelInstance().getType() == null ) {
				return 1;
			}
			if( o1.getId().getControlPanelInstance().getType() == null && o2.getId().getControlPanelInstance().getType() == null ) {
				return 0;
			}	
			
			return o1.getId().getControlPanelInstance().getType().compareTo( o2.getId().getControlPanelInstance().getType());
		}
	};

	/**
	 * Mirror of the ascending comparator: at each level nulls sort last, and the type comparison
	 * is reversed by comparing o2 against o1, so types run from largest to smallest.
	 */
	public Comparator<MetadataControlPanelInstanceUserData> USER_DATA_TYPE_DSC_COMPARATOR = new Comparator<MetadataControlPanelInstanceUserData>() {
		// Compare by ControlPanel Type (descending)
		public int compare(MetadataControlPanelInstanceUserData o1,
				MetadataControlPanelInstanceUserData o2) {
			if (o1 == null && o2 != null) {
				return 1;
			}
			if( o1 != null && o2 == null ) {
				return -1;
			}
			if( o1 == null && o2 == null ) {
				return 0;
			}
			
			if (o1.getId().getControlPanelInstance() == null
					&& o2.getId().getControlPanelInstance() != null) {
				return 1;
			}
			if( o1.getId().getControlPanelInstance() != null && o2.getId().getControlPanelInstance() == null ) {
				return -1;
			}
			if( o1.getId().getControlPanelInstance() == null && o2.getId().getControlPanelInstance() == null ) {
				return 0;
			}	
			if (o1.getId().getControlPanelInstance().getType() == null
					&& o2.getId().getControlPanelInstance().getType() != null) {
				return 1;
			}
			if( o1.getId().getControlPanelInstance().getType() != null && o2.getId().getControlPanelInstance().getType() == null ) {
				return -1;
			}
			if( o1.getId().getControlPanelInstance().getType() == null && o2.getId().getControlPanelInstance().getType() == null ) {
				return 0;
			}	
			
			
			return o2.getId().getControlPanelInstance().getType().compareTo( o1.getId().getControlPanelInstance().getType());
		}
	};

	/**
	 * Row wrapper that adds a tick-box state to a user's metadata; the event handlers below cast
	 * row binding data and model elements back to this type.
	 */
	public static class SelectableControlPanelUserData extends
			MetadataControlPanelInstanceUserData {
		private SelectableControlPanelUserData() {
		}

		/**
		 * Copies the id, the has-contents flag and the user directories into a new object and
		 * keeps the source in originalObject, so the tick state lives on the wrapper rather than
		 * on the metadata entity.
		 */
		public SelectableControlPanelUserData( MetadataControlPanelInstanceUserData metadataUserData) {
			this();
			this.id = metadataUserData.getId();
			this.hasContentsInRecoveryPoint = metadataUserData.getHasContentsInRecoveryPoint();
			this.userDirs.addAll(metadataUserData.getUserDirs());
			this.originalObject = metadataUserData;
		}

		public SelectableControlPanelUserData(
				MetadataControlPanelInstanceUserData metadataUserData,
				Boolean selected) {
			this();
			this.selected = selected;
		}

		static final long serialVersionUID = 1L;
		/**
		 * Starts unticked. getSelectedUserSpecs and setButtonStates unbox this value in an if
		 * test, so it must not be set to null.
		 */
		protected Boolean selected = false;
		protected com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData originalObject;

		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}

		public MetadataControlPanelInstanceUserData getOriginalObject() {
			return originalObject;
		}
	}

	/**
	 * Created in afterCompose; both update methods end with loadAll on it to push model changes to
	 * the bound components.
	 */
	protected AnnotateDataBinder binder;
	protected Grid controlPanelUsersGrid;
	/**
	 * The update method adds only SelectableControlPanelUserData here, and the casts in the loops
	 * below rely on that.
	 */
	protected ListModelList controlPanelUserListModel = new BindingListModelList(
			new ArrayList(), false);

	protected DiskSafePointer diskSafePointer;
	protected RecoveryPointInfo recoveryPointInfo;

	protected Button downloadAsArchiveButton;
	protected Button streamUserDataButton;
	protected Checkbox verifiedCheckbox;
	protected Checkbox notFoundCheckbox;

	protected Combobox cpInstancesCombobox;
	/**
	 * Control panel instances of the current recovery point, shown in cpInstancesCombobox; rebuilt
	 * whenever the disk safe pointer or the recovery point is set.
	 */
	protected ListModelList cpInstancesModel = new BindingListModelList(
			new ArrayList(), false);

	public void afterCompose() {
		// Binds the fields to the components with matching ids and routes their events to the
		// onXxx$id handlers before the binder loads the models.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	/**
	 * Opens the single-user download window for the clicked row, passing it a ControlPanelInstance
	 * built from the row's metadata instance: instance id, translated type, name and Virtuozzo
	 * container ID.
	 */
	public void onClick$downloadUserDataButton(Event event) {
		SelectableControlPanelUserData userData = (SelectableControlPanelUserData) WebUtil
				.getRowBindingData(event);
		ControlPanelUserArchiveFileDownloadWindow window = (ControlPanelUserArchiveFileDownloadWindow) Executions
				.createComponents(DOWNLOAD_USER_DATA_WINDOW_URL, this, null);

		MetadataControlPanelInstance mdControlPanelInstance = userData.getId()
				.getControlPanelInstance();
		ControlPanelInstance controlPanelInstance = new ControlPanelInstance(
				userData.getId().getControlPanelInstance().getId()
						.getInstanceID());
		controlPanelInstance.setType(DiskSafeFacade.make()
				.translateControlPanelType(mdControlPanelInstance.getType()));
		controlPanelInstance.setName(mdControlPanelInstance.getName());
		controlPanelInstance.setVirtuozzoContainerID(mdControlPanelInstance
				.getVirtuozzoContainerID());

		window.setRecoveryPointInfo(recoveryPointInfo);
		window.setControlPanelInstance(controlPanelInstance);
		window.setUsername(userData.getId().getUsername());
		window.setDiskSafePointer(diskSafePointer);
		// Shows the window only after all of its inputs are set.
		window.doHighlighted();
	}

	/**
	 * Streams one row's data by reusing the multi-user stream window with a one-element user list.
	 */
	public void onClick$sendToAgentUserDataButton(Event event) {
		SelectableControlPanelUserData userData = (SelectableControlPanelUserData) WebUtil
				.getRowBindingData(event);
		ControlPanelUsersArchiveFileStreamWindow window = (ControlPanelUsersArchiveFileStreamWindow) Executions
				.createComponents(STREAM_USERS_DATA_WINDOW_URL, this, null);
		List<ControlPanelUserSpec> users = new ArrayList<ControlPanelUserSpec>();
		users.add(new ControlPanelUserSpec(DiskSafeFacade.make().translateControlPanelType(userData.getId()
						.getControlPanelInstance().getType()), userData.getId().getUsername()));
		window.setUsers(users);
		window.setDiskSafePointer(diskSafePointer);
		window.setRecoveryPointInfo(recoveryPointInfo);
		window.doHighlighted();
	}

	public void onClick$streamUserDataButton(Event event) {
		ControlPanelUsersArchiveFileStreamWindow window = (ControlPanelUsersArchiveFileStreamWindow) Executions
				.createComponents(STREAM_USERS_DATA_WINDOW_URL, this, null);
		window.setUsers(this.getSelectedUserSpecs());
		window.setDiskSafePointer(diskSafePointer);
		window.setRecoveryPointInfo(recoveryPointInfo);
		window.doHighlighted();
	}

	public void onClick$downloadAsArchiveButton(Event event) {
		ControlPanelUsersArchiveFileDownloadWindow window = (ControlPanelUsersArchiveFileDownloadWindow) Executions
				.createComponents(DOWNLOAD_USERS_DATA_WINDOW_URL, this, null);
		window.setUsers(this.getSelectedUserSpecs());
		window.setDiskSafePointer(diskSafePointer);
		window.setRecoveryPointInfo(recoveryPointInfo);
		window.doHighlighted();
	}

	/**
	 * Builds a spec of translated control panel type and username for each ticked row, in list
	 * order; the result is an empty list when nothing is ticked.
	 */
	public List<ControlPanelUserSpec> getSelectedUserSpecs() {
		List<ControlPanelUserSpec> users = new ArrayList<ControlPanelUserSpec>();
		for (SelectableControlPanelUserData user : (List<SelectableControlPanelUserData>) controlPanelUserListModel) {
			if (user.getSelected()) {
				users.add(new ControlPanelUserSpec(DiskSafeFacade.make().translateControlPanelType(user.getId()
						.getControlPanelInstance().getType()), user.getId().getUsername()));
			}
		}
		return users;
	}

	/**
	 * Fills a row's expandable detail with a RecoveryPointDetailVbox for that user.
	 */
	public void onOpen$userDetail(Event event) {
		// Forwarded handlers receive a ForwardEvent; the original event carries the Detail target
		// and the row binding.
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		MetadataControlPanelInstanceUserData userData = (MetadataControlPanelInstanceUserData) WebUtil
				.getRowBindingData(event);

		Detail detail = (Detail) event.getTarget();
		// Removes any grid left from an earlier open, so reopening does not stack a second copy.
		detail.getChildren().clear();
		RecoveryPointDetailVbox detailGrid = (RecoveryPointDetailVbox) Executions
				.createComponents("/CP/rp-detail-grid.zul", detail, null);

		detailGrid.setUserData(userData);

	}

	/**
	 * Each change to a type or status checkbox rebuilds the user list from scratch with fresh
	 * wrappers, which also drops every tick.
	 */
	public void onCheck$cPanelCheckbox(Event event) {
		updateControlPanelUserListModel();
	}

	public void onCheck$pleskCheckbox(Event event) {
		updateControlPanelUserListModel();
	}

	public void onCheck$virtuozzoCheckbox(Event event) {
		updateControlPanelUserListModel();
	}

	public void onCheck$verifiedCheckbox(Event event) {
		updateControlPanelUserListModel();
	}

	public void onCheck$notFoundCheckbox(Event event) {
		updateControlPanelUserListModel();
	}

	public void onCheck$cpUserCheckbox(Event event) {
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		SelectableControlPanelUserData userData = (SelectableControlPanelUserData) WebUtil
				.getRowBindingData(event);
		userData.setSelected(((CheckEvent) event).isChecked());
		// Writing the same object back at its own index makes the model report a change, so the
		// grid re-renders that row.
		controlPanelUserListModel.set(
				controlPanelUserListModel.indexOf(userData), userData);
		setButtonStates();
	}

	public void onCheck$checkAllCheckbox(Event event) {
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}

		// Rows whose user has no contents in the recovery point are skipped, so check-all never
		// ticks them and unchecking it leaves them as they were.
		for (SelectableControlPanelUserData userData : (List<SelectableControlPanelUserData>) controlPanelUserListModel) {
			if (!userData.getHasContentsInRecoveryPoint()) {
				continue;
			}
			userData.setSelected(((CheckEvent) event).isChecked());
			controlPanelUserListModel.set(
					controlPanelUserListModel.indexOf(userData), userData);
		}
		setButtonStates();
	}

	/**
	 * Puts a prompt in the combobox text before any instance is chosen.
	 */
	public void onInitRenderLater$cpInstancesCombobox(Event event) {
		this.cpInstancesCombobox.setRawValue(ELFunctions
				.getLabel("Labels.UI.select-a-control-panel-instance"));
	}

	public void onSelect$cpInstancesCombobox(Event event) {
		updateControlPanelUserListModel();
	}

	public ListModelList getControlPanelUserListModel() {
		return controlPanelUserListModel;
	}

	public void setControlPanelUserListModel(
			ListModelList controlPanelUserModel) {
		this.controlPanelUserListModel = controlPanelUserModel;
	}

	public ListModelList getCpInstancesModel() {
		return cpInstancesModel;
	}

	public DiskSafePointer getDiskSafePointer() {
		return diskSafePointer;
	}

	/**
	 * Setting either the pointer or the recovery point reloads the instance list, which stays
	 * empty until both are set.
	 */
	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
		this.updateControlPanelInstancesModel();
	}

	public RecoveryPointInfo getRecoveryPointInfo() {
		return recoveryPointInfo;
	}

	public void setRecoveryPointInfo(RecoveryPointInfo recoveryPointInfo) {
		this.recoveryPointInfo = recoveryPointInfo;
		this.updateControlPanelInstancesModel();
	}

	/**
	 * Enables both bulk buttons when at least one row is ticked and disables them otherwise,
	 * including when the list is empty.
	 */
	protected void setButtonStates() {
		boolean anySelected = false;
		for (SelectableControlPanelUserData user : (List<SelectableControlPanelUserData>) controlPanelUserListModel) {
			if (user.getSelected()) {
				anySelected = true;
				break;
			}
		}
		this.downloadAsArchiveButton.setDisabled(!anySelected);
		this.streamUserDataButton.setDisabled(!anySelected);
	}

	/**
	 * Reads the instances of the current recovery point from the disk safe metadata. The model is
	 * cleared first, so a missing pointer or recovery point, or a failed read, leaves it empty.
	 */
	public void updateControlPanelInstancesModel() {
		cpInstancesModel.clear();
		if (this.diskSafePointer == null || this.recoveryPointInfo == null) {
			return;
		}

		DiskSafeMetaData dsmd = null;
		File dsf = this.diskSafePointer.getDiskSafeFile();
		try {
			dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
			RecoveryPoint rp = dsmd.getRecoveryPoint(this.recoveryPointInfo.getId());
			List<MetadataControlPanelInstance> instances = dsmd
					.getControlPanelInstances(rp);
			cpInstancesModel.addAll(instances);
		} catch (MetaDataException ex) {
			showErrorBox(ELFunctions
					.getMessage("Messages.UI.failed-to-connect-to-database"));
		} finally {
			// Once the metadata has been opened it is handed back to DiskSafeManager on every
			// path, including after a MetaDataException.
			if (dsmd != null) {
				DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			}
		}
		binder.loadAll();
	}

	/**
	 * Rebuilds the user rows for the instance selected in the combobox. The list is cleared and
	 * the buttons are disabled first, so each early return below leaves an empty list with no bulk
	 * action possible.
	 */
	protected void updateControlPanelUserListModel() {
		controlPanelUserListModel.clear();
		setButtonStates();

		if (this.diskSafePointer == null || this.recoveryPointInfo == null) {
			return;
		}

		if (this.cpInstancesCombobox == null
				|| this.cpInstancesCombobox.getSelectedItem() == null) {
			return;
		}
		// The selected item's value is cast to a MetadataControlPanelInstance; a null value leaves
		// the list empty.
		MetadataControlPanelInstance cpInstance = (MetadataControlPanelInstance) this.cpInstancesCombobox
				.getSelectedItem().getValue();
		if (cpInstance == null) {
			return;
		}

		ControlPanelUserDataListFilter filter = getListFilter();
		try {
			for (MetadataControlPanelInstanceUserData userData : DiskSafeFacade.make()
					.getControlPanelUsers(diskSafePointer, cpInstance, recoveryPointInfo.getId())) {
				// A null filter lets every user through.
				if (filter != null && !filter.matches(userData)) {
					continue;
				}
				controlPanelUserListModel
						.add(new SelectableControlPanelUserData(userData));
			}

		} catch (DiskSafeException e) {
			showErrorBox(e,
					"Labels.UI.could-not-load-user-details-from-recovery-point");
		}

		binder.loadAll();
	}

	/**
	 * Returns a filter on hasContentsInRecoveryPoint only when exactly one of the two status boxes
	 * is ticked. With verified ticked and not found unticked, allowTrue is true and allowFalse is
	 * false, so only users with contents remain. With both boxes ticked or both unticked, the
	 * result is null and every user is listed.
	 */
	protected ControlPanelUserDataListFilter getListFilter() {
		if (!verifiedCheckbox.isChecked() && !notFoundCheckbox.isChecked()) {
			return null;
		}
		ControlPanelUserDataListFilter listFilter = new ControlPanelUserDataListFilter();
		boolean filtered = false;
		if (!verifiedCheckbox.isChecked() || !notFoundCheckbox.isChecked()) {
			BooleanFilter hasContentsFilter = new BooleanFilter();
			hasContentsFilter.setAllowFalse(notFoundCheckbox.isChecked());
			hasContentsFilter.setAllowTrue(verifiedCheckbox.isChecked());
			listFilter.addPropertyFilter("hasContentsInRecoveryPoint",
					hasContentsFilter);
			filtered = true;
		}
		
		return (filtered ? listFilter : null);
	}

}
