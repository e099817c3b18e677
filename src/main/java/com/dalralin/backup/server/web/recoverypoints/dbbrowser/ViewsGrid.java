/*
 * Shows a backed-up database's views as a checkbox grid, one page at a time, and tracks which
 * views the user has picked. setDatabaseRecoveryPointInfo loads the first page from metadata. The
 * pager listener added in afterCompose reloads the page on each page change. The checkbox handler
 * keeps selectedViews and the row wrappers in step, then posts onViewChildChecked to the enclosing
 * DatabaseChildrenGrid.
 */
package com.dalralin.backup.server.web.recoverypoints.dbbrowser;

import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseViewPK;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.recoverypoints.BrowseDatabasesWindow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Row;

public class ViewsGrid extends BaseDBBrowserGrid implements
		AfterCompose, IdSpace, BrowseableDatabaseMemberGrid {

	static final long serialVersionUID = 1L;
	
	/**
	 * Created in afterCompose and used by setSelectedOnAllMembers to redraw the checkboxes after
	 * their flags change.
	 */
	protected AnnotateDataBinder binder;
	
	protected BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi = null;
	protected Boolean parentSelected = false;
	protected ListModelList<BrowseDatabasesWindow.BrowseableDatabaseView> viewsModel = 
		new BindingListModelList(new ArrayList<BrowseDatabasesWindow.BrowseableDatabaseView>(), false);
	protected Paging viewsPager;
	
	protected boolean firstLoad = true;
	/**
	 * IDs of all views, fetched on the first load only; each page is a slice of this list.
	 */
	protected List<DatabaseViewPK> viewPKs = new ArrayList<DatabaseViewPK>();
	/**
	 * Views ticked one by one; an empty set seen while a box is being cleared is read as every
	 * view being selected.
	 */
	protected Set<DatabaseView> selectedViews = new HashSet<DatabaseView>();
	
	public void afterCompose() {
		// wireVariables must run before the listener is added, since it is what fills viewsPager
		// from the composed page.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
		
		viewsPager.addEventListener("onPaging", new EventListener<Event>() {
			public void onEvent(Event e) {
				updateViewsModel();
				// Keeps the paging event from travelling on to enclosing components.
				e.stopPropagation();
			}
		});

	}
	
	public Set<DatabaseView> getSelectedViews() {
		return selectedViews;
	}

	public Boolean getParentSelected() {
		return parentSelected;
	}
	
	public void setParentSelected(Boolean parentSelected) {
		this.parentSelected = parentSelected;
	}
	
	public void setDatabaseRecoveryPointInfo(BrowseDatabasesWindow.DatabaseRecoveryPointInfo dbrpi) {
		this.dbrpi = dbrpi;
		updateViewsModel();	
	}
	
	public void setSelectedOnAllMembers(boolean selected) {
		parentSelected = selected;
		// Rows off the current page are not flagged here.
		selectedViews.clear();
		for(BrowseDatabasesWindow.BrowseableDatabaseView view : viewsModel) view.setSelected(selected);
		binder.loadComponent(this);
	}

	public void onCheck$viewCheckbox(Event event) {
        if(event instanceof ForwardEvent) 
        	event = ((ForwardEvent)event).getOrigin();
        
        // The target is only the checkbox after a forwarded event has been unwrapped to its
        // origin.
        Checkbox checkbox = (Checkbox)event.getTarget();
        Row row = WebUtil.getParentByClass(checkbox, Row.class);
        DatabaseChildrenGrid dbChildrenGrid = WebUtil.getParentByClass(row, DatabaseChildrenGrid.class);
        BrowseDatabasesWindow.BrowseableDatabaseView bView = (BrowseDatabasesWindow.BrowseableDatabaseView)row.getValue();
        
        if(checkbox.isChecked() == false) {
          	
          	if(selectedViews.isEmpty() == true) {
          		// we need to get all the views at the time and put their values in selectedViews
          		// except for our value;
	          	try {
	    			List<DatabaseView> views = 
	    				DiskSafeFacade.make().getViews(dbrpi.getDiskSafePointer(), dbrpi.getRecoveryPointId(), dbrpi.getDatabase());
	    			for(DatabaseView view : views) {
	    				// Matches by name, so the cleared view is left out and every other view
	    				// becomes an explicit choice: with views v1 and v2 and v2 unticked, the
	    				// set ends as {v1}.
	    				if(view.getName().equals(bView.getName()) == false) selectedViews.add(view);
	    			}
	    			bView.setSelected(false);
	    			// Queued rather than sent, so the parent grid learns of the new state, false
	    			// here, after this handler finishes.
	    			Events.postEvent("onViewChildChecked", dbChildrenGrid, checkbox.isChecked());
	    			return;
				} catch (DiskSafeException e) {
					showErrorBox(e, "Messages.UI.could-not-load-view-details");
				}  
          	} else { 
          		selectedViews.remove(bView.getDatabaseView());
          		bView.setSelected(false);
          		Events.postEvent("onViewChildChecked", dbChildrenGrid, checkbox.isChecked());
          		return; 
          	}
	    } else {
	    	selectedViews.add(bView.getDatabaseView());
	    	bView.setSelected(true);
	    	Events.postEvent("onViewChildChecked", dbChildrenGrid, checkbox.isChecked());
	    }
	          	     
	}

	protected void updateViewsModel() {
		try {
    		List<BrowseDatabasesWindow.BrowseableDatabaseView> views = 
    			new ArrayList<BrowseDatabasesWindow.BrowseableDatabaseView>(); 
    		
    		if(firstLoad == true) {
    			viewPKs.addAll(DiskSafeFacade.make().getViewIDs(dbrpi.getDiskSafePointer(), dbrpi.getDatabase()));
    			viewsPager.setTotalSize(viewPKs.size());
    			firstLoad = false;
    		}
    		
    		// Page bounds are clipped to the ID list: page 0 of size 10 over 4 IDs gives 0 to 4,
    		// so four rows load.
    		int firstEntry = viewsPager.getActivePage() * viewsPager.getPageSize();
    		int lastEntry = 0;
    		if(firstEntry + viewsPager.getPageSize() > viewPKs.size()) {
    			lastEntry = viewPKs.size();
    		} else {
    			lastEntry = firstEntry + viewsPager.getPageSize();
    		}

    		List<DatabaseView> vws = DiskSafeFacade.make().getViews(dbrpi.getDiskSafePointer(), viewPKs.subList(firstEntry, lastEntry));
    		
    		for(DatabaseView v : vws) {
				// Rows take their initial tick from parentSelected alone.
				views.add(new BrowseDatabasesWindow.BrowseableDatabaseView(v, parentSelected));
			}

    		// The model is installed once and then cleared and refilled, so the grid keeps one
    		// model object.
    		if(getModel() == null) setModel(viewsModel);
    		viewsModel.clear();
    		viewsModel.addAll(views);
    		
    		
    	} catch (DiskSafeException ex) {
    		// Here the busy indicator is cleared only on failure, before the error box appears.
    		Clients.clearBusy();
    		showErrorBox(ex, "Messages.UI.could-not-load-view-details");
    	}
	}
}
