package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.BaseController;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

/**
 * The class for the Detail Disk Safe Window.
 */
public class DetailWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1l;
	
	/**
	 * Fixed modal size returned by getModalHeight and getModalWidth.
	 */
	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 650;
	
	private Controller.SelectableDiskSafeCacheEntry cacheEntry;
	private Label size;
	private Label totalPageBytes;
	private Label totalEmptyPageBytes;
	private Label totalBlockBytes;
	private Label deviceCount;
	private Label recoveryPointCount;
	private Label archivePointCount;
	private Label compressionType;
	private Label compressionLevel;
	private Row compLevelRow;
	private Row backupUnmountedDevicesRow;
	
	private DeviceDetailsWindow deviceDetailsWindow;
	/**
	 * Reference to this window for using inside nested classes
	 */
	private DetailWindow local;
	
	protected AnnotateDataBinder binder;
	
	/**
	 * The binder must exist before setDiskSafeCacheEntry is called, since that method binds to it.
	 * Events arrive on the application-scoped "diskSafeEventQueue", and names other than the three
	 * handled are ignored.
	 */
	public void afterCompose() {
		Components.wireVariables( this, this );
		Components.addForwards( this, this );
		local = this;
		binder = new AnnotateDataBinder(this);
		addGlobalEventQueueListener( "diskSafeEventQueue", "application", new EventListener() {
			public void onEvent(Event event) throws Exception {
				final String eventName = event.getName();
				if (eventName.equals("onDiskSafeUpdated")) {
					onDiskSafeUpdate(event);
				} else if (eventName.equals("onDiskSafesUpdated")) {
					onDiskSafesUpdate(event);
				} else if (eventName.equals("onDiskSafeDeleted")) {
					onDiskSafeDelete(event);
				}
			}
		});
	}

	public Controller.SelectableDiskSafeCacheEntry getDiskSafeCacheEntry() {
		return cacheEntry;
	}
	
	/**
	 * This will take the {@link Controller.SelectableDiskSafeCacheEntry} provided and display
	 * to the field data for said entry in the DetailWindow's binder.
	 * @param cacheEntry {@link Controller.SelectableDiskSafeCacheEntry} to display in window's binder.
	 */
	public void setDiskSafeCacheEntry(Controller.SelectableDiskSafeCacheEntry cacheEntry) {
		// Null is accepted. It skips all row and label updates, but it is still bound and loaded.
		this.cacheEntry = cacheEntry;
		if ( cacheEntry != null ) {
			// Statistics are shown only for an open, loaded entry without a load exception.
			// Otherwise every statistic label reads "offline" and the level row is hidden.
			if (cacheEntry.getOpen() && cacheEntry.getLoaded() && !cacheEntry.hasLoadException() ) {
				if (cacheEntry.getCompressionType() == CompressionType.ZLIB) {
					this.compressionLevel.setValue(CompressionLevelConverter.getString(cacheEntry.getCompressionLevel(), SessionUtil.getSelectedLocale()));
					this.compLevelRow.setVisible(true);
				} else {
					this.compLevelRow.setVisible(false);
				}
				// The unmounted-devices row is shown for Windows agents. It is never hidden here,
				// so a later refresh leaves it visible.
				if(cacheEntry.getAgent() != null && cacheEntry.getAgent().getAgentOSType().equals(Agent.AgentOSType.WINDOWS)){
					this.backupUnmountedDevicesRow.setVisible(true);
				}
			} else {
				size.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				deviceCount.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				recoveryPointCount.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				archivePointCount.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				compressionType.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				compressionLevel.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				totalPageBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				totalEmptyPageBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				totalBlockBytes.setValue(ELFunctions.getLabel("Labels.UI.offline"));
				
				compLevelRow.setVisible(false);
			}
		}
		binder.bindBean("data", this.cacheEntry);
		binder.loadAll();
	}
	
	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}
	
	/**
	 * The fully qualified pojo Agent is needed because the imported Agent is the entity type. The
	 * agent is fetched again by id for the agent detail window.
	 */
	public void onClick$viewAgentButton( Event evt ) {
		final com.dalralin.backup.server.web.agent.DetailWindow detailWindow = ( com.dalralin.backup.server.web.agent.DetailWindow )Executions.createComponents( "/Agent/detail.zul", null, null);
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		final com.dalralin.backup.server.om.pojo.Agent agent = EntityManagerFacade.findPOJO(com.dalralin.backup.server.om.pojo.Agent.class, cacheEntry.getAgent().getId());
		detailWindow.setAgent(new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(agent));
		doHighlighted(detailWindow);
	}
	
	public void onClick$viewVolumeButton( Event evt ) {
		final com.dalralin.backup.server.web.volume.DetailWindow detailWindow = ( com.dalralin.backup.server.web.volume.DetailWindow )Executions.createComponents( "/Volume/detail.zul", null, null);
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		final Volume volume = EntityManagerFacade.findPOJO(Volume.class, cacheEntry.getDiskSafeData().getVolume().getId());
		detailWindow.setVolume(new com.dalralin.backup.server.web.volume.Controller.SelectableVolume(volume));
		doHighlighted(detailWindow);
	}
	
	/**
	 * Open a new window to show a disk safe's load exception.
	 * @param evt The event from view load exception button on details window.
	 */
	public void onClick$viewLoadExceptionButton(Event evt){
		// Does nothing when the entry has no load exception.
		if(!cacheEntry.hasLoadException()){
			return;
		}
		String msg = null;
		LocalizedException ex = cacheEntry.getLoadException();
		// Message keys without arguments use a plain lookup. Otherwise the arguments are
		// substituted into the message.
		if(ex.getVarArgs().length == 0 ){
			msg = ELFunctions.getMessage(ex.getMsgKey());
		} else {
			msg = ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs());
		}
		final ErrorMessageWindow window = (ErrorMessageWindow)Executions.createComponents("/error-msg.zul", null, null);
		window.setPrimaryCause(msg);
		window.setErrorMessages( (new ListModelList( BaseController.getLocalizedExceptionStrings(ex) )));
		window.setClosable(true);
		window.setMaximizable(true);
		window.doHighlighted();
	}
	
	public void onClick$viewDeviceButton( final Event event ) {
		final Device data = (Device)WebUtil.getRowBindingData(event);
		// Only one device details window exists at a time, so the previous one is detached first.
		if (deviceDetailsWindow != null) {
			deviceDetailsWindow.detach();
			deviceDetailsWindow = null;
		}
		deviceDetailsWindow = (DeviceDetailsWindow)Executions.createComponents("/DiskSafe/device-details.zul", null, null);
		deviceDetailsWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		deviceDetailsWindow.setDevice(data);
		// The title uses the primary mount point when file system properties exist, and the last
		// device path otherwise.
		deviceDetailsWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.device-details-for", data.getLastFileSystemProperties() != null ? data.getLastFileSystemProperties().getPrimaryMountPoint() : data.getLastDevicePath()));
		this.doHighlighted(deviceDetailsWindow);
	}

	/**
	 * Called in response to a disk safe updated notification on the application event queue. 
	 * If the entry in the notification matches the entry used to build this
	 * window, the display will be refreshed with the contents of the new entry. Otherwise ignore. 
	 * @param event The event carrying the updated entry.
	 */
	private void onDiskSafeUpdate(Event event){
		Controller.SelectableDiskSafeCacheEntry selected = (Controller.SelectableDiskSafeCacheEntry) event.getData();
		// Updates for agents on which the user lacks DISK_SAFE permission are ignored.
		if(!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)){
			return;
		}
		// A matching entry replaces the displayed one and refreshes every row.
		if(selected.equals(cacheEntry)){
			setDiskSafeCacheEntry(selected);
		}
	}
	
	/**
	 * Called in response to a series of disk safe updated notifications on the application event queue. 
	 * If an entry in the notification matches the entry used to build this
	 * window, the display will be refreshed with the contents of the new entry. Otherwise ignore. 
	 * @param event The event carrying the list of updated entries.
	 */
	private void onDiskSafesUpdate(Event event) {
		@SuppressWarnings("unchecked")
		final List<Controller.SelectableDiskSafeCacheEntry> entries = (List<Controller.SelectableDiskSafeCacheEntry>)event.getData();
		for ( Controller.SelectableDiskSafeCacheEntry selected : entries ) {
			// Entries for agents without DISK_SAFE permission are skipped. Only the first match
			// refreshes the window.
			if(!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)) continue;
			if (selected.equals(cacheEntry)) {
				setDiskSafeCacheEntry(selected);
				break;
			}
		}
	}
	
	/**
	 * Called in response to a disk safe deleted notification on the application event queue. 
	 * If the entry in the notification matches the entry used to build this
	 * window, the window's contents will be replaced by a simple message saying it was deleted.
	 * @param event The event carrying the deleted entry.
	 */
	private void onDiskSafeDelete(Event event){
		Controller.SelectableDiskSafeCacheEntry selected = (Controller.SelectableDiskSafeCacheEntry) event.getData();
		if(!SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.DISK_SAFE)){
			return;
		}
		if(!selected.equals(cacheEntry)){
			return;
		}
		// The window stays open, but its content is replaced by a notice. The caption is detached
		// separately if one is still present.
		local.getChildren().clear();
		if(local.getCaption() != null){
			local.getCaption().detach();
		}
		final ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel( ELFunctions.getMessage("Messages.UI.the-disk-safe-you-were-viewing-has-been-detached") );
		deletedLabel.setImage( ELFunctions.getImageURL("error", "small") );
		deletedLabel.setSclass("r1-info-label");
		local.appendChild(deletedLabel);
	}
}
