package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.om.pojo.RestoredView;
import com.dalralin.backup.server.om.pojo.RestoredViewPK;
import com.dalralin.backup.server.web.recoverypoints.dbbrowser.BaseDBBrowserGrid;
import com.dalralin.backup.server.web.taskhistory.dbrestore.DatabasesRestoredWindow.BrowseableDatabaseView;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;

/**
 * Paged grid of the views restored into one database; it loads only the rows of the current page.
 */
public class ViewsGrid extends BaseDBBrowserGrid implements AfterCompose, IdSpace {

	static final long serialVersionUID = 1L;

	protected AnnotateDataBinder binder;
	
	protected ListModelList<BrowseableDatabaseView> viewsModel = new BindingListModelList<BrowseableDatabaseView>(
			new ArrayList<BrowseableDatabaseView>(), false);

	protected Paging viewsPager;

	protected boolean firstLoad = true;

	protected RestoredDatabase database;

	protected List<RestoredViewPK> viewPKs = new ArrayList<RestoredViewPK>();

	/**
	 * Wires the pager, binds the grid and reloads the current page on each page change.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);
		binder.loadAll();

		viewsPager.addEventListener("onPaging", new EventListener<Event>() {

			public void onEvent(Event e) {
				updateViewsModel();
				// Stops the paging event at this grid so it does not reach enclosing components.
				e.stopPropagation();
			}
		});

	}

	public RestoredDatabase getDatabase() {
		return database;
	}

	public void setDatabase(RestoredDatabase database) {
		this.database = database;
		viewPKs.clear();
		firstLoad = true;
		updateViewsModel();
	}

	protected void updateViewsModel() {
		List<BrowseableDatabaseView> views = new ArrayList<BrowseableDatabaseView>();

		// The view IDs are fetched and counted on the first call after each setDatabase; later
		// paging calls page through this cached list.
		if (firstLoad) {
			viewPKs.addAll(TaskFacade.make().getRestoredViewIDs(database));
			viewsPager.setTotalSize(viewPKs.size());
			firstLoad = false;
		}

		// Slices the cached IDs for the active page; with page size 10, active page 1 and 12 IDs
		// this is 10 to 12, so two rows.
		int firstEntry = viewsPager.getActivePage() * viewsPager.getPageSize();
		int lastEntry = firstEntry + viewsPager.getPageSize() > viewPKs.size() ? viewPKs
				.size() : firstEntry + viewsPager.getPageSize();

		List<RestoredView> vws = TaskFacade.make().getRestoredViews(
				viewPKs.subList(firstEntry, lastEntry));

		for (RestoredView tbl : vws) {
			views.add(new BrowseableDatabaseView(tbl));
		}

		// If model is not yet set, set to proper model value
		if (getModel() == null) {
			setModel(viewsModel);
		}

		// Replaces the rows of the previous page rather than appending to them.
		viewsModel.clear();

		viewsModel.addAll(views);

	}

}
