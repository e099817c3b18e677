/*
 * Shows the signed-in user's disk safes as a sortable, paged list whose page size is kept in the
 * session. After composition the list is built from the disk safe cache, narrowed by a filter
 * passed in when the window is created or else by the session's "volumesListFilter", then sorted
 * and bound. Afterwards, events on the application-wide "diskSafeEventQueue" patch single rows in
 * place, while a filter change on the session queue rebuilds the whole list. Clicking a row's
 * detail link looks the disk safe up again by id and opens it in a detail window.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry;
import com.dalralin.backup.server.web.disksafe.DetailWindow;
import com.dalralin.backup.server.web.disksafe.DiskSafeListFilter;
import com.dalralin.backup.server.web.disksafe.ListWindow;
import com.dalralin.backup.server.web.disksafe.ListWindow.ShallowDiskSafeEntry;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;

public class DiskSafeListDetail extends GenericAbstractListWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	
	/**
	 * Session key under which the chosen page size is loaded in afterCompose and saved in
	 * onItemsPerPageChanged.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "diskSafesPerPage";
	private Paging listPager;
	private Intbox itemsPerPage;
	/**
	 * Holds every entry that passes the filter, not just the current page. It is final, so the
	 * binder and getDiskSafesModel always see the same instance, which is cleared and refilled
	 * rather than replaced.
	 */
	private final BindingListModelList<ShallowDiskSafeEntry> diskSafesListModel = new BindingListModelList<ShallowDiskSafeEntry>(new ArrayList<ShallowDiskSafeEntry>(),false);
	
	protected A viewDetail;
	
	
	/**
	 * When set from the creation argument, this filter takes precedence over the session filter in
	 * both the rebuild and the single-row update path.
	 */
	private transient DiskSafeListFilter localFilter = null;
	
	protected AnnotateDataBinder binder;
	
	/**
	 * Passed as the upper bound and default page size whenever the page size is loaded or saved.
	 */
	private final static int DEFAULT_MAX_ITEMS_PER_PAGE = 100;
	private final static int DEFAULT_ITEMS_PER_PAGE = 10;

	/**
	 * These two constants are the only sort settings that sortDiskSafesListModel ever applies.
	 */
	protected final static Boolean DEFAULT_SORT_ASCENDING = true;
	protected final static Comparator<ShallowDiskSafeEntry> DEFAULT_SORT_COMPARATOR = ListWindow.DESC_ASC_COMP;
	
	@Override
	public void afterCompose(){
		// Wiring must come first: it fills itemsPerPage, listPager and viewDetail from components
		// with matching ids, and it links handlers such as onClick$viewDetail. The calls below
		// would otherwise see null fields.
		ConventionWires.wireVariables(this,this);
		ConventionWires.addForwards(this,this);
		binder = new AnnotateDataBinder(this);
		
		// The filter is only taken when the caller put a "localFilter" entry in the creation
		// arguments.
		if (Executions.getCurrent().getArg().containsKey("localFilter")){
			this.localFilter = (DiskSafeListFilter)Executions.getCurrent().getArg().get("localFilter");
		}
		
		// Initialize values from session
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		
		updateDiskSafesListModel();
		// Re-sorts the list that updateDiskSafesListModel just sorted, so the first render is
		// ordered by DESC_ASC_COMP, as later refreshes are.
		diskSafesListModel.sort(ListWindow.DESC_ASC_COMP, true);
		binder.loadAll();
		
		// This queue is application-scoped, so changes made from any session reach this list.
		// Event names not matched here are ignored.
		addGlobalEventQueueListener("diskSafeEventQueue","application", new EventListener<Event>(){
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onDiskSafeCreated")){
					onDiskSafeCreated(event);
				}else if(eventName.equals("onDiskSafeUpdated")){
					onDiskSafeUpdated(event);
				}else if(eventName.equals("onDiskSafeDeleted")){
					onDiskSafeDeleted(event);
				}else if(eventName.equals("onDiskSafesUpdated")){
					onDiskSafesUpdated(event);
				}
			}
		});
		
		// Only filter changes arrive on the session queue, and each one triggers a full rebuild
		// rather than a row-by-row patch.
		addGlobalEventQueueListener("diskSafeEventQueue","session", new EventListener<Event>(){
			@Override
			public void onEvent(Event t) throws Exception {
				final String name = t.getName();
				if(name.equals("onDiskSafeFilterChanged")){
					updateDiskSafesListModel();
				}
			}
		});
	}
	
	public ListModelList<ShallowDiskSafeEntry> getDiskSafesModel(){
		return  this.diskSafesListModel;
	}
	
	protected ShallowDiskSafeEntry getSelectedDiskSafe(Event event){
        return (ShallowDiskSafeEntry) WebUtil.getRowBindingData(event);
    }
	
	
	
	/**
	 * Shows the busy message, then echoes an event so the work runs in a later request after the
	 * client has drawn the indicator. Pressing Enter in the box below takes the same path.
	 */
	public void onChange$itemsPerPage(Event event){
		Clients.showBusy(ELFunctions.getMessage("Errors.UI.loading-disk-safes"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	public void onOK$itemsPerPage(Event event){
		Clients.showBusy(ELFunctions.getMessage("Errors.UI.loading-disk-safes"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	/**
	 * Clears the busy indicator raised by either itemsPerPage handler, saves the new size to the
	 * session, then rebuilds the list.
	 */
	public void onItemsPerPageChanged(Event event){
		Clients.clearBusy();
		
		// Now make sure we store this value in the session.
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateDiskSafesListModel();
	}
	
	
	/**
	 * Paging itself is left to the pager. This handler and its echo only show and then clear the
	 * busy indicator.
	 */
	public void onPaging$listPager(Event evt){
		Clients.showBusy(ELFunctions.getMessage("Errors.UI.loading-disk-safes"));
		Events.echoEvent("onListPagerPaging", this, null);
	}
	
	public void onListPagerPaging(Event evt){
		Clients.clearBusy();
	}

	/**
	 * Returns early when the user lacks the permission, with no super-user exception here.
	 * Otherwise the entry is appended at the end without consulting the filter or re-sorting. The
	 * contains check relies on ShallowDiskSafeEntry equality to keep duplicates out.
	 */
	protected void onDiskSafeCreated(Event event) {
		SelectableDiskSafeCacheEntry dsce = (SelectableDiskSafeCacheEntry) event.getData();

		//If the user doesn't have any permissions to this disk safe, then ignore it.
		if (!SessionUtil.userHasAgentPermission(dsce.getAgent(), GrantedAgentPermission.DISK_SAFE)){
			return;
		}
		
		ShallowDiskSafeEntry updated = new ShallowDiskSafeEntry(dsce);
		if(!diskSafesListModel.contains(updated)){
			diskSafesListModel.add(updated);
		}
	}
	
	/**
	 * Super users skip the permission check. There are four outcomes: a listed entry that now
	 * fails the filter is removed; a listed entry that changed is replaced; a listed entry that is
	 * unchanged is left alone; an unlisted entry that passes, or meets no filter, is added and the
	 * list re-sorted.
	 */
	protected void onDiskSafeUpdated(Event event) {
		SelectableDiskSafeCacheEntry dsce = (SelectableDiskSafeCacheEntry) event.getData();
		User currentUser = SessionUtil.getCurrentUser();
		
		//If the user doesn't have any permissions to this disk safe, then ignore it.
		if (!currentUser.isSuperUser() && !SessionUtil.userHasAgentPermission(dsce.getAgent(), GrantedAgentPermission.DISK_SAFE)){
			return;
		}
		
		ShallowDiskSafeEntry updated = new ShallowDiskSafeEntry(dsce);
		DiskSafeListFilter filter = localFilter;
		if (filter == null){
			filter =  (DiskSafeListFilter) this.getAttribute("volumesListFilter", Component.SESSION_SCOPE);
		}
		
		if(diskSafesListModel.contains(updated)){
			//If the disk safe is already in the list, then
			//check for any differences.  If something has changed
			//then drop the old one in favor of the current one.
			int index = diskSafesListModel.indexOf(updated);
			ShallowDiskSafeEntry shallow = diskSafesListModel.get(index);
			
			//Make sure the volume still passes the filter.
			if (filter != null && !filter.matches(updated)){
				diskSafesListModel.remove(index);
			}else {
				if(shallow.hasAnyDifferences(updated)){
					// Copies the old row's checkbox state so that a background update does not
					// clear the user's selection.
					updated.setSelected(shallow.getSelected());
					diskSafesListModel.set(index, updated);
				}
			}
		} else if(filter == null || filter.matches(updated)){
			
			//If the disk safe isn't there, and there is no existing filter.
			//add it.  Or, if the filter does match this disk safe, then also
			//add it.
			diskSafesListModel.add(updated);
			sortDiskSafesListModel();
		}
	}
	
	/**
	 * A bulk variant that only refreshes rows already in the list. Entries not yet listed are
	 * never added, and the filter is not re-checked.
	 */
	protected void onDiskSafesUpdated(Event event) {
		@SuppressWarnings("unchecked")
		List<SelectableDiskSafeCacheEntry> entries = (List<SelectableDiskSafeCacheEntry>) event.getData();
		
		for(SelectableDiskSafeCacheEntry dsce : entries){
			//If the user doesn't have any permissions to this disk safe, then ignore it.
			if (!SessionUtil.userHasAgentPermission(dsce.getAgent(), GrantedAgentPermission.DISK_SAFE)){
				continue;
			}
			
			//Otherwise do what we do in the onDiskSafeUpdated(Event) function.
			ShallowDiskSafeEntry updated = new ShallowDiskSafeEntry(dsce);
			int index = diskSafesListModel.indexOf(updated);
			//Disk safes not in the list are skipped.
			if(index == -1){
				continue;
			}
			ShallowDiskSafeEntry shallow = diskSafesListModel.get(index);
			if(shallow.hasAnyDifferences(updated)){
				updated.setSelected(shallow.getSelected());
				diskSafesListModel.set(index, updated);		
			}
		}
	}
	
	/**
	 * Removal depends only on entry equality, with no permission or filter check, so deleting a
	 * safe that is not shown does nothing.
	 */
	protected void onDiskSafeDeleted(Event event) {
		SelectableDiskSafeCacheEntry dsce = (SelectableDiskSafeCacheEntry) event.getData();
		ShallowDiskSafeEntry shallow = new ShallowDiskSafeEntry(dsce);
		if(diskSafesListModel.contains(shallow)){
			diskSafesListModel.remove(shallow);
		}
	}
	
	/**
	 * The filter lookup mirrors onDiskSafeUpdated. Clearing the model, refilling it and sorting it
	 * completes before binder.loadAll pushes the result to the view.
	 */
	protected void updateDiskSafesListModel(){
		durationTimer.start();
		DiskSafeListFilter filter = localFilter;
		if (filter == null){
			filter = (DiskSafeListFilter) this.getAttribute("volumesListFilter", Component.SESSION_SCOPE);
		}
		diskSafesListModel.clear();
		// Without a filter, every disk safe the user may see is listed.
		List<ShallowDiskSafeEntry> diskSafes = (filter != null) ? filter.filter(getFullDiskSafesList()) : getFullDiskSafesList();
		diskSafesListModel.addAll(diskSafes);
		sortDiskSafesListModel();

		if (displayPageViewTimes) {
			this.pageViewTime.setValue(this.durationTimer.getMillisDifferenceString("Labels.UI.page-view-time"));
		}
		binder.loadAll();
	
	}

	protected void sortDiskSafesListModel() {
		Boolean ascending = DEFAULT_SORT_ASCENDING;
		Comparator<ShallowDiskSafeEntry> comparator = DEFAULT_SORT_COMPARATOR;
		
		diskSafesListModel.sort(comparator, ascending);
	}
	
	/**
	 * A super user gets every disk safe pointer. Any other user gets only the safes of agents on
	 * which they hold disk safe permission, gathered agent by agent. Each pointer is resolved
	 * through the shared cache and wrapped as a shallow entry.
	 */
	protected List<ShallowDiskSafeEntry> getFullDiskSafesList(){
		User user = SessionUtil.getCurrentUser();
		List<DiskSafeCacheEntry> diskSafes = new ArrayList<DiskSafeCacheEntry>();
		if (user.isSuperUser()){
			for(DiskSafePointer pointer : DiskSafeFacade.make().getAllDiskSafePointers()){
				diskSafes.add((DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer));
			}
		} else {
			List<Agent> agents = UserFacade.make().getAgentsWithDiskSafePermissions(user);
			for(Agent agent : agents){
				for (DiskSafePointer pointer : DiskSafeFacade.make().getDiskSafePointers(agent)){
					diskSafes.add((DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer));
				}
			}
		}
		
		List<ShallowDiskSafeEntry> dsceList = new ArrayList<ShallowDiskSafeEntry>();
		for(DiskSafeCacheEntry cacheEntry : diskSafes){
			dsceList.add(new ShallowDiskSafeEntry(cacheEntry));
		}
	
		return dsceList;
	}
	
	/**
	 * Retrieves a list of {@link SelectableDiskSafeCacheEntry} objects that have been selected.
	 * 
	 * @return {@link List} of {@link SelectableDiskSafeCacheEntry}'s.
	 */
	@Nonnull
	public List<SelectableDiskSafeCacheEntry> getSelectedDiskSafes(){
		List<SelectableDiskSafeCacheEntry> diskSafes = new ArrayList<SelectableDiskSafeCacheEntry>();
		
		for(int x=0;x<diskSafesListModel.getSize();x++){
			ShallowDiskSafeEntry sdse = diskSafesListModel.getElementAt(x);
			if(sdse.getSelected()){
				DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(sdse.getId());
				DiskSafeCacheEntry cacheEntry = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer);
				diskSafes.add(new SelectableDiskSafeCacheEntry(cacheEntry));
			}
		}
		return diskSafes;
	}
		
	
	/**
	 * Only a forwarded event carries the clicked row's binding data. Each lookup below ends the
	 * handler silently when it finds nothing, for example when the safe was deleted after the list
	 * was drawn.
	 */
	public void onClick$viewDetail(Event event){
		if(!(event instanceof ForwardEvent)){
			return;
		}
							
		//Otherwise we are viewing details.
		ShallowDiskSafeEntry sds = (ShallowDiskSafeEntry) WebUtil.getRowBindingData(event);
		if(sds == null){
			return;
		}
		
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(sds.getId());
		if(pointer == null){
			return;
		}
		
		DiskSafeCacheEntry cacheEntry = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer);
		if(cacheEntry == null){
			return;
		}
		
		//at this point, we have a disk--we're now ready to start the view detail window workflow
		Events.postEvent(new Event("onClickDiskSafeDetail", this, new SelectableDiskSafeCacheEntry(cacheEntry)));
	}
	
	
	public void onClickDiskSafeDetail(Event event){
		SelectableDiskSafeCacheEntry sCacheEntry = (SelectableDiskSafeCacheEntry) event.getData();
		if(sCacheEntry == null){
			return;
		}
		
		// The pointer and cache entry are looked up again by id, so the window shows the current
		// cache state rather than what the event carried.
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(sCacheEntry.getId());
		if(pointer == null){
			return;
		}
		
		DiskSafeCacheEntry cacheEntry = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer);
		if(cacheEntry == null){
			return;
		}
		
		// The detail window is created as a child of this window. Its title is built from the disk
		// safe's description.
		DetailWindow detailWindow = (DetailWindow) Executions.createComponents("/DiskSafe/detail.zul", this, null);
		detailWindow.setTitle(ELFunctions.getMessageWithParams("Labels.UI.disk-safe-details-for", sCacheEntry.getDiskSafeData().getDescription()));
		detailWindow.setDiskSafeCacheEntry(new SelectableDiskSafeCacheEntry(cacheEntry));
		detailWindow.setMinimizable(false);
		WebUtil.doHighlighted(detailWindow);
	}
	
	
	
}
