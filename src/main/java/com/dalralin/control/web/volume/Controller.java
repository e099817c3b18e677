/*
 * Runs the volume pages' popup workflows: creating a volume after a CDP is picked, editing,
 * removing and deleting a selected volume, basic and advanced list filtering, and showing a volume
 * in the detail panel. Each popup is built from a page path and kept in a field. A setup handler
 * opens it, a confirm handler validates and echoes a matching do-handler, and the do-handler sends
 * the request through the messaging facade, then detaches the window and nulls the field. Filters
 * are shared through the session scope and a session event queue. SelectableVolume wraps a Volume
 * with its cache stats for grid rows, and the static comparators sort those rows by column in
 * either direction.
 */
package com.dalralin.control.web.volume;

import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.backup.server.message.RemoteVolumeException;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.Status;
import com.dalralin.control.cache.VolumeCache;
import com.dalralin.control.cache.VolumeCachePOJO;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.VolumeCacheStats;
import com.dalralin.control.facade.VolumeFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.session.SessionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

/** This is a controller for volumes pages.
 * 
 */
public class Controller extends BaseController {
	static final long serialVersionUID = 1L;
	public static final String DETAIL_URL = "/Volume/detail.zul";
	public static final String LIST_FILTER_PARAM_KEY = "volumesListFilter";
	protected static final String DETAIL_PANEL_ID = "volumeDetailsPanel";
	protected static final String CREATE_URL = "/Volume/create.zul";
	protected static final String EDIT_URL = "/Volume/edit.zul";
	protected static final String DELETE_URL = "/Volume/delete.zul";
	protected static final String REMOVE_URL = "/Volume/remove.zul";
	protected static final String BASIC_FILTER_URL = "/Volume/basic-filter.zul";
	protected static final String ADVANCED_FILTER_URL = "/Volume/advanced-filter.zul";
	
	private static final String SELECT_CDP_URL = "/Volume/cdp.zul";
	
	protected static final String RECOVERYPOINT_MERGE_TIP_URL = "/Volume/recovery-point-merge-tip.zul";
	protected static final String ARCHIVEPOINT_MERGE_TIP_URL = "/Volume/archive-point-merge-tip.zul";
    
	//Win Variables
	protected CreateWindow createWindow;
	protected ListWindow volumesListWindow;
	protected DetailWindow detailWindow;
	protected BasicFilterWindow basicFilterWindow;
	protected AdvancedFilterWindow advancedFilterWindow;
	/**
	 * deleteWindow and removeWindow are both built as SelectedVolumeWindow from different pages,
	 * so the field used decides which flow the confirm handlers act on.
	 */
	protected SelectedVolumeWindow deleteWindow;
	protected SelectedVolumeWindow removeWindow;
	protected EditWindow editWindow;
	/**
	 * Holds the CDP picker only between onCreateSetup and onDisplayCreateWindow;
	 * onDisplayCreateWindow detaches it without a null check, so that handler depends on the
	 * picker still being open.
	 */
	private SelectCdpWindow selectCdpWindow = null;
	
	/**
	 * Carries the CDP chosen in onSelectCdp over to onDisplayCreateWindow, which passes it to the
	 * create window; it is not cleared after use.
	 */
	protected CDP cdp = null;
	
	
	
	
	/** Event thrown when specific volume was selected.
	 * @param Event evt instance, data will contain SelectableVolume object.
	 */
	public void onVolumeSelected(Event evt) {
		//Get event data
		SelectableVolume volume=(SelectableVolume)evt.getData();
		
		//Load volume information inside details panel
		Desktop desktop=Executions.getCurrent().getDesktop();
		// The panel is found by id across the whole current desktop, not under this controller's
		// component, so the detail panel may sit anywhere in the page.
		Component parent=WebUtil.getComponentById(desktop, DETAIL_PANEL_ID);
		
		// A missing panel is a page layout error, so the handler stops here instead of rendering
		// the details nowhere.
		if(parent==null) {
			throw new IllegalArgumentException("Could not identify volume details panel");
		}
		
		// The cast assumes the component with that id is a Center; any other component type fails
		// here with a ClassCastException.
		Center center=(Center)parent;
		
		//Clear all components from the panel
		center.getChildren().clear();
		
		//Create volume details inside details panel
		DetailWindow detailWindow=(DetailWindow)Executions.createComponents(
				DETAIL_URL, center, null);
		// A local DetailWindow is created fresh each time and shadows the detailWindow field,
		// which this handler leaves untouched.
		detailWindow.setVolume(volume);
	}
	

	/** Returns a list of User objects which are visible for a currently logged in user.
	 * @return A list of User objects.
	 */
	public List<User> getUsers(){
		// The permissible users are copied into a new list so the sort below reorders only this
		// copy and not the collection the facade returned.
		List<User> users=new ArrayList<User>();
		
		User user=SessionUtil.getCurrentUser();
		users.addAll(UserFacade.getInstance().getPermissibleUsers(user));

		// The dropdown comparator sets the order in which users appear in the pickers that bind to
		// this getter.
		Collections.sort(users, WebUtil.USER_DROPDOWN_COMPARATOR);
		return users;
	}
	
	/** Returns a list of Group objects which are visible for a currently logged in user.
	 * @return A list of Group objects.
	 */
	public List<Group> getGroups(){
		// Same pattern as getUsers: copy the current user's permissible groups, then sort the copy
		// with the group dropdown comparator.
		List<Group> groups=new ArrayList<Group>();
		
		User user=SessionUtil.getCurrentUser();
		groups.addAll(GroupFacade.getPermissibleGroups(user));
		
		Collections.sort(groups, WebUtil.GROUP_DROPDOWN_COMPARATOR);
		return groups;
	}
	
    public void onSelectCdp( Event event ){ 
		
		// onCreateSetup must have opened the picker first; a stray event with no picker open is
		// treated as an illegal state.
		if(selectCdpWindow == null){
			throw new IllegalStateException("selectCdpWindow object is not available");
		}
		
		cdp = selectCdpWindow.getCDP();
		
		// If the user confirmed without picking a CDP, the handler returns quietly and leaves the
		// picker open so they can choose one.
		if(cdp == null){
			return;
		}
		
		// The chosen CDP id is stored as a string in the session user data under cdpID, so other
		// pages in the session can read it.
		SessionUtil.setUserData("cdpID", cdp.getId().toString());
		
		// The create window is not opened directly here; an echo event to onDisplayCreateWindow
		// opens it on a later round trip, once this event has finished.
		Events.echoEvent("onDisplayCreateWindow", selectCdpWindow, null);
    }
    
    public void onCreateSetup( Event evt ) {
        
		// Any picker left from an earlier attempt is detached first, so at most one CDP picker
		// exists and the field always points at the visible one.
		if(selectCdpWindow != null) {
			selectCdpWindow.detach();
			selectCdpWindow = null;
		}
		
		// With a null parent the picker becomes a top-level window of the page, shown highlighted
		// as a popup over the list.
		selectCdpWindow = (SelectCdpWindow) Executions.createComponents(SELECT_CDP_URL, null, null);
        selectCdpWindow.setMaximizable( true );
		selectCdpWindow.doHighlighted();
	}
    
    public void onDisplayCreateWindow(Event event){
    	
        // A new create window is built on every call; the previous one, if any, is simply replaced
        // in the field.
        createWindow = (CreateWindow) Executions.createComponents( CREATE_URL, null, null );
        createWindow.setCdp(cdp);
       
        // The picker is closed only after the create window has its CDP, because cdp was read from
        // it in onSelectCdp.
        selectCdpWindow.detach();
        selectCdpWindow = null;
       
        // doModal throws SuspendNotAllowedException when the current event thread cannot be
        // suspended; the exception is printed and the window is left as built.
        try {
			createWindow.doModal();
		} catch (SuspendNotAllowedException e) {
			e.printStackTrace();
		}
    	
    }
    
	public void onCreateVolume( Event evt ){
		
		// Guards against a confirm event when the create form is not open, such as a double click
		// after it already closed.
		if(createWindow == null){
			throw new IllegalStateException("CreateWindow object is not available");
		}
		
		// validate runs before the echo, so invalid input stops here and onDoCreate never runs.
		createWindow.validate();
		
		//Fire update event
		Events.echoEvent("onDoCreate", createWindow, null);
	}
	
	/** An event thrown when creating new volume.
	 * @param Event evt.
	 */
	public void onDoCreate(Event evt){		
		
		// The same guard is repeated because onDoCreate runs in a separate event after the echo,
		// by which time the window may have been closed.
		if(createWindow == null){
			throw new IllegalStateException("CreateWindow object is not available");
		}
		
		// A VolumeCachePOJO is assembled from the form fields; it is the object the messaging
		// facade sends to the CDP.
		VolumeCachePOJO volume=new VolumeCachePOJO();
		volume.setName(createWindow.getName());
		volume.setDescription(createWindow.getDescription());
		volume.setVolumePath(createWindow.getVolumePath());
		volume.setVolumeQuotaType(createWindow.getQuotaType());
		volume.setSoftQuota(createWindow.getSoftQuota());
		volume.setHardQuota(createWindow.getHardQuota());
		volume.setUsers(createWindow.getUsers());
		volume.setGroups(createWindow.getGroups());
		volume.setCdp(createWindow.getCdp());
		
		// Per-volume switches and limits travel as a string map keyed by VolumeFacade attribute
		// names rather than as typed fields.
		Map<String, String> volAttributeMap = new HashMap<String, String>();
		
		// Boolean flags are stored by toString, so an enabled switch is sent as "true" and a
		// disabled one as "false".
		volAttributeMap.put(VolumeFacade.VolumeAttributes.FILE_EXCLUDES_ENABLED.getAttribute(),
				createWindow.getFileExcludeEnabled().toString());
		volAttributeMap.put(VolumeFacade.VolumeAttributes.ARCHIVING_ENABLED.getAttribute(),
				createWindow.getArchivingEnabled().toString());
		volAttributeMap.put(VolumeFacade.VolumeAttributes.CONTROLPANELS_ENABLED.getAttribute(),
				createWindow.getControlPanelEnabled().toString());
		volAttributeMap.put(VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute(),
				createWindow.getSelectedFrequencyLimit().toString());
		// A blank limit is encoded as "-1": a null archive point limit is sent as "-1", while a
		// limit of 30 is sent as "30". The recovery point limit below follows the same rule.
		volAttributeMap.put( VolumeFacade.VolumeAttributes.ARCHIVE_POINT_LIMIT.getAttribute(),
				createWindow.getArchivePointLimit() != null ? createWindow.getArchivePointLimit().toString() : "-1" );
		volAttributeMap.put( VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute(),
				createWindow.getRecoveryPointLimit() != null ? createWindow.getRecoveryPointLimit().toString() : "-1" );
		
		volume.setVolumeAttributesMap(volAttributeMap);
		
		// The create request is sent synchronously; only after it returns without an exception is
		// success reported and the window closed.
		try{
			ControlMessagingFacade.requestCreateVolume(volume);
			
			// The busy overlay is cleared on every path, success or failure, so the page never
			// stays locked.
			Clients.clearBusy();
			logger.info("Messages.UI.successfully-created-volume", new Object[] { volume.getName() });
			Messagebox.show(ELFunctions.getMessageWithParams(
					"Messages.UI.successfully-created-volume-please-wait-for-cdp-update", volume.getName()),
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			
			//Close all popup windows
			createWindow.detach();
			// Nulling the field after detaching makes any later confirm or do event fail the guard
			// instead of touching a closed window.
			createWindow = null;
	        
		} catch (RemoteUnrecognizedException ue) {
			// On any failure the create window stays open with its input, so the user can correct
			// it and submit again.
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteVolumeException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-create-volume", volume.getName());
		} catch (ControlMessagingException ce) {
			Clients.clearBusy();
			showErrorBox(ce, "Messages.UI.could-not-create-volume", volume.getName());
		}
	}
	
	/** Opens filter window.
	 * @param evt Event instance.
	 */
	public void onBasicFilterSetup(Event evt){
		// Each call builds a new filter popup and replaces the field; no earlier filter window is
		// detached first.
		basicFilterWindow=(BasicFilterWindow)Executions.createComponents(
				BASIC_FILTER_URL, null, null);
		basicFilterWindow.doHighlighted();
	}
	
	/** An event thrown when filter's values were selected.
	 * @param Event evt.
	 */
	public void onBasicFilter(Event evt){
		// Guards against a filter confirm event when no basic filter popup is open.
		if(basicFilterWindow==null){
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		
		// Validation runs first so the busy overlay is only raised for input that has passed.
		basicFilterWindow.validate();
		
		//Fire update event
		Clients.showBusy(
				ELFunctions.getMessage("Messages.UI.filtering-list"));
		// Echoing the event lets the browser paint the busy message before the filtering work in
		// onDoBasicFilter runs.
		Events.echoEvent("onDoBasicFilter", basicFilterWindow, null);
	}
	
	/** An event thrown when applying the basic filter.
	 * @param Event evt.
	 */
	public void onDoBasicFilter(Event evt){
		// Repeated check, because the echoed event is handled separately from the confirm event.
		if(basicFilterWindow==null){
			throw new IllegalStateException("BasicFilterWindow object is not available");
		}
		
		//Get filter object
		VolumeListFilter filter=basicFilterWindow.getListFilter();
		
		//Add filter into session scope
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		// The filter is published through a session-scoped queue, created if it does not yet
		// exist, so any listener in this session can re-read the stored filter.
		EventQueues.lookup("volumeEventQueue", EventQueues.SESSION, true)
			.publish(new Event("onVolumeFilterChanged", null, null));
		
		//Clear busy status and close the window
		Clients.clearBusy();
		// The popup closes only after the filter is stored and the change published.
		basicFilterWindow.detach();
		basicFilterWindow=null;
	}

	/** Opens filter window.
	 * @param evt Event instance.
	 */
	public void onAdvancedFilterSetup(Event evt){
		// Mirrors onBasicFilterSetup, but builds the advanced filter page; both store their result
		// under the same session key.
		advancedFilterWindow=(AdvancedFilterWindow)Executions.createComponents(
				ADVANCED_FILTER_URL, null, null);
		advancedFilterWindow.doHighlighted();
	}
	
	/** An event thrown when filter's values were selected.
	 * @param Event evt.
	 */
	public void onAdvancedFilter(Event evt){
		// Same guard as the basic filter flow, applied to the advanced popup.
		if(advancedFilterWindow==null){
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		
		advancedFilterWindow.validate();
		
		//Fire update event
		Clients.showBusy(
				ELFunctions.getMessage("Messages.UI.filtering-list"));
		// Echo pattern again: the busy message is shown first, then onDoAdvancedFilter does the
		// work.
		Events.echoEvent("onDoAdvancedFilter", advancedFilterWindow, null);
	}
	
	/** An event thrown when applying the advanced filter.
	 * @param Event evt.
	 */
	public void onDoAdvancedFilter(Event evt){
		// Needed again because onDoAdvancedFilter runs in its own event after the echo.
		if(advancedFilterWindow==null){
			throw new IllegalStateException("AdvancedFilterWindow object is not available");
		}
		
		//Get filter object
		VolumeListFilter filter=advancedFilterWindow.getListFilter();
		
		//Add filter into session scope
		sessionScope.put(LIST_FILTER_PARAM_KEY, filter);
		// An advanced filter replaces any basic filter, since both use LIST_FILTER_PARAM_KEY, and
		// listeners get the same change event.
		EventQueues.lookup("volumeEventQueue", EventQueues.SESSION, true)
			.publish(new Event("onVolumeFilterChanged", null, null));
		
		//Clear busy status and close the window
		Clients.clearBusy();
		advancedFilterWindow.detach();
		advancedFilterWindow=null;
	}

	/** Clears any selected filters.
	 * @param Event evt.
	 */
	public void onClearFilter(Event evt){
		//Remove list filter property from scope.
		sessionScope.remove(LIST_FILTER_PARAM_KEY);
		
		//Fire onFilterChanged to notify any listeners
		EventQueues.lookup("volumeEventQueue", EventQueues.SESSION, true)
		.publish(new Event("onVolumeFilterChanged", null, null));
	}
	
	/** Event thrown when specific volume was selected.
	 * @param evt instance, data will contain SelectableVolume object.
	 */
	public void onEditSetup(Event evt) {
		//Get event data
		SelectableVolume volume=(SelectableVolume)evt.getData();
		
		//Get VolumeCachePOJO from CDP
		VolumeCachePOJO aVolume=null;
		// A fresh copy of the volume is fetched from its CDP rather than reusing the grid row, so
		// the edit form starts from the CDP's current settings.
		try {
			aVolume=ControlMessagingFacade.requestVolumeFromCDP(volume.getCdp(), volume.getId());
		} catch (RemoteUnrecognizedException ue) {
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException ex) {
			showErrorBox(ex, "Messages.UI.not-supported-in-cdp-version");
		} catch (ControlMessagingException ce) {
			showErrorBox(ce, "Messages.UI.could-not-retrieve-volume-from-cdp");
		}
		
		// When any fetch error was shown, aVolume is still null and no edit window opens.
		if(aVolume!=null){
			//Load Edit Volume Window
			if(editWindow!=null){
				// An edit window left from an earlier edit is closed first, so only one edit form
				// exists at a time.
				editWindow.detach();
				editWindow=null;
			}
			editWindow=(EditWindow)Executions.createComponents(
					EDIT_URL, null, null);
			
			//Apply vol stats values
			volume.setVolumeQuotaType(aVolume.getVolumeQuotaType());
			// Quota values flow from the CDP copy into the row's cache stats; if the row has no
			// cache stats these setters do nothing.
			volume.setSoftQuota(aVolume.getSoftQuota());
			volume.setHardQuota(aVolume.getHardQuota());
			
			// Size and delta statistics flow the other way, from the grid row into the CDP copy,
			// so the form shows both sets of values.
			aVolume.setOnDiskSize(volume.getOnDiskSize());
			aVolume.setTotalDeltaCount(volume.getTotalDeltaCount());
			aVolume.setTotalDeltaSize(volume.getTotalDeltaSize());
			
			// The wrapped Volume is replaced by the fetched POJO, so name, users, groups and CDP
			// in the form come from the CDP copy.
			volume.volume=aVolume;
			
			//Apply volume to the edit window object
			editWindow.setVolume(volume);
			editWindow.doHighlighted();
		}
	}
	
	/** An event thrown when editing a single volume.
	 * @param Event evt.
	 */
	public void onEdit(Event evt){
		// Guards against a save event when no edit window is open.
		if(editWindow==null){
			throw new IllegalStateException("EditWindow object is not available");
		}
		
		editWindow.validate();
		
		//Fire update event
		Clients.showBusy(
				ELFunctions.getMessage("Messages.UI.saving-changes"));
		// As in the filter flows, the echo lets the "saving changes" busy message render before
		// onDoEdit runs.
		Events.echoEvent("onDoEdit", editWindow, null);
	}
	
	/** An event thrown when saving an edited volume.
	 * @param Event evt.
	 */
	public void onDoEdit(Event evt){
		if(editWindow==null){
			throw new IllegalStateException("EditWindow object is not available");
		}
		
		// Built like onDoCreate, but it carries the existing volume's id so the request targets
		// that volume instead of creating a new one.
		VolumeCachePOJO volume=new VolumeCachePOJO();
		// The id comes from the wrapped volume that onEditSetup set, not from a form field, so the
		// user cannot change which volume is edited.
		volume.setId(editWindow.volume.getId());
		volume.setName(editWindow.getName());
		volume.setDescription(editWindow.getDescription());
		volume.setVolumePath(editWindow.getVolumePath());
		volume.setVolumeQuotaType(editWindow.getQuotaType());
		volume.setSoftQuota(editWindow.getSoftQuota());
		volume.setHardQuota(editWindow.getHardQuota());
		volume.setUsers(editWindow.getUsers());
		volume.setGroups(editWindow.getGroups());
		volume.setCdp(editWindow.getCdp());
		
		Map<String, String> volAttributeMap = new HashMap<String, String>();
		
		volAttributeMap.put( VolumeFacade.VolumeAttributes.FILE_EXCLUDES_ENABLED.getAttribute(),
				editWindow.getFileExcludeEnabled().toString() );
		volAttributeMap.put( VolumeFacade.VolumeAttributes.ARCHIVING_ENABLED.getAttribute(),
				editWindow.getArchivingEnabled().toString() );
		volAttributeMap.put( VolumeFacade.VolumeAttributes.CONTROLPANELS_ENABLED.getAttribute(),
				editWindow.getControlPanelEnabled().toString() );
		volAttributeMap.put( VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute(),
				editWindow.getSelectedFrequencyLimit().toString() );
		// Same "-1" encoding as in onDoCreate for a blank archive or recovery point limit.
		volAttributeMap.put( VolumeFacade.VolumeAttributes.ARCHIVE_POINT_LIMIT.getAttribute(),
				editWindow.getArchivePointLimit() != null ? editWindow.getArchivePointLimit().toString() : "-1" );
		volAttributeMap.put( VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute(),
				editWindow.getRecoveryPointLimit() != null ? editWindow.getRecoveryPointLimit().toString() : "-1" );

		volume.setVolumeAttributesMap( volAttributeMap );
		
		try{
			ControlMessagingFacade.requestEditVolume(volume);			
			Clients.clearBusy();
			logger.info("Messages.UI.successfully-updated-volume", new Object[] { volume.getName() });
			Messagebox.show(ELFunctions.getMessageWithParams(
					"Messages.UI.successfully-edited-volume-please-wait-for-cdp-update", volume.getName()),
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
			
			//Close popup windows
			editWindow.detach();
			editWindow=null;
	        
		} catch (RemoteUnrecognizedException ue) {
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteVolumeException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Messages.UI.could-not-edit-volume", volume.getName());
		} catch (ControlMessagingException ce) {
			Clients.clearBusy();
			showErrorBox(ce, "Messages.UI.could-not-edit-volume", volume.getName());
		}

		// clearBusy runs once more after the try, so the overlay is gone whichever branch ran.
		Clients.clearBusy();
	}
	
	/** Opens Remove Volume Window.
	 * @param evt
	 */
	public void onRemoveSetup(Event evt){
		//Check is user is super and allowed to perform this action
		if(!SessionUtil.getCurrentUser().isSuperUser()){
			// Non-super users get nothing: no window, no error message.
			return;
		}
		
		//Get event data
		SelectableVolume volume=(SelectableVolume)evt.getData();
		
		//Load Remove Window
		removeWindow=(SelectedVolumeWindow)Executions.createComponents(
				REMOVE_URL, null, null);
		// The selected grid row is handed to the window; onRemove and onDoRemove later read its
		// name and id back from there.
		removeWindow.setVolume(volume);
		removeWindow.doHighlighted();
	}
	
	/** An event thrown when removing volume from the list.
	 * @param Event evt.
	 */
	public void onRemove(Event evt){
		if(removeWindow==null){
			throw new IllegalStateException("Remove window object is not available");
		}
		
		//Fire update event
		Clients.showBusy(
				ELFunctions.getMessageWithParams("Messages.UI.removing-volume", 
						removeWindow.getVolume().getName()));
		Events.echoEvent("onDoRemove", removeWindow, null);
	}
	
	/** An event thrown when removing volume.
	 * @param Event evt.
	 */
	public void onDoRemove(Event evt){
		if(removeWindow==null){
			throw new IllegalStateException("Remove window object is not available");
		}
		
		// Declared outside the try so the catch blocks can use the volume's name in their error
		// messages.
		Volume aVolume=null;
		try {
			// The volume is reloaded by id through VolumeFacade rather than taken from the grid
			// row, then converted by VolumeCache into the form the messaging request takes.
			aVolume=VolumeFacade.getVolumeById(removeWindow.getVolume().getId());
			
			VolumeCache vcache=VolumeCache.getInstance();
			VolumeCachePOJO aCachedVolume=vcache.pojoToCache(aVolume);
			ControlMessagingFacade.requestRemoveVolume(aCachedVolume);		
			Clients.clearBusy();
			Messagebox.show(ELFunctions.getMessageWithParams(
					"Messages.UI.successfully-removed-volume", removeWindow.getVolume().getName()),
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (RemoteUnrecognizedException ue) {
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteVolumeException e) {
			Clients.clearBusy();
			showErrorBox(e, "Messages.UI.could-not-remove-volume", aVolume.getName());
		} catch (ControlMessagingException ce) {
			Clients.clearBusy();
			showErrorBox(ce, "Messages.UI.could-not-remove-volume", aVolume.getName());
		}
		
		// Busy state is cleared here as well, covering every path before the popup closes.
		Clients.clearBusy();
		
		//Close Popup Window
		removeWindow.detach();
		// Unlike create and edit, the remove popup is closed whether the request worked or failed.
		removeWindow=null;
	}

	/** Opens Delete Volume Window.
	 * @param evt
	 */
	public void onDeleteSetup(Event evt){
		//Check is user is super and allowed to perform this action
		if(!SessionUtil.getCurrentUser().isSuperUser()){
			// The same super-user gate as onRemoveSetup; other users get no window and no message.
			return;
		}
		
		//Get event data
		SelectableVolume volume=(SelectableVolume)evt.getData();
		
		//Load Delete Window
		deleteWindow=(SelectedVolumeWindow)Executions.createComponents(
				DELETE_URL, null, null);
		// The delete popup receives the grid row just as the remove popup does; only the page path
		// differs.
		deleteWindow.setVolume(volume);
		deleteWindow.doHighlighted();
	}
	
	/** An event thrown when deleting the volume.
	 * @param Event evt.
	 */
	public void onDelete(Event evt){
		// Guards against a delete confirm event when no delete popup is open.
		if(deleteWindow==null){
			throw new IllegalStateException("Delete window object is not available");
		}
		
		//Fire update event
		Clients.showBusy(
				ELFunctions.getMessageWithParams("Messages.UI.deleting-volume", 
						deleteWindow.getVolume().getName()));
		Events.echoEvent("onDoDelete", deleteWindow, null);
	}
	
	/** An event thrown when deleting volume.
	 * @param Event evt.
	 */
	public void onDoDelete(Event evt){
		if(deleteWindow==null){
			throw new IllegalStateException("Delete window object is not available");
		}
		
		// Kept outside the try, as in onDoRemove, so the error messages can name the volume.
		Volume aVolume=null;
		try {
			aVolume=VolumeFacade.getVolumeById(deleteWindow.getVolume().getId());
			
			VolumeCache vcache=VolumeCache.getInstance();
			VolumeCachePOJO aCachedVolume=vcache.pojoToCache(aVolume);
			// Same sequence as onDoRemove (reload by id, convert through VolumeCache, send), but
			// this sends the delete request instead of the remove request.
			ControlMessagingFacade.requestDeleteVolume(aCachedVolume);
			Clients.clearBusy();
			Messagebox.show(ELFunctions.getMessageWithParams(
					"Messages.UI.successfully-deleted-volume", deleteWindow.getVolume().getName()),
					ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (RemoteUnrecognizedException ue) {
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteVolumeException e) {
			Clients.clearBusy();
			showErrorBox(e, "Messages.UI.could-not-delete-volume", aVolume.getName());
		} catch (ControlMessagingException ce) {
			Clients.clearBusy();
			showErrorBox(ce, "Messages.UI.could-not-delete-volume", aVolume.getName());
		}

		// As in onDoRemove, the busy state is cleared and the popup closed even after a failure.
		Clients.clearBusy();
		
		//Close Popup Window
		deleteWindow.detach();
		deleteWindow=null;
	}
	
	/** This class holds attributes user could select for a volume in a grid.
	 * 
	 */
	public static class SelectableVolume implements Serializable {
		static final long serialVersionUID = 1L;
		
		
		//Volume
		protected Volume volume;
		
		
		//Volume Cache Stats
		protected VolumeCacheStats cacheStats;
		
		//Modifiers

		protected Boolean isFileExcludesEnabled = true;
		protected Boolean isArchivingEnabled = true;
		protected Boolean isControlPanelsEnabled = true;
	
		/**
		 * hasReplicationFrequencyLimit() does not read this field; it works the answer out from
		 * replicationFrequencyLimit.
		 */
		protected Boolean hasReplicationFrequencyLimit = false;
		/**
		 * Starts at NO_LIMIT, and the constructor then sets it from the volume, putting in the
		 * default limit when the volume has none.
		 */
		protected FrequencyLimit replicationFrequencyLimit=FrequencyLimit.NO_LIMIT;
		
		protected Integer recoveryPointLimit;
		protected Integer archivePointLimit;
		
		/**
		 * Selection state of the row in the grid; it stays null until setSelected is called.
		 */
		protected Boolean selected;
		
		/**
		 * Each row wraps one Volume. Name, description, users, groups and CDP pass straight
		 * through to that volume, while quota, size, delta and status values come from a separate
		 * cache stats object.
		 */
		public SelectableVolume(Volume volume){
			this.volume=volume;

			// The cache stats may be null, and every stats getter below then returns null instead
			// of failing.
			cacheStats=VolumeFacade.getCacheStatsForVolume(volume);
			
			// The switches and limits are copied once here; later changes to the wrapped volume do
			// not update these fields.
			setIsFileExcludesEnabled(volume.getFileExcludes());
			setReplicationFrequencyLimit(volume.getReplicationLimit()); 
			setIsArchivingEnabled(volume.getArchiving());
			setIsControlPanelsEnabled(volume.getControlPanels());
			setRecoveryPointLimit(volume.getRecoveryPointLimit());
			setArchivePointLimit(volume.getArchivePointLimit());
		}
		
		/** Returns volume object/id.
		 * @return UUID instance.
		 */
		public UUID getId() {
			// The id comes from the wrapped volume, and equals and hashCode are built on it, so
			// rows are matched by volume id alone.
			return volume.getId();
		}
		
		public void setId(UUID id){
			volume.setId(id);
		}
		
		/** Returns volume's name.
		 * @return String instance.
		 */
		public String getName() {
			return volume.getName();
		}
		
		public String getVolumePath() {
			return volume.getVolumePath();
		}
		
		public void setName(String name) {
			volume.setName(name);
		}
		
		public String getDescription() {
			return volume.getDescription();
		}

		public void setDescription(String description) {
			volume.setDescription(description);
		}
		
	    public void setVolumeQuotaType( Volume.VolumeQuotaType aType ) {
	    	// Quota setters write into the cache stats object and silently do nothing when this
	    	// row has no stats.
	    	if(cacheStats!=null){
				cacheStats.setQuotaType(aType);
	    	}
	    }
	    public Volume.VolumeQuotaType getVolumeQuotaType() {
	    	// A null result means there are no stats; the quota comparators below depend on it to
	    	// place such rows.
	    	return cacheStats==null?null:cacheStats.getQuotaType();
	    }
	    
		public void setSoftQuota( double aQuota ) {
	    	if(cacheStats!=null){
				cacheStats.setSoftQuota(aQuota);
	    	}
		}
		public Double getSoftQuota() {
			// The quota getters return boxed Double values so that a row with no stats can report
			// null.
			return cacheStats==null?null:cacheStats.getSoftQuota();
		}
	
		public void setHardQuota( double aQuota ) {
	    	if(cacheStats!=null){
				cacheStats.setHardQuota(aQuota);
	    	}
		}
		public Double getHardQuota() {
			return cacheStats==null?null:cacheStats.getHardQuota();
		}
		
		public Collection<User> getUsers(){
			return volume.getUsers();
		}
		
		public void setUsers(Collection<User> users){
			volume.setUsers(users);
		}
		
		public Collection<Group> getGroups(){
			return volume.getGroups();
		}
		
		public void setGroups(Collection<Group> groups){
			volume.setGroups(groups);
		}

		public Long getOnDiskSize() {
			return cacheStats==null?null:cacheStats.getOnDiskSize();
		}
		
		public Long getTotalDeltaSize() {
			return cacheStats==null?null:cacheStats.getTotalDeltaSize();
		}

		public Long getTotalDeltaCount() {
			return cacheStats==null?null:cacheStats.getTotalDeltaCount();
		}
		
		public Volume getVolume() {
			return volume;
		}
		
		public void setVolume(Volume volume) {
			this.volume = volume;
		}

		public CDP getCdp() {
			return volume.getCdp();
		}

		public void setCdp(CDP cdp) {
			volume.setCdp(cdp);
		}
		
		public String getCDPServerName(){
			// Reads the name through getCdp(), so it depends on the wrapped volume having a CDP.
			return getCdp().getName();
		}
		
		public Status getStatus(){
			return cacheStats==null?null:cacheStats.getStatus();
		}
		
		public Boolean getSelected() {
			return selected;
		}

		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
		
		public void updateCacheStats(){ 
			// Reloads the stats object from the facade, replacing any quota values written into
			// the old one.
			cacheStats=VolumeFacade.getCacheStatsForVolume(volume);
		}

		public boolean isFileExcludesEnabled(){ 
			return isFileExcludesEnabled;
		}
		public String isFileExcludesEnabledAsString(){
			// The boolean is turned into a localized allowed or not-allowed message for display;
			// the other two switches below use the same pair of messages.
			if( isFileExcludesEnabled ){
				return ELFunctions.getMessage( "Messages.UI.allowed" ).toString();
			}else{
				return ELFunctions.getMessage( "Messages.UI.not-allowed" ).toString();
			}
		}
		public void setIsFileExcludesEnabled( Boolean status ){
			isFileExcludesEnabled = status;
		}
		
		public boolean isArchivingEnabled(){ 
			return isArchivingEnabled;
		}
		public String isArchivingEnabledAsString(){
			if( isArchivingEnabled ){
				return ELFunctions.getMessage( "Messages.UI.allowed" ).toString();
			}else{
				return ELFunctions.getMessage( "Messages.UI.not-allowed" ).toString();
			}
		}
		public void setIsArchivingEnabled( Boolean status ){
			isArchivingEnabled = status;
		}
		
		public boolean isControlPanelsEnabled(){ 
			return isControlPanelsEnabled;
		}
		public String isControlPanelsEnabledAsString(){
			if( isControlPanelsEnabled ){
				return ELFunctions.getMessage( "Messages.UI.allowed" ).toString();
			}else{
				return ELFunctions.getMessage( "Messages.UI.not-allowed" ).toString();
			}
		}
		public void setIsControlPanelsEnabled( Boolean status ){
			isControlPanelsEnabled = status;
		}

		public boolean hasReplicationFrequencyLimit(){
			// Only NO_LIMIT counts as "no limit"; every other value, including the default put in
			// by the setter, returns true.
			if( getReplicationFrequencyLimit().equals( FrequencyLimit.NO_LIMIT ) ){
				return false;
			}else{
				return true;
			}
		}
		
		public FrequencyLimit getReplicationFrequencyLimit(){
			return replicationFrequencyLimit;
		}
		public void setReplicationFrequencyLimit( FrequencyLimit frequencyLimit ){
			// A null limit is replaced with VolumeFacade.DEFAULT_FREQUENCY_LIMIT, so the field
			// never holds null after this setter runs.
			if( frequencyLimit == null ){
				replicationFrequencyLimit = VolumeFacade.DEFAULT_FREQUENCY_LIMIT;
			}else{
				replicationFrequencyLimit = frequencyLimit;
			}
		}
		
		public Integer getArchivePointLimit(){
			return archivePointLimit;
		}
		public void setArchivePointLimit( Integer archivePointLimit ){
			this.archivePointLimit = archivePointLimit;
		}
		
		public Integer getRecoveryPointLimit(){
			return recoveryPointLimit;
		}
		public void setRecoveryPointLimit( Integer recoveryPointLimit ){
			this.recoveryPointLimit = recoveryPointLimit;
		}
		
	    @Override
	    public boolean equals(Object obj) {
	        if (obj == null) { return false; }
	        if (obj == this) { return true; }
	        // The exact class is compared, so a subclass instance never equals a plain
	        // SelectableVolume, even with the same id.
	        if (obj.getClass() != getClass()) {
	          return false;
	        }
	        SelectableVolume rhs = (SelectableVolume) obj;
	        // Two rows are equal when their volume ids are equal, whatever their other fields
	        // hold.
	        return new EqualsBuilder()
	                      .append(getId(), rhs.getId())
	                      .isEquals();
	    }
	    
	    @Override
	    public int hashCode() {
	        // Hashes only the id, in line with equals; HashCodeBuilder takes two odd numbers as
	        // its starting value and multiplier.
	        return new HashCodeBuilder(17, 37).
	        append(getId()).
	        toHashCode();
	    }
	}
	

	/** This comparator allows to sort volumes based on its name as ASC order.
	 * 
	 */
	public static final Comparator<SelectableVolume> NAME_ASC_COMP=new Comparator<SelectableVolume>() {
		@Override
		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// Names are lowercased before comparing, so the order ignores case: "alpha" sorts
			// before "Beta" because "alpha" is less than "beta".
			return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
		}
	};
	
	/** This comparator allows to sort volumes based on its name as DSC order.
	 * 
	 */
	public static final Comparator<SelectableVolume> NAME_DSC_COMP=new Comparator<SelectableVolume>() {
		@Override
		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// The arguments are swapped, giving the reverse of the case-insensitive name order.
			return o2.getName().toLowerCase().compareTo(o1.getName().toLowerCase());
		}
	};
	
	/** This comparator allows to sort volumes based on its status as ASC order.
	 * 
	 */
	public static final Comparator<SelectableVolume> STATUS_ASC_COMP=new Comparator<SelectableVolume>() {
		@Override
		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// Status values are compared as strings, so the order is alphabetical by their text,
			// not by declaration order.
			return o1.getStatus().toString().compareTo(o2.getStatus().toString());
		}
	};
	
	/** This comparator allows to sort volumes based on its status as DSC order.
	 * 
	 */
	public static final Comparator<SelectableVolume> STATUS_DSC_COMP=new Comparator<SelectableVolume>() {
		@Override
		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// The reverse of the status text order, again by comparing the strings.
			return o2.getStatus().toString().compareTo(o1.getStatus().toString());
		}
	};

	/** This comparator allows to sort volumes based on cdp server name ASC order.
	 */
	public static final Comparator<SelectableVolume> CDP_ASC_COMP=new Comparator<SelectableVolume>() {
		@Override
		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// Sorts by the CDP server name ignoring case; it relies on every row having a CDP.
			return o1.getCdp().getName().toLowerCase().compareTo(o2.getCdp().getName().toLowerCase());
		}
	};
	
	/** This comparator allows to sort volumes based on cdp server name DSC order.
	 */
	public static final Comparator<SelectableVolume> CDP_DSC_COMP=new Comparator<SelectableVolume>() {
		@Override
		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// The reverse of the CDP name order, again ignoring case.
			return o2.getCdp().getName().toLowerCase().compareTo(o1.getCdp().getName().toLowerCase());
		}
	};
	
	/** This comparator allows to sort volumes based on its description as ASC order.
	 */
	public static final Comparator<SelectableVolume> DESC_ASC_COMP=new Comparator<SelectableVolume>() {

		@Override
		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// Two missing descriptions compare as equal.
			if( o1.getDescription() == null && o2.getDescription() == null ){
				return 0;
			}
			// A row with a description ranks after one without, so rows with no description come
			// first in ascending order.
			if( o1.getDescription() != null && o2.getDescription() == null ){
				return 1;
			}
			if( o1.getDescription() == null && o2.getDescription() != null ){
				return -1;
			}
			
			// With both present, descriptions compare ignoring case: "apple" sorts before "Zebra".
			return o1.getDescription().toLowerCase().compareTo( o2.getDescription().toLowerCase() );
		}
	};
	
	/** This comparator allows to sort volumes based on its description as DSC order.
	 * 
	 */
	public static final Comparator<SelectableVolume> DESC_DSC_COMP=new Comparator<SelectableVolume>() {
		@Override
		public int compare(SelectableVolume o1, SelectableVolume o2) {
			// The null handling is the mirror of DESC_ASC_COMP: rows with a description come first
			// and blank ones last.
			if( o1.getDescription() == null && o2.getDescription() == null ){
				return 0;
			}
			// A row with a description now ranks before one without.
			if( o1.getDescription() != null && o2.getDescription() == null ){
				return -1;
			}
			if( o1.getDescription() == null && o2.getDescription() != null ){
				return 1;
			}
			
			return o2.getDescription().toLowerCase().compareTo( o1.getDescription().toLowerCase() );
		}
	};
	
    public static final Comparator<SelectableVolume> QUOTA_TYPE_ASC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
            // CompareToBuilder orders the quota type enums by declaration order and puts a null
            // type, meaning no stats, before any set type.
            return new CompareToBuilder().append( o1.getVolumeQuotaType(), o2.getVolumeQuotaType() ).toComparison();
        }
    };

    public static final Comparator<SelectableVolume> QUOTA_TYPE_DSC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
            // Swapping the arguments reverses both the type order and where null types land.
            return new CompareToBuilder().append( o2.getVolumeQuotaType(), o1.getVolumeQuotaType() ).toComparison();
        }
    };
    
    public static final Comparator<SelectableVolume> SOFT_QUOTA_ASC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
			// Rows with no quota type sort last in this ascending order, unlike
			// QUOTA_TYPE_ASC_COMP, where CompareToBuilder puts them first.
			if( (o1.getVolumeQuotaType() == null) && (o2.getVolumeQuotaType() != null) ){
				return 1;
			}
			if( (o1.getVolumeQuotaType() != null) && (o2.getVolumeQuotaType() == null) ){
				return -1;
			}
			if( (o1.getVolumeQuotaType() == null) && (o2.getVolumeQuotaType() == null) ){
				return 0;
			}
        	
        	// Rows are grouped by quota type first, and soft quota values are compared only within
        	// the same type.
        	if( !o1.getVolumeQuotaType().equals( o2.getVolumeQuotaType() ) ) {
        		return new CompareToBuilder().append( o1.getVolumeQuotaType(), o2.getVolumeQuotaType() ).toComparison();
        	} else {
        		// For example, two rows of the same type with soft quotas of 5.0 and 10.0 sort 5.0
        		// first.
        		return new CompareToBuilder().append( o1.getSoftQuota(), o2.getSoftQuota() ).toComparison();
        	}
        }
    };
    public static final Comparator<SelectableVolume> SOFT_QUOTA_DSC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
			// In descending order rows with no quota type come first, and types and soft quotas
			// run in reverse.
			if( (o1.getVolumeQuotaType() == null) && (o2.getVolumeQuotaType() != null) ){
				return -1;
			}
			if( (o1.getVolumeQuotaType() != null) && (o2.getVolumeQuotaType() == null) ){
				return 1;
			}
			if( (o1.getVolumeQuotaType() == null) && (o2.getVolumeQuotaType() == null) ){
				return 0;
			}
        	
        	// Types are reversed as well, so the whole ordering is the exact inverse of
        	// SOFT_QUOTA_ASC_COMP.
        	if( !o1.getVolumeQuotaType().equals( o2.getVolumeQuotaType() ) ) {
        		return new CompareToBuilder().append( o2.getVolumeQuotaType(), o1.getVolumeQuotaType() ).toComparison();
        	} else {
        		return new CompareToBuilder().append( o2.getSoftQuota(), o1.getSoftQuota() ).toComparison();
        	}
        }
    };
    
    public static final Comparator<SelectableVolume> HARD_QUOTA_ASC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
			// Same grouping as SOFT_QUOTA_ASC_COMP, but within a type the hard quota decides the
			// order.
			if( (o1.getVolumeQuotaType() == null) && (o2.getVolumeQuotaType() != null) ){
				return 1;
			}
			if( (o1.getVolumeQuotaType() != null) && (o2.getVolumeQuotaType() == null) ){
				return -1;
			}
			if( (o1.getVolumeQuotaType() == null) && (o2.getVolumeQuotaType() == null) ){
				return 0;
			}
        	
        	if( !o1.getVolumeQuotaType().equals( o2.getVolumeQuotaType() ) ) {
        		return new CompareToBuilder().append( o1.getVolumeQuotaType(), o2.getVolumeQuotaType() ).toComparison();
        	} else {
        		return new CompareToBuilder().append( o1.getHardQuota(), o2.getHardQuota() ).toComparison();
        	}
        }
    };
    
    public static final Comparator<SelectableVolume> HARD_QUOTA_DSC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
			// The mirror of HARD_QUOTA_ASC_COMP: null types first, then types reversed and larger
			// hard quotas first.
			if( (o1.getVolumeQuotaType() == null) && (o2.getVolumeQuotaType() != null) ){
				return -1;
			}
			if( (o1.getVolumeQuotaType() != null) && (o2.getVolumeQuotaType() == null) ){
				return 1;
			}
			if( (o1.getVolumeQuotaType() == null) && (o2.getVolumeQuotaType() == null) ){
				return 0;
			}
        	
        	if( !o1.getVolumeQuotaType().equals( o2.getVolumeQuotaType() ) ) {
        		return new CompareToBuilder().append( o2.getVolumeQuotaType(), o1.getVolumeQuotaType() ).toComparison();
        	} else { 
        		return new CompareToBuilder().append( o2.getHardQuota(), o1.getHardQuota() ).toComparison();
        	}
        }
    };
    
    public static final Comparator<SelectableVolume> ON_DISK_ASC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
            // A row with no stats has a null on-disk size, which CompareToBuilder sorts before any
            // number.
            return new CompareToBuilder()
            			.append( o1.getOnDiskSize(), o2.getOnDiskSize() ).toComparison();
        }
    };
    public static final Comparator<SelectableVolume> ON_DISK_DSC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
            // Reversed, so the largest on-disk sizes come first and null sizes come last.
            return new CompareToBuilder()
    					.append( o2.getOnDiskSize(), o1.getOnDiskSize() ).toComparison();
        }
    };
    
    public static final Comparator<SelectableVolume> TOTAL_DELTA_ASC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
            // Sorts by total delta size, the byte total and not the delta count; null sizes go
            // first.
            return new CompareToBuilder()
            			.append( o1.getTotalDeltaSize(), o2.getTotalDeltaSize() ).toComparison();
        }
    };
    public static final Comparator<SelectableVolume> TOTAL_DELTA_DSC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
            // Reversed, with the largest total delta size first and null sizes last.
            return new CompareToBuilder()
					.append( o2.getTotalDeltaSize(), o1.getTotalDeltaSize() ).toComparison();
        }
    };
    
    public static final Comparator<SelectableVolume> GROUPS_ASC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
            // Compares only how many groups each volume has, not which groups: a volume with 1
            // group sorts before one with 3.
            return Integer.valueOf(o1.getGroups().size()).compareTo(o2.getGroups().size());
        }
    };
    public static final Comparator<SelectableVolume> GROUPS_DSC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
            // Reversed group count order, with the volume that has the most groups first.
            return Integer.valueOf(o2.getGroups().size()).compareTo(o1.getGroups().size());
        }
    };
    
    public static final Comparator<SelectableVolume> USERS_ASC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
            // Counts users the same way the group comparators count groups, smallest count first.
            return Integer.valueOf(o1.getUsers().size()).compareTo(o2.getUsers().size());
        }
    };
    public static final Comparator<SelectableVolume> USERS_DSC_COMP = new Comparator<SelectableVolume>() {
        public int compare( SelectableVolume o1, SelectableVolume o2 )
        {
            // Reversed user count order, with the volume that has the most users first.
            return Integer.valueOf(o2.getUsers().size()).compareTo(o1.getUsers().size());
        }
    };

	/**
	 * Two public string keys for the edit page's merge tips, matching the two merge-tip page paths
	 * declared near the top of the class.
	 */
	public static final String VOLUME_EDIT_RECOVERYPOINT_MERGE_TIP= "volumeEditRecoveryPointMergeTip";
	public static final String VOLUME_EDIT_ARCHIVEPOINT_MERGE_TIP= "volumeEditArchivePointMergeTip";
}
