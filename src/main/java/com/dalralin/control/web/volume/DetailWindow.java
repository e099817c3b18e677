/*
 * Shows one volume's details in a modal window and keeps them current from an application-wide
 * event queue. afterCompose wires the components and subscribes to "volumeEventQueue". Update
 * events re-run setVolume only when they carry the volume being shown, and a delete event replaces
 * the content with a notice. setVolume must run before the filter handlers or onOpen$groupDetail,
 * because it sets the volume and creates the binder they use. It loads disk safes from the
 * per-user cache, keeps those on this volume, and fills the users and groups models according to
 * the current user's rank.
 */
package com.dalralin.control.web.volume;

import com.dalralin.control.cache.DiskSafeCache;
import com.dalralin.control.cache.DiskSafeCachePOJO;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.volume.Controller.SelectableVolume;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Detail;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Row;

public class DetailWindow extends BaseDetailWindow { 

	static final long serialVersionUID = 1;
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DetailWindow.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DetailWindow.class);
	
	/**
	 * Message key logged when a disk safe id listed in the cache no longer resolves through
	 * DiskSafeFacade.
	 */
	@I18NMessage("Could not find cached Disksafe")
	public static final String COULD_NOT_FIND_CACHED_DISKSAFE = "Messages.Main.could-not-find-cached-disksafe";
	
	/**
	 * Returned through getModalHeight and getModalWidth so the base class can size the modal.
	 */
	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 650;
	/**
	 * Filter checkboxes, wired by name in afterCompose and read by updateDiskSafesListFilter.
	 */
	protected Checkbox diskSafeStateOpen;
	protected Checkbox diskSafeStateClosed;
	protected SelectableVolume volume;
	protected AnnotateDataBinder binder;
	/**
	 * Set to this in afterCompose; onVolumeDelete rebuilds the window's content through it.
	 */
	protected DetailWindow local;
	protected EventListener applicationEventListener; 
	protected EventListener cleanUpEventListener;
	
	/**
	 * The same two model instances live for the whole window; setVolume clears and refills them on
	 * every refresh instead of replacing them.
	 */
	protected ListModelList usersModel =  new BindingListModelList(new ArrayList<User>(),false);
	protected ListModelList groupsModel = new BindingListModelList(new ArrayList<Group>(),false);
	
	@SuppressWarnings("unchecked")
	public void afterCompose() {
		// wireVariables fills fields such as diskSafeStateOpen from components with matching ids,
		// and addForwards routes the onClick$ and onCheck$ handlers below.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		local = this;
		// Passing true creates the queue if it is missing, and APPLICATION scope lets an event
		// published from any session reach every open detail window.
		EventQueue eq = EventQueues.lookup("volumeEventQueue",EventQueues.APPLICATION,true);
		eq.subscribe(new EventListener() {

			@Override
			public void onEvent(Event event) throws Exception {
				// Event names other than these three are ignored.
				String eventName = event.getName();
				if(eventName.equals("onVolumeUpdated")) {
					onVolumeUpdate(event);
				} else if(eventName.equals("onVolumesUpdated")) {
					onVolumesUpdate(event);
				} else if(eventName.equals("onVolumeDeleted")) {
					onVolumeDelete(event);
				}
			}			
		});
	}
	
	/**
	 * Losing permission on the updated volume closes the window outright; an update for a
	 * different volume changes nothing.
	 */
	private void onVolumeUpdate(Event event) {
		SelectableVolume selected = (SelectableVolume) event.getData();
		if( ! SessionUtil.userHasVolumePermission( selected.getVolume() ) ) {
			detach();
			return;
		}
		if ( ! selected.equals(volume) ) {
			return;
		}
		setVolume(selected);
	}
	
	/**
	 * Unlike a single update, a volume without permission is skipped here rather than closing the
	 * window, and the loop stops after the first entry equal to the shown volume.
	 */
	private void onVolumesUpdate(Event event) {
		List<SelectableVolume> volumes = (List<SelectableVolume>) event.getData();
		for(SelectableVolume selected : volumes) {
			if( ! SessionUtil.userHasVolumePermission( selected.getVolume() )	) {
				continue;
			}
			
			if( ! selected.equals(volume) ) {
				continue;
			}
			setVolume(selected);
			break;
		}
	}
	
	private void onVolumeDelete(Event event) {
		SelectableVolume selected = (SelectableVolume) event.getData();
		if( ! SessionUtil.userHasVolumePermission( selected.getVolume() ) ) {
			return;
		}
		if ( ! selected.equals(volume) ) {
			return;
		}
		// Children are cleared before the label is added, so the notice is the only content left
		// and the window stays open.
		local.getChildren().clear();
		if(local.getCaption() != null) {
			local.getCaption().detach();
		}
		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-volume-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		local.appendChild(deletedLabel);
	}
	
	/**
	 * Each cached entry is re-read by id; missing ones are logged and skipped, and ones with no
	 * volume are skipped silently. For example, three cached disk safes of which one sits on this
	 * volume yield one row. The checkboxes are not applied here.
	 */
	public void setVolume(SelectableVolume volume) {
		this.volume = volume;
		List<SelectableDiskSafe> cacheEntries = new ArrayList<SelectableDiskSafe>();
		for( DiskSafeCachePOJO diskSafe : DiskSafeCache.getInstance().readAll(SessionUtil.getCurrentUser())) {
			DiskSafe df = DiskSafeFacade.getDiskSafeById( diskSafe.getId() );
			if( df != null ) {
				if(df.getVolume() != null) {
					if( df.getVolume().equals(volume.getVolume()) ) {
						cacheEntries.add( new SelectableDiskSafe(df) );
					}
				}
			} else {
				logger.error(COULD_NOT_FIND_CACHED_DISKSAFE);
			}
		}			
		
		// Created once and reused, so later refreshes only rebind beans on the same binder.
		if (binder == null) {
			binder = new AnnotateDataBinder(this);
		}
		binder.bindBean("volume", this.volume);
		binder.bindBean("diskSafes", cacheEntries);
		
		// Superusers see every user and group on the volume, power users only their own sub-users
		// and groups, and anyone else gets empty lists.
		User currentUser = SessionUtil.getCurrentUser();
		usersModel.clear();
		groupsModel.clear();
		if( currentUser.isSuperUser() ) {
			usersModel.addAll( volume.getUsers() );
			groupsModel.addAll( volume.getGroups() );
		} else if( currentUser.isPowerUser() ) {
			if( ! currentUser.getSubUsers().isEmpty() ) {
				for( User user : volume.getUsers() ) {
					if( currentUser.getSubUsers().contains(user) ) {
						usersModel.add(user);
					}
				}
			}	
			if( ! currentUser.getGroups().isEmpty() ) {
				for( Group group : volume.getGroups() ) {
					if( currentUser.getGroups().contains(group) ) {
						groupsModel.add(group);
					}
				}
			}
		} 
		binder.bindBean("usersModel", usersModel);		
		binder.bindBean("groupsModel", groupsModel);
		// Rebinding alone does not refresh the components; loadAll pushes all bound values to the
		// UI.
		binder.loadAll();
	}
	
	public ListModelList getUsersModel() {
		return usersModel;
	}
	
	public ListModelList getGroupsModel() {
		return groupsModel;
	}
	
	/**
	 * The row's group is re-read by id so the group window shows current data rather than the
	 * row's copy.
	 */
	public void onClick$groupDetailButton(Event evt) {
		Group group = (Group)WebUtil.getRowBindingData(evt);
		com.dalralin.control.web.group.DetailWindow detailWindow = (com.dalralin.control.web.group.DetailWindow) Executions.createComponents("/Group/detail.zul", null, null);
		group = GroupFacade.getInstance().findById(group.getId());
		com.dalralin.control.web.group.Controller.SelectableGroup sgrp = new com.dalralin.control.web.group.Controller.SelectableGroup(group);
		detailWindow.setGroup(sgrp);
		doHighlighted(detailWindow);
	}
	public void onClick$groupUserDetailButton( Event evt) {
		showUserDetail( (User) WebUtil.getRowBindingData(evt) );
	}
	
	public void onClick$userDetailButton( Event evt) {
		showUserDetail( (User) WebUtil.getRowBindingData(evt) );
	}

	/**
	 * Does nothing when the volume has no CDP; a null dashboard URL shows an error naming the CDP,
	 * otherwise the dashboard opens in a new browser tab.
	 */
	public void onClick$cdpServerAnchor(Event event) {
		if( volume.getCdp() != null ) {
			String url = WebUtil.getDashboardURL(volume.getCdp());
			if( url == null ) {
				showErrorBox("Messages.UI.could-not-log-into-cdp", volume.getCdp().getName());
			} else {
				Executions.getCurrent().sendRedirect(url, "_blank"); 
			}
		}
	}

	public void onClick$viewCDPButton(Event evt) {
		com.dalralin.control.web.cdp.DetailWindow detailWindow = (com.dalralin.control.web.cdp.DetailWindow) Executions.createComponents("/CDP/detail.zul", null, null);
		// The CDP is fetched fresh by id before being handed to its detail window.
		CDP cdp = CDPFacade.getCDPById( volume.getCdp().getId() );
		detailWindow.setCDP(new com.dalralin.control.web.cdp.Controller.SelectableCDP(cdp));
		doHighlighted(detailWindow);
	}
	
	/**
	 * Shared by both user buttons; the user is re-read by id, as for groups.
	 */
	protected void showUserDetail( User user ) {
		com.dalralin.control.web.user.DetailWindow detailWindow = (com.dalralin.control.web.user.DetailWindow) Executions.createComponents("/User/detail.zul", null, null);
		user = UserFacade.getInstance().findById( user.getId());
		com.dalralin.control.web.user.Controller.SelectableUser susr = new com.dalralin.control.web.user.Controller.SelectableUser(user);
		detailWindow.setUser(susr);
		doHighlighted(detailWindow);
	}

	/**
	 * Loads a group's users the first time its row detail opens; once the grid has a model, later
	 * opens skip the lookup. A forwarded event is unwrapped so getTarget yields the Detail itself.
	 */
	public void onOpen$groupDetail(Event  event) {
		if( event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		
		Detail groupUserDetail = (Detail) event.getTarget();
		Row row = (Row) groupUserDetail.getParent();
		Grid groupUsersGrid = WebUtil.getFirstChildByClass(groupUserDetail, Grid.class);
		if( groupUsersGrid.getModel() == null ) {
			Group group = (Group) row.getValue();
			group = GroupFacade.getInstance().findById( group.getId() );			
			groupUsersGrid.setModel( new ListModelList( new ArrayList<User>(group.getUsers()), false) );
			binder.loadComponent(groupUsersGrid);
		}
	}
	
	@Override
	protected Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	protected Integer getModalWidth() {
		return MODAL_WIDTH;
	}
	public void onCheck$diskSafeStateOpen(Event evt) {
		updateDiskSafesListFilter();
	}
	
	public void onCheck$diskSafeStateClosed(Event evt) {
		updateDiskSafesListFilter();
	}
	
	/**
	 * Rebuilds the disk safe list with the open and closed checkboxes applied: open safes show
	 * when the open box is checked, and closed ones when the closed box is checked. With only the
	 * open box checked, one open and one closed safe on this volume give one row; with both
	 * unchecked, the list is empty.
	 */
	protected void updateDiskSafesListFilter() {
		List<SelectableDiskSafe> cacheEntries = new ArrayList<SelectableDiskSafe>();
		for( DiskSafeCachePOJO diskSafe : DiskSafeCache.getInstance().readAll(SessionUtil.getCurrentUser())) {
			DiskSafe df = DiskSafeFacade.getDiskSafeById( diskSafe.getId() );
			if( 
				df != null && df.getVolume() != null &&
				df.getVolume().equals(volume.getVolume()) && 
				( ( diskSafeStateOpen.isChecked() && df.getOpen() ) || ( diskSafeStateClosed.isChecked() && ! df.getOpen() )  )
			) {
				cacheEntries.add( new SelectableDiskSafe(df) );
			}
		}		
		binder.bindBean( "diskSafes", cacheEntries );
		binder.loadAll();
		
	}
	
	public void onClick$diskSafeDetailButton(Event evt ) {
		// The row's SelectableDiskSafe is passed on as is, without being re-read.
		SelectableDiskSafe diskSafe = (SelectableDiskSafe)WebUtil.getRowBindingData(evt);
		com.dalralin.control.web.disksafe.DetailWindow detailWindow = (com.dalralin.control.web.disksafe.DetailWindow) Executions.createComponents("/DiskSafe/detail.zul", null, null);
		detailWindow.setDiskSafe(diskSafe);
		doHighlighted(detailWindow);
	}
}
