/*
 * A detail window that shows one volume, its disk safes, and the users and groups assigned to it,
 * through an annotation data binder. afterCompose wires the fields and subscribes to an
 * application-scope volume event queue. Update events for the shown volume rebind it through
 * setVolume, and a delete event replaces the window's content with a removed notice. setVolume
 * must run before the disk safes tab or group rows are opened, since those handlers read volume
 * and binder. Row buttons open user and group detail windows after reloading each entity by id.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.disksafe.DiskSafeListFilter;
import com.dalralin.backup.server.web.filter.UUIDFilter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;
import org.zkoss.zul.Tabpanel;

public class DetailWindow extends BaseDetailWindow{


	static final long serialVersionUID = 1L;
	/**
	 * Fixed modal size returned by getModalHeight and getModalWidth.
	 */
	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 700;

	private static final String DISK_SAFE_DETAIL_URL = "/Volume/disklist-detail.zul";

	protected Tabpanel diskSafesTabPanel;
	/**
	 * Built lazily on the first selection of the disk safes tab; non-null means it already exists.
	 */
	protected DiskSafeListDetail diskSafesListWindow = null;
	protected Controller.SelectableVolume volume;
	protected AnnotateDataBinder binder;
	/**
	 * Set to this in afterCompose; onVolumeDelete clears and refills this component.
	 */
	protected DetailWindow local;
	protected EventListener<?> applicationEventListener;
	protected EventListener<?> cleanUpEventListener;
	/**
	 * Both models are cleared and refilled on each setVolume call rather than replaced, so the
	 * object bound under usersModel and groupsModel stays the same.
	 */
	protected ListModelList<User> usersModel = new BindingListModelList<User>(new ArrayList<User>(), false);


	protected ListModelList<Group> groupsModel = new BindingListModelList<Group>(new ArrayList<Group>(), false);
	public void afterCompose(){
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		local = this;
		// Application scope means changes raised in any session reach this window; event names
		// other than the three handled ones are ignored.
		addGlobalEventQueueListener("volumeEventQueue", "application", new EventListener<Event>(){
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onVolumeUpdated")){
					onVolumeUpdate(event);
				}else if(eventName.equals("onVolumesUpdated")){
					onVolumesUpdate(event);
				}else if(eventName.equals("onVolumeDeleted")){
					onVolumeDelete(event);
				}
			}
		} );
	}

	private void onVolumeUpdate(Event event){
		Controller.SelectableVolume selected = (Controller.SelectableVolume)event.getData();
		if (!SessionUtil.userHasVolumePermission(selected.getVolume())) {
			// User can't see this volume object, so ignore event
			return;
		}
		if(!selected.equals(volume) ){
			//This event doesn't pertain to us
			return;
		}
		// The event's object replaces the shown one, and every binding is rebuilt from it.
		setVolume(selected);
	}

	private void onVolumesUpdate(Event event){
		@SuppressWarnings("unchecked")
		List<Controller.SelectableVolume> volumes = (List<Controller.SelectableVolume>)event.getData();
		for(Controller.SelectableVolume selected: volumes){
			if (!SessionUtil.userHasVolumePermission(selected.getVolume())) {
				// User can't see this volume object, so ignore event
				continue;
			}
			if(selected.equals(volume) ){
				setVolume(selected);
				// Only one volume is shown, so the scan stops at the first visible match.
				break;
			}
		}
	}

	private void onVolumeDelete(Event event){
		Controller.SelectableVolume selected = (Controller.SelectableVolume)event.getData();

		if (!SessionUtil.userHasVolumePermission(selected.getVolume())) {
			// User can't see this volume object, so ignore event
			return;
		}

		if(!selected.equals(volume) ){
			//This doesn't pertain to us
			return;
		}

		// Clearing the children and detaching the caption leaves the notice as the only content.
		local.getChildren().clear();
		if(local.getCaption() != null){
			local.getCaption().detach();
		}

		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-volume-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		local.appendChild(deletedLabel);
	}

	public void setVolume(Controller.SelectableVolume volume){
		this.volume = volume;

		// The cache is read on each call, so every rebind takes whatever the cache holds at that
		// moment.
		VolumeCacheEntry vce = (VolumeCacheEntry) (Object) VolumeCache.getInstance().getCacheEntry(volume.getVolume());
		List<com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry> cacheEntries = new ArrayList<com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry>();
		// One selectable wrapper per disk safe pointer, in the volume's pointer order.
		for (DiskSafePointer diskSafePointer : volume.getDiskSafePointers()) {
			DiskSafeCacheEntry dsce = (DiskSafeCacheEntry) (Object) DiskSafeCache.getInstance().getCacheEntry(diskSafePointer);
			cacheEntries.add(new com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry(dsce));
		}
		// The binder is made once and reused; later calls rebind the same bean names.
		if(binder == null){
			binder = new AnnotateDataBinder(this);
		}

		binder.bindBean("volume", this.volume);
		binder.bindBean("vce", vce);
		binder.bindBean("diskSafes",cacheEntries);

		
		// With replication disabled the action counts as NONE, so isExecuteScriptAction is true
		// only when replication is on and set to EXECUTE_SCRIPT.
		Volume.ReplicationAction replicationAction = volume.getReplicationEnabled() ? volume.getReplicationAction() : Volume.ReplicationAction.NONE;
		binder.bindBean("isExecuteScriptAction", Volume.ReplicationAction.EXECUTE_SCRIPT.equals(replicationAction));
		
		User currentUser = SessionUtil.getCurrentUser();
		usersModel.clear();
		groupsModel.clear();
		// A user who is neither a super user nor a power user ends up with both lists empty.
		if (currentUser.isSuperUser()) {
			// Show all possible users and groups
			usersModel.addAll(volume.getUsers());
			groupsModel.addAll(volume.getGroups());
		} else if (currentUser.isPowerUser()) {
			// Only show subusers and groups that are also assigned to the current user
			if (!currentUser.getSubUsers().isEmpty()) {
				for (User user : volume.getUsers()) {
					if (currentUser.getSubUsers().contains(user)) {
						usersModel.add(user);
					}
				}
			}
			if (!currentUser.getGroups().isEmpty()) {
				for (Group group : volume.getGroups()) {
					if (currentUser.getGroups().contains(group)) {
						groupsModel.add(group);
					}
				}
			}
		}
		binder.bindBean("usersModel", usersModel);
		binder.bindBean("groupsModel", groupsModel);


		// loadAll pushes every bound bean to its components once all beans are registered.
		binder.loadAll();	
	}

	public ListModelList<User> getUsersModel() {
		return usersModel;
	}

	public ListModelList<Group> getGroupsModel() {
		return groupsModel;
	}
	
	/**
	 * Builds the embedded disk safe list only once, filtered to this volume's id, and replaces
	 * whatever the tab panel held.
	 */
	public void onSelect$volumeDetailDiskSafesTab(Event event){
		if(diskSafesListWindow != null){
			return;
		}

		DiskSafeListFilter filter = new DiskSafeListFilter();

		filter.addPropertyFilter("volumeID", new UUIDFilter(volume.getId()));
		
		Map<Object,Object> argMap = new HashMap<Object,Object>();
		argMap.put("localFilter", filter);
		// The filter reaches the created page as its localFilter argument.
		diskSafesListWindow = (DiskSafeListDetail)Executions.createComponents(DISK_SAFE_DETAIL_URL, this, argMap);
		diskSafesTabPanel.getChildren().clear();
		diskSafesTabPanel.getChildren().add(diskSafesListWindow);
	}

	public void onClick$groupDetailButton(Event evt){
		Group group = (Group)WebUtil.getRowBindingData(evt);
		// The group window has no parent and is shown highlighted; the group is reloaded from the
		// facade by id rather than taken from the row.
		com.dalralin.backup.server.web.group.DetailWindow detailWindow = (com.dalralin.backup.server.web.group.DetailWindow)Executions.createComponents("/Group/detail.zul",null,null);
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		group = GroupFacade.make().getGroupById(group.getId());
		com.dalralin.backup.server.web.group.Controller.SelectableGroup sgrp = new com.dalralin.backup.server.web.group.Controller.SelectableGroup(group);
		detailWindow.setGroup(sgrp);

		detailWindow.setTitle(I18NUtil.getLocalizedMessage("Labels.UI.group-details-for", new Object[]{sgrp.getName()}));
		doHighlighted(detailWindow);
	}

	/**
	 * Both user buttons share showUserDetail, which likewise reloads the user by id before showing
	 * it.
	 */
	public void onClick$groupUserDetailButton(Event evt){
		showUserDetail((User)WebUtil.getRowBindingData(evt));
	}

	public void onClick$userDetailButton(Event evt){
		showUserDetail((User)WebUtil.getRowBindingData(evt));
	}

	protected void showUserDetail(User user){
		com.dalralin.backup.server.web.user.DetailWindow detailWindow = (com.dalralin.backup.server.web.user.DetailWindow)Executions.createComponents("/User/detail.zul",null,null);
		detailWindow.setUserSessionSettings(SessionUtil.getUserSessionSettings());
		user = UserFacade.make().getUserById(user.getId());
		com.dalralin.backup.server.web.user.Controller.SelectableUser susr = new com.dalralin.backup.server.web.user.Controller.SelectableUser(user);
		detailWindow.setUser(susr);

		detailWindow.setTitle(I18NUtil.getLocalizedMessage("Labels.UI.user-details-for", new Object[]{user.getUsername()}));
		doHighlighted(detailWindow);
	}


	/**
	 * Fills a group's user grid the first time its row is expanded; a grid that already has a
	 * model is left alone, so later expands reuse the first load.
	 */
	@SuppressWarnings("rawtypes")
	public void onOpen$groupDetail(Event event){
		if(event instanceof ForwardEvent){
			// A forwarded event is unwrapped so its target is the Detail itself, not the
			// forwarding component.
			event = ((ForwardEvent) event).getOrigin();
		}
		Detail groupUserDetail = (Detail) event.getTarget();
		Row row = (Row) groupUserDetail.getParent();
		Grid groupUsersGrid = WebUtil.getFirstChildByClass(groupUserDetail, Grid.class);
		if(groupUsersGrid.getModel() == null){
			Group group = (Group) row.getValue();
			group = GroupFacade.make().getGroupById(group.getId());
			// Copies the reloaded group's users into a new list model, then has the binder render
			// that grid alone.
			groupUsersGrid.setModel(new ListModelList(new ArrayList<User>(group.getUsers()), false));
			binder.loadComponent(groupUsersGrid);
		}
	}

	@Override
	public Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	public Integer getModalWidth() {
		return MODAL_WIDTH;
	}
}
