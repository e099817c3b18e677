/*
 * Shows a control-panel user the recovery points that belong to them and opens browse,
 * database-browse, download and send-to-agent windows for a chosen row. afterCompose reads the
 * user's identity from the Spring Security context and looks up their control panel instance. It
 * wraps the instance, username, user id and group ids in a ControlPanelUserInfo that every child
 * window receives. The list itself is filled later, by an echoed event. Each row button first
 * makes sure the disk safe's encryption key is cached in the session. Lost instances or disk safes
 * raise error boxes whose ids make onClosed redirect the user to logout.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.archive.ControlPanelArchiveFileDownloader;
import com.dalralin.backup.server.archive.FileRestoreInfo;
import com.dalralin.backup.server.auth.ControlPanelAuthenticationToken;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ControlPanelUserSpec;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.archive.ArchiveFileDownloadWindow;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.converter.ControlPanelInstanceTypeLabelConverter;
import com.dalralin.backup.server.web.recoverypoints.BrowseDatabasesWindow;
import com.dalralin.backup.server.web.recoverypoints.BrowseWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Column;
import org.zkoss.zul.Columns;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class ListWindow extends GenericAbstractWindow implements AfterCompose {

	/**
	 * Identity passed to the browse and download windows: which control panel instance, which
	 * username, and the numeric user id and group ids used to filter data.
	 */
	public static class ControlPanelUserInfo implements Serializable {
		
		private static final long serialVersionUID = 1L;

		protected ControlPanelInstance controlPanelInstance;

		protected String username;

		protected Integer userID = 0;
		/**
		 * Owned list that setGroupIDs refills in place, so getGroupIDs hands out this same list
		 * rather than a copy.
		 */
		protected List<Integer> groupIDs = new LinkedList<Integer>();
		

		private ControlPanelUserInfo() {
		}

		public ControlPanelUserInfo(
				ControlPanelInstance controlPanelInstance, String username) {
			this();
			this.controlPanelInstance = controlPanelInstance;
			this.username = username;
		}
		
		public ControlPanelUserInfo(
				ControlPanelInstance controlPanelInstance, String username, Integer userID, Integer groupID) {
			this(controlPanelInstance, username);
			this.userID = userID;
			this.addGroupID(groupID);
		}

		/**
		 * setGroupIDs copies the given ids into this object's own list, so later changes to the
		 * caller's list are not seen here.
		 */
		public ControlPanelUserInfo(
				ControlPanelInstance controlPanelInstance, String username, Integer userID, List<Integer> groupIDs) {
			this(controlPanelInstance, username);
			this.userID = userID;
			setGroupIDs(groupIDs);
		}		
		
		public ControlPanelInstance getControlPanelInstance() {
			return controlPanelInstance;
		}

		public void setControlPanelInstance(
				ControlPanelInstance controlPanelInstance) {
			this.controlPanelInstance = controlPanelInstance;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public Integer getUserID() {
			return userID;
		}
		
		public void setUserID(Integer UID) {
			this.userID = UID;
		}
		
		public List<Integer> getGroupIDs() {
			return groupIDs;
		}
		
		/**
		 * Clears and refills the existing list instead of replacing the reference, so anyone
		 * holding the list from getGroupIDs sees the new contents. The argument must not be null,
		 * since addAll needs a collection.
		 */
		public void setGroupIDs(List<Integer> groupIDs) {
			this.groupIDs.clear();
			this.groupIDs.addAll(groupIDs);
		}
		
		public void addGroupID(Integer groupID) {
			this.groupIDs.add(groupID);
		}

		/**
		 * Hashes only the instance and username, matching equals; userID and groupIDs do not take
		 * part in either.
		 */
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime
					* result
					+ ((controlPanelInstance == null) ? 0
							: controlPanelInstance.hashCode());
			result = prime * result
					+ ((username == null) ? 0 : username.hashCode());
			return result;
		}

		/**
		 * Two infos are equal when instance and username match (nulls counting as equal to each
		 * other), even if their user and group ids differ.
		 */
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ControlPanelUserInfo other = (ControlPanelUserInfo) obj;
			if (controlPanelInstance == null) {
				if (other.controlPanelInstance != null)
					return false;
			} else if (!controlPanelInstance
					.equals(other.controlPanelInstance))
				return false;
			if (username == null) {
				if (other.username != null)
					return false;
			} else if (!username.equals(other.username))
				return false;
			return true;
		}
	}

	static final long serialVersionUID = 1L;
	/**
	 * Pattern for the recovery point timestamp in generated download names; "hh" is the 12-hour
	 * hour field.
	 */
	protected static final String FILENAME_DATE_FORMAT = "yyyy-MM-dd-hh-mm-ss";
	/**
	 * Filled as username, control panel type label, then the formatted timestamp, joined by
	 * dashes.
	 */
	protected static final String GENERATED_FILENAME_FORMAT = "%s-%s-%s";
	protected AnnotateDataBinder binder;
	/**
	 * Backs the recovery points grid; refilled in place by updateRecoveryPointsModel so the data
	 * binding keeps pointing at the same model.
	 */
	protected ListModelList<RecoveryPointInfo> recoveryPointsListModel = new BindingListModelList<RecoveryPointInfo>(
			new ArrayList<RecoveryPointInfo>(), false);
	protected ControlPanelInstance instance;
	protected ControlPanelUserInfo controlPanelUserInfo;

	protected Grid recoveryPointsGrid;
	protected String username;
	
	protected Integer userID=0;
	/**
	 * Starts empty and gets the authenticated group id in afterCompose; the download and send
	 * actions pass it to ControlPanelUtil for each recovery point.
	 */
	protected List<Integer> groupIDs = new LinkedList<Integer>();
	
	public final static String RECOVERY_POINT_DETAIL_GRID_URL = "/CP/rp-detail-grid.zul";
	protected static final String BROWSE_URL = "/RecoveryPoints/browse.zul";
	protected static final String LOGOUT_URL = "/j_spring_security_logout";

	/*
	 * Sorting Comparators
	 */
	public final static Comparator<RecoveryPointInfo> RP_DATE_ASC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp1.getCreatedOnTimestamp().compareTo(
					rp2.getCreatedOnTimestamp());
		}
	};

	public final static Comparator<RecoveryPointInfo> RP_DATE_DSC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp2.getCreatedOnTimestamp().compareTo(
					rp1.getCreatedOnTimestamp());
		}
	};

	/**
	 * Id and state comparators follow the same pattern: ASC compares rp1 to rp2, DSC reverses the
	 * operands.
	 */
	public final static Comparator<RecoveryPointInfo> RP_ID_ASC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp1.getId().compareTo(rp2.getId());
		}
	};

	public final static Comparator<RecoveryPointInfo> RP_ID_DSC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp2.getId().compareTo(rp1.getId());
		}
	};

	public final static Comparator<RecoveryPointInfo> RP_STATE_ASC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp1.getState().compareTo(rp2.getState());
		}
	};

	public final static Comparator<RecoveryPointInfo> RP_STATE_DSC_COMPARATOR = new Comparator<RecoveryPointInfo>() {
		@Override
		public int compare(RecoveryPointInfo rp1, RecoveryPointInfo rp2) {
			return rp2.getState().compareTo(rp1.getState());
		}
	};

	public void afterCompose() {
		// Wiring runs first so that fields such as recoveryPointsGrid are set and the
		// onX$component handlers are connected before anything uses them.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		Authentication auth = SecurityContextHolder.getContext()
				.getAuthentication();

		// Only control-panel logins carry the instance id, UID and GID read below, so any other
		// kind of authentication is rejected outright.
		if (!(auth instanceof ControlPanelAuthenticationToken)) {
			throw new IllegalStateException(
					"Attempting to instatiate control-panel user UI for a non-control-panel user.");
		}

		if (!(auth.getPrincipal() instanceof User)) {
			throw new IllegalStateException(
					"Expected a valid User object as the principal.");
		}

		binder = new AnnotateDataBinder(this);

		ControlPanelAuthenticationToken cpAuth = (ControlPanelAuthenticationToken) auth;
		UUID instanceID = cpAuth.getInstanceID();
		User user = (User) auth.getPrincipal();
		this.username = user.getUsername();
		
		// determine user-id and group-id
		this.userID = cpAuth.getUID();
		this.groupIDs.add( cpAuth.getGID() );

		instance = EntityManagerFacade.findPOJO(ControlPanelInstance.class,
				instanceID);

		// When the instance is gone, this returns before controlPanelUserInfo is created and
		// before recovery points are loaded. The error box id matches a case in onClosed, so
		// closing it logs the user out.
		if (instance == null) {
			ErrorMessageWindow errorWindow = WebUtil.showErrorBox(true,
					"Messages.UI.were-sorry-the-control-panel-instance-for-your-data-is-no-longer-available");
			errorWindow
					.setId("Messages.UI.were-sorry-the-control-panel-instance-for-your-data-is-no-longer-available");
			errorWindow.setTarget(this);
			return;
		}
		controlPanelUserInfo = new ControlPanelUserInfo(instance,
				this.username, this.userID, this.groupIDs);
		binder.bindBean("cpUserInfo", controlPanelUserInfo);
		// Loads the bindings only after cpUserInfo is bound, so the page fields show this user's
		// data.
		binder.loadAll();

		// The echo event lets the busy message reach the browser before the possibly slow recovery
		// point load runs in onUpdateRecoveryPointsModel.
		Clients.showBusy(ELFunctions.getLabel("Messages.UI.loading-recovery-points"));
		Events.echoEvent("onUpdateRecoveryPointsModel", this, null);
	}

	/**
	 * Receives the close of the error boxes targeted at this window. Events with no data, and
	 * error messages with a null or empty id, are ignored.
	 */
	public void onClosed(Event event) {
		if( event == null) {
			return;
		}
		
		if( event.getData() == null ) {
			return;
		}
		
		// Log out the user if their control panel instance or disk safe is no longer available.
		if(event.getData() instanceof ErrorMessageWindow.ErrorMessage) {
			ErrorMessageWindow.ErrorMessage err = (ErrorMessageWindow.ErrorMessage)event.getData();
			if( GlobalUtil.isNullOrEmpty( err.getId() ) ) {
				return;
			}
			
			// Only the two "no longer available" ids lead to a logout redirect; any other error id
			// just closes the box.
			switch( err.getId() ) {
				case "Messages.UI.were-sorry-the-disk-safe-for-your-control-panel-data-is-no-longer-available":
				case "Messages.UI.were-sorry-the-control-panel-instance-for-your-data-is-no-longer-available":
					Executions.sendRedirect(LOGOUT_URL);	
					break;
			}
		}
	}	

	public ListModelList<RecoveryPointInfo> getRecoveryPointsListModel() {
		return recoveryPointsListModel;
	}

	public void setRecoveryPointsListModel(
			ListModelList<RecoveryPointInfo> recoveryPointsListModel) {
		this.recoveryPointsListModel = recoveryPointsListModel;
	}

	/**
	 * Handler for the echo queued in afterCompose. It clears the busy indicator before loading, so
	 * any error box shown during the load is not hidden behind it.
	 */
	public void onUpdateRecoveryPointsModel(Event event) {
		Clients.clearBusy();
		updateRecoveryPointsModel();
	}
	
	/**
	 * Returns true both when the disk safe is unencrypted and when the key is already cached or
	 * was fetched. It returns false only after showing an error box, which tells the calling
	 * button handler to stop.
	 */
	private boolean verifyHasEncryptionKey(RecoveryPointInfo recoveryPointInfo) {
        try {
        	if( DiskSafeFacade.make().hasEncryption( recoveryPointInfo.getDiskSafePointerID() ) == true) {
                LoadEncryptionKeyFromAgent(recoveryPointInfo);        		
        	}
            return true;
        } catch (AgentException ex) {
            WebUtil.showErrorBox(ex, "Errors.UI.could-not-get-encryption-key-from-agent");
            return false;
            
        } catch (DiskSafeException ex) {
            WebUtil.showErrorBox(ex, "Errors.UI.could-not-get-encryption-key-from-agent");
            return false;
        }
    }

	public void onClick$browseDatabasesButton(Event event) {
        final RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) WebUtil.getRowBindingData(event);
        if( verifyHasEncryptionKey( recoveryPointInfo ) == false ) {
        	return;
        }

        BrowseDatabasesWindow browseDatabasesWindow = (BrowseDatabasesWindow)Executions.createComponents("/RecoveryPoints/browse-databases.zul", this, null);

        browseDatabasesWindow.setControlPanelUserInfo(controlPanelUserInfo);
        browseDatabasesWindow.setRecoveryPointInfo(recoveryPointInfo);
        browseDatabasesWindow.doHighlighted();
        return;
    }
	
	public void onClick$downloadDataButton(Event event) {
        final RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) WebUtil.getRowBindingData(event);
        if( verifyHasEncryptionKey( recoveryPointInfo ) == false ) {
        	return;
        }
        
        // Group ids are recomputed per recovery point from the session's group ids; the result
        // goes both into the payload spec and onto the download window.
        List<Integer> groupIDs = ControlPanelUtil.getGroupIDsByRecoveryPointAndGroupID(recoveryPointInfo, this.groupIDs, this);
        List<ControlPanelUserSpec> users = new ArrayList<ControlPanelUserSpec>();
        users.add( new ControlPanelUserSpec( instance.getType(), username, this.userID, groupIDs ) );

        // Builds the archive base name from GENERATED_FILENAME_FORMAT: username, the label text
        // for the instance type, then the recovery point's creation time in FILENAME_DATE_FORMAT.
        String baseFilename = String.format(
                GENERATED_FILENAME_FORMAT,
                this.username,
                ControlPanelInstanceTypeLabelConverter.getString(instance.getType()),
                (new SimpleDateFormat(FILENAME_DATE_FORMAT)).format(recoveryPointInfo.getCreatedOnTimestamp()));

        ArchiveFileDownloadWindow window = (ArchiveFileDownloadWindow) Executions.createComponents("/Archive/download-archive.zul", this, null);

        // Passes an empty string and an empty list as the path and selection.
        FileRestoreInfo fri = new FileRestoreInfo(recoveryPointInfo, "", new ArrayList<>(), null);

        window.setFileRestoreInfo(fri);
        window.setBaseFilename(baseFilename);
        window.setRecoveryPointInfo(recoveryPointInfo);
        window.setDownloaderClass(ControlPanelArchiveFileDownloader.class);
        window.setUserID(this.userID);
        window.setGroupIDs(groupIDs);
        window.setPayload(users);

        window.doHighlighted();

        return;
    }
	
	public void onClick$sendToAgentDataButton(Event event) {
        final RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) WebUtil.getRowBindingData(event);
        if( verifyHasEncryptionKey( recoveryPointInfo ) == false ) {
        	return;
        }
        
        List<Integer> groupIDs = ControlPanelUtil.getGroupIDsByRecoveryPointAndGroupID(recoveryPointInfo, this.groupIDs, this);
        // This overwrites the group ids on the shared controlPanelUserInfo. Windows opened later
        // with that object, such as browse, will see this recovery point's list until another send
        // action replaces it.
        this.controlPanelUserInfo.setGroupIDs(groupIDs);

        UserArchiveFileStreamWindow window = (UserArchiveFileStreamWindow) Executions.createComponents("/CP/archive-stream-window.zul", this, null);
        window.setRecoveryPointInfo(recoveryPointInfo);
        window.setControlPanelUserInfo(controlPanelUserInfo);

        window.doHighlighted();

        return;
    }

    /**
     * The session cache is keyed by disk safe pointer id, so the agent is contacted only on the
     * first miss per disk safe. After that the key comes from SessionUtil. Both facade and agent
     * failures propagate to verifyHasEncryptionKey.
     */
    private void LoadEncryptionKeyFromAgent(RecoveryPointInfo recoveryPointInfo) throws AgentException, DiskSafeException {
        UUID diskSafePointerID = recoveryPointInfo.getDiskSafePointerID();

        EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, diskSafePointerID);

        if (encryptionKey == null) {
            DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafePointerID);
            Agent agent = diskSafePointer.getAgent();

            // The agent is asked for the key by the disk safe's metadata UUID, not by the pointer
            // id.
            UUID metaDataUuid = DiskSafeFacade.make().getMetaDataUuid(diskSafePointer);

            encryptionKey = AgentFacade.make().getDiskSafeEncryptionKey(agent, metaDataUuid);

            SessionUtil.saveDiskSafeEncryptionKey(this, diskSafePointerID, encryptionKey, true);
        }
    }

	public void onClick$browseButton(Event event) {
		final RecoveryPointInfo recoveryPointInfo = (RecoveryPointInfo) WebUtil
				.getRowBindingData(event);
        if( verifyHasEncryptionKey( recoveryPointInfo ) == false ) {
        	return;
        }
		// Unlike the other windows, this one is created with no parent component.
		final BrowseWindow window = (BrowseWindow) Executions.createComponents(
				BROWSE_URL, null, null);

		window.setControlPanelUserInfo(controlPanelUserInfo);
		window.setRecoveryPointInfo(recoveryPointInfo);

		window.doHighlighted();
		return;
	}

	public void onOpen$recoveryPointDetail(Event event) {

		// A forwarded open event is unwrapped to its original event, whose target is the Detail
		// component that was expanded.
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		RecoveryPointInfo recoveryPoint = (RecoveryPointInfo) WebUtil
				.getRowBindingData(event);
		// Reads the key only from the session cache, without the verifyHasEncryptionKey step the
		// buttons use, so whatever the cache holds (possibly null) is passed on.
		EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(
				this, recoveryPoint.getDiskSafePointerID());

		DiskSafeTaskInstance taskInstance = getTaskInstance();
		if (taskInstance == null) {
			return; // getTaskInstance() handles error message display and
					// business logic.
		}

		try {
			MetadataControlPanelInstanceUserData userData = DiskSafeFacade
					.make().getControlPanelUserData(
							taskInstance.getDiskSafePointer(),
							recoveryPoint.getId(), instance.getType(),
							this.username, encryptionKey);

			Detail detail = (Detail) event.getTarget();
			// Old children are removed first so that reopening a row replaces the detail grid
			// instead of stacking a second copy.
			detail.getChildren().clear();

			RecoveryPointDetailVbox detailGrid = (RecoveryPointDetailVbox) Executions
					.createComponents(RECOVERY_POINT_DETAIL_GRID_URL, detail,
							null);

			detailGrid.setUserData(userData);

		} catch (DiskSafeException e) {
			WebUtil.showErrorBox(
					e,
					"Errors.UI.could-not-load-recovery-points-from-disk-safe",
					taskInstance.getDiskSafePointer().getDescription());
		}

		return;
	}

	protected void updateRecoveryPointsModel() {
		DiskSafeTaskInstance taskInstance = getTaskInstance();
		if (taskInstance == null) {
			return; // getTaskInstance() handles error message display and
					// business logic.
		}

		try {
			List<RecoveryPointInfo> recoveryPoints = DiskSafeFacade.make()
					.getRecoveryPointsForControlPanelUsername(
							taskInstance.getDiskSafePointer(),
							instance.getType(), this.username);

			// Clearing and refilling the same model instance keeps the grid binding and replaces
			// every row with the facade's current list.
			recoveryPointsListModel.clear();
			recoveryPointsListModel.addAll(recoveryPoints);

			// Adding rows does not keep the grid's sort, so each column whose direction is not
			// "natural" has its comparator applied again. With several sorted columns, each sort
			// runs in column order and the last one decides the final order.
			Columns columns = recoveryPointsGrid.getColumns();
			for (Component component : columns.getChildren()) {
				if (!(component instanceof Column)) {
					continue;
				}

				Column column = (Column) component;

				// Skip columns that are not sorted.
				if (column.getSortDirection().equals("natural")) {
					continue;
				}

				boolean ascending = column.getSortDirection().equals(
						"ascending");
				// The column's own ascending or descending comparator is chosen, and the same flag
				// is passed to sort; a column with no comparator for that direction is skipped.
				Comparator comp = ascending ? column.getSortAscending()
						: column.getSortDescending();
				if (comp != null) {
					recoveryPointsListModel.sort(comp, ascending);
				}
			}

		} catch (DiskSafeException e) {
			WebUtil.showErrorBox(
					e,
					"Errors.UI.could-not-load-recovery-points-from-disk-safe",
					taskInstance.getDiskSafePointer().getDescription());
		}

		return;
	}

	protected DiskSafeTaskInstance getTaskInstance() {
		// The instance's task instance is only used for its id; the facade is queried again for a
		// fresh copy, so a disk safe that was closed since login is detected.
		DiskSafeTaskInstance taskInstance = (DiskSafeTaskInstance) instance
				.getTaskInstance();

		taskInstance = DiskSafeFacade.make().getDiskSafeTaskInstance(
				taskInstance.getId());

		// A missing task instance, a missing disk safe pointer, or a disk safe that is not open
		// all show the same error box, whose id sends the user to logout through onClosed. Callers
		// must stop when null is returned.
		if (taskInstance == null
				|| taskInstance.getDiskSafePointer() == null
				|| !taskInstance.getDiskSafePointer().isOpen()) {
			ErrorMessageWindow errorMessage = WebUtil
					.showErrorBox(
							true,
							"Messages.UI.were-sorry-the-disk-safe-for-your-control-panel-data-is-no-longer-available");
			errorMessage
					.setId("Messages.UI.were-sorry-the-disk-safe-for-your-control-panel-data-is-no-longer-available");
			errorMessage.setTarget(this);
			return null;
		}

		return taskInstance;
	}

}
