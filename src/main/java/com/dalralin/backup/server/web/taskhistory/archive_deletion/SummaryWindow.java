/*
 * Summary tab for an archive deletion task. It binds the task context and its deletion statistics
 * to the page and shows a paged list of the task's DELETED archive point actions. afterCompose
 * restores the page size from user session data, reloads the context and subscribes to two event
 * queues. Task updates for the same task replace the context and refresh the view, while newly
 * created deleted actions are appended to the list. Page-size changes and paging go through echoed
 * events, so a busy indicator is shown before the list is rebuilt through TaskFacade.
 */
package com.dalralin.backup.server.web.taskhistory.archive_deletion;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.ArchivePointActionState;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.ArchivePointAction;
import com.dalralin.backup.server.om.pojo.ArchivePointActionID;
import com.dalralin.backup.server.task.DeleteArchivePointStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Paging;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow
{
	static final long serialVersionUID = 1L;
	private static final String DELETED_RESULTS_PER_PAGE_KEY = "deletedArchivePointsPerPage";
	/**
	 * Used when the user has no stored page size.
	 */
	private static final Integer DEFAULT_PAGE_SIZE = 10;

	protected Listbox archiveDeletedListbox;
	private Paging deletedListPager;
	private Intbox deletedItemsPerPage;

	/**
	 * Starts empty; refresh, page-size changes and paging clear it and refill it with one page of
	 * actions.
	 */
	protected ListModelList<ArchivePointAction> archiveDeletedListModel =
			new BindingListModelList<ArchivePointAction>( new ArrayList<ArchivePointAction>(), false );
	/**
	 * Set to this window in afterCompose; onTasksUpdate calls through it.
	 */
	protected SummaryWindow local;

	protected AnnotateDataBinder binder;
	
	@Override
	public void afterCompose()
	{
		super.afterCompose();
		
		binder = new AnnotateDataBinder( this );
		local = this;
		
		// Set the initial per page value.
		Integer deletedStoredPerPage = (Integer) SessionUtil.getUserData( DELETED_RESULTS_PER_PAGE_KEY );
		if ( deletedStoredPerPage == null )
		{
			deletedStoredPerPage = DEFAULT_PAGE_SIZE;
		}
		// The same size is given to the input box, the pager and the listbox so all three agree on
		// page length.
		deletedItemsPerPage.setValue( deletedStoredPerPage );
		deletedListPager.setPageSize( deletedStoredPerPage );
		archiveDeletedListbox.setPageSize( deletedStoredPerPage );

		// A context set before composition is replaced with a freshly loaded copy from TaskFacade,
		// and the view is filled at once.
		if ( ctx != null )
		{
			ctx =
					new Controller.SelectableTaskExecutionContext( TaskFacade.make().getUpdatedTaskExecutionContext(
							ctx.getTaskExecutionContext() ) );
			refresh();
		}

		// Both queues are registered with the "application" scope, so each handler below filters
		// events down to this window's task.
		addGlobalEventQueueListener( "taskHistoryEventQueue", "application", new EventListener<Event>()
		{
			public void onEvent( Event event ) throws Exception
			{
				final String eventName = event.getName();

				if ( eventName.equals( "onTaskUpdated" ) )
				{
					onTaskUpdate( event );
				}
				else
					if ( eventName.equals( "onTasksUpdated" ) )
					{
						onTasksUpdate( event );
					}
			}
		} );

		addGlobalEventQueueListener( "archivePointActionEventQueue", "application", new EventListener<Event>()
		{
			public void onEvent( Event event ) throws Exception
			{
				final String eventName = event.getName();

				if ( eventName.equals( "onArchivePointActionCreated" ) )
				{
					onArchivePointActionCreated( event );
				}
			}
		} );
	}

	public ListModel<ArchivePointAction> getArchiveDeletedModel()
	{
		return archiveDeletedListModel;
	}

	private void onTaskUpdate( Event event )
	{
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();

		// This window only wants to be updated if the event represents the same task.
		if ( !ctx.equals( getTaskExecutionContext() ) )
		{
			return;
		}

		// A user without TASK_HISTORY permission on the task's agent gets no update; otherwise
		// setTaskExecutionContext also refreshes the view.
		if ( !SessionUtil.userHasAgentPermission( ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY ) )
		{
			return;
		}

		setTaskExecutionContext( ctx );
	}

	private void onTasksUpdate( Event event )
	{
		List<Controller.SelectableTaskExecutionContext> contexts =
				(List<Controller.SelectableTaskExecutionContext>) event.getData();
		// Only the first context that matches this window's task and passes the permission check
		// is applied; the rest of the batch is skipped.
		for ( Controller.SelectableTaskExecutionContext ctx : contexts )
		{
			if ( ctx.equals( getTaskExecutionContext() )
					&& SessionUtil.userHasAgentPermission( ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY ) )
			{
				local.setTaskExecutionContext( ctx );
				break;
			}
		}
	}

	protected void onArchivePointActionCreated( Event evt )
	{
		final ArchivePointAction apa = (ArchivePointAction) evt.getData();

		// This window only wants to be updated if the
		// event represents the same task.
		if ( ctx == null || !apa.getTaskExecutionContext().equals( ctx.getTaskExecutionContext() ) )
		{
			return;
		}
		
		// Only DELETED actions are added, and the contains check keeps an action that is already
		// listed from appearing twice.
		if ( apa.getState() == ArchivePointActionState.DELETED && ! archiveDeletedListModel.contains( apa ) )
		{
			archiveDeletedListModel.add( apa );
		}
	}

	/**
	 * Sets the task execution context.
	 * 
	 * @param ctx
	 *        the new task execution context
	 */
	@Override
	public void setTaskExecutionContext( Controller.SelectableTaskExecutionContext ctx )
	{
		super.setTaskExecutionContext( ctx );
		refresh();
	}

	@Override
	public void refresh()
	{
		// refresh needs a non-null ctx; it rebinds the context, the statistics and the list, then
		// loadAll pushes every bound value to the page.
		AnnotateDataBinder binder = getBinder();
		binder.bindBean( "ctx", ctx );
		DeleteArchivePointStats stats = (DeleteArchivePointStats) ctx.getContextData( "archiveDeletionStats" );
		// When the context holds no archiveDeletionStats entry, a new stats object for the task is
		// bound instead, so the converters still receive a value.
		if ( stats == null )
		{
			stats = new DeleteArchivePointStats( ctx.getTaskExecutionContext() );
		}
		binder.bindBean( "stats", stats );
		updateArchiveDeletedListModel();
		binder.bindBean( "archiveDeletedList", this.archiveDeletedListModel );
		binder.loadAll();
	}
	
	protected AnnotateDataBinder getBinder()
	{
		// Resolved lazily: the binder created in afterCompose, otherwise a "binder" attribute or
		// fellow, otherwise a new binder.
		if ( binder == null )
		{
			binder = (AnnotateDataBinder) getAttributeOrFellow( "binder", false );
			if ( binder == null )
			{
				binder = new AnnotateDataBinder( this );
			}
		}
		return binder;
	}
	
	protected void updateArchiveDeletedListModel()
	{
		archiveDeletedListModel.clear();
		
		List<ArchivePointActionState> states = new ArrayList<ArchivePointActionState>();
		states.add( ArchivePointActionState.DELETED );
		List<ArchivePointActionID> apaids = TaskFacade.make().getArchivePointActionPrimaryKeys( ctx.getId(), states );
		
		// The pager's total and page size are reset on every rebuild, so its page count follows
		// the current data.
		deletedListPager.setTotalSize( apaids.size() );
		deletedListPager.setPageSize( deletedItemsPerPage.getValue() );
		
		// For example, active page 2 at 10 per page over 25 keys gives firstItem 20 and lastItem
		// 30, clamped to 25, so items 20 to 24 are shown.
		final Integer firstItem = deletedListPager.getActivePage() * deletedItemsPerPage.getValue();
		Integer lastItem = firstItem + deletedItemsPerPage.getValue();
		
		if ( lastItem > apaids.size() )
		{
			lastItem = apaids.size();
		}
		
		for ( ArchivePointActionID apaid : apaids.subList( firstItem, lastItem ) )
		{
			ArchivePointAction apa = TaskFacade.make().getArchivePointAction( apaid );
			// Keys whose action cannot be loaded are skipped, so a page may show fewer rows than
			// its size.
			if ( apa != null )
			{
				archiveDeletedListModel.add( apa );
			}
		}
	}
	
	protected void saveDeletedItemsPerPage()
	{
		// A failure to persist the setting is ignored; the new size still applies to this view.
		try
		{
			SessionUtil.setUserData( DELETED_RESULTS_PER_PAGE_KEY, deletedItemsPerPage.getValue() );
		}
		catch ( PersistenceException e )
		{}
	}
	
	
	/**
	 * Shows the busy indicator and echoes an event, so the rebuild runs in a later request after
	 * the client has displayed the indicator.
	 */
	public void onChange$deletedItemsPerPage( Event evt )
	{
		Clients.showBusy( ELFunctions.getMessage( "Messages.UI.processing" ) );
		Events.echoEvent( "onDeletedItemsPerPageChanged", this, null );
	}

	/**
	 * Pressing Enter takes the same path as a change.
	 */
	public void onOK$deletedItemsPerPage( Event evt )
	{
		Clients.showBusy( ELFunctions.getMessage( "Messages.UI.processing" ) );
		Events.echoEvent( "onDeletedItemsPerPageChanged", this, null );
	}
	
	
	public void onDeletedItemsPerPageChanged( Event event )
	{
		// An empty box leaves the page size unchanged and only clears the busy indicator.
		if ( deletedItemsPerPage.getValue() == null )
		{
			Clients.clearBusy();
			return;
		}
		// The listbox is resized first, and the rebuild then reads the same box value for the
		// pager and the page slice.
		this.archiveDeletedListbox.setPageSize( deletedItemsPerPage.getValue() );

		updateArchiveDeletedListModel();

		saveDeletedItemsPerPage();

		Clients.clearBusy();
	}
	
	public void onPaging$deletedListPager( Event evt )
	{
		Clients.showBusy( ELFunctions.getMessage( "Messages.UI.processing" ) );
		Events.echoEvent( "onDeletedListPagerPaging", this, null );
	}

	public void onDeletedListPagerPaging( Event event )
	{
		// Rebuilds the list for the pager's new active page, then clears the busy state set in
		// onPaging$deletedListPager.
		updateArchiveDeletedListModel();

		Clients.clearBusy();
	}
}
